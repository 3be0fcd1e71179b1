/*
 * Builds each request URL as baseUrl, a slash, and the request path after PathCodec.encode with
 * ApiEndpoints.API_KEY and then UTF-8 URL-encoding.
 */
package api.url;

import com.core.sdk.x.http.DownloadRequest;
import com.core.sdk.x.http.app.RequestBuilder;
import com.core.sdk.x.utils.PathCodec;

import api.ApiEndpoints;

import app.http.ApiRequest;

import java.net.URLEncoder;

public class ApiUrlBuilder implements RequestBuilder {
    /**
     * Copied from ApiEndpoints.host when this class loads. setBaseUrl replaces it for every URL
     * built afterwards.
     */
    private static String baseUrl = ApiEndpoints.host;

    public static void setBaseUrl(String baseUrl) {
        ApiUrlBuilder.baseUrl = baseUrl;
    }

    @Override
    public String buildUrl(DownloadRequest request, ApiRequest api) throws Throwable {
        return baseUrl + "/" + URLEncoder.encode(PathCodec.encode(api.path(), ApiEndpoints.API_KEY), "UTF-8");
    }
}

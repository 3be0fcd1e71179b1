/*
 * Turns an encrypted HTTP body into an ApiResponse. It decrypts with the key and IV held in
 * SdkStore and copies state, data and msg when present. It throws ApiErrorException for state 2
 * and ApiFailureException for state 0, and returns the response for any other state.
 */
package api;

import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.core.sdk.x.http.app.ResponseParser;
import com.core.sdk.x.http.request.UriRequest;

import api.error.ApiErrorException;
import api.error.ApiFailureException;

import crypto.CipherUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ApiResponseParser implements ResponseParser {

    @Override
    public Object parse(Type type, Class<?> resultClass, String body) throws Throwable {
        ApiResponse response = new ApiResponse();

        // The body is decrypted with the stored cipher key and iv before any field is read, so a bad
        // cipher or bad JSON throws out of parse.
        JSONObject json = new JSONObject(CipherUtils.decrypt(SdkStore.getCipherKey(), SdkStore.getCipherIv(), body));
        if (json.has("state")) {
            // A reply without state keeps the default 0 and so ends in ApiFailureException.
            response.state = json.getInt("state");
        }
        if (json.has("data")) {
            String data = json.getString("data");
            // Empty text, "[]" and a quoted empty string all leave data as "", so callers only
            // need to test one empty form.
            if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"")) {
                response.data = data;
            }
        }
        if (json.has("msg")) {
            response.message = json.getString("msg");
        }

        // Any state other than 0 or 2, such as 1, falls through and is returned.
        if (response.state == 2) {
            throw new ApiErrorException(response);
        } else if (response.state == 0) {
            throw new ApiFailureException(response);
        }

        return response;
    }

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }
}

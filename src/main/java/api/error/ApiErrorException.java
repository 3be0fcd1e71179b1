/*
 * ApiResponseParser throws this for state 2. It keeps the server's message and data, and its
 * exception message is the response's JSON form.
 */
package api.error;

import api.ApiResponse;

public class ApiErrorException extends Exception {
    private String serverMsg;
    private String serverData;

    public ApiErrorException(ApiResponse apiResponse) {
        super(apiResponse.toString());

        serverMsg = apiResponse.message;
        serverData = apiResponse.data;
    }

    public String getServerData() {
        return serverData;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}

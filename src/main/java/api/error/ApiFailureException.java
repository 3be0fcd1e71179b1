/*
 * ApiResponseParser throws this for state 0, including replies with no state. It keeps the
 * server's message and data, and its exception message is the response's JSON.
 */
package api.error;

import api.ApiResponse;

public class ApiFailureException extends Exception {
    private String serverMsg;
    private String serverData;

    public ApiFailureException(ApiResponse apiResponse) {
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

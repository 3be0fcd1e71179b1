/*
 * Holds one decoded API reply: state, data text and message. The defaults 0, "" and "fail" stay
 * when the reply lacks a field. ApiResponseParser fills it in.
 */
package api;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ParseWith;

@ParseWith(parser = ApiResponseParser.class)
public class ApiResponse {
    public int state = 0;
    public String data = "";
    public String message = "fail";

    /**
     * The message is written under "msg", the key the parser reads. If building the JSON throws,
     * Object.toString is returned.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("state", state);
            json.put("data", data);
            json.put("msg", message);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}

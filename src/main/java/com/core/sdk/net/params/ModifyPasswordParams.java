/*
 * Password-change request for user/modifyupwd. It adds uname, the old password as old_upwd and the
 * new password as upwd to the common fields before encryption; a JSONException skips the
 * encodeParams call.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "user/modifyupwd")
public class ModifyPasswordParams extends BaseParams {
    public ModifyPasswordParams(String uname, String oldPwd, String newPwd) {
        fillModifyPassword(uname, oldPwd, newPwd);
    }

    private void fillModifyPassword(String uname, String oldPwd, String newPwd) {
        try {
            params.put("uname", uname);
            params.put("old_upwd", oldPwd);
            params.put("upwd", newPwd);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

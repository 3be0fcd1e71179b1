/*
 * Builds the self/loginreg request body through two constructors: the three-argument one puts bind
 * data and type, the two-argument one only the type, and both add the user's name and password
 * when present before calling encodeParams. Each constructor runs exactly one private setter on
 * the inherited params object.
 */
package com.core.sdk.net.params;

import android.text.TextUtils;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.user.UserInfo;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "self/loginreg")
public class LoginRegParams extends BaseParams {

    public LoginRegParams(String btype, String bdata, UserInfo userInfo) {
        setBindDataFields(btype, bdata, userInfo);
    }


    private void setAccountFields(String btype, UserInfo userInfo) {
        try {
            params.put("btype", btype);

            // TextUtils.isEmpty is true for null or length zero, so a missing or blank name or
            // password is left out instead of being sent empty.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
                params.put("uname", userInfo.getUserName());
            }

            if (userInfo != null &&!TextUtils.isEmpty(userInfo.getPassword())) {
                params.put("upwd", userInfo.getPassword());
            }

            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LoginRegParams(String btype, UserInfo userInfo) {
        setAccountFields(btype, userInfo);
    }

    private void setBindDataFields(String btype, String bdata, UserInfo userInfo) {
        try {
            params.put("bdata", bdata);
            params.put("btype", btype);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
                params.put("uname", userInfo.getUserName());
            }

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getPassword())) {
                params.put("upwd", userInfo.getPassword());
            }

            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

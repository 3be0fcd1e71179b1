/*
 * Holds one account's fields and converts them to and from JSON. fromJson parses into a fresh
 * instance with optString, and toJson writes every field back under the matching short key. Only
 * password, token and bindState can change after parsing; the other fields stay as the JSON gave
 * them.
 */
package com.core.sdk.user;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One platform account. fromJson and toJson use the same keys, so a stored copy reads back as it
 * was written. A key missing from the JSON reads as "".
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String password;
    private String token;
    private String bid;
    private String btype;
    // "0" right after register, "1" after login
    private String regFlag;
    private String bindState;

    /**
     * @return the user, or null for null, empty or invalid JSON
     */
    public static UserInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            UserInfo user = new UserInfo();
            // optString turns a missing key into "", so the getters of a user made by fromJson
            // never return null.
            user.uid = object.optString("uid");
            user.userName = object.optString("uname");
            user.password = object.optString("upwd");
            user.token = object.optString("token");
            user.bid = object.optString("bid");
            user.btype = object.optString("btype");
            user.regFlag = object.optString("reg");
            user.bindState = object.optString("bind");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // put with a null value removes the key, so a field that is null is absent from the
            // output and reads back as "".
            object.put("uid", uid);
            object.put("uname", userName);
            object.put("upwd", password);
            object.put("token", token);
            object.put("bid", bid);
            object.put("btype", btype);
            object.put("reg", regFlag);
            object.put("bind", bindState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The text is returned even if a put failed, holding the keys written before the failure.
        return object.toString();
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBid() {
        return bid;
    }

    public String getBtype() {
        return btype;
    }

    public String getRegFlag() {
        return regFlag;
    }

    public String getBindState() {
        return bindState;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }
}

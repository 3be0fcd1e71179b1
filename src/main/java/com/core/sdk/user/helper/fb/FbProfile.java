/*
 * Holds a Facebook user's profile fields and access token as FacebookHelper captured them. No
 * field has a setter, so values come from Builder.build, which copies each Builder field into a
 * new instance. Builder's setters and build are package-private, so code outside this package can
 * only read a profile through the getters. toString gives a JSON view of every field.
 */
package com.core.sdk.user.helper.fb;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class FbProfile {

    /**
     * Token string taken from the current AccessToken; toString includes it in its JSON.
     */
    private String accessToken;
    private String userId;
    private String firstName;
    private String lastName;
    private String middleName;
    private String name;
    private String email;
    private Uri linkUri;
    /**
     * Both dates are kept as the text FacebookHelper produced with Date.toString and are never
     * parsed back.
     */
    private String expiresDate;
    private String refreshDate;

    public String getUserId() {
        return userId;
    }

    /**
     * Puts all ten fields into JSON. A null value given to put removes that key, so fields that
     * were never set are left out. linkUri is added as the Uri object and is written as its string
     * form.
     */
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("accessToken", accessToken);
            json.put("userId", userId);
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("middleName", middleName);
            json.put("name", name);
            json.put("email", email);
            json.put("linkUri", linkUri);
            json.put("refreshDate", refreshDate);
            json.put("expiresDate", expiresDate);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    public String getEmail() {
        return email;
    }

    public String getExpiresDate() {
        return expiresDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getName() {
        return name;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Every field starts as null, and each setter returns the builder for chaining; a field that
     * is never set stays null in the built profile.
     */
    public static class Builder {
        private String accessToken = null;
        private String userId = null;
        private String firstName = null;
        private String lastName = null;
        private String middleName = null;
        private String name = null;
        private String email = null;
        private Uri linkUri = null;
        private String expiresDate = null;
        private String refreshDate = null;

        Builder setAccessToken(String token) {
            accessToken = token;
            return this;
        }

        Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        Builder setExpiresDate(String date) {
            expiresDate = date;
            return this;
        }

        Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }


        Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        Builder setMiddleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        Builder setName(String name) {
            this.name = name;
            return this;
        }

        Builder setRefreshDate(String date) {
            refreshDate = date;
            return this;
        }

        Builder setUserId(String id) {
            userId = id;
            return this;
        }

        Builder setLinkUri(Uri uri) {
            linkUri = uri;
            return this;
        }

        /**
         * Copies the current values into a new FbProfile, so later setter calls do not change
         * profiles that were already built.
         */
        FbProfile build() {
            FbProfile profile = new FbProfile();
            profile.accessToken = accessToken;
            profile.userId = userId;
            profile.firstName = firstName;
            profile.lastName = lastName;
            profile.middleName = middleName;
            profile.name = name;
            profile.email = email;
            profile.linkUri = linkUri;
            profile.expiresDate = expiresDate;
            profile.refreshDate = refreshDate;
            return profile;
        }
    }

}

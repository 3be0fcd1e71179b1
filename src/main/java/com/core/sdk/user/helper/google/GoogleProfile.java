/*
 * Holds the Google account fields that GoogleLoginManager copies from the signed-in account. The
 * fields have no setters, so values are set only through the nested builder, whose methods are
 * package-private. toString gives a JSON form that GoogleLoginResult embeds.
 */
package com.core.sdk.user.helper.google;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleProfile {

    private String playerId;
    private String displayName;
    /**
     * Filled by setFamilyName with the account's family name, not its full name.
     */
    private String googleName;
    private String email;

    /**
     * JSONObject.put with a null value adds no key, so unset fields are simply missing from the
     * output; on JSONException it falls back to Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();

            json.put("playerId", playerId);
            json.put("displayName", displayName);
            json.put("googleName", googleName);
            json.put("email", email);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return super.toString();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getGoogleName() {
        return googleName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public static class GoogleProfileBuilder {

        private String playerId = null;
        private String displayName = null;
        private String googleName = null;
        private String email = null;

        GoogleProfileBuilder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        GoogleProfileBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Stores the family name into the googleName field.
         */
        GoogleProfileBuilder setFamilyName(String familyName) {
            this.googleName = familyName;
            return this;
        }


        GoogleProfileBuilder setPlayerId(String id) {
            this.playerId = id;
            return this;
        }

        /**
         * Copies the current values into a new profile, so later setter calls on the builder do
         * not change profiles already built.
         */
        GoogleProfile build() {
            GoogleProfile profile = new GoogleProfile();

            profile.playerId = playerId;
            profile.displayName = displayName;
            profile.googleName = googleName;
            profile.email = email;

            return profile;
        }

    }

}

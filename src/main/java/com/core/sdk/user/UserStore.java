/*
 * Reads and writes the saved account list. getUsers parses the stored JSON array of per-user JSON
 * strings. saveUser and removeUser each read that list, edit it in memory and write the whole
 * array back. Accounts are matched by user name only.
 */
package com.core.sdk.user;

import android.text.TextUtils;

import com.core.sdk.SdkStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedList;

/**
 * The saved accounts, most recent first, kept as a JSON array through SdkStore.saveUserList.
 * getUsers reads the store again on every call.
 */
public class UserStore {

    public static LinkedList<UserInfo> getUsers() {
        LinkedList<UserInfo> users = new LinkedList<>();
        String json = SdkStore.getUserList();
        if (TextUtils.isEmpty(json)) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is itself a JSON string written by save. An element that does not
                // parse is dropped without failing the whole list.
                UserInfo user = UserInfo.fromJson(array.getString(i));
                if (user != null) {
                    users.add(user);
                }
            }
        } catch (JSONException e) {
            // A malformed outer array yields whatever was read before the error, which may be an
            // empty list.
            e.printStackTrace();
        }
        return users;
    }

    // Replaces the entry with the same user name and puts the user first
    public static void saveUser(UserInfo user) {
        LinkedList<UserInfo> users = getUsers();
        remove(users, user);
        users.addFirst(user);
        save(users);
    }

    public static void removeUser(UserInfo user) {
        LinkedList<UserInfo> users = getUsers();
        remove(users, user);
        save(users);
    }

    private static void remove(LinkedList<UserInfo> users, UserInfo user) {
        // Walking from the end keeps the remaining indices valid after a removal. Every entry with
        // the name goes, not just the first.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).getUserName(), user.getUserName())) {
                users.remove(i);
            }
        }
    }

    private static void save(LinkedList<UserInfo> users) {
        JSONArray array = new JSONArray();
        for (UserInfo user : users) {
            array.put(user.toJson());
        }
        SdkStore.saveUserList(array.toString());
    }
}

/*
 * Keeps the SDK's shared state in static fields reached through static accessors, and is never
 * instantiated. Two stores sit side by side: plain fields that last only for the running process,
 * and entries in the PrefStore named fl_sdk_data that outlive it. Account lists, guest data, the
 * device id and the last login value go through CipherUtils.encrypt when saved and
 * CipherUtils.decrypt when read. The refer value, the advertising ids, the switches and the saved
 * Y position are stored as given. The refer value and the fw switch each exist in both stores, set
 * by separate methods that do not update each other.
 */
package com.core.sdk;

import crypto.CipherUtils;
import com.core.sdk.user.UserInfo;
import com.core.sdk.x.utils.PrefStore;

public class SdkStore {

    /* Local persistence keys */
    private static final String prefsName = "fl_sdk_data";
    /**
     * Each key names one entry in fl_sdk_data. The save and get method for a key must agree on
     * whether CipherUtils is applied. Changing a key string means entries saved under the old
     * string are no longer found on existing installs.
     */
    private static final String userListKey = "user_list";
    private static final String guestDataKey = "guest_data";
    private static final String deviceIdKey = "deviceId";
    private static final String sdkReferKey = "sdk_refer";
    private static final String advertisingIdKey = "AdvertisingID";
    private static final String adjustAdvertisingIdKey = "adjust_AdvertisingID";
    private static final String fbUserListKey = "fb_user_list";
    private static final String gpUserListKey = "gp_user_list";
    private static final String lineUserListKey = "line_user_list";
    private static final String kakaoUserListKey = "kakao_user_list";
    private static final String naverUserListKey = "naver_user_list";
    private static final String vkUserListKey = "vk_user_list";
    private static final String lastXKey = "fw_last_x";
    private static final String lastYKey = "fw_last_y";
    private static final String firstStartKey = "first_start";
    private static final String fwSwitchStatusKey = "fw_switch_status";
    private static final String fwGameSwitchStatusKey = "fw_game_switch_status";
    private static final String guestSwitchStatusKey = "guest_switch_status";
    private static final String lastLoginManKey = "last_login_man";

    // shared preference store
    private static final PrefStore prefStore = PrefStore.getInstance(prefsName);

    /**
     * The login state from here through channelId is kept only in memory. resetSession nulls most
     * of it on logout.
     */
    private static UserInfo currentUser;
    private static String modifyPasswordUrl;
    private static String customerCenterUrl;
    private static String xfcButtonUrl;
    /**
     * These bubble fields, like loginType, xfcH5Url and xfcMenu below, are public, so code can
     * assign them directly as well as through their setters. resetSession leaves all four bubble
     * fields in place.
     */
    public static String bubbleColor;
    public static Integer bubbleId;
    public static String bubbleTextColor;
    public static String bubbleText;
    private static String gameId = null;
    private static String accountName = null;
    private static String ptId = null;
    private static String referCode = null;
    private static String gsy = null;
    private static String sdkVersion = null;
    private static String cipherIv = null;
    private static String cipherKey = null;
    private static String channelId = null;
    private static String lineChannelId = null;

    /**
     * fwSwitchOn is the in-memory switch returned by isFwSwitchOn and cleared by resetSession. It
     * is separate from the fw_switch_status entry that saveFwSwitch writes and isFwSwitchStatus
     * reads.
     */
    private static boolean fwSwitchOn = false;
    private static boolean loginDialogForced = false;
    private static boolean debugEnabled = false;

    /**
     * Starts at -1 and changes only through setLoginType or a direct write, and resetSession does
     * not put it back.
     */
    public static int loginType = -1;
    public static String xfcH5Url = null;
    public static String xfcMenu = null;

    /**
     * The fields from roleName through prompt hold strings exactly as set, with no parsing or
     * checking. resetSession nulls each of them except upTime and payMoney, which keep their
     * values across a logout.
     */
    private static String roleName = null;
    private static String createTime = null;
    private static String serverId = null;
    private static String serverName = null;
    private static String balance = null;
    private static String roleId = null;
    private static String partyName = null;
    private static String ext = null;
    private static String vip = null;
    private static String roleLevel = null;
    private static String lastRoleName = null;
    private static String orderId = null;
    private static String upTime = null;
    private static String payMoney = null;
    private static String prompt = null;

    /**
     * guestLoginFlag and payChoiceMode are also untouched by resetSession, so they keep their
     * values until set again.
     */
    private static boolean guestLoginFlag = false;
    private static boolean payChoiceMode = false;

    /**
     * The flags start enabled, except the customer and gift centre ones. They are never persisted, so every
     * new process starts again from these defaults.
     */
    private static boolean fbEnabled = true;
    private static boolean gpEnabled = true;
    private static boolean lineEnabled = true;
    private static boolean kakaoEnabled = true;
    private static boolean guestEnabled = true;
    private static boolean naverEnabled = true;
    private static boolean vkEnabled = true;
    private static boolean customerCenterEnabled = false;
    private static boolean giftCenterEnabled = false;
    private static boolean regTipEnabled = true;

    public static void setAccountName(String value) {
        accountName = value;
    }

    /**
     * Encrypts the whole JSON text and overwrites the single guest_data entry, which getGuestData
     * decrypts. PasswordChangeDialog calls this after a successful password change so the stored
     * copy carries the new password.
     */
    public static void saveGuestData(String guestJson) {
        prefStore.putString(guestDataKey, CipherUtils.encrypt(guestJson));
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setPtId(String value) {
        ptId = value;
    }

    public static String getPtId() {
        return ptId;
    }

    public static void setModifyPasswordUrl(String url) {
        modifyPasswordUrl = url;
    }

    public static String getModifyPasswordUrl() {
        return modifyPasswordUrl;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static void setGameId(String value) {
        gameId = value;
    }

    public static String getGameId() {
        return gameId;
    }

    /**
     * Sets only the in-memory fallback. Once saveSdkRefer has stored a value, getSdkReferValue
     * returns that stored value and this one is ignored.
     */
    public static void setSdkReferValue(String refer) {
        referCode = refer;
    }

    // Stored refer value, falling back to the in-memory one
    public static String getSdkReferValue() {
        // Example: with nothing under sdk_refer and referCode set to "abc", this returns "abc".
        // After saveSdkRefer("xyz") it returns "xyz" whatever referCode holds, even after
        // resetSession nulls referCode.
        return prefStore.getString(sdkReferKey, referCode);
    }

    public static void setLastRoleName(String value) {
        lastRoleName = value;
    }

    public static String getXfcButtonUrl() {
        return xfcButtonUrl;
    }

    public static void setXfcButtonUrl(String value) {
        xfcButtonUrl = value;
    }

    // Clears the in-memory login state
    public static void resetSession() {
        // Only in-memory fields are cleared. Saved user lists, the device id and guest data stay,
        // as do the enable flags, loginType, lineChannelId, xfcMenu, the page URLs and the cipher
        // key and iv not listed here.
        gameId = null;
        accountName = null;
        ptId = null;
        referCode = null;
        gsy = null;
        sdkVersion = null;
        // Same effect as clearCurrentUser, so getCurrentUser returns null after a reset.
        currentUser = null;
        // Only the in-memory switch goes false here; the saved fw_switch_status entry keeps its
        // value.
        fwSwitchOn = false;
        roleName = null;
        createTime = null;
        serverId = null;
        serverName = null;
        balance = null;
        roleId = null;
        partyName = null;
        ext = null;
        vip = null;
        roleLevel = null;
        lastRoleName = null;
        orderId = null;
        prompt = null;
        // xfcH5Url is the one public field this reset clears.
        xfcH5Url = null;
        channelId = null;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * Clears only the user object. accountName, ptId and the role fields stay until resetSession
     * or their own setters change them.
     */
    public static void clearCurrentUser() {
        currentUser = null;
    }

    public static void setLineChannelId(String value) {
        lineChannelId = value;
    }

    public static void setGuestLoginFlag(boolean value) {
        guestLoginFlag = value;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static boolean isVkEnabled() {
        return vkEnabled;
    }

    public static boolean isRegTipEnabled() {
        return regTipEnabled;
    }

    public static boolean isFbEnabled() {
        return fbEnabled;
    }

    public static boolean isGpEnabled() {
        return gpEnabled;
    }

    public static boolean isGuestEnabled() {
        return guestEnabled;
    }

    public static boolean isKakaoEnabled() {
        return kakaoEnabled;
    }

    public static boolean isLineEnabled() {
        return lineEnabled;
    }

    public static boolean isNaverEnabled() {
        return naverEnabled;
    }

    /**
     * Each platform's list has its own entry, decrypted here as the matching save method encrypted
     * it. Saving one platform's list leaves the other platforms' lists and user_list unchanged.
     */
    public static String getKakaoUserList() {
        return CipherUtils.decrypt(prefStore.getString(kakaoUserListKey));
    }

    public static String getFbUserList() {
        return CipherUtils.decrypt(prefStore.getString(fbUserListKey));
    }

    /**
     * Replaces the whole stored list in one write. Adding or removing one user means reading the
     * full JSON, changing it and saving it back.
     */
    public static void saveUserList(String json) {
        prefStore.putString(userListKey, CipherUtils.encrypt(json));
    }

    public static String getUserList() {
        return CipherUtils.decrypt(prefStore.getString(userListKey));
    }

    /**
     * bubbleId is a boxed Integer, so it starts as null and can be set back to null, unlike the
     * int loginType.
     */
    public static void setBubbleId(Integer id) {
        bubbleId = id;
    }

    public static Integer getBubbleId() {
        return bubbleId;
    }

    public static void setVkEnabled(boolean flag) {
        vkEnabled = flag;
    }

    public static void setPayChoiceMode(boolean flag) {
        payChoiceMode = flag;
    }

    public static boolean isPayChoiceMode() {
        return payChoiceMode;
    }

    public static boolean isGuestLoginFlag() {
        return guestLoginFlag;
    }

    public static void setGpEnabled(boolean flag) {
        gpEnabled = flag;
    }

    public static void setBubbleTextColor(String color) {
        bubbleTextColor = color;
    }

    public static String getBubbleTextColor() {
        return bubbleTextColor;
    }

    public static void setBubbleColor(String color) {
        bubbleColor = color;
    }

    public static String getBubbleColor() {
        return bubbleColor;
    }

    public static void setBubbleText(String text) {
        bubbleText = text;
    }

    public static String getBubbleText() {
        return bubbleText;
    }

    public static String getLineChannelId() {
        return lineChannelId;
    }

    public static void setXfcMenu(String menuJson) {
        xfcMenu = menuJson;
    }

    public static String getXfcMenu() {
        return xfcMenu;
    }

    /**
     * Returns what saveDeviceId wrote, decrypted. Because the id lives in the store, it outlives
     * resetSession and process restarts.
     */
    public static String getDeviceId() {
        return CipherUtils.decrypt(prefStore.getString(deviceIdKey));
    }

    public static void saveDeviceId(String id) {
        prefStore.putString(deviceIdKey, CipherUtils.encrypt(id));
    }

    public static void setRegTipEnabled(boolean flag) {
        regTipEnabled = flag;
    }

    public static void setCustomerCenterEnabled(boolean isEnabled) {
        customerCenterEnabled = isEnabled;
    }

    public static boolean isCustomerCenterEnabled() {
        return customerCenterEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setGiftCenterEnabled(boolean isEnabled) {
        giftCenterEnabled = isEnabled;
    }

    public static boolean isGiftCenterEnabled() {
        return giftCenterEnabled;
    }

    public static void setXfcH5Url(String url) {
        xfcH5Url = url;
    }

    public static String getXfcH5Url() {
        return xfcH5Url;
    }

    /**
     * Debug mode starts off in each process and is never written to the store; resetSession does
     * not turn it off.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        SdkStore.debugEnabled = debugEnabled;
    }

    public static void setChannelId(String channelId) {
        SdkStore.channelId = channelId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void saveGpUserList(String jsonArray) {
        prefStore.putString(gpUserListKey, CipherUtils.encrypt(jsonArray));
    }

    public static String getGpUserList() {
        return CipherUtils.decrypt(prefStore.getString(gpUserListKey));
    }

    public static void saveKakaoUserList(String jsonArray) {
        prefStore.putString(kakaoUserListKey, CipherUtils.encrypt(jsonArray));
    }

    public static void saveFbUserList(String jsonArray) {
        prefStore.putString(fbUserListKey, CipherUtils.encrypt(jsonArray));
    }

    /**
     * Advertising ids are stored in plain text, unlike the account data, and their getters return
     * an empty string when nothing has been saved.
     */
    public static void saveAdvertisingId(String id) {
        prefStore.putString(advertisingIdKey, id);
    }

    public static String getAdvertisingId() {
        return prefStore.getString(advertisingIdKey, "");
    }

    public static void saveAdjustAdvertisingId(String id) {
        prefStore.putString(adjustAdvertisingIdKey, id);
    }

    public static String getAdjustAdvertisingId() {
        return prefStore.getString(adjustAdvertisingIdKey, "");
    }

    public static void saveGuestSwitch(boolean on) {
        prefStore.putBoolean(guestSwitchStatusKey, on);
    }

    /**
     * Defaults to true, so the guest switch reads as on until saveGuestSwitch(false) has run once.
     * It is separate from the in-memory guestEnabled flag returned by isGuestEnabled.
     */
    public static boolean isGuestSwitchOn() {
        return prefStore.getBoolean(guestSwitchStatusKey, true);
    }

    /**
     * Like debug mode, this flag is held only in memory, starts false and survives resetSession.
     */
    public static void setLoginDialogForced(boolean on) {
        loginDialogForced = on;
    }

    public static void setCipherKey(String cipherKey) {
        SdkStore.cipherKey = cipherKey;
    }

    public static void setServerName(String value) {
        serverName = value;
    }

    public static void setOrderId(String value) {
        orderId = value;
    }

    public static void setCipherIv(String cipherIv) {
        SdkStore.cipherIv = cipherIv;
    }

    public static void setGsy(String gsy) {
        SdkStore.gsy = gsy;
    }

    public static String getGsy() {
        return gsy;
    }

    public static void setSdkVersion(String sdkVersion) {
        SdkStore.sdkVersion = sdkVersion;
    }

    public static void setCustomerCenterUrl(String customerCenterUrl) {
        SdkStore.customerCenterUrl = customerCenterUrl;
    }

    public static void setPrompt(String prompt) {
        SdkStore.prompt = prompt;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(String value) {
        roleLevel = value;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The last login value is encrypted like the account lists and read back decrypted by
     * getLastLoginMan.
     */
    public static void saveLastLoginMan(String value) {
        prefStore.putString(lastLoginManKey, CipherUtils.encrypt(value));
    }

    public static String getLastLoginMan() {
        return CipherUtils.decrypt(prefStore.getString(lastLoginManKey));
    }

    /**
     * Stored in plain text. From then on it takes precedence over the in-memory referCode in
     * getSdkReferValue, and it stays in effect across restarts.
     */
    public static void saveSdkRefer(String refer) {
        prefStore.putString(sdkReferKey, refer);
    }

    public static void saveNaverUserList(String naverJson) {
        prefStore.putString(naverUserListKey, CipherUtils.encrypt(naverJson));
    }

    public static void saveLineUserList(String lineJson) {
        prefStore.putString(lineUserListKey, CipherUtils.encrypt(lineJson));
    }

    public static void setFwSwitchOn(boolean on) {
        fwSwitchOn = on;
    }

    public static boolean isFwSwitchOn() {
        return fwSwitchOn;
    }

    public static boolean isLoginDialogForced() {
        return loginDialogForced;
    }

    public static void saveFwLastY(int y) {
        prefStore.putInt(lastYKey, y);
    }

    public static void saveFwSwitch(boolean on) {
        prefStore.putBoolean(fwSwitchStatusKey, on);
    }

    public static void setVip(String value) {
        vip = value;
    }

    public static String getVip() {
        return vip;
    }

    public static void saveGameSwitch(boolean on) {
        prefStore.putBoolean(fwGameSwitchStatusKey, on);
    }

    /**
     * Reads false until saveGameSwitch has stored a value, whereas isGuestSwitchOn starts at true.
     */
    public static boolean isGameSwitchStatus() {
        return prefStore.getBoolean(fwGameSwitchStatusKey, false);
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setServerId(String value) {
        serverId = value;
    }

    public static void setRoleId(String value) {
        roleId = value;
    }

    /**
     * No default is passed, so before saveFwLastY has run the result is whatever PrefStore's
     * one-argument getInt returns.
     */
    public static int getFwLastY() {
        return prefStore.getInt(lastYKey);
    }

    public static void setCreateTime(String value) {
        createTime = value;
    }

    public static String getCreateTime() {
        return createTime;
    }

    public static void setExt(String value) {
        ext = value;
    }

    public static void setNaverEnabled(boolean value) {
        naverEnabled = value;
    }

    public static void setLineEnabled(boolean value) {
        lineEnabled = value;
    }

    public static void setKakaoEnabled(boolean value) {
        kakaoEnabled = value;
    }

    public static void setFbEnabled(boolean value) {
        fbEnabled = value;
    }

    public static void setGuestEnabled(boolean value) {
        guestEnabled = value;
    }

    public static void setBalance(String value) {
        balance = value;
    }

    public static String getBalance() {
        return balance;
    }

    public static void setPartyName(String value) {
        partyName = value;
    }

    public static void setLoginType(int value) {
        loginType = value;
    }

    public static void saveVkUserList(String vkJson) {
        prefStore.putString(vkUserListKey, CipherUtils.encrypt(vkJson));
    }

    public static void setRoleName(String value) {
        roleName = value;
    }

    public static String getServerName() {
        return serverName;
    }

    // Returns true only on the very first call, then persists the flag
    public static boolean isFirstStart() {
        // Because false is written to the store, later processes also get false. Each call
        // consumes the flag, so a caller that needs the answer more than once must keep the first
        // result.
        if (prefStore.getBoolean(firstStartKey, true)) {
            prefStore.putBoolean(firstStartKey, false);
            return true;
        }
        return false;
    }

    /**
     * Reads the saved fw_switch_status entry, not the in-memory fwSwitchOn. No default is passed,
     * so an unsaved entry gives whatever PrefStore's one-argument getBoolean returns.
     */
    public static boolean isFwSwitchStatus() {
        return prefStore.getBoolean(fwSwitchStatusKey);
    }

    public static String getVkUserList() {
        return CipherUtils.decrypt(prefStore.getString(vkUserListKey));
    }

    public static String getPartyName() {
        return partyName;
    }

    public static String getGuestData() {
        return CipherUtils.decrypt(prefStore.getString(guestDataKey));
    }

    public static String getCipherKey() {
        return cipherKey;
    }

    public static String getLastRoleName() {
        return lastRoleName;
    }

    public static void setUpTime(String value) {
        upTime = value;
    }

    public static String getUpTime() {
        return upTime;
    }

    public static void setPayMoney(String value) {
        payMoney = value;
    }

    public static String getPayMoney() {
        return payMoney;
    }

    public static String getLineUserList() {
        return CipherUtils.decrypt(prefStore.getString(lineUserListKey));
    }

    public static String getPrompt() {
        return prompt;
    }

    public static String getCipherIv() {
        return cipherIv;
    }

    public static String getNaverUserList() {
        return CipherUtils.decrypt(prefStore.getString(naverUserListKey));
    }

    public static String getExt() {
        return ext;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getCustomerCenterUrl() {
        return customerCenterUrl;
    }
}

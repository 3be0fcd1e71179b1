package com.core.sdk;

import crypto.CipherUtils;
import com.core.sdk.user.UserInfo;
import com.core.sdk.x.utils.PrefStore;

/**
 * Process-wide holder for SDK state. Every field is static, so values set here are shared by all
 * callers and last only as long as the process. Only values written through prefStore survive a
 * restart.
 */
public class SdkStore {

    /* Local persistence keys */
    private static final String prefsName = "fl_sdk_data";
    /**
     * These strings are the on-disk names in the "fl_sdk_data" store. Renaming one of them, or
     * prefsName, makes values saved under the old name unreachable.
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
     * The login state from here through pushToken is kept only in memory. resetSession nulls most
     * of it on logout.
     */
    private static UserInfo currentUser;
    private static String sdkVersion;
    private static String fbLoginToken;
    private static String gpLoginToken;
    /**
     * These four fields are public, so they can be written directly as well as through their
     * setters. The setters do nothing beyond assigning.
     */
    public static String appChannel;
    public static Integer appVersionCode;
    public static String gameId;
    public static String serverId;
    private static String accountId = null;
    private static String accountName = null;
    private static String accountPassword = null;
    private static String referCode = null;
    private static String fbAccessToken = null;
    private static String gpAccessToken = null;
    private static String lineToken = null;
    private static String kakaoToken = null;
    private static String pushToken = null;
    private static String sessionToken = null;

    /**
     * In-memory switches. fwSwitchOn is separate from the saved fw_switch_status value:
     * setFwSwitchOn never writes that value, and saveFwSwitch never updates this field.
     */
    private static boolean fwSwitchOn = false;
    private static boolean gameSwitchOn = false;
    private static boolean exitEnabled = false;

    /**
     * Stays -1 until a login type is set. resetSession leaves it unchanged.
     */
    public static int loginType = -1;
    public static String roleId = null;
    public static String roleName = null;

    private static String orderToken = null;
    private static String noticeUrl = null;
    private static String memberToken = null;
    private static String memberId = null;
    private static String roleIdRef = null;
    private static String accountRef = null;
    private static String referCodeValue = null;
    private static String lineAccessValue = null;
    private static String noticeUrlRef = null;
    private static String kakaoTokenValue = null;
    private static String roleIdValue = null;
    private static String loginTime = null;
    private static String loginTimeRef = null;
    private static String loginTimeValue = null;
    private static String vkAccessTokenValue = null;

    private static boolean guestLoginFlag = false;
    private static boolean initDoneFlag = false;

    /**
     * The per-channel flags start enabled, except pay and log. They are never persisted, so every
     * new process starts again from these defaults.
     */
    private static boolean fbEnabled = true;
    private static boolean gpEnabled = true;
    private static boolean lineEnabled = true;
    private static boolean kakaoEnabled = true;
    private static boolean naverEnabled = true;
    private static boolean vkEnabled = true;
    private static boolean guestEnabled = true;
    private static boolean payEnabled = false;
    private static boolean logEnabled = false;
    private static boolean adEnabled = true;

    public static void setAccountName(String value) {
        accountName = value;
    }

    /**
     * Guest data is encrypted before it is stored. Read it back only through getGuestData, which
     * decrypts it.
     */
    public static void saveGuestData(String guestJson) {
        prefStore.putString(guestDataKey, CipherUtils.encrypt(guestJson));
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountPassword(String value) {
        accountPassword = value;
    }

    public static String getAccountPassword() {
        return accountPassword;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static void setAccountId(String value) {
        accountId = value;
    }

    public static String getAccountIdValue() {
        return accountId;
    }

    public static void setSdkReferValue(String refer) {
        referCode = refer;
    }

    // Stored refer value, falling back to the in-memory one
    public static String getSdkReferValue() {
        // The saved value wins. referCode from setSdkReferValue is returned only while nothing is
        // saved under sdk_refer. setSdkReferValue never persists; saveSdkRefer does.
        return prefStore.getString(sdkReferKey, referCode);
    }

    public static void setRoleIdValue(String value) {
        roleIdValue = value;
    }

    public static String getGpLoginToken() {
        return gpLoginToken;
    }

    public static void setGpLoginToken(String value) {
        gpLoginToken = value;
    }

    // Clears the in-memory login state
    public static void resetSession() {
        // Only in-memory fields are cleared. Saved user lists, the device id and guest data stay,
        // as do the enable flags, loginType, sessionToken, roleName and the login and line/kakao
        // tokens not listed here.
        accountId = null;
        accountName = null;
        accountPassword = null;
        referCode = null;
        fbAccessToken = null;
        gpAccessToken = null;
        currentUser = null;
        fwSwitchOn = false;
        orderToken = null;
        noticeUrl = null;
        memberToken = null;
        memberId = null;
        roleIdRef = null;
        accountRef = null;
        referCodeValue = null;
        lineAccessValue = null;
        noticeUrlRef = null;
        kakaoTokenValue = null;
        roleIdValue = null;
        loginTime = null;
        vkAccessTokenValue = null;
        roleId = null;
        pushToken = null;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static void clearCurrentUser() {
        currentUser = null;
    }

    public static void setSessionToken(String value) {
        sessionToken = value;
    }

    public static void setGuestLoginFlag(boolean value) {
        guestLoginFlag = value;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static boolean isGuestEnabled() {
        return guestEnabled;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static boolean isFbEnabled() {
        return fbEnabled;
    }

    public static boolean isGpEnabled() {
        return gpEnabled;
    }

    public static boolean isNaverEnabled() {
        return naverEnabled;
    }

    public static boolean isKakaoEnabled() {
        return kakaoEnabled;
    }

    public static boolean isLineEnabled() {
        return lineEnabled;
    }

    public static boolean isVkEnabled() {
        return vkEnabled;
    }

    public static String getKakaoUserList() {
        // Provider user lists are stored encrypted and each getter decrypts the raw preference.
        // The matching save method must therefore be the only writer of its key.
        return CipherUtils.decrypt(prefStore.getString(kakaoUserListKey));
    }

    public static String getFbUserList() {
        return CipherUtils.decrypt(prefStore.getString(fbUserListKey));
    }

    public static void saveUserList(String json) {
        prefStore.putString(userListKey, CipherUtils.encrypt(json));
    }

    public static String getUserList() {
        return CipherUtils.decrypt(prefStore.getString(userListKey));
    }

    public static void setAppVersionCode(Integer verCode) {
        appVersionCode = verCode;
    }

    public static Integer getAppVersionCode() {
        return appVersionCode;
    }

    public static void setGuestEnabled(boolean flag) {
        guestEnabled = flag;
    }

    public static void setInitDone(boolean flag) {
        initDoneFlag = flag;
    }

    public static boolean isInitDone() {
        return initDoneFlag;
    }

    public static boolean isGuestLoginFlag() {
        return guestLoginFlag;
    }

    public static void setGpEnabled(boolean flag) {
        gpEnabled = flag;
    }

    public static void setGameId(String gid) {
        gameId = gid;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static void setServerId(String sid) {
        serverId = sid;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setRoleName(String name) {
        roleName = name;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getDeviceId() {
        // The device id is stored encrypted, unlike the advertising ids below, which are kept as
        // plain text.
        return CipherUtils.decrypt(prefStore.getString(deviceIdKey));
    }

    public static void saveDeviceId(String id) {
        prefStore.putString(deviceIdKey, CipherUtils.encrypt(id));
    }

    public static void setAdEnabled(boolean flag) {
        adEnabled = flag;
    }

    public static void setPayEnabled(boolean isEnabled) {
        payEnabled = isEnabled;
    }

    public static boolean isPayEnabled() {
        return payEnabled;
    }

    public static boolean isExitEnabled() {
        return exitEnabled;
    }

    public static void setLogEnabled(boolean isEnabled) {
        logEnabled = isEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setRoleId(String rid) {
        roleId = rid;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setExitEnabled(boolean exitEnabled) {
        SdkStore.exitEnabled = exitEnabled;
    }

    public static void setPushToken(String pushToken) {
        SdkStore.pushToken = pushToken;
    }

    public static String getPushToken() {
        return pushToken;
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

    public static void saveAdvertisingId(String id) {
        // Stored unencrypted. getAdvertisingId returns "" when nothing has been saved.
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

    public static boolean isGuestSwitchOn() {
        // Defaults to true when the guest switch has never been saved.
        return prefStore.getBoolean(guestSwitchStatusKey, true);
    }

    public static void setGameSwitchOn(boolean on) {
        gameSwitchOn = on;
    }

    public static void setKakaoToken(String kakaoToken) {
        SdkStore.kakaoToken = kakaoToken;
    }

    public static void setMemberIdValue(String value) {
        memberId = value;
    }

    public static void setLoginTime(String value) {
        loginTime = value;
    }

    public static void setLineToken(String lineToken) {
        SdkStore.lineToken = lineToken;
    }

    public static void setFbAccessToken(String accessToken) {
        SdkStore.fbAccessToken = accessToken;
    }

    public static String getFbAccessToken() {
        return fbAccessToken;
    }

    public static void setGpAccessToken(String accessToken) {
        SdkStore.gpAccessToken = accessToken;
    }

    public static void setFbLoginToken(String fbLoginToken) {
        SdkStore.fbLoginToken = fbLoginToken;
    }

    public static void setVkAccessTokenValue(String vkAccessTokenValue) {
        SdkStore.vkAccessTokenValue = vkAccessTokenValue;
    }

    public static String getKakaoTokenValue() {
        return kakaoTokenValue;
    }

    public static void setKakaoTokenValue(String value) {
        kakaoTokenValue = value;
    }

    public static String getAccountRef() {
        return accountRef;
    }

    public static String getGpAccessToken() {
        return gpAccessToken;
    }

    public static void saveLastLoginMan(String value) {
        // Encrypted like the user lists, so read it back only with getLastLoginMan.
        prefStore.putString(lastLoginManKey, CipherUtils.encrypt(value));
    }

    public static String getLastLoginMan() {
        return CipherUtils.decrypt(prefStore.getString(lastLoginManKey));
    }

    public static void saveSdkRefer(String refer) {
        // Written as plain text, and getSdkReferValue reads it without decrypting. Encrypting it
        // here would break that reader.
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

    public static boolean isGameSwitchOn() {
        return gameSwitchOn;
    }

    public static void saveFwLastY(int y) {
        prefStore.putInt(lastYKey, y);
    }

    public static void saveFwSwitch(boolean on) {
        prefStore.putBoolean(fwSwitchStatusKey, on);
    }

    public static void setNoticeUrlValue(String noticeUrl) {
        noticeUrlRef = noticeUrl;
    }

    public static String getNoticeUrlValue() {
        return noticeUrlRef;
    }

    public static void saveGameSwitch(boolean on) {
        prefStore.putBoolean(fwGameSwitchStatusKey, on);
    }

    public static boolean isGameSwitchStatus() {
        // Defaults to false when nothing has been saved, unlike the guest switch.
        return prefStore.getBoolean(fwGameSwitchStatusKey, false);
    }

    public static String getLoginTime() {
        return loginTime;
    }

    public static void setMemberToken(String token) {
        memberToken = token;
    }

    public static void setAccountNameRef(String name) {
        accountRef = name;
    }

    public static int getFwLastY() {
        // No explicit default is given, so a missing value falls back to whatever PrefStore.getInt
        // returns.
        return prefStore.getInt(lastYKey);
    }

    public static void setNoticeUrl(String value) {
        noticeUrl = value;
    }

    public static String getNoticeUrl() {
        return noticeUrl;
    }

    public static void setLineAccessValue(String value) {
        lineAccessValue = value;
    }

    public static void setVkEnabled(boolean value) {
        vkEnabled = value;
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

    public static void setNaverEnabled(boolean value) {
        naverEnabled = value;
    }

    public static void setRoleIdRef(String value) {
        roleIdRef = value;
    }

    public static String getRoleIdRef() {
        return roleIdRef;
    }

    public static void setReferCode(String value) {
        referCodeValue = value;
    }

    public static void setLoginType(int value) {
        loginType = value;
    }

    public static void saveVkUserList(String vkJson) {
        prefStore.putString(vkUserListKey, CipherUtils.encrypt(vkJson));
    }

    public static void setOrderToken(String value) {
        orderToken = value;
    }

    public static String getMemberId() {
        return memberId;
    }

    // Returns true only on the very first call, then persists the flag
    public static boolean isFirstStart() {
        // A missing key reads as true, so a fresh install or cleared data returns true once.
        // Writing false makes every later call, in this process or a later one, return false.
        if (prefStore.getBoolean(firstStartKey, true)) {
            prefStore.putBoolean(firstStartKey, false);
            return true;
        }
        return false;
    }

    public static boolean isFwSwitchStatus() {
        // Relies on PrefStore's own default for a missing key, whereas isGameSwitchStatus passes
        // an explicit false.
        return prefStore.getBoolean(fwSwitchStatusKey);
    }

    public static String getVkUserList() {
        return CipherUtils.decrypt(prefStore.getString(vkUserListKey));
    }

    public static String getReferCode() {
        return referCodeValue;
    }

    public static String getGuestData() {
        return CipherUtils.decrypt(prefStore.getString(guestDataKey));
    }

    public static String getKakaoToken() {
        return kakaoToken;
    }

    public static String getRoleIdValue() {
        return roleIdValue;
    }

    public static void setLoginTimeRef(String value) {
        loginTimeRef = value;
    }

    public static String getLoginTimeRef() {
        return loginTimeRef;
    }

    public static void setLoginTimeValue(String value) {
        loginTimeValue = value;
    }

    public static String getLoginTimeValue() {
        return loginTimeValue;
    }

    public static String getLineUserList() {
        return CipherUtils.decrypt(prefStore.getString(lineUserListKey));
    }

    public static String getVkAccessTokenValue() {
        return vkAccessTokenValue;
    }

    public static String getLineToken() {
        return lineToken;
    }

    public static String getNaverUserList() {
        return CipherUtils.decrypt(prefStore.getString(naverUserListKey));
    }

    public static String getLineAccessValue() {
        return lineAccessValue;
    }

    public static String getOrderToken() {
        return orderToken;
    }

    public static String getMemberToken() {
        return memberToken;
    }

    public static String getFbLoginToken() {
        return fbLoginToken;
    }
}

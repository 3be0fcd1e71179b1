/*
 * Holds only compile-time string constants, which Java inlines into the classes that use them, so
 * changing a value also needs those classes to be recompiled.
 */
package com.core.sdk;

/**
 * Shared constants: the web bridge name, the bind channels, the submit types and the keys of
 * NineCqGmEnSubmitData.toHash.
 */
public class CoreQuantity {
    // Name under which the web pages reach the JS bridge
    public static final String WEB_NAME = "fee";

    /**
     * Bind channels a game passes to bindAccountNineCqGmEn. BIND_ALL shows the chooser.
     */
    public static final String BIND_ALL = "0";
    /**
     * Channel values are the strings "0" to "3", not ints, so a caller must pass them as text.
     */
    public static final String BIND_GP = "1";
    public static final String BIND_FB = "2";
    public static final String BIND_TW = "3";

    /**
     * Submit types. SUBMIT_TYPE_CREATE is the type a game passes when a role is created.
     */
    public static final String SUBMIT_TYPE_ACTIVE = "active";
    public static final String SUBMIT_TYPE_LOGIN = "login";
    public static final String SUBMIT_TYPE_REG = "reg";
    public static final String SUBMIT_TYPE_PAY = "pay";
    public static final String SUBMIT_TYPE_CREATE = "createrole";
    public static final String SUBMIT_TYPE_SDK_LOGIN = "sdklogin";

    /**
     * Keys of the role values in NineCqGmEnSubmitData.toHash.
     */
    public static final String SUBMIT_ROLE_ID = "drid";
    public static final String SUBMIT_ROLE_NAME = "drname";
    public static final String SUBMIT_ROLE_LEVEL = "drlevel";
    public static final String SUBMIT_SERVER_ID = "dsid";
    public static final String SUBMIT_SERVER_NAME = "dsname";
    public static final String SUBMIT_BALANCE = "balance";
    public static final String SUBMIT_VIP = "vip";
    public static final String SUBMIT_PARTY_NAME = "partyname";
    public static final String SUBMIT_EXT = "dext";
    public static final String SUBMIT_CREATE_TIME = "createtime";
    public static final String SUBMIT_UP_TIME = "uptime";
    public static final String SUBMIT_LAST_ROLE_NAME = "lastrolename";
}

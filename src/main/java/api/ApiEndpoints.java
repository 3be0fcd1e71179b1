/*
 * Holds the server host and the relative request paths. ApiUrlBuilder joins a path onto its own
 * copy of the host. Paths carry no leading slash because the builder inserts the '/' itself. Each
 * path's text is first given to PathCodec.encode with API_KEY and then URL-encoded.
 */
package api;

import nine.cqgm.en.NineCqGmEnQuantity;

public class ApiEndpoints {
    /**
     * Read from NineCqGmEnQuantity.HOST when this class loads. ApiUrlBuilder copies it once into its own
     * baseUrl, so reassigning host later does not change built URLs.
     */
    public static String host = NineCqGmEnQuantity.HOST;

    /**
     * The string values, not the constant names, end up in the URL. Renaming a constant leaves
     * requests unchanged, but editing a value changes the endpoint called.
     */
    public static final String GATINIT_PRE_PATH = "gatinit/pre";
    public static final String GATINIT_INDEX_PATH = "gatinit/index";
    public static final String VISITER_REG_PATH = "yk/visiterreg";

    public static final String BIND_VISITER_PATH = "bind/visiter";
    public static final String SELF_LOGIN_REG_PATH = "self/loginreg";

    public static final String ORDER_MBUY_PATH = "order/mbuy";
    public static final String ORDER_SBUY_PATH = "order/sbuy";
    public static final String ANSWER_INDEX_GOOGLE_PATH = "answer/index/google";
    public static final String USER_REG_PATH = "user/reg";
    public static final String USER_LOGIN_PATH = "user/login";
    public static final String BINIT_INDEX_PATH = "binit/index";
    public static final String GAME_EVENT_PATH = "game/event";
    public static final String GAME_STATISTICS_PATH = "game/thridstatistics";
    public static final String ORDER_SEARCH_PATH = "order/search";
    public static final String USER_MODIFY_PWD_PATH = "user/modifyupwd";

    public static final String GAME_CUSTOMER_CENTER_PATH = "game/customercenter";
    public static final String GAME_GIFT_CENTER_PATH = "game/giftcenter";
    public static final String GAME_BUBBLE_INFO_PATH = "game/bubbleinfo";
    public static final String GAME_XFC_CONFIG_PATH = "game/xfcconfig";

    public static final String GAME_XFC_BUTTON_CONF_PATH = "game/xfcbuttonconf";

    /**
     * 编码请求路径用的key
     */
    public static final String API_KEY = "YOUR_PATH_KEY";
}

/*
 * Static constants for the API host, a path key, Adjust tokens and the privacy page address.
 */
package nine.cqgm.en;

public class NineCqGmEnQuantity {
    /**
     * ApiEndpoints copies this once when it loads, so assign it before then.
     */
    public static String HOST="https://api.gamestudio.example";
    public static final String KEY = "YOUR_PATH_KEY";

    /**
     * initAdjust in NineCqGmEnApplication passes this to AdjustConfig.
     */
    public static final String adjust_appToken = "YOUR_ADJUST_APP_TOKEN";  //adjust token
    public static final String adjust_regToken = "YOUR_ADJUST_REG_TOKEN";
    public static final String adjust_payToken = "YOUR_ADJUST_PAY_TOKEN";
    public static final String adjust_roleCreateToken = "YOUR_ADJUST_ROLE_CREATE_TOKEN";

    public static final String PRIVACY_URL = "https://www.gamestudio.example/en_google_privacy.html";

}

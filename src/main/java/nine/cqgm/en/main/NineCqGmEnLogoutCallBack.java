/*
 * Single-method listener with no arguments or result, so it fits a lambda.
 */
package nine.cqgm.en.main;

public interface NineCqGmEnLogoutCallBack {
    void onLogoutSuc();
}

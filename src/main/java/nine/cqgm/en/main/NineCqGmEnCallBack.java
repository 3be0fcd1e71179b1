/*
 * Result callback: success carries a string payload, failure an int code and message.
 */
package nine.cqgm.en.main;

public interface NineCqGmEnCallBack {

    void onSuccess(String data);

    void onFail(int code, String msg);

}

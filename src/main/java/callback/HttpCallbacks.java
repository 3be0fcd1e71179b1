/*
 * Groups the callback interfaces and the error type through which request results are passed back;
 * a progress callback is a response callback with extra download hooks.
 */
package callback;

/**
 * The request callbacks. HttpClient calls them on the main thread: onSuccess, or onHttpError (for a
 * non-2xx status) then onError; onFinished always comes last.
 */
public class HttpCallbacks {

    public interface ResponseCallback<T> {
        void onSuccess(T result);

        /**
         * @param isOnCallback true when the throwable came out of onSuccess itself
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onHttpError(HttpError error);

        void onFinished();
    }

    /**
     * A file download also hears when it starts, when it retries and how far it got.
     */
    public interface ProgressCallback<T> extends ResponseCallback<T> {
        void onDownloadStart();

        void onRetry();

        void onProgress(long total, long current, boolean isDownloading);
    }

    /**
     * Its message joins code and text; for example, code 404 with "Not Found" gives "404 Not
     * Found", and getCode keeps the number for branching.
     */
    public static class HttpError extends Exception {
        private final int code;

        public HttpError(int code, String message) {
            super(code + " " + message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}

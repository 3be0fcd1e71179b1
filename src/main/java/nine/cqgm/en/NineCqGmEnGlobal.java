/*
 * Prepares process-wide services in a fixed order. ContextHolder gets the application first.
 * HttpClient is then initialised and, with EventBus, given the debug flag, and the logger is
 * configured last. The one-argument globalReady passes DEV_STATUS, which is false.
 */
package nine.cqgm.en;

import android.app.Application;

import com.core.sdk.event.EventBus;
import com.core.sdk.log.logger.LogcatSink;
import com.core.sdk.log.logger.ForwardingLogger;
import com.core.sdk.log.logger.Logger;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.ContextHolder;

public class NineCqGmEnGlobal {
    private static final String TAG = "cw";
    private static final boolean DEV_STATUS = false;

    private NineCqGmEnGlobal() {}

    /**
     * 使得SDK支持Logger
     *
     * @param debug true 则启动 Logger
     */
    private static void configLogger(boolean debug) {
        // With debug false the Logger filter is left as it was. With true, logs go to logcat under
        // tag "cw" with thread info and five method frames.
        if (debug) {
            LogcatSink sink =
                    LogcatSink.newBuilder()
                            .showThreadInfo(true)
                            .methodCount(5)
                            .tag(TAG)
                            .build();
            Logger.setFilter(new ForwardingLogger(sink));
        }
    }

    /**
     * 就绪如下资源:
     *   HttpClient: 网络框架
     *   EventBus
     *   Logger
     */
    public static void globalReady(Application application) {
        globalReady(application, DEV_STATUS);
    }

    public static void globalReady(Application application, boolean dev) {
        ContextHolder.init(application);
        HttpClient.Config.init(application);
        HttpClient.Config.setDebug(dev);
        EventBus.getInstance().setDebug(dev);
        configLogger(dev);
    }
}

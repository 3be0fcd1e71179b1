/*
 * Filter-and-print contract: isLoggable decides per priority and tag, and print emits the message.
 */
package com.core.sdk.log.logger;

public interface LogPrinter {

    /**
     * 是否填写或允许日志打印
     */
    boolean isLoggable(int priority,String tag);

    void print(int priority, String tag, String message);
}

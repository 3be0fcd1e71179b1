/*
 * Output target for a priority, tag and message; HandlerLogWriter queues them.
 */
package com.core.sdk.log.logger;

public interface LogWriter
{
	void print(int priority, String tag, String message);
}

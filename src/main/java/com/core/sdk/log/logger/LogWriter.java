package com.core.sdk.log.logger;

/**
 * Final output step: HandlerLogWriter queues to a file, LogcatWriter prints to logcat.
 */
public abstract interface LogWriter
{
	public abstract void print(int priority, String tag, String message);
}

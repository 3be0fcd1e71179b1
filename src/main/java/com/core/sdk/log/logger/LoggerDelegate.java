package com.core.sdk.log.logger;

/**
 * <功能描述>二级标签 for debug
 * 
 */
public abstract interface LoggerDelegate
{
	/**
	 * Returns a delegate for the given tag, which Logger.tag hands back to the caller.
	 */
	public abstract LoggerDelegate tag(String tag);

	public abstract void debug(String message, Object... args);

	public abstract void info(String message, Object... args);

	public abstract void warn(String message, Object... args);

	public abstract void error(String message, Object... args);

	public abstract void wtf(String message, Object... args);

	public abstract void verbose(String message, Object... args);

	public abstract void clear();

	public abstract void setFilter(LogPrinter logPrinter);

	public abstract void json(Object json);

	public abstract void printLine(String message);

	/**
	 * throwable may be null, because Logger.exception(String, Object...) passes null.
	 */
	public abstract void exception(Throwable throwable, String message, Object... args);

	public abstract void log(int priority, String tag, String message, Throwable throwable);

	public abstract void printMessage(String message);
}

/*
 * Static facade that forwards every call to one shared LoggerDelegate. It starts as a
 * DefaultLogger, and setPrinter can replace it at any time, so that later calls from anywhere go
 * to the new delegate.
 */
package com.core.sdk.log.logger;

/**
 * <功能描述>一级标签 logcat api
 * 
 */
public final class Logger
{
	/**
	 * These priority values match android.util.Log's constants, from VERBOSE 2 up to ASSERT 7, so
	 * they can be passed to log as the priority.
	 */
	public static final int ASSERT = 7;
	public static final int DEBUG = 3;
	public static final int ERROR = 6;
	public static final int INFO = 4;
	public static final int VERBOSE = 2;
	public static final int WARN = 5;
	private static LoggerDelegate printer = new DefaultLogger();

	private Logger()
	{
	}

	public static void setPrinter(LoggerDelegate delegate)
	{
		// The delegate is not null-checked, so a null delegate makes every later call throw
		// NullPointerException.
		printer = delegate;
	}

	public static LoggerDelegate tag(String tag)
	{
		return printer.tag(tag);
	}

	public static void debug(String message, Object... arguments)
	{
		printer.debug(message, arguments);
	}

	public static void info(String message, Object... arguments)
	{
		printer.info(message, arguments);
	}

	public static void error(String message, Object... arguments)
	{
		printer.error(message, arguments);
	}

	public static void verbose(String message, Object... arguments)
	{
		printer.verbose(message, arguments);
	}

	public static void setFilter(LogPrinter filter)
	{
		printer.setFilter(filter);
	}

	public static void exception(String message, Object... arguments)
	{
		// This overload passes a null throwable, so only the formatted message reaches the
		// delegate.
		printer.exception(null, message, arguments);
	}

	public static void printLine(String message)
	{
		printer.printLine(message);
	}

	public static void clear()
	{
		printer.clear();
	}

	public static void log(int priority, String tag, String message, Throwable throwable)
	{
		printer.log(priority, tag, message, throwable);
	}

	public static void wtf(String message, Object... arguments)
	{
		printer.wtf(message, arguments);
	}

	public static void json(Object json)
	{
		printer.json(json);
	}

	public static void exception(Throwable throwable, String message, Object... arguments)
	{
		printer.exception(throwable, message, arguments);
	}

	public static void printMessage(String msg)
	{
		printer.printMessage(msg);
	}
}

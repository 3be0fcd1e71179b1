/*
 * Logging operations that the Logger facade forwards to: level methods that take a message and
 * format arguments, tag for a tagged delegate, and hooks for filters, JSON, lines, exceptions and
 * raw logging.
 */
package com.core.sdk.log.logger;

/**
 * <功能描述>二级标签 for debug
 * 
 */
public interface LoggerDelegate
{
	LoggerDelegate tag(String tag);

	void debug(String message, Object... args);

	void info(String message, Object... args);

	void warn(String message, Object... args);

	void error(String message, Object... args);

	void wtf(String message, Object... args);

	void verbose(String message, Object... args);

	void clear();

	void setFilter(LogPrinter logPrinter);

	void json(Object json);

	void printLine(String message);

	void exception(Throwable throwable, String message, Object... args);

	void log(int priority, String tag, String message, Throwable throwable);

	void printMessage(String message);
}

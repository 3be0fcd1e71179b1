/*
 * Reports every tag and priority as loggable and passes each message unchanged to one LogSink, by
 * default the one LogcatSink creates.
 */
package com.core.sdk.log.logger;

/**
 * <功能描述>转发logger -print
 */
public class ForwardingLogger implements LogPrinter
{
	private final LogSink sink;

	public ForwardingLogger()
	{
		sink = LogcatSink.getInstance().create();
	}

	public ForwardingLogger(LogSink sink)
	{
		this.sink = sink;
	}

	@Override
	public boolean isLoggable(int priority, String tag)
	{
		return true;
	}

	@Override
	public void print(int priority, String tag, String message)
	{
		sink.print(priority, tag, message);
	}
}

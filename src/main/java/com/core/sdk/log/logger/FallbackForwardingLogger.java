package com.core.sdk.log.logger;

/**
 * <功能描述> 通过转发器 写日志
 * 
 */
public class FallbackForwardingLogger implements LogPrinter
{
	private final LogSink sink;

	public FallbackForwardingLogger()
	{
		// As in ForwardingLogger, the default sink comes from LogcatSink.
		sink = LogcatSink.getInstance().create();
	}

	public FallbackForwardingLogger(LogSink sink)
	{
		this.sink = sink;
	}

	@Override
	public boolean isLoggable(int priority, String tag)
	{
		// Always true, so every message reaches the sink.
		return true;
	}

	@Override
	public void print(int priority, String tag, String message)
	{
		sink.print(priority, tag, message);
	}
}

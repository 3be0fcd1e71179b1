/*
 * Writes log text to logcat through a LogcatWriter. The text can be prefixed with the thread name
 * and with up to methodCount caller frames from outside this package. A Builder fixes these
 * options once; the shared instance uses the defaults: no thread line, no frames and tag "Logger".
 */
package com.core.sdk.log.logger;

/**
 * The logcat sink: each message goes out under its tag, after the thread name and the calling
 * methods when the builder asks for them. create() hands back the sink itself.
 */
public class LogcatSink implements LogSink
{
	private static final LogcatSink instance = newBuilder().build();

	private final boolean showThreadInfo;
	private final int methodCount;
	private final String tag;
	private final LogWriter writer = new LogcatWriter();

	private LogcatSink(Builder builder)
	{
		this.showThreadInfo = builder.showThreadInfo;
		this.methodCount = builder.methodCount;
		this.tag = builder.tag;
	}

	public static LogcatSink getInstance()
	{
		return instance;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public LogSink create()
	{
		return this;
	}

	/**
	 * The tag is the builder's tag, joined to the message tag when there is one.
	 */
	@Override
	public void print(int priority, String tag, String message)
	{
		StringBuilder text = new StringBuilder();
		if (showThreadInfo)
		{
			text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
		}
		int count = 0;
		// Frames come from a fresh Throwable. Classes whose names start with this package's name
		// are skipped, so only outside callers count. With methodCount 2, the first two outside
		// frames are printed, each on its own "at" line.
		for (StackTraceElement element : new Throwable().getStackTrace())
		{
			if (count >= methodCount)
			{
				break;
			}
			if (!element.getClassName().startsWith(getClass().getPackage().getName()))
			{
				text.append("at ").append(element).append('\n');
				count++;
			}
		}
		text.append(message);
		// For example, builder tag "Logger" and message tag "Net" give the logcat tag
		// "Logger-Net".
		writer.print(priority, tag == null ? this.tag : this.tag + "-" + tag, text.toString());
	}

	public static class Builder
	{
		private boolean showThreadInfo;
		private int methodCount;
		private String tag = "Logger";

		public Builder showThreadInfo(boolean showThreadInfo)
		{
			this.showThreadInfo = showThreadInfo;
			return this;
		}

		public Builder methodCount(int methodCount)
		{
			this.methodCount = methodCount;
			return this;
		}

		public Builder tag(String tag)
		{
			this.tag = tag;
			return this;
		}

		public LogcatSink build()
		{
			return new LogcatSink(this);
		}
	}
}

package com.core.sdk.log.logger;

import android.util.Log;

/**
 * <功能描述> 将logger return as logcat 控制台直接打印log日志
 * 
 */
public class LogcatWriter implements LogWriter
{
	@Override
	public void print(int priority, String tag, String message)
	{
        // priority should be one of the Logger constants, which match android.util.Log levels.
        Log.println(priority, tag, message);
	}
}

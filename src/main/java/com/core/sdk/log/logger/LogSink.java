/*
 * Single-method target that receives a priority, tag and message to emit.
 */
package com.core.sdk.log.logger;

public interface LogSink
{
	void print(int priority, String tag, String message);

}

/*
 * Routes log calls to a shared list of LogPrinter objects. Each level method formats its message
 * and passes it to log, which appends any stack trace and offers the text to every printer whose
 * isLoggable accepts the priority and tag. setFilter adds a printer and clear removes them all,
 * for this logger and for every delegate made by tag(). The list is a CopyOnWriteArrayList, so
 * adding or clearing printers while another thread logs does not disturb an iteration already in
 * progress.
 */
package com.core.sdk.log.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to every installed LogPrinter that takes it. Delegates made by tag() share
 * the printer list, so a printer installed later reaches them too. Nothing prints until a printer
 * is installed.
 */
public class DefaultLogger implements LoggerDelegate
{
	private final String tag;
	private final List<LogPrinter> printers;

	public DefaultLogger()
	{
		this(null, new CopyOnWriteArrayList<LogPrinter>());
	}

	private DefaultLogger(String tag, List<LogPrinter> printers)
	{
		this.tag = tag;
		this.printers = printers;
	}

	@Override
	public LoggerDelegate tag(String tag)
	{
		// The delegate gets the same list object, not a copy, so clear() on any one of them
		// silences all of them.
		return new DefaultLogger(tag, printers);
	}

	@Override
	public void debug(String message, Object... args)
	{
		log(Logger.DEBUG, tag, format(message, args), null);
	}

	@Override
	public void info(String message, Object... args)
	{
		log(Logger.INFO, tag, format(message, args), null);
	}

	@Override
	public void warn(String message, Object... args)
	{
		log(Logger.WARN, tag, format(message, args), null);
	}

	@Override
	public void error(String message, Object... args)
	{
		log(Logger.ERROR, tag, format(message, args), null);
	}

	@Override
	public void wtf(String message, Object... args)
	{
		log(Logger.ASSERT, tag, format(message, args), null);
	}

	@Override
	public void verbose(String message, Object... args)
	{
		log(Logger.VERBOSE, tag, format(message, args), null);
	}

	@Override
	public void clear()
	{
		printers.clear();
	}

	@Override
	public void setFilter(LogPrinter logPrinter)
	{
		printers.add(logPrinter);
	}

	/**
	 * JSON text and JSON objects are printed indented; anything else as its String value.
	 */
	@Override
	public void json(Object json)
	{
		// This starts as the plain String value, so a null prints as "null" and any parse failure
		// below keeps the original text.
		String message = String.valueOf(json);
		try
		{
			if (json instanceof JSONObject)
			{
				message = ((JSONObject) json).toString(2);
			}
			else if (json instanceof JSONArray)
			{
				message = ((JSONArray) json).toString(2);
			}
			else if (message.trim().startsWith("{"))
			{
				message = new JSONObject(message).toString(2);
			}
			else if (message.trim().startsWith("["))
			{
				message = new JSONArray(message).toString(2);
			}
		}
		catch (JSONException ignored)
		{
		}
		log(Logger.DEBUG, tag, message, null);
	}

	@Override
	public void printLine(String message)
	{
		log(Logger.DEBUG, tag, message, null);
	}

	@Override
	public void exception(Throwable throwable, String message, Object... args)
	{
		log(Logger.ERROR, tag, format(message, args), throwable);
	}

	/**
	 * A null message is printed as "null"; a throwable's stack trace follows the message.
	 */
	@Override
	public void log(int priority, String tag, String message, Throwable throwable)
	{
		String text = String.valueOf(message);
		if (throwable != null)
		{
			text = text + "\n" + Log.getStackTraceString(throwable);
		}
		// Each printer decides for itself, so one message may reach several printers or none.
		for (LogPrinter printer : printers)
		{
			if (printer.isLoggable(priority, tag))
			{
				printer.print(priority, tag, text);
			}
		}
	}

	@Override
	public void printMessage(String message)
	{
		log(Logger.DEBUG, tag, message, null);
	}

	/**
	 * Arguments are applied only when given, so a message with a '%' and no arguments prints as is.
	 */
	private static String format(String message, Object... args)
	{
		// For example, format("100%") returns "100%" untouched, while format("%d%%", 5) returns
		// "5%".
		return message == null || args == null || args.length == 0 ? message : String.format(message, args);
	}
}

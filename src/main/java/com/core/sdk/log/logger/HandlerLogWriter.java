/*
 * Hands log messages to an Android Handler so that file writes run on that handler's looper thread
 * instead of the caller's. The nested CsvFileLogHandler takes each queued message, picks a
 * numbered logs_N.csv file under its directory, and appends the text, moving to the next number
 * once the newest file has reached maxFileSize bytes.
 */
package com.core.sdk.log.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HandlerLogWriter implements LogWriter
{

	private final Handler handler;

	public HandlerLogWriter(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void print(int priority, String tag, String message)
	{
		// The priority travels as msg.what and the text as msg.obj; the tag is not carried.
		handler.sendMessage(handler.obtainMessage(priority, message));
	}

	static class CsvFileLogHandler extends Handler
	{
		private final String directory;
		private final int maxFileSize;

		CsvFileLogHandler(Looper looper, String directory, int maxFileSize)
		{
			super(looper);
			this.directory = directory;
			this.maxFileSize = maxFileSize;
		}

		/**
		 * Returns the last existing numbered CSV file, or the next free one once it reaches the size limit.
		 */
		private File getLogFile(String directory, String namePart)
		{
			File parentFile = new File(directory);
			if (!parentFile.exists())
			{
				parentFile.mkdirs();
			}

			int offset = 0;
			File trueFile = new File(parentFile, String.format("%s_%d.csv", namePart, offset));
			File lastTrueFile = null;
			// Numbering stops at the first missing index. With logs_0 and logs_1 present,
			// lastTrueFile is logs_1 and trueFile is logs_2, and logs_2 is returned only if logs_1
			// holds at least maxFileSize bytes.
			while (trueFile.exists())
			{
				lastTrueFile = trueFile;
				offset++;
				trueFile = new File(parentFile,
						String.format("%s_%d.csv", namePart, offset));
			}
			if (lastTrueFile != null)
			{
				if (lastTrueFile.length() >= this.maxFileSize)
					return trueFile;
				else
					return lastTrueFile;

			}
			else
			{
				return trueFile;
			}
		}

		private void appendLine(FileWriter writer, String content) throws IOException
		{
			writer.append(content);
		}

		@Override
		public void handleMessage(Message msg)
		{
			String message = (String) msg.obj;
			File file = getLogFile(this.directory, "logs");
			FileWriter filewriter = null;
			try
			{
				// The file is opened in append mode, once per message.
				filewriter = new FileWriter(file, true);
				appendLine(filewriter, message);
				filewriter.flush();
				filewriter.close();
			}
			catch (IOException e)
			{
				if (filewriter != null)
				{
					try
					{
						filewriter.flush();
						filewriter.close();
					}
					catch (IOException ignored)
					{
					}
				}
			}
		}

	}
}

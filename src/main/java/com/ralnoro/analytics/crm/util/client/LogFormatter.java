package com.ralnoro.analytics.crm.util.client;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a log record as its message on one line, followed by the stack trace of its exception,
 * if any.
 */
public class LogFormatter extends Formatter
{
	@Override
	public String format(LogRecord record)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(formatMessage(record));
		if (record.getThrown() != null)
		{
			record.getThrown().printStackTrace(pw);
		}
		pw.flush();
		return sw.toString();
	}
}

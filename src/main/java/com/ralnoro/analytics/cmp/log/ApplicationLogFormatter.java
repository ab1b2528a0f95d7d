package com.ralnoro.analytics.cmp.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Formatter;

/**
 * The {@code ApplicationLogFormatter} class provides a mechanism
 * to configure a printout of the {@link LogRecord} to include various 
 * metadata information where applicable. Information such as 
 * {@code LogRecord} {@code Level}, {@code Thread} name, formatted 
 * date, milliseconds and {@code Exception} stacktrace can all be 
 * configured to be appended to the message. <p>
 * 
 * <p><strong>Note:</strong> {@link Thread} level locking has 
 * <strong>NOT</strong> been implemented. <p>
 * 
 * @see		LogRecord
 * @see		ApplicationLogFilter
 * 
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
 * @see		java.util.logging.LogRecord
 */
public class ApplicationLogFormatter extends Formatter {
	/**
	 * Construct a new {@code ApplicationLogFormatter} instance.
	 */
	public ApplicationLogFormatter() {
		super();
		// These repeat the field initializers. The defaults put the date and the stack trace on,
		// and the level, thread name and milliseconds off.
		setIncludeDate(true);
		setIncludeThrowable(true);
		setIncludeLevel(false);
		setIncludeThreadName(false);
		setIncludeMilliseconds(false);
	}
	//=======================================================================
	/**
	 * Create the {@link LogRecord} {@code formatted} message
	 * including metadata where applicable, i.e. {@code Level}, 
	 * date, milliseconds, {@code Thread} name and 
	 * {@code Exception stacktrace}.
	 * 
	 * @param		record		the specified {@code LogRecord}.
	 */
	public String format(java.util.logging.LogRecord record) {
		boolean includeLevel = getIncludeLevel();
		boolean includeDate = getIncludeDate();
		boolean includeThrowable = getIncludeThrowable();
		boolean includeMilliseconds = getIncludeMilliseconds();
		boolean includeThreadName = getIncludeThreadName();

		StringBuffer buffer = new StringBuffer();
		
		// Prefixes always come in this order, each followed by ": ", e.g. "INFO: <date>: 1234:
		// <main>: message" with every option on.
		if (includeLevel) {
			buffer.append(record.getLevel());
			buffer.append(": ");
		}
				
		if (includeDate) {
			// When no format is set, a new default instance is built on every call. A format set
			// through setDateFormat is shared by every call to format.
			DateFormat dateFormat = getDateFormat();
			// The record's own timestamp is used, not the time of formatting.
			buffer.append(dateFormat.format(new Date(record.getMillis())));
			buffer.append(": ");
		}
		
		if (includeMilliseconds) {
			buffer.append(record.getMillis());
			buffer.append(": ");
		}

		if (includeThreadName) {
			buffer.append("<");
			// This is the thread running format, not a thread stored in the record.
			buffer.append(Thread.currentThread().getName());
			buffer.append(">");
			buffer.append(": ");
		}

		// The raw message is appended without parameter substitution. A null message appears as
		// "null".
		buffer.append(record.getMessage());
		
		if (includeThrowable) {
			Throwable t = record.getThrown();
			if (t != null) {			
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw, true);
				t.printStackTrace(pw);
				
				// The stack trace starts on a new line after the message.
				buffer.append(NEWLINE);
				buffer.append(sw.toString());
			}
		}

		// No trailing line separator is added. Unless a stack trace follows, the handler must
		// supply line endings.
		return buffer.toString();
	}
	/**
	 * Set the date format.
	 * 
	 * @param		dateFormat		the specified {@code DateFormat}.
	 */
	public void setDateFormat(DateFormat dateFormat) {
		_dateFormat = dateFormat;
	}
	/**
	 * Get the date format, or the default date-time
	 * format if none has been set.
	 * 
	 * @return	the {@code DateFormat}.
	 */
	public DateFormat getDateFormat() {
		// The fallback uses the default date-time style and locale.
		return _dateFormat == null ? DateFormat.getDateTimeInstance() : _dateFormat;
	}
	/**
	 * Determine whether to include the date.
	 * 
	 * @return	{@code true} to include the date, 
	 * otherwise, {@code false}.
	 */
	public final boolean getIncludeDate() {
		return _includeDate;
	}
	/**
	 * Set whether to include the date.
	 * 
	 * @param       includeDate    {@code true} to include the date,
	 * otherwise, {@code false}.
	 */
	public final void setIncludeDate(boolean includeDate) {
		// The comparison only skips a redundant assignment. Any boolean is accepted.
		if (_includeDate != includeDate) {
			_includeDate = includeDate;
		}
	}
	/**
	 * Determine whether to include the {@link Exception}
	 * stacktrace.
	 * 
	 * @return	{@code true} to include the stacktrace,
	 * otherwise, {@code false}.
	 */
	public final boolean getIncludeThrowable() {
		return _includeThrowable;
	}
	/**
	 * Set whether to include the {@link Exception}
	 * stacktrace.
	 * 
	 * @param       includeThrowable    {@code true} to include the stack trace,
	 * otherwise, {@code false}.
	 */
	public final void setIncludeThrowable(boolean includeThrowable) {
		if (_includeThrowable != includeThrowable) {
			_includeThrowable = includeThrowable;
		}
	}
	/**
	 * Determine whether to include the {@code Level}
	 * of the record.
	 * 
	 * @return	{@code true} to include the log {@code Level},
	 * otherwise, {@code false}.
	 */
	public final boolean getIncludeLevel() {
		return _includeLevel;
	}
	/**
	 * Set whether to include the {@code Level}
	 * of the record.
	 * 
	 * @param       includeLevel    {@code true} to include the log {@code Level},
	 * otherwise, {@code false}.
	 */
	public final void setIncludeLevel(boolean includeLevel) {
		if (_includeLevel != includeLevel) {
			_includeLevel = includeLevel;
		}
	}
	/**
	 * Determine whether to include the current {@code Thread} name.
	 * 
	 * @return	{@code true} to include the current {@code Thread} name,
	 * otherwise, {@code false}.
	 */
	public final boolean getIncludeThreadName() {
		return _includeThreadName;
	}
	/**
	 * Set whether to include the name of the current
	 * {@code Thread}.
	 * 
	 * @param       includeThreadName    {@code true} to include the {@code Thread} name,
	 * otherwise, {@code false}.
	 */
	public final void setIncludeThreadName(boolean includeThreadName) {
		if (_includeThreadName != includeThreadName) {
			_includeThreadName = includeThreadName;
		}
	}
	/**
	 * Determine whether to include the record's time in milliseconds
	 * since January 1, 1970, 00:00:00 GMT.
	 * 
	 * @return	{@code true} to include the milliseconds,
	 * otherwise, {@code false}.
	 */
	public final boolean getIncludeMilliseconds() {
		return _includeMilliseconds;
	}
	/**
	 * Set whether to include the record's time in milliseconds
	 * since January 1, 1970, 00:00:00 GMT.
	 * 
	 * @param       includeMilliseconds    {@code true} to include the
	 * milliseconds, otherwise, {@code false}.
	 */
	public final void setIncludeMilliseconds(boolean includeMilliseconds) {
		if (_includeMilliseconds != includeMilliseconds) {
			_includeMilliseconds = includeMilliseconds;
		}
	}
	//=======================================================================
	private boolean _includeLevel = false;
	private boolean _includeDate = true;
	private boolean _includeThrowable = true;
	private boolean _includeThreadName = false;
	private boolean _includeMilliseconds = false;
	private DateFormat _dateFormat;
	/**
	 * This is read once when the class loads, so later changes to the property are not seen.
	 */
	private static String NEWLINE = (String)System.getProperties().get("line.separator");
}

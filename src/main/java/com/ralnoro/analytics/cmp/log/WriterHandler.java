package com.ralnoro.analytics.cmp.log;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogKeys;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;

/**
 * A WriterHandler
 * 
 */

public class WriterHandler extends Handler {
	private int REP_THRESHOLD = 3; // how many duplicate log messages do we want printed out before writing out a "suppressed XXX
									// duplicates" message?
	private int _repetitions = 0;
	private int _repCountToWrite = 0;
	private boolean _repHeaderWritten = false;
	private String _lastText = null;

	private Writer _writer;
	private boolean _doneHeader;

	public WriterHandler() {
		super();

	}

	/**
	 * @param out
	 */
	public WriterHandler(Writer out) {
		this();
		setWriter(out);
	}

	/**
	 * Constructor with a Writer and a formatter.
	 * 
	 * @param out
	 * @param formatter
	 */
	public WriterHandler(Writer out, Formatter formatter) {
		_writer = out;
		setFormatter(formatter);
	}

	/**
	 * Publishes log record if record is loggable.
	 * 
	 * @param record
	 *            the log record
	 */
	public synchronized void publish(java.util.logging.LogRecord record) {
		// This also returns false once the writer is null, e.g. after close.
		if (!isLoggable(record)) {
			return;
		}
		String text = record.getMessage();

		String msg;
		try {
			// Records the formatter cannot format are dropped silently.
			msg = getFormatter().format(record);
		} catch (Exception ex) {
			// We don't want to throw an exception here.
			return;
		}

		try {
			boolean writeOutText = true;

			// Have we encountered a record that we just printed?
			if (_lastText != null && _lastText.equals(text) && !text.trim().equals("") && //$NON-NLS-1$
					!text.trim().startsWith("STATUS ") && !text.trim().startsWith("MPRINT")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// printed exactly the same as last time
				_repetitions++;
				// For one message sent 6 times, the first 3 are written. The 4th writes the
				// duplicates notice, and the 4th to 6th are suppressed. The next different message
				// first gets a count of 6. Blank, "STATUS " and "MPRINT" lines are never counted.
				if (_repetitions >= REP_THRESHOLD) {
					writeOutText = false;
				}
			} else {
				// we encountered a different message this time around
				// check if we need to print out a heading before we proceed to
				// print out the new message
				_repCountToWrite = _repetitions;
				_repetitions = 0;
			}

			if (writeOutText) {
				if (_repHeaderWritten) {
					if (_writer != null) {
						_writer.write(ResourceManager.getString("Log.Str.DupsCount.fmt.txt", //$NON-NLS-1$
								_repCountToWrite + 1));
						_writer.write(ResourceManager.getString("Log.Str.DupsCountPost.txt")); //$NON-NLS-1$
					}
					_repHeaderWritten = false;
				}
				// The head is written lazily, just before the first written message.
				if (!_doneHeader) {
					_writer.write(getFormatter().getHead(this));
					_doneHeader = true;
				}
				if (_writer != null) {
					_writer.write(msg);
				}
			} else if (_repetitions == REP_THRESHOLD) {
				// what to do now if we're approaching our threshold for
				// duplicates
				if (_writer != null) {
					_writer.write(ResourceManager.getString("Log.Str.DupsEncounteredPre.txt")); //$NON-NLS-1$
					_writer.write(ResourceManager.getString("Log.Str.DupsEncountered.txt")); //$NON-NLS-1$
					_writer.write(ResourceManager.getString("Log.Str.DupsEncounteredTXT.fmt.txt", text)); //$NON-NLS-1$
				}
				_repHeaderWritten = true;
			}
			// Storing null text as null makes the next comparison fail, so no run starts.
			_lastText = null;
			if (text != null) {
				_lastText = new String(text);
			}
		} catch (Exception ex) {
			// Write failures go to the ErrorManager instead of the caller.
			reportError(null, ex, ErrorManager.WRITE_FAILURE);
		}
	}

	/**
	 * Flush.
	 */
	public void flush() {
		if (_writer != null) {
			try {
				_writer.flush();
			} catch (IOException e) {
				reportError(null, e, ErrorManager.FLUSH_FAILURE);
			}
		}
	}

	/**
	 * Sets the writer.
	 * 
	 * @param out
	 *            The output writer
	 */
	protected void setWriter(Writer out) {
		// The previous writer gets its tail and is closed before the new one replaces it.
		if (out == null) {
			throw new NullPointerException();
		}
		flushAndClose();
		_writer = out;
	}

	/**
	 * Closes the writer.
	 */
	public synchronized void close() throws SecurityException {
		flushAndClose();
	}

	/**
	 * Checks if the log record is loggable. If the writer stream is null it returns false.
	 * 
	 * @param record
	 *            The log record to be checked
	 * @return The loggable value (if writer is not null)
	 */
	public boolean isLoggable(java.util.logging.LogRecord record) {
		if (_writer == null) {
			return false;
		}
		return super.isLoggable(record);
	}

	/**
	 * Flushes and closes the log.
	 */
	private synchronized void flushAndClose() throws SecurityException {
		// A head always comes before the tail, even if nothing was published. The writer is
		// dropped even if closing failed, so later records are not loggable.
		if (_writer != null) {
			try {
				if (!_doneHeader) {
					_writer.write(getFormatter().getHead(this));
					_doneHeader = true;
				}
				_writer.write(getFormatter().getTail(this));
				_writer.flush();
				_writer.close();
			} catch (Exception e) {
				reportError(null, e, ErrorManager.CLOSE_FAILURE);
			}
			_writer = null;
		}
	}

	public Writer getWriter() {
		return _writer;
	}

	static {
		// Initialize class resources
		ResourceManager.loadBundle(LogKeys.class);
	}

}

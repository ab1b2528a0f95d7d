package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;

import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * <code>SASSubmitWriterWLog</code> is an extension of <code>SASSubmitWriter</code> that
 * adds the SAS log to the submit listener to include SAS log whenever the component
 * completes.
 * 
 */
public class SASSubmitWriterWLog extends SASSubmitWriter {

	/**
	 * Created on first use by getHandler and reused for every later run. started() empties the
	 * three writers, so they hold the last run only.
	 */
	protected Handler _logHandler;

	protected StringWriter _logSW = new StringWriter();

	protected StringWriter _errorSW = new StringWriter();

	protected StringWriter _warnSW = new StringWriter();

	/**
	 * Cleared by removeSASLogHandler. After that, getHandler creates no new handler but still
	 * returns one that already exists.
	 */
	protected boolean _logIt = true;

	public SASSubmitWriterWLog() {
	}

	public SASSubmitWriterWLog(IWorkspace workspace) {
		super(workspace);
	}

	/**
	 * Failures are swallowed so that a logging problem never stops the submit.
	 */
	protected void started() {
		_logSW.getBuffer().setLength(0);
		_errorSW.getBuffer().setLength(0);
		_warnSW.getBuffer().setLength(0);
		try {
			addSASLogHandler(getWorkspace());
		} catch (Exception ignore) {
		}
	}

	protected void completed() {
		try {
			removeSASLogHandler(getWorkspace());
		} catch (Exception ignore) {
		}
	}

	/**
	 * Returns the sas log for the last run of the monitor.
	 * 
	 * @return the sas log.
	 */
	public String getLogForRun() {
		return _logSW.toString();
	}

	/**
	 * Returns the sas log errors for the last run of the monitor.
	 * 
	 * @return the sas log errors.
	 */
	public String getErrorsForRun() {
		return _errorSW.toString();
	}

	/**
	 * Returns the sas log warnings for the last run of the monitor.
	 * 
	 * @return the sas log warnings.
	 */
	public String getWarningForRun() {
		return _warnSW.toString();
	}

	protected SASLanguageListener createPrimaryLanguageListener() {
		// completed() runs before the superclass callback, so the handler is detached and the log
		// flushed before completion is passed on.
		return new SASSubmitWriterPrimaryLL() {
			public void stepError() {
				SASSubmitWriterWLog.this.completed();
				super.stepError(false);
			}

			public void submitComplete(int sasrc) {
				SASSubmitWriterWLog.this.completed();
				super.submitComplete(sasrc);
			}

			public void submitBeginning() {
				SASSubmitWriterWLog.this.started();
			}
		};
	}

	/**
	 * Resolved on the first published record, so a level named ERROR must be known to Level.parse
	 * by then.
	 */
	static Level ERROR_LEVEL = null;

	protected Handler getHandler() {
		if (_logHandler == null && _logIt) {
			_logHandler = new Handler() {
				public void publish(LogRecord logRecord) {
					if (ERROR_LEVEL == null)
						ERROR_LEVEL = Level.parse("ERROR");
					// A newline is added only when missing, so each record ends up as exactly one
					// terminated line. For example, "NOTE: x" is stored as "NOTE: x\n".
					String message = logRecord.getMessage();
					String lineEnd = "";
					if (!message.endsWith("\n"))
						lineEnd = "\n";
					_logSW.append(message + lineEnd);
					// Matches only records at exactly the ERROR level; higher levels are not
					// copied to the error text.
					if (logRecord.getLevel().equals(ERROR_LEVEL))
						_errorSW.append(message + lineEnd);
				}

				public void flush() {
				}

				public void close() {
				}
			};
		}
		return _logHandler;
	}

	/**
	 * Adds a log handler that will log to the Logger of the SAS Logger. The
	 * handler will do a simple capture of the SAS log.
	 */
	protected void addSASLogHandler(IWorkspace workspace) {
		try {
			Logger saslog = com.ralnoro.analytics.cmp.log.Logger.getInstance(workspace);
			if (saslog != null) {
				Handler h = getHandler();
				if (h != null) {
					saslog.addHandler(h);
				}
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Removes the log handler that will log to the Logger of the SAS Logger.
	 */
	protected void removeSASLogHandler(IWorkspace workspace) {
		try {
			com.ralnoro.analytics.cmp.log.Logger saslog = com.ralnoro.analytics.cmp.log.Logger.getInstance(workspace);
			if (saslog != null) {
				// Flushed while the handler is still attached, so the lines it releases are still
				// captured.
				saslog.flushLines();
				_logIt = false;
				Handler h = getHandler();
				h.flush();
				saslog.removeHandlerNoThreadNull(h);
			}
		} catch (Throwable ignore) {
		}
	}

}

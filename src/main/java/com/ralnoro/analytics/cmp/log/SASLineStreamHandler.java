/*
 * Buffers loggable records and hands them in batches to a subclass sink, while each record still
 * reaches the parent print-stream handler. publish turns plain java.util.logging records into the
 * package's LogRecord and queues those that pass isLoggable. flush starts a background thread,
 * unless one is pending in _r, which drains the queue and forwards the batch as parallel arrays of
 * lines, line types and carriage controls. The logger name is pinned for a batch and cleared
 * afterward.
 */
package com.ralnoro.analytics.cmp.log;

import com.ralnoro.analytics.cmp.sasio.LineType;
import com.ralnoro.analytics.cmp.sasio.PrintStreamHandler;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;

public abstract class SASLineStreamHandler extends PrintStreamHandler {
	private List _records = new ArrayList();
	private volatile Runnable _r;
	private String _loggerName;

	public SASLineStreamHandler() {
		super();

	}

	/**
	 * @param out
	 * @param formatter
	 */
	public SASLineStreamHandler(PrintStream out, Formatter formatter) {
		super(out, formatter);

	}

	/**
	 * @param autoFlush
	 */
	public SASLineStreamHandler(boolean autoFlush) {
		super(autoFlush);

	}

	/**
	 * @param out
	 * @param formatter
	 * @param autoFlush
	 */
	public SASLineStreamHandler(PrintStream out, Formatter formatter,
			boolean autoFlush) {
		super(out, formatter, autoFlush);

	}

	protected boolean hasLogRecords() {
		boolean z;
		synchronized (_records) {
			z = !_records.isEmpty();
		}
		return z;
	}

	/**
	 * Returns null rather than an empty array when nothing is queued. It clears the list under the
	 * same lock as the copy, so no record is handed out twice.
	 */
	protected LogRecord[] flushLogRecords() {
		LogRecord[] records;
		synchronized (_records) {
			int size = _records.size();
			records = size == 0 ? null : (LogRecord[]) _records
					.toArray(new LogRecord[size]);
			_records.clear();
		}
		return records;

	}

	/**
	 * Once a name is set, a different non-null name throws. For example, "a" then "b" fails, while
	 * "a" then "a" or "a" then null is allowed. Passing null resets the name.
	 */
	protected void setLoggerName(String loggerName) {
		if (loggerName != null) {
			if (_loggerName != null) {
				if (!_loggerName.equals(loggerName)) {
					throw new IllegalArgumentException(_loggerName + " != "
							+ loggerName);

				}
			}
		}
		_loggerName = loggerName;
	}

	/**
	 * @see com.ralnoro.analytics.cmp.sasio.PrintStreamHandler#publish(java.util.logging.LogRecord)
	 */
	public synchronized void publish(java.util.logging.LogRecord record) {
		// Only the level (mapped through LineType.lookup), the message and the logger name are
		// carried into the new record.
		if (!(record instanceof LogRecord)) {
			Level level = record.getLevel();
			LineType type = LineType.lookup(level.intValue());
			String message = record.getMessage();
			String name = record.getLoggerName();
			record = new LogRecord(type, message);
			((LogRecord) record).setLoggerName(name);
		}
		if (isLoggable(record)) {
			synchronized (_records) {
				_records.add(record);
			}
		}
		super.publish(record);
	}

	public synchronized void publish(LogRecord[] records) {
		CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
		LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
		StringSeqHolder lines = new StringSeqHolder();
		lines.value = new String[records.length];
		lineTypes.value = new com.ralnoro.iom.SAS.ILanguageServicePackage.LineType[records.length];
		carriageControls.value = new CarriageControl[records.length];
		for (int i = 0; i < records.length; i++) {
			LogRecord record = records[i];
			// A record from another logger makes setLoggerName throw mid-loop, so the array
			// publish is skipped for the whole batch.
			setLoggerName(record.getLoggerName());
			lines.value[i] = record.getMessage();
			lineTypes.value[i] = record.getLineType().getLineType();
			carriageControls.value[i] = record.getCarriageControl()
					.getCarriageControl();
		}
		publish(lines, lineTypes, carriageControls);
	}

	/**
	 * Does nothing here; subclasses override it to deliver the batch.
	 */
	public void publish(StringSeqHolder lines, LineTypeSeqHolder lineTypes,
			CarriageControlSeqHolder carriageControls) {
	}

	/**
	 * @see com.ralnoro.analytics.cmp.sasio.PrintStreamHandler#flush()
	 */
	public synchronized void flush() {
		super.flush();
		if (_r != null) {
			return;
		}
		_r = new Runnable() {
			public void run() {
				try {
					LogRecord[] records = flushLogRecords();
					if (records != null) {
						publish(records);
					}
				} finally {
					setLoggerName(null);
					_r = null;
				}
				// Records queued while the drain ran would otherwise wait until the next external
				// flush.
				if (hasLogRecords()) {
					flush();
				}
			}
		};
		Thread t = new Thread(_r);
		t.start();
	}

	public java.util.logging.Logger getLogger() {
		return LogManager.getLogManager().getLogger(getLoggerName());
	}

	public String getLoggerName() {
		return _loggerName;
	}
}

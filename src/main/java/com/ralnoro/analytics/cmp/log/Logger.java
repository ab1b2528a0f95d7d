package com.ralnoro.analytics.cmp.log;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.SASLogLineReader;
import com.ralnoro.analytics.cmp.sasio.SASio;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * The {@code Logger} class provides access to the
 * {@code SASLogLineReader} of an {@code IWorkspace} and publishes
 * each {@code SAS} log line as a {@link LogRecord} to the
 * registered {@code Handler(s)}. While at least one
 * {@code Handler} is registered, a daemon {@code Thread} keeps
 * reading the log lines.<p>
 *
 * <p><strong>Note:</strong> {@link Thread} level locking has
 * <strong>NOT</strong> been implemented. <p>
 *
 * @see		ApplicationLogFilter
 * @see		ApplicationLogFormatter
 *
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Logger
 * @see		java.util.logging.Handler
 * @see		java.util.logging.LogRecord
 */
public class Logger extends java.util.logging.Logger implements SASio {
	/**
	 * The {@code String} to specify MPRINT in system options
	 */
	public final static String MPRINT = "MPRINT";
	//=======================================================================
	protected static class LogReader extends SASLogLineReader {
		/**
		 * There is one reader per workspace, shared across Logger instances. The latest caller
		 * becomes the logger that receives its lines.
		 */
		public static SASLogLineReader getInstance(IWorkspace workspace, Logger logger) {
			LogReader reader = null;
			// A null workspace returns null and stores nothing.
			if (workspace != null) {
				synchronized(_instances) {
					reader = (LogReader)_instances.get(workspace);
					// A reader is replaced only when it is closed while the server is not down. A
					// closed reader whose server is down is handed back as is.
					if (reader == null || (reader.isClosed() && !reader.isServerDown())) {
						reader = new LogReader(workspace, logger);
						_instances.put(workspace, reader);
					} else {
						// Reusing a reader redirects its records to this logger, and the earlier
						// logger stops receiving them.
						reader.setLogger(logger);
					}
				}
			}
			return reader;
		}
		//-----------------------------------------------------------------------------
		protected LogReader(IWorkspace workspace, Logger logger) {
			super(workspace);
			setLogger(logger);
		}
		//-----------------------------------------------------------------------------
		protected String[] formatLines(StringSeqHolder lines, LineTypeSeqHolder lineTypes, CarriageControlSeqHolder carriageControls) {
			String messages[] = lines != null ? lines.value : null;
			LineType types[] = lineTypes != null ? lineTypes.value : null;
			CarriageControl cctrls[] = carriageControls != null ? carriageControls.value : null;

			// The three arrays are indexed together and the message count drives the loop, so
			// types and carriage controls must be at least as long.
			int life = messages != null ? messages.length : 0;
			
			Logger logger = getLogger();
			
			for (int i = 0; i < life; i++) {
				com.ralnoro.analytics.cmp.sasio.LineType lineType;
				try {				
					// An unknown line type is reported as an ERROR record, and the line itself is
					// still published as NORMAL.
					lineType = com.ralnoro.analytics.cmp.sasio.LineType.lookup(types[i]);
				} catch (IllegalArgumentException e) {
					logException(e);
					lineType = com.ralnoro.analytics.cmp.sasio.LineType.NORMAL;
				}
				
				com.ralnoro.analytics.cmp.sasio.CarriageControl carrControl;
				try {				
					carrControl = com.ralnoro.analytics.cmp.sasio.CarriageControl.lookup(cctrls[i]);
				} catch (IllegalArgumentException e) {
					logException(e);
					carrControl = com.ralnoro.analytics.cmp.sasio.CarriageControl.NORMAL;
				}

				String message = messages[i];			    			
				LogRecord record = new LogRecord(lineType, carrControl, message);
				record.setLoggerName(logger.getName());
				logger.log(record);		// log to the fan out logger
				// also log to the debug logger
				java.util.logging.Logger log4jlogger = java.util.logging.Logger.getLogger("com.ralnoro.analytics.cmp.debug.saslog");
				if (log4jlogger!=null)    
					log4jlogger.log (record);				
			}
			// The superclass handles the lines after they have been published as records.
			return super.formatLines(lines, lineTypes, carriageControls);
		}
		//========================================================================
		protected Logger getLogger() {
			return _logger;
		}
		protected void setLogger(Logger logger) {
			_logger = logger;
		}
		//========================================================================
		private void logException(Exception e) {
			com.ralnoro.analytics.cmp.sasio.LineType lineType = com.ralnoro.analytics.cmp.sasio.LineType.ERROR;
			com.ralnoro.analytics.cmp.sasio.CarriageControl carrControl = com.ralnoro.analytics.cmp.sasio.CarriageControl.NORMAL;

			String message = e.getMessage();

			LogRecord record = new LogRecord(lineType, carrControl, message);
			Logger logger = getLogger();
			// This goes through the same logger, so the error reaches the same handlers as the
			// lines.
			logger.log(record);
		}
		//========================================================================
		private volatile Logger _logger;
		private static Map _instances = new HashMap();
	}
	//=======================================================================
	private volatile Runnable _runnable = new Runnable() {
		public void run() {
			try {
				Reader reader = null;
				BufferedReader breader = null;

				// The loop ends once _thread no longer refers to this thread, checked only after each
				// readLine returns. The line read is not used here.
				while (_thread == Thread.currentThread()) {
					Reader pointer = getSASLogLineReader();
					// A new BufferedReader wraps the reader only when getSASLogLineReader hands
					// back a different one.
					if (reader != pointer) {
						reader = pointer;
						breader = new BufferedReader(reader);
					}
					breader.readLine();
				}
			} catch (Exception e) {
				// Any exception ends the thread and is reported as a SEVERE record. Clearing
				// _thread lets the next addHandler start a new thread.
				if (e instanceof IOException) {
					log(Level.SEVERE, ResourceManager.getString("CommonErrConnectionError.txt")); //$NON-NLS-1$
				} else {
					log(Level.SEVERE, String.valueOf(e), e);
				}
				synchronized (Logger.this) {
					if (_thread == Thread.currentThread()) {
						_thread = null;
					}
				}
			}
		}
	};
	//=======================================================================
	public static Logger getInstance(IWorkspace workspace) {
		Logger logger = null;
		synchronized(_instances) {
			logger = (Logger)_instances.get(workspace);
			if (logger == null) {
				logger = new Logger(Logger.class.getName(), workspace);
				_instances.put(workspace, logger);
			}
		}
		return logger;
	}
	/**
	 * Protected constructor for a logger associated with the IOM Workspace.
	 *
	 * @param		workspace		the specified IOM {@code IWorkspace}.
	 */
	protected Logger(IWorkspace workspace) {
		this(null, workspace);
	}
	/**
	 * Protected constructor for a logger associated with the IOM Workspace.
	 *
	 * @param		name			the base name of this logger; a unique
	 *							counter is appended to it.
	 * @param		workspace		the specified IOM {@code IWorkspace}.
	 */
	protected Logger(String name, IWorkspace workspace) {
		// A counter suffix makes each name distinct for LogManager. For example, the one-argument
		// constructor yields "null: (3)".
		super(name+": ("+(_count++)+")", null);
		setWorkspace(workspace);
		// ALL lets every record reach the handlers, so any filtering is left to them.
		setLevel(Level.ALL);
		
		LogManager.getLogManager().addLogger(this);
	}

	/**
	 * Retrieve the {@code SASLogLineReader}.
	 *
	 * @return	the {@code Reader}.
	 */
	public SASLogLineReader getSASLogLineReader() {
		// A non-null workspace always makes this logger the target of the shared reader, creating
		// the reader if needed.
		return LogReader.getInstance(_workspace, this);
	}

	/**
	 * Retrieve the {@code IWorkspace} of the {@code SASLogLineReader}.
	 *
	 * @return	the {@code IWorkspace}.
	 */
	public IWorkspace getWorkspace() {
		
		// The workspace comes from the reader, not the field. With a null workspace the reader is
		// null, and this throws NullPointerException.
		return getSASLogLineReader().getWorkspace();
	}

	/**
	 * Set the {@code IWorkspace}.
	 *
	 * @param	workspace		the {@code IWorkspace}.
	 */
	public void setWorkspace(IWorkspace workspace) {
		
		_workspace = workspace;
	}

	/**
	 * Add a {@code Handler} and start the reading
	 * {@code Thread} if it is not running.
	 *
	 * @param	handler		the {@code Handler} to add.
	 * @throws	SecurityException the access is denied.
	 */
	public synchronized void addHandler(Handler handler) throws SecurityException {
		super.addHandler(handler);

		// There is at most one reader thread per logger. As a daemon it does not keep the JVM
		// alive.
		if (_thread == null) {
			_thread = new Thread(_runnable);
			_thread.setDaemon(true);
			_thread.start();
		}
	}
	//=========================================================================================
	/**
	 * Flush (forces the current buffers log lines downstream to the respective handler(s))
	 */
	public void flushLines() {
		SASLogLineReader reader = getSASLogLineReader();
		reader.flushLines();
	}

	/**
	 * Remove a {@code Handler}; the reading {@code Thread}
	 * stops when no {@code Handler} remains.
	 *
	 * @param	handler		the {@code Handler} to remove.
	 * @throws	SecurityException the access is denied.
	 */
	public synchronized void removeHandler(Handler handler) throws SecurityException {
		removeHandlerNoThreadNull(handler);
		Handler handlers[] = getHandlers();
		boolean nullIt = handlers == null || handlers.length == 0;
		// The thread is not interrupted. It exits after its current readLine returns and it sees
		// _thread is null.
		_thread = nullIt ? null : _thread;
	}

	/**
	 * Remove a {@code Handler} without stopping the
	 * reading {@code Thread}.
	 *
	 * @param	handler		the {@code Handler} to remove.
	 * @throws	SecurityException the access is denied.
	 */
	public synchronized void removeHandlerNoThreadNull(Handler handler) throws SecurityException {
		// This lets a caller swap handlers without ending the reading thread.
		super.removeHandler(handler);
	}

	/**
	 * Override the {@code Object.equals(Object)} operation.
	 *
	 * @param	object		the compared {@code Object}.
	 */
	public boolean equals(Object object) {
		// Equality is by name only. Names carry the unique counter, so distinct instances match
		// only if they were given the same name.
		if (object instanceof Logger == false) {
			return false;
		}
		Logger logger = (Logger)object;

		String name = getName();
		String other = logger.getName();

		if (name == other) {
			return true;
		}
		return name != null && name.equals(other);
	}
	//========================================================================
	private volatile IWorkspace _workspace;
	private volatile Thread _thread;
	/**
	 * Guarded by synchronizing on the map itself.
	 */
	private static Map _instances = new HashMap();
	private static int _count = 0;
}

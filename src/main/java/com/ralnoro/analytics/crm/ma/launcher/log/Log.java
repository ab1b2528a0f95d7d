package com.ralnoro.analytics.crm.ma.launcher.log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper class to the Java logger. This class provides a single access point
 * to create and handle the logging mechanism. In order to change the logging
 * mechanism to something else, only this class needs to be alter.
 */
public class Log {
    /**
     * Single shared instance. Handlers are attached to the parent logger, so anything added here
     * affects the whole process.
     */
    private static Log _instance = null;
    private static FileHandler _fileHandler;

    /* We support multiple secondary log files */
    private static HashMap _secondaryFileHanlders = new HashMap();

    /* Static declaration of Log levels */
    public static final Level ERROR = Level.SEVERE;
    public static final Level INFO = Level.INFO;

    /* Private instance fields */
    private Logger _logger;
    SimpleDateFormat _dateFormatter = null;
    // reusable date object. Re-use means less object creation time and less memory.
    // This should never be made non-static unless the object becomes synchronized.
    private final static Date DATE = new Date();
    
    private static boolean _noDevInfo = false;
    private static String _fileSeparator = null;

    /*
	 * Must use getInstance to instantiate. The constructor is internal,
	 * therefore is protected.
     */
    public synchronized static Log getInstance() {
        // Synchronized so that concurrent first calls build only one Log and attach only one
        // primary file handler.
        if (_instance == null) {
            _instance = new Log();
        }

        return _instance;
    }

    /** The launcher log of a session of the given identity (the shared log). */
    public static Log newInstance(com.ralnoro.analytics.crm.security.client.SID sid) {
        return getInstance();
    }

    /**
     * Scratch buffer reused by info(Object[]), which is synchronized for that reason.
     */
    private StringWriter sw = new StringWriter();
    private PrintWriter pw = new PrintWriter(sw);
    
    /**
     * Log constructor.
     */
    protected Log () {
        LogFormatter logFormatter = new LogFormatter();
        // Add a log file destination handler
        _logger = Logger.getLogger(Log.class.getName());

        // ma.launcher.abslogdir wins over ma.launcher.logdir, which is taken relative to
        // user.home. Empty values count as unset. With no directory property and no
        // ma.launcher.log, no file handler is added.
        String fileName = System.getProperty("ma.launcher.log");

        String logDir = System.getProperty("ma.launcher.logdir");
        if (logDir != null && logDir.length() == 0) {
            logDir = null;
        }
        String absLogDir = System.getProperty("ma.launcher.abslogdir");
        if (absLogDir != null && absLogDir.length() == 0) {
            absLogDir = null;
        }
        String fileNameToUse = null;
        String dirToUse = null;
        String userDir = System.getProperty("user.home");
        boolean dirSet = (logDir != null) || (absLogDir != null);
        boolean append = false;
        if (dirSet) {
            if (absLogDir != null) {
                dirToUse = absLogDir;
            } else {
                // Leading separators and dots are stripped, keeping at least one character.
                // Example: "./logs" becomes "logs", giving user.home/logs, and ".." becomes ".".
                while ((logDir.length() > 1) && (logDir.startsWith(Log.getFileSeparator()) || logDir.startsWith("."))) {
                    logDir = logDir.substring(1);
                }

                dirToUse = userDir + Log.getFileSeparator() + logDir;
            }
            // Once a directory is set, a missing file name falls through to the generated name
            // below.
            if (fileName == null) {
                fileName = "";
            }
        } else {
            dirToUse = userDir;
        }
        if (fileName != null) {
            // An empty name yields a new file named <current millis>.log, opened without
            // appending. An explicit name is appended to.
            if (fileName.length() == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(System.currentTimeMillis());
                sb.append(".log");
                fileNameToUse = sb.toString();
                append = false;
            } else {
                append = true;
                fileNameToUse = fileName;
            }
        }
        if ((dirToUse != null) && (fileNameToUse != null)) {
            try {
                File logFile = new File(dirToUse, fileNameToUse);
                // Missing directories are created here. The secondary log methods have no such
                // step.
                logFile.getParentFile().mkdirs(); // create directory
                FileHandler fileHandler =
                        new FileHandler(logFile.getAbsolutePath(), append);
                // On the parent logger it also receives records logged through that parent by
                // other loggers.
                _logger.getParent().addHandler(fileHandler);

                _fileHandler = fileHandler;
            } catch (IOException e) {
                System.err.println("Unable to create log file: " +
                        e.getMessage());
            }
        }
        // Every handler on the parent, including ones not added here, gets the LogFormatter.
        Handler[] handlers = _logger.getParent().getHandlers();
        int len = handlers.length;
        for (int i = 0; i < len; ++i) {
            handlers[i].setFormatter(logFormatter);
        }
    }

    public void addSecondaryLogFile(String name) {
    	addSecondaryLogFile(name,false);
    }

    public void addSecondaryLogPath(String path, boolean append) {
    	// The path is used as given and is the key for closeSecondaryFile. A path already
    	// registered is ignored, append flag included. On IOException nothing is registered and
    	// only stderr is told.
    	if ((path != null) && (!hasSecondaryLogFile(path))) {
    		try {
    			File logFile = new File(path);

    			FileHandler fileHandler =
    					new FileHandler(logFile.getAbsolutePath(), append);
    			_logger.getParent().addHandler(fileHandler);

    			_secondaryFileHanlders.put(path, fileHandler);
    			// Kept only when no main log file is open. dispose closes just this one.
    			if (_fileHandler == null) { _fileHandler = fileHandler; }

    		} catch (IOException e) {
    			System.err.println("Unable to create log file: " +
    					e.getMessage());
    		}

    		// Formatters are reset on all parent handlers even when opening the file failed.
    		Handler[] handlers = _logger.getParent().getHandlers();
    		LogFormatter logFormatter = new LogFormatter();
    		int len = handlers.length;
    		for (int i = 0; i < len; ++i) {
    			handlers[i].setFormatter(logFormatter);

    		}
    	}
    }

    public void addSecondaryLogFile(String name, boolean append) {
        // ".log" is added when absent and spaces become underscores, so "My Run" opens My_Run.log.
        // Unlike the primary log, a relative logdir resolves against user.dir, not user.home, and
        // no directories are created.
        if ((name != null) && (hasSecondaryLogFile(name) == false)) {

            String fileNameToUse = null;
            if (name.endsWith(".log")) {
                fileNameToUse = name;
            } else {
                fileNameToUse = name + ".log";
            }
            fileNameToUse = fileNameToUse.replace(" ", "_");

            String logDir = System.getProperty("ma.launcher.logdir");
            if (logDir != null && logDir.length() == 0) {
                logDir = null;
            }
            String absLogDir = System.getProperty("ma.launcher.abslogdir");
            if (absLogDir != null && absLogDir.length() == 0) {
                absLogDir = null;
            }
            String dirToUse = null;
            String userDir = System.getProperty("user.dir");
            boolean dirSet = (logDir != null) || (absLogDir != null);
            if (dirSet) {
                if (absLogDir != null) {
                    dirToUse = absLogDir;
                } else {
                    while ((logDir.length() > 1) && (logDir.startsWith(Log.getFileSeparator()) || logDir.startsWith("."))) {
                        logDir = logDir.substring(1);
                    }

                    dirToUse = userDir + Log.getFileSeparator() + logDir;
                }
            } else {
                dirToUse = userDir;
            }

            if ((dirToUse != null) && (fileNameToUse != null)) {
                try {
                    File logFile = new File(dirToUse, fileNameToUse);

                    FileHandler fileHandler =
                            new FileHandler(logFile.getAbsolutePath(), append);
                    _logger.getParent().addHandler(fileHandler);

                    // Keyed by the name as passed, not the normalized file name.
                    // closeSecondaryFile must be given the same string.
                    _secondaryFileHanlders.put(name, fileHandler);
                    if (_fileHandler == null) { _fileHandler = fileHandler; }

                } catch (IOException e) {
                    System.err.println("Unable to create log file: " +
                            e.getMessage());
                }
            }

            Handler[] handlers = _logger.getParent().getHandlers();
            LogFormatter logFormatter = new LogFormatter();
            int len = handlers.length;
            for (int i = 0; i < len; ++i) {
                handlers[i].setFormatter(logFormatter);

            }
        }
    }

    // Controls logging level.
    public void setLevel(Level level) {
        // Levels apply to this named logger, while the handlers sit on its parent.
        if (_logger != null) {
            _logger.setLevel(level);
        }
    }

    // Set INFO level of logging.
    public void setVerbose() {
        if (_logger != null) {
            _logger.setLevel(Level.INFO);
        }
    }

    public void setVerbose(boolean verbose) {
        if (verbose) {
            setVerbose();
        } else {
            setSevere();
        }
    }

    // Set ERROR level of logging.
    public void setSevere() {
        if (_logger != null) {
            _logger.setLevel(Level.SEVERE);
        }
    }

    /**
     * Log an error message and exception.
     *
     * @param toLog
     * To log message
     * @param t
     * Throwable
     */
    public void error(Object toLog,
            Throwable t) {
        // A null message is logged as an empty string.
        _logger.log(ERROR, (null == toLog) ? "" : toLog.toString(), t);

    }

    /**
     * Log an error message.
     *
     * @param toLog
     * Object
     */
    public void error(Object toLog) {
        _logger.log(ERROR, toLog.toString());

    }

    /**
     * Log a parameterized error message.
     *
     * @param pattern
     * String
     * @param arg
     * Object
     */
    public void errorPattern(String pattern, Object arg) {
        errorPattern(pattern, new Object[] { arg });

    }

    /**
     * Log a parameterized error message.
     *
     * @param pattern
     * String
     * @param args
     * Object[]
     */

    public void errorPattern(String pattern, Object[] args) {
        _logger.log(ERROR, pattern, args);
    }

    /**
     * Log a message at the specified level
     *
     * @param msg
     * @param level
     */
    public void log(String msg, Level level) {
        _logger.log(level, msg);
    }

    /**
     * Log an information message to the log file
     *
     * @param toLog
     * Object
     */
    public void info(Object toLog) {
        _logger.log(INFO, toLog.toString());
    }

    /*** Log an information message to the log file using a template without data items
     *
     * @param pattern The log message
     */
    public void infoPattern(String pattern) {
        infoPattern(pattern, new Object[0]);
    }

    /*** Log an information message to the log file using a parameterized template
     *
     * @param pattern The log message
     * @param arg The data item to include in the message
     */
    public void infoPattern(String pattern, Object arg) {
        infoPattern(pattern, new Object[] { arg });
    }

    public void infoPattern(String pattern, Object arg1, Object arg2) {
        infoPattern(pattern, new Object[] { arg1, arg2 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3) {
        infoPattern(pattern, new Object[] { arg1, arg2, arg3 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3,
            Object arg4) {
        infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3,
            Object arg4,
            Object arg5) {
        infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3,
            Object arg4,
            Object arg5,
            Object arg6) {
        infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3,
            Object arg4,
            Object arg5,
            Object arg6,
            Object arg7) {
        infoPattern(pattern,
                new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7 });
    }

    public void infoPattern(String pattern,
            Object arg1,
            Object arg2,
            Object arg3,
            Object arg4,
            Object arg5,
            Object arg6,
            Object arg7,
            Object arg8) {
        infoPattern(pattern,
                new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8 });
    }

    /** Log an information message to the log file using a parameterized template
     *
     * @param pattern The log message
     * @param args A collection of data included in the message
     */
    public void infoPattern(String pattern, Object[] args) {
        _logger.log(INFO, pattern, args);
    }

    public synchronized void info(Object[] toLog) {
        sw.getBuffer().setLength(0);
        // Elements are joined with line separators, with none after the last. An empty array logs
        // an empty message.
        int last = toLog.length - 1;
        for (int i = 0; i < toLog.length; i++) {
            if (i == last) {
                pw.print(toLog[i]);
            } else {
                pw.println(toLog[i]);
            }
        }

        info(sw.toString());
    }

    /*
	 * Is used to determine if a level of log messages would actually be logged.
	 *
	 * For example, if there is an intensive or lengthy send of
	 * information to the logger, an optimization can be done by not
	 * allocating the memory or loading file.
     */
    public boolean shouldLogError() {
        return _logger.isLoggable(ERROR);
    }

    public boolean shouldLogInfo() {
        return (_logger.isLoggable(INFO));
    }

    public void dispose() {
        // Closes only the main log file handler, or the first secondary one when there is no
        // main log file. The others stay attached.
        if (_fileHandler != null) {
            try {
                _fileHandler.close();
            } catch (Exception e) {
                // not much else to do, log is being shutdown
            }
        }
    }

    public void throwing(Object object,
            String sourceMethod,
            Throwable thrown,
            String extraInfo) {
        if ((object != null) && (sourceMethod != null) && (thrown != null)) {
            String sourceClass = object.getClass().getName();
            throwing(sourceClass, sourceMethod, thrown, extraInfo);
        }
    }

    public void throwing(String sourceClass,
            String sourceMethod,
            Throwable thrown,
            String extraInfo) {
        if ((_logger != null) && (sourceClass != null) && (sourceMethod !=
                null) && (thrown != null)) {
            // The timestamp goes out at ERROR, but Logger.throwing records at FINER. The exception
            // itself shows only when FINER is enabled.
            recordTimestamp("timestampException.fmt.txt", Log.ERROR);
            _logger.throwing(sourceClass, sourceMethod, thrown);
            if ((extraInfo != null) && (extraInfo.length() > 0)) {
                Object[] args = { extraInfo };
                // Pattern strings such as these are resource bundle keys. LogFormatter attaches
                // its bundle and resolves them.
                _logger.log(Log.ERROR, "extraInfo.fmt.txt", args);
            }
        }
    }

    public void recordTimestamp(String pattern) {
        recordTimestamp(pattern, Log.INFO);
    }

    public void recordTimestamp(String pattern, Level level) {
        Object[] args = { formatNow() };
        recordTimestamp(pattern, args, level);
    }

    public void recordTimestamp(String pattern, Object[] args) {
        recordTimestamp(pattern, args, Log.INFO);
    }

    public void recordTimestamp(String pattern, Object[] args, Level level) {
        // The formatted time becomes argument {0} and the caller's arguments shift up by one, so
        // patterns number them from {1}. Example: args {"a"} are formatted as {time, "a"}.
        Object[] newArgs = new Object[args.length + 1];
        newArgs[0] = formatNow();
        for (int i = 0; i < args.length; i++) {
            newArgs[i + 1] = args[i];
        }

        _logger.log(level, pattern, newArgs);
    }

    public void recordTimestamp(String pattern, String arg) {
        Object[] args = { arg };
        recordTimestamp(pattern, args);
    }

    public void recordTimestamp(String pattern, String arg1, String arg2) {
        Object[] args = { arg1, arg2 };
        recordTimestamp(pattern, args);
    }
    
    public void logNow(){
    	Object[] args = { formatNow() };
        _logger.log(Log.INFO, "{0}", args);
    }

    public void recordTimestampOK() {
    	// Produces the formatted time followed by ": OK".
    	recordTimestamp("{0}: OK");
    }

    private SimpleDateFormat getDateFormatter() {
		if (_dateFormatter == null) {
			String datePattern = "yyyy-MM-dd HH:mm:ss,SSS";
			// Starts from the locale's medium date-time format and then replaces its pattern, so
			// the time prints with milliseconds after a comma, e.g. 12:30:05,042. The cast
			// requires that instance to be a SimpleDateFormat.
			_dateFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
					DateFormat.MEDIUM);
			_dateFormatter.applyPattern(datePattern);
		}
		return _dateFormatter;
    }

    private String formatNow() {
        synchronized (DATE) {
            DATE.setTime(System.currentTimeMillis());
            return getDateFormatter().format(DATE);
        }
    }

    public void xxxrecordTimestampMethodPoint(Object object,
            String method,
            String point) {
        if ((object != null) && (method != null) && (point != null)) {
            String className = object.getClass().getName();
            xxxrecordTimestampMethodPoint(className, method, point);
        }
    }

    public void xxxrecordTimestampMethodPoint(String className,
            String method,
            String point) {
        if ((allowDevInfo()) && (className != null) && (method != null) &&
                (point != null)) {
            int dotPos = className.lastIndexOf(".");
            // Keeps only the simple class name: "a.b.Foo" becomes "Foo". A name with no dot, only
            // a leading dot, or a trailing dot is kept whole.
            if ((dotPos > 0) && (dotPos + 1 < className.length())) {
                className = className.substring(dotPos + 1);
            }

            Object[] args = { className, method, point };
            recordTimestamp("timestampMethodPointLog.fmt.txt", args);

        }
    }

    public void setNoDevInfo(boolean noDevInfo) {
    	_noDevInfo = noDevInfo;
    }

    public boolean isNoDevInfo() {
        return _noDevInfo;
    }

    public boolean allowDevInfo() {
        return !_noDevInfo;
    }

    // Returns file separator for the OS
    protected static String getFileSeparator() {
        if (_fileSeparator == null) {
            // Falls back to a backslash when file.separator is absent. The value is cached after
            // the first call.
            _fileSeparator = System.getProperty("file.separator", "\\");
        }

        return _fileSeparator;
    }

    private Handler getSecondaryFileHandler(String name) {
        Handler handler = null;
        // The map is raw, so the entry is checked with instanceof. An unknown name yields null.
        Object obj = _secondaryFileHanlders.get(name);
        if (obj instanceof Handler) {
            handler = (Handler)obj;
        }
        return handler;
    }

    public boolean hasSecondaryLogFile(String name) {
        return getSecondaryFileHandler(name) != null;
    }

    public void closeSecondaryFile(String name) {
        // Closes, detaches and forgets the handler. A null or unregistered name does nothing.
        if (name != null) {
            Handler handler = getSecondaryFileHandler(name);
            if (handler != null) {
                handler.close();
                _logger.getParent().removeHandler(handler);
                _secondaryFileHanlders.remove(name);
            }
        }
    }



}

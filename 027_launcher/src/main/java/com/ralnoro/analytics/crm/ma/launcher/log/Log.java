/*
 * Wraps java.util.logging behind a lazily created singleton that writes records at SEVERE (ERROR)
 * or INFO through the logger named after this class. The constructor picks a log directory and
 * file name from the system properties ma.launcher.logdir, ma.launcher.abslogdir and
 * ma.launcher.log. It attaches a FileHandler to the logger's parent and puts a LogFormatter on
 * every parent handler. addSecondaryLogFile repeats the directory choice for extra named files
 * kept in a static map. The handler fields, the dev-info flag and the shared Date are static, so
 * every instance sees them, and the timestamp methods pass the current time as argument {0} of a
 * pattern.
 */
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

public class Log {    
   
    private static Log _instance;
    /**
     * Handler that dispose closes: the main log file if the constructor opened one, otherwise the
     * first secondary file opened afterwards.
     */
    private static FileHandler _fileHandler;
    /**
     * Maps the logical name given to addSecondaryLogFile, before the ".log" and underscore
     * changes, to its FileHandler; it is raw-typed, so lookups check the value's type.
     */
    private static HashMap _secondaryFileHanlders = new HashMap();
    
    public static final Level ERROR = Level.SEVERE;
    public static final Level INFO = Level.INFO;
    SimpleDateFormat _dateFormatter = null;
    /**
     * One Date reused for every timestamp; formatNow locks on it so that setting its time and
     * formatting it happen together.
     */
    private static final Date DATE = new Date();
    
    /**
     * Static, so setNoDevInfo on any instance switches the xxx method-point output on or off for
     * all of them.
     */
    private static boolean _noDevInfo = false;
    /**
     * Cached on the first getFileSeparator call.
     */
    private static String _fileSeparator = null;
    
    
    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance and
     * attach a second set of file handlers.
     */
    public static synchronized Log getInstance() {
        if (_instance == null) {
            _instance = new Log();
        }
        return _instance;
    }

    /**
     * Buffer reused by info(Object[]), which is synchronized because every call shares this
     * buffer.
     */
    private StringWriter sw = new StringWriter();
    private PrintWriter pw = new PrintWriter(sw);
    
    private Logger _logger;   
    
    /**
     * Directory rules: ma.launcher.abslogdir wins, otherwise ma.launcher.logdir is taken under
     * user.dir, otherwise user.dir itself is used; an empty property value counts as unset.
     */
    protected Log (){
        LogFormatter logFormatter = new LogFormatter();
        _logger = Logger.getLogger( Log.class.getName());          
        String fileName   = System.getProperty("ma.launcher.log");
        String  logDir     = System.getProperty("ma.launcher.logdir");
        if (logDir != null && logDir.length() == 0) {
            logDir = null;
        }
        String  absLogDir     = System.getProperty("ma.launcher.abslogdir");
        if (absLogDir != null && absLogDir.length() == 0) {
            absLogDir = null;
        }
        String fileNameToUse = null;
        String dirToUse = null;
        String userDir = System.getProperty("user.dir");
        // When a directory is set but no file name is given, the name becomes "" below, so a
        // timestamped file is still created.
        boolean dirSet = (logDir != null || absLogDir != null);
        boolean append = false;
        if (dirSet) {
            if (absLogDir != null) {
                dirToUse = absLogDir;
            } else {
                // strip leading separators and dots so the directory is taken relative to user.dir
                while (logDir.length() > 1 && (logDir.startsWith(Log.getFileSeparator()) || logDir.startsWith("."))) {
                    logDir = logDir.substring(1);
                }
                // Example: logdir "./logs" with user.dir "/app" loses "." and then "/", giving
                // "/app/logs"; the length > 1 guard keeps a last single character, so logdir "."
                // stays "." and gives "/app/.".
                dirToUse = userDir +  Log.getFileSeparator() + logDir;
            }
            if (fileName == null) {
                fileName = "";
            }
        } else {
            dirToUse = userDir;
        }
        // If neither a directory property nor ma.launcher.log is set, fileNameToUse stays null and
        // no file handler is added; records then reach only the handlers the parent already has.
        if (fileName != null) {
            if (fileName.length() == 0) {
                //  If log file name specified but empty then create a file
                //  named with current time in milliseconds.  Truncate it if 
                //  it already exists.
                StringBuffer sb = new StringBuffer();
                sb.append(System.currentTimeMillis());
                sb.append(".log");
                fileNameToUse = sb.toString();
                append = false;
            } else {
                //  If log file name specified then append to the file
                append = true;
                fileNameToUse = fileName;
            }
        } 

        if (dirToUse != null && fileNameToUse != null) {
            try {
                File f = new File(dirToUse, fileNameToUse);
                // append is true only for a named file, which keeps its earlier contents; the
                // timestamped file is opened with append false.
                FileHandler fh = new FileHandler(f.getAbsolutePath(), append);
                // Attached to the parent rather than to _logger; records from _logger reach it
                // because a Logger passes records on to its parent's handlers by default.
                _logger.getParent().addHandler(fh); 
                _fileHandler = fh;
            } catch (IOException io) {
                // A failed open is reported on stderr and construction goes on, leaving
                // _fileHandler null.
                System.err.println("Unable to create log file: " + io.getMessage());
            }
        }
        // Sets the formatter on every parent handler, including any console handler already there,
        // and not only on the new file.
        Handler[] handlers = _logger.getParent().getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].setFormatter(logFormatter);
        }
    }
    
    /**
     * Set up secondary log file.
     * @param name logical name of the log file, typically a process or feature name.
     * The file name is the name with ".log" appended unless it already ends with ".log",
     * with spaces replaced by underscores.  The directory of the file is the same directory for the main
     * log file ("ma.launcher.logdir" or "ma.launcher.abslogdir").
     */
    public void addSecondaryLogFile(String name) {
        // Defaults to truncating an existing file.
        addSecondaryLogFile(name, false);
    }
        
    /**
     * Set up secondary log file.
     * @param name logical name of the log file, typically a process or feature name.
     * The file name is the name with ".log" appended unless it already ends with ".log",
     * with spaces replaced by underscores.  The directory of the file is the same directory for the main
     * log file ("ma.launcher.logdir" or "ma.launcher.abslogdir").
     * @param append whether to append to the file or to truncate
     */
    public void addSecondaryLogFile(String name, boolean append) {
        // A null name does nothing, and a name already in the map is ignored, so the same file is
        // not opened twice.
        if (name != null) {
            if (!hasSecondaryLogFile(name)) {
                String fileNameToUse = null;
                if (name.endsWith(".log")) {
                    fileNameToUse = name;
                } else {
                    fileNameToUse = name + ".log";
                }
                // Example: "Nightly Run" becomes "Nightly_Run.log", while the map key stays
                // "Nightly Run".
                fileNameToUse = fileNameToUse.replace(" ", "_");
                // Same directory rules as the constructor, but no file-name property is read here.
                String  logDir     = System.getProperty("ma.launcher.logdir");
                if (logDir != null && logDir.length() == 0) {
                    logDir = null;
                }
                String  absLogDir     = System.getProperty("ma.launcher.abslogdir");
                if (absLogDir != null && absLogDir.length() == 0) {
                    absLogDir = null;
                }
                String dirToUse = null;
                String userDir = System.getProperty("user.dir");
                boolean dirSet = (logDir != null || absLogDir != null);
                if (dirSet) {
                    if (absLogDir != null) {
                        dirToUse = absLogDir;
                    } else {
                        // strip leading separators and dots so the directory is taken relative to user.dir
                        while (logDir.length() > 1 && (logDir.startsWith(Log.getFileSeparator()) || logDir.startsWith("."))) {
                            logDir = logDir.substring(1);
                        }
                        dirToUse = userDir +  Log.getFileSeparator() + logDir;
                    }
                } else {
                    dirToUse = userDir;
                }

                if (dirToUse != null && fileNameToUse != null) {
                    try {
                        File f = new File(dirToUse, fileNameToUse);
                        FileHandler fh = new FileHandler(f.getAbsolutePath(), append);
                        _logger.getParent().addHandler(fh);
                        _secondaryFileHanlders.put(name, fh);
                        // Lets dispose close this file when the constructor opened no main file.
                        if (_fileHandler == null) { _fileHandler = fh; }
                    } catch (IOException io) {
                        System.err.println("Unable to create log file: " + io.getMessage());
                    }
                }
                // A new LogFormatter replaces the formatter on every parent handler, the main
                // file's included.
                Handler[] handlers = _logger.getParent().getHandlers();
                LogFormatter logFormatter = new LogFormatter();
                for (int i = 0; i < handlers.length; i++) {
                    handlers[i].setFormatter(logFormatter);
                }
            }
        }
    }
    

    public void setLevel(Level level) {
        if (_logger != null) {
            _logger.setLevel(level);
        }
    }
    
    /**
     * INFO lets both info and error output through, while setSevere limits output to errors.
     */
    public void setVerbose() {
        if (_logger != null) {
            _logger.setLevel(Log.INFO);
        }
    }

    public void setVerbose(boolean verbose) {
        if (verbose) {
            setVerbose();
        } else {
            setSevere();
        }
    }
    
    public void setSevere() {
        if (_logger != null) {
            _logger.setLevel(ERROR);
        }
    }
    
    /**
     * toLog must not be null, since toString is called on it.
     */
    public void error(Object toLog, Throwable t) {
        _logger.log(ERROR, toLog.toString(), t);
    }

    public void error(Object toLog) {
        _logger.log(ERROR, toLog.toString());
    }
    
    /**
     * The pattern and arguments are stored on the record unformatted; how they are rendered is
     * left to the handlers' formatter.
     */
    public void errorPattern(String pattern, Object arg) {
        errorPattern(pattern, new Object[]{arg});
    }
    
    public void errorPattern(String pattern, Object arg[]) {
        _logger.log(ERROR, pattern, arg);
    }
    
    public void log (String msg, Level level) {
        _logger.log(level, msg);
    }
    
    public void info(Object toLog) {
        _logger.log(INFO, toLog.toString());
    }
    
    public void infoPattern(String pattern, Object arg) {
        infoPattern(pattern, new Object[]{arg});
    }
    
    public void infoPattern(String pattern, Object arg1, Object arg2) {
        infoPattern(pattern, new Object[]{arg1, arg2});
    }
            
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3});
    }
        
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3, Object arg4) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3, arg4});
    }
            
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3, arg4, arg5});
    }
            
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3, arg4, arg5, arg6});
    }
            
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7});
    }
    
    public void infoPattern(String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
        infoPattern(pattern, new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8});
    }
    
    public void infoPattern(String pattern, Object arg[]) {
        _logger.log(INFO, pattern, arg);
    }
    
    /**
     * Joins the elements with line breaks and no trailing one, so {"a","b"} logs "a", a line
     * break, then "b"; the buffer is cleared first because it still holds the previous call's
     * text.
     */
    public synchronized void info( Object[] toLog) {
        sw.getBuffer().setLength(0);
        int last = toLog.length-1;
        for ( int i = 0 ; i < toLog.length ; i++ ) {
            if ( i == last )
                pw.print(toLog[i]);
            else
                pw.println(toLog[i]);
        }        
        info(sw.toString());        
    }    
    
    /**
     * isLoggable checks only the logger's level, not handler levels or filters.
     */
    public boolean shouldLogError() {
    	return _logger.isLoggable(ERROR);
    }
    
    public boolean shouldLogInfo() {
    	return _logger.isLoggable(INFO);
    }

    /**
     * Closes only the handler held in _fileHandler and ignores any error from close; other
     * secondary files are closed through closeSecondaryFile.
     */
    public void dispose() {
        if (_fileHandler != null) {
            try {
                _fileHandler.close();
            } catch (Exception ex) {}
        }
    }
    
    public void throwing(Object object, String sourceMethod, Throwable thrown,
            String extraInfo) {
        // A null object, method or throwable skips logging; the class name comes from the object's
        // runtime class.
        if (object != null && sourceMethod != null && thrown != null) {
            String sourceClass = object.getClass().getName();
            throwing (sourceClass, sourceMethod, thrown, extraInfo);
        }
    }

    public void throwing(String sourceClass, String sourceMethod, Throwable thrown,
            String extraInfo) {
        if (_logger != null && sourceClass != null && sourceMethod != null 
                                && thrown != null) {
            // The timestamp line is logged at ERROR before the exception record.
            recordTimestamp("timestampException.fmt.txt", ERROR);
            // Logger.throwing records at FINER, so this entry appears only when the logger's level
            // admits FINER, unlike the ERROR lines around it.
            _logger.throwing(sourceClass, sourceMethod, thrown);
            if (extraInfo != null && extraInfo.length() > 0) {
                Object[] args = new Object[] {extraInfo};
                // The extraInfo text is passed as argument {0} of its pattern.
                _logger.log(ERROR, "extraInfo.fmt.txt", args);
            }
        }
    }

    public void recordTimestamp(String pattern) {
        recordTimestamp(pattern, INFO);
    }
        
    public void recordTimestamp(String pattern, Level level) {
        Object[] args = new Object[] {formatNow()};
        recordTimestamp(pattern, args, level);
    }
    
    public void recordTimestamp(String pattern, Object[] args) {
        recordTimestamp(pattern, args, INFO);
    }
    
    /**
     * Shifts the caller's arguments up by one so that the timestamp is always {0}: args {"x"}
     * become {now, "x"}, and the pattern refers to "x" as {1}.
     */
    public void recordTimestamp(String pattern, Object[] args, Level level) {
        Object[] newArgs = new Object[args.length+1];
        newArgs[0] = formatNow();
        for (int i = 0; i < args.length; i++) {
            newArgs[i+1] = args[i];
        }
        _logger.log(level, pattern, newArgs);
    }
    
    public void recordTimestamp(String pattern, String arg) {
        Object[] args = new Object[] {arg};
        recordTimestamp(pattern, args);
    }
    
    public void recordTimestamp(String pattern, String arg1, String arg2) {
        Object[] args = new Object[] {arg1, arg2};
        recordTimestamp(pattern, args);
    }
    
    /**
     * Logs only the formatted current time, at INFO.
     */
    public void logNow() {
        Object[] args = new Object[] {formatNow()};
        _logger.log(INFO, "{0}", args);
    }
    
    public void recordTimestampOK() {
        // Here {0} is the timestamp that recordTimestamp adds.
        recordTimestamp("{0}: OK");
    }
    
    /**
     * Built lazily for each instance; the MEDIUM date-time instance uses the default locale, which
     * sets the month name for MMM, and applyPattern then replaces its layout, with hh giving hours
     * 01 to 12.
     */
    private SimpleDateFormat getDateFormatter() {
        if (_dateFormatter == null) {
            String datePattern = "dd:MMM:yyyy @ hh:mm:ss:SSS";
            _dateFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            _dateFormatter.applyPattern(datePattern);
        }
        
        return _dateFormatter;
    }
    
    private String formatNow() {
        // SimpleDateFormat keeps internal state while formatting, so holding the DATE lock
        // serializes use of the formatter as well as of the shared Date.
        synchronized (DATE) {
            DATE.setTime( System.currentTimeMillis() );
            return getDateFormatter().format(DATE);
        }
    }
    
    // TEMPORARY DEVELOPMENT LOGGING METHOD
    public void xxxrecordTimestampMethodPoint(Object object, 
                        String method, String point) {
        // Any null argument skips the output; otherwise the object's runtime class name is passed
        // on.
        if (object != null && method != null && point != null) {
            String className = object.getClass().getName();
            xxxrecordTimestampMethodPoint(className, method, point);
        }
    }
    
    // TEMPORARY DEVELOPMENT LOGGING METHOD
    public void xxxrecordTimestampMethodPoint(String className, 
                            String method, String point) {
        // Produces output only while allowDevInfo returns true.
        if (allowDevInfo() && className != null && method != null && 
                                                            point != null) {
            // Keeps the simple class name, so "a.b.Foo" becomes "Foo"; a name with no dot, with
            // its only dot first, or ending in a dot is left whole.
            int dotPos = className.lastIndexOf(".");
            if (dotPos > 0 && dotPos+1 < className.length()) {
                className = className.substring(dotPos+1);
            }
            Object[] args = new Object[] {className, method, point};
            // Recorded at INFO with the timestamp as {0} and the class, method and point as {1} to
            // {3}.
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
    
    protected static String getFileSeparator() {
        if (_fileSeparator == null) {
            // Falls back to a backslash only when the property is missing.
            _fileSeparator = System.getProperty("file.separator", "\\");
        }
        return _fileSeparator;
    }
    
    /**
     * Returns null for names not in the map, including a null name.
     */
    private Handler getSecondaryFileHandler(String name) {
        Handler handler = null;
        Object obj = _secondaryFileHanlders.get(name);
        if (obj instanceof Handler) {
            handler = (Handler)obj;
        }
        
        return handler;
    }
    
    public boolean hasSecondaryLogFile(String name) {
        return (getSecondaryFileHandler(name) != null);
    }
    
    /**
     * Closes the file before detaching its handler from the parent logger.
     */
    public void closeSecondaryFile(String name) {
        if (name != null) {
            Handler handler = getSecondaryFileHandler(name);
            if (handler != null) {
                handler.close();
                _logger.getParent().removeHandler(handler);
            }
        }
    }
    
}

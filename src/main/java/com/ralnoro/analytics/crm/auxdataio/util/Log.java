package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggerRepository;

/**
 * Wraps one shared log4j Logger. A message is emitted when its level is at least the current
 * level, and levels run from LEVEL_ALL (0) up to LEVEL_OFF (7). The level, the logger, the
 * once-only message set and the delete list are static and shared by every instance. Only the
 * enabled flag, the console flag and the status are per instance.
 */
public class Log {
	
	private static HashMap<String, Boolean> _loggedMessages = null;

	private static List<String> _deleteOnExit = new ArrayList<String>();
	private Boolean _SASConsoleAppenderOK = null;
	private static final String DEFAULT_UNUSED_LOG_FILE_NAME = "Auxdataio.log";
	
	public static final int LEVEL_SEVERE = 6;
	public static final int LEVEL_WARNING = 5;
	public static final int LEVEL_INFO = 4;
	public static final int LEVEL_CONFIG = 3;
	public static final int LEVEL_FINE = 2;
	public static final int LEVEL_FINEST = 1;
	public static final int LEVEL_OFF = 7;
	public static final int LEVEL_ALL = 0;

	private HashMap<Integer, Level> _levelsMap = null;
	
	/**
	 * -1 lies outside 0 to 7, so validateLoggingLevel(String) can tell an unmatched string from
	 * any real level.
	 */
	private static final int LEVEL_BAD = -1;
	public static final String LEVEL_SEVERE_STRING = "LEVEL_SEVERE";
	public static final String LEVEL_WARNING_STRING = "LEVEL_WARNING";
	public static final String LEVEL_INFO_STRING = "LEVEL_INFO";
	public static final String LEVEL_CONFIG_STRING = "LEVEL_CONFIG";
	public static final String LEVEL_FINE_STRING = "LEVEL_FINE";
	public static final String LEVEL_FINEST_STRING = "LEVEL_FINEST";
	public static final String LEVEL_OFF_STRING = "LEVEL_OFF";
	public static final String LEVEL_ALL_STRING = "LEVEL_ALL";

    private static final String DEFAULT_PROPERTIES_FILE = "Auxdataio.properties";
    
	/**
	 * The property in Auxdataio.properties giving a fallback logging path.
	 */
	private static final String FALL_BACK_LOGGING_PATH_PROPERTY = "fallback.logging.path";


	private static final String FALL_BACK_LOGGING_PATH = "/MALogs/IntegrationUtilities/Auxdataio.log";
	
	/**
	 * If all is going well and there were no problems this is what getLoggingStatus() returns
	 */
	public static final int LOGGING_OK = 0;
	
	/**
	 * getLoggingStatus() returns this if it was not possible to create
	 * a unique log file name.
	 */
	public static final int LOGGING_FAILED_CREATE_FILE_NAME = -3;
	public static final int LOGGING_FAILED_NULL_LOG = -6;
	public static final int LOGGING_NOT_ENABLED = -7;
	//Used when setting up logging found a problem that just implies that file logging did not work but
	//console logging probably did. Use canUseLogging() to see if the generated problem is this recoverable one.
	public static final int LOGGING_FAILED_BUT_CARRY_ON = -8;

	private int _loggingStatus = LOGGING_OK;
	private String _loggingStatusMessage = null;
	private static int _lastLoggingStatus = LOGGING_OK;
	private static String _lastLoggingStatusMessage = null;

	private static volatile Properties pFile = null;
	private static boolean _propertiesFileFound = false;
	private boolean bLogging = false; 
	private static int iLevel = LEVEL_ALL;
	private static boolean _setInitialLogginLevelRun = false;
	private static boolean _setUpRun = false;
	private static String _strUser = null;
	private static String _strTitle = null;
	private static boolean _toConsole = false;
	private static Class _clientClass = null;
	private static Logger _logger = null;
	private static final String LOG_NAME_FOR_FILE = "SASFileAppender";
	private static final String LOG_NAME_FOR_FALLBACK_FILE = "SASFallbackAppender";
	private final String MAYBE_NO_PERMISSIONS = "You may not have directory and file create permissions for the path.";
	
	private boolean _primaryLog4jFileAppenderFound = true;
	private boolean _fallbackLog4jFileAppenderFound = true;
	private boolean _auxdataioPropsFallbackDefFound = true;
	private boolean _auxdataioPropsFallbackActuallyAvailable = false;
	private String _finalLoggingPath = null;
	private boolean logToConsole = false;
	private static String _systemFileSeparator = null;
	private boolean _loggingDirectoryNotAvailable = false;
	private static boolean _validLog4jPropertiesFileNotFound = false;
	private boolean _Log4jFileAppendersNotFound = false;
	private List <String> _introMessages = new ArrayList <String>();
	
	/**
	 * Builds a disabled instance without any setup, used to reach instance helpers such as
	 * getAllLogWriterAppenders.
	 */
	protected Log() {
		enable(false);
	}
	public Log(Object client, String strUser, String strTitle) throws ApplicationException {
		setClientClass(client);
		setUp(strUser, strTitle, true);
	}
	
	/**
	 * Accepts either a Class or an instance, and null means Log.class. Only the class seen at the
	 * first getLogger() call names the shared Logger, but getLogFileBaseName reads the current
	 * value.
	 */
	private static void setClientClass(Object client) {
		if (client == null) {
			client = Log.class;
		}
		if (client instanceof Class) {
			_clientClass = (Class) client;
		} else {
			_clientClass = client.getClass();
		}
	}

	private static Class getClientClass() {
		if (_clientClass == null) {
			setClientClass(null);
		}
		return _clientClass;
	}
	
	private Log(boolean toConsole, String strUser, String strTitle) throws ApplicationException {
		setUp(strUser, strTitle, toConsole);
	}
	
	/**
	 * client must not be null. A failed setup yields null, so callers must check the result or
	 * pass it to getLoggingStatus(Log).
	 */
	public static Log newInstance(Object client, boolean toConsole) {
		Log log = null;
		try {
			String userName = getUserName(null);
			log = new Log(toConsole, userName, client.getClass().getName());
		} catch (ApplicationException ae) {
			//Just return a null log.
			System.err.println("Failed to make log for client <" + client + ">");
		}
		return log;
	}
	
	public static Log newInstance(Object client) {
		return newInstance(client, true);
	}

	/**
	 * Generates a time stamped log file name.
	 * @param dir directory for the file. If there is none this value can be null.
	 * @param base core of the name
	 * @param extension final extension
	 * @param previousAttempts number of previous attempts to create a free file name.
	 * @return <base>_<time><_previousAttempts>.<extension>, prefixed by the directory if given.
	 * Any previousAttempts is only added, with the preceding _, if it is greater
	 * than zero.
	 */
	private String generateLogFileName(String dir, String base, String extension, int previousAttempts) {
	    // The result is base_time[_n].extension, optionally under dir. For example, dir /logs/bob,
	    // base Foo, extension log and 2 earlier attempts give
	    // /logs/bob/Foo_<yyyyMMdd_HHmmssSSS>_2.log. With 0 attempts the _2 is left out.
	    String fileName = null;
	    String separator = "_";
	    
	    //The date format can be overridden by the property log.filename.date.format in Auxdataio.properties.
	    String defaultFormatString = "yyyyMMdd" + separator + "HHmmssSSS";
	    String formatString = getLogProperty("log.filename.date.format", defaultFormatString);
	    // An invalid pattern in log.filename.date.format makes the SimpleDateFormat constructor
	    // throw IllegalArgumentException.
	    SimpleDateFormat format = new SimpleDateFormat(formatString);
	    String timeString = format.format(new Date());
	    String previousAttemptsString = "";
	    if (previousAttempts > 0) {
	    	previousAttemptsString = separator + previousAttempts;
	    }
	    fileName = base + separator + timeString + previousAttemptsString + "." + extension;
		if (dir != null) {
			String fileSeparator = getSystemFileSeparator();
			fileName = dir + fileSeparator + fileName;
		}
		return fileName;
	}
	

	
	
	private synchronized boolean setUp(String strUser, String strTitle, boolean toConsole) throws ApplicationException {
		boolean ok = false;
		
		boolean loggingEnabled = false;
		setInitialLoggingLevel();
		// With logging off, setUpLogging does no file work. The arguments are kept so setLevel can
		// run setUp later once the level leaves LEVEL_OFF.
		if (getLevel() == LEVEL_OFF) {
			_strUser = strUser;
			_strTitle = strTitle;
			_toConsole = toConsole;
		}
		setLogToConsole(toConsole);
		loggingEnabled = setUpLogging(strUser, strTitle);
		ok = loggingEnabled;
		return ok;
	}

	private static Logger getLogger() {
		if (_logger == null) {
			PrintStream err = null;
			PrintStream out = null;	
			boolean consoleOff = false;
			//The following tries and ensures then there is no console output generated inadvertently trying to configure log4j
			//before causing the Logger to come into existence.
			try {
				err = System.err;
				out = System.out;

				try {
					NullPrintStream nullPrintStream = new NullPrintStream();
					System.setErr(nullPrintStream);
					System.setOut(nullPrintStream);
					consoleOff = true;
				} catch (Exception e) {
					//Carry on.
				}
				// _logger is assigned here, before the finally block calls setConsoleAppender.
				// That call builds a Log which reaches getLogger() again, and with _logger already
				// set it returns at once instead of re-entering this block.
				_logger = Logger.getLogger(getClientClass());
			} catch (Exception e) {
				//Do Nothing.
			} finally {
				if (consoleOff) {
					if (err != null) {
						try {
							System.setErr(err);
						} catch (Exception e) {
							//Do nothing - there is no hope anyhow if this fails.
						}
					}
					if (out != null) {
						try {
						    System.setOut(out);
						} catch (Exception e) {
							//Do nothing - there is no hope anyhow if this fails.
						}
						// ConsoleAppenders configured while System.out was swapped out hold the
						// null stream. They are rebound to the real out, which must first be
						// restored above.
						try {
						    setConsoleAppender(out);
						} catch (Exception e) {
							//Do nothing - there is no hope anyhow if this fails.
						}
					}
				}
			}
			// getCurrentCategories lists the loggers that exist, and the one just created counts
			// as one of them. More than one is taken to mean a log4j configuration defined others,
			// which clears _validLog4jPropertiesFileNotFound.
			if (_logger != null) {
				_validLog4jPropertiesFileNotFound = true;
				LoggerRepository lr = _logger.getLoggerRepository();
				List<Object> elements = new ArrayList<Object>();
				if (lr != null) {
					Enumeration categories = lr.getCurrentCategories();
					if (categories != null) {
						while (categories.hasMoreElements()) {
							Object element = categories.nextElement();
							elements.add(element);
						}
					}
				}
				if (elements.size() > 1) {
				    _validLog4jPropertiesFileNotFound = false;
				}
			}
		}
		return _logger;
	}
	
	/**
	 * Only the first path found is added to the static _deleteOnExit list,
	 * which cleanUpOnExit() later tries to delete.
	 */	
	private static boolean _getLogFilePathAddFilePathToDeleteCalled = false;
	/**
	 * The static flag means only the first primary path found in the JVM is recorded for deletion
	 * on exit.
	 */
	private String getLogFilePath() {
		String logFilePath = getLogFilePath(LOG_NAME_FOR_FILE);
		if (logFilePath != null && !_getLogFilePathAddFilePathToDeleteCalled) {
			addFilePathToDeleteOnExit(logFilePath);
			_getLogFilePathAddFilePathToDeleteCalled = true;
		}
		return logFilePath;
	}

	/**
	 * Only the first path found is added to the static _deleteOnExit list,
	 * which cleanUpOnExit() later tries to delete.
	 */	
	private static boolean _getFallbackFilePathAddFilePathToDeleteCalled = false;
	private String getFallbackLogPath() {
		String fallbackPath = getLogFilePath(LOG_NAME_FOR_FALLBACK_FILE);
		if (fallbackPath != null && !_getFallbackFilePathAddFilePathToDeleteCalled) {
			addFilePathToDeleteOnExit(fallbackPath);
			_getFallbackFilePathAddFilePathToDeleteCalled = true;
		}
		return fallbackPath;
	}
	
	/**
	 * @param logName one of LOG_NAME_FOR_FILE or LOG_NAME_FOR_FALLBACK_FILE  
	 * @return the path that would be used for a named FileAppender to log to. This does not say
	 * if that location is ok or not - this is just what is found.
	 */
	private String getLogFilePath(String logName) {
		String logFilePath = null;
		List<WriterAppender> appenders = getAllLogWriterAppenders();
		for (WriterAppender appender : appenders) {
			if (logName.equals(appender.getName())) {
				if (appender instanceof FileAppender) {
					logFilePath = ((FileAppender) appender).getFile();
				}
			}
		}
        if (logFilePath != null) {
        	logFilePath = cleanFilePathToAuxdataioLog(logFilePath);
        }
		return logFilePath;
	}
	
	/**
	 * @param logName Name of a log like one like LOG_NAME_FOR_FALLBACK_FILE which may or may not exist
	 * @return The writer appender if there is one.
	 */
	private WriterAppender getLogWriterAppender(String logName) {
		WriterAppender appender = null;
		if (logName != null) {
			List<WriterAppender> appenders = getAllLogWriterAppenders();
			for (WriterAppender thisAppender : appenders) {
				if (logName.equals(thisAppender.getName())) {
					appender = thisAppender;
					break;
				}
			}
		}
		// Only the primary name is recreated when missing, and recoverFileAppenderForLoggingToFile
		// does that at most once per JVM.
		if (appender == null) {
			//Try and recover.
			if (logName.equals(LOG_NAME_FOR_FILE)) {
				appender = recoverFileAppenderForLoggingToFile(null);
			}
		}
		return appender;
	}
	
	private static boolean recoverFileAppenderForLoggingToFileHasRun = false;
	/**
	 * Creates a RollingFileAppender named SASFileAppender and adds it to the root logger.
	 * This is only attempted once.
	 * @param filePath The location of the file to log to. This can be null.
	 * @return the new appender, or null if it was not created.
	 */
	private WriterAppender recoverFileAppenderForLoggingToFile(String filePath) {
		FileAppender appender = null;
		if (!recoverFileAppenderForLoggingToFileHasRun) {
			try {
				FileAppender appender1 = new RollingFileAppender();
				appender1.setName(LOG_NAME_FOR_FILE);
				if (filePath != null) {
					appender1.setFile(filePath);
				}
				Level tempLevel = getLog4jLevel(LEVEL_SEVERE);
				// getLog4jLevel returns Level.DEBUG for any input, so the threshold is DEBUG.
				// Filtering by severity happens against iLevel in log().
				appender1.setThreshold(tempLevel);
				appender1.setAppend(true);
				appender1.setLayout(new PatternLayout("%m%n"));
				appender1.activateOptions();
				Logger root = Logger.getRootLogger();
				root.addAppender(appender1);
				//I assume that the appender is of a type that extends from class WriterAppender as
				//that is the way it was going to be retrieved when scanning for appenders.
				if (appender1 instanceof WriterAppender) {
					appender = appender1;
				}
			} catch (Exception e) {
				//There is nothing to do as we are attempting to recover 
			}
			recoverFileAppenderForLoggingToFileHasRun = true;
		}

		return (WriterAppender) appender;
	}
	
	private static WriterAppender setConsoleAppender(PrintStream stream) {
		WriterAppender consoleAppender = null;
		Log runner = new Log(); 
		List<WriterAppender> appenders = runner.getAllLogWriterAppenders();
		for (WriterAppender appender : appenders) {
			if (appender instanceof ConsoleAppender) {
				ConsoleAppender ca = (ConsoleAppender) appender;
				Writer writer = new PrintWriter(stream);
				ca.setWriter(writer);
			}
		}
		return consoleAppender;
	}

	private List<WriterAppender> getAllLogWriterAppenders() {
		Logger logger = getLogger();
		List<WriterAppender> appenders = getAllLogWriterAppenders(logger, null);
		// Side effect: records whether any writer appenders exist at all, for later intro
		// messages.
		_Log4jFileAppendersNotFound = appenders == null || appenders.size() == 0;
		return appenders;
	}
	
	/**
	 * @param logger
	 * @param listSoFar this will either be null if this is the first bunch retrieved  
	 * from the first and lowest level Logger or now a previous set of appenders 
	 * gathered from a lower level Logger
	 * @return a combined list of appenders
	 */
	private List<WriterAppender> getAllLogWriterAppenders(Logger logger, List<WriterAppender> listSoFar) {
		List<WriterAppender> finalList = new ArrayList();
		if (listSoFar != null) {
			finalList.addAll(listSoFar);
		}
		if (logger != null) {
			Enumeration enumeration =  logger.getAllAppenders();
			if (enumeration != null) {
				while (enumeration.hasMoreElements()) {
					Object next = enumeration.nextElement();
					if (next instanceof WriterAppender) {
						//Make sure that no two logs the have different logger names point to the same appender leading to
						//duplication in the log messages.
						WriterAppender appender = (WriterAppender) next;
						if (!finalList.contains(appender)) {
							finalList.add((WriterAppender) next);
						}
					}
				}
			}
			Logger parent = null;
			Logger rootLogger = Logger.getRootLogger();
			if (!logger.equals(rootLogger)) {
				try {
					parent = (Logger) logger.getParent();
				} catch (Exception e) {
					//Do nothing - it is better to do less than fail here.
				}
			}
			if (parent != null) {
				finalList = getAllLogWriterAppenders(parent, finalList);
			}
		}
		return finalList;
	}
	
	/**
	 * Warning although this method is coded up so strUser and strTitle can be changed
	 * after this call, for subsequent logging this is not necessarily fully the case. 
	 * @param strUser
	 * @param strTitle
	 * @throws ApplicationException
	 */
	private synchronized boolean setUpLogging(String strUser, String strTitle) throws ApplicationException {
		boolean ok = false;
		// A null or blank title only records LOGGING_FAILED_BUT_CARRY_ON, and file setup continues
		// regardless. ok is true even when an exception occurs, because console logging may still
		// work.
		if (getLevel() != Log.LEVEL_OFF) {
			if (strTitle == null) {
				setLoggingStatus(LOGGING_FAILED_BUT_CARRY_ON);
				String msg = AuxdataioResources.getResource("Log.failedNullLogName.txt", "Logging failed because a null log name was used");
				setLoggingStatusMessage(msg);
				_introMessages.add(msg);
			}
			else if (strTitle.trim().length() == 0) {
				setLoggingStatus(LOGGING_FAILED_BUT_CARRY_ON);
				String msg = AuxdataioResources.getResource("Log.failedEmptyLogName.txt", "Logging failed because an empty log name was used");
				setLoggingStatusMessage(msg);
				_introMessages.add(msg);
			}
			
				String strFileName = null;
				try {
					String userName = getUserName(strUser);
					enable(true);

					setLogFilePath(userName);
					
					int originalLevel = getLevel();
					setLevel(LEVEL_INFO);
					ok = true;
					setLevel(originalLevel);
				} catch (Exception e) {
					setLoggingStatusMessage(AuxdataioResources.getResource("Log.failedFileAccessError.fmt", new Object [] {strFileName},
							"Logging encountered a file access error with file name <" + strFileName + ">"));
					String msg = getLoggingStatusMessage();		
					writeToErrStream(msg);
					
					log(LEVEL_SEVERE, msg, true);
					
					//So file logging is not working, but console logging may still work.
					ok = true;
					setLoggingStatus(LOGGING_FAILED_BUT_CARRY_ON);
				}
			_setUpRun = true;
		}
		// This runs even with the level at LEVEL_OFF. In that case the warning box it builds is
		// filtered out by log(), since LEVEL_WARNING is below LEVEL_OFF.
		logIntroMessages();
		return ok;
	}
	
	private void setLogFilePath(String userName) throws ApplicationException {
		if (userName == null || userName.trim().length() == 0) {
			throw new ApplicationException("Logging called with empty or null userName");
		}
		String primaryFilePath = getLogFilePath();
		String fallbackFilePath = getFallbackLogPath();
		String auxdataioFallbackPath = getAuxdataioPropertiesFallbackLoggingPath();
		String homeDirFallbackPath = getHomeDirFallbackLoggingPath();
		_primaryLog4jFileAppenderFound = true;
		_fallbackLog4jFileAppenderFound = true;
		if (primaryFilePath == null) {
			_primaryLog4jFileAppenderFound = false;
		}
		if (fallbackFilePath == null) {
			_fallbackLog4jFileAppenderFound = false;
		}
		int fileFindLevel = -1;
		String newDir = null;
		//Try the primary appender, the fallback appender, the properties file path and the home directory in turn.
		for (int pathInt = 1; pathInt <= 4; pathInt++) {
			String dirToUse = null;
			switch (pathInt) {
			  case 1:
				  if (primaryFilePath != null) {
				      dirToUse = getDirectory(primaryFilePath);
				  }
				  break;
			  case 2:
				  if (fallbackFilePath != null) {
			          dirToUse = getDirectory(fallbackFilePath);
				  }
			      break;
			  case 3:
				  if (auxdataioFallbackPath != null) {
				      dirToUse = getDirectory(auxdataioFallbackPath);
				      // This extra createLogDir only records whether the properties path is
				      // usable, for the intro messages. The second call below then finds the
				      // directory already there, and mkDirs accepts that.
				      String testDir = createLogDir(dirToUse, userName);
				      _auxdataioPropsFallbackActuallyAvailable = (testDir != null);
				  }
				  break;
			  case 4:
				  if (homeDirFallbackPath != null) {
				      dirToUse = getDirectory(homeDirFallbackPath);
				  }
				  break;
			}			
			if (dirToUse != null) {
					newDir = createLogDir(dirToUse, userName);
					if (newDir != null) {
						//Log file location found.
						fileFindLevel = pathInt;
						break;
					}
			}
		}
		if (newDir != null) {
			_finalLoggingPath = newDir;
			_loggingDirectoryNotAvailable = false;
			String logFileBaseName = getLogFileBaseName();
			String newFilePath = createNewFilePath(newDir, logFileBaseName, "log");
			boolean redirected = false;
			// Levels 3 and 4 have no appender of their own, so they redirect the primary appender
			// name. getLogWriterAppender recreates that appender once if it is missing.
			if (fileFindLevel == 1) {
				redirected = redirectLog(LOG_NAME_FOR_FILE, newFilePath);
			} else if (fileFindLevel == 2) {
			    redirected = redirectLog(LOG_NAME_FOR_FALLBACK_FILE, newFilePath);
			} else if (fileFindLevel == 3) {
				redirected = redirectLog(LOG_NAME_FOR_FILE, newFilePath);
			} else if (fileFindLevel == 4) {
				redirected = redirectLog(LOG_NAME_FOR_FILE, newFilePath);
			}
			if (!redirected) {
				String msg = "Failed to redirect the logging to ";
				if (newFilePath != null) {
					msg = msg + newFilePath.replace(getAbstractFileSeparator(), getSystemFileSeparator());
				}
				log(LEVEL_SEVERE, msg);
			} else {
				// The placeholder files the appenders opened at configuration time are deleted
				// only after the redirect succeeded. deleteOriginalFile leaves a file alone when
				// its path equals the new one.
				deleteOriginalFile(primaryFilePath, newFilePath);
				deleteOriginalFile(fallbackFilePath, newFilePath);
			}
			
		} else {
			String msg = "No logging to file can be done. Logging will go to console only.";
			setLoggingStatus(LOGGING_FAILED_BUT_CARRY_ON);
			setLoggingStatusMessage(msg);
			// Each appender is closed and removed before its file is deleted, so log4j no longer
			// holds or writes to the file being removed.
			removeAppender(LOG_NAME_FOR_FILE);
			deleteOriginalFile(primaryFilePath);
			removeAppender(LOG_NAME_FOR_FALLBACK_FILE);
			deleteOriginalFile(fallbackFilePath);
			_loggingDirectoryNotAvailable = true;
		}
	}
	
	/**
	 * @param appenderName
	 * @return true if was able to search up as far as the root logger, do a close on
	 * a an appender with the name appenderName and it was removed. Otherwise false.
	 */
	private boolean removeAppender(String appenderName) {
		Logger logger = getLogger();
		while (logger != null) {
			Appender appender = logger.getAppender(appenderName);
			if (appender != null) {
				// Closing before removal releases the file handle. The search stops at the first,
				// nearest logger that holds the name.
				appender.close();
				logger.removeAppender(appenderName);
				return true;
			}
			logger = (Logger) logger.getParent();
		}
		return false;
	}
	
	/**
	 * @param logName currently either LOG_NAME_FOR_FILE or LOG_NAME_FOR_FALLBACK_FILE 
	 * @param newFilePath the location of the file to change a log file appender
	 * to. Usually a new file is created there but this need not be the case. 
	 * @return True if it managed to do the redirect, False otherwise.
	 */
	boolean redirectLog(String logName, String newFilePath) {
		boolean success = false;
		if (logName != null && newFilePath != null) {
			WriterAppender writer = getLogWriterAppender(logName);
			if (writer instanceof FileAppender) {
				//A RollingFileAppender is replaced by a new appender rather than redirected.
				boolean newMethod = writer instanceof RollingFileAppender;
				if (!newMethod) {
				    FileAppender fileAppender = (FileAppender) writer;
				    fileAppender.setFile(newFilePath);
				    fileAppender.activateOptions();
				    success = true;
				} else {
					RollingFileAppender fileAppender =  (RollingFileAppender) writer;
					RollingFileAppender newFileAppender = new RollingFileAppender();
					newFileAppender.setAppend(fileAppender.getAppend());
					newFileAppender.setBufferedIO(fileAppender.getBufferedIO());
					newFileAppender.setBufferSize(fileAppender.getBufferSize());
					newFileAppender.setEncoding(fileAppender.getEncoding());
					newFileAppender.setErrorHandler(fileAppender.getErrorHandler());
					newFileAppender.setImmediateFlush(fileAppender.getImmediateFlush());
					newFileAppender.setLayout(fileAppender.getLayout());
					newFileAppender.setMaxBackupIndex(fileAppender.getMaxBackupIndex());
					newFileAppender.setMaximumFileSize(fileAppender.getMaximumFileSize());
					newFileAppender.setFile(newFilePath);
					// The replacement runs before activateOptions, so the old appender is closed
					// and detached before the new file is opened.
					replaceFileAppender(null, fileAppender, newFileAppender);
					newFileAppender.activateOptions();
					success = true;
				}
			}
		}
		return success;
	}
		
	/**
	 * @param logger The logger to attempt the replacement on.
	 * If this is null then getLogger() is used.
	 * @param oldAppender This appender must be of a FileAppender type. 
	 * @param newAppender The replacement for oldAppender, which also must be 
	 * of a FileAppender type.
	 * @return true if a named appender matching the old appender was found,
	 * the original appender closed and then a new appender set up with that
	 * same name based on the new appender. Otherwise false
	 */
	private boolean replaceFileAppender(Logger logger, FileAppender oldAppender, FileAppender newAppender) {
		boolean done = false;
		if (oldAppender != null && newAppender != null) {
			if (logger == null) {
				logger = getLogger();
			}
			String name = oldAppender.getName();
			if (logger != null && name != null) {
				Enumeration enumeration = logger.getAllAppenders(); 
				while (enumeration.hasMoreElements()) {
					Object nextElement = enumeration.nextElement();
					if (nextElement instanceof FileAppender) {
						FileAppender fileAppender = (FileAppender) nextElement;
						if (name.equals(fileAppender.getName())) {
							try {
							    fileAppender.close();
							} catch (Exception e) {
								//Just do nothing.
							}
							// The loop breaks right after removeAppender, so the enumeration is
							// not advanced after the appender list has changed.
							logger.removeAppender(name);
							newAppender.setName(name);
							logger.addAppender(newAppender);
							done = true;
							break;
						}
					}
				}
				// When this logger does not hold the name, the search continues up the parent
				// chain. It ends at the first logger holding an appender with the old appender's
				// name.
				if (!done) {
					Category parent = logger.getParent();
					if (parent instanceof Logger) {
						done = replaceFileAppender((Logger) parent, oldAppender, newAppender);
					}
				}
			}
		}
		return done;
	}
	
	/**
	 * Finds a free time stamped file name in dir and creates an empty file there.
	 */
	private String createNewFilePath(String dir, String fileStem, String extension) throws ApplicationException {
		boolean fileExists = false;
		int numberAttempts = 0;
		String strFileName = null;
		final int MAX_NUM_ATTEMPTS = 100;
		// At most 100 names are tried: no suffix, then _1 to _99. Each try takes a fresh
		// timestamp. After the 100th taken name the status is set and ApplicationException is
		// thrown. setUpLogging catches it and carries on with console logging.
		do {
			strFileName = generateLogFileName(dir, fileStem, extension, numberAttempts++);
			File test = new File (strFileName);
			fileExists = test.exists();
			if (fileExists) {
				//Oops no free file name found so we fail
				if (numberAttempts >= MAX_NUM_ATTEMPTS) {
					strFileName = null;
					setLoggingStatus(LOGGING_FAILED_CREATE_FILE_NAME);
					setLoggingStatusMessage(AuxdataioResources.getResource("Log.failedNoFreeFileName.fmt", new Object[] {fileStem},
					"Logging failed because it failed to find a free log file name from <" + fileStem + ">"));
					throw new ApplicationException(getLoggingStatusMessage());
				}
			}
		} while(numberAttempts < MAX_NUM_ATTEMPTS && fileExists);
		if (!fileExists) {
			// An empty file is created so that a later search, even within the same millisecond,
			// sees the name as taken. An IOException here is ignored and the path is still
			// returned.
			try{
				FileWriter fileWriter = new FileWriter(strFileName);
				BufferedWriter writer = new BufferedWriter (fileWriter);
				writer.flush();
				writer.close();
				writer.close();
			} catch (IOException ioe) {
				//Failed to create an empty file. Do nothing.
			}
		}
		return strFileName;
	}

	public void setLevel(int level) throws ApplicationException
	{
		int oldLevel = iLevel;
	    // Values outside 0 to 7 are clamped, so -3 becomes LEVEL_ALL and 9 becomes LEVEL_OFF.
	    // iLevel is static, so this changes the level for every Log instance.
	    if (level < 0) {
	    	level = 0;
	    } else if (level > 7) {
	    	level = 7;
	    }
	    iLevel = level;
	    Level log4jLevel = getLog4jLevel(iLevel);
	    getLogger().setLevel(log4jLevel);
	    // Leaving LEVEL_OFF runs the setUp deferred by the constructor, with the user, title and
	    // console flag saved then. This happens only if setUp has not already run with logging on.
	    // iLevel is changed first so that setUp sees a level other than OFF.
	    if (oldLevel == LEVEL_OFF  && iLevel != LEVEL_OFF) {
	    	if (!_setUpRun) {
	    		setUp(_strUser, _strTitle, _toConsole);
	    	}
	    }
	}
	
	/**
	 * Sets the level named by the given log property; defaultLevel when the property is not set.
	 */
	public void setLevelFromProps(String propName, int defaultLevel) throws ApplicationException {
		setLevel(getLogProperty(propName, null), defaultLevel);
	}

	/**
	 * Closes the files this log writes to.
	 */
	public void closeLogFile() {
		for (WriterAppender appender : getAllLogWriterAppenders()) {
			if (appender instanceof FileAppender) {
				appender.close();
			}
		}
	}

	/**
	 * A valid level string wins. Otherwise an in-range defaultLevel is used, and otherwise the
	 * current level is kept. The warnings are logged at the level in force before the change.
	 */
	public void setLevel(String levels, int defaultLevel) throws ApplicationException {
		int levelToUse = getLevel(); //Default to current level 
		boolean defaultLevelOK = validateLoggingLevel(defaultLevel);
		boolean stringLevelOK = validateLoggingLevel(levels);
		
		if (stringLevelOK) {
			levelToUse = stringToLevel(levels, levelToUse);
		} else {
			if (levels != null) {
				String msg = AuxdataioResources.getResource("Log.badLevelString.fmt", new Object [] {levels}, 
				                     "An unrecognized logging level text string <" + levels + "> was used. Attempting to use the default value.");
			    log(LEVEL_WARNING, msg);
			}

			if (!defaultLevelOK) {
				String msg = AuxdataioResources.getResource("Log.badDefaultLevelInteger.fmt", new Object [] {new Integer(defaultLevel)}, 
				   "An out of range default logging level <" + defaultLevel + "> was used. Logging will continue at the current level.");
			    log(LEVEL_WARNING, msg);
			} else {
				levelToUse = defaultLevel;
			}
		}
		
		setLevel(levelToUse);
	}
	
	/**
	 * Only the full names such as LEVEL_INFO match, ignoring case but not surrounding spaces.
	 * "level_fine" gives LEVEL_FINE (2), while "INFO" gives defaultLevel.
	 */
	public static int stringToLevel(String logLevel, int defaultLevel) {
		int result = defaultLevel;
		if (logLevel != null) {
			if (logLevel.equalsIgnoreCase(Log.LEVEL_SEVERE_STRING)) {
				result = LEVEL_SEVERE;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_WARNING_STRING)) {
				result = LEVEL_WARNING;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_INFO_STRING)) {
				result = LEVEL_INFO;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_CONFIG_STRING)) {
				result = LEVEL_CONFIG;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_FINE_STRING)) {
				result = LEVEL_FINE;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_FINEST_STRING)) {
				result = LEVEL_FINEST;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_OFF_STRING)) {
				result = LEVEL_OFF;
			} else if (logLevel.equalsIgnoreCase(Log.LEVEL_ALL_STRING)) {
				result = LEVEL_ALL;
			}
		}
		
		return result;
	}
	
	public static boolean validateLoggingLevel(int level) {
		boolean ok = level >= Log.LEVEL_ALL && level <= Log.LEVEL_OFF;
		return ok;
	}
	
	/**
	 * @param slevel see stringToLevel() for valid set of possible levels
	 * @return the validate result
	 */
	public static boolean validateLoggingLevel(String slevel) {
		int level = stringToLevel(slevel, Log.LEVEL_BAD);
		boolean ok = level != Log.LEVEL_BAD;
		return ok;
	}
	
	
	public int getLevel()
	{
	    return iLevel;
	}
	
	public String log(int level, String msg)
	{
		return log(level, msg, getLogToConsole());
	}
	
	public String logOneTime(int level, String msg)
	{
		return logOneTime(level, msg, getLogToConsole());
	}
		
	public String log(int level, String msg, boolean toConsole)
	{
		if (level >= iLevel)
		{
			if (bLogging) {
				log4jLog(msg, level);

			}
			// The console copy goes to System.err only when no appender named SASConsoleAppender
			// exists, so the same text is not printed to the console twice.
			if (toConsole && !isSASConsoleAppenderOK()) {
				writeToConsole(msg);
			}
		}
		return msg;
	}
	

	
	public String logOneTime(int level, String msg, boolean toConsole) {
		// Messages are remembered across all instances by their text alone, whatever the level.
		// Once a message is recorded at a passing level, later calls with the same text are
		// skipped.
		if (!isMsgLogged(msg) && level >= iLevel) {
			if (bLogging) {
				// The log4j entry is written at LEVEL_INFO whatever level was passed in.
				allChannelsPrintln(msg);	
			}
			if (toConsole && !isSASConsoleAppenderOK()) {
				writeToConsole(msg);
			}
			setMsgLogged(msg);
		}
		return msg;
	}
	
	/**
	 * This writes two entries, the timestamp line and then the message. timestamp must not be
	 * null.
	 */
	public String log(int level, String msg, boolean toConsole, Date timestamp)
	{
		log(level, "*** " + timestamp.toString() + " ***", toConsole);
		return log(level, msg, toConsole);
	}

	public boolean isDebugEnabled() {
		return false;
	}
	
	public void debug(String msg) {
		writeToConsole(msg);
	}

	public void println(String strMsg)
	{
		println(strMsg, getLogToConsole());
	}
	
	public void println(String strMsg, boolean toConsole)
	{
		log(Log.LEVEL_INFO, strMsg, toConsole);
	}

	public static void printStackTrace(LoggableInterface client, Exception e)
	{
		printStackTrace(client, e, null);
	}

	public synchronized static void printStackTrace(LoggableInterface client, Exception e, String msg)
	{
		printStackTrace(client.getLog(), e, msg);

	}
	
	public synchronized static void printStackTrace(Log log, Exception e)
	{
		printStackTrace(log, e, null);
	}

	public synchronized static void printStackTrace(Log log, Exception e, String msg)
	{
		Log logToUse = null;
		if (log != null && log.isEnabled())
		{
			logToUse = log;
		}
		// Without an enabled log, the message and full stack trace go to System.err. The logger is
		// also tried so the trace can still reach any configured file.
		if (logToUse == null) {
	    	//Log disabled so resort to calling printStackTrace.
			//also write it to the log file if there is one.
			getConsoleErrPrintStream().println("!!! No log available - writing to err stream !!!");
			if (msg != null) {
				getConsoleErrPrintStream().println(msg);
			}
			getConsoleErrPrintStream().println(e.getMessage());
			e.printStackTrace(getConsoleErrPrintStream());
			getConsoleErrPrintStream().println("!!! No log available - so written to err stream !!!");
			try {
				Logger logger = getLogger();
				if (logger != null) {
				    logger.error(msg, e);
				}
			} catch (Exception e1) {
				//There is nothing to be done about it.
			}
		} else {
			// With an enabled log, the message and trace go to log4j. The console gets only the
			// message text, and only when the log's console flag is set.
			if (msg != null) {
				log.allChannelsPrintln(msg);
			}
			log.allChannelsPrintln(e.getMessage());
			getLogger().error(msg, e);
			boolean logToConsole = logToUse.getLogToConsole();
			if (logToConsole){
				if (msg != null) {
				    getConsoleErrPrintStream().println(msg);
				}
				getConsoleErrPrintStream().println(e.getMessage());
			}
		}
	}

	
	public void printStackTrace(Exception e)
	{
		printStackTrace(this, e);
	}
	
	public void printStackTrace(Exception e, boolean toConsole)
	{
		// The console flag is changed only for this one call and then set back.
		boolean originalToConsole = getLogToConsole();
 		setLogToConsole(toConsole);
		printStackTrace(this, e);
		setLogToConsole(originalToConsole);
	}
	
	public void print(String strMsg)
	{
		if (Log.LEVEL_INFO >= iLevel)
		{
	        if (bLogging) {
		        log(Log.LEVEL_INFO, strMsg, false);
	        }
			if (getLogToConsole() && !isSASConsoleAppenderOK()) {
				writeToConsole(strMsg);
			}
		}
	}
	
	public void println()
	{
		log(Log.LEVEL_INFO, "", getLogToConsole());
	}

	public void printlnWithTimeStamp(String strMsg)
	{
		println("*** " + new Date().toString() + " ***");
		println(strMsg);
	}
	
	private static PrintStream getConsoleErrPrintStream() {
		return System.err;
	}
	
	public void enable(boolean enabled)
	{
		bLogging = enabled;
	}
	
	public void enable()
	{
		bLogging = true;
	}
	
	public boolean isEnabled()
	{
		return bLogging;
	}
	
	public void disable()
	{
		bLogging = false;
	}
	
	public static String getLogProperty(String propName, String defaultValue) {
		String property = defaultValue;
	
		// The file is read once. A missing file leaves every property at its default, and no later
		// call retries the read.
		if (pFile == null) {
			loadPropertiesFile();
		}
		
		if (_propertiesFileFound) {
			property = pFile.getProperty(propName, defaultValue);
		}

	    return property;
	}
	
	public static boolean getLogProperty(String propName, boolean defaultValue) {
		boolean returnValue = defaultValue;
	
		String propertyString = getLogProperty(propName, "").trim().toLowerCase();
	 
		//Only the opposite of the default value changes the result.
		if (defaultValue) {
			if (propertyString.equals("false")) {
				returnValue = false;
			}
		} else {
			if (propertyString.equals("true")) {
				returnValue = true;
			}
		}
		
		return returnValue;	
	}


   private synchronized static void loadPropertiesFile() {
   	   if (pFile == null) {
           Properties loaded = new Properties();
           FileInputStream in = null;
           try {
               // The relative name resolves against the working directory, not the location of
               // this class.
               in = new FileInputStream(DEFAULT_PROPERTIES_FILE);
               loaded.load(in);
               _propertiesFileFound = true;
           } catch (FileNotFoundException e) {
               _propertiesFileFound = false;
           } catch (IOException e) {
			     String msg = AuxdataioResources.getResource("Log.fileIOExceptionPropertiesFile.fmt",
                                                           new Object [] {DEFAULT_PROPERTIES_FILE},
                     "An IO Exception occurred reading the (logging) properties file <" + DEFAULT_PROPERTIES_FILE + ">");
                 printStackTrace((Log) null, e, msg);
                   _propertiesFileFound = false;
           } finally {
               if (in != null) {
                   try {
                       in.close();
                   } catch (IOException e) {
                       //Nothing more can be done.
                   }
               }
               pFile = loaded;
           }
       }
   }
   
    /**
     * Returns baseDir plus separator plus user once both levels exist as directories, otherwise
     * null.
     */
    private synchronized String createLogDir(String baseDir, String user)
    {
    	String dir = null;
    	if (mkDirs(baseDir)) {
        	String separator = getSystemFileSeparator();
        	String userDir = baseDir + separator + user;
    	    if (mkDirs(userDir)) {
    		    dir = userDir;
    	    }	
    	}
    	
	    return dir;
    }
    
    /**
     * Returns true when dir is a directory after the call, whether it was created now or existed
     * before. A failure records LOGGING_FAILED_BUT_CARRY_ON with a message but does not throw.
     */
    protected synchronized boolean mkDirs(String dir) {
	    boolean ok = false;
    	boolean success = (new File(dir)).mkdirs();
    	if (!success) {
            File file = new File(dir);
    		if (file.exists()) {
    			if (file.isDirectory()) {			
    				ok = true;
    			} else {
    				ok = false;
    			    String msg = AuxdataioResources.getResource("Log.failedExistsNotDir.fmt", new Object [] {dir},
                                   "File <" + dir + "> already exists and is not a directory.");
				    setLoggingStatusMessage(msg);
				    setLoggingStatus(Log.LOGGING_FAILED_BUT_CARRY_ON);
    			}
    		} else {
    	        String msg = AuxdataioResources.getResource("Log.failedCreateDir.fmt", new Object [] {dir},
     	        		  "Failed to create the directory <" + dir + ">.");
   	            setLoggingStatusMessage(msg);
				setLoggingStatus(Log.LOGGING_FAILED_BUT_CARRY_ON);
    		}
    	} else {
    		File file = new File(dir);
        	if (file.isDirectory()) {			
				ok = true;
			} else {
				ok = false;
		        String msg = AuxdataioResources.getResource("Log.failedCreateDir.fmt", new Object [] {dir},
  	        		  "Failed to create the directory <" + dir + ">.");
	            setLoggingStatusMessage(msg);
	 			setLoggingStatus(Log.LOGGING_FAILED_BUT_CARRY_ON);
			}
    	}
    	return ok;
    }
    
    public void setLogToConsole(boolean b) {
    	logToConsole = b;
    }
    
    public boolean getLogToConsole() {
    	return logToConsole;
    }

    /**
	 * @return A spacer to use in file names in place of a file separator;
	 * "_" unless that is itself the system file separator, then "X".
	 */
    protected static String getFileNameSpacer() {
    	String separator = getSystemFileSeparator();
    	String spacer = "_";
    	if (spacer.equals(separator)) {
    		spacer = "X"; //Doesn't need to be an X
    	}
		return spacer;	
    }
	/**
	 * @return the system file separator from the file.separator property, or
	 * a separator chosen from the OS name if that is not set. Cached after the first call.
	 */
	protected static String getSystemFileSeparator() {
		if (_systemFileSeparator == null) {
			_systemFileSeparator = System.getProperty("file.separator");
			if (_systemFileSeparator != null && _systemFileSeparator.trim().length() == 0) {
			    _systemFileSeparator = null;
			}
	        if (_systemFileSeparator == null) {
	        	if (isUnixLike()) {
	        	   _systemFileSeparator = "/";
	        	} else {
	               _systemFileSeparator = "\\";
	        	}
	        }
	        if (_systemFileSeparator != null && _systemFileSeparator.trim().length() == 0) {
	        	_systemFileSeparator = null;
	        }
	        if (_systemFileSeparator == null) {
	        	_systemFileSeparator = "/";
	        }
		}
		return _systemFileSeparator;
	}
	/**
	 * Anything whose os.name does not start with WINDOWS counts as Unix-like, including a missing
	 * os.name.
	 */
	static Boolean _unixLike = null;
	private static boolean isUnixLike() {
       if (_unixLike == null) {
    	   _unixLike = true;
    	   String osProp = System.getProperty("os.name");
    	   if (osProp != null) {
    		   osProp = osProp.toUpperCase();
    		   if (osProp.startsWith("WINDOWS")) {
    			   _unixLike = false;
    		   }
    	   }
       }
	   return _unixLike;
	}
	
	/**
	 * @return the machine independent separator used for path components
	 * inside this class before converting to the system file separator.
	 */
	protected static String getAbstractFileSeparator() {
		return "/";
	}

	private void allChannelsPrintln(String msg) {
		log4jPrintln(msg);
	}

	
	/**
	 * Also sets the static last status, so a failure in any instance shows in
	 * getLastLoggingStatus().
	 */
	protected synchronized void setLoggingStatus(int status) { 
		_loggingStatus = status;
		_lastLoggingStatus = status;
	}
	
	public int getLoggingStatus() {
		return _loggingStatus;
	}

	/**
	 * @param log
	 * @return  LOGGING_FAILED_NULL_LOG if log is null. log.getLoggingStatus() otherwise
	 */
	public static int getLoggingStatus(Log log) {
		if (log == null) {
			return LOGGING_FAILED_NULL_LOG;
		}
		return log.getLoggingStatus();
	}
	
	protected synchronized void setLoggingStatusMessage(String msg) {
		_loggingStatusMessage = msg;
		_lastLoggingStatusMessage = msg;
	}

	public String getLoggingStatusMessage() {
		return _loggingStatusMessage;
	}
	
	/**
	 * @return The static version of _loggingStatus
	 */
	public synchronized static int getLastLoggingStatus() {
		return _lastLoggingStatus;
	}

	/**
	 * @return The static version of _loggingStatusMessage
	 */
	public synchronized static String getLastLoggingStatusMessage() {
		return _lastLoggingStatusMessage;
	}
	
	public void clearLoggingStatus() {
		_loggingStatus = LOGGING_OK;
		_loggingStatusMessage = null;
	}
	
	public synchronized static void clearLastLoggingStatus() {
		_lastLoggingStatus = LOGGING_OK;
		_lastLoggingStatusMessage = null;
	}

	public static boolean validate(Log log) {
		int status = getLoggingStatus(log);
		return canUseLogging(status);
	}
	
	/**
	 * Only null falls back to the user.name property, or "user" when that is unset. An empty
	 * string is passed through and makes setLogFilePath throw.
	 */
	private static String getUserName(String value) {
		if (value == null) {
			return System.getProperty("user.name", "user");
		}
		return value;
	}
	
	private synchronized boolean isMsgLogged(String msg) {
		boolean isLogged = false;
		if (msg != null && _loggedMessages != null) {
			Boolean logged = _loggedMessages.get(msg.trim());
			if (logged != null) {
				isLogged = logged.booleanValue();
			}
		}
		return isLogged;
	}
	
	/**
	 * Keys are trimmed, and blank messages are never recorded.
	 */
	private synchronized void setMsgLogged(String msg) {
		if (msg != null) {
			msg = msg.trim();
		    if (msg.length() > 0) {
		    	if (_loggedMessages == null) {
		    		_loggedMessages = new HashMap<String, Boolean>();
		    	}
   		        _loggedMessages.put(msg, new Boolean(true)); 
		    }
		}
	}
	
	private void setInitialLoggingLevel() throws ApplicationException {
		if (!_setInitialLogginLevelRun) {
			//This was so we knew it had already done this and not called it again.
			_setInitialLogginLevelRun = true;
		}
	}
	
	/**
	 * Sets the level only if logging is not off and the log is enabled.
	 * @param level
	 * @return the original level
	 */
	public int setLevelIfLoggingOn(int level)	{
		int originalLevel = iLevel;
		if (originalLevel != LEVEL_OFF)	{
			if (isEnabled())	{
				iLevel = level;
			}
		}
		
		return originalLevel;
	}
	
	
	private Boolean _isWindows = null;
	private boolean isWindows() {
		if (_isWindows == null) {
	        _isWindows = false;
			String os = System.getProperty("os.name");
			if (os != null) {
				_isWindows = os.toUpperCase().startsWith("WINDOWS");
			}
		}
		return _isWindows;
	}
	
	/**
	 * @return the first machine root (from File.listRoots()) that the first
	 * file system view root starts with, or null if there is none.
	 */
	private String getMachineRootDir() {
		String dir = null;
		FileSystemView fsv = FileSystemView.getFileSystemView();
		File [] fsvRoots = fsv.getRoots();
		if (!(fsvRoots == null || fsvRoots.length == 0)) {
			File fsvRoot = fsvRoots[0];
			if (!(fsvRoot == null || fsvRoot.getPath() == null)) {
				String fsvRootPath = fsvRoot.getPath();
				File [] machineRoots = File.listRoots();
				if (machineRoots != null) {
					for (File machineRoot : machineRoots) {
						if (!(machineRoot == null || machineRoot.getPath() == null)) {
							String thisMachineRootPath = machineRoot.getPath();
							if (!(thisMachineRootPath == null|| thisMachineRootPath.trim().length() <= 0)) {
								if (fsvRootPath.startsWith(thisMachineRootPath)) {
									dir = thisMachineRootPath;
									break;
								}
							}
						}
					}
				}
			}
		}
		return dir;
	}

	/**
	 * Trivial method to extract the file extension so we can get a full file name
	 * from a stem and the extension separately.
	 * @param filePath file name or file name and path
	 * @return null if it can't find one. The extension as found otherwise.
	 */
	private String getFileExtension(String filePath) {
		String ext = null;
		if (filePath != null) {
			int dotPos = filePath.lastIndexOf(".");
			if (dotPos > 0) {
				String afterDot = filePath.substring(dotPos + 1);
				if (afterDot != null) {
					afterDot = afterDot.trim();
					//Only accept short extensions.
					if (afterDot.length() > 0 && afterDot.length() < 10) {
						ext = afterDot;
					}
				}
			}
		}
		return ext;
	}
	
    /**
     * For example, /a//b/Auxdataio.log gives /a/b. When the only separator is the leading one, or
     * there is none, the whole path is returned.
     */
    private String getDirectory(String filePath) {
        String dir = filePath; //Default case.
        if (filePath != null) {
        	String systemFileSeparator = getSystemFileSeparator();
        	String abstractFileSeparator = getAbstractFileSeparator();
        	if (systemFileSeparator != null && abstractFileSeparator != null) {
        	    filePath = XMLHandler.replaceAll(filePath, systemFileSeparator, abstractFileSeparator);
        	    filePath = removeDuplicates(filePath, abstractFileSeparator);
		        int lastSeparatorPos = filePath.lastIndexOf(abstractFileSeparator);
		        if (lastSeparatorPos > 0) {
			        dir = filePath.substring(0, lastSeparatorPos);
		        }
        	    dir = XMLHandler.replaceAll(dir, abstractFileSeparator, systemFileSeparator);
        	}
        }
        return dir;
    }
	
	/**
	 * Uses the client class's simple name unless that is Log. An anonymous class has an empty
	 * simple name, giving file names that start with "_".
	 */
	private String getLogFileBaseName() {
		
		String name = "Auxdataio";
		Class clientClass = getClientClass();
		if (clientClass != null) {
			String clientName = clientClass.getSimpleName();
			if (!clientName.equals("Log")) {
				name = clientName;
			}
		}
		return name;
	}	
	
	
	/**
	 * @param level The levels are assumed to be in terms of the Class 
	 * Log values LEVEL_SEVERE ... LEVEL_ALL.
	 * @return always Level.DEBUG; level filtering is done against iLevel in this class.
	 */
	private Level getLog4jLevel(Integer level) {
		Level log4jLevel = getLevelsMap().get(level);
		if (log4jLevel == null) {
			log4jLevel = Level.FATAL;
		}
		return Level.DEBUG;
	}

	private HashMap<Integer, Level> getLevelsMap() {
		if (_levelsMap == null) {
			_levelsMap = new HashMap<Integer, Level>();
		    _levelsMap.put(Log.LEVEL_SEVERE, Level.FATAL);
		    _levelsMap.put(Log.LEVEL_WARNING, Level.WARN);
		    _levelsMap.put(Log.LEVEL_INFO, Level.INFO);
		    _levelsMap.put(Log.LEVEL_CONFIG, Level.INFO);
		    _levelsMap.put(Log.LEVEL_FINE, Level.DEBUG);
		    _levelsMap.put(Log.LEVEL_FINEST, Level.TRACE);
		    _levelsMap.put(Log.LEVEL_OFF, Level.OFF);
		    _levelsMap.put(Log.LEVEL_ALL, Level.ALL);
		}
		return _levelsMap;
	}

	private void log4jPrint() {
		log4jPrint("");
	}
	
	private void log4jPrint(String string){
		log4jLog(string, LEVEL_INFO);
	}
	
	private void log4jPrintln(){
		log4jPrintln("");
	}
	
	private void log4jPrintln(String string) {
		log4jLog(string, LEVEL_INFO);
	}
	
	private void log4jLog(String string, int level){
		Level log4jLevel = getLog4jLevel(level);
		getLogger().log(log4jLevel, string);
	}
   
	/**
	 * A blank property counts as not set. A non-blank value gets Auxdataio.log appended unless it
	 * already ends with it, so the property may name a directory: /srv/logs gives
	 * /srv/logs/Auxdataio.log.
	 */
	private String getAuxdataioPropertiesFallbackLoggingPath () {
    	String fallbackPath = getLogProperty(Log.FALL_BACK_LOGGING_PATH_PROPERTY, null);
    	_auxdataioPropsFallbackDefFound = true;
    	if (fallbackPath == null || fallbackPath.trim().length() == 0) {
    		_auxdataioPropsFallbackDefFound = false;
    		fallbackPath = null;
    	}
	    fallbackPath = cleanFilePathToAuxdataioLog(fallbackPath);
    	return fallbackPath;
	}


	/**
	 * Note this does not check if the file or its directories can be created.
	 * @return
	 */
	private String getHomeDirFallbackLoggingPath() {
		String homeDir = System.getProperty("user.home", "");
		if (homeDir == null) {
			homeDir = "/";
		}
		// user.home is joined to a path that already starts with "/", so the doubled separator is
		// collapsed by cleanFilePathToAuxdataioLog. For example, /home/bob gives
		// /home/bob/MALogs/IntegrationUtilities/Auxdataio.log.
		String homePath = homeDir + File.separator + FALL_BACK_LOGGING_PATH;
	    homePath = cleanFilePathToAuxdataioLog(homePath);
	    return homePath;
	}
	
	private String zzzgetFallbackLoggingProperty() {
		String homeDir = System.getProperty("user.home", "");
	    String defaultPath = homeDir + File.separator + FALL_BACK_LOGGING_PATH;
    	String fallbackPath = getLogProperty(Log.FALL_BACK_LOGGING_PATH_PROPERTY, null);
    	_auxdataioPropsFallbackDefFound = true;
    	if (fallbackPath == null || fallbackPath.trim().length() == 0) {
    		_auxdataioPropsFallbackDefFound = false;
    		fallbackPath = defaultPath;
    	}
	    fallbackPath = cleanFilePathToAuxdataioLog(fallbackPath);
    	return fallbackPath;
	}
	
	/**
	 * The answer is cached per instance on the first call. An appender named SASConsoleAppender
	 * added later is not seen.
	 */
	private boolean isSASConsoleAppenderOK() {
		if (_SASConsoleAppenderOK == null) {
			_SASConsoleAppenderOK = false;
			List<WriterAppender> writerAppenders = getAllLogWriterAppenders();
			if (writerAppenders != null) {
				for (WriterAppender writerAppender : writerAppenders) {
					if (writerAppender != null) {
				        if ("SASConsoleAppender".equals(writerAppender.getName())) {
					        _SASConsoleAppenderOK = true;
				        }
					}
				}
			}
		}
		return _SASConsoleAppenderOK;
	}
	
	/**
	 * The dummy new path extends the original, so the two can never compare equal and the original
	 * is always eligible for deletion. For example, /a/Auxdataio.log is compared with
	 * /a/Auxdataio.log/dummy_extra_bit.log.
	 */
	private static boolean deleteOriginalFile(String originalFilePath) {
		boolean done = false;
		if (originalFilePath!= null) {
		    String dummyNewFilePath = originalFilePath + getAbstractFileSeparator() + "dummy_extra_bit.log";
		    done = deleteOriginalFile(originalFilePath, dummyNewFilePath);

		}
		return done;
	}
	
	private static boolean deleteOriginalFileAddFilePathToDelete = false;
	/**
	 * Deletes originalFilePath unless it is the same path as newFilePath.
	 */
	private static boolean deleteOriginalFile(String originalFilePath, String newFilePath) {
		if (!deleteOriginalFileAddFilePathToDelete) {
			addFilePathToDeleteOnExit(originalFilePath);
			deleteOriginalFileAddFilePathToDelete = true;
		}
		boolean deleted = false;
		if (originalFilePath != null && newFilePath != null) {
			try {
				String systemSep = getSystemFileSeparator();
				String abstractSep = getAbstractFileSeparator();
				originalFilePath = originalFilePath.replace(systemSep, abstractSep);
				originalFilePath = removeDuplicates(originalFilePath, abstractSep);
				newFilePath = newFilePath.replace(systemSep, abstractSep);
				newFilePath = removeDuplicates(newFilePath, abstractSep);
				if (!newFilePath.toLowerCase().trim().equals(originalFilePath.toLowerCase().trim())) {
					File fileToDelete = new File(originalFilePath);
					if (fileToDelete.exists() && !fileToDelete.isDirectory()) {
					     if (fileToDelete.canWrite()) {
						     fileToDelete.delete();
						     if (!fileToDelete.exists()) {
							     deleted = true;
						     }
					     }
					}
				}
			} catch (Exception e) {
				try {
				    String msg= "There was an error trying to delete the unused file " + originalFilePath + e.getMessage();
				    msg = "There may be a user file permission error";
				    System.err.println(msg);
				} catch (Exception e1) {
					
				}
			} 
		}
		return deleted;
	}

	/**
	 * Each pass replaces runs pairwise, so a////b becomes a//b and then a/b. The pass count is
	 * capped at the string length.
	 */
	private static String removeDuplicates(String string, String noDuplicate) {
		if (string != null && noDuplicate != null) {
			String duplicate = noDuplicate + noDuplicate;
			int maxLoops = string.length();
			int i = 0;
			//Limit the loop so that it can never run forever.
			while (i <= maxLoops &&  string.contains(duplicate)) {
			    string = string.replace(duplicate, noDuplicate);
			    i++;
			}
		}
		return string;
	}
	
	/**
	 * @param filePath a file path, presumably ending with the
	 * name of the log file DEFAULT_UNUSED_LOG_FILE_NAME.
	 * @return the path with system file separators, no duplicate or trailing
	 * separator, and ending in DEFAULT_UNUSED_LOG_FILE_NAME, which is appended if missing.
	 */
	private static String cleanFilePathToAuxdataioLog(String filePath) {
		if (filePath != null) {
			String systemFileSeparator = getSystemFileSeparator();
			String abstractFileSeparator = getAbstractFileSeparator();
			filePath = XMLHandler.replaceAll(filePath, systemFileSeparator, abstractFileSeparator);
			filePath = removeDuplicates(filePath, abstractFileSeparator);
			filePath = XMLHandler.replaceAll(filePath, abstractFileSeparator, systemFileSeparator);
			if (filePath.endsWith(systemFileSeparator)) {
				filePath = filePath.substring(0, filePath.length() - 1);
			}
			String filePathUpperCase = filePath.toUpperCase();
			String fileNameUpperCase = Log.DEFAULT_UNUSED_LOG_FILE_NAME.toUpperCase();
			if (!filePathUpperCase.endsWith(fileNameUpperCase)){
				filePath = filePath + systemFileSeparator + Log.DEFAULT_UNUSED_LOG_FILE_NAME;
			}
		}
		return filePath;
	}
	
	
	/**
	 * Each line is padded to the longest and framed as "* text *", so the border is that length
	 * plus 4. For example, ab and abcd give an 8-star border and the line "* ab   *". Elements
	 * must not be null. Consecutive blank lines print once.
	 */
	private List<String> msgInAsteriskBox(List<String> strings) {
		List<String> msgs = new ArrayList<String>();
		int maxLen = 0;
		if (strings != null) {
			for (String string : strings) {
				maxLen = Math.max(maxLen, string.length());
			}
		}
		int numberChars = maxLen + 4;
		String asteriskString = XMLHandler.repeatString("*", numberChars);
		msgs.add(asteriskString);
		boolean previousEmpty = false;
		//Consecutive empty lines are collapsed into one.
		for (String string : strings) {
			boolean thisEmpty = (string == null || string.trim().length() == 0);
			boolean doLine = !thisEmpty || !previousEmpty;
			if (doLine) {
				string = string + XMLHandler.repeatString(" ", maxLen - string.length());
				msgs.add("* " + string +  " *");
			}
			previousEmpty = thisEmpty;
		}
		msgs.add(asteriskString);
		return msgs;
	}
	
	private List<String> msgInAsteriskBox(String msg) {
		List<String> msgs = new ArrayList<String>();
		msgs.add(msg);
		return msgInAsteriskBox(msgs);
	}
  
  /**
   * @param loggingStatus 
   * @return true if the status is LOGGING_OK or LOGGING_FAILED_BUT_CARRY_ON
   */
  public static boolean canUseLogging(int loggingStatus) {
		boolean ok = loggingStatus == LOGGING_OK || loggingStatus == LOGGING_FAILED_BUT_CARRY_ON;
		return ok;
  }
  
  /**
   * Console output always goes to System.err, never System.out.
   */
  private static void writeToConsole(String msg) {
	try {
		PrintStream stream = getConsoleErrPrintStream();
		if (stream != null) {
		    stream.println(msg);
		}
	} catch (Exception e) {
		writeToErrStream(msg);
	}
  }
	  
  private static void writeToErrStream(String msg) {
	  
  }
  
	/**
	 * Records the path for deletion by cleanUpOnExit() if it ends in DEFAULT_UNUSED_LOG_FILE_NAME.
	 * @param filePath
	 */
	private static void  addFilePathToDeleteOnExit(String filePath) {
		if (filePath != null) {
			try {
				filePath = filePath.trim();
				if (filePath.length() > 0) {
					String systemSep = getSystemFileSeparator();
					String abstractSep = getAbstractFileSeparator();
					filePath = filePath.replace(systemSep, abstractSep);
					filePath = removeDuplicates(filePath, abstractSep);
					boolean addIt = filePath.toUpperCase().endsWith(DEFAULT_UNUSED_LOG_FILE_NAME.toUpperCase());
					if (addIt) {
						if (!_deleteOnExit.contains(filePath)) {
							_deleteOnExit.add(filePath);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}
	
	public void logInAsteriskBox(int level, List<String> msgs) {
		List<String> boxMsgs = msgInAsteriskBox(msgs);
		for (String boxMsg : boxMsgs) {
			log(level, boxMsg);
		}
	}
	
	public void logInAsteriskBox(int level, String msg) {
		List<String> boxMsgs = msgInAsteriskBox(msg);
		for (String boxMsg : boxMsgs) {
			log(level, boxMsg);
		}
	}
	
	public static void cleanUpOnExit() {
		if (_deleteOnExit != null) {
			for (String filePath : _deleteOnExit) {
				deleteOriginalFile(filePath);
			}
		}
	}
	
	/**
	 * @param level
	 * @param e
	 */
	public void log(int level, LicenseException e) throws ApplicationException {
		// A message naming the object needs both the failed type and the license. Without them a
		// generic box is logged, and a null exception logs nothing.
		if (e != null) {
			String baseDOType = e.getFailedType(); 
			BaseDO baseDO = e.getBaseDO();
			String containingDOType = e.getFailedContainingType();
			BaseDO containingDO = e.getContainingDO();
	        String license = e.getLicense();
	        if (!(baseDOType == null || license == null)) {
				List <String> msgs = new ArrayList<String>();
				XMLHandler xmlHandler = new XMLHandler(this);
				if (!(containingDOType == null)) {
					String nameAndPath = xmlHandler.getNameAndFolderPath(containingDO);
					if (nameAndPath != null) {
						msgs.add("While creating or accessing " + nameAndPath);
						msgs.add("of type " + containingDOType);
					} else {
						msgs.add("While creating or accessing an object type " + containingDOType);
					}
					msgs.add(" it was necessary to create or access an object of type " + baseDOType);
				} else {
					String nameAndPath = xmlHandler.getNameAndFolderPath(baseDO);
					if (nameAndPath != null) {
						msgs.add("An attempt was made to create or access " + nameAndPath);
						msgs.add("of type " + baseDOType);
					} else {
						msgs.add("An attempt was made to create or access an object type " + baseDOType);
					}
					msgs.add("To do this a current license for " + license + " is required.");
					msgs.add("This was not found so the request cannot not be fulfilled.");
				}
				
				logInAsteriskBox(level, msgs);
	        } else {
	        	logInAsteriskBox(level, "Unknown license error");
	        }
		}
	}
	
	/**
	 * @param filePath
	 * @return a file path or file name as best as it can make one. Failing that path will be null
	 */
	private String convertFilePathToMachineSpecific(String filePath) {
		String converted = filePath;
		if (converted != null) {
			try {
				converted = setFilePathSeparatorMachineSepcific(filePath);
				if (isWindows()) {
					String machineNameStart = getSystemFileSeparator() + getSystemFileSeparator();
					if (!converted.startsWith(machineNameStart)) {
					    //Prefix the machine root where the path has no drive.
					    if (!filePathStartsWithWindowsDrive(converted, false)) {
						    String drive = getMachineRootDir();
							if (drive != null) {
								converted = drive + converted;
							}
					    }
					    //Upper-case a lower case drive letter.
					    if (filePathStartsWithWindowsDrive(converted, false) && !filePathStartsWithWindowsDrive(converted, true)) {
						    String char1 = converted.substring(0, 1).toUpperCase();
						    String char1ToN = converted.substring(1);
						    converted = char1 + char1ToN;
					   }
					}
				}
				converted = cleanFilePathToAuxdataioLog(converted);
			} catch (Throwable t) {
				
			}
		}
		return converted;
	}
	
	/**
	 * This method does not check if the new file path is a valid file path or not.
	 * @param filePath
	 * @return filePath.replace(getAbstractFileSeparator(), getSystemFileSeparator())
	 * or filePath if that fails
	 */
	private String setFilePathSeparatorMachineSepcific(String filePath) {
		String converted = filePath;
		if (filePath != null) {
			try {
				String abstractFileSeparator = getAbstractFileSeparator();
				String systemFileSeparator = getSystemFileSeparator();
			    converted = filePath.replace(abstractFileSeparator, systemFileSeparator);
			} catch (Throwable t) {
				
			}
		}
		return converted;
	}
	
	/**
	 * This is only ever true on Windows. It needs a letter, a colon and the system separator, so
	 * c:\x is false when caseSensitive is set.
	 */
	private boolean filePathStartsWithWindowsDrive(String filePath, boolean caseSensitive) {
		boolean startsWithDrive = false;
		if (filePath != null) {
			if (isWindows()) {
			    filePath = setFilePathSeparatorMachineSepcific(filePath);
			    if (filePath.length() >= 3) {
				    if (!caseSensitive) {
					    filePath = filePath.toUpperCase();
				    }
				    String char1 = filePath.substring(0, 1);
				    String char2 = filePath.substring(1, 2);
				    String char3 = filePath.substring(2, 3);
				    if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(char1)) {
				    	if (char2.equals(":") && char3.equals(getSystemFileSeparator())) { 
				    		startsWithDrive = true;
				    	}
				    }
			    }
			}
		}
		return startsWithDrive;
	}

	/**
	 * The box is logged at LEVEL_WARNING when no file path was set or the primary appender was
	 * missing, and at LEVEL_INFO otherwise.
	 */
	private void logIntroMessages() {
		List<String> msgs = new ArrayList<String>();
		boolean noLogging = false;
		int level = LEVEL_INFO;
		//************ Say where logging came to or why it failed! ***********
		if (_finalLoggingPath != null && _finalLoggingPath.trim().length() > 0) {
			String msg = "Logging to " + _finalLoggingPath;
			msgs.add(msg);
		} else {
			level = LEVEL_WARNING;
			noLogging = true;
			msgs.add("");
			msgs.add("  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			msgs.add("  ! No file logging could be established. Logging will go to console only !");
			msgs.add("  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		
		//************ What would of gone to log4j log ***********
		if (!_primaryLog4jFileAppenderFound) {
			level = LEVEL_WARNING;
			boolean doneAddingMsgs = false;
			if (_validLog4jPropertiesFileNotFound) {
				msgs.add("");
				msgs.add("A valid log4j properties file could not be found. Either it does not exist");
				msgs.add("or there are no file appenders defined.");
			} else {
				msgs.add("");
				msgs.add("It was not possible to establish a file appender type " + LOG_NAME_FOR_FILE + " based on");
				msgs.add(MAYBE_NO_PERMISSIONS);
				if (_fallbackLog4jFileAppenderFound) {
					msgs.add("");
					msgs.add("Logging will be done based on the " + Log.LOG_NAME_FOR_FALLBACK_FILE + " defined in log4j.properties.");
					doneAddingMsgs = true;
				} else {
					msgs.add("");
					msgs.add("It was not possible to establish a file appender type " + Log.LOG_NAME_FOR_FALLBACK_FILE + " based");
					msgs.add("on log4j.properties. You may not have directory and file create permissions for the path.");					
				}
			}
			if (!doneAddingMsgs) {
				if (!noLogging) {
					if(_auxdataioPropsFallbackDefFound) {
						if (_auxdataioPropsFallbackActuallyAvailable) {
							  msgs.add("");
							  msgs.add("Fallback logging has been established using the property " + Log.FALL_BACK_LOGGING_PATH_PROPERTY);
							  msgs.add("in the optionanl configuration file " + Log.DEFAULT_PROPERTIES_FILE + ".");
					 } else {
							  msgs.add("");
							  msgs.add("It was not possible to establish fallback logging based on the property");
							  msgs.add(Log.FALL_BACK_LOGGING_PATH_PROPERTY + " in the optionanl configuration file " + Log.DEFAULT_PROPERTIES_FILE + ".");
							  addInfAboutAuxdataioPropertiesFallBackLoggingProperties(msgs, true);
							  msgs.add("");
							  msgs.add("Logging goes to a sub dirctory of your system user home directory.");
						 }
					} else {
						  msgs.add("");
						  msgs.add("It was not possible to establish fallback logging based on the property");
						  msgs.add(Log.FALL_BACK_LOGGING_PATH_PROPERTY + " in the optionanl configuration file " + Log.DEFAULT_PROPERTIES_FILE + ".");
						  addInfAboutAuxdataioPropertiesFallBackLoggingProperties(msgs, false);
						  msgs.add("");
						  msgs.add("Logging goes to a sub dirctory of your system user home directory.");
				     }
				} else {
					msgs.add("");
					addInfAboutAuxdataioPropertiesFallBackLoggingProperties(msgs, true);
					msgs.add("");
					msgs.add("It was not possible to establish any form of fall back logging. You can define a");
					msgs.add("fall back logging path by setting the property " + FALL_BACK_LOGGING_PATH_PROPERTY + " in the"); 
				    msgs.add("optionanl configuration file " + DEFAULT_PROPERTIES_FILE + ". Alternatively you can allow"); 
				    msgs.add("logging to got to a sub-directory of your system user home directory. In either");
				    msgs.add("case, your system user must have directory create permission for as much of the");
					msgs.add("directory path as does not already exist and file create permission in the final");
					msgs.add("logging drectory.");
				}
			}
		}
		logInAsteriskBox(level, msgs);
	}
	

	private void addInfAboutAuxdataioPropertiesFallBackLoggingProperties(List<String> msgs, boolean noPermissionsMessage) {
		if (msgs != null) {
			msgs.add("");
		    if (!_propertiesFileFound) {
		    	msgs.add("The file " + DEFAULT_PROPERTIES_FILE + " was not found.");
		    } else {
		    	if (_auxdataioPropsFallbackDefFound) {
		    		if (_auxdataioPropsFallbackActuallyAvailable) {
		    			msgs.add("The property " + FALL_BACK_LOGGING_PATH_PROPERTY + " in " + DEFAULT_PROPERTIES_FILE + " was found and the");
		    			msgs.add("directory is available for logging.");		    			
		    		} else {
		    			msgs.add("The property " + FALL_BACK_LOGGING_PATH_PROPERTY + " in " + DEFAULT_PROPERTIES_FILE + " was found but the");
		    			msgs.add("directory is not available for logging.");
		    			if (noPermissionsMessage) {
		    				msgs.add(MAYBE_NO_PERMISSIONS);
		    			}
		    		}
		    	} else {
		    		msgs.add("The file " + DEFAULT_PROPERTIES_FILE + " was found but the property " + FALL_BACK_LOGGING_PATH_PROPERTY);
		    		msgs.add("was not set");
		    	}
		    }
		}
	}
	

}

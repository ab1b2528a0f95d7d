/*
 * Implements the platform logging interface by forwarding every call to a platform logger when one
 * exists and otherwise to a commons-logging Log of the same name. The constructor decides which
 * path is used: it can force the commons-logging path, or it asks setupLogger for a platform
 * logger, which may come back null. Each method tests _platformLogger first, so a non-null
 * platform logger always wins and the commons-logging logger is consulted only as a fallback.
 * Output-management and configuration calls have no fallback equivalent and do nothing without a
 * platform logger, while query methods return fixed defaults.
 */
package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.logging.MessageCount;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * A delegating logger that uses the platform logger when one is available and
 * falls back to a commons-logging logger otherwise.
 *
 */
public class CILogger implements LoggerInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Null either when the simple logger is forced or when setupLogger could not obtain one; every
     * method branches on this null check, so a null here routes all logging to _simpleLogger.
     */
    private LoggerInterface _platformLogger;

    /**
     * Assigned in both constructor branches, so it exists even when a platform logger is present;
     * it is only written to while _platformLogger is null, and methods still guard it against
     * null.
     */
    private org.apache.commons.logging.Log _simpleLogger;

    /**
     * The sid is only used to look up a user session context for the platform logger; with
     * forceUseSimpleLogger true, or when the property check below sets it, the sid is never
     * examined.
     */
    public CILogger(SID sid, String name, boolean forceUseSimpleLogger) {
        // The system property defaults to "prod", and only the exact string "test" forces the
        // commons-logging path, overriding whatever the caller passed.
        if (System.getProperty("MALog", "prod").equals("test")) {
            forceUseSimpleLogger = true;
        }
        if (forceUseSimpleLogger) {
            // Forced mode never contacts the platform logging service, so output and configuration
            // methods below become no-ops for this instance.
            _platformLogger = null;
            _simpleLogger = LogFactoryImpl.getLog(name);
        } else {
            // setupLogger returns null on every failure path, which leaves this instance in
            // fallback mode; the commons-logging logger is then assigned on the next line
            // regardless.
            _platformLogger = setupLogger(sid, name);
            _simpleLogger = LogFactoryImpl.getLog(name);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#addArmOutput()
     */
    public void addArmOutput() {
        // Outputs are a platform-logger concept only: when it is absent, this and the other add
        // and remove methods silently do nothing rather than throwing.
        if (_platformLogger != null) {
            _platformLogger.addArmOutput();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#addConsoleOutput(java.lang.String
     * , java.lang.String)
     */
    public void addConsoleOutput(String name, String pattern) {
        // The pattern argument is passed through unchanged; no fallback uses it.
        if (_platformLogger != null) {
            _platformLogger.addConsoleOutput(name, pattern);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#addConsoleOutput(java.lang.
     * String)
     */
    public void addConsoleOutput(String name) {
        if (_platformLogger != null) {
            _platformLogger.addConsoleOutput(name);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#addFileOutput(java.lang.String,
     * java.lang.String)
     */
    public void addFileOutput(String name, String pattern) throws IOException {
        // Declared to throw IOException only because the platform call may; the fallback path
        // never throws.
        if (_platformLogger != null) {
            _platformLogger.addFileOutput(name, pattern);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#addFileOutput(java.lang.
     * String)
     */
    public void addFileOutput(String name) throws IOException {
        if (_platformLogger != null) {
            _platformLogger.addFileOutput(name);
        }
    }

    /*
     * (non-Javadoc)
     *
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#addSocketOutput(java.lang.String
     * , int, java.lang.String)
     */
    public void addSocketOutput(String host, int port, String pattern) {
        // The host, port and pattern reach the platform logger only; commons-logging is not given
        // a socket output here.
        if (_platformLogger != null) {
            _platformLogger.addSocketOutput(host, port, pattern);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#addSocketOutput(java.lang.
     * String, int)
     */
    public void addSocketOutput(String host, int port) {
        if (_platformLogger != null) {
            _platformLogger.addSocketOutput(host, port);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.logging.LoggerInterface#debug(java.lang.Object, java.lang.String, java.lang.Throwable)
     */
    public void debug(Object source, String message, Throwable throwable) {
        // The source object is passed only to the platform logger; the commons-logging call below
        // takes just the message and throwable, so the source is dropped on fallback.
        if (_platformLogger != null) {
            _platformLogger.debug(source, message, throwable);
        } else if (_simpleLogger != null) {
            _simpleLogger.debug(message, throwable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#debug(java.lang.Object,
     * java.lang.String)
     */
    public void debug(Object source, String message) {
        if (_platformLogger != null) {
            _platformLogger.debug(source, message);
        } else if (_simpleLogger != null) {
            // Only the message string is logged on fallback; the source argument is not included.
            _simpleLogger.debug(message);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#debug(java.lang.Object,
     * java.lang.Throwable)
     */
    public void debug(Object source, Throwable exception) {
        if (_platformLogger != null) {
            _platformLogger.debug(source, exception);
        } else if (_simpleLogger != null) {
            // Here the source object itself becomes the commons-logging message, because this form
            // carries no separate text.
            _simpleLogger.debug(source, exception);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#debug(java.lang.Object)
     */
    public void debug(Object source) {
        if (_platformLogger != null) {
            _platformLogger.debug(source);
        } else if (_simpleLogger != null) {
            // The single-argument form logs the source object as the message on either path.
            _simpleLogger.debug(source);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#destroy()
     */
    public void destroy() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#error(java.lang.Object,
     * java.lang.String, java.lang.Throwable)
     */
    public void error(Object source, String message, Throwable throwable) {
        if (_platformLogger != null) {
            _platformLogger.error(source, message, throwable);
        } else if (_simpleLogger != null) {
            // As with debug, the three-argument form drops the source on fallback.
            _simpleLogger.error(message, throwable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#error(java.lang.Object,
     * java.lang.String)
     */
    public void error(Object source, String message) {
        if (_platformLogger != null) {
            _platformLogger.error(source, message);
        } else if (_simpleLogger != null) {
            _simpleLogger.error(message);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#error(java.lang.Object,
     * java.lang.Throwable)
     */
    public void error(Object source, Throwable exception) {
        if (_platformLogger != null) {
            _platformLogger.error(source, exception);
        } else if (_simpleLogger != null) {
            // The source object serves as the commons-logging message alongside the exception.
            _simpleLogger.error(source, exception);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#error(java.lang.Object)
     */
    public void error(Object source) {
        if (_platformLogger != null) {
            _platformLogger.error(source);
        } else if (_simpleLogger != null) {
            _simpleLogger.error(source);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#fatal(java.lang.Object,
     * java.lang.String, java.lang.Throwable)
     */
    public void fatal(Object source, String message, Throwable throwable) {
        if (_platformLogger != null) {
            _platformLogger.fatal(source, message, throwable);
        } else if (_simpleLogger != null) {
            // Fatal calls map directly to the commons-logging fatal level.
            _simpleLogger.fatal(message, throwable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#fatal(java.lang.Object,
     * java.lang.String)
     */
    public void fatal(Object source, String message) {
        if (_platformLogger != null) {
            _platformLogger.fatal(source, message);
        } else if (_simpleLogger != null) {
            _simpleLogger.fatal(message);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#fatal(java.lang.Object,
     * java.lang.Throwable)
     */
    public void fatal(Object source, Throwable exception) {
        if (_platformLogger != null) {
            _platformLogger.fatal(source, exception);
        } else if (_simpleLogger != null) {
            _simpleLogger.fatal(source, exception);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#fatal(java.lang.Object)
     */
    public void fatal(Object source) {
        if (_platformLogger != null) {
            _platformLogger.fatal(source);
        } else if (_simpleLogger != null) {
            _simpleLogger.fatal(source);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#getMessageCount()
     */
    public MessageCount getMessageCount() {
        // Callers get null when only the fallback is active, so any caller reading counts has to
        // handle a null result.
        return _platformLogger != null ? _platformLogger.getMessageCount()
                : null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#getPriority()
     */
    public int getPriority() {
        // without a platform logger, report the info priority (20000)
        return _platformLogger != null ? _platformLogger.getPriority()
                : 20000;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.logging.LoggerInterface#info(java.lang.Object, java.lang.String, java.lang.Throwable)
     */
    public void info(Object source, String message, Throwable throwable) {
        if (_platformLogger != null) {
            _platformLogger.info(source, message, throwable);
        } else if (_simpleLogger != null) {
            _simpleLogger.info(message, throwable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#info(java.lang.Object,
     * java.lang.String)
     */
    public void info(Object source, String message) {
        if (_platformLogger != null) {
            _platformLogger.info(source, message);
        } else if (_simpleLogger != null) {
            _simpleLogger.info(message);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#info(java.lang.Object,
     * java.lang.Throwable)
     */
    public void info(Object source, Throwable exception) {
        if (_platformLogger != null) {
            _platformLogger.info(source, exception);
        } else if (_simpleLogger != null) {
            _simpleLogger.info(source, exception);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#info(java.lang.Object)
     */
    public void info(Object source) {
        if (_platformLogger != null) {
            _platformLogger.info(source);
        } else if (_simpleLogger != null) {
            _simpleLogger.info(source);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#isChained()
     */
    public boolean isChained() {
        // Chaining exists only on the platform logger, so fallback mode reports false.
        return _platformLogger != null ? _platformLogger.isChained() : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#isDebugEnabled()
     */
    public boolean isDebugEnabled() {
        // Nested conditional: platform logger first, then the commons-logging logger's own debug
        // setting, then false when neither exists.
        return _platformLogger != null ? _platformLogger.isDebugEnabled()
                : _simpleLogger != null ? _simpleLogger.isDebugEnabled()
                        : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#isDebugEnabled(java.lang.String)
     */
    public boolean isDebugEnabled(String name) {
        // The name is only meaningful to the platform logger; on fallback the answer comes from
        // the single commons-logging logger whatever name is given.
        return _platformLogger != null ? _platformLogger.isDebugEnabled(name)
                : _simpleLogger != null ? _simpleLogger.isDebugEnabled() : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#isInfoEnabled()
     */
    public boolean isInfoEnabled() {
        // Same three-step order as isDebugEnabled: platform, then commons-logging, then false.
        return _platformLogger != null ? _platformLogger.isInfoEnabled()
                : _simpleLogger != null ? _simpleLogger.isInfoEnabled() : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#isInfoEnabled(java.lang.String)
     */
    public boolean isInfoEnabled(String name) {
        return _platformLogger != null ? _platformLogger.isInfoEnabled(name)
                : _simpleLogger != null ? _simpleLogger.isInfoEnabled() : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#isLevelEnabled(int,
     * java.lang.String)
     */
    public boolean isLevelEnabled(int level, String name) {
        // No fallback is consulted here, so without a platform logger every level reports
        // disabled; Log.isDebugEnabled and the other Log level checks rely on isLevelEnabled, so
        // in fallback mode they report false.
        return _platformLogger != null ? _platformLogger.isLevelEnabled(level,
                name) : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#isLevelEnabled(int)
     */
    public boolean isLevelEnabled(int level) {
        // Same rule as the two-argument form: false whenever the platform logger is absent.
        return _platformLogger != null ? _platformLogger.isLevelEnabled(level)
                : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#isMessageCounting()
     */
    public boolean isMessageCounting() {
        // Message counting is a platform feature; fallback mode reports it as off, matching
        // getMessageCount returning null.
        return _platformLogger != null ? _platformLogger.isMessageCounting()
                : false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#log(int, java.lang.Object,
     * java.lang.String, java.lang.Throwable)
     */
    public void log(int level, Object source, String message, Throwable throwable) {
        if (_platformLogger != null) {
            // The numeric level is passed through untouched to the platform logger, which
            // interprets it itself.
            _platformLogger.log(level, source, message, throwable);
        } else if (_simpleLogger != null) {
            // 20000 info, 30000 warn, 40000 error, 50000 fatal, anything else debug
            switch (level) {
            // Only exact values match a case: a level of 35000, for example, matches none of them
            // and is written at debug, not warn.
            case 20000:
                _simpleLogger.info(message, throwable);
                break;
            case 30000:
                _simpleLogger.warn(message, throwable);
                break;
            case 40000:
                _simpleLogger.error(message, throwable);
                break;
            case 50000:
                _simpleLogger.fatal(message, throwable);
                break;
            default:
                _simpleLogger.debug(message, throwable);
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#log(int, java.lang.Object,
     * java.lang.String)
     */
    public void log(int level, Object source, String message) {
        // Same level mapping as the four-argument form, but the source is dropped and only the
        // message string is logged on fallback.
        if (_platformLogger != null) {
            _platformLogger.log(level, source, message);
        } else if (_simpleLogger != null) {
            switch (level) {
            // Level 20000 goes to info; any value not listed in these cases, including zero or
            // negatives, reaches the default debug branch.
            case 20000:
                _simpleLogger.info(message);
                break;
            case 30000:
                _simpleLogger.warn(message);
                break;
            case 40000:
                _simpleLogger.error(message);
                break;
            case 50000:
                _simpleLogger.fatal(message);
                break;
            default:
                _simpleLogger.debug(message);
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#log(int, java.lang.Object,
     * java.lang.Throwable)
     */
    public void log(int level, Object source, Throwable throwable) {
        // In this form the source object becomes the commons-logging message, paired with the
        // throwable.
        if (_platformLogger != null) {
            _platformLogger.log(level, source, throwable);
        } else if (_simpleLogger != null) {
            // The switch mirrors the other log forms, so a level of 40000 writes source and
            // throwable at error level.
            switch (level) {
            case 20000:
                _simpleLogger.info(source, throwable);
                break;
            case 30000:
                _simpleLogger.warn(source, throwable);
                break;
            case 40000:
                _simpleLogger.error(source, throwable);
                break;
            case 50000:
                _simpleLogger.fatal(source, throwable);
                break;
            default:
                _simpleLogger.debug(source, throwable);
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#log(int,
     * java.lang.Object)
     */
    public void log(int level, Object source) {
        // Single-object form: on fallback the source is logged as the message at the mapped level.
        if (_platformLogger != null) {
            _platformLogger.log(level, source);
        } else if (_simpleLogger != null) {
            // As elsewhere, unmatched levels fall through to debug.
            switch (level) {
            case 20000:
                _simpleLogger.info(source);
                break;
            case 30000:
                _simpleLogger.warn(source);
                break;
            case 40000:
                _simpleLogger.error(source);
                break;
            case 50000:
                _simpleLogger.fatal(source);
                break;
            default:
                _simpleLogger.debug(source);
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#removeAllOutputs()
     */
    public void removeAllOutputs() {
        // Clears outputs on the platform logger only; the commons-logging configuration is not
        // touched.
        if (_platformLogger != null) {
            _platformLogger.removeAllOutputs();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#removeArmOutput()
     */
    public void removeArmOutput() {
        // Like the add methods, removal is a no-op when no platform logger exists.
        if (_platformLogger != null) {
            _platformLogger.removeArmOutput();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#removeConsoleOutput(java.lang
     * .String)
     */
    public void removeConsoleOutput(String name) {
        // Removing a console output by name delegates only; nothing happens in fallback mode.
        if (_platformLogger != null) {
            _platformLogger.removeConsoleOutput(name);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#removeFileOutput(java.lang.
     * String)
     */
    public void removeFileOutput(String name) {
        // File output removal is likewise a platform-only operation.
        if (_platformLogger != null) {
            _platformLogger.removeFileOutput(name);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.logging.LoggerInterface#removeSocketOutput(java.lang.String, int)
     */
    public void removeSocketOutput(String host, int port) {
        // The host and port identify the socket output to remove on the platform logger.
        if (_platformLogger != null) {
            _platformLogger.removeSocketOutput(host, port);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#setChained(boolean)
     */
    public void setChained(boolean chained) {
        // The chained flag is not stored locally, so in fallback mode it is lost and isChained
        // keeps returning false.
        if (_platformLogger != null) {
            _platformLogger.setChained(chained);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#setMessageCounting(boolean)
     */
    public void setMessageCounting(boolean counting) {
        // Counting cannot be enabled in fallback mode; isMessageCounting still returns false
        // afterwards.
        if (_platformLogger != null) {
            _platformLogger.setMessageCounting(counting);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#setPriority(int)
     */
    public void setPriority(int level) {
        // The level is not remembered here, so in fallback mode getPriority keeps reporting its
        // fixed default after this call.
        if (_platformLogger != null) {
            _platformLogger.setPriority(level);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.services.logging.LoggerInterface#setSessionContext(com.ralnoro.services.session.SessionContextInterface)
     */
    public void setSessionContext(SessionContextInterface sessionContext) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#warn(java.lang.Object,
     * java.lang.String, java.lang.Throwable)
     */
    public void warn(Object source, String message, Throwable throwable) {
        if (_platformLogger != null) {
            // Warn calls follow the same forwarding order as the other levels.
            _platformLogger.warn(source, message, throwable);
        } else if (_simpleLogger != null) {
            // The source is omitted from the fallback call, as with the other
            // message-plus-throwable forms.
            _simpleLogger.warn(message, throwable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#warn(java.lang.Object,
     * java.lang.String)
     */
    public void warn(Object source, String message) {
        if (_platformLogger != null) {
            _platformLogger.warn(source, message);
        } else if (_simpleLogger != null) {
            _simpleLogger.warn(message);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.services.logging.LoggerInterface#warn(java.lang.Object,
     * java.lang.Throwable)
     */
    public void warn(Object source, Throwable exception) {
        if (_platformLogger != null) {
            _platformLogger.warn(source, exception);
        } else if (_simpleLogger != null) {
            // The source object is the commons-logging message in the source-plus-exception form.
            _simpleLogger.warn(source, exception);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.services.logging.LoggerInterface#warn(java.lang.Object)
     */
    public void warn(Object source) {
        if (_platformLogger != null) {
            _platformLogger.warn(source);
        } else if (_simpleLogger != null) {
            // Single-argument warn logs the object directly on the fallback.
            _simpleLogger.warn(source);
        }
    }

    /**
     * Builds the platform logger in two stages: when a sid is given it first resolves a user
     * session context through a reflective helper call, then it asks the core logging service for
     * a logger, tied to that context when one was found. Any exception is handled locally, so the
     * method never throws and returns null whenever no platform logger could be made.
     */
    private LoggerInterface setupLogger(SID sid, String name) {
        LoggerInterface logger = null;
        SessionContextInterface userSessionContext = null;
        try {
            if (sid != null) {
                // The helper is looked up by name at run time, so a missing class or method shows
                // up as an exception handled in the catch block below.
                Class<?> masessionHelper = Class
                        .forName("com.ralnoro.analytics.crm.security.ejb.MASessionHelper"); //$NON-NLS-1$
                Method getSessionContextMethod = masessionHelper.getMethod(
                        "getSessionContext", new Class[] { SID.class }); //$NON-NLS-1$
                // The Class object is passed as the invocation target, which Method.invoke ignores
                // for a static method; the SID array cast to Object[] supplies the single SID
                // argument.
                userSessionContext = (SessionContextInterface) getSessionContextMethod
                        .invoke(masessionHelper, (Object[]) new SID[] { sid });
            }
            // A null service is not an error: the logger stays null and the caller falls back to
            // commons-logging.
            LoggingServiceInterface lsi = CorePlatformServices
                    .getLoggingService();
            if (null != lsi) {
                // A null context occurs when no sid was given or when the helper returned null;
                // either way the logger is requested by name alone.
                if (null == userSessionContext) {
                    logger = CorePlatformServices.getLoggingService()
                            .getLogger(name);
                } else {
                    logger = CorePlatformServices.getLoggingService()
                            .getLogger(name, userSessionContext);
                }
            }
        } catch (Exception e) {
            // No user context; still try to get a platform logger without one.
            if (e instanceof UserException || (e instanceof InvocationTargetException
                    && e.getCause() instanceof UserException)) {
                // A UserException, thrown directly or wrapped in the InvocationTargetException
                // that reflection uses for exceptions from the invoked method, means only the user
                // context failed, so a logger without context is requested instead.
                try {
                    logger = CorePlatformServices.getLoggingService()
                            .getLogger(name);
                } catch (Exception e1) {
                    // If the retry also fails, the trace goes to standard error and the method
                    // returns null, leaving the instance in fallback mode.
                    e1.printStackTrace();
                    logger = null;
                    try {
                        // The fallback logger is requested here as well; if even that fails, the
                        // message below on standard error is the only record.
                        _simpleLogger = LogFactoryImpl.getLog(name);
                    } catch (Exception e2) {
                        System.err
                                .println("Unable to get a platform or a log4j logger. There will be no logging."); //$NON-NLS-1$
                        e2.printStackTrace(System.err);
                        _simpleLogger = null;
                    }
                }
            } else {
                // Any other exception, such as a missing helper class, skips the retry and goes
                // straight to the fallback without a platform logger.
                e.printStackTrace();
                logger = null;
                try {
                    // Same fallback attempt as in the retry branch, with the same standard-error
                    // message if commons-logging also fails.
                    _simpleLogger = LogFactoryImpl.getLog(name);
                } catch (Exception e2) {
                    System.err
                            .println("Unable to get a platform or a log4j logger. There will be no logging."); //$NON-NLS-1$
                    e2.printStackTrace(System.err);
                    _simpleLogger = null;
                }
            }
        }
        // Null here covers every outcome without a platform logger: no service, a failed retry or
        // another exception.
        return logger;
    }
}

package com.ralnoro.bidata.error;

import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  This base class can be used as a "mixin" to make an object an error handler.
 *  Once the object is made to "extend" this class, the code may add errors to this
 *  object from anywhere by simply calling "addError()" where the passed in DataError
 *  may be created by calling one DataError constructor using whatever parameters are
 *  needed.
 */
public class DataErrorHandler implements DataErrorHandlerInterface
{
    //
    // Private members
    //
    private List<DataError> _errorList = new ArrayList<DataError>();

    private Logger _logger;

    /**
     * Class-wide logger shared by every handler built with the default constructor; setLogger
     * swaps it for one instance only.
     */
    private static Logger _Logger;
    static {
        LogImpl log = new LogImpl(DataErrorHandler.class.getName());
        _Logger = log.getLogger();
    }

    /**
     * Avoid adding unbounded number of errors per dataUI object
     */
    public static final int MAX_RECORDED_ERRORS = 200;

    /**
     * Default construction
     */
    public DataErrorHandler() {
        _logger = _Logger;
    }
    /**
     * Constructor that will instantiate dataerrorhandler with any logger
     *
     * @param  newLogger  the new logger
     */
    public DataErrorHandler(Logger newLogger) {
        _logger = newLogger;
    }

    /**
     * Replaces the logger used by this error handler
     *
     * @param  newLogger  the new logger
     */
    public void setLogger(Logger newLogger) {
        _logger = newLogger;
    }

    /**
     * Rules: an error whose level and type match a recorded one is dropped without logging. Below
     * MAX_RECORDED_ERRORS it is stored and logged. At the cap only Severe errors are logged, and
     * one replaces the entry at index 0 when no Severe error is recorded yet, so the list never
     * grows past the cap.
     */
    public synchronized void addError(DataError error)
    {
        // If this error, up to the error type, is already in the list, do not add
        if (isErrorOfLevelAndTypeAlreadyHere(error))
        {
            // do not add again
        }
        
        // the first 200 errors are always added
        else if(_errorList.size() < MAX_RECORDED_ERRORS)
        {
            _errorList.add(error);
            logError(error.getErrorLevel(), error.getErrorType(), error.getException());
        }
        // beyond 200, non-severe errors are simply ignored without leaving a trace (within the error handler)
        else
        {
            /* severe errors are always recorded to log */
            if (error.getErrorLevel().equals(ErrorLevel.Severe))
            {
                logError(error.getErrorLevel(), error.getErrorType(), error.getException());
                // if it is a new severe error, and no severe error yet is recorded, we replace the first error with this sever error
                if (!severeErrorExists())
                    _errorList.set(0, error);
            }
        }
    }

    /**
     * Each source error goes through the target's addError, so the target's duplicate and cap
     * rules apply; a null handler on either side does nothing.
     */
    public static void addErrorsFromErrorHandler(DataErrorHandlerInterface sourceDataErrorHandler, DataErrorHandlerInterface targetDataErrorHandler)
    {
        if (sourceDataErrorHandler == null || targetDataErrorHandler == null)
            return;

        List<DataError> dataErrorList = sourceDataErrorHandler.getErrors();

        Iterator<DataError> itor = dataErrorList.iterator();
        while (itor.hasNext())
        {
            targetDataErrorHandler.addError(itor.next());
        }
    }

    /**
     * Errors pass through addError one by one, so duplicates are dropped and each added error is
     * logged again through this handler's logger.
     */
    public void addErrorsFrom(DataErrorHandlerInterface dataErrorHandler)
    {
        if (dataErrorHandler == null)
            return;

        List<DataError> dataErrorList = dataErrorHandler.getErrors();
        addErrors(dataErrorList);
    }

    /**
     * Removes all errors of the given type, to keep the error list clean and cut repetition.
     * 
     * @param errorType
     */
    public void removeErrorsOfType(ErrorType errorType)
    {
        // Builds a new list instead of removing in place, and also drops null entries; a list
        // obtained earlier from getErrors keeps the old contents.
        List<DataError> newErrorList = new ArrayList<DataError>();
        if (_errorList != null)
        {
            Iterator<DataError> errorIterator = _errorList.iterator();
            while (errorIterator.hasNext())
            {
                DataError dataError = errorIterator.next();
                if (null != dataError && !EqualsUtil.areEquals(dataError.getErrorType(), errorType))
                    newErrorList.add(dataError);
            }
        }

        _errorList = newErrorList;
    }

    public void addErrors(List<DataError> dataErrorList)
    {
        Iterator<DataError> itor = dataErrorList.iterator();
        while (itor.hasNext())
        {
            addError(itor.next());
        }
    }

    public void error(ErrorLevel errorLevel, ErrorType errorType, Exception exception)
    {
        DataError error = new DataError(errorLevel, errorType, exception);
        addError(error);
    }
    
    //
    // Public methods
    //

    public List<DataError> getErrors()
    {
        // Returns the live list, not a copy, so changes made by the caller alter this handler's
        // state.
        return _errorList;
    }

    public boolean doesAuthorizationFailureExist()
    {
        boolean exists = false;
        if (_errorList != null)
        {
            Iterator<DataError> itor = _errorList.iterator();
            while (itor.hasNext())
            {
                DataError error = itor.next();
                if (ErrorType.AuthorizationFailure.equals(error.getErrorType()))
                {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * DataTruncated goes to debug with its exception when debug is on, otherwise to warn without
     * it, whatever its level. Severe goes to error, and the rest follow the debug/warn split.
     * Nothing is logged without a logger.
     */
    public void logError(ErrorLevel errorLevel, ErrorType errorType, Exception exception)
    {
        if (_logger != null)
        {
            String stringMessage = "";
            if (errorType != null)
            {
                stringMessage = errorType.toString();
            }
        
            if(errorType == ErrorType.DataTruncated)
            {
                if(_logger.isDebugEnabled())
                    _logger.debug(stringMessage, exception);
                else
                    _logger.warn(stringMessage);
            }



            else if (errorLevel.equals(ErrorLevel.Severe))
            {
                _logger.error(stringMessage, exception);
            }

            // non-severe errors are logged with their exception in debug mode only
            else if(_logger.isDebugEnabled()) {
                _logger.debug(stringMessage,  exception);
            } else {
                _logger.warn(stringMessage);
            }
        }
    }

    public boolean doesAuthenticationFailureExist()
    {
        boolean exists = false;
        if (_errorList != null)
        {
            Iterator<DataError> itor = _errorList.iterator();
            while (itor.hasNext())
            {
                DataError error = itor.next();
                if (ErrorType.AuthenticationFailure.equals(error.getErrorType()))
                {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    public boolean doesErrorOfTypeExist(ErrorType errorType)
    {
        boolean exists = false;
        if (_errorList != null)
        {
            Iterator<DataError> itor = _errorList.iterator();
            while (itor.hasNext())
            {
                DataError error = itor.next();
                if (EqualsUtil.areEquals(error.getErrorType(), errorType))
                {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Scans in list order and stops at the first Severe entry.
     */
    public boolean severeErrorExists()
    {
        boolean severeErrorExists = false;
        for (DataError error:_errorList)
        {
            if (error.getErrorLevel().equals(ErrorLevel.Severe))
            {
                severeErrorExists = true;
                break;
            }
        }
        return severeErrorExists;
    }

    /**
     * Returns null when no Severe error is recorded.
     */
    public DataError getFirstSevereError()
    {
        DataError firstSevere = null;
        for (DataError error:_errorList)
        {
            if (error.getErrorLevel().equals(ErrorLevel.Severe))
            {
                firstSevere = error;
                break;
            }
        }
        return firstSevere;
    }

    public void clearErrors()
    {
        _errorList.clear();
    }

    /**
     * Matches on level and type only; the exception is ignored, so two errors with different
     * causes count as the same.
     */
    public boolean isErrorOfLevelAndTypeAlreadyHere(DataError newError)
    {
        Iterator<DataError> itor = _errorList.iterator();
        while (itor.hasNext())
        {
            DataError dataError = itor.next();
            if (null != dataError && dataError.getErrorLevel().equals(newError.getErrorLevel()) && EqualsUtil.areEquals(dataError.getErrorType(), newError.getErrorType()))
                return true;
        }

        return false;
    }

    /**
     * Adds the error unless an error with the same level and type is already recorded.
     * 
     * @param error
     */
    public void addProbablyRepeatingError(DataError error)
    {
        if (isErrorOfLevelAndTypeAlreadyHere(error))
            return;

        addError(error);
    }

    /**
     * The copy shares this handler's logger and the same error objects; only the list is new.
     * Since the errors pass through addError, they are logged again.
     */
    public DataErrorHandlerInterface getCopy()
    {
        DataErrorHandler errorHandlerCopy = new DataErrorHandler(_logger);
        errorHandlerCopy.addErrorsFrom(this);
        return errorHandlerCopy;
    }
}

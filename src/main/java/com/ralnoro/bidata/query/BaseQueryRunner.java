package com.ralnoro.bidata.query;

import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.LogHelper;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the data provider, data source items and error handler shared by query runners. Every
 * error passes through addError so it is both logged and collected.
 */
public class BaseQueryRunner {

    private Logger _queryLogger = null;
	//
	// contains a DataProvider that is used by the query
	//
	protected DataSourceInterface _dataProvider;

	//
	// this is where data access errors are stored
	//
	protected DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	protected List<LasrDataSourceComponent> _dataSourceItems = new ArrayList<>();
	
	protected RomDataDefinition _romDataDefinition;

	/**
	 * removes all errors in the _dataErrorHandler
	 */
	public void clearErrors() {
		_dataErrorHandler.clearErrors();
	}

	/**
	 * returns the DataErrorHandler that collects the data access errors
	 * 
	 * @return the current DataErrorHandler
	 */
	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	public void error(ErrorLevel errorLevel, ErrorType errorType, Exception e) {
		DataError error = new DataError(errorLevel, errorType, e);
		addError(error);
	}

	/**
	 * A null handler is ignored, so _dataErrorHandler never becomes null through this setter.
	 */
	public void setErrorHandler(DataErrorHandlerInterface dataErrorHandler) {
		if (dataErrorHandler != null) {
			_dataErrorHandler = dataErrorHandler;
		}
	}

	public void setDataProvider(DataSourceInterface dataSource) {
		_dataProvider = dataSource;
	}

	/**
	 * Nothing is logged or stored if the logger, the error or the handler is null.
	 */
	public void addError(DataError error) {
		Logger logger = getLogger();

        if (logger != null && error != null && _dataErrorHandler != null) {
            if (LasrUtil.isLasrAuthenticationException(error.getException())) {
                error = new DataError(ErrorLevel.Severe,
                                      ErrorType.AuthenticationFailure,error.getException());
            }

            // This check runs after the authentication check, so an exception matching both ends
            // up as AuthorizationFailure.
            if (LasrUtil.isLasrAuthorizationException(error.getException())) {
                error = new DataError(ErrorLevel.Severe,
                                      ErrorType.AuthorizationFailure,error.getException());
            }


            //
            // the severe DataTruncated error is the only error type that is
            // not really an error, so it should be written as WARN instead of
            // ERROR, like any error at level Warn.
            //
            if (error.getErrorType() == ErrorType.DataTruncated &&
                error.getErrorLevel() == ErrorLevel.Severe ||
                error.getErrorLevel() == ErrorLevel.Warn) {
                logger.warn(error.getException());
            } else {
                logger.error(error.getException());
            }

            _dataErrorHandler.addError(error);
        }
	}

	//
	// contains logging helper that the QueryRunner uses to log stats while it
	// is running
	//
	private LogHelper _logHelper = new LogHelper(this);

	public void logTimeElapsed(String message, long timeElapsed) {
		if (_logHelper != null) {
			_logHelper.logTimeElapsedAsDebug(message, timeElapsed);
		}
	}

	public boolean isDebugLoggingEnabled() {
		boolean result = false;

		if (_logHelper != null) {
			result = _logHelper.isDebugLoggingEnabled();
		}

		return result;
	}

	/**
	 * Returns 0 when there is no log helper.
	 */
	public long getTimeIfDebugLogging() {
		long result = 0;

		if (_logHelper != null) {
			result = _logHelper.getTimeIfDebugLogging();
		}

		return result;
	}
	
    /**
     * Created lazily and named after the runtime class, so subclasses log under their own name.
     */
    private Logger getLogger() {
        if (_queryLogger == null) {
            Log log = new LogImpl(getClass().getName());
            _queryLogger = log.getLogger();
        }

        return _queryLogger;
    }
	
	public DataSourceInterface getDataProvider()
	{
		return _dataProvider;
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void close() {
		
    }

    /**
     * Returns the runner's own list, so changes made by callers affect this runner.
     */
    public List<LasrDataSourceComponent> getDataSourceItems() {
        return _dataSourceItems;
    }
	
	public RomDataDefinition getRomDataDefinition() {
	     return _romDataDefinition;
	}

}

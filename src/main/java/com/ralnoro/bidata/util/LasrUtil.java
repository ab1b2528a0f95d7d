package com.ralnoro.bidata.util;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.lasr.LASRActionCancelledException;
import com.ralnoro.lasr.LASRAuthenticationException;
import com.ralnoro.lasr.LASRAuthorizationException;
import com.ralnoro.lasr.LASRGroupByLimitExceededException;
import com.ralnoro.lasr.LASRServerOutOfMemoryException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * This class contains methods to map LASR exceptions to data errors and to help
 * determine if truncation or BY group limit errors have occurred.
 */
public class LasrUtil {
	// constructor
	private LasrUtil() {
	}

	// Checks if an exception is an LASRAuthenticationException or if caused by
	// an LASRAuthenticationException
	public static boolean isLasrAuthenticationException(Exception e) {
		boolean result = false;
		if (e != null) {
			// Only the exception and its direct cause are checked, not deeper causes.
			if (e instanceof LASRAuthenticationException
					|| e.getCause() instanceof LASRAuthenticationException) {
				result = true;
			}
		}
		return result;
	}

	// checks if an exception is an LASRAuthorizationException or if caused by
	// an LASRAuthorizationException
	public static boolean isLasrAuthorizationException(Exception e) {
		boolean result = false;
		if (e != null) {
			if (e instanceof LASRAuthorizationException
					|| e.getCause() instanceof LASRAuthorizationException) {
				result = true;
			}
			// Two separate LASRAuthorizationException classes exist in different packages, and
			// either one counts.
			if (e instanceof com.ralnoro.lasr.authorization.exception.LASRAuthorizationException
					|| e.getCause() instanceof com.ralnoro.lasr.authorization.exception.LASRAuthorizationException) {
				result = true;
			}
		}
		return result;
	}

	// create and return error of specific severity based on exception
	public static DataError createErrorOfSeverityFromException(
			ErrorLevel errorLevel, Exception exception,
			ErrorType defaultErrorType) {
		DataError returnError = null;
		// Order matters here. Authorization is tested before authentication, and only these two
		// also match on the cause. Every later branch needs the exception itself to be that type,
		// and anything else falls back to defaultErrorType.
		if (isLasrAuthorizationException(exception)) {
			returnError = new DataError(errorLevel,
					ErrorType.AuthorizationFailure, exception);
		} else if (isLasrAuthenticationException(exception)) {
			returnError = new DataError(errorLevel,
					ErrorType.AuthenticationFailure, exception);
		} else if (exception instanceof LASRActionCancelledException) {
			returnError = new DataError(errorLevel,
					ErrorType.QueryCancelledByUser, exception);
		} else if (exception instanceof LASRServerOutOfMemoryException) {
			// Running out of server memory and hitting the group-by limit both map to
			// DataTruncated.
			returnError = new DataError(errorLevel, ErrorType.DataTruncated,
					exception);
		} else if (exception instanceof LASRGroupByLimitExceededException) {
			returnError = new DataError(errorLevel, ErrorType.DataTruncated,
					exception);
		} else if (exception instanceof SocketTimeoutException) {
			returnError = new DataError(errorLevel,
					ErrorType.ServerNotResponsive, exception);
		} else if (exception instanceof ConnectException) {
			returnError = new DataError(errorLevel, ErrorType.ServerNotFound,
					exception);
		} else {
			// default error
			returnError = new DataError(errorLevel, defaultErrorType, exception);
		}
		return returnError;
	}

	// create and return a severe error based on an exception
	public static DataError createSevereErrorFromException(Exception exception,
			ErrorType defaultErrorType) {
		return createErrorOfSeverityFromException(ErrorLevel.Severe, exception,
				defaultErrorType);
	}

	// create and return warning error based on an exception
	public static DataError createWarnErrorFromException(Exception exception,
			ErrorType defaultErrorType) {
		return createErrorOfSeverityFromException(ErrorLevel.Warn, exception,
				defaultErrorType);
	}

	/**
	 * check if a Severe level {@link ErrorLevel} data truncation error exists
	 * 
	 * @return true if the handler contains a severe data truncation error
	 */
	public static boolean doesSevereTruncationErrorExist(
			DataErrorHandlerInterface dataErrorHandler) {
		if (dataErrorHandler != null) {
			List<DataError> dataErrors = dataErrorHandler.getErrors();
			if (dataErrors != null) {
				for (DataError dataError : dataErrors) {
					// Returns on the first match. A null list or null handler gives false.
					if (isSevereDataTruncation(dataError)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// Checks if a data error exception is related to a group by limit
	// exception
	public static boolean isByGroupExceededError(DataError dataError) {
		if (dataError != null) {
			Exception exception = dataError.getException();
			// Only the exception held directly by the error is checked, not its cause, and the
			// error level is ignored.
			if (exception instanceof LASRGroupByLimitExceededException) {
				return true;
			}
		}
		return false;
	}

	// checks if a data error is a severe data truncation
	public static boolean isSevereDataTruncation(DataError dataError) {
		if (dataError != null) {
			// Both conditions must hold, so a Warn-level DataTruncated error does not count.
			if (dataError.getErrorLevel() == ErrorLevel.Severe
					&& dataError.getErrorType() == ErrorType.DataTruncated) {
				return true;
			}
		}
		return false;
	}

	// checks if the data error handler provided contains a group by exceeded
	// exception error
	public static boolean doesByGroupExceededErrorExist(
			DataErrorHandlerInterface dataErrorHandler) {
		if (dataErrorHandler != null) {
			List<DataError> dataErrors = dataErrorHandler.getErrors();
			if (dataErrors != null) {
				for (DataError dataError : dataErrors) {
					if (isByGroupExceededError(dataError)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// checks to see if BY group exceeded limit or severe truncation error has
	// occurred
	public static boolean ranIntoByGroupExceptionOrSevereTruncation(
			DataErrorHandlerInterface dataErrorHandler) {
		if (dataErrorHandler != null) {
			// check to see if BY group exceeded limit error has occurred
			if (doesByGroupExceededErrorExist(dataErrorHandler)) {
				return true;
			}
			// check to see if severe truncation error has occurred
			if (doesSevereTruncationErrorExist(dataErrorHandler)) {
				return true;
			}
		}
		return false;
	}

	// clear BY group exceeded limit exceptions or severe truncation exceptions
	// leave all other error intact
	public static void clearErrorsOfTypeGroupByExceptionOrSevereTruncation(
			DataErrorHandlerInterface dataErrorHandler) {
		// The handler must be non-null. The errors are read before the handler is cleared, and the
		// ones kept are added back in their original order.
		List<DataError> errorList = dataErrorHandler.getErrors();
		dataErrorHandler.clearErrors();
		for (DataError dataError : errorList) {
			if (isByGroupExceededError(dataError)
					|| isSevereDataTruncation(dataError)) {
				// Group-by limit errors and severe truncation errors are dropped. All other
				// errors, including Warn-level truncation, are kept.
				continue;
			}
			dataErrorHandler.addError(dataError);
		}
	}
}

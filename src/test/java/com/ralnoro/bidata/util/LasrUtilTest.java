/*
 * Each case builds an exception, turns it into a severe data error with QueryFailed as the
 * fallback type and checks which error type was chosen. The last assertion checks that the warning
 * variant keeps the Warn level for the same kind of failure.
 */
package com.ralnoro.bidata.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.lasr.LASRActionCancelledException;
import com.ralnoro.lasr.LASRAuthorizationException;
import com.ralnoro.lasr.LASRGroupByLimitExceededException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import org.junit.jupiter.api.Test;

/** A failure of the analytic server made into the data error that a report shows. */
class LasrUtilTest {

	/**
	 * Also checks that the error has Severe level and keeps the exception it came from, then
	 * returns the chosen type for comparison.
	 */
	static ErrorType severe(Exception e) {
		DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
		assertEquals(ErrorLevel.Severe, error.getErrorLevel());
		assertEquals(e, error.getException());
		return error.getErrorType();
	}

	@Test
	void errorTypeByKindOfFailure() {
		assertEquals(ErrorType.AuthorizationFailure, severe(new LASRAuthorizationException("denied")));
		// An authorization exception from another package, wrapped as the cause of a
		// RuntimeException, still maps to AuthorizationFailure, so the cause is looked into.
		assertEquals(ErrorType.AuthorizationFailure, severe(new RuntimeException(
				new com.ralnoro.lasr.authorization.exception.LASRAuthorizationException("denied"))));
		assertEquals(ErrorType.QueryCancelledByUser, severe(new LASRActionCancelledException("cancelled")));
		assertEquals(ErrorType.DataTruncated, severe(new LASRGroupByLimitExceededException("too many groups")));
		// A socket timeout gives ServerNotResponsive, while a refused connection below gives
		// ServerNotFound.
		assertEquals(ErrorType.ServerNotResponsive, severe(new SocketTimeoutException()));
		assertEquals(ErrorType.ServerNotFound, severe(new ConnectException()));
		// An exception of no recognised kind falls back to the type passed in, QueryFailed.
		assertEquals(ErrorType.QueryFailed, severe(new IllegalStateException()));
		assertEquals(ErrorLevel.Warn, LasrUtil.createWarnErrorFromException(new ConnectException(), ErrorType.QueryFailed).getErrorLevel());
	}
}

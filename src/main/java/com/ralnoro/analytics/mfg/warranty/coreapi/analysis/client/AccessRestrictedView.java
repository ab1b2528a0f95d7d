/*
 * Analysis view that carries only an error code and gives it back both as the code and as its
 * toString text.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;

public class AccessRestrictedView extends AnalysisView {

	private ErrorCode _errorCode;
	
	public AccessRestrictedView(ErrorCode errorCode) {
		_errorCode = errorCode;
	}
	
	public String getErrorMessage() {
		return _errorCode.toString();
	}
	
	public ErrorCode getErrorCode() {
		return _errorCode;
	}
}

/*
 * An IOException that carries a numeric error code alongside its message, so it can pass through
 * methods that declare only IOException.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import java.io.IOException;

class RepositoryException extends IOException {
	
	private static final long serialVersionUID = 5565825798815622043L;

	private int _errCode; 

	public RepositoryException(String message, int errCode) {
		super(message);
		_errCode = errCode;
	}
	
	public int getErrorCode() {
		return _errCode;
	}

}

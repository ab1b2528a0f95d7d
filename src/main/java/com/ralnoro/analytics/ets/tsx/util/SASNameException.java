/*
 * Reports failures about names as a TSXException, either around a cause or with a numeric message
 * key and its arguments.
 */
package com.ralnoro.analytics.ets.tsx.util;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class SASNameException extends TSXException {

	public SASNameException(Throwable t) {
		super(t);
	}

	public SASNameException(String string, Throwable t) {
		super(string, t);
	}
	public SASNameException(String msg,int messageKey, String [] messageArgs) {
		super(msg,messageKey,messageArgs);
	}

}

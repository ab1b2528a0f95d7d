/*
 * Reports an information map error by passing only the exception's message text to
 * MessageUtil.displayMessage; the second argument is ignored.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.workspace.MessageUtil;

public class InformationMapErrorHandler extends ErrorHandler {

	public InformationMapErrorHandler() {
		super();
	}

	public void handleException(Exception e,Object obj){
		MessageUtil.displayMessage(e.getMessage());
	}
}

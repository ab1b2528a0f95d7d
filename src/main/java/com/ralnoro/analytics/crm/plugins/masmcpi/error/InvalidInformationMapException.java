/*
 * Wraps the exception that made an information map invalid, so that ErrorHandlerFactory sends it
 * to InformationMapErrorHandler.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class InvalidInformationMapException extends ApplicationException {


	public InvalidInformationMapException(Exception cause) 
	{
		super(cause);
	}
}

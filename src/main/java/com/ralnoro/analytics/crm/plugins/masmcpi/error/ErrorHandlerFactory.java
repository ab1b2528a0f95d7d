/*
 * Chooses an error handler from the runtime type of an exception. getInstance lazily creates one
 * shared factory under synchronization. getErrorHandler returns a new handler on each call.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.analytics.crm.error.client.UserException;

public class ErrorHandlerFactory {

	private static ErrorHandlerFactory _singleton = null;
	private ErrorHandlerFactory(){}
	
	public static synchronized ErrorHandlerFactory getInstance() {
		if (_singleton == null) {
			_singleton = new ErrorHandlerFactory();
		}
		return _singleton;
	}
	
	public ErrorHandler getErrorHandler(Exception e) {
		
		// InvalidInformationMapException is tested first, so its instances always get
		// InformationMapErrorHandler even if they would also match a later branch; a null
		// exception fails both tests and gets DefaultErrorHandler.
		if (e instanceof InvalidInformationMapException){
			return new InformationMapErrorHandler();
		}else if (e instanceof UserException){
			return new UserErrorHandler();
		}else{
			return new DefaultErrorHandler();
		}
	}	
}

package com.ralnoro.analytics.modelmanager.server.async;

import com.ralnoro.analytics.services.tasksequence.CodeTaskErrorHandler;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;

/**
 * Both handlers ignore the error, so callers get no signal from this class.
 */
public class ErrorHandler implements CodeTaskErrorHandler{

	public void handle(GenericError error){
		//Task should be programed to handle these
	}

	public void handle(IOException ex){
		//Task should be programed to handle these
	}
}

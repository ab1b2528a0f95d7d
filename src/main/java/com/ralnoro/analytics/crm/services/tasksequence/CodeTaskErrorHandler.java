/*
 * Receives the IOException from building a code runner and the GenericError thrown while running
 * it.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;

public interface CodeTaskErrorHandler {

	public void handle(GenericError e);

	public void handle(IOException e);
	
} /* interface CodeTaskErrorHandler */

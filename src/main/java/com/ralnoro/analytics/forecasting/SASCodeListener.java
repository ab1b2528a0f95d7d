package com.ralnoro.analytics.forecasting;

import java.util.EventListener;

/**
 * Listener for updates of generated SAS code.
 */
public interface SASCodeListener extends EventListener {
	/**
	 * This method will be called when the remote service generates sas code 
	 * based on user interaction on the client.  
	 * @param code the sas code in String form
	 */
	public void codeUpdated(String code);
}

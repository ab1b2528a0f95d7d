package com.ralnoro.analytics.tminer.visuals;

import java.util.EventObject;

/** This event fires after the managed data model has been reset to its new state
 * This is used to notify its listeners that the data is now new.
 *	
 */
public class TMViewerResetEvent extends EventObject{

	/**
	 * False means the reset of the source viewer did not succeed.
	 */
	private boolean success;
	public TMViewerResetEvent(TMViewer source,boolean s){
		super(source);
		success = s;
	}
	/** Return the status of the reset */
	public boolean getSuccess(){
		return success;
	}
}

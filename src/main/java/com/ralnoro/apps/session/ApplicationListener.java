package com.ralnoro.apps.session;

import java.util.EventListener;

/**
 * This <code>ApplicationListener</code> provides notification of server activity related to an <code>Application</code>.
 * 
 */
public interface ApplicationListener extends java.util.EventListener {
	
	/**
	 * This method notifies the <code>ApplicationListener</code> of an event from an <code>Application</code>.
	 * @param event A reference to an ApplicationEvent from the server
	 */
	public void eventOccurred(ApplicationEvent event);
	
}

/*
 * Servlet context listener that runs the base ContextLoaderListener startup and shutdown, starting
 * a separate thread after startup; a RemoteModelManagementImpl can be injected through its setter.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.svcs.springframework.servlet.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

public class ModelManagerContextLoaderListener extends
		ContextLoaderListener {
	private RemoteModelManagementImpl remoteModelManagement;

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// The base context is fully loaded before the thread starts.
		super.contextInitialized(event);

		Thread initializer = new Thread(new Runnable() {

			@Override
			public void run() {
			}

		});
		initializer.start();
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		super.contextDestroyed(event);
	}

}

/*
 * Minimal editor model contract: user name and description accessors plus ok and cancel, each
 * returning a boolean outcome.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

public interface BasicEventModel {	
	public abstract String getUserName();
	public abstract void setUserName(String userName);
	public abstract String getDescription();
	public abstract void setDescription(String description);
	public abstract boolean ok();
	public abstract boolean cancel();
}

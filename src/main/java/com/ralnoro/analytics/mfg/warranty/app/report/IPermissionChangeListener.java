package com.ralnoro.analytics.mfg.warranty.app.report;

/**
 * Notified after report permissions are updated; see PermissionChangeEvent.
 */
public interface IPermissionChangeListener {
	
	/**
	 * This method gets called when the report permissions are updated.
	 */
	public void permissionChanged(PermissionChangeEvent event);	
}

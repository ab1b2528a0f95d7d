package com.ralnoro.analytics.mfg.warranty.app.report;

import java.util.EventObject;

/**
 * Carries nothing beyond its source, so listeners get no permission details from it.
 */
public class PermissionChangeEvent extends EventObject {

	/**
	 * This event is used to broadcast that the report permissions have been modified.
	 */
	public PermissionChangeEvent(Object source) {
		super(source);
	}
}

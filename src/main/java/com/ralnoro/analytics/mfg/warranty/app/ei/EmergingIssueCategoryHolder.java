/*
 * Holds an emerging-issue type together with its alert organizer and an accessibility flag; the
 * type and organizer are fixed when it is constructed, and only the flag can change later.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

public class EmergingIssueCategoryHolder {
	private EIType _category;
	private EIAlertOrganizer _alertOrganizer;
	/**
	 * This is the only mutable field: the constructor sets it first and setAccessible overwrites
	 * it.
	 */
	private boolean _isAccessible;
	
	public EmergingIssueCategoryHolder(EIType category, EIAlertOrganizer alertOrganizer, boolean isAccessible) {
		_category = category;
		_alertOrganizer = alertOrganizer;
		_isAccessible = isAccessible;
	}
	public EIType getCategory() {
		return _category;
	}
	public EIAlertOrganizer getAlertOrganizer() {
		return _alertOrganizer;
	}
	public boolean isAccessible() {
		return _isAccessible;
	}
	public void setAccessible(boolean isAccessible) {
		_isAccessible = isAccessible;
	}
	
	
}

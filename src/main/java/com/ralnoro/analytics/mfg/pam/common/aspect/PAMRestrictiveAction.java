package com.ralnoro.analytics.mfg.pam.common.aspect;

/**
 * There are various actions like Administrative Actions, modifying Data Filter Set  in Data Selection Module etc which needs to be restricted under certain possibilities. 
 * This Enum defines the possible list of actions which are restricted to certain limits.
 * 
 */
public enum PAMRestrictiveAction {

	/**
	 * Only FilterSetCreateUpdateDeleteAction triggers a check in
	 * PAMDataSelectionActionControllerAspect. This value passes through unchecked.
	 */
	AdministrativeAction,
	FilterSetCreateUpdateDeleteAction
}

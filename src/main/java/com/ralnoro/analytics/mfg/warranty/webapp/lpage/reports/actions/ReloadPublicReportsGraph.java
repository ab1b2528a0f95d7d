/*
 * Same display action as its parent, except isGraphReloaded always returns true.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

public class ReloadPublicReportsGraph extends DisplayPublicReportsGraphAction {

	protected boolean isGraphReloaded() {
		return true;
	}
	
}

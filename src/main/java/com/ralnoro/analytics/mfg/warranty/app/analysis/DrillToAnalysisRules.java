/*
 * Holds the panel style, drill type, drill indices and access-restriction flag that decide when
 * the "analyze subset" and "analyze separately" drill-to-analysis actions are visible and enabled.
 * Both enabled checks call the subclass's refreshDrillToAnalysisProviderInfo first, and the
 * protected setters are there for it to update the type and indices.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;

import java.util.Collections;
import java.util.List;

public abstract class DrillToAnalysisRules {
	private int _panelStyle;
	private DrillType _drillType;
	/**
	 * Stays null until setDrillIndices runs, and that setter turns null into an empty list.
	 */
	private List _drillIndices;
	private boolean _hasDataAccessRestrictions;
	
	public DrillToAnalysisRules(int panelStyle) {
		_panelStyle = panelStyle;
	}
	
	public void setHasDataAccessRestrictions(boolean hasDataAccessRestrictions) {
		_hasDataAccessRestrictions = hasDataAccessRestrictions;
	}
	
	public boolean hasDataAccessRestrictions() {
		return _hasDataAccessRestrictions;
	}
	
	public int getPanelStyle() {
		return _panelStyle;
	}
	
	public List getDrillIndices() {
		return _drillIndices;
	}
	
	protected void setDrillIndices(List drillIndices) {
		if (drillIndices != null) {
			_drillIndices = drillIndices;
		} else {
			_drillIndices = Collections.EMPTY_LIST;
		}
	}
	
	public DrillType getDrillType() {
		return _drillType;
	}
	
	protected void setDrillType(DrillType drillType) {
		_drillType = drillType;
	}
	
	/**
	 * This needs at least one drill index and one of four drill types, and is checked after a
	 * refresh with separately set to false.
	 */
	public boolean isAnalyzeSubsetEnabled() {
		if (isAnalyzeSubsetVisible()) {
			// refresh info to get updated selection state
			refreshDrillToAnalysisProviderInfo(false);
			
			return !_drillIndices.isEmpty() &&
			(DrillType.INDEX.equals(_drillType) ||
					DrillType.BY.equals(_drillType) ||
					DrillType.MULTI_INDEX.equals(_drillType) ||
					DrillType.MULTI_BY.equals(_drillType));
		} else {
			return false;
		}
	}
	
	/**
	 * This needs more than one index and type INDEX or BY, so two indices of type BY give true
	 * while the MULTI types never do.
	 */
	public boolean isAnalyzeSeparatelyEnabled() {
		if (isAnalyzeSeparatelyVisible()) {
			// refresh info to update drill rows
			refreshDrillToAnalysisProviderInfo(true);
			
			int nDrillIndices = _drillIndices.size();
			return nDrillIndices > 1 &&
			(DrillType.INDEX.equals(_drillType) ||
					DrillType.BY.equals(_drillType));
		} else {
			return false;
		}		
	}
	
	public boolean isAnalyzeSubsetVisible() {
		return areDrillToActionsVisible();
	}
	
	public boolean isAnalyzeSeparatelyVisible() {
		return areDrillToActionsVisible();
	}
	
	public boolean areAnyDrillToActionsVisible() {
		return areDrillToActionsVisible();
	}
	
	/**
	 * True when bit 1 of the style is clear, bit 2 is set and there are no access restrictions:
	 * style 2 gives true, while 3 and 0 give false.
	 */
	private boolean areDrillToActionsVisible() {
		return ((_panelStyle & 1) != 1) &&
			((_panelStyle & 2) == 2) &&
			!_hasDataAccessRestrictions;
	}

	protected abstract void refreshDrillToAnalysisProviderInfo(boolean separately);
}

package com.ralnoro.analytics.mfg.warranty.app.filter;

import java.util.EventListener;

/**
 * Interface that listeners must implement if they want to be notified when a different filter
 * is selected from a filter panel.
 */
public interface IFilterChangedListener extends EventListener {
	/**
	 * Method to be called when a different filter is selected.
	 *
	 * @param evt the event object describing the filter selected
	 */
	public void filterChanged(FilterChangedEvent evt);
}

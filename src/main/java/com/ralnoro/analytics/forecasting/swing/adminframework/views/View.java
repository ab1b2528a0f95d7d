package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Base contract for everything the admin framework displays. AbstractContextView and AdminTreeView
 * ignore setEditable and always report not editable.
 */
public interface View {
	
	/**
	 * Gets this View's {@link Component} for display to the user.
	 * @return
	 */
	public Component getViewComponent();
	
	/**
	 * Gets whether or not the existing View is editable, by default.
	 * @return <code>true</code> if the View was created editable and <code>false</code>
	 * otherwise
	 */
	public boolean isEditable();

	/**
	 * Sets whether this View (or any of its editable elements) are modifiable or not.
	 * @param editable <code>true</code> if this view is editable and <code>false</code>
	 * if not.
	 */
	public void setEditable(boolean editable);
	
	/**
	 * Called by UI when this View should perform the default action for
	 * a 'button' or similar.
	 */
	public void doDefaultButtonAction(ActionEvent ae);

}

/*
 * Contract for a popup that, given the triggering event, a title and a starting value, returns the
 * value chosen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import java.awt.event.ActionEvent;

public interface SelectablePopup
{
	public Object select(ActionEvent e, String title, Object value);
}

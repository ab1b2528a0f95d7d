/*
 * Action that opens a selection popup through a SelectablePopup and publishes the chosen value to
 * the action's listeners as a "POPUPSELECTION" property change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PopupAction extends AbstractAction
{
	private SelectablePopup popup;
	private String popupTitle;
	/**
	 * Passed to every select call unchanged; nothing here updates it from earlier selections.
	 */
	private Object value;
	
	public PopupAction(SelectablePopup popup, String title, Object value)
	{
		this.popup = popup;
		this.popupTitle = title;
		this.value = value;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object selectedValue = popup.select(e, popupTitle, value);
		// With a null old value AbstractAction never suppresses the change as equal, so every
		// selection is reported, even a null one.
		firePropertyChange("POPUPSELECTION", null, selectedValue);
	}

}

/*
 * Base View keeping an editable flag, true by default; setEditable stores the flag before calling
 * the subclass hook, so the hook reads the new value through isEditable.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

abstract public class AbstractView implements View {

	public abstract Component getViewComponent();

	public boolean isEditable() {
		return _editable;
	}

	protected abstract void doCustomSetEditable();

	public void setEditable(boolean editable) {
		_editable = editable;
		doCustomSetEditable();
	}

	public void doDefaultButtonAction(ActionEvent ae) {

	}

	private boolean _editable = true;

}

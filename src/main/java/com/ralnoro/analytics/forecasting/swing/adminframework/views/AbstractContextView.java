package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * Base for context views. It is never editable, and it reports a successful load unless
 * setSuccessfullyLoaded(false) is called.
 */
abstract public class AbstractContextView implements ContextView {

	/**
	 * Defaults to true, as ContextView requires; implementations must set false when the view
	 * cannot be used.
	 */
	private boolean _isSuccess = true;

	public abstract Component getViewComponent();

	public abstract JMenu getContextMenu();

	public abstract void refreshView();

	/**
	 * Sets whether the View has been loaded successfully (for display to the user).
	 * @param isSuccessfullyLoaded
	 */
	public void setSuccessfullyLoaded(boolean isSuccessfullyLoaded) {
		_isSuccess = isSuccessfullyLoaded;
	}

	/**
	 * Gets whether the View was successfully loaded and can be displayed.
	 */
	public boolean isSuccessfullyLoaded() {
		return _isSuccess;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.View#isEditable()
	 */
	public boolean isEditable() {
		// Fixed at false; setEditable below ignores its argument, so this value never changes.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.View#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.View#doDefaultButtonAction(java.awt.event.ActionEvent)
	 */
	public void doDefaultButtonAction(ActionEvent ae) {

	}

}

package com.ralnoro.analytics.crm.app;

import javax.swing.JPanel;

/**
 * Base for the content of an application window. Only isModified must be implemented. Every other
 * hook has a default that allows closing, reports nothing to save, and turns off preference and
 * bounds handling.
 */
public abstract class WindowContentPanel extends JPanel {

	/**
	 * Called when the window that contains this component is being closed.
	 * 
	 * @return true if it's ok to do so, false otherwise
	 */
	public boolean windowClosing() throws Exception {
		// Returning false here is how a subclass keeps its window open.
		return true;
	}

	/**
	 * Called when the window that contains this component is closed.
	 */
	public void windowClosed() throws Exception {
	}

	/**
	 * Called when the window that contains this component is initially
	 * displayed.
	 */
	public void windowOpened() {
	}

	/**
	 * Prompts the user to save any outstanding changes.
	 *
	 * @return true if no outstanding changes need to be saved, false otherwise
	 */
	public boolean promptForSave() throws Exception {
		// The default reports nothing to save without consulting isModified.
		return true;
	}

	/**
	 * Returns true if the bounds of the window holding this
	 * WindowContentPanel should be saved and restored.  Note that
	 * getPreferencePrefix() must not return null for this to take effect.
	 * <p>
	 * Returns false by default.
	 * 
	 * @return true if the window bounds should be saved
	 */
	public boolean isWindowBoundsSaved() {
		return false;
	}


	/**
	 * Gets a key prefix to use when saving and restoring UserPreferences for
	 * this WindowContentPanel.  If null is returned, then any UserPreference
	 * related logic will not execute.
	 * <p>
	 * The default implementation returns null.
	 */
	public String getPreferencePrefix() {
		return null;
	}

	/**
	 * Gets a string describing the current status of the <code>WindowContentPanel</code>.
	 * <p>
	 * By default the String "" is returned.
	 * 
	 * @return a string describing the current status or "" if there is none
	 */
	public String getWindowStatus() throws Exception {
		return "";
	}

	/**
	 * Updates the given action states with information specific to this
	 * <code>WindowContentPanel</code> instance. The default implementation
	 * does nothing.
	 * 
	 * @param states the action states to update
	 */
	public void updateActionStates(ActionStates states) throws Exception {
	}

	/**
	 * Returns true if the user has made changes to the contents of this panel.
	 *
	 * @return true if the user has made changes
	 */
	public abstract boolean isModified() throws Exception;
}

package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.List;

/**
 * This provides a list of SAS Web actions that can be reported on a SAS Web action bar listener.
 * <p>
 * This interface is implemented attach the update of a control (in general a button) with an
 * action.
 */
public interface ITaskProvider {

	/**
	 * Notifies the class that implements this method that the task list may be out of date with
	 * what the task list is currently showing.
	 * <p>
	 * This may be used for the task list to be updated.
	 *</p>
	 * @return TRUE is the task list has been changed outside this panel and may need to be updated.
	 */
	public boolean isTaskListDirty();

	/**
	 * This method in turn provides a list of <code>IAction</code> that that can be reported by
	 * SwaTaskPanel object.  This allows a developer to specify the order of the SwaTaskPanel.  It
	 * also allows a developer to specify Toggle Actions.
	 *
	 * @return A list of ordered <code>IAction</code>s that describe what should be reported in the SwaTaskPanel; if null no items are reported.
	 */
	public List getTaskListActions();

}

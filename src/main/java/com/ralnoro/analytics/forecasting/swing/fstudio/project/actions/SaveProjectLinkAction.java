/*
 * Wraps a SaveProjectLink built from the given memento in a DefaultReceiverAction, which is handed
 * the inner action at construction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento;

public class SaveProjectLinkAction extends DefaultReceiverAction {

	public SaveProjectLinkAction(FsMemento memento) {
		super(new SaveProjectLink(memento));
	}

}

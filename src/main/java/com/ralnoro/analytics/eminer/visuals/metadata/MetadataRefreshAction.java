package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The Refresh action of the model manager's tool bar: the folder's list is read again from the
 * metadata server the next time it is shown.
 */
public class MetadataRefreshAction extends BaseAction {
	public MetadataRefreshAction() {
		setActionType("REFRESH_ACTION");
	}

	public void actionPerformed(ActionEvent event) {
		Object model = getAttribute("tableModel");
		if (model instanceof BaseRemoteFileModelInterface) ((BaseRemoteFileModelInterface) model).setRefreshNeeded(true);
		Object table = getAttribute("table");
		if (table instanceof Component) ((Component) table).repaint();
	}
}

/*
 * Fetches the available processes on a progress task and fills a SelectModel2Dialog with them.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectModel2Dialog;

import java.util.List;

import javax.swing.SwingUtilities;

public class RefreshModels2Command extends ProgressCommand {

	public String getProgressMessage() {
		return SMCResources.getString("SelectModel2Dialog.progressMsg.txt");
	}

	protected void executeProgress(Object args) throws Exception {
		final SelectModel2Dialog dialog = (SelectModel2Dialog)args;
		// The argument 1 is passed as given; both locals are final so that the anonymous Runnable
		// can capture them.
		final List processes = MASession.getInboundAssetsManager().getAvailableProcesses(MASession.getSID(),
																			   1); 
		// invokeLater queues setModelList on the Swing event dispatch thread, where Swing
		// components are meant to be updated.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setModelList(processes);
			}
		});
	}
}

/*
 * Refreshes the process shown in a DataProcess2Dialog from the server while the dialog's input is
 * blocked. executeThreaded sends the dialog's updated process to refreshProcess and keeps the
 * result in _process. postExecute puts that result back into the dialog, and cleanup unblocks
 * input; args must be that dialog in every hook.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.DataProcess2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

public class RefreshDataProcess2Command extends ThreadedCommand {

	private ProcessDO _process;
	
	public RefreshDataProcess2Command() {
		_process = null;
	}
	
	protected void preExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(true, (DataProcess2Dialog)args);
	}

	protected void executeThreaded(Object args) throws Exception {
		_process = MASession.getInboundAssetsManager().refreshProcess(
				MASession.getSID(),
				((DataProcess2Dialog)args).getUpdatedProcess());
	}

	protected void postExecute(Object args) throws Exception {
		DataProcess2Dialog dialog = (DataProcess2Dialog)args;
		dialog.setProcess(_process);
	}
	
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, (DataProcess2Dialog)args);
	}
}

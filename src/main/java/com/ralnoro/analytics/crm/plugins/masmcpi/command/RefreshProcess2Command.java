/*
 * Reloads the process edited in a Process2Dialog from the server while the dialog's input is
 * blocked. The dialog's getUpdatedProcess result goes to refreshProcess in executeThreaded, and
 * the answer is held in _process. postExecute then passes it to setProcess, and cleanup unblocks
 * input; every hook casts args to that dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

public class RefreshProcess2Command extends ThreadedCommand {

	private ProcessDO _process;
	
	public RefreshProcess2Command() {
		_process = null;
	}
	
	protected void preExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(true, (Process2Dialog)args);
	}

	protected void executeThreaded(Object args) throws Exception {
		_process = MASession.getInboundAssetsManager().refreshProcess(
				MASession.getSID(),
				((Process2Dialog)args).getUpdatedProcess());
	}

	protected void postExecute(Object args) throws Exception {
		Process2Dialog dialog = (Process2Dialog)args;
		dialog.setProcess(_process);
	}
	
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, (Process2Dialog)args);
	}
}

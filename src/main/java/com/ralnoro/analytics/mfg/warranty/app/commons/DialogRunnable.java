/*
 * Opens a dialog wherever a Runnable is accepted and keeps its return code, which reads 0 until
 * run has finished.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.jface.dialogs.IconAndMessageDialog;

class DialogRunnable implements Runnable {
	private IconAndMessageDialog _dialog;
	private int _returnCode;

	public DialogRunnable(IconAndMessageDialog dialog) {
		_dialog = dialog;
	}

	public void run() {
		_returnCode = _dialog.open();
	}

	public int getReturnCode() {
		return _returnCode;
	}
}

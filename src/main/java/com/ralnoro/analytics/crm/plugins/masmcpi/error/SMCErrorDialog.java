/*
 * Error dialog for the plugin. It packs the ErrorDialog base, titles it with the client string
 * from SMCResources, and makes shutdown throw UnsupportedOperationException, so no dialog path can
 * end the application.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.analytics.crm.app.error.ErrorDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.Frame;
import java.util.List;

public class SMCErrorDialog extends ErrorDialog {

	public SMCErrorDialog(Frame owner, String msg, List problems, Exception error) {
		super(owner, msg, problems, error, false);
		// The dialog is packed after the base constructor has added its content, so the size fits
		// the message, problems and exception passed in.
		pack();
		setTitle(SMCResources.getString("Utilities.clientSMC.txt"));
	}

	protected void shutdown() {
		throw new UnsupportedOperationException("App shutdown is not allowed in SMC plugins.");		
	}
}

/*
 * Shows a resizable JFace dialog with the error icon, the given message and, when an exception is
 * given, its full stack trace in a scrollable read-only text box under the message, closed with a
 * single OK button.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows an error message with the error's details (its stack trace) below it, and an OK button.
 */
public class ErrorDialog extends IconAndMessageDialog {
	private final String _title;
	private final Exception _error;

	public ErrorDialog(Shell parent, String title, String message, Exception error) {
		super(parent);
		_title = title;
		this.message = message;
		_error = error;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// With a null title the shell keeps the text set by the superclass.
		if (_title != null) {
			shell.setText(_title);
		}
	}

	protected Image getImage() {
		return getErrorImage();
	}

	protected Control createDialogArea(Composite parent) {
		createMessageArea(parent);
		// With no exception only the icon and message are shown.
		if (_error != null) {
			StringWriter details = new StringWriter();
			_error.printStackTrace(new PrintWriter(details));
			Text text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
			text.setText(details.toString());
			GridData data = new GridData(GridData.FILL_BOTH);
			// A span of 2 lets the trace run under both the icon and the message.
			data.horizontalSpan = 2;
			data.heightHint = 150;
			data.widthHint = 450;
			text.setLayoutData(data);
		}
		// The parent is returned itself, so the message area and trace share its layout.
		return parent;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}

package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.util.ProductUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal JFace dialog that shows the legal notice header and text with a single OK button.
 */
public class LegalLicenseDialog extends Dialog {

	private static final String DIALOG_TITLE = Messages.LegalLicenseDialog_LEGAL_NOTICES_DIALOG_TITLE_txt;
	private static final String HEADER = Messages.LegalLicenseDialog_LEGAL_NOTICES_HEADER_txt;
	private static final String CONTENT = Messages.LegalLicenseDialog_LEGAL_NOTICES_CONTENT_txt;

	/**
	 * Legal license dialog constructor
	 * 
	 * @param parentShell The parent shell.
	 */
	public LegalLicenseDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Sets the title and the images of the dialog shell.
	 * 
	 * @param newShell The Shell of the dialog.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DIALOG_TITLE);
		newShell.setImages(ProductUtil.getProductImages());
	}

	/**
	 * Function to create the content area of the Legal and Licenses dialog.
	 * 
	 * @param parent The composite where the contents of the dialog will be displayed.
	 * @return the control that was created.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		// The outer composite has zero margins so that the inner text composite's 10-pixel margins
		// alone set the padding.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		GridData gridData = new GridData();
		// These hints fix the initial text area at 600 by 250 pixels, independent of the length of
		// the notice text.
		gridData.widthHint = 600;
		gridData.heightHint = 250;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		composite.setBackground(this.getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));

		createLegalTextComposite(composite);
		createSeparator(composite);

		return composite;

	}

	/**
	 * Function to create a composite with the legal text: the header in the first line, followed by
	 * the legal content.
	 * 
	 * @param parent The parent composite where the text will be created.
	 */
	private void createLegalTextComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The white background is set again here because the child composite does not take its
		// parent's background color.
		composite.setBackground(this.getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));

		StyledText headerStyledText = new StyledText(composite, SWT.NONE);
		// The trailing newline leaves a blank line between the header and the content.
		headerStyledText.setText(HEADER + "\n");
		headerStyledText.setFont(ApplicationResources.getInstance().getFont("arial-10-bold-font"));

		StyledText contentStyledText = new StyledText(composite, SWT.NONE);
		contentStyledText.setText(CONTENT);
		contentStyledText.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));

	}

	/**
	 * Function to create a horizontal line used to separate the text and the buttons of the dialog.
	 * 
	 * @param parent The parent composite where the separator line will be created.
	 */
	private void createSeparator(Composite parent) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	/**
	 * Creates only an OK button and gives it the focus.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Passing true makes OK the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		getButton(IDialogConstants.OK_ID).forceFocus();
	}

}

package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** 
 * I provide an enhancement to the base MessageDialog class 
 * which adds a check box letting the user choose to see a
 * particular key-ed message only once.
 * 
 *
 */
public class CustomMessageDialog extends MessageDialog {
	
	/**
	 * This stays false until the box is ticked. It is always false when no key was given, because
	 * then the box is never created.
	 */
	protected boolean _showOnce;

	protected String _showOnceKey;
	
    protected Button _checkBox;

	protected Composite _checkBoxArea;
	/** 
	 * Create an instance of this class.  Use <code>{@link #open()}</code>
	 * to have it opened, and <code>{@link #getReturnCode()}</code> to 
	 * see the users choice.  Use <code>{@link #getShowOnce()}</code> to
	 * see if the custom 'Show Once' option has been selected.
	 * 
	 * @param parentShell
	 * @param dialogTitle
	 * @param dialogTitleImage
	 * @param dialogMessage
	 * @param dialogImageType
	 * @param dialogButtonLabels
	 * @param defaultIndex
	 * @param showOnceKey 
	 */
	public CustomMessageDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, String showOnceKey) {
		
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		
		_showOnceKey = showOnceKey;
	}
	

    protected Control createDialogArea(Composite parent) {
        // Only the message area plus an empty filler label are created here.
        Control messageArea = createMessageArea(parent);
		// filler...
		new Label(parent, SWT.NONE);

		return messageArea;
    }
    
    protected void createDialogAndButtonArea(Composite parent) {
        dialogArea = createDialogArea(parent);
        // The check box area is created after the button bar, so it is laid out below the buttons.
        buttonBar = createButtonBar(parent);
        
        // The check box is only offered when a key was given.
        if(_showOnceKey != null) {
        	_checkBoxArea = createCheckBoxArea(parent);
        }
        
        applyDialogFont(parent);
    }
    
	protected Composite createCheckBoxArea(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		GridData data = new GridData(GridData.FILL_BOTH);
		// The area spans two columns of the parent grid so the check box row gets the full width.
		data.horizontalSpan = 2;
		composite.setLayoutData(data);

		// filler...
		new Label(composite, SWT.NONE);

		_checkBox = new Button(composite, SWT.CHECK);
		_checkBox.setText(RB.getStringResource("CustomMessageDialog.checkBox.txt"));

		_checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The value is copied on every change, so getShowOnce still works after the dialog
				// and its check box are disposed.
				_showOnce = _checkBox.getSelection();
			}
		});
		
		return composite;
	}
		
	/**
	 * After the dialog is closed the user may want 
	 * to know that state of the "Show once" selection.
	 * This option will not be available to the user until 
	 * the dialog is opened.  Call this method in addition
	 * to getReturnCode() on a completed dialog.
	 * 
	 * @return boolean user's "show once" choice, as was selected in the dialog
	 */
	public boolean getShowOnce() {
		return _showOnce;
	}
	
}

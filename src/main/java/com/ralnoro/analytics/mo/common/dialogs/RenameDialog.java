/*
 * Presents a JFace dialog where the user edits an object's name and description, and renames it
 * through a RenameTask that uses the supplied service proxy. Each edit in the
 * NameDescriptionComposite calls propertyChanged, which turns the OK button on or off. When any
 * button is pressed, buttonPressed first copies the trimmed field values into newName and
 * newDescription, and only then lets the base dialog dispatch to okPressed. okPressed checks the
 * name's byte length and the characters allowed, then runs the task. The dialog closes only when
 * the task reports the name unique; every error shows a message box and leaves the dialog open for
 * correction.
 */
package com.ralnoro.analytics.mo.common.dialogs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.common.tasks.RenameTask;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RenameDialog extends Dialog implements IPropertyChangeObserver {

	/**
	 * Text for each validation and rename error, read from the Messages bundle; the character-list
	 * messages are format patterns that take one argument.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.RenameDialog_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
	public static final String NAME_ALREADY_EXISTS = Messages.RenameDialog_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
	public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.RenameDialog_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
	public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.RenameDialog_NAME_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
	public static final String ERROR = Messages.RenameDialog_ERROR_txt;
	public static final String NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.RenameDialog_NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
	
	// Dialog title
	protected String title = "";
	
	/**
	 * The dialog never reads parentId and object itself; okPressed passes them unchanged to
	 * RenameTask.
	 */
	protected Integer parentId;
	protected Object object;
	
	// Old name and description
	protected String oldName = "";
	/**
	 * Compared with the live field values in propertyChanged to decide whether anything changed.
	 */
	protected String oldDescription = "";
	
	// New name and description
	protected String newName = "";
	/**
	 * Filled only by buttonPressed, so the getters return an empty string until a button has been
	 * pressed.
	 */
	protected String newDescription = "";
	
	/**
	 * Proxy to perform the rename
	 */
	protected IServiceProxy serviceProxy;
		
	private NameDescriptionComposite nameDescriptionComposite;
	private String helpContextId;
	
	public RenameDialog(Shell parentShell, String title, Integer parentId, Object object, String oldName, String oldDescription, IServiceProxy serviceProxy, String helpContextId) {
		super(parentShell);
		this.title = title;
		this.parentId = parentId;
		this.object = object;
		this.oldName = oldName;
		this.oldDescription = oldDescription;
		this.serviceProxy = serviceProxy;
		this.helpContextId = helpContextId;
	}

	/**
	 * Returns the trimmed name taken at the last button press; after OK closes the dialog, this is
	 * the name that was renamed to.
	 */
	public String getNewName() {
		return newName;
	}
	
	public String getNewDescription() {
		return newDescription;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
		newShell.setImages(ProductUtil.getProductImages());
	}
	
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The 400-pixel width hint sets the dialog's initial width, since the composite alone
		// would size to its contents.
		gridData.widthHint = 400;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		int margins = 10;
		this.nameDescriptionComposite = new NameDescriptionComposite(composite, SWT.NONE, margins, this.oldName, this.oldDescription);
		// Registering the dialog as observer makes every edit in the name or description field
		// call propertyChanged.
		this.nameDescriptionComposite.addModifyListener(this);
		createSeparator(composite);
		return composite;
	}
	
	/**
	 * Creates the widgets that compose a horizontal separator
	 */
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Create the OK, Cancel and Help button when creating the button bar
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		
		// Disable OK button by default
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
		
		// Help opens the help entry that helpContextId selects, while OK stays disabled until
		// propertyChanged finds a real change.
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(this.helpContextId)));
	}
	
	protected void okPressed() {
		try {
			// The limit counts bytes in the platform default charset, not characters: with UTF-8,
			// eleven three-byte characters make 33 bytes and are rejected, while 32 ASCII letters
			// pass.
			boolean isNameValidLength = newName.getBytes().length <= 32;
			if (!isNameValidLength) {
				String errorMessage = NAME_EXCEEDS_MAX_NUMBER_BYTES;
				MessageDialog.openError(this.getShell(), ERROR, errorMessage);
			} else {
				// Validate the name and description
				if (!NameValidator.isValidName(newName) && !NameValidator.isValidName(newDescription)) {
					// Checked first so that when both fields fail, the user gets one combined
					// message instead of only the name error.
					String errorMessage = MessageFormat.format(NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
					MessageDialog.openError(this.getShell(), ERROR, errorMessage);
				} else if (!NameValidator.isValidName(newName)) {
					String errorMessage = MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
					MessageDialog.openError(this.getShell(), ERROR, errorMessage);
				} else if (!NameValidator.isValidName(newDescription)) {
					String errorMessage = MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
					MessageDialog.openError(this.getShell(), ERROR, errorMessage);
				} else {
					// Run the rename task
					RenameTask task = new RenameTask(this.getShell(), parentId, object, oldName, newName, newDescription, this.serviceProxy);
					// execute runs the rename; isNameUnique is read only after it returns, so the
					// duplicate check reflects this attempt.
					task.execute();
					
					// Only close the dialog if the name did not already exist 
					if (!task.isNameUnique()) {
						String errorMessage = NAME_ALREADY_EXISTS;
						MessageDialog.openError(this.getShell(), ERROR, errorMessage);
					} else {
						// The only path that closes the dialog; every other branch and catch keeps
						// it open with the user's input intact.
						super.okPressed();
					}
				}
			}
		} catch (RefreshInProgressException e) {
			// A refresh in progress gets its own title and message, formatted with the old name
			// rather than the new one.
			String title = Messages.RenameInputDataAction_CANNOT_RENAME_INPUT_DATA_BECAUSE_OF_REFRESH_TITLE_txt;
			String message = MessageFormat.format(Messages.RenameInputDataAction_CANNOT_RENAME_INPUT_DATA_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt, this.oldName);
			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		} catch (MOException e) {
			// Application exceptions show their own message; the final catch shows any other
			// exception's toString through the generic format.
			String title = Messages.GenericMessage_ERROR_TITLE_txt;
			String message = e.getMessage();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		} catch (Exception e) {
			String title = Messages.GenericMessage_ERROR_TITLE_txt;
			String message = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {e.toString()});
			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		}
	}
	
	protected void buttonPressed(int buttonId) {
		// Trimming happens before super.buttonPressed, because the base dialog calls okPressed
		// from there and okPressed validates these fields, so a name entered as "  Sales " is
		// checked and renamed as "Sales".
		this.newName = this.nameDescriptionComposite.getNewName().trim();
		this.newDescription = this.nameDescriptionComposite.getNewDescription().trim();
		super.buttonPressed(buttonId);
	}

	public void propertyChanged() {
		// Reads the raw, untrimmed text, so this check can differ from the trimmed values used
		// when OK is pressed.
		String newName = this.nameDescriptionComposite.getNewName();
		String newDescription = this.nameDescriptionComposite.getNewDescription();
		
		// Enable the OK button only if something changed and the new name is not empty
		if (((this.oldName.equals(newName)) && (this.oldDescription.equals(newDescription))) || (StringUtil.isEmpty(newName))) {
			// With oldName "Sales" and an unchanged description, typing "Sales" back into the name
			// field disables OK again, and so does clearing the name.
			super.getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			super.getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

}

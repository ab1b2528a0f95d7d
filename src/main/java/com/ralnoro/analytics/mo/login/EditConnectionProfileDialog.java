/*
 * Dialog that adds a connection profile or edits an existing one by collecting a name and a host.
 * The two-argument constructor sets add mode. The three-argument one sets edit mode and fills the
 * fields from the given profile once the dialog area is built. On OK the input is checked against
 * the shared profile list, and any errors appear in one message box while the dialog stays open.
 * Otherwise a new ConnectionProfile is built and can be read from getConnectionProfile.
 */
package com.ralnoro.analytics.mo.login;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditConnectionProfileDialog extends Dialog {

	public static final String ERROR = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_ERROR_txt;
	public static final String HOST_IS_REQUIRED = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_HOST_REQD_ERROR_MESSAGE_txt;
	public static final String NAME_IS_REQUIRED = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_REQD_ERROR_MESSAGE_txt;

	public static final String HOST = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_HOST_LABEL_txt;
	public static final String NAME = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_LABEL_txt;
	
	public static final String ADD_CONNECTION_PROFILE = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_ADD_TITLE_txt;
	public static final String EDIT_CONNECTION_PROFILE = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_EDIT_TITLE_txt;
	public static final String NAME_ALREADY_EXIST = Messages.EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_ALREADY_EXISTS_txt;
	
	/**
	 * Controls the shell title, whether the fields are pre-filled, and whether the edited
	 * profile's own name is skipped in the duplicate check.
	 */
	private boolean edit = false;		
	
	private Text nameText;
	private Text hostText;	
	
	private ConnectionProfile connectionProfile;
	/**
	 * Read only for the duplicate-name check; this dialog does not change the list.
	 */
	private ArrayList connectionProfiles;
	
	public EditConnectionProfileDialog(Shell parentShell, ArrayList connectionProfiles) {
		super(parentShell);
		this.connectionProfiles = connectionProfiles;
	} 

	public EditConnectionProfileDialog(Shell parentShell, ArrayList connectionProfiles, ConnectionProfile connectionProfile) {
		this(parentShell, connectionProfiles);
		this.edit = true;
		this.connectionProfile = connectionProfile;
	} 
		
	// Configures the dialog shell. Called from Window.create() to configure the shell before it opens.
	protected void configureShell(Shell newShell)  {
		super.configureShell(newShell); 
		
		if(edit)
			newShell.setText(EDIT_CONNECTION_PROFILE);
		else
			newShell.setText(ADD_CONNECTION_PROFILE);		
			
		newShell.setImages(ProductUtil.getProductImages());		
	}
	
	// Creates and returns the contents of the upper part of this dialog (above the button bar).  
	// Note: By default, the buttons appropriate for this dialog are simply added to the end of the composite.
	protected Control createDialogArea(Composite parent) {
		
		// The outer grid has no margins or spacing, so the inner composites set all the gaps.
		// widthHint gives a preferred width of 400 pixels.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;				
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 400;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// The text fields exist only after createServerDetails runs, so pre-filling must come
		// after it.
		createServerDetails(composite);  

		if(edit) {			
			nameText.setText(connectionProfile.getName());
			hostText.setText(connectionProfile.getHost());
		}
			
		createSeparator(composite);			
		return composite;		
	}
	
	// Create the dialog content
	private Composite createServerDetails(Composite parent)
	{
		// A two-column grid of label and field: the name row first, then the host row.
		GridLayout layout = new GridLayout(2,false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5; 
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));  
	    
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(NAME); 
		GridData gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);		 
		nameLabel.setLayoutData(gd); 

	    nameText = new Text(composite, SWT.BORDER);	   	    
	    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	    nameText.setLayoutData(gd);
	    
		Label hostLabel = new Label(composite, SWT.NONE);
		hostLabel.setText(HOST); 
		gd = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);		
		hostLabel.setLayoutData(gd);  
	    
	    hostText = new Text(composite, SWT.BORDER);	   	    
	    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	    hostText.setLayoutData(gd);
			    
		return composite;
	}
	
	private void createSeparator(Composite parent)
	{			
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false); 
		composite.setLayoutData(gd);
	   
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);        
		separator.setLayoutData(gd);	        
	}	
	
	// Override the superclass method
	protected void createButtonsForButtonBar(Composite parent)
	{		
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);  
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);		
	}
	
	/**
	 * Collects every error before showing any, so the user sees all problems in one message.
	 */
	protected void okPressed()
	{
		ArrayList errors = new ArrayList();
			
		// The name is trimmed, so a name of only spaces counts as empty, and the trimmed value is
		// what gets compared.
		String name = nameText.getText().trim();
		
		boolean skip;		
		
		if(name.length()==0) {
			errors.add(NAME_IS_REQUIRED);				
		} else {			
			for(int i=0; i < connectionProfiles.size(); i++) {
				ConnectionProfile profile = (ConnectionProfile)connectionProfiles.get(i);
				
				// In edit mode, any profile whose name equals the edited profile's current name is
				// skipped, so keeping the same name passes. For example, editing "prod" and
				// leaving "prod" is accepted, but typing "test" when "test" exists fails. equals
				// is case-sensitive, so "Prod" does not clash with "prod".
				skip = (edit && profile.getName().equals(connectionProfile.getName())); 
					
				// Stops at the first clash, so the duplicate message is added only once.
				if(!skip && name.equals(profile.getName())) {					
					errors.add(NAME_ALREADY_EXIST);
					break;
				}
			}
		}		
		
		// The host is only checked for being empty after trimming.
		if (hostText.getText().trim().length() == 0)		
			errors.add(HOST_IS_REQUIRED);
		
		String errorMessage = ""; //$NON-NLS-1$
		if (errors.size() > 0) {
			
			// Two or more errors become lines that each start with "- " and end with a newline, so
			// an empty name and an empty host give two lines. A single error is shown as it is.
			if (errors.size() > 1) {
				
				StringBuffer b = new StringBuffer();			
				
				for ( int i = 0 ; i < errors.size() ; i++ )
					b.append("- " + errors.get(i) + "\n");	
				
				errorMessage = b.toString();				
				
			} else					
				errorMessage = (String)errors.get(0);
			
			// super.okPressed is not called here, so the dialog stays open for a correction.
			MessageDialog.openError(getShell(), ERROR, errorMessage);		
			
		} else {						
			// Builds a new object instead of changing the edited one. The default-profile flag
			// carries over from the edited profile, and a new profile gets false.
			connectionProfile = new ConnectionProfile(nameText.getText().trim(), hostText.getText().trim(), connectionProfile!=null?connectionProfile.isDefaultProfile():false);			
			super.okPressed();
		}		
	}	
	
	/**
	 * After Cancel this returns null in add mode and the original profile in edit mode.
	 */
	public ConnectionProfile getConnectionProfile() {
		return connectionProfile;
	}
}

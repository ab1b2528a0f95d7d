package com.ralnoro.analytics.mo.inputdatatemplate.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The first wizard page of the Create Input Data Template wizard.
 * 
 * <p>This page allows for input of the input data template name
 * and description.
 */
public class InputDataTemplateNamePage extends WizardPage implements ISaveDataToModelWizardPage {
    public static final String DESCRIPTION_1 = Messages.InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_DESCRIPTION_LABEL_txt;
    public static final String NAME = Messages.InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_NAME_LABEL_txt;
	public static final String DESCRIPTION = Messages.InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_DESCRIPTION_txt;
    public static final String INPUT_DATA_TEMPLATE_NAME_AND_DESCRIPTION_STEP_1_OF_3 = Messages.InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_TITLE_txt;
	
	private Text nameText;
	private Text descText;

	private boolean nameNotUniqueError;
	private boolean invalidName;
	private boolean invalidDesc;
	
	/**
	 * Construct an instance of the InputDataTemplateNamePage.
	 */
	public InputDataTemplateNamePage() {
		// This page name must match NAME_PAGE in the wizard.
		super("NamePage"); //$NON-NLS-1$
		
		setTitle(INPUT_DATA_TEMPLATE_NAME_AND_DESCRIPTION_STEP_1_OF_3);
		setDescription(DESCRIPTION);
		// Next stays disabled until a name is typed. The modify listener recomputes completeness.
		setPageComplete(false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
	    GridLayout layout = new GridLayout(1, false);
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    layout.verticalSpacing = 10;
	    Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
	    setControl(composite);
	    
	    createNameComposite(composite);
	    createDescriptionComposite(composite);
	}
	
	/**
	 * Constructs a composite that contains the name label and name
	 * text field.
	 * 
	 * @param parent - the parent control.
	 * @return the composite created.
	 */
	private Composite createNameComposite(Composite parent) {		
	    GridLayout layout = new GridLayout(1, false);
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    layout.verticalSpacing = 0;
	    Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		createNameLabel(composite);
	    createNameText(composite);
		
		return composite;
	}
	
	/**
     * Create the name label.
	 * @param parent the parent control.
	 */
	private void createNameLabel(Composite parent) {
		
	    GridLayout layout = new GridLayout(2, false);
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    layout.verticalSpacing = 0;
	    layout.horizontalSpacing = 0;
	    Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
				
		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setImage(ApplicationResources.getInstance().getRequiredImage());
		
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(NAME);
	}
	
	/**
	 * Create the name text field.
	 * @param parent the parent control.
	 */
	private void createNameText(Composite parent) {
		
	    nameText = new Text(parent, SWT.BORDER);
	    // Names are capped at 32 characters.
	    nameText.setTextLimit(32);
	    
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		nameText.setLayoutData(gridData);
		
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// These flags are set from outside through the setters. Any edit to the name
				// clears both flags and the message shown for them.
				if ((nameNotUniqueError == true) || (invalidName == true)) {
					setErrorMessage(null);
					nameNotUniqueError = false;      // clear the error
					invalidName = false;             // clear the error
				}
				
				// isPageComplete is overridden, so completeness comes from the name field.
				// updateButtons refreshes Next and Finish to match.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});
	}
	
	/**
	 * Constructs a composite that contains the description label and description
	 * text area.
	 * 
	 * @param parent - the parent control.
	 */
	private void createDescriptionComposite(Composite parent) {
	    GridLayout layout = new GridLayout(1, false);
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    layout.verticalSpacing = 0;
	    Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// create description label
		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText(DESCRIPTION_1);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.END, false, false);
		descLabel.setLayoutData(gridData);

		// create description text area
		descText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		// Descriptions are capped at 256 characters.
		descText.setTextLimit(256);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 60;
		descText.setLayoutData(gridData);
		
		descText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// setErrorMessage(null) removes whatever message is showing, whichever flag set
				// it. Only invalidDesc is reset here.
				if (invalidDesc == true) {
					setErrorMessage(null);
					invalidDesc = false;      // clear the error
				}
			}
		});
	}
	
	/**
	 * Returns the input data template name.
	 * @return the input data template name.
	 */
    public String getTemplateName() {
        // The name is trimmed here, as it is in isPageComplete. Calling this before
        // createControl throws NullPointerException.
        return this.nameText.getText().trim();
    }
    
	/**
	 * Returns the input data template description.
	 * @return the input data template description.
	 */
    public String getTemplateDescription() {
        return this.descText.getText().trim();
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// name field required
		return nameText.getText().trim().length() > 0;
	}

	/**
	 * Determines if user is allowed to go to next page.
	 * @return <code>true</code> if page is complete.
	 */
	public boolean canFlipToNextPage() {
		// Only the name field decides this. The error flags are not consulted.
		return (isPageComplete());
	}
	
	/**
	 * Accessor
	 */
	public boolean isInvalidDesc() {
		return invalidDesc;
	}

	/**
	 * Sets the invalidDesc status.
	 * @param invalidDesc a boolean indicating an invalid description.
	 */
	public void setInvalidDesc(boolean invalidDesc) {
		this.invalidDesc = invalidDesc;
	}
	
	/**
	 * Accessor
	 */
	public boolean isInvalidName() {
		return invalidName;
	}

	/**
	 * Sets the invalidName status.
	 * @param invalidName a boolean indicating an invalid name.
	 */
	public void setInvalidName(boolean invalidName) {
		this.invalidName = invalidName;
	}
	
	/**
	 * Accessor
	 */
	public boolean isNameNotUniqueError() {
		return nameNotUniqueError;
	}

	/**
	 * Sets the name not unique error status.
	 * @param nameNotUniqueError a boolean indicating a name not unique error.
	 */
	public void setNameNotUniqueError(boolean nameNotUniqueError) {
		this.nameNotUniqueError = nameNotUniqueError;
	}
    
	/**
	 * Store the name and description of the input data template in
	 * the model.
	 */
    public void saveDataToModel() { 
    	// The cast requires this page to belong to an InputDataTemplateWizard.
    	InputDataTemplateWizard wizard = (InputDataTemplateWizard) getWizard();
    	wizard.getModel().getInputDataTemplate().setName(getTemplateName());
    	wizard.getModel().getInputDataTemplate().setDescription(getTemplateDescription());        
	}
    
	/**
	 * Handles processing when the Help button is pressed.
	 */
	public void performHelp() {
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("TEMPLATECREATE"));
		hsa.displayHelp();
	}
}

package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;

import java.text.MessageFormat;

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
 * The InputDataNamePage gathers the input data name and description for Input
 * Data.
 *
 */
public class InputDataNamePage extends WizardPage implements ISaveDataToModelWizardPage {

    public static final String DESCRIPTION_LABEL = Messages.InputDataNamePage_INPUT_DATA_NAME_PAGE_DESC_LABEL_txt;
    public static final String NAME = Messages.InputDataNamePage_INPUT_DATA_NAME_PAGE_NAME_LABEL_txt;
    public static final String DESCRIPTION = Messages.InputDataNamePage_INPUT_DATA_NAME_PAGE_DESCRIPTION_txt;
    public static final String INPUT_DATA_NAME_AND_DESCRIPTION_STEP_1_OF_N = Messages.InputDataNamePage_INPUT_DATA_NAME_PAGE_TITLE_fmt_txt;

    private Text nameText;
    private Text descText;

    /**
     * The setters raise these flags after a failed check. Editing the matching field clears the
     * flag and the page's error message.
     */
    private boolean nameNotUniqueError;
	private boolean invalidName;
	private boolean invalidDesc;

    public InputDataNamePage() {
        super("NamePage"); //$NON-NLS-1$
        // The page count in the title is fixed at 8 here, not taken from the wizard.
        int lastPageNumber = 8;
        // The only format argument is the last page number.
        setTitle(MessageFormat.format(INPUT_DATA_NAME_AND_DESCRIPTION_STEP_1_OF_N, new String[] { String.valueOf(lastPageNumber) }));
        setDescription(DESCRIPTION);

        // The page starts incomplete because the name is empty. The name listener re-checks this
        // on every edit.
        setPageComplete(false);
    }
    
    @Override
    public void createControl(Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.verticalSpacing = 10;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // The composite becomes the page control before any children are added to it.
        setControl(composite);

        createNameComposite(composite);
        createDescriptionComposite(composite);
    }

    
    private Composite createNameComposite(Composite parent) {
        // GridLayout for top Composite
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        createNameLabel(composite);
        createNameText(composite);
        
        return composite;
    }    
    
    /**
     * Creates the label for the input data name.
     */
    
    private void createNameLabel(Composite parent) {
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);       
        // create label that includes required image
               
        Label imageLabel = new Label(composite, SWT.NONE);
        imageLabel.setImage(ApplicationResources.getInstance().getRequiredImage());
        
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(NAME);
    }
    
    /**
     * Creates the text box for the input data name.
     */
    
    private void createNameText(Composite parent) {
        nameText = new Text(parent, SWT.BORDER);
        // The name is limited to 32 characters. Trimming in getInputDataName can make the stored
        // name shorter.
        nameText.setTextLimit(32);
	    nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));     
    
        // listen for popup message to be removed after any modification occurs
        nameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Both name errors share the single page error message, so editing the name clears
                // whichever one is showing.
                if (nameNotUniqueError || invalidName) {
                	setErrorMessage(null);
                	nameNotUniqueError = false;
                	setInvalidName(false);
                }
                // isPageComplete re-reads the trimmed text, so a name of only spaces keeps Next
                // and Finish disabled.
                setPageComplete(isPageComplete());
                // The buttons are refreshed here so Next and Finish follow each keystroke.
                getWizard().getContainer().updateButtons();
            }
        });
    }
     
    /**
     * Creates the composite for the input data description.
     */
    
    private void createDescriptionComposite(Composite parent) {
        // GridLayout for top Composite
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));   
        // create the description label
        Label descLabel = new Label(composite, SWT.NULL);
        descLabel.setText(DESCRIPTION_LABEL);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
        descLabel.setLayoutData(gridData);
        
        // create the description text field
        descText = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.MULTI);
        // The description is limited to 256 characters.
        descText.setTextLimit(256);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.heightHint = 60;
        descText.setLayoutData(gridData);
        
        // listen for popup message to be removed after any modification occurs
        descText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Only a description error is cleared here. Name errors and page completeness are
                // left as they are.
                if (invalidDesc){
                	setErrorMessage(null);
                	setInvalidDesc(false);
                }   
            }
        });
    }
    
    /**
     * Gets the Input Data Name.
     *
     * @return The Input Data Name.
     */
    public String getInputDataName() {
        // This throws if called before createControl, because nameText is still null then.
        return nameText.getText().trim();
    }

    /**
     * Gets the Input Data description.
     *
     * @return The Input Data description.
     */
    public String getInputDataDescription() {
        return descText.getText().trim();
    }

    /**
     * @return True if this page can be flipped to the next page or if it
     *         can be finished.
     */
    @Override
    public boolean isPageComplete() {
        // A name of only whitespace counts as empty.
        return nameText.getText().trim().length() > 0;
    }

    /**
     * Determines if this input data name page can be flipped to the next page
     * or if it can be finished.
     *
     * @return <code>true</code> if this input data name page can be flipped
     *         to the next page or if it can be finished, and
     *         <code>false</code> otherwise.
     */
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    /**
     * 
     * Preserves the data on this wizard page in the wizard's input data model.
     */
    public void saveDataToModel() {

        // The cast fails unless the page belongs to an InputDataWizard.
        InputDataWizard wizard = (InputDataWizard) getWizard();
        
        // Both values are stored trimmed.
        wizard.getModel().getInputData().setName(getInputDataName());
        wizard.getModel().getInputData().setDescription(getInputDataDescription());
    }
    
	public boolean isInvalidName() {
		return invalidName;
	}
	
	public void setInvalidName(boolean invalidName) {
		this.invalidName = invalidName;
	}

	public boolean isInvalidDesc() {
		return invalidDesc;
	}

	public void setInvalidDesc(boolean invalidDesc) {
		this.invalidDesc = invalidDesc;
	}
	
	public boolean isNameNotUniqueError() {
		return nameNotUniqueError;
	}
	
	public void setNameNotUniqueError(boolean nameNotUniqueError) {
		this.nameNotUniqueError = nameNotUniqueError;
	}

    /**
     * Displays the help for the page.
     */
    public void performHelp() {
        // The help topic is looked up by the key INPUTCREATE.
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("INPUTCREATE"));
        hsa.displayHelp();
    }
}

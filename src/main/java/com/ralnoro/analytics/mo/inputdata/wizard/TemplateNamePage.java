package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page which shows an option to create an InputDataTemplate (using the table and column names from the wizard).
 * It also defines all of the visible elements on the page.
 */
public class TemplateNamePage extends WizardPage implements
		ISaveDataToModelWizardPage {
	/** The label next to the InputDataTemplate description text field */
	public static final String DESCRIPTION = Messages.TemplateNamePage_TEMPLATE_NAME_PAGE_DESC_LABEL_txt;
	
	/** The label next to the InputDataTemplate name text field */
	public static final String NAME = Messages.TemplateNamePage_TEMPLATE_NAME_PAGE_NAME_LABEL_txt;
	
	/** The text of the 'create template' checkbox */
	public static final String CREATE_A_TEMPLATE_WITH_THE_INPUT_DATA_TABLES_COLUMNS_AND_CUSTOMER_ATTRIBUTES_NAMES = Messages.TemplateNamePage_TEMPLATE_NAME_PAGE_CREATE_TEMPLATE_CHECKBOX_LABEL_txt;
	
	/** The description of the page */
	public static final String ENTER_NAME_AND_DESCRIPTION_OF_NEW_TEMPLATE = Messages.TemplateNamePage_TEMPLATE_NAME_PAGE_DESCRIPTION_txt;
	
	/** The formatted title on a page */
	public static final String TEMPLATE_NAME_AND_DESCRIPTION_STEP_M_OF_N = Messages.TemplateNamePage_TEMPLATE_NAME_PAGE_TITLE_fmt_txt;

	/** The checkbox indicating to create the InputDataTemplate */
	private Button createTemplateCheckbox;
	
	/** The image next to the Name text field, indicating it's a required field */
	private Label imageLabel;

	/** The label next to the Name text field */
	private Label nameLabel;
	
	/** The label next to the Description text field */
	private Label descLabel;
	
	/** The name text field */
	private Text nameText;
	
	/** The description text field */
	private Text descText;

	/** A flag indicating that a 'name not unique' error occurred */
	private boolean nameNotUniqueError;
	
	/** A flag indicating an error with the name format */
	private boolean invalidName;
	
	/** A flag indicating an error with the description */
	private boolean invalidDesc;

	/**
	 * Sole constructor
	 */
	public TemplateNamePage() {
		// The page name is the identifier the wizard uses for this page. It is not shown to the
		// user.
		super("TemplateNamePage");
	}

	/**
	 * Creates the GUI components on this wizard page
	 */
	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1,false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		// The control is registered first, and then the child widgets are built into it. The
		// checkbox listener uses imageLabel, nameLabel, descLabel, nameText and descText, so all
		// three helpers must run before any user input can reach it.
		setControl(composite);
		createCreateTemplateCheckbox(composite);
		createNameComposite(composite);
		createDescriptionComposite(composite);
	}
	
	/**
	 * Creates the Create Template checkbox.
	 *
	 * @param parent The parent component
	 */
	private void createCreateTemplateCheckbox(Composite parent) {
		// The checkbox starts unchecked and every other widget starts disabled, so a fresh page is
		// complete with no name entered.
		createTemplateCheckbox = new Button(parent,SWT.CHECK);
		createTemplateCheckbox.setText(CREATE_A_TEMPLATE_WITH_THE_INPUT_DATA_TABLES_COLUMNS_AND_CUSTOMER_ATTRIBUTES_NAMES);
	
		createTemplateCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(createTemplateCheckbox.getSelection()) {
					imageLabel.setEnabled(true);
					nameLabel.setEnabled(true);
					descLabel.setEnabled(true);
					nameText.setEnabled(true);
					descText.setEnabled(true);
				} else {
					// Unchecking makes the name optional, so any name or description error on show
					// is cleared along with disabling the fields.
					setErrorMessage(null);
					imageLabel.setEnabled(false);
					nameLabel.setEnabled(false);
					descLabel.setEnabled(false);
					nameText.setEnabled(false);
					descText.setEnabled(false);
				}
				// Completeness depends on the checkbox, so it is re-evaluated here. The container
				// then refreshes Next/Finish, because setPageComplete alone does not run the
				// wizard's own canFinish logic.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});	
	}

	/**
	 * Creates a composite which contains the label and text for the InputDataTemplate name, and also contains a little
	 * 'required field' icon to the left.
	 *
	 * @param parent The parent widget
	 * @return The name composite
	 */
	private Composite createNameComposite(Composite parent) {
		GridLayout layout = new GridLayout(1,false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		createNameLabel(composite);
		createNameText(composite);
		return composite;
	}

	/**
	 * Creates a label next to the text field
	 *
	 * @param parent The parent widget
	 */
	private void createNameLabel(Composite parent) {
		GridLayout layout = new GridLayout(2,false);		
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(layout);
		// The required icon and the name label share one two-column row with no spacing, icon
		// first.
		imageLabel = new Label(composite,SWT.NONE);
		imageLabel.setImage(ApplicationResources.getInstance().getRequiredImage());
		imageLabel.setEnabled(false);
		nameLabel = new Label(composite,SWT.NONE);
		nameLabel.setText(NAME);
		nameLabel.setEnabled(false);
	}
	
	/**
	 * Creates a Text widget to hold the InputDataTemplate name
	 *
	 * @param parent The parent widget
	 */
	private void createNameText(Composite parent) {
		nameText = new Text(parent,SWT.BORDER);
		// Names are capped at 32 characters. The saved name is this text trimmed, so it can be
		// shorter.
		nameText.setTextLimit(32);
		nameText.setLayoutData(new GridData(GridData.FILL,SWT.TOP,true,false));
		nameText.setEnabled(false);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The error flags are set from outside through the setters below. The first edit
				// after either name error clears the message and both name flags, so a stale error
				// never outlives a correction.
				if (nameNotUniqueError || invalidName) {
					setErrorMessage(null);
					nameNotUniqueError = false;
					invalidName = false;
				}		
				
				// Every keystroke re-checks completeness, because an empty trimmed name blocks the
				// page while the checkbox is checked.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});	
	}
	
	/**
	 * Creates a composite which contains the InputDataTemplate's description
	 *
	 * @param parent The parent widget
	 * @return The description composite
	 */
	private Composite createDescriptionComposite(Composite parent) {
		GridLayout layout = new GridLayout(1,false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		
		descLabel = new Label(composite,SWT.NONE);
		descLabel.setText(DESCRIPTION);
		descLabel.setEnabled(false);
		GridData gridData = new GridData(GridData.BEGINNING,SWT.BOTTOM,false,false);
		descLabel.setLayoutData(gridData);	
		
		descText = new Text(composite,SWT.MULTI|SWT.BORDER|SWT.WRAP|SWT.H_SCROLL|SWT.V_SCROLL);
		// Descriptions are capped at 256 characters. The description never affects completeness,
		// so this listener does not update the buttons.
		descText.setTextLimit(256);
		descText.setEnabled(false);
		gridData = new GridData(GridData.FILL,GridData.FILL,true,false);
		gridData.heightHint = 60;
		descText.setLayoutData(gridData);
		
		descText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// setErrorMessage(null) clears the page's single message, whichever flag caused
				// it. The name flags are left as they are.
				if (invalidDesc) {
					setErrorMessage(null);
					invalidDesc = false;
				}
			}
		});	
		
		return composite;
	}
		

	/**
	 * Retrieves the InputDataTemplate name typed in by the user.
	 *
	 * @return The InputDataTemplate name typed in by the user.
	 */
	public String getInputDataTemplateName() {
		// The name is trimmed, so a name of only spaces, such as "   ", counts as empty.
		return nameText.getText().trim();
	}
	
	/**
	 * Retrieves the InputDataTemplate description typed in by the user.
	 *
	 * @return The InputDataTemplate description typed in by the user.
	 */
	public String getInputDataTemplateDescription() {
		return descText.getText().trim();
	}

	
	/**
	 * Determines whether the checkbox is checked (indicating that the user wants to create an InputDataTemplate).
	 *
	 * @return <code>true</code> if the checkbox is checked
	 */
	public boolean isCreateTemplate() {
		return createTemplateCheckbox.getSelection();
	}
	
	/**
	 * Determines if the page is complete.  If the 'create template' checkbox is not checked, then the page is complete.
	 * Otherwise the page is complete if the Name text field contains a value.
	 */
	public boolean isPageComplete() {
		// The page is complete when the box is unchecked, or when it is checked and the trimmed
		// name has at least one character.
		return (!isCreateTemplate() ||
				   (isCreateTemplate() && getInputDataTemplateName().length() > 0));
	}
	
	/**
	 * The next page can be shown once this page is complete.
	 */
	public boolean canFlipToNextPage() {
		// Next follows the same rule as completeness.
		return isPageComplete();
	}
	
	/**
	 * Saves the new InputDataTemplate to the model, if the user chose to create one.
	 * The template gets the name and description from this page and the table, column and
	 * customer attribute names from the model's input data.
	 */
	public void saveDataToModel() {
		// The cast requires this page to be added to an InputDataWizard.
		InputDataWizard wizard = (InputDataWizard)getWizard();
		
		// Save the InputDataTemplate to the model
		if(isCreateTemplate()) {
			// The template takes its table, column and customer attribute names from the model's
			// input data at the moment of saving. Later changes to that input data are not picked
			// up.
			InputData inputData = wizard.getModel().getInputData();
			ArrayList customerAttributesColumnsDO = wizard.getModel().getInputData().getCustomerAttributesColumnsDO();			
			InputDataTemplate template = new InputDataTemplate();
			template.setName(getInputDataTemplateName());
			template.setDescription(getInputDataTemplateDescription());
			template.assignInputDataTableAndColumnNames(inputData);
			template.assignCustomerAttributeColumnNames(customerAttributesColumnsDO);
			
			//set model createTemplate and newTemplate
			wizard.getModel().setCreateTemplate(true);
			wizard.getModel().setNewTemplate(template);
		} else {
			// Only the flag is cleared. A template set by an earlier save stays in the model as
			// the new template.
			wizard.getModel().setCreateTemplate(false);
		}
	}

	/**
	 * @return Returns the invalidDesc.
	 */
	public boolean isInvalidDesc() {
		return invalidDesc;
	}
	
	/**
	 * @param invalidDesc The invalidDesc to set.
	 */
	public void setInvalidDesc(boolean invalidDesc) {
		this.invalidDesc = invalidDesc;
	}
	
	/**
	 * @return Returns the invalidName.
	 */
	public boolean isInvalidName() {
		return invalidName;
	}
	
	/**
	 * @param invalidName The invalidName to set.
	 */
	public void setInvalidName(boolean invalidName) {
		// Setting a flag does not show a message by itself. The next edit of the name field clears
		// the message and resets both name flags.
		this.invalidName = invalidName;
	}	
	
	/**
	 * @return Returns the nameNotUniqueError.
	 */
	public boolean isNameNotUniqueError() {
		return nameNotUniqueError;
	}
	
	/**
	 * @param nameNotUniqueError The nameNotUniqueError to set.
	 */
	public void setNameNotUniqueError(boolean nameNotUniqueError) {
		this.nameNotUniqueError = nameNotUniqueError;
	}
	
	
	/**
	 * Sets the title on the page, using values from the model.  If you're starting with
	 * a template the numbers are 7 of 8.
	 */
	public void updateTitle() {
		int pageNumber=0;
		int lastPageNumber=0;
		// The cast requires the page to belong to an InputDataWizard.
		InputDataWizard wizard = (InputDataWizard) getWizard(); 
		// The template path puts one more page before this one, so both numbers are one higher: 7
		// of 8 instead of 6 of 7.
		if(wizard.getModel().isUseTemplate()) {
			pageNumber = 7;
			lastPageNumber = 8;
		} else {
			pageNumber = 6;
			lastPageNumber = 7;
		}
        // The first format argument is this page's number and the second is the last page's
        // number.
        setTitle(
				MessageFormat.format(
						TEMPLATE_NAME_AND_DESCRIPTION_STEP_M_OF_N,
						new String[]{ String.valueOf(pageNumber),
									  String.valueOf(lastPageNumber)
						   			}
				)
		);
        setDescription(ENTER_NAME_AND_DESCRIPTION_OF_NEW_TEMPLATE);		
	}

	/**
	 * Performs contextual help
	 */
	public void performHelp() {
		// "INPUTCREATE" is the help key passed to HelpProperties for this page.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("INPUTCREATE"));
		hsa.displayHelp();
 	}
}

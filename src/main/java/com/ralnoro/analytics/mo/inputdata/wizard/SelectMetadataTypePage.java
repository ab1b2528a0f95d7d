package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;

import java.text.MessageFormat;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * On the Select Metadata Type Page users specify whether to assign metadata
 * based on a template or by entering the metadata.
 * 
 */
public class SelectMetadataTypePage extends WizardPage implements
	ISaveDataToModelWizardPage {

	/**
	 * Label of the template option when there are no matching templates.
	 */
	public static final String ASSIGN_USING_A_TEMPLATE_THERE_ARE_NO_MATCHING_TEMPLATES = Messages.SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_USING_TEMPLATE_NO_TEMPLATES_BUTTON_txt;

	/**
	 * Label of the manual assignment option.
	 */
	public static final String ASSIGN_MANUALLY = Messages.SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_MANUALLY_BUTTON_txt;

	/**
	 * Label of the template option.
	 */
	public static final String ASSIGN_USING_A_TEMPLATE = Messages.SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_USING_TEMPLATE_BUTTON_txt;

	/**
	 * Description of the page.
	 */
	public static final String DESCRIPTION = Messages.SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_DESCRIPTION_txt;

	/**
	 * Title format of the page, filled with the page number and the last page
	 * number.
	 */
	public static final String SELECT_METADATA_TYPE_STEP_M_OF_N = Messages.SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_TITLE_fmt_txt;


	/**
	 * The wizard page number for the select metadata page of the task.
	 */
	public static final int PAGE_NUMBER = 3;

	/**
	 * Radio button to select assigning the metadata using a template.
	 */
	private Button selectMetadataUsingTemplate;

	/**
	 * Radio button to select that the metadata should be manually assigned.
	 */
	private Button selectMetadataManually;

	/**
	 * Constructor.
	 */
	public SelectMetadataTypePage() {
		super("SelectMetadataTypePage"); //$NON-NLS-1$

		// Must match the last step number in SelectLibraryPage; both are 8.
		int lastPageNumber = 8;
		// The title format gets "3" and "8" as the step number and the last step.
		this.setTitle(MessageFormat.format(SELECT_METADATA_TYPE_STEP_M_OF_N,
				new String[] { String.valueOf(PAGE_NUMBER),
						String.valueOf(lastPageNumber) }));
		setDescription(DESCRIPTION);
	}


	public void createControl(Composite parent) {

		// Set up layout for the page
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 15;
		layout.marginWidth = 0;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 0;

		// Build panel for the page
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);

		// Fill panel 100% in the wizard
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);

		setControl(composite);

		createOptions(composite);

	}

	/**
	 * Create the radio button options for assigning the metadata using a
	 * template or manually.
	 * 
	 * @param parent - parent widget that the ui controls will be created on
	 */
	private void createOptions(Composite parent) {

		GridLayout layout = new GridLayout(1, true);
		// Indents the radio buttons 25 pixels from the page edge.
		layout.marginLeft = 25;
		layout.verticalSpacing = 5;

		GridData composite1Data = new GridData(SWT.FILL, SWT.FILL, true, false);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData(composite1Data);

		selectMetadataUsingTemplate = new Button(composite, SWT.RADIO);
		selectMetadataUsingTemplate.setText(ASSIGN_USING_A_TEMPLATE);
		// The template option is selected by default until setFoundTemplatesStatus is called.
		selectMetadataUsingTemplate.setSelection(true);

		GridData buttonGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		selectMetadataUsingTemplate.setLayoutData(buttonGridData);

		// Both radio buttons share one parent, so a user click on one clears the other.
		selectMetadataManually = new Button(composite, SWT.RADIO);
		selectMetadataManually.setText(ASSIGN_MANUALLY);
	}

	/**
	 * If no template is found then disable the template option and select
	 * manual assignment, otherwise select the template option.
	 * 
	 * @param foundTemplates - template exists for the data set
	 */
	public void setFoundTemplatesStatus(boolean foundTemplates) {
		// Both buttons are set explicitly, because setting a radio button in code does not clear
		// its sibling.
		if (!foundTemplates) {
			selectMetadataUsingTemplate.setSelection(false);
			// Disabled, so the user cannot pick a template when none matched.
			selectMetadataUsingTemplate.setEnabled(false);
			selectMetadataUsingTemplate.setText(ASSIGN_USING_A_TEMPLATE_THERE_ARE_NO_MATCHING_TEMPLATES);
			selectMetadataManually.setSelection(true);
		} else {
			selectMetadataUsingTemplate.setSelection(true);
			selectMetadataUsingTemplate.setEnabled(true);
			selectMetadataUsingTemplate.setText(ASSIGN_USING_A_TEMPLATE);
			selectMetadataManually.setSelection(false);
		}
	}

	/**
	 * True if the choice is to assign the metadata using a template.
	 * 
	 * @return true if the template option is selected
	 */
	public boolean isSelectMetadataUsingTemplate() {
		return selectMetadataUsingTemplate.getSelection();
	}

	/**
	 * True if the choice is to manually define metadata for the data set
	 * 
	 * @return true if the manual option is selected
	 */
	public boolean isSelectMetadataManually() {
		return selectMetadataManually.getSelection();
	}

	public void saveDataToModel() {
		InputDataWizard wizard = (InputDataWizard) this.getWizard();
		// Only the template button is read; an unselected template button means manual assignment.
		boolean useTemplate = selectMetadataUsingTemplate.getSelection();
		wizard.getModel().setUseTemplate(useTemplate);
	}

	public void performHelp() {
		// get the help properties filename from HelpProperties
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
				.get("INPUTCREATE"));

		// displays the help page
		hsa.displayHelp();
	}

}

/*
 * Dialog that shows the selected scenario's owner, project and scenario name, the history table of
 * earlier preferred-scenario assignments, and a description box. On OK it builds a
 * PreferredScenarioAssignment from the scenario and the typed description. The constructor only
 * stores its arguments. JFace builds the widgets later, calling configureShell, createDialogArea
 * and createButtonsForButtonBar. The assign flag is used only to pick the window title. Callers
 * read the result with getPreferredScenarioAssignment after the dialog closes; it stays null
 * unless OK passed validation.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdatadetail.views.PreferredScenarioHistoryTableViewer;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public class AssignPreferredScenarioDialog extends Dialog {

	public static final String ASSIGN_TITLE = Messages.AssignPreferredScenarioDialog_ASSIGN_TITLE_txt;
	public static final String UNASSIGN_TITLE = Messages.AssignPreferredScenarioDialog_UNASSIGN_TITLE_txt;
	public static final String DESCRIPTION = Messages.AssignPreferredScenarioDialog_DESCRIPTION_txt;
	public static final String OWNER = Messages.AssignPreferredScenarioDialog_OWNER_txt;		
	public static final String PROJECT = Messages.AssignPreferredScenarioDialog_PROJECT_txt;
	public static final String SCENARIO = Messages.AssignPreferredScenarioDialog_SCENARIO_txt;	
	public static final String PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER = Messages.AssignPreferredScenarioDialog_PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER_txt;
	public static final String APPLY_ASSIGNMENT_BUTTON = Messages.AssignPreferredScenarioDialog_APPLY_ASSIGNMENT_BUTTON_txt;

	public static final String ERROR = Messages.AssignPreferredScenarioDialog_ERROR_txt;
	public static final String INVALID_DESCRIPTION = Messages.AssignPreferredScenarioDialog_INVALID_DESCRIPTION_fmt_txt;

	private boolean assign;	
	private Scenario selectedScenario;	
	private List preferredScenarioAssignments;

	//=== Widgets
	private Text descriptionText;

	private PreferredScenarioHistoryTableViewer tableViewer;

	/**
	 * Created only in okPressed after the description validates, so it is still null when the
	 * dialog is cancelled or closed without a valid OK.
	 */
	private PreferredScenarioAssignment assignment;

	/**
	 * Key passed to HelpProperties.get when the Help button is created.
	 */
	private String helpContextId = ""; //$NON-NLS-1$

	/**
	 * @param parentShell
	 * 
	 */
	public AssignPreferredScenarioDialog(Shell parentShell, boolean assign, Scenario selectedScenario, List preferredScenarioAssignments, String helpContextId) {
		super(parentShell);
		this.assign = assign;
		this.selectedScenario = selectedScenario;
		this.preferredScenarioAssignments = preferredScenarioAssignments;
		this.helpContextId = helpContextId;
	}
	
	/**
	 * 
	 * Method configureShell.
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// True gives ASSIGN_TITLE and false gives UNASSIGN_TITLE; the rest of the dialog behaves
		// the same in both cases.
		newShell.setText(assign ? ASSIGN_TITLE : UNASSIGN_TITLE);
		newShell.setImages(ProductUtil.getProductImages());
	}	

	public PreferredScenarioAssignment getPreferredScenarioAssignment(){
		return assignment;
	}

	/**
	 * Method createDialogArea.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// A single equal-width column stacks the sections from top to bottom. The 800 by 450 hints
		// set the preferred size of the whole area.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 10;
		layout.marginWidth = 0;
		layout.verticalSpacing = 15;

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 800;
		gridData.heightHint = 450;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// The call order is the display order: scenario labels, history table, description,
		// separator.
		createPreferredScenarioSection(composite);		

		createAuditTrailTableViewer(composite);

		createDescription(composite);

		createSeparator(composite);

		return composite;
	}

	private void createPreferredScenarioSection(Composite parent){
	
		// Two columns pair each caption with its value, so the labels below must be created in
		// caption, value order.
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 15;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 3;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));		
		
		//Owner
		createLabel(composite, OWNER);		
		// selectedScenario and its project must be non-null, since they are read as soon as the
		// dialog area is built.
		createLabel(composite, selectedScenario.getProject().getOwner());
		
		//Project
		createLabel(composite, PROJECT);
		createLabel(composite, selectedScenario.getProject().getName());
		
		//Scenario
		createLabel(composite, SCENARIO);
		createLabel(composite, selectedScenario.getName());
	}
	private Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		return label;
	}
	/**
	 * This method creates the description label and multi-line text box
	 */
	private void createDescription(Composite parent) {

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(DESCRIPTION);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		label.setLayoutData(gridData);

		// Multi-line wrapping box. setTextLimit caps typed input at 256 characters, so longer text
		// never reaches okPressed.
		descriptionText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP);
		descriptionText.setTextLimit(256);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 60;
		descriptionText.setLayoutData(gridData);
		// Focus is requested while building so the user can type the description immediately.
		descriptionText.setFocus();

	} 


	/**
	 * This method creates the table viewer for the preferred scenario assignment history table
	 */
	private void createAuditTrailTableViewer(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 0;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		// This section grabs space in both directions, so extra height on resize goes to the
		// table. The description and separator sections grab only horizontally.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(composite, SWT.NONE);
		label.setText(PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		label.setLayoutData(gridData);

		// The viewer is given the same history list the constructor received.
		tableViewer = new PreferredScenarioHistoryTableViewer(composite, preferredScenarioAssignments);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 500;
		tableViewer.getTable().setLayoutData(gridData);
	}



	/**
	 * This method creates the horizontal separator line used at the bottom of the
	 * dialog
	 * @param parent the parent composite
	 */
	private void createSeparator(Composite parent) {

		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

	}

	/**
	 * Method createButtonsForButtonBar.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// Using Dialog.OK routes the press to okPressed. Passing true makes it the default button,
		// so Enter also triggers it.
		createButton(parent, Dialog.OK, APPLY_ASSIGNMENT_BUTTON, true);
		createButton(parent, Dialog.CANCEL, IDialogConstants.CANCEL_LABEL, false);

		// HELP_ID is neither OK nor CANCEL, so this button does not close the dialog. Its
		// selection is handled by the adapter built from the help context id.
		Button helpButton = createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		helpButton.addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(helpContextId)));
	}	

	protected void okPressed() {

		// Trimming means leading and trailing whitespace never reaches the validator or the stored
		// description.
		String description = descriptionText.getText().trim();

		//validate description
		if (!NameValidator.isValidName(description)) {
			// The String array becomes MessageFormat's argument array, so its single string fills
			// placeholder {0} with the character list shown to the user. Because super.okPressed
			// is not called, the dialog stays open for correction.
			String errorMessage = MessageFormat.format(INVALID_DESCRIPTION, new String [] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }); //$NON-NLS-1$
			MessageDialog.openError(getShell(), ERROR, errorMessage);
		}else{

			//fill in the assignment
			assignment = new PreferredScenarioAssignment();
			// Every identifying field is copied from the scenario and its project; the group name
			// is taken from the project's input-data name.
			assignment.setInputDataId(selectedScenario.getProject().getInputDataId());

			assignment.setOptimizationGroupId(selectedScenario.getProject().getOptimizationGroupId());
			assignment.setOptimizationGroupName(selectedScenario.getProject().getInputDataName());
			assignment.setOwner(selectedScenario.getProject().getOwner());
			assignment.setProjectName(selectedScenario.getProject().getName());
			assignment.setScenarioId(selectedScenario.getId());
			assignment.setScenarioName(selectedScenario.getName());


			assignment.setDescription(description);


			// Only this path closes the dialog with the OK return code.
			super.okPressed();
		} 
	}
}

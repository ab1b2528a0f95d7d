/*
 * Dialog in which the user picks one scenario from a tree of projects and types a description,
 * building a PreferredScenarioAssignment the caller reads after OK. The assignment is created in
 * the constructor and filled in place: the tree selection listener copies project and scenario
 * fields into it and enables the OK button only while a scenario row is selected, and okPressed
 * adds the trimmed description once it passes validation. An invalid description shows an error
 * and leaves the dialog open. After Cancel, the assignment can still hold fields from the last
 * scenario selected, but no description from this dialog.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This is the Create Preferred Scenario Assignment dialog.
 * The user selects a scenario and enters a description.
 * 
 */
public class SelectPreferredScenarioDialog extends Dialog
{
	public static final String TITLE = Messages.SelectPreferredScenarioDialog_TITLE_txt;
	public static final String SCENARIOS_TREE_VIEWER_HEADER = Messages.SelectPreferredScenarioDialog_SCENARIOS_TREE_VIEWER_HEADER_txt;
	public static final String DESCRIPTION = Messages.SelectPreferredScenarioDialog_DESCRIPTION_txt;
	public static final String APPLY_ASSIGNMENT_BUTTON = Messages.SelectPreferredScenarioDialog_APPLY_ASSIGNMENT_BUTTON_txt;

	public static final String ERROR = Messages.SelectPreferredScenarioDialog_ERROR_txt;
	/**
	 * A MessageFormat pattern; okPressed fills its single argument with the list of characters
	 * shown to the user.
	 */
	public static final String INVALID_DESCRIPTION = Messages.SelectPreferredScenarioDialog_INVALID_DESCRIPTION_fmt_txt;
	
	// Model
	private List projects;
	
	// Widgets
	private SelectPreferredScenarioProjectsTreeViewer treeViewer;
	private Text descriptionText;

	// Selected assignment
	private PreferredScenarioAssignment assignment;
	/**
	 * Holds the last scenario row selected; moving the selection to a project row only disables OK
	 * and leaves this value unchanged.
	 */
	private Scenario selectedScenario;
	
	/**
	 * Constructor
	 * @param parentShell
	 * @param projects
	 */
	public SelectPreferredScenarioDialog(Shell parentShell, List projects)
	{
		super(parentShell);

		this.projects = projects;

		// Created up front so the selection listener can fill it in before OK is pressed.
		assignment = new PreferredScenarioAssignment();
	}
	public PreferredScenarioAssignment getPreferredScenarioAssignment()
	{
		return assignment;
	}
	public Scenario getSelectedScenario()
	{
		return selectedScenario;
	}
	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(TITLE);
		newShell.setImages(ProductUtil.getProductImages());
	}
	protected Control createDialogArea(Composite parent)
	{
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 10;
        layout.marginWidth = 0;
        layout.verticalSpacing = 15;
        
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Hints for the preferred size of the dialog area, 900 by 500 pixels, before the shell is
        // laid out.
        gridData.widthHint = 900;
        gridData.heightHint = 500;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// The one-column grid stacks children in creation order, so the tree sits above the
		// description and the separator comes last, just above the button bar.
		createTreeViewer(composite);

		createDescription(composite);

		createSeparator(composite);
		
		return composite;
	}
	private void createDescription(Composite parent)
	{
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
		
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		label.setLayoutData(gridData);

		descriptionText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP);
		// Caps the description at 256 characters while typing.
		descriptionText.setTextLimit(256);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 80;
		descriptionText.setLayoutData(gridData);
	}
	private void createTreeViewer(Composite parent)
	{
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(SCENARIOS_TREE_VIEWER_HEADER);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false));
		
		treeViewer = new SelectPreferredScenarioProjectsTreeViewer(composite, projects);
		// Starts with every project collapsed, so only the project rows show until the user
		// expands one.
		treeViewer.collapseAll();
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The listener is attached to the underlying Tree widget but reads the selection from the
		// viewer, which maps tree items back to Project or Scenario objects.
		treeViewer.getTree().addSelectionListener(new TreeSelectionAdapter());
	}
	/**
	 * separator line above button bar
	 * @param parent
	 */
	private void createSeparator(Composite parent) 
    {
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL , SWT.FILL, true, false));

        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL , SWT.FILL, true, false));
	}
	
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The Apply button is the default button, so Enter triggers it once it is enabled.
		createButton(parent, IDialogConstants.OK_ID, APPLY_ASSIGNMENT_BUTTON, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		
		// the OK button is disabled by default
		Button okButton = getButton(IDialogConstants.OK_ID);
		// OK stays disabled until the selection listener sees a scenario, so okPressed can only
		// run after the assignment has scenario and project fields.
		okButton.setEnabled(false);
		
		Button helpButton = getButton(IDialogConstants.HELP_ID);
		// Help opens the page registered under this key in HelpProperties.
		helpButton.addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("ASSIGN_PREFERRED_SCENARIO_INPUT_EDITOR"))); //$NON-NLS-1$
	}
	protected void okPressed()
	{
		// The trimmed text is what gets validated and stored, so leading and trailing whitespace
		// never reaches the assignment.
		String description = descriptionText.getText().trim();
		
		if (!NameValidator.isValidName(description))
		{
			// The array fills the pattern's single argument, listing the characters shown to the
			// user as not allowed.
			String errorMessage = MessageFormat.format(INVALID_DESCRIPTION, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"});
			// super.okPressed is not called on this path, so the dialog stays open for the user to
			// edit the description.
			MessageDialog.openError(this.getShell(), ERROR, errorMessage);
		}
		else
		{
			assignment.setDescription(description);
			// Sets the OK return code and closes the dialog, after the description has been
			// stored.
			super.okPressed();
		}
	}
	/**
	 * Tree selection listener
	 */
	class TreeSelectionAdapter extends SelectionAdapter
	{
		/**
		 * Keeps the OK button in step with the selection: enabled for a scenario row, disabled for
		 * a project row or an empty selection.
		 */
		public void widgetSelected(SelectionEvent e)
		{
			// if the selected object is a scenario, then enable the OK button
			// otherwise disable the button
			IStructuredSelection selection = (IStructuredSelection)treeViewer.getSelection();
			// The tree is single-selection, so the first element is the whole selection, or null
			// when nothing is selected.
			Object selectedObject = selection.getFirstElement();
			
			if (selectedObject instanceof Scenario)
			{
				selectedScenario = (Scenario)selectedObject;
				Project project = selectedScenario.getProject();
				
				assignment.setInputDataId(project.getInputDataId());
				assignment.setOptimizationGroupId(project.getOptimizationGroupId());
				// The optimization group name is taken from the project's input data name, not
				// from a separate group name field.
				assignment.setOptimizationGroupName(project.getInputDataName());
				assignment.setOwner(project.getOwner());
				assignment.setProjectName(project.getName());
				assignment.setScenarioId(selectedScenario.getId());
				assignment.setScenarioName(selectedScenario.getName());
				
				Button okButton = getButton(IDialogConstants.OK_ID);
				okButton.setEnabled(true);

			}
			else 
			{
				// Project rows and an empty selection land here; the assignment and
				// selectedScenario keep the values from the last scenario, so only the disabled
				// button blocks their use.
				Button okButton = getButton(IDialogConstants.OK_ID);
				okButton.setEnabled(false);
			}
		}

	}
}

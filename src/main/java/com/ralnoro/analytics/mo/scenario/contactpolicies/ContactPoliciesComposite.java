/*
 * Builds an SWT panel that lists a scenario's contact policies in a table under an "apply in
 * optimization" checkbox, with add, delete and copy buttons below. The constructor stores the
 * scenario, read-only flag and sorting preferences, creates the checkbox, label, table and buttons
 * in that order, and then sets the initial enabled states. The checkbox writes its state into the
 * scenario's contact policies model and, through updateApplyContactPoliciesStatus, decides whether
 * the buttons are enabled and the table is editable. Table selection events go through the inner
 * listener to recheck delete and copy. New and copied policies come from CreateContactPolicyDialog
 * and are pushed into the table's content provider, and deletions are recorded in the model's
 * deleted entries. Changes from the checkbox and the table viewer are forwarded to one registered
 * observer through propertyChanged.
 */
package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.contactpolicies.ContactPolicyTableViewer.ContactPolicyTableContentProvider;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class ContactPoliciesComposite extends Composite implements
		IPropertyChangeObserver, IPropertyChangeObservable {

	//labels
	public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
	/**
	 * Title of the delete confirmation dialog; the single-entry message above is a MessageFormat
	 * pattern that receives the policy name as its only argument.
	 */
	public static final String CONFIRM_DELETE = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_TITLE_txt;
	/**
	 * Used whenever the selection holds anything other than exactly one entry.
	 */
	public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_1_txt;
	/**
	 * Each text from here on comes in a MAX_MIN and a MAX form; the MAX form is shown when
	 * priority optimization is on in either the session configuration or the scenario, the MAX_MIN
	 * form otherwise.
	 */
	public static final String DELETE_MAX_MIN_CONTACT_POLICY = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_DELETE_POLICY_TOOLTIP_txt;
	public static final String DELETE_MAX_CONTACT_POLICY = Messages.ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_DELETE_POLICY_TOOLTIP_txt;
	public static final String CREATE_MAX_MIN_CONTACT_POLICY = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_CREATE_POLICY_TOOLTIP_txt;
	public static final String CREATE_MAX_CONTACT_POLICY = Messages.ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CREATE_POLICY_TOOLTIP_txt;
	public static final String COPY_MAX_MIN_CONTACT_POLICY_TOOLTIP = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_COPY_POLICY_TOOLTIP_txt;
	public static final String COPY_MAX_CONTACT_POLICY_TOOLTIP = Messages.ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_COPY_POLICY_TOOLTIP_txt;
	public static final String MAX_MIN_CONTACT_POLICIES = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONTACT_POLICY_LABEL_txt;
	public static final String MAX_CONTACT_POLICIES = Messages.ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CONTACT_POLICY_LABEL_txt;
	public static final String USE_MAX_MIN_CONTACT_POLICIES_IN_OPTIMIZATION = Messages.ContactPoliciesComposite_CONTACT_POLICIES_COMP_USE_CONTACT_POLICY_CHECKBOX_txt;
	public static final String USE_MAX_CONTACT_POLICIES_IN_OPTIMIZATION = Messages.ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_USE_CONTACT_POLICY_CHECKBOX_txt;
	

	// Children
	private Button applyContactPoliciesCheckbox;
	private Label tableLabel;
	private Button addContactPolicyButton;
	private Button deleteContactPolicyButton;
	private Button copyContactPolicyButton;
	/**
	 * Adds and removals go through this viewer's content provider, which is cast to
	 * ContactPolicyTableContentProvider wherever it is used.
	 */
	private ContactPolicyTableViewer tableViewer;

	// Configuration and result settings
	private TableViewerSortingPreference contactPoliciesTableSortingPreferences;
	/**
	 * Read for the model and mode checks; replaced by setScenario.
	 */
	private Scenario scenario;
	/**
	 * Fixed at construction; it gates the initial enablement and the selection listener.
	 */
	private boolean isReadOnly;
	/**
	 * Holds a single observer; a later registration replaces the earlier one.
	 */
	private IPropertyChangeObserver propertyChangeObserver;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param scenario
	 * @param isReadOnly
	 */
	public ContactPoliciesComposite(Composite parent, Scenario scenario,
			boolean isReadOnly) {
		// Delegates with null sorting preferences, which are passed on unchanged to the table
		// viewer.
		this(parent, scenario, isReadOnly, null);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param scenario
	 * @param isReadOnly
	 * @param contactPoliciesTableSortingPreferences
	 */
	public ContactPoliciesComposite(Composite parent, Scenario scenario,
			boolean isReadOnly,
			TableViewerSortingPreference contactPoliciesTableSortingPreferences) {
		super(parent, SWT.NONE);
		this.scenario = scenario;
		this.isReadOnly = isReadOnly;
		this.contactPoliciesTableSortingPreferences = contactPoliciesTableSortingPreferences;

		// Must run before the setEnabled calls below, because it creates every widget those calls
		// touch.
		layoutComponents();

		boolean enabled = !isReadOnly;
		applyContactPoliciesCheckbox.setEnabled(enabled);
		addContactPolicyButton.setEnabled(enabled);
		// Delete and copy start disabled because no row is selected yet.
		deleteContactPolicyButton.setEnabled(false);
		copyContactPolicyButton.setEnabled(false);
		// In read-only mode the status update is skipped, so add stays disabled even when the
		// checkbox is checked; otherwise the checkbox state takes over add's enablement and the
		// table's editability.
		if (enabled)
			updateApplyContactPoliciesStatus();
	}
	
	/**
	 * Only the checkbox and label texts and the viewer's mode change here; the button tooltips
	 * keep the texts chosen at construction.
	 */
	public void setPriorityOptimizationMode(boolean priorityOptimization){
		applyContactPoliciesCheckbox.setText(priorityOptimization? USE_MAX_CONTACT_POLICIES_IN_OPTIMIZATION : USE_MAX_MIN_CONTACT_POLICIES_IN_OPTIMIZATION);
		tableLabel.setText(priorityOptimization? MAX_CONTACT_POLICIES: MAX_MIN_CONTACT_POLICIES);
		tableViewer.setPriorityOptimizationMode(priorityOptimization);
	}

	/**
	 * Update the buttons and the table's editability based on the checkbox
	 */
	private void updateApplyContactPoliciesStatus() {
		// Example: checked with one non-prepopulated row selected enables add, delete and copy;
		// checked with two rows enables add and delete only; unchecked disables all three.
		boolean selected = applyContactPoliciesCheckbox.getSelection();

		addContactPolicyButton.setEnabled(selected);
		if (!selected) {
			deleteContactPolicyButton.setEnabled(false);
			copyContactPolicyButton.setEnabled(false);
		} else {
			StructuredSelection selection = (StructuredSelection) tableViewer
					.getSelection();
			deleteContactPolicyButton.setEnabled(selection.size() > 0);
			// The size check runs first, so getFirstElement is only cast when exactly one element
			// exists.
			copyContactPolicyButton.setEnabled(selection.size() == 1
					&& !((ContactPolicy) selection.getFirstElement())
							.isPrepopulated());
		}
		// The table is editable only while the checkbox is checked.
		tableViewer.setIsReadOnly(!selected);

	}

	/**
	 * Set the scenario in the associated table viewer
	 * 
	 * @param scenario
	 */
	public void setScenario(Scenario scenario) {
		// The checkbox state and texts are not reread from the new scenario.
		this.scenario = scenario;
		tableViewer.setScenario(scenario);
	}

	/**
	 * Complete the layout of all the components
	 */
	private void layoutComponents() {
		// Set the layout for this object
		GridLayout layout = new GridLayout(1, false);
		// Zero outer margins; each child container supplies its own padding.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		this.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		this.setLayoutData(gridData);

		// Layout the component
		createCheckbox();
		// In a one-column grid the children stack top to bottom in creation order: checkbox,
		// label, table, buttons.
		createLabel();
		createTable();
		createButtons();
	}

	/**
	 * Create the checkbox container
	 */
	private void createCheckbox() {
		// Each section gets its own container so it can have its own margins.
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 10;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		composite.setLayoutData(gridData);

		applyContactPoliciesCheckbox = new Button(composite, SWT.CHECK);
		// The MAX_MIN text is chosen only when neither the session configuration nor the scenario
		// uses priority optimization.
		applyContactPoliciesCheckbox
				.setText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization() ?
						USE_MAX_MIN_CONTACT_POLICIES_IN_OPTIMIZATION
						: USE_MAX_CONTACT_POLICIES_IN_OPTIMIZATION);
		// The initial check state comes from the scenario's contact policies model.
		applyContactPoliciesCheckbox
				.setSelection(scenario.getContactPoliciesModel().isSelected());
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		applyContactPoliciesCheckbox.setLayoutData(gridData);
		applyContactPoliciesCheckbox
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						boolean selected = applyContactPoliciesCheckbox
								.getSelection();
						// The model is updated before the UI so that the model and the checkbox
						// agree when the observer is notified.
						scenario.getContactPoliciesModel().setSelected(
								selected);
						// Marks the selected status as changed in the model.
						scenario.getContactPoliciesModel()
								.setSelectedStatusDirty(true);

						updateApplyContactPoliciesStatus();
						// Notifies the observer last, after enablement and editability reflect the
						// new state.
						propertyChanged();
					}
				});
	}

	/**
	 * Create the label container
	 */
	private void createLabel() {
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 10;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);

		tableLabel = new Label(composite, SWT.NONE);
		// Same mode rule as the checkbox text.
		tableLabel.setText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization() ? 
				MAX_MIN_CONTACT_POLICIES:
					MAX_CONTACT_POLICIES);
		// Keeps the label at the bottom of its cell, next to the table.
		gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		tableLabel.setLayoutData(gridData);
	}

	/**
	 * Create the table container
	 */
	private void createTable() {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 10;
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		// The table section is the only one that grabs vertical space, so it takes up any extra
		// height.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);

		// Table of contact policies
		tableViewer = new ContactPolicyTableViewer(composite, scenario,
				new TableViwerSelectionListener(), isReadOnly,
				contactPoliciesTableSortingPreferences);
		// Changes reported by the viewer reach this composite's propertyChanged and are forwarded
		// to its observer.
		tableViewer.addPropertyChangeObserver(this);

		// Set the sizes
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred table width in pixels.
		gridData.widthHint = 600;
		tableViewer.getTable().setLayoutData(gridData);
	}

	/**
	 * Create the button container
	 */
	private void createButtons() {
		// Three equal-width columns, one per button.
		GridLayout layout = new GridLayout(3, true);
		layout.marginTop = 5;
		layout.marginBottom = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 5;
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);

		// Add button
		addContactPolicyButton = new Button(composite, SWT.NONE);
		addContactPolicyButton.setImage(ApplicationResources.getInstance()
				.getAddButtonImage());
		gridData = new GridData();
		// Fixed 22 by 22 pixel icon buttons.
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		addContactPolicyButton.setLayoutData(gridData);
		addContactPolicyButton
				.setToolTipText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()? 
						CREATE_MAX_MIN_CONTACT_POLICY
						: CREATE_MAX_CONTACT_POLICY);
		// Opens a CREATE dialog with no source policy; only on OK is the new policy added,
		// selected, revealed and focused.
		addContactPolicyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Create the dialog
				CreateContactPolicyDialog dialog = new CreateContactPolicyDialog(
						getShell(), scenario, ScenarioElementOperationType.CREATE,
						null);

				// Open the dialog
				if (dialog.open() == Window.OK) {
					// Get the new contact policy
					ContactPolicy contactPolicy = dialog
							.getContactPolicy();

					// Add the contact policy to the table
					ContactPolicyTableContentProvider contentProvider = (ContactPolicyTableContentProvider) tableViewer
							.getContentProvider();
					// The new policy goes into the table's content provider.
					contentProvider.add(contactPolicy);
					StructuredSelection selection = new StructuredSelection(
							contactPolicy);
					// Passing true scrolls the new row into view.
					tableViewer.setSelection(selection, true);
					tableViewer.getTable().setFocus();

					// Update the buttons
					deleteContactPolicyButton.setEnabled(true);
					copyContactPolicyButton.setEnabled(true);
				}
			}
		});

		// Delete button
		deleteContactPolicyButton = new Button(composite, SWT.NONE);
		deleteContactPolicyButton.setImage(ApplicationResources.getInstance()
				.getDeleteButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		deleteContactPolicyButton.setLayoutData(gridData);
		deleteContactPolicyButton
				.setToolTipText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()? 
						DELETE_MAX_MIN_CONTACT_POLICY
						: DELETE_MAX_CONTACT_POLICY);
		deleteContactPolicyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The delete button is enabled only with a non-empty selection.
				IStructuredSelection selection = (IStructuredSelection) tableViewer
						.getSelection();

				// Setup the message
				String message = "";
				// Example: one selected policy gets the formatted message with its name; two or
				// more get the generic message.
				if (selection.size() == 1) {
					ContactPolicy contactPolicy = (ContactPolicy) selection
							.getFirstElement();
					message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1,
							new String[] { contactPolicy.getName() });
				} else
					message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;

				// openConfirm returns true only on OK; cancelling leaves the table unchanged.
				boolean delete = MessageDialog.openConfirm(getShell(),
						CONFIRM_DELETE, message);
				if (delete) {
					delete(selection.toList());
				}
			}
		});

		// Copy button
		copyContactPolicyButton = new Button(composite, SWT.NONE);
		copyContactPolicyButton.setImage(ApplicationResources.getInstance()
				.getCopyButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		copyContactPolicyButton.setLayoutData(gridData);
		copyContactPolicyButton
				.setToolTipText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()? 
						COPY_MAX_MIN_CONTACT_POLICY_TOOLTIP
						: COPY_MAX_CONTACT_POLICY_TOOLTIP);
		copyContactPolicyButton.addSelectionListener(new SelectionAdapter() {
			// Relies on copy being enabled only for exactly one non-prepopulated selected row, so
			// the first element is the source policy.
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) tableViewer
						.getSelection();

				// Get the contact policy
				ContactPolicy contactPolicy = (ContactPolicy) selection
						.getFirstElement();

				// Create the dialog
				CreateContactPolicyDialog dialog = new CreateContactPolicyDialog(
						getShell(), scenario, ScenarioElementOperationType.COPY,
						contactPolicy);

				// A COPY dialog seeded with the selected policy; the copy is added only on OK.
				if (dialog.open() == Window.OK) {
					// Get the new contact policy
					ContactPolicy newContactPolicy = dialog.getContactPolicy();

					// Add the contact policy to the table
					ContactPolicyTableContentProvider contentProvider = (ContactPolicyTableContentProvider) tableViewer
							.getContentProvider();
					contentProvider.add(newContactPolicy);
					// Reuses the variable to select the new copy rather than the source.
					selection = new StructuredSelection(newContactPolicy);
					tableViewer.setSelection(selection, true);
					tableViewer.getTable().setFocus();

					// Update the buttons
					deleteContactPolicyButton.setEnabled(true);
					copyContactPolicyButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Delete a list of contact policies
	 * 
	 * @param list
	 */
	private void delete(List list) {
		// Removes each policy from the table; policies whose isNew is false are also added to the
		// model's deleted entries. Example: deleting one new and one existing policy adds one
		// deleted entry.
		ContactPolicyTableContentProvider contentProvider = (ContactPolicyTableContentProvider) tableViewer
				.getContentProvider();
		for (int i = 0; i < list.size(); i++) {
			ContactPolicy contactPolicy = (ContactPolicy) list.get(i);
			contentProvider.remove(contactPolicy);
			if (!contactPolicy.isNew())
				scenario.getContactPoliciesModel().getDeletedEntries()
						.add(contactPolicy);
		}
		// The deleted rows were the selection, so delete and copy are disabled.
		deleteContactPolicyButton.setEnabled(false);
		copyContactPolicyButton.setEnabled(false);
	}

	/**
	 * Is apply contact policy selected
	 * 
	 * @return whether the apply checkbox is selected
	 */
	public boolean isApplyContactPolicies() {
		// Reads the widget itself, not the scenario model.
		return applyContactPoliciesCheckbox.getSelection();
	}

	/**
	 * Selection listener for the table viewer
	 */
	class TableViwerSelectionListener implements Listener {

		/**
		 * Rechecks delete and copy with the same rule as updateApplyContactPoliciesStatus, but
		 * only when the checkbox is checked and the panel is editable; otherwise the buttons are
		 * left as they are.
		 */
		public void handleEvent(Event event) {
			if (isApplyContactPolicies() && !isReadOnly) {
				StructuredSelection selection = (StructuredSelection) tableViewer
						.getSelection();
				deleteContactPolicyButton.setEnabled(selection.size() > 0);
				copyContactPolicyButton.setEnabled(selection.size() == 1
						&& !((ContactPolicy) selection.getFirstElement())
								.isPrepopulated());
			}
		}

	}

	@Override
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
		// Replaces any previously registered observer.
		propertyChangeObserver = observer;
	}

	/**
	 * Notify the observer that changed has occurred
	 */
	public void propertyChanged() {
		// Does nothing when no observer is registered; ContactPoliciesScrolledComposite registers
		// one only when the panel is not read-only.
		if (propertyChangeObserver != null)
			propertyChangeObserver.propertyChanged();
	}

}

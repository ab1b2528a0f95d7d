/*
 * Shows one input data item, read-only, as an Eclipse editor: a tree on the left picks which panel
 * a stack on the right shows. init copies the id, type, status, optimization-group flag and
 * projects view from the editor input. createPartControl then loads the data, tables, preferred
 * scenario assignments and parameters through a progress dialog, builds the tree, and builds a
 * properties panel, a customer columns panel and one panel per table. The tree's selection
 * listener swaps the stack's top control. After that, the public update and notification methods
 * patch single value cells of the properties panel by fixed row index, and forward project and
 * scenario renames to the preferred scenario panel, which exists only for optimization groups.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataPropertiesTreeViewer;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataTableViewerComposite;
import com.ralnoro.analytics.mo.inputdatadetail.views.PreferredScenarioComposite;
import com.ralnoro.analytics.mo.model.events.project.RenameProjectEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupTableViewerConstants;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Updates reach the panels through the public update and notification methods; the observer's
 * propertyChanged body does nothing.
 */
public class ProjectInputDataEditor extends EditorPart implements IPropertyChangeObserver {
	public final static String ID = "com.ralnoro.analytics.mo.projectinputdata.editor"; //$NON-NLS-1$
	public final static String PROPERTIES = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_PROPERTIES_txt;
	public final static String PROPERTIES_TABLE_PROPERTY_COLUMN_NAME = Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_PROPERTY_COLUMN_NAME_txt;
	public final static String PROPERTIES_TABLE_VALUE_COLUMN_NAME = Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_VALUE_COLUMN_NAME_txt;

	public final static String CUSTOMER_ATTRIBUTES_COLUMN_NAME = Messages.InputDataTablesView_COLUMN_NAME_txt;
	public final static String YES = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_YES_txt;
	public final static String NO = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_NO_txt;
	/**
	 * Row positions in the table built by createPropertiesTable: name 0, description 1, status 2,
	 * referenced 3, created 4, refreshed 5, then for optimization groups only campaign group
	 * deleted 6, subject 7, preferred scenario 8. Reordering or inserting rows there must be
	 * matched here, or the update methods overwrite the wrong cell.
	 */
	public final static int PROPERTIES_NAME_ROW_INDEX = 0;
	public final static int PROPERTIES_DESCRIPTION_ROW_INDEX = 1;
	public final static int PROPERTIES_STATUS_ROW_INDEX = 2;
	public final static int PROPERTIES_REFRESHED_ROW_INDEX = 5;
	public final static int PROPERTIES_CAMPAIGN_GROUP_DELETED_ROW_INDEX = 6;
	public final static int PROPERTIES_PREFERRED_SCENARIO_ROW_INDEX = 8;

	/**
	 * Default width handed to the table viewer factory for the properties panel and for each data
	 * table panel; the customer attribute list gets the wider 400 with packing off.
	 */
	private final static int COLUMN_WIDTH = 200;
	private final static int CUSTOMER_COLUMNS_COLUMN_WIDTH = 400;

	/**
	 * Header patterns for the table panels, filled by MessageFormat in createTablePanels. The
	 * customer and contact history patterns receive a table name and a count as arguments 0 and 1,
	 * the others only a table name as argument 0. The customer column header below is passed as
	 * is, unformatted.
	 */
	private final static String CUSTOMER_TABLE_SELECTION = Messages.ProjectInputDataEditor_PROJECT_INPUT_EDITOR_CUST_TBL_INFO_WITH_NUM_CUSTOMERS_fmt_txt;
	private final static String CUSTOMER_COLUMN_SELECTION = Messages.InputDataTablesView_CUSTOMER_COLUMN_SELECTION_txt;
	private final static String CONTROL_TABLE_SELECTION = Messages.InputDataTablesView_CONTROL_TABLE_SELECTION_fmt_txt;
	private final static String CAMPAIGN_TABLE_SELECTION = Messages.InputDataTablesView_CAMPAIGN_TABLE_SELECTION_fmt_txt;
	private final static String COMMUNICATION_TABLE_SELECTION = Messages.InputDataTablesView_COMMUNICATION_TABLE_SELECTION_fmt_txt;
	private final static String CHANNEL_TABLE_SELECTION = Messages.InputDataTablesView_CHANNEL_TABLE_SELECTION_fmt_txt;
	private final static String TIME_PERIOD_TABLE_SELECTION = Messages.InputDataTablesView_TIME_PERIOD_TABLE_SELECTION_fmt_txt;
	private final static String AGENT_TABLE_SELECTION = Messages.InputDataTablesView_AGENT_TABLE_SELECTION_fmt_txt;
	private final static String CONSTRAINTS_TABLE_SELECTION = Messages.InputDataTablesView_CONSTRAINTS_TABLE_SELECTION_fmt_txt;
	private final static String CONTACT_POLICY_TABLE_SELECTION = Messages.InputDataTablesView_CONTACT_POLICY_TABLE_SELECTION_fmt_txt;
	private final static String CONTACT_HISTORY_TABLE_SELECTION = Messages.InputDataTablesView_CONTACT_HISTORY_TABLE_SELECTION_fmt_txt;
	private final static String COMMUNICATION_HISTORY_TABLE_SELECTION = Messages.InputDataTablesView_COMMUNICATION_HISTORY_TABLE_SELECTION_fmt_txt;

	/**
	 * Left-hand navigation tree; its selection decides which of the composites below is shown.
	 */
	private InputDataPropertiesTreeViewer treeViewer;
	/**
	 * StackLayout set on composites, which shows only its topControl; each panel composite below
	 * is a child of composites.
	 */
	private StackLayout stackLayout;
	private Composite composites;
	private Composite propertiesComposite;
	private Composite customerAttributesComposite;
	/**
	 * Created only for optimization groups; stays null otherwise.
	 */
	private Composite preferredScenarioComposite;
	private Composite customerTableComposite;
	private Composite controlTableComposite;
	private Composite campaignTableComposite;
	private Composite communicationTableComposite;
	/**
	 * From here down, each of these seven stays null when the input data has no matching table
	 * object.
	 */
	private Composite channelTableComposite;
	private Composite timePeriodTableComposite;
	private Composite agentTableComposite;
	private Composite constraintTableComposite;
	private Composite contactPolicyTableComposite;
	private Composite contactHistoryTableComposite;
	private Composite communicationHistoryTableComposite;

	/**
	 * Copied from the editor input in init; used to load the data and passed to the preferred
	 * scenario panel.
	 */
	private int inputDataId;
	private InputDataType inputDataType;
	private InputDataStatus inputDataStatus;
	/**
	 * Chooses the title image, whether the loader fetches optimization group data, whether the
	 * preferred scenario panel exists, and whether rename events are forwarded to it.
	 */
	private boolean optimizationGroup;
	private IProjectsView projectsView;

	public ProjectInputDataEditor() {
		super();
	}

	/**
	 * Left empty: the editor is read-only and isDirty returns false, so it holds nothing to save.
	 */
	@Override
	public void doSave(final IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		// setInput must come before setPartName, because getValue reads the name back through
		// getEditorInput.
		setSite(site);
		setInput(input);
		setPartName(getValue());
		// The input must be a ProjectInputDataEditorModel; any other input type throws
		// ClassCastException here. These fields must be set before createPartControl, which reads
		// them.
		this.inputDataId = ((ProjectInputDataEditorModel) input).getInputDataId();
		this.inputDataType = ((ProjectInputDataEditorModel) input).getInputDataType();
		this.inputDataStatus = ((ProjectInputDataEditorModel) input).getInputDataStatus();
		this.optimizationGroup = ((ProjectInputDataEditorModel) input).isOptimizationGroup();
		this.projectsView = ((ProjectInputDataEditorModel) input).getProjectsView();

	}

	/**
	 * Reads the current name from the editor input model, so a rename made on the model shows once
	 * updateTitle runs.
	 */
	private String getValue() {
		return ((ProjectInputDataEditorModel) getEditorInput()).getName();
	}

	public void nameChanged() {

		updateTitle();

	}

	public void updateTitle() {

		this.setPartName(getValue());

	}

	/**
	 * Rewrites the value cell (column 1; column 0 holds the property label) of status row 2 with
	 * the display name for the given input data. Works only after createPartControl has built
	 * propertiesComposite.
	 */
	public void updateInputDataStatus(final InputData inputData) {
		final String status = InputDataStatusNames.getName(inputData);
		((InputDataTableViewerComposite) this.propertiesComposite).updateValue(PROPERTIES_STATUS_ROW_INDEX, 1, status);

	}

	public void updateInputDataType(final InputDataType inputDataType) {
		// NOTE if other values of the InputDataType need to be updated
		// in the properties table, first refactor the updateValue call so that
		// it can
		// be called from several different events
		if (inputDataType.isCampaignGroupDeleted()) {
			// The guard admits only deleted types, so the value written is YES; a type that is not
			// deleted leaves row 6 unchanged. Row 6 exists only in an optimization group's table.
			final String value = inputDataType.isCampaignGroupDeleted() ? YES : NO;
			((InputDataTableViewerComposite) this.propertiesComposite).updateValue(PROPERTIES_CAMPAIGN_GROUP_DELETED_ROW_INDEX, 1, value);
		}
	}

	public void updateRefreshCompleted(final InputData inputData) {

		// After a failed refresh the row keeps its previous timestamp; only a refresh that did not
		// fail writes the new value into row 5.
		if (!inputData.getStatus().isRefresFailed()) {
			final String refreshedString = inputData.getRefreshedAsString();
			((InputDataTableViewerComposite) this.propertiesComposite).updateValue(PROPERTIES_REFRESHED_ROW_INDEX, 1, refreshedString);
		}

	}

	/**
	 * Writes into row 8, which exists only in an optimization group's properties table; the
	 * unassignment notification passes an empty string to blank it.
	 */
	public void updatePreferredScenario(final String preferredScenarioName) {
		((InputDataTableViewerComposite) this.propertiesComposite).updateValue(PROPERTIES_PREFERRED_SCENARIO_ROW_INDEX, 1, preferredScenarioName);
	}

	public void propertyChanged() {
	}

	/**
	 * Returns false in every case, which together with isSaveOnCloseNeeded keeps the workbench
	 * from prompting to save this read-only view.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isSaveOnCloseNeeded() {

		return false;
	}

	@Override
	public void setFocus() {

		// Guards against focus requests that arrive before the tree exists, such as after loading
		// failed in createPartControl, or after it is disposed.
		if (this.treeViewer != null && this.treeViewer.getTree() != null && !this.treeViewer.getTree().isDisposed()) {
			this.treeViewer.getTree().setFocus();
		}
	}

	@Override
	public void dispose() {

		// hide the editor area once no editors remain open
		final int numberOpenEditors = getSite().getPage().getEditorReferences().length;

		if (numberOpenEditors == 0) {
			getSite().getPage().setEditorAreaVisible(false);
		}

		super.dispose();
	}

	@Override
	public void createPartControl(final Composite parent) {

		// Any failure, from loading or from building widgets, is caught below and only printed;
		// the editor is then left with whatever controls were already created, possibly none.
		try {

			if (this.optimizationGroup) {
				this.setTitleImage(ApplicationResources.getInstance().getOptimizationGroupImage16());
			}

			// The runnable gets the id and flag copied in init. With fork true, dialog.run runs it
			// on a worker thread and returns once it finishes; cancelable false offers no cancel
			// button. The runnable reports its outcome through isSuccess and getException, so the
			// stored exception is rethrown into the catch below.
			final LoadProjectInputDataRunnable runnable = new LoadProjectInputDataRunnable(this.inputDataId, this.optimizationGroup);
			final ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
			dialog.run(true, false, runnable);
			if (!runnable.isSuccess()) {
				throw runnable.getException();
			}

			final InputData inputData = runnable.getInputData();
			final InputDataTables inputDataTables = runnable.getInputDataTables();
			// Raw List whose elements are handed unchanged to PreferredScenarioComposite.
			final List preferredScenarioAssignments = runnable.getPreferredScenarioAssignments();
			final MOMAInputDataParameters momaInputDataParameters = runnable.getMOMAInputDataParameters();

			final Composite composite = new Composite(parent, SWT.NONE);
			// Two columns: the tree in the first, the panel stack in the second; zero margins let
			// both meet the editor edges.
			final GridLayout layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

			composite.setLayout(layout);
			composite.setLayoutData(gridData);

			// The tree is created first so it takes the left grid cell; its listener reads
			// stackLayout only on user selection, after createTablePanels has set it.
			createTableTree(composite, inputData);
			createTablePanels(composite, inputData, inputDataTables, preferredScenarioAssignments, momaInputDataParameters);

			// Expanding once the panels exist shows every tree node from the start.
			this.treeViewer.expandAll();

		} catch (final Exception e) {

			e.printStackTrace();

		}
	}

	private void createTableTree(final Composite parent, final InputData inputData) {
		this.treeViewer = new InputDataPropertiesTreeViewer(parent, inputData, new TreeViewerSelectionListener());

		// A fixed 160-pixel width hint with vertical fill keeps the tree a narrow left column
		// while the panel stack takes the extra width.
		final GridData gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
		gridData.widthHint = 160;
		this.treeViewer.getTree().setLayoutData(gridData);

		// Highlights the first tree item to match the properties panel that createTablePanels puts
		// on top. Programmatic setSelection sends no selection event in SWT, so the listener does
		// not run here, before stackLayout exists. getItem(0) requires the tree to have at least
		// one item.
		final TreeItem firstTreeItem = this.treeViewer.getTree().getItem(0);
		this.treeViewer.getTree().setSelection(firstTreeItem);

	}

	/**
	 * Maps the tree's current selection to the matching panel. Each branch also checks that the
	 * panel is not already on top, so reselecting the shown node skips the relayout.
	 * composites.layout() is needed after changing topControl for the stack to show the new child.
	 * If the tree reports more than one kind as selected, the first matching branch wins.
	 */
	class TreeViewerSelectionListener extends SelectionAdapter {

		@Override
		public void widgetSelected(final SelectionEvent e) {

			if (ProjectInputDataEditor.this.treeViewer.isPropertiesSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.propertiesComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.propertiesComposite;

				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isCustomerAttributesSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.customerAttributesComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.customerAttributesComposite;

				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isPreferredScenarioSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.preferredScenarioComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.preferredScenarioComposite;

				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isCustomerTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.customerTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.customerTableComposite;

				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isControlTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.controlTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.controlTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isCampaignTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.campaignTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.campaignTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isCommunicationTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.communicationTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.communicationTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isChannelTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.channelTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.channelTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isTimePeriodTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.timePeriodTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.timePeriodTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isAgentTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.agentTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.agentTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isConstraintTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.constraintTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.constraintTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isContactPolicyTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.contactPolicyTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.contactPolicyTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isContactHistoryTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.contactHistoryTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.contactHistoryTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			} else if (ProjectInputDataEditor.this.treeViewer.isCommunicationHistoryTableSelected()
					&& ProjectInputDataEditor.this.stackLayout.topControl != ProjectInputDataEditor.this.communicationHistoryTableComposite) {
				ProjectInputDataEditor.this.stackLayout.topControl = ProjectInputDataEditor.this.communicationHistoryTableComposite;
				ProjectInputDataEditor.this.composites.layout();
			}
		}
	}

	/**
	 * Builds each panel as a child of composites in a fixed order, then shows the properties panel
	 * first. Panels for optional tables are skipped when the matching table object on inputData is
	 * null, and their fields stay null.
	 */
	private void createTablePanels(final Composite parent, final InputData inputData, final InputDataTables inputDataTables, final List preferredScenarioAssignments, final MOMAInputDataParameters momaInputDataParameters) {

		this.stackLayout = new StackLayout();
		this.composites = new Composite(parent, SWT.NONE);
		this.composites.setLayout(this.stackLayout);
		this.composites.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final DBTable propertiesTable = createPropertiesTable(inputData, momaInputDataParameters);
		this.propertiesComposite = new InputDataTableViewerComposite(this.composites, propertiesTable, PROPERTIES, COLUMN_WIDTH);

		// The customer attributes list is shown at 400 pixels without packing, unlike the data
		// tables, which go through the three-argument overload with packing on.
		boolean packColumns = false;
		final DBTable customerColumnsTable = createSelectedCustomerColumnsTable(inputData.getCustomerAttributesColumnsDO());
		this.customerAttributesComposite = createTableComposite(this.composites, customerColumnsTable, CUSTOMER_COLUMN_SELECTION, CUSTOMER_COLUMNS_COLUMN_WIDTH, packColumns);

		// Only optimization groups get the preferred scenario panel; true shows its assign button,
		// and the panel also receives the id and projects view.
		if (this.optimizationGroup) {
			final boolean displayAssignScenarioButton = true;
			this.preferredScenarioComposite = new PreferredScenarioComposite(this.composites, preferredScenarioAssignments, displayAssignScenarioButton, this.inputDataId, this.projectsView);
		}
		// Example: for a customer table named T and a count formatted by NumberUtil as N, the
		// header pattern is formatted with T as argument 0 and N as argument 1.
		String numberCustomers = NumberUtil.convertIntegerToString(inputDataTables.getNumberCustomers());
		String[] parameters = { inputData.getCustomerTableDO().getName(), numberCustomers };
		this.customerTableComposite = createTableComposite(this.composites, inputDataTables.getCustomerTable(), MessageFormat.format(CUSTOMER_TABLE_SELECTION, parameters));
		// The control, campaign and communication tables have no null check and are built for
		// every input, so their table objects must be present.
		this.controlTableComposite = createTableComposite(this.composites, inputDataTables.getControlTable(), MessageFormat.format(CONTROL_TABLE_SELECTION, new String[] { inputData.getControlTableDO().getName() }));
		this.campaignTableComposite = createTableComposite(this.composites, inputDataTables.getCampaignTable(), MessageFormat.format(CAMPAIGN_TABLE_SELECTION, new String[] { inputData.getCampaignTableDO().getName() }));
		this.communicationTableComposite = createTableComposite(this.composites, inputDataTables.getCommunicationTable(), MessageFormat.format(COMMUNICATION_TABLE_SELECTION, new String[] { inputData.getCommunicationTableDO().getName() }));
		if (inputData.getChannelTableDO() != null) {
			this.channelTableComposite = createTableComposite(this.composites, inputDataTables.getChannelTable(), MessageFormat.format(CHANNEL_TABLE_SELECTION, new String[] { inputData.getChannelTableDO().getName() }));
		}
		if (inputData.getTimePeriodTableDO() != null) {
			this.timePeriodTableComposite = createTableComposite(this.composites, inputDataTables.getTimePeriodTable(), MessageFormat.format(TIME_PERIOD_TABLE_SELECTION, new String[] { inputData.getTimePeriodTableDO().getName() }));
		}
		if (inputData.getAgentTableDO() != null) {
			this.agentTableComposite = createTableComposite(this.composites, inputDataTables.getAgentTable(), MessageFormat.format(AGENT_TABLE_SELECTION, new String[] { inputData.getAgentTableDO().getName() }));
		}
		if (inputData.getConstraintTableDO() != null) {
			this.constraintTableComposite = createTableComposite(this.composites, inputDataTables.getConstraintTable(), MessageFormat.format(CONSTRAINTS_TABLE_SELECTION, new String[] { inputData.getConstraintTableDO().getName() }));
		}
		if (inputData.getContactPolicyTableDO() != null) {
			this.contactPolicyTableComposite = createTableComposite(this.composites, inputDataTables.getContactPolicyTable(), MessageFormat.format(CONTACT_POLICY_TABLE_SELECTION, new String[] { inputData.getContactPolicyTableDO().getName() }));
		}
		if (inputData.getContactHistoryTableDO() != null) {
			// numberCustomers is reused here to hold the historical contact count, which fills
			// argument 1 of the contact history header.
			numberCustomers = NumberUtil.convertIntegerToString(inputDataTables.getNumberHistoricalContacts());
			parameters = new String[] { inputData.getContactHistoryTableDO().getName(), numberCustomers };
			this.contactHistoryTableComposite = createTableComposite(this.composites, inputDataTables.getContactHistoryTable(), MessageFormat.format(CONTACT_HISTORY_TABLE_SELECTION, parameters));

		}
		if (inputData.getCommunicationHistoryTableDO() != null) {
			this.communicationHistoryTableComposite = createTableComposite(this.composites, inputDataTables.getCommunicationHistoryTable(), MessageFormat.format(COMMUNICATION_HISTORY_TABLE_SELECTION, new String[] { inputData.getCommunicationHistoryTableDO().getName() }));
		}
		// Putting the properties panel on top matches the first tree item selected in
		// createTableTree; layout makes the choice visible.
		this.stackLayout.topControl = this.propertiesComposite;

		this.composites.layout();

	}

	/**
	 * Builds a two-column string table of label and value rows in the order the
	 * PROPERTIES_*_ROW_INDEX constants assume. Every input gets six rows (indices 0 to 5). An
	 * optimization group adds campaign group deleted, subject and preferred scenario, then the
	 * horizon and contact history rows, for 11 to 13 rows in total.
	 */
	private DBTable createPropertiesTable(final InputData inputData, final MOMAInputDataParameters momaInputDataParameters) {
		final DBTable table = new DBTable();
		final ArrayList columns = new ArrayList();
		final ArrayList rows = new ArrayList();
		columns.add(new DBColumn(PROPERTIES_TABLE_PROPERTY_COLUMN_NAME, DBColumnType.STRING));
		columns.add(new DBColumn(PROPERTIES_TABLE_VALUE_COLUMN_NAME, DBColumnType.STRING));

		// Each row is a two-element list, label first and value second, matching the two columns.
		ArrayList nameValues = new ArrayList(2);
		nameValues.add(OptimizationGroupTableViewerConstants.NAME);
		nameValues.add(inputData.getName());
		rows.add(new DBTableRow(nameValues));

		ArrayList descriptionValues = new ArrayList(2);
		descriptionValues.add(OptimizationGroupTableViewerConstants.DESCRIPTION);
		descriptionValues.add(inputData.getDescription());
		rows.add(new DBTableRow(descriptionValues));

		ArrayList statusValues = new ArrayList(2);
		statusValues.add(OptimizationGroupTableViewerConstants.STATUS);
		final String status = InputDataStatusNames.getName(inputData);
		statusValues.add(status);
		rows.add(new DBTableRow(statusValues));

		ArrayList usedByProjectValues = new ArrayList(2);
		usedByProjectValues.add(OptimizationGroupTableViewerConstants.REFERENCED);
		usedByProjectValues.add(inputData.isReferenced() ? YES : NO);
		rows.add(new DBTableRow(usedByProjectValues));

		ArrayList createdValues = new ArrayList(2);
		createdValues.add(OptimizationGroupTableViewerConstants.CREATED);
		createdValues.add(inputData.getCreatedAsString());
		rows.add(new DBTableRow(createdValues));

		ArrayList refreshedValues = new ArrayList(2);
		refreshedValues.add(OptimizationGroupTableViewerConstants.REFRESHED);
		refreshedValues.add(inputData.getRefreshedAsString());
		rows.add(new DBTableRow(refreshedValues));

		// momaInputDataParameters is read only inside this branch.
		if (inputData.isOptimizationGroup()) {

			ArrayList campaignGroupDeletedValues = new ArrayList(2);
			campaignGroupDeletedValues.add(OptimizationGroupTableViewerConstants.CAMPAIGN_GROUP_DELETED);
			campaignGroupDeletedValues.add(inputData.getType().isCampaignGroupDeleted() ? YES : NO);
			rows.add(new DBTableRow(campaignGroupDeletedValues));

			ArrayList subjectValues = new ArrayList(2);
			subjectValues.add(OptimizationGroupTableViewerConstants.SUBJECT);
			subjectValues.add(inputData.getSubjectName());
			rows.add(new DBTableRow(subjectValues));

			ArrayList preferredScenarioValues = new ArrayList(2);
			preferredScenarioValues.add(OptimizationGroupTableViewerConstants.PREFERRED_SCENARIO);
			final PreferredScenarioAssignment preferredScenarioAssignment = inputData.getPreferredScenarioAssignment();
			// With no assignment the cell is empty until updatePreferredScenario fills it.
			String completeScenarioName = ""; //$NON-NLS-1$
			if (preferredScenarioAssignment != null) {
				completeScenarioName = preferredScenarioAssignment.getCompleteScenarioName();
			}
			preferredScenarioValues.add(completeScenarioName);
			rows.add(new DBTableRow(preferredScenarioValues));

			// NOTE display specified optimization and contact history properties
			ArrayList specifiedOptimizationHorizonValues = new ArrayList(2);
			specifiedOptimizationHorizonValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_txt);
			// A specified horizon adds an extra days row: with a horizon of 30 days, the label row
			// gets YES and a second row gets 30 formatted by NumberUtil. Otherwise there is a
			// single row with NO.
			if (momaInputDataParameters.isSpecifyOptimizationHorizon()) {

				specifiedOptimizationHorizonValues.add(YES);
				rows.add(new DBTableRow(specifiedOptimizationHorizonValues));

				final ArrayList optimizationHorizonDaysValues = new ArrayList();
				optimizationHorizonDaysValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_DAYS_txt);
				// NOTE in general, should not be null

				final Integer numberDaysInOptimizationHorizon = momaInputDataParameters.getNumberDaysInOptimizationHorizon();
				// A null count shows as an empty cell rather than failing.
				if (numberDaysInOptimizationHorizon != null) {
					optimizationHorizonDaysValues.add(NumberUtil.convertIntegerToString(numberDaysInOptimizationHorizon));
				} else {
					optimizationHorizonDaysValues.add(""); //$NON-NLS-1$
				}
				rows.add(new DBTableRow(optimizationHorizonDaysValues));
			} else {
				specifiedOptimizationHorizonValues.add(NO);
				rows.add(new DBTableRow(specifiedOptimizationHorizonValues));
			}

			ArrayList includesContactHistoryValues = new ArrayList(2);
			includesContactHistoryValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_txt);

			// Same pattern as the horizon: YES plus a days row, or a single NO row.
			if (momaInputDataParameters.isIncludeContactHistory()) {
				includesContactHistoryValues.add(YES);
				rows.add(new DBTableRow(includesContactHistoryValues));

				final ArrayList contactHistoryDaysValues = new ArrayList();
				contactHistoryDaysValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_DAYS_txt);
				// NOTE in general, should not be null

				final Integer numberDaysOfContactHistory = momaInputDataParameters.getNumberDaysOfContactHistory();
				if (numberDaysOfContactHistory != null) {
					contactHistoryDaysValues.add(NumberUtil.convertIntegerToString(numberDaysOfContactHistory));
				} else {
					contactHistoryDaysValues.add(""); //$NON-NLS-1$
				}
				rows.add(new DBTableRow(contactHistoryDaysValues));
			} else {
				includesContactHistoryValues.add(NO);
				rows.add(new DBTableRow(includesContactHistoryValues));
			}

		}

		table.setColumns(columns);
		table.setRows(rows);

		return table;
	}

	/**
	 * One-column table listing each column object's physical name, one row per entry in list
	 * order; an empty list yields the header with no rows. Entries must be ColumnDO, or the cast
	 * throws.
	 */
	private DBTable createSelectedCustomerColumnsTable(final ArrayList columnsDO) {
		final DBTable table = new DBTable();
		final ArrayList columns = new ArrayList();
		final ArrayList rows = new ArrayList();
		columns.add(new DBColumn(CUSTOMER_ATTRIBUTES_COLUMN_NAME, DBColumnType.STRING));

		ArrayList values;
		ColumnDO columnDO;

		for (int i = 0; i < columnsDO.size(); i++) {
			columnDO = (ColumnDO) columnsDO.get(i);

			values = new ArrayList();
			values.add(columnDO.getPhysicalName());
			rows.add(new DBTableRow(values));
		}

		table.setColumns(columns);
		table.setRows(rows);
		return table;
	}

	/**
	 * Default for data tables: 200-pixel width with packing on; how packing and width combine is
	 * decided by DBTableViewerFactory.
	 */
	private Composite createTableComposite(final Composite parent, final DBTable table, final String headerText) {
		final boolean packColumns = true;
		return createTableComposite(parent, table, headerText, COLUMN_WIDTH, packColumns);
	}

	/**
	 * Puts a header label above a factory-built table viewer in a one-column grid; the label takes
	 * only its own height while the table grabs the remaining space. The returned composite is a
	 * child of parent, so under the stack it becomes one selectable panel.
	 */
	private Composite createTableComposite(final Composite parent, final DBTable table, final String headerText, final int columnWidth, final boolean packColumns) {
		final Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData;

		final GridLayout layout = new GridLayout(1, false);
		// Ten-pixel margins and zero vertical spacing place the header directly on top of the
		// table.
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		composite.setLayout(layout);

		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final Label label = new Label(composite, SWT.NONE);
		label.setText(headerText);
		gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);

		final TableViewer tableViewer = DBTableViewerFactory.getInstance().createTableViewer(composite, table, columnWidth, packColumns);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// NOTE table is stretched to fill composite
		tableViewer.getTable().setLayoutData(gridData);

		return composite;
	}

	/**
	 * Writes the assigned scenario's full name into properties row 8 and passes the assignment on
	 * to the preferred scenario panel, which is created only for optimization groups.
	 */
	public void preferredScenarioAssignmentNotification(final PreferredScenarioAssignment preferredScenarioAssignment) {
		final String name = preferredScenarioAssignment.getCompleteScenarioName();

		updatePreferredScenario(name);
		((PreferredScenarioComposite) this.preferredScenarioComposite).preferredScenarioAssignmentNotification(preferredScenarioAssignment);

	}

	/**
	 * Blanks row 8 with an empty string and lets the preferred scenario panel drop the assignment.
	 */
	public void preferredScenarioUnAssignmentNotification(final PreferredScenarioAssignment preferredScenarioAssignment) {
		final String name = ""; //$NON-NLS-1$

		updatePreferredScenario(name);
		((PreferredScenarioComposite) this.preferredScenarioComposite).preferredScenarioUnAssignmentNotification(preferredScenarioAssignment);

	}

	/**
	 * For inputs that are not optimization groups this does nothing and returns false. Otherwise
	 * the panel decides whether the renamed project affects it. Only when it reports a change is
	 * the assignment name reread from the panel and written to row 8, which keeps the two in step.
	 */
	public boolean projectNameChanged(final RenameProjectEvent event) {
		boolean updated = false;

		if (this.optimizationGroup) {
			updated = ((PreferredScenarioComposite) this.preferredScenarioComposite).projectNameChanged(event);

			if (updated) {
				final String name = ((PreferredScenarioComposite) this.preferredScenarioComposite).getPreferredScenarioAssignmentName();
				updatePreferredScenario(name);
			}
		}

		return updated;
	}

	/**
	 * Same flow as projectNameChanged, for scenario renames; the returned flag tells the caller
	 * whether this editor changed.
	 */
	public boolean scenarioNameChanged(final RenameScenarioEvent event) {
		boolean updated = false;

		if (this.optimizationGroup) {
			updated = ((PreferredScenarioComposite) this.preferredScenarioComposite).scenarioNameChanged(event);

			if (updated) {
				final String name = ((PreferredScenarioComposite) this.preferredScenarioComposite).getPreferredScenarioAssignmentName();
				updatePreferredScenario(name);
			}
		}

		return updated;
	}

}

/*
 * Builds a workbench view that shows the details of one input data item chosen in another view.
 * When the part is created, it reads that selection and loads the item's tables and parameters on
 * a background thread under a progress dialog. It then lays out a tree in a first grid column and
 * a stack of panels in a second column, with only one panel visible at a time. Selecting a tree
 * node makes the matching panel the top control of the stack. The public update methods rewrite
 * single value cells of the properties panel by fixed row index, so they need the part control to
 * have been built first.
 */
package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupTableViewerConstants;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * This view displays a list of the tables of an OptimizationGroup.
 */
public class InputDataDetailView extends ViewPart {
    
	public static final String ID = "com.ralnoro.analytics.mo.inputdatadetail.views"; //$NON-NLS-1$
    
    public static final String PROPERTIES = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_PROPERTIES_txt;
    public static final String PROPERTIES_TABLE_PROPERTY_COLUMN_NAME = Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_PROPERTY_COLUMN_NAME_txt;
    public static final String PROPERTIES_TABLE_VALUE_COLUMN_NAME = Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_VALUE_COLUMN_NAME_txt;
    public static final String CUSTOMER_ATTRIBUTES_COLUMN_NAME = Messages.InputDataTablesView_COLUMN_NAME_txt;
	/**
	 * Labels used for every yes/no property value, both when the properties table is built and
	 * when a cell is later updated.
	 */
	public static final String YES = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_YES_txt;
	public static final String NO = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_NO_txt;
    
    /**
     * These indexes must match the order in which createPropertiesTable adds rows: name 0,
     * description 1, status 2, referenced 3, created 4, refreshed 5, and campaign group deleted 6,
     * which exists only for optimization groups.
     */
    public static final int PROPERTIES_NAME_ROW_INDEX = 0;
    public static final int PROPERTIES_DESCRIPTION_ROW_INDEX = 1;
    public static final int PROPERTIES_STATUS_ROW_INDEX = 2;
    public static final int PROPERTIES_REFRESHED_ROW_INDEX = 5;
    public static final int PROPERTIES_CAMPAIGN_GROUP_DELETED_ROW_INDEX = 6;

	/**
	 * Widths passed to the table viewer factory. 200 is used for the properties panel and for
	 * every data table panel. 400 is used for the single-column customer attribute list, whose
	 * columns are not packed.
	 */
	private static final int COLUMN_WIDTH = 200;
    private static final int CUSTOMER_COLUMNS_COLUMN_WIDTH = 400;

    /** Name of customer Table formatted to indicate number of customers */
    private static final String CUSTOMER_TABLE_SELECTION = Messages.ProjectInputDataEditor_PROJECT_INPUT_EDITOR_CUST_TBL_INFO_WITH_NUM_CUSTOMERS_fmt_txt;
    
    private static final String CUSTOMER_COLUMN_SELECTION = Messages.InputDataTablesView_CUSTOMER_COLUMN_SELECTION_txt;
    
    private static final String CONTROL_TABLE_SELECTION = Messages.InputDataTablesView_CONTROL_TABLE_SELECTION_fmt_txt;
    
    private static final String CAMPAIGN_TABLE_SELECTION = Messages.InputDataTablesView_CAMPAIGN_TABLE_SELECTION_fmt_txt;
    
    private static final String COMMUNICATION_TABLE_SELECTION = Messages.InputDataTablesView_COMMUNICATION_TABLE_SELECTION_fmt_txt;

    private static final String CHANNEL_TABLE_SELECTION = Messages.InputDataTablesView_CHANNEL_TABLE_SELECTION_fmt_txt;
    
    private static final String TIME_PERIOD_TABLE_SELECTION = Messages.InputDataTablesView_TIME_PERIOD_TABLE_SELECTION_fmt_txt;
    
    private static final String AGENT_TABLE_SELECTION = Messages.InputDataTablesView_AGENT_TABLE_SELECTION_fmt_txt;
    
    private static final String CONSTRAINTS_TABLE_SELECTION = Messages.InputDataTablesView_CONSTRAINTS_TABLE_SELECTION_fmt_txt;
    
    private static final String CONTACT_POLICY_TABLE_SELECTION = Messages.InputDataTablesView_CONTACT_POLICY_TABLE_SELECTION_fmt_txt;

    /** Name of contact history table formatted to indicate number of records */
    private static final String CONTACT_HISTORY_TABLE_SELECTION = Messages.InputDataTablesView_CONTACT_HISTORY_TABLE_SELECTION_fmt_txt;

    /** Name of communication history table formatted to indicate number of records */
    private static final String COMMUNICATION_HISTORY_TABLE_SELECTION = Messages.InputDataTablesView_COMMUNICATION_HISTORY_TABLE_SELECTION_fmt_txt;

    /**
     * Contains the tree
     */
    private InputDataPropertiesTreeViewer treeViewer;
    
    /**
     * StackLayout created to show one composite in the view and hide the other composites
     */
    private StackLayout stackLayout;
    
    /**
     * Composite just below the tree viewer. Other composites are all children of this composite
     */
    private Composite composites;
    
    /**
     * Properties composite
     */
    private Composite propertiesComposite;
    
    /**
     * Customer attributes composite
     */
    private Composite customerAttributesComposite;

    /**
     * Preferred Scenario composite
     */
    private Composite preferredScenarioComposite;

    /**
     * Customer table composite
     */
    private Composite customerTableComposite;
    
    /**
     * Control table composite
     */
    private Composite controlTableComposite;
    
    /**
     * Campaign table composite
     */
    private Composite campaignTableComposite;

    /**
     * Communication table composite
     */
    private Composite communicationTableComposite;

    /**
     * Channel table composite
     */
    private Composite channelTableComposite;
    
    /**
     * Time period table composite
     */
    private Composite timePeriodTableComposite;
    
    /**
     * Agent table composite
     */
    private Composite agentTableComposite;
    
    /**
     * Constraint table composite
     */
    private Composite constraintTableComposite;
    
    /**
     * Contact policy table composite
     */
    private Composite contactPolicyTableComposite;

    /**
     * Contact history table composite
     */
    private Composite contactHistoryTableComposite;

	/**
     * Communication history table composite
     */
    private Composite communicationHistoryTableComposite;
 
	/**
     * Update the Input Data name and description in the properties table.
     */
	public void updatePartNameDescription(String partName, String partDescription) {
		// Column 1 is the value column of the two-column properties table. The name is written
		// both to the part tab title and to row 0. propertiesComposite is null if
		// createPartControl found no selection or failed.
		setPartName(partName);
		((InputDataTableViewerComposite)propertiesComposite).updateValue(PROPERTIES_NAME_ROW_INDEX, 1, partName);
		((InputDataTableViewerComposite)propertiesComposite).updateValue(PROPERTIES_DESCRIPTION_ROW_INDEX, 1, partDescription);
	}

	/**
     * Update the Input Data status in the properties table.
     */
	public void updateInputDataStatus(InputData inputData) {
		// Recomputes the display name from the whole item, so callers pass the item after its
		// status has changed rather than a status string.
		String status = InputDataStatusNames.getName(inputData);
		((InputDataTableViewerComposite)propertiesComposite).updateValue(PROPERTIES_STATUS_ROW_INDEX, 1, status);
	}

	/**
     * Update the Input Data type in the properties table.
     */
	public void updateInputDataType(InputDataType inputDataType) {
		// Row 6 is written only when the type reports a deleted campaign group, so this method
		// only ever writes YES. That row exists only when the item is an optimization group.
		if (inputDataType.isCampaignGroupDeleted()) {
    		String value = inputDataType.isCampaignGroupDeleted() ? YES : NO;
    		((InputDataTableViewerComposite)propertiesComposite).updateValue(PROPERTIES_CAMPAIGN_GROUP_DELETED_ROW_INDEX, 1, value);
    	}
	}

	/**
     * Update the Refresh completed date in the properties table.
     */
    public void updateRefreshCompleted(InputData inputData) {
    	// Refreshed is row 5 in the properties table, right after created at row 4.
    	String refreshedString = inputData.getRefreshedAsString();
    	((InputDataTableViewerComposite)propertiesComposite).updateValue(PROPERTIES_REFRESHED_ROW_INDEX, 1, refreshedString);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void createPartControl(Composite parent) {
		try {
			// A null result, for example when neither source view is open or its selection is
			// empty, leaves the view with no content and treeViewer null. setFocus tolerates that.
			InputData inputData = getSelectedInputData();
			
			if (inputData != null) {
				setPartName(inputData.getName());
				setTitleImage(ApplicationResources.getInstance().getOptimizationGroupImage16());
				// Run the retrieval of Input Data information outside of the UI process.
				LoadInputDataRunnable runnable = new LoadInputDataRunnable(inputData);
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
				// fork is true, so the runnable runs off the UI thread while the dialog shows
				// progress. cancelable is false, so the user cannot stop the load. run returns
				// only after the runnable finishes, so its results can be read below.
				dialog.run(true, false, runnable);

				InputDataTables inputDataTables = runnable.getInputDataTables();
				List preferredScenarioAssignments = runnable.getPreferredScenarioAssignments();
				MOMAInputDataParameters momaInputDataParameters = runnable.getMOMAInputDataParameters();

				// The outer grid has two columns with no margins: createTableTree fills the first
				// column and createTablePanels fills the second.
				Composite composite = new Composite(parent, SWT.NONE);
			    GridLayout layout = new GridLayout(2, false);
			    layout.marginWidth = 0;
			    layout.marginHeight = 0;
			    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			    composite.setLayout(layout);
			    composite.setLayoutData(gridData);

			    // The tree must be built before the panels, because the tree column comes first in
			    // the grid. The tree's initial selection does not depend on the stack existing
			    // yet.
			    createTableTree(composite, inputData);
			    
			    // Creates stackLayout and every panel, and makes the properties panel visible, so
			    // the selection listener has all the state it reads once the user starts clicking.
			    createTablePanels(composite, inputData, inputDataTables, preferredScenarioAssignments, momaInputDataParameters);
			    
			    // expand all nodes of the tree
			    treeViewer.expandAll();
			}

		} catch (Exception e) {
			// Any failure is printed and shown in an error dialog, including a ClassCastException
			// from the selection lookup or InvocationTargetException/InterruptedException from
			// dialog.run. Partly built content is removed, so the view stays empty and treeViewer
			// is null.
			e.printStackTrace();
			// Disposing every child of the parent removes anything built before the failure, so no
			// half-built tree or stack remains visible.
			Control[] children = parent.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
			treeViewer = null;
			// dialog.run wraps exceptions thrown by the runnable in InvocationTargetException, so
			// the wrapped cause is unwrapped to show the real message. A cause with no message
			// falls back to its toString, which at least gives the exception class.
			Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
			String message = (cause.getMessage() != null) ? cause.getMessage() : cause.toString();
			MessageDialog.openError(getSite().getShell(), getPartName(), message);
		}
	}

    /**
     * Passing the focus request to the viewer's control.
     */
    @Override
    public void setFocus() {
    	// The tree may never have been built, or may have been disposed along with the view, so
    	// focus is passed on only when a live tree exists.
    	if (treeViewer != null && treeViewer.getTree() != null && (! treeViewer.getTree().isDisposed())) {
    		treeViewer.getTree().setFocus();
    	}
    }
    
    /**
	 * Get the selected input data from the Input Data view or a selected OptimizationGroup from the Optimization Group view.
	 * @return the selected input data or null.
	 */
	private InputData getSelectedInputData() {
		StructuredSelection selection = null;
		InputData inputData = null;
		// The input data view is checked first, so when both views are open its selection wins and
		// the optimization group view is ignored.
		if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.inputdata.view")) {
			selection = (StructuredSelection) getSite().getPage().getSelection("com.ralnoro.analytics.mo.inputdata.view");
		}
		else
		if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.optimizationgroup.view")) {
			selection = (StructuredSelection)getSite().getPage().getSelection("com.ralnoro.analytics.mo.optimizationgroup.view");
		}
		// Only the first selected element is used. StructuredSelection returns null for it on an
		// empty selection, giving a null result. An element of another type fails the cast.
		inputData  = (selection != null) ? (InputData)selection.getFirstElement() : null;
		return inputData;
	}

	/**
	 * Create a tree showing the input data tables and select its first item.
	 * @param parent
	 * @param inputData
	 */
    private void createTableTree(Composite parent, InputData inputData) {
    	
    	// The listener is an inner class that reads this view's treeViewer, stackLayout and panel
    	// fields when a node is picked.
    	this.treeViewer = new InputDataPropertiesTreeViewer(parent, inputData, new TreeViewerSelectionListener());
    	
    	// The tree grabs only vertical space, so extra width in the two-column grid goes to the
    	// panel stack.
    	GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
    	treeViewer.getTree().setLayoutData(gridData);
    	
    	// Tree.getItem(0) throws IllegalArgumentException when the tree has no items. That is
    	// caught and reported in createPartControl, which removes the partly built content.
    	TreeItem firstTreeItem = treeViewer.getTree().getItem(0);
    	// SWT does not send selection events for a programmatic setSelection, so this only
    	// highlights the first node. The matching properties panel is made visible separately at
    	// the end of createTablePanels.
    	treeViewer.getTree().setSelection(firstTreeItem);    	
    }

    /**
     * This class listens for a selection to take place in the TreeViewer
     */
	class TreeViewerSelectionListener extends SelectionAdapter {
		
		/**
		 * When a widget is selected it must trigger an event to show the associated composite and hide the rest
		 */
		public void widgetSelected(SelectionEvent e) {
			// Each branch checks one kind of tree node, and also checks that its panel is not
			// already on top, so reselecting the visible node causes no relayout. At most one
			// branch runs, in this fixed order.
			if (InputDataDetailView.this.treeViewer.isPropertiesSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.propertiesComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.propertiesComposite; 
	    		// StackLayout applies a new topControl only on the next layout of its composite,
	    		// so layout() is what actually swaps the visible panel.
	    		InputDataDetailView.this.composites.layout();
	    	}
			else
			if (InputDataDetailView.this.treeViewer.isCustomerAttributesSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.customerAttributesComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.customerAttributesComposite; 
	    		InputDataDetailView.this.composites.layout();
	    	}
			else
			if (InputDataDetailView.this.treeViewer.isPreferredScenarioSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.preferredScenarioComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.preferredScenarioComposite; 
	    		InputDataDetailView.this.composites.layout();
	    	}
			else
	    	if (InputDataDetailView.this.treeViewer.isCustomerTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.customerTableComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.customerTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}	    	
	    	else
		    if (InputDataDetailView.this.treeViewer.isControlTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.controlTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.controlTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
	    	if (InputDataDetailView.this.treeViewer.isCampaignTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.campaignTableComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.campaignTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
	    	if (InputDataDetailView.this.treeViewer.isCommunicationTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.communicationTableComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.communicationTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
	    	if (InputDataDetailView.this.treeViewer.isChannelTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.channelTableComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.channelTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
		    if (InputDataDetailView.this.treeViewer.isTimePeriodTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.timePeriodTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.timePeriodTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
	    	if (InputDataDetailView.this.treeViewer.isAgentTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.agentTableComposite)) {
	    		InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.agentTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
		    if (InputDataDetailView.this.treeViewer.isConstraintTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.constraintTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.constraintTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}
	    	else
		    if (InputDataDetailView.this.treeViewer.isContactPolicyTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.contactPolicyTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.contactPolicyTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}	
	    	else
		    if (InputDataDetailView.this.treeViewer.isContactHistoryTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.contactHistoryTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.contactHistoryTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}	
	    	else
		    if (InputDataDetailView.this.treeViewer.isCommunicationHistoryTableSelected() &&
	    			(InputDataDetailView.this.stackLayout.topControl != InputDataDetailView.this.communicationHistoryTableComposite)) {
		    	InputDataDetailView.this.stackLayout.topControl = InputDataDetailView.this.communicationHistoryTableComposite;
	    		InputDataDetailView.this.composites.layout();
	    	}	
		}
	}

	
	/**
	 * Create the property and table panels
	 */
    private void createTablePanels(Composite parent, InputData inputData, InputDataTables inputDataTables,
	        						List preferredScenarioAssignments, MOMAInputDataParameters momaInputDataParameters) {
    	
    	// Every panel created below is a child of composites, which has a StackLayout. All panels
    	// share that space, and only the one set as topControl is shown.
    	this.stackLayout = new StackLayout();
    	this.composites = new Composite(parent, SWT.NONE);
    	this.composites.setLayout(stackLayout);
    	this.composites.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	
    	DBTable propertiesTable = createPropertiesTable(inputData, momaInputDataParameters);
    	// The properties panel is kept as an InputDataTableViewerComposite because the update
    	// methods cast it back to that type to rewrite single cells.
    	propertiesComposite = new InputDataTableViewerComposite(composites, propertiesTable, InputDataDetailView.PROPERTIES, COLUMN_WIDTH);

		boolean packColumns = false;
    	// The customer attribute list uses width 400 with packColumns false, so its single column
    	// keeps that fixed width instead of shrinking to its content.
    	DBTable customerColumnsTable = createSelectedCustomerColumnsTable(inputData.getCustomerAttributesColumnsDO());
    	customerAttributesComposite = createTableComposite(composites, customerColumnsTable, CUSTOMER_COLUMN_SELECTION,
    										CUSTOMER_COLUMNS_COLUMN_WIDTH, packColumns);

        // The preferred scenario panel exists only for optimization groups. Otherwise the field
        // stays null.
        if (inputData.isOptimizationGroup()) {
    	    preferredScenarioComposite = new PreferredScenarioComposite(composites, preferredScenarioAssignments);
        }

        // The customer table header gets two format arguments, the table name and then the
        // formatted customer count. The other headers except contact history take the table name
        // only.
        String numberCustomers = NumberUtil.convertIntegerToString(inputDataTables.getNumberCustomers());
    	String[] parameters = {inputData.getCustomerTableDO().getName(), numberCustomers};
    	customerTableComposite = createTableComposite(composites, inputDataTables.getCustomerTable(), MessageFormat.format(CUSTOMER_TABLE_SELECTION, parameters));
    	// The customer, control, campaign and communication table descriptors are dereferenced
    	// without a null check, so a missing one throws a NullPointerException. createPartControl
    	// catches it and clears the view.
    	controlTableComposite = createTableComposite(composites, inputDataTables.getControlTable(), MessageFormat.format(CONTROL_TABLE_SELECTION, new String[] {inputData.getControlTableDO().getName()}));
    	campaignTableComposite = createTableComposite(composites, inputDataTables.getCampaignTable(), MessageFormat.format(CAMPAIGN_TABLE_SELECTION, new String[] {inputData.getCampaignTableDO().getName()}));
    	communicationTableComposite = createTableComposite(composites, inputDataTables.getCommunicationTable(), MessageFormat.format(COMMUNICATION_TABLE_SELECTION, new String[] {inputData.getCommunicationTableDO().getName()}));
    	// Each optional table gets a panel only when its descriptor exists. Otherwise its
    	// composite field stays null.
    	if (inputData.getChannelTableDO() != null) {
	    	channelTableComposite = createTableComposite(composites, inputDataTables.getChannelTable(), MessageFormat.format(CHANNEL_TABLE_SELECTION, new String[] {inputData.getChannelTableDO().getName()}));
    	}
    	if (inputData.getTimePeriodTableDO() != null) {
	    	timePeriodTableComposite = createTableComposite(composites, inputDataTables.getTimePeriodTable(), MessageFormat.format(TIME_PERIOD_TABLE_SELECTION, new String[] {inputData.getTimePeriodTableDO().getName()}));
    	}
    	if (inputData.getAgentTableDO() != null) {
	    	agentTableComposite = createTableComposite(composites, inputDataTables.getAgentTable(), MessageFormat.format(AGENT_TABLE_SELECTION, new String[] {inputData.getAgentTableDO().getName()}));
    	}
    	if (inputData.getConstraintTableDO() != null) {
	    	constraintTableComposite = createTableComposite(composites, inputDataTables.getConstraintTable(), MessageFormat.format(CONSTRAINTS_TABLE_SELECTION, new String[] {inputData.getConstraintTableDO().getName()}));
    	}
    	if (inputData.getContactPolicyTableDO() != null) {
	    	contactPolicyTableComposite = createTableComposite(composites, inputDataTables.getContactPolicyTable(), MessageFormat.format(CONTACT_POLICY_TABLE_SELECTION, new String[] {inputData.getContactPolicyTableDO().getName()}));
    	}
    	if (inputData.getContactHistoryTableDO() != null) {
            // Contact history is the second header that also shows a count, here the number of
            // historical contact records, passed after the table name.
            String numberHistoricalContacts = NumberUtil.convertIntegerToString(inputDataTables.getNumberHistoricalContacts());
            parameters = new String[] {inputData.getContactHistoryTableDO().getName(), numberHistoricalContacts};
	    	contactHistoryTableComposite = createTableComposite(composites, inputDataTables.getContactHistoryTable(), MessageFormat.format(CONTACT_HISTORY_TABLE_SELECTION, parameters));
    	}
    	if (inputData.getCommunicationHistoryTableDO() != null) {
	    	communicationHistoryTableComposite = createTableComposite(composites, inputDataTables.getCommunicationHistoryTable(), MessageFormat.format(COMMUNICATION_HISTORY_TABLE_SELECTION, new String[] {inputData.getCommunicationHistoryTableDO().getName()}));
    	}
    	
	    // Set the stackLayout control to just be the propertiesComposite and layout it
	    this.stackLayout.topControl = propertiesComposite;
		// Setting topControl before layout() makes the properties panel the one visible after
		// construction, which matches the first tree node that createTableTree selects.
		composites.layout();
    }
    
	/**
	 * Create an Input Data properties table containing the selected properties of the Input Data.
	 *
	 * @param inputData
	 * @param momaInputDataParameters
	 * @return PropertiesTable
	 */
    private DBTable createPropertiesTable(InputData inputData, MOMAInputDataParameters momaInputDataParameters) {
    	
		// Produces a two-column table of string cells: property label, then value. The rows'
		// positions are what the update methods address by index.
		DBTable table = new DBTable();
		
		ArrayList columns = new ArrayList();
		ArrayList rows = new ArrayList();

        // Then we add our 2 columns to the table object (property, value)
       	columns.add(new DBColumn(PROPERTIES_TABLE_PROPERTY_COLUMN_NAME, DBColumnType.STRING));
       	columns.add(new DBColumn(PROPERTIES_TABLE_VALUE_COLUMN_NAME, DBColumnType.STRING));

       	// Add name
        ArrayList nameValues = new ArrayList(2);
        // The name row is added first so that it sits at PROPERTIES_NAME_ROW_INDEX 0. Each later
        // block appends exactly one row, so insertion order fixes every index.
        nameValues.add(OptimizationGroupTableViewerConstants.NAME);
		nameValues.add(inputData.getName());
        DBTableRow row = new DBTableRow(nameValues);
        rows.add(row);

        // Add description
       	ArrayList descriptionValues = new ArrayList(2);
       	descriptionValues.add(OptimizationGroupTableViewerConstants.DESCRIPTION);
		descriptionValues.add(inputData.getDescription());
        row = new DBTableRow(descriptionValues);
       	rows.add(row);
        
        // Add status
       	ArrayList statusValues = new ArrayList(2);
       	statusValues.add(OptimizationGroupTableViewerConstants.STATUS);
		String status = InputDataStatusNames.getName(inputData);
		statusValues.add(status);
        row = new DBTableRow(statusValues);
       	rows.add(row);
       	
        // Add referenced
       	ArrayList usedByProjectValues = new ArrayList(2);
       	usedByProjectValues.add(OptimizationGroupTableViewerConstants.REFERENCED);
		// The referenced row sits at index 3 and the created row at 4. No public update method
		// targets either.
		usedByProjectValues.add(inputData.isReferenced() ? YES : NO);
        row = new DBTableRow(usedByProjectValues);
       	rows.add(row);
        
        // Add created
       	ArrayList createdValues = new ArrayList(2);
       	createdValues.add(OptimizationGroupTableViewerConstants.CREATED);
		createdValues.add(inputData.getCreatedAsString());
        row = new DBTableRow(createdValues);
       	rows.add(row);
        
        // Add refreshed
       	ArrayList refreshedValues = new ArrayList(2);
       	refreshedValues.add(OptimizationGroupTableViewerConstants.REFRESHED);
		refreshedValues.add(inputData.getRefreshedAsString());
        row = new DBTableRow(refreshedValues);
       	rows.add(row);
        
        // The rows below are added only for optimization groups. For other items the table ends at
        // the refreshed row, index 5, so there is no row 6 to update.
        if (inputData.isOptimizationGroup()) {
            ArrayList campaignGroupDeletedValues = new ArrayList(2);
            campaignGroupDeletedValues.add(OptimizationGroupTableViewerConstants.CAMPAIGN_GROUP_DELETED);
            campaignGroupDeletedValues.add(inputData.getType().isCampaignGroupDeleted() ? YES : NO);
            row = new DBTableRow(campaignGroupDeletedValues);
            rows.add(row);

            ArrayList subjectValues = new ArrayList(2);
            subjectValues.add(OptimizationGroupTableViewerConstants.SUBJECT);
            subjectValues.add(inputData.getSubjectName());
            row = new DBTableRow(subjectValues);
            rows.add(row);
            
        	ArrayList preferredScenarioValues = new ArrayList(2);
        	preferredScenarioValues.add(OptimizationGroupTableViewerConstants.PREFERRED_SCENARIO);
        	// With no preferred scenario assignment, the value cell shows an empty string rather
        	// than null.
        	String completeScenarioName = "";
        	PreferredScenarioAssignment preferredScenarioAssignment = inputData.getPreferredScenarioAssignment();
			if (preferredScenarioAssignment != null) {
            	completeScenarioName = preferredScenarioAssignment.getCompleteScenarioName();
            }
        	preferredScenarioValues.add(completeScenarioName);
            row = new DBTableRow(preferredScenarioValues);
            rows.add(row);
            
        	// Add specify optimization horizon and related if applicable
        	ArrayList specifiedOptimizationHorizonValues = new ArrayList(2);
        	// momaInputDataParameters is dereferenced only in this optimization group branch, so
        	// it must be non-null for optimization groups. Other items may pass anything.
        	specifiedOptimizationHorizonValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_txt);
        	// The horizon flag is at index 9. When it is YES, a days row follows at 10, which
        	// shifts the contact history flag from 10 to 11. For example, with both options on,
        	// the rows run to index 12.
        	if (momaInputDataParameters.isSpecifyOptimizationHorizon()) {
        		specifiedOptimizationHorizonValues.add(YES);
        		row = new DBTableRow(specifiedOptimizationHorizonValues);
        		rows.add(row);
        		
        		ArrayList optimizationHorizonDaysValues = new ArrayList();
        		optimizationHorizonDaysValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_DAYS_txt);
        		Integer numberDaysInOptimizationHorizon = momaInputDataParameters.getNumberDaysInOptimizationHorizon();
        		// A null day count is shown as an empty value cell, so the days row still appears
        		// whenever the flag is YES.
        		if (numberDaysInOptimizationHorizon != null) {
        			optimizationHorizonDaysValues.add(NumberUtil.convertIntegerToString(numberDaysInOptimizationHorizon));
        		}
        		else {
        			optimizationHorizonDaysValues.add("");
        		}
        		row = new DBTableRow(optimizationHorizonDaysValues);
        		rows.add(row);
        	}
        	else {
        		specifiedOptimizationHorizonValues.add(NO);
        		row = new DBTableRow(specifiedOptimizationHorizonValues);
        		rows.add(row);
        	}
        	
        	// Add include contact history in project if applicable
        	ArrayList includesContactHistoryValues = new ArrayList(2);
        	includesContactHistoryValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_txt);
        	if (momaInputDataParameters.isIncludeContactHistory()) {
        		includesContactHistoryValues.add(YES);
        		row = new DBTableRow(includesContactHistoryValues);
        		rows.add(row);
        		
        		ArrayList contactHistoryDaysValues = new ArrayList();
        		contactHistoryDaysValues.add(Messages.InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_DAYS_txt);
        		Integer numberDaysOfContactHistory = momaInputDataParameters.getNumberDaysOfContactHistory();
        		// As with the horizon, a null number of contact history days still produces the
        		// days row, with an empty value.
        		if (numberDaysOfContactHistory != null) {
            		contactHistoryDaysValues.add(NumberUtil.convertIntegerToString(numberDaysOfContactHistory));
        		}
        		else {
        			contactHistoryDaysValues.add("");
        		}
        		row = new DBTableRow(contactHistoryDaysValues);
        		rows.add(row);
        	}
        	else {
        		includesContactHistoryValues.add(NO);
        		row = new DBTableRow(includesContactHistoryValues);
        		rows.add(row);
        	}
        }

        // Columns and rows are set together at the end, after every row list holds exactly two
        // values, one per column.
        table.setColumns(columns);
        table.setRows(rows);
        
        return table;
    }

	/**
	 * Create a table of customer attribute columns based on columns DO objects that represent columns in a table.
	 * 
	 * @param columnsDO
	 * @return DBTable which represents the columns
	 */
    private DBTable createSelectedCustomerColumnsTable(ArrayList columnsDO) {

    	// Produces a single-column table with one row per column descriptor, holding its physical
    	// name, in list order. An empty list gives a table with a header and no rows.
    	DBTable table = new DBTable();
		
		ArrayList columns = new ArrayList();
		ArrayList rows = new ArrayList();

        // Then we add our column to the table object 
       	columns.add(new DBColumn(CUSTOMER_ATTRIBUTES_COLUMN_NAME, DBColumnType.STRING));

       	// For each ColumnDO in the list, create a DB table Row and add the column name
       	for (int i=0; i < columnsDO.size(); i++) {
       		
       		// Every element of the list must be a ColumnDO, or this cast throws.
       		ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
       		
       		// Create row
       		ArrayList values = new ArrayList();

       		// Add column name
       		values.add(columnDO.getPhysicalName());

       		// Add row to the table object
            DBTableRow row = new DBTableRow(values);
           	rows.add(row);
       	}
       	
        table.setColumns(columns);
        table.setRows(rows);
        
        return table;
    }
    
    /**
     * Create a composite containing a table viewer
     * 
     * @param parent
     * @param table
     * @param headerText
     * @return Composite 
     */
    private Composite createTableComposite(Composite parent, DBTable table, String headerText) {
    	
		// Data table panels use width 200 and pack their columns, unlike the customer attribute
		// list, which calls the longer overload with packing off.
		boolean packColumns = true;
    	return createTableComposite(parent, table, headerText, COLUMN_WIDTH, packColumns);
    }
    
    /**
     * Create a composite containing a table viewer
     * 
     * @param parent
     * @param table
     * @param headerText
     * @param columnWidth
     * @param packColumns
     * @return Composite 
     */
    private Composite createTableComposite(Composite parent, DBTable table, String headerText, int columnWidth, boolean packColumns) {
    	
    	// Each panel is a one-column grid with a 10-pixel margin: a header label on top and a
    	// table viewer below it that takes all remaining space.
    	Composite composite = new Composite(parent, SWT.NONE);
    	GridLayout layout = new GridLayout(1, false);
    	layout.marginHeight = 10;
    	layout.marginWidth = 10;
    	layout.verticalSpacing = 0;
    	layout.horizontalSpacing = 5;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        Label label = new Label(composite, SWT.NONE);
        label.setText(headerText);
        // The label does not grab vertical space, so the table below receives all the extra height
        // of the panel.
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
        label.setLayoutData(gridData);
        
        // The factory builds the viewer from the DBTable's columns and rows, using the given width
        // and packing choice.
        TableViewer tableViewer = DBTableViewerFactory.getInstance().createTableViewer(composite, table, columnWidth, packColumns);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableViewer.getTable().setLayoutData(gridData);
        
    	return composite;
    }
    
}

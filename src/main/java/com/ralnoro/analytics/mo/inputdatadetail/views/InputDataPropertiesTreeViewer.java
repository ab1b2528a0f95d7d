package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

  /**
  * Viewer that extends TreeViewer, which is responsible for populating the tree for the
  * InputDataTablesView.
  */
public class InputDataPropertiesTreeViewer extends TreeViewer {

	/** "Properties" */
	private static final String PROPERTIES = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_PROPERTIES_txt;

	/** "Customer Columns" */
	private static final String CUSTOMER_COLUMNS = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_SELECTED_CUST_COLS_txt;
	
	/** "Preferred Scenario" */
	private static final String PREFERRED_SCENARIO = Messages.OptimizationGroupTableViewerConstants_PREFERRED_SCENARIO_txt;
	
	/** "Tables" */
	private static final String TABLES = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_TABLES_txt;
	
	/** "Customer Table" */
	private static final String CUSTOMER_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CUST_TABLE_txt;
	
	/** "Control Table" */
	private static final String CONTROL_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTROL_TABLE_txt;
	
	/** "Campaign Table" */
	private static final String CAMPAIGN_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CAMPAIGN_TABLE_txt;
	
	/** "Communication Table" */
	private static final String COMMUNICATION_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_COMM_TABLE_txt;
	
	/** "Channel Table" */
	private static final String CHANNEL_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CHANNEL_TABLE_txt;
	
	/** "Time Period Table" */
	private static final String TIME_PERIOD_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_TIME_PERIOD_TABLE_txt;
	
	/** "Agent Table" */
	private static final String AGENT_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_AGENT_TABLE_txt;
	
	/** "Constraint Table" */
	private static final String CONSTRAINT_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONSTRAINT_TABLE_txt;
	
	/** "Contact Policy Table" */
	private static final String CONTACT_POLICY_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTACT_POLICY_TABLE_txt;
	
	/** "Contact History Table" */
	private static final String CONTACT_HISTORY_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTACT_HISTORY_TABLE_txt;
	
	/** "Communication History Table" */
	private static final String COMMUNICATION_HISTORY_TABLE = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_COMMUNICATION_HISTORY_TABLE_txt;

    /**
     * This listener is attached to the tree only at the end of init, after the initial selection
     * has been set.
     */
    private SelectionListener selectionListener;
	
	/** The custom ContentProvider implementation for this TreeViewer */
	private InputDataTreeContentProvider contentProvider;
	
	/**
	 * @param parent The parent Composite
	 * @param inputData This is the root object which will be displayed in this tree.
	 * @param selectionListener the listener for the changed selection in this tree.
	 */
	public InputDataPropertiesTreeViewer(Composite parent,
							 		   InputData inputData,
							 		   SelectionListener selectionListener) {
		// The tree must exist before init, because init sets the input and selects the first item.
		super(parent,SWT.BORDER);
		this.selectionListener = selectionListener;
		init(inputData);
	}
	
	/**
	 * Sets up the tree, including properties node, the tables node, and the customer attributes node.
	 * Finally, highlights the properties node.
	 */
	private void init(InputData inputData) {
		// This list is the viewer input and also the parent object of every top-level node. The
		// Tables node takes its parent from contentProvider.getNodes().
		ArrayList nodes = new ArrayList();
		// contentProvider has to be assigned before createTablesNode runs, since that method reads
		// the node list from it.
		contentProvider = new InputDataTreeContentProvider(nodes,this);
		setContentProvider(contentProvider);
		setLabelProvider(new InputDataTreeLabelProvider());

		// Add the Properties top-level node
		nodes.add(new InputDataPropertyTreeNode(nodes,PROPERTIES,
				ApplicationResources.getInstance().getPropertiesImage()));

		// Add the Customer Columns top-level node (if there are some)
		if(inputData.getCustomerAttributesColumnsDO() != null &&
		   !inputData.getCustomerAttributesColumnsDO().isEmpty()) {
			// The Customer Columns node appears only for a non-null, non-empty column list. For a
			// null list the null check short-circuits before isEmpty.
			nodes.add(new InputDataPropertyTreeNode(nodes,CUSTOMER_COLUMNS,
					ApplicationResources.getInstance().getColumnsImage()));
		}
		
		// Add the Preferred Scenario top-level node (if this is an opt group)
		if(inputData.isOptimizationGroup()) {
			nodes.add(new InputDataPropertyTreeNode(nodes,PREFERRED_SCENARIO,
					ApplicationResources.getInstance().getPreferredScenarioImage()));			
		}

		// Add the Tables top-level node
		InputDataPropertyTreeNode tablesNode = createTablesNode(inputData);
		nodes.add(tablesNode);
		
		// Set the tree's input
		setInput(nodes);
		
		// Make sure Properties is selected
		TreeItem nameTreeItem = getTree().getItem(0);
		// Item 0 is always Properties, because it is added first whatever else is present.
		getTree().setSelection(nameTreeItem);
 		// The listener is added only after the initial selection, so that selection never reaches
 		// it.
 		getTree().addSelectionListener(selectionListener);
	}
	
	/**
	 * Creates the Tables node of the tree, and their children
	 *
	 * @param inputData The root InputData object
	 * @return The Tables node
	 */
	private InputDataPropertyTreeNode createTablesNode(InputData inputData) {
		// The Tables node's parent is the top-level list, the same parent the other top-level
		// nodes have.
		List nodes = contentProvider.getNodes();
		InputDataPropertyTreeNode tablesNode = new InputDataPropertyTreeNode(nodes,TABLES,
				ApplicationResources.getInstance().getInputDataImage16());
	
		// Add the standard tables
		tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CUSTOMER_TABLE,
				ApplicationResources.getInstance().getInputDataImage16()));	// Customer	
		// Customer, Control, Campaign and Communication are always listed. Each remaining table
		// appears only when its DO is non-null, always in this order.
		tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CONTROL_TABLE,
				ApplicationResources.getInstance().getInputDataImage16()));	// Control
		tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CAMPAIGN_TABLE,
				ApplicationResources.getInstance().getInputDataImage16()));	// Campaign
		tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,COMMUNICATION_TABLE,
				ApplicationResources.getInstance().getInputDataImage16()));	// Communication 
		
		// Add the custom tables (if applicable)
		if(inputData.getChannelTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CHANNEL_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Channel

		if(inputData.getTimePeriodTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,TIME_PERIOD_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Time Period
		
		if(inputData.getAgentTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,AGENT_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Agent
		
		if(inputData.getConstraintTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CONSTRAINT_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Constraint
		
		if(inputData.getContactPolicyTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CONTACT_POLICY_TABLE,	// Contact Policy 
					ApplicationResources.getInstance().getInputDataImage16()));
		
		if(inputData.getContactHistoryTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,CONTACT_HISTORY_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Contact History 
		
		if(inputData.getCommunicationHistoryTableDO() != null)
			tablesNode.addChild(new InputDataPropertyTreeNode(tablesNode,COMMUNICATION_HISTORY_TABLE,
					ApplicationResources.getInstance().getInputDataImage16()));	// Communication History
		
		return tablesNode;
	}
	
	/**
	 * Every isXxxSelected check compares display names. A selection test is only exact if every
	 * node name in the tree is distinct.
	 */
	public boolean isPropertiesSelected() {
		return isNodeSelected(PROPERTIES);
	}
	
	public boolean isCustomerAttributesSelected() {
		return isNodeSelected(CUSTOMER_COLUMNS);
	}
	
	public boolean isPreferredScenarioSelected() {
		return isNodeSelected(PREFERRED_SCENARIO);
	}
	
	public boolean isCustomerTableSelected() {
		return isNodeSelected(CUSTOMER_TABLE);
	}
	
	public boolean isControlTableSelected() {
		return isNodeSelected(CONTROL_TABLE);
	}
	
	public boolean isCampaignTableSelected() {
		return isNodeSelected(CAMPAIGN_TABLE);
	}
	
	public boolean isCommunicationTableSelected() {
		return isNodeSelected(COMMUNICATION_TABLE);
	}
	
	public boolean isChannelTableSelected() {
		return isNodeSelected(CHANNEL_TABLE);
	}
	
	public boolean isTimePeriodTableSelected() {
		return isNodeSelected(TIME_PERIOD_TABLE);
	}
	
	public boolean isAgentTableSelected() {
		return isNodeSelected(AGENT_TABLE);
	}
	
	public boolean isConstraintTableSelected() {
		return isNodeSelected(CONSTRAINT_TABLE);
	}
	
	public boolean isContactPolicyTableSelected() {
		return isNodeSelected(CONTACT_POLICY_TABLE);
	}
	
	public boolean isContactHistoryTableSelected() {
		return isNodeSelected(CONTACT_HISTORY_TABLE);
	}
		
	public boolean isCommunicationHistoryTableSelected() {
		return isNodeSelected(COMMUNICATION_HISTORY_TABLE);
	}
	
	/**
	 * Determines whether the named node is currently selected in the viewer
	 *
	 * @param name The node to look for
	 * @return <code>true</code> if the node is selected
	 */
	private boolean isNodeSelected(String name) {
		// The result is false when nothing is selected, when more than one item is selected, or
		// when the item's data is not a tree node.
		boolean selected = false;
		TreeItem treeItems[] = getTree().getSelection();
		if(treeItems.length == 1) {
			TreeItem selectedTreeItem = treeItems[0];
			if(selectedTreeItem.getData() instanceof IInputDataPropertyTreeNode ) {
				IInputDataPropertyTreeNode treeNode = (IInputDataPropertyTreeNode)selectedTreeItem.getData();
				// Matching is exact and case-sensitive on the node's display name.
				if(treeNode.getName().equals(name)) selected = true;
			}
		}
		return selected;
	}
}

/*
 * Shows, as an Eclipse view, the database tables behind the input data selected in the input data
 * view: a tree of table names on the left and one table panel per name on the right.
 * createPartControl reads that selection, loads the tables through the input data service inside a
 * modal progress dialog, then builds the tree and the panels. Selecting a tree node puts the
 * matching panel on top of a StackLayout. The tree builder and the panel builder make the same
 * null checks on the InputData, so each optional table node has a panel behind it. Nodes are
 * matched to panels by comparing their label text, so labels must stay distinct.
 */
package com.ralnoro.analytics.mo.inputdatatables.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class InputDataTablesView extends ViewPart
{
	/**
	 * Public label texts; COLUMN_NAME also heads the single column of the
	 * selected-customer-columns table.
	 */
	public static final String COLUMN_NAME                     = Messages.InputDataTablesView_COLUMN_NAME_txt;
	public static final String LOADING_INPUT_DATA_TABLES       = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_PROGRESS_MESSAGE_txt;
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.InputDataTablesView_OPERATION_CANCELLED_txt;

	/**
	 * View id, kept as a literal so it does not change with the message bundle.
	 */
	public static final String ID                              = "com.ralnoro.analytics.mo.inputdatatables.view"; //$NON-NLS-1$
	
	/**
	 * Width handed to DBTableViewerFactory for every panel except the customer columns panel,
	 * which uses the 400 below because it lists column names.
	 */
	private static final int COLUMN_WIDTH                      = 200;
	private static final int CUSTOMER_COLUMNS_COLUMN_WIDTH     = 400;
	
	/**
	 * Tree node labels; the selection listener finds a node's panel by comparing the node's name
	 * with these strings, so two labels with equal text would always open the panel of the earlier
	 * branch.
	 */
	private static final String CUSTOMER_TABLE                 = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CUST_TABLE_txt;
	private static final String CUSTOMER_COLUMNS               = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_SELECTED_CUST_COLS_txt;
	private static final String CONTROL_TABLE                  = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTROL_TABLE_txt;
	private static final String CAMPAIGN_TABLE                 = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CAMPAIGN_TABLE_txt;
	private static final String COMMUNICATION_TABLE            = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_COMM_TABLE_txt;
	private static final String CHANNEL_TABLE                  = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CHANNEL_TABLE_txt;
	private static final String TIME_PERIOD_TABLE              = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_TIME_PERIOD_TABLE_txt;
	private static final String AGENT_TABLE                    = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_AGENT_TABLE_txt;
	private static final String CONSTRAINT_TABLE               = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONSTRAINT_TABLE_txt;
	private static final String CONTACT_POLICY_TABLE           = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTACT_POLICY_TABLE_txt;
	
	/**
	 * Header patterns for the panels, filled by MessageFormat; the customer pattern gets the table
	 * name and the formatted customer count, the others get only the table name.
	 */
	private static final String CUSTOMER_TABLE_SELECTION           = Messages.ProjectInputDataEditor_PROJECT_INPUT_EDITOR_CUST_TBL_INFO_WITH_NUM_CUSTOMERS_fmt_txt;
	/**
	 * Used as the header text as is, without formatting.
	 */
	private static final String CUSTOMER_COLUMN_SELECTION          = Messages.InputDataTablesView_CUSTOMER_COLUMN_SELECTION_txt;
	private static final String CONTROL_TABLE_SELECTION            = Messages.InputDataTablesView_CONTROL_TABLE_SELECTION_fmt_txt;
	private static final String CAMPAIGN_TABLE_SELECTION           = Messages.InputDataTablesView_CAMPAIGN_TABLE_SELECTION_fmt_txt;
	private static final String COMMUNICATION_TABLE_SELECTION      = Messages.InputDataTablesView_COMMUNICATION_TABLE_SELECTION_fmt_txt;
	private static final String CHANNEL_TABLE_SELECTION            = Messages.InputDataTablesView_CHANNEL_TABLE_SELECTION_fmt_txt;
	private static final String TIME_PERIOD_TABLE_SELECTION        = Messages.InputDataTablesView_TIME_PERIOD_TABLE_SELECTION_fmt_txt;
	private static final String AGENT_TABLE_SELECTION              = Messages.InputDataTablesView_AGENT_TABLE_SELECTION_fmt_txt;
	private static final String CONSTRAINTS_TABLE_SELECTION        = Messages.InputDataTablesView_CONSTRAINTS_TABLE_SELECTION_fmt_txt;
	private static final String CONTACT_POLICY_TABLE_SELECTION     = Messages.InputDataTablesView_CONTACT_POLICY_TABLE_SELECTION_fmt_txt;

	/**
	 * Null until createPartControl finds a selection and builds the tree; setFocus checks for
	 * that.
	 */
	private TreeViewer inputDataTreeViewer;
	/**
	 * Shared with the tree's selection listener, which changes topControl and then relays out
	 * composites so the new panel is shown.
	 */
	private StackLayout stackLayout;
	private Composite composites; 
	
	/**
	 * One panel per tree node. The channel, time period, agent, constraint and contact policy
	 * panels stay null when their table DO is null, but their tree nodes are then absent too, so
	 * the listener never puts a null panel on top.
	 */
	private Composite customerTableComposite;
	private Composite customerColumnsTableComposite; 
	private Composite controlTableComposite;
	private Composite campaignTableComposite;
	private Composite communicationTableComposite;
	private Composite channelTableComposite;
	private Composite timePeriodTableComposite;
	private Composite agentTableComposite;
	private Composite constraintTableComposite;
	private Composite contactPolicyTableComposite;
	

	/**
	 * Lets callers rename the view tab after it has been created.
	 */
	public void updatePartName(String partName) {
		this.setPartName(partName);
	}
	
	/**
	 * With no InputData selected nothing is created and the view stays blank.
	 */
	public void createPartControl(Composite parent) {
		
		try {
			// Get the input data selected in the input data view
			InputData inputData = getSelectedInputData();
			
			if( inputData != null ) {
				this.setPartName(inputData.getName());
				
				// Run a job to load the inputdata meta info table(s)
				LoadInputDataRunnable runnable = new LoadInputDataRunnable(inputData);
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
				// fork=true runs the load on a worker thread, and cancelable=false means the
				// dialog offers no Cancel button. run returns only after the runnable finishes, so
				// reading the result on the next line sees the finished load.
				dialog.run(true, false, runnable);
				
				// If the service threw MOException this is the empty InputDataTables made in the
				// runnable's constructor.
				InputDataTables inputDataTables = runnable.getInputDataTables();

				// Split the viewer/panel into two; left for the tree and the right for the corresponding input data table(s)
				Composite composite = new Composite(parent, SWT.NONE);
				// Two columns in creation order: the tree goes into the first and the stacked
				// panels into the second. Zero margins let both sit flush with the view edges.
				GridLayout layout = new GridLayout(2, false);
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
				composite.setLayout(layout);
				composite.setLayoutData(gridData);

				//////////////////////////
				// Setup the left panel
				//////////////////////////
				createTableTree(composite, inputData);

				//////////////////////////
				// Setup the right panel
				//////////////////////////
				createTablePanels(composite, inputData, inputDataTables);
			}	
		} catch (Exception e) {
			// Any failure here, including a cancelled load, is printed and reported to the user. The
			// view is left with whatever controls were already created.
			e.printStackTrace();
			// The progress dialog wraps failures from the runnable in InvocationTargetException,
			// so the target exception is unwrapped to show the real cause rather than the wrapper.
			MessageDialog.openError(getSite().getShell(), getPartName(), (e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e).toString());
		}
	}
	
	private InputData getSelectedInputData() {
		// The selection is read from the input data view by id. A non-InputData first element
		// fails the cast and ends in createPartControl's catch.
		StructuredSelection selection = (StructuredSelection) this.getSite().getPage().getSelection("com.ralnoro.analytics.mo.inputdata.view"); //$NON-NLS-1$
		InputData inputData = selection != null ? (InputData)selection.getFirstElement() : null;

		return inputData;
	 }
	/**
	 * Must run after createTableTree. It sets the customer panel as topControl, which matches the
	 * customer node that createTableTree selects. The customer, control, campaign and
	 * communication table DOs are used without null checks, so they are expected to be present.
	 */
	private void createTablePanels(Composite parent, InputData inputData, InputDataTables inputDataTables) {
		
		//////////////////////////////////////////////////////////////
		// Create tables composites for the corresponding tree nodes
		// The following is the order of the tables
		// Customer Table
		// Customer Columns Table
		// Control Table
		// Campaign Table
		// Communications Table
		// Channel Table
		// Time Period Table
		// Agent Table
		// Constraint Table
		// Contact Policy Table
		//////////////////////////////////////////////////////////////
		
		// Create a stack layout
		stackLayout = new StackLayout();
		// Create a composite to hold the stack layout
	    composites = new Composite(parent, SWT.NONE);
		composites.setLayout(stackLayout);
		composites.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Create the customer table
		String numberCustomers = NumberUtil.convertIntegerToString( inputDataTables.getNumberCustomers() );
		String[] parameters = { inputData.getCustomerTableDO().getName(), numberCustomers };
		customerTableComposite = createTableComposite(composites, inputDataTables.getCustomerTable() , MessageFormat.format(CUSTOMER_TABLE_SELECTION, parameters));
		
		// Create the customer columns table based on the number of customer column choices
		DBTable customerColumnsTable = createSelectedCustomerColumnsTable(inputData.getCustomerAttributesColumnsDO());
		customerColumnsTableComposite = createTableComposite(composites, customerColumnsTable, CUSTOMER_COLUMN_SELECTION, CUSTOMER_COLUMNS_COLUMN_WIDTH);
		
		// Create the control table
		controlTableComposite = createTableComposite(composites, inputDataTables.getControlTable(), MessageFormat.format(CONTROL_TABLE_SELECTION, new String[] {inputData.getControlTableDO().getName() }));
			
		// Create the campaign table
		campaignTableComposite = createTableComposite(composites, inputDataTables.getCampaignTable(), 
				                                      MessageFormat.format(CAMPAIGN_TABLE_SELECTION, new String[] { inputData.getCampaignTableDO().getName()}));

		// Create the communications table
		communicationTableComposite = createTableComposite(composites, inputDataTables.getCommunicationTable(),
                                                               MessageFormat.format(COMMUNICATION_TABLE_SELECTION, new String[] { inputData.getCommunicationTableDO().getName() }));
			
		// Create the channel table
		if(inputData.getChannelTableDO() != null ) {
			// The optional panels below are created only when the matching table DO exists, the
			// same condition createTableTree uses for their nodes.
			channelTableComposite = createTableComposite(composites, inputDataTables.getChannelTable(),
                                                             MessageFormat.format(CHANNEL_TABLE_SELECTION, new String[] { inputData.getChannelTableDO().getName() }));
		}			 

		// Create the Time Period table
		if(inputData.getTimePeriodTableDO() != null ) {
			timePeriodTableComposite = createTableComposite(composites, inputDataTables.getTimePeriodTable(),
                                                                MessageFormat.format(TIME_PERIOD_TABLE_SELECTION, new String[] { inputData.getTimePeriodTableDO().getName() }));		
		}			 

		// Create the Agent table
		if(inputData.getAgentTableDO() != null ) {
			agentTableComposite = createTableComposite(composites, inputDataTables.getAgentTable(),
                                                           MessageFormat.format(AGENT_TABLE_SELECTION, new String[] { inputData.getAgentTableDO().getName() }));		
		}			 
		
		// Create the constraint table
		if(inputData.getConstraintTableDO() != null ) {
			constraintTableComposite = createTableComposite(composites, inputDataTables.getConstraintTable(),
                                                                MessageFormat.format(CONSTRAINTS_TABLE_SELECTION, new String[] { inputData.getConstraintTableDO().getName() }));		
		}			 
		
		// Create the contact policy table
		if(inputData.getContactPolicyTableDO() != null ) {
			contactPolicyTableComposite = createTableComposite(composites, inputDataTables.getContactPolicyTable(),
                                                                   MessageFormat.format(CONTACT_POLICY_TABLE_SELECTION, new String[] { inputData.getContactPolicyTableDO().getName() }));		             
		}			 
		  
		// Display the first table
		stackLayout.topControl = customerTableComposite;
		// StackLayout shows a new topControl only after the composite is laid out again.
		composites.layout();
	}
	
	/**
	 * Builds an in-memory DBTable with one string column and one row per ColumnDO holding its
	 * physical name. For example, three ColumnDOs give a 1-column, 3-row table. A null list gives
	 * a table with its column but no rows.
	 */
	private DBTable createSelectedCustomerColumnsTable(ArrayList columnsDO ) {
		DBTable table = new DBTable();
		ArrayList columns = new ArrayList();
		ArrayList rows = new ArrayList();
		columns.add(new DBColumn(COLUMN_NAME, DBColumnType.STRING));
		
		// The null test sits in the loop condition, so a null list simply skips the loop.
		for(int i=0; columnsDO != null && i<columnsDO.size(); i++ ) {
			ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
			ArrayList values = new ArrayList();
			values.add(columnDO.getPhysicalName());
			rows.add(new DBTableRow(values));
		}
		
		table.setColumns(columns);
		table.setRows(rows);
		
		return table;
	}
	
	/**
	 * Uses the default 200 width.
	 */
	private Composite createTableComposite(Composite parent, DBTable table, String headerText) {
		return createTableComposite(parent, table, headerText, COLUMN_WIDTH);
	}
	
	/**
	 * Builds a panel with the header label on top and the table below it, filling the rest of the
	 * panel. Each panel is a child of the stack composite, and the StackLayout shows only the
	 * topControl.
	 */
	private Composite createTableComposite(Composite parent, DBTable table, String headerText, int columnWidth) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(headerText);
		// The label takes width but not extra height, so the table below receives all spare
		// vertical space.
		gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);
		
		// The factory builds the viewer's columns and rows from the DBTable, and the width is
		// passed on to it.
		TableViewer tableViewer = DBTableViewerFactory.getInstance().createTableViewer(composite, table, columnWidth);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);

		return composite;
	}

	/**
	 * Builds a flat, one-level tree. The input is an ArrayList of InputDataTreeNodes, and each
	 * node's parent is that list itself.
	 */
	private void createTableTree(Composite parent, InputData inputData) {
		
		inputDataTreeViewer = new TreeViewer(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
		// The tree does not grab horizontal space and keeps a 160 pixel width hint, so the panel
		// column gets the remaining width.
		gridData.widthHint = 160;
		inputDataTreeViewer.getTree().setLayoutData(gridData);
		inputDataTreeViewer.setContentProvider(new InputDataTreeContentProvider());
		ArrayList nodes = new ArrayList();
		// The customer table node is always added first, which getItem(0) below relies on.
		nodes.add(new InputDataTreeNode(nodes, CUSTOMER_TABLE, 
				ApplicationResources.getInstance().getInputDataImage16()));
		// The customer columns node is shown only for a non-null, non-empty list of customer
		// attribute columns.
		if( inputData.getCustomerAttributesColumnsDO() != null && !inputData.getCustomerAttributesColumnsDO().isEmpty() ) {
			nodes.add(new InputDataTreeNode(nodes, CUSTOMER_COLUMNS, 
					ApplicationResources.getInstance().getColumnsImage()));		
		}
		nodes.add(new InputDataTreeNode(nodes, CONTROL_TABLE, 
				ApplicationResources.getInstance().getInputDataImage16()));
		nodes.add(new InputDataTreeNode(nodes, CAMPAIGN_TABLE, 
				ApplicationResources.getInstance().getInputDataImage16()));
		nodes.add(new InputDataTreeNode(nodes, COMMUNICATION_TABLE, 
				ApplicationResources.getInstance().getInputDataImage16()));
		if( inputData.getChannelTableDO() != null )
			nodes.add(new InputDataTreeNode(nodes, CHANNEL_TABLE, 
					ApplicationResources.getInstance().getInputDataImage16()));
		if( inputData.getTimePeriodTableDO() != null )
			nodes.add(new InputDataTreeNode(nodes, TIME_PERIOD_TABLE, 
					ApplicationResources.getInstance().getInputDataImage16()));
		if( inputData.getAgentTableDO() != null )
			nodes.add(new InputDataTreeNode(nodes, AGENT_TABLE, 
					ApplicationResources.getInstance().getInputDataImage16()));
		if( inputData.getConstraintTableDO() != null )
			nodes.add(new InputDataTreeNode(nodes, CONSTRAINT_TABLE, 
					ApplicationResources.getInstance().getInputDataImage16()));
		if( inputData.getContactPolicyTableDO() != null )
			nodes.add(new InputDataTreeNode(nodes, CONTACT_POLICY_TABLE, 
					ApplicationResources.getInstance().getInputDataImage16()));
		
		inputDataTreeViewer.setInput(nodes);
		inputDataTreeViewer.setLabelProvider(new InputDataTreeLabelProvider());
		
		// Select the first table
		TreeItem nameTreeItem = inputDataTreeViewer.getTree().getItem(0); 
		inputDataTreeViewer.getTree().setSelection(nameTreeItem);
		
		// Add the listener for the tree view
		inputDataTreeViewer.getTree().addSelectionListener( new SelectionAdapter(){
			// Runs for clicks on tree items. The != test in each branch skips the relayout when
			// the chosen panel is already on top.
			public void widgetSelected(SelectionEvent e) {
				TreeItem treeItem = (TreeItem)e.item;
				if( treeItem.getData() instanceof InputDataTreeNode ) {
					InputDataTreeNode node = (InputDataTreeNode)treeItem.getData();
					if( node.getName().equals(CUSTOMER_TABLE) && stackLayout.topControl != customerTableComposite ) {
                        stackLayout.topControl = customerTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CUSTOMER_COLUMNS) && stackLayout.topControl != customerColumnsTableComposite ) {
                        stackLayout.topControl = customerColumnsTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CONTROL_TABLE) && stackLayout.topControl != controlTableComposite ) {
                        stackLayout.topControl = controlTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CAMPAIGN_TABLE) && stackLayout.topControl != campaignTableComposite ) {
                        stackLayout.topControl = campaignTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(COMMUNICATION_TABLE) && stackLayout.topControl != communicationTableComposite ) {
                        stackLayout.topControl = communicationTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CHANNEL_TABLE) && stackLayout.topControl != channelTableComposite ) {
                        stackLayout.topControl = channelTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(TIME_PERIOD_TABLE) && stackLayout.topControl != timePeriodTableComposite ) {
                        stackLayout.topControl = timePeriodTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(AGENT_TABLE) && stackLayout.topControl != agentTableComposite ) {
                        stackLayout.topControl = agentTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CONSTRAINT_TABLE) && stackLayout.topControl != constraintTableComposite ) {
                        stackLayout.topControl = constraintTableComposite;
                        composites.layout();
					}
					else if( node.getName().equals(CONTACT_POLICY_TABLE) && stackLayout.topControl != contactPolicyTableComposite ) {
                        stackLayout.topControl = contactPolicyTableComposite;
                        composites.layout();
					}
				}
			}
		});

	}

	/**
	 * A leaf in the tree: a label and an image. The children list is created lazily but is never
	 * filled here, and the content provider never asks a node for children.
	 */
	class InputDataTreeNode {
		private String name          = ""; //$NON-NLS-1$
		private Image image;
		/**
		 * Set to the node list that holds this node; the content provider returns it from
		 * getParent.
		 */
		private Object parent;
		private ArrayList children;
		
		public InputDataTreeNode(Object parent, String name, Image image) {
			this.parent = parent;
			this.name = name;
			this.image = image;
		}
		
		public Object getParent() {
			return parent;
		}
		
		public Image getImage() {
			return image;
		}
		
		public String getName() {
			return name;
		}
		
		public ArrayList getChildren() {
			if( children == null ) children = new ArrayList();
			return children;
		}
	}
	
	/**
	 * Works on the raw ArrayList input. Elements and children come only from Lists, and for
	 * anything else getChildren returns null.
	 */
	class InputDataTreeContentProvider implements ITreeContentProvider {
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	    public Object[] getElements(Object element) {
	         // The root elements are the node list's entries in insertion order, which is the
	         // order the tree shows.
	         return getChildren(element);
	    }
	    public Object [] getChildren(Object element) {
	    	Object [] children = null;
	    	if( element instanceof List ) {
	    		children = ((ArrayList)element).toArray();
	    	} 
	         return children;
	    }
	    public Object getParent(Object element) {
	    	Object parent = null;
	        if( element instanceof InputDataTreeNode ) {
	        	parent = ((InputDataTreeNode)element).getParent();  
	        }
	    	return parent;
	    }
	    public boolean hasChildren(Object element) {
	    	boolean hasChildren = false;
	        // Only a non-empty ArrayList has children, so every InputDataTreeNode is a leaf.
	        if( element instanceof ArrayList ) {
	        	hasChildren = ((ArrayList)element).toArray().length > 0;  
	        }
	        return hasChildren;
	    }
		
		public void dispose() {
		}
	}
	
	/**
	 * Gives each node its stored name and image; any other element gets empty text and no image.
	 */
	class InputDataTreeLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			Image image = null;
			if( element instanceof InputDataTreeNode ) {
				image = ((InputDataTreeNode)element).getImage();
			}
			return image;
		}
		public String getText(Object element) {
			String text = ""; //$NON-NLS-1$
			if( element instanceof InputDataTreeNode ) {
				text = ((InputDataTreeNode)element).getName();
			}
			return text;
		}
	}

	public void setFocus() {
		// Guards against a view that was never filled (no selection or a failed load) and against
		// a disposed tree.
		if (inputDataTreeViewer != null && inputDataTreeViewer.getTree() != null && !inputDataTreeViewer.getTree().isDisposed()) {
			inputDataTreeViewer.getTree().setFocus();
		}
	}
	
	@Override
	public void dispose() {
		// Only delegates; the node images come from ApplicationResources and are not disposed
		// here.
		super.dispose();
	}
	
	/**
	 * Runs the table load for the progress dialog and keeps the result for createPartControl to
	 * read after dialog.run returns.
	 */
	class LoadInputDataRunnable implements IRunnableWithProgress {
		
		private InputData inputData;
		private InputDataTables inputDataTables;
		
		public LoadInputDataRunnable(InputData inputData) {
			this.inputData = inputData;
			// Starts with an empty instance, so the getter never returns the constructor's null
			// even when the service call fails with MOException.
			inputDataTables = new InputDataTables();
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// UNKNOWN total work makes the dialog show an indeterminate progress bar.
			monitor.beginTask(LOADING_INPUT_DATA_TABLES, IProgressMonitor.UNKNOWN);

			loadInputData();
			monitor.done();
			// The cancel flag is checked only after the load has finished, so it cannot stop the
			// service call. The InterruptedException reaches createPartControl's catch.
			if (monitor.isCanceled()) {
				throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			}
			
		}
		
		/**
		 * Asks the input data service for the tables, using the metadata id of the input data's
		 * library together with the InputData. MOException is printed and swallowed, leaving the
		 * empty tables. Other runtime exceptions leave run and are wrapped by the dialog as
		 * InvocationTargetException.
		 */
		private void loadInputData() {
			try {
				IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
				
				String libraryMetadataId = inputData.getLibraryDO().getMetadataId();
				
				inputDataTables = inputDataService.getInputDataTables(libraryMetadataId, inputData);
				
			} catch (MOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Read on the UI thread after the dialog returns.
		 */
		public InputDataTables getInputDataTables() {
			return inputDataTables;
		}
	}
}

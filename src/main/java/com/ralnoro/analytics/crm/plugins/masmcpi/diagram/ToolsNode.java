package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListNodeDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The node which represents Diagram Tools (Diagram Tools) objects in the Plugin's tree.
 */
public class ToolsNode extends AbstractMACategoryNode 
{
	/**
	 * These resource keys, TOOLS_COL_SIZE and the column index constants must stay in the same
	 * order and have the same length.
	 */
	private static final String[] TOOLS_COL_NAMES =
		{ "DiagramTools.Column.Name.txt", 
		  "DiagramTools.Column.Type.txt",
		  "DiagramTools.Column.Permissions.txt", 
		  "DiagramTools.Column.BusinessContext.txt",
		  "DiagramTools.Column.ModifiedBy.txt", 
		  "DiagramTools.Column.DateModified.txt"};

	// Column widths
    private static final int[] TOOLS_COL_SIZE = { 200, 200, 200, 200, 200, 200 };

	private static final int TOOLS_NAME_COL = 0;
	private static final int TOOLS_TYPE_COL = 1;
	private static final int TOOLS_PERMISSIONS_COL = 2;
	private static final int TOOLS_BUSINESSCONTEXT_COL = 3;
	private static final int TOOLS_MODIFIEDBY_COL = 4;
	private static final int TOOLS_DATEMODIFIED_COL = 5;

	/** List of Diagram Tools elements for this node */
	protected List m_listData;
	
	protected List _toolList;

	/** view that displays the list */
	protected CustomView m_view;

	/** table model that provides the data about the list */
	protected DiagramModel m_model;
	
	/**
	 * These flags decide both which definitions are listed and which New actions are offered.
	 */
	private boolean _selection = false;
    private boolean _decision = false;

	/**
	 * Constructor
	 */
	public ToolsNode( PluginNavigationInterface plugin, boolean selection,
            boolean decision )
	{
		super( plugin, SMCResources.getString( "DiagramTools.Plugin.title" ) );

		m_plugin = plugin;
		_selection = selection;
		_decision = decision;
	}

	public List getContextMenuActions()
	{
	    
	    // Each call builds fresh placeholder items marked custom, with no id.
	    List contextActions = new Vector();

        if (_selection)
        {
            contextActions.add( new NewSelectionCustomToolAction( getNode(), 
                  new ToolsItem(getNode(), false, true)));
        }
                
        if (_decision)
        {
           contextActions.add( new NewDecisionCustomToolAction( getNode(), 
                   new ToolsItem(getNode(), true, true)));
        }
        // Reset is always offered, even when neither flag is set.
        contextActions.add( new ResetToolsAction(getNode()));                    
	    
	    return contextActions;
	}

	/*
	 * There is no list view for ToolsNode
	 */
	@Override
	public TableModelInterface getListViewData()
	{
		return null;
	}

    public List getToolBarActions()
    {
        // Unlike the context menu, the toolbar actions get this node rather than getNode().
        List toolbarActions = new Vector();

        if (_selection)
        {
            toolbarActions.add( new NewSelectionCustomToolAction( this, new ToolsItem(getNode(), false, true)));
        }
                
        if (_decision)
        {
            toolbarActions.add( new NewDecisionCustomToolAction( this, new ToolsItem(getNode(), true, true)));
        }

        return toolbarActions;
    }

	/*
     * Rebuild the list of Diagram Tools
	 */
	@Override
	public void refresh()
	{
		/* Remove all the current elements */
		m_listData.clear();

		// _populateNode only appends to m_listData, so the list is cleared first; otherwise each
		// refresh would repeat every tool.
		_populateNode();

		/* Update the view with the changes */
		if (m_model != null)
		{
			// The model may not exist yet, because refreshChildLists can call refresh before
			// getCustomView creates it.
			m_model.fireTableDataChanged();
		}

		// For example, three listed tools pass "3" into the status message.
		if (m_listData != null)
		{
		    // Display the correct string based on the number of tools found
		    Workspace.getWorkspace().setStatusText(SMCResources.getMessageString(
		            "Common.foundDefinitions.fmt", Integer.toString(m_listData.size())));    
		}
		
	}


	/**
	 * Creates and fills the list of elements if it does not exist yet.
	 */
	@Override
	protected void refreshChildLists()
	{

		/* The List of Diagram Tools elements for this node has not been created */
		if (m_listData == null)
		{
			/* Create the new vector for storing elements */
			m_listData = new Vector();

			/* Refresh all the data */
			refresh();

		}
	}

	public CustomViewInterface getCustomView()
	{

		// The list is filled before the model and view are created once, so the first table shows
		// data.
		if (m_view == null)
		{
			/* Ensure that the list of Diagram Tools elements has been populated */
			refreshChildLists();

			// Create a table model for the node
			m_model = new DiagramModel();

			// Instance a new table custom view
			m_view = new CustomView( this, m_model, new DiagramTableColumnModel());

		}

		return m_view;
	}

	/*
	 * populate the node initially and refresh
	 */
    @Override
    protected void _populateNode()
    {
        
        // This runs in two passes: filter by definition type, then turn the visible definitions
        // into ToolsItem rows.
        ListNodeDefinitionsCommand cmd = new ListNodeDefinitionsCommand();
        cmd.execute();
        
        List filtered = new ArrayList();
        List original = cmd.getList();
        if (original != null)
        {
            for (Iterator it = original.iterator(); it.hasNext(); )
            {
                Object obj = it.next();
                if (obj instanceof CustomNodeDefinitionDO) {
                    CustomNodeDefinitionDO item = (CustomNodeDefinitionDO)obj;
                    // A decision node keeps every type except 1, and a selection node keeps type
                    // 1; with both flags set every definition is kept. Both branches apply the
                    // same rule.
                    if ((_decision == true) && ((item.getDefinitionType() != 1)))
                    {
                        filtered.add(item);
                    }
                    else if ((_selection == true) && ((item.getDefinitionType() == 1)))
                    {
                        filtered.add(item);
                    }                    
                } else if (obj instanceof NodeDefinitionDO) {
                    NodeDefinitionDO item = (NodeDefinitionDO)obj;
                    if ((_decision == true) && ((item.getDefinitionType() != 1)))
                    {
                        filtered.add(item);
                    }
                    else if ((_selection == true) && ((item.getDefinitionType() == 1)))
                    {
                        filtered.add(item);
                    }                    
                }
            }
        }

        // Store the definitions so we keep using the same objects
		_toolList = filtered;
		// _toolList keeps every type-filtered definition, including those hidden by permission 3
		// or skipped below; only m_listData is narrowed further.
		Iterator it = _toolList.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof NodeDefinitionDO) {
                NodeDefinitionDO item = (NodeDefinitionDO)obj;
                // Add the tool to the list of available tools only if the user has permission to see it
                int permission = item.getPermission();
                // Standard tools have no business context, so they show an empty string.
                String businessContext = "";
                String modifiedBy = item.getLastModified();
                
                Object process = null;
                SubjectDO subjectIn = null;
                SubjectDO subjectOut = null;

                Date dateModified = item.getModifiedDate();
				// Only type 4 counts as inbound; any other non-1 type kept for a decision node is
				// not inbound.
				boolean inbound = item.getDefinitionType() == 4 ? true : false;

                if (item instanceof CustomNodeDefinitionDO) {
                    CustomNodeDefinitionDO customItem = (CustomNodeDefinitionDO)item;

                    businessContext = customItem.getBusinessContext();
    				// Inbound custom tools carry their process and all other custom tools carry
    				// their stored process.
    				if (inbound) {
    					process = (customItem).getProcess();
    				} else {
    					process = (customItem).getStoredProcess();
    				}
                    
                    subjectIn = customItem.getSubjectIn();
                    subjectOut = customItem.getSubjectOut();
                }

        	    // Permission 3 hides the tool, so no row is created for it.
        	    if (!(permission == 3))
        	    {
    				// Only node type 100 marks a custom tool.
    				boolean custom = !(item.getNodeType() == 100) ? false : true;
    
    				if (custom) {
    					// A custom tool is kept only when it is inbound on a decision node or not
    					// inbound on a selection node; for example, an inbound custom tool on a
    					// selection-only node is skipped.
    					if ((!inbound || !_decision) && (inbound || !_selection)) continue;
    				}
                    ToolsItem ti = new ToolsItem(getNode(), item.getId(),item.getLabel(), item.getTooltip(), inbound, 
                            custom, permission, businessContext, modifiedBy, dateModified, process, item.getIconPath(),
                            subjectIn, subjectOut);
                    
                    m_listData.add(ti);

        	    } else{
                    // the item is not visible based on permissions
        	        ConsoleLog.logDebug("Tool not visible: " + obj);
        	    }
            }
        }
    }

	@Override
	public Icon getIcon( int size )
	{
		return SMCResources.getImageIcon( "DiagramTools.TreeIcon.16.image" );
	}

	/**
	 * This method will return the list of tools which contains nodeDefinitionDO's 
	 * that are getting exported.
	 *
	 * @return List - standard toolList
	 */
	public List getToolList() {
        // Null until _populateNode has run.
        return _toolList;
    }
	    
	/**
	 * The table model for the list of tools.
	 */
	private class DiagramModel extends AbstractTableModel
	{

		/*
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{

			return TOOLS_COL_NAMES.length;

		}

		/*
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{

			// Reports zero rows before refreshChildLists has created the list.
			if (m_listData != null)
				return m_listData.size();
			else
				return 0;
		}

		/*
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			/* Return empty string if no values */
			if ((m_listData == null) || (m_listData.size() == 0))
			{
				return "";
			}

			ToolsItem ti = (ToolsItem) m_listData.get( rowIndex );

			switch (columnIndex)
			{

				case TOOLS_NAME_COL:

					return ti.getName();

				case TOOLS_TYPE_COL:
					
					String typeValue = "";
					/* Inbound tools are decision tools, the others are selection tools */
					if (ti.getInbound()) {
					    typeValue = SMCResources.getString("DiagramTools.NodeType.Decision.txt");
					} else {
					    typeValue = SMCResources.getString("DiagramTools.NodeType.Select.txt");
					}
					
					return typeValue;
	
				case TOOLS_PERMISSIONS_COL:
	
				    // Values 0 to 2 map to the same labels, in the same order, as the dialog
				    // combo; any other value shows the business context.
				    switch (ti.getPermission()){
				    case 0:
				        return SMCResources.getString("Common.permissions.noUsers.txt");
				    case 1:
				        return SMCResources.getString("Common.permissions.advancedUsers.txt");
				    case 2:
				        return SMCResources.getString("Common.permissions.allUsers.txt");
				    default:
				        return ti.getBusinessContext();
				    }

				case TOOLS_BUSINESSCONTEXT_COL:
	
					return ti.getBusinessContext();
	
				case TOOLS_MODIFIEDBY_COL:
	
					return ti.getModifiedBy();
	
				case TOOLS_DATEMODIFIED_COL:
	
					return ti.getDateModified();
	
			}

			return "";

		}

	}

	/** customized view for tools table */
	private class CustomView extends SortableTableCustomView
	{

		/**
		 * Constructor.
		 * @param node node of the view.
		 * @param tablemodel model for table
		 * @param columnModel column model for table
		 */
		public CustomView( AbstractMACategoryNode node, TableModel tablemodel, TableColumnModel columnModel )
		{
			// The Type column is hidden by its localized header, which must equal the header
			// DiagramTableColumnModel sets from the same key.
			super( node, tablemodel, columnModel );
			
			/* Hide the type col from the grid */
			setColumnVisible(SMCResources.getString(TOOLS_COL_NAMES[TOOLS_TYPE_COL]), false);

		}

		/*
		 * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
		 */
		@Override
		public List getToolBarActions()
		{
		    // The toolbar shows exactly the context menu actions.
		    return getContextMenuActions();
		}

		/*
		 * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
		 */
		@Override
		public List getContextMenuActions()
		{

			List contextActions = new Vector();
			List selectedItems;

			if( _selection && _decision )
			{
				// With both flags set, the positions are: New Selection at 0, New Decision at 1,
				// then Duplicate and Open, or Open alone, from 2.
				contextActions.add( 0, new NewSelectionCustomToolAction(
						getNode(), 
						new ToolsItem(getNode(), false, true)));
				contextActions.add( 1, new NewDecisionCustomToolAction(
						getNode(), 
						new ToolsItem(getNode(), true, true)));

	            selectedItems = getSelectedItems( m_listData );
	            if( selectedItems.size() == 1 )
				{
					ToolsItem item = (ToolsItem) selectedItems.get(0);
	                
	                // verify item is not a standard tool
	                if (ToolsNode.this.okToDeleteOrDuplicate(selectedItems))
	                {
	                    contextActions.add( 2, new DuplicateCustomToolAction( item,
	                            getNode() )); 
	                    
	                    contextActions.add( 3, new OpenAToolAction( getNode(),
	                            item ));
	                } 
	                else
	                {
	                    contextActions.add( 2, new OpenAToolAction( getNode(),
	                            item ));
	                }
				}

	            if( selectedItems.size() > 0 )
				{
		            // Size 2 means no single-item entries were added, so Delete is appended;
		            // otherwise it goes at 3, giving New, New, Duplicate, Delete, Open for one
		            // custom tool.
		            int index = (contextActions.size() == 2) ? 2 : 3;	            
		            if (ToolsNode.this.okToDeleteOrDuplicate(selectedItems))
		            {
			            contextActions.add(index,
			                    new DeleteCustomToolAction( selectedItems, getNode() ));
		            }
				}
			}
			else if( _selection || _decision )
			{
				if (_selection)
				{
					contextActions.add( 0, new NewSelectionCustomToolAction(
							getNode(), 
							new ToolsItem(getNode(), false, true)));
				}
				else if (_decision)
				{
					contextActions.add( 0, new NewDecisionCustomToolAction(
							getNode(), 
							new ToolsItem(getNode(), true, true)));
				}
				
	            selectedItems = getSelectedItems( m_listData );
	            if( selectedItems.size() == 1 )
				{

					ToolsItem item = (ToolsItem) selectedItems.get(0);
	                ToolsItem selectedItem = item;
					
	                //Only allow Duplicate for non-Standard Tools
					if (ToolsNode.this.okToDeleteOrDuplicate(selectedItems))
					{
					    contextActions.add( 1, new DuplicateCustomToolAction( item,
                            getNode() ));
                    
                        contextActions.add( 2, new OpenAToolAction( getNode(),
                            selectedItem ));
					}
					else
					{
					    contextActions.add( 1, new OpenAToolAction( getNode(),
	                            selectedItem ));
					}
				}

	            if( selectedItems.size() > 0 )
				{
		            // Same placement with one New action: one custom tool gives New, Duplicate,
		            // Delete, Open, and a multi-selection appends Delete at 1.
		            int index = (contextActions.size() == 1) ? 1 : 2;
		            if (ToolsNode.this.okToDeleteOrDuplicate(selectedItems))
		            {
			            contextActions.add(index,
		                    new DeleteCustomToolAction( selectedItems, getNode() ));
		            }
				}
			}
            
	        return contextActions;
		}

		/* On double-click, we want to open the tool in an editor
		 * 
		 * @see com.ralnoro.console.plugins.CustomViewInterface#showProperties()
		 */
		@Override
		protected void showProperties()
		{
			List selectedItems = getSelectedItems( m_listData );
	
			// Only a single selection opens a tool; no selection or several do nothing.
			if( selectedItems.size() == 1 )
			{
				(new OpenAToolAction( getNode(),
					             (ToolsItem) selectedItems.get(0) )).actionPerformed(null);
			}
		}

	}

	/*
	 * This is used by the view to understand how to access the various columns
	 */
	private static class DiagramTableColumnModel extends DefaultTableColumnModel
	{

		/**
		 * Constructor
		 */
		public DiagramTableColumnModel()
		{
			// for each col in cols, add the x column, w/its rendered 
			// which should always be a TextCellRenderer.
			int num_cols = TOOLS_COL_NAMES.length;

			// TableColumn(i) binds view column i to model column i, and TOOLS_COL_SIZE is read at
			// the same index.
			for (int i = 0; i < num_cols; i++)
			{
				TableColumn col = new TableColumn( i );
				col.setCellRenderer( new TextCellRenderer() );
				col.setHeaderValue( SMCResources.getString( TOOLS_COL_NAMES[i] ) );
				col.setPreferredWidth( TOOLS_COL_SIZE[i] );
				addColumn( col );
			}

		}

	}
    
    /**
     * This method processes a list of ToolsItem objects and checks if one of these is a standard tool
     * 
     * @param selectedItems the ToolsItem objects to check
     * @return boolean - true if all items are custom tools
     */
    private boolean okToDeleteOrDuplicate(List selectedItems) 
    {
        // An empty list counts as allowed; callers check the selection size before relying on
        // this.
        boolean ok = true;
        Iterator it = selectedItems.iterator();
        ToolsItem item;
        
        while (it.hasNext() && ok)
        {
            item = (ToolsItem)it.next();
            // One standard tool in the selection is enough to block the action for all.
            if (!item.getCustom())
            {
                ok = false;
                break;
            }
        }
        return ok;
    }
}

package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/** 
 * This table model supports view of FS data in a SMC table view.
 *
 * It is used to create the TableModel for the table on the Middle Panel
 * of the console.
*/
public class ForecastStudioTableModel
    extends AbstractTableModel 
    implements PluginChangeListener
{
    /**
     * Index 0 is the name column in both layouts.
     */
    public static final int NAME_COLUMN = 0;
	
    /**
     * Columns 1 to 4 apply to the five-column layout used for RootNode rows.
     */
    public static final int HOST_NAME_COLUMN = 1;
    public static final int CONTENT_PATH_COLUMN = 2;
    public static final int CREATED_COLUMN = 3;
    
    public static final int ENV_DESCRIPTION_COLUMN = 4;
    /**
     * This shares index 1 with HOST_NAME_COLUMN. It applies only to the two-column layout.
     */
    public static final int DESCRIPTION_COLUMN = 1;

	private static WAdminResource bundle = new WAdminResource(ForecastStudioTableModel.class);
   
    private NodeInterface m_node;
    private List m_itemsList;
    private boolean isApplicationNode = false;
     int m_nbrColumns = 2;

/**
 * TableModel for Forecast Studio "Child" nodes. Content is displayed within the SMC in a
 * table view and in a detail view.
 *
 * Node-specific information is coded here to display the correct table headers and model contents.
 * @param node NodeInterface
 * @param itemList - List of table items from the client node which uses this table model
 */
    public ForecastStudioTableModel(NodeInterface node, List itemList)
    {
        m_node = node;
        m_itemsList = itemList;
        // A ForecastStudioNode owner gets 2 columns and a RootNode owner gets 5. Any other owner
        // keeps the default of 2 unless setColumnCount() is called.
        if (m_node instanceof ForecastStudioNode) 
        {
            isApplicationNode = false ; 
            m_nbrColumns = 2; 
        }
        else if (m_node instanceof RootNode) 
        {
            isApplicationNode = true ; 
            m_nbrColumns = 5; 
        }
    }
	
    public int
    getColumnCount() 
    {
        return m_nbrColumns;
    }
    /**
     * This changes only the count. The header and value layout still follow isApplicationNode.
     */
    public void setColumnCount(int columns)
    {
        m_nbrColumns=columns;
    }    
	/** Table header column names.
	 * Returns the names of the items for each column in the expected (hard-coded) column order.
     * @param columnIndex to the relevant model data item within the current table shown in SMC
	 */
	public String getColumnName(int columnIndex) 
    {
        String strColumnName = "";
        // An index with no matching case gets an empty header.
        if(isApplicationNode)
        {
            switch (columnIndex) 
            {
            case NAME_COLUMN:
                strColumnName = bundle.getString("TableModel.ColumnHeader.EnvironmentName.txt") ;
                break ;
            case HOST_NAME_COLUMN: 
                strColumnName = bundle.getString("TableModel.ColumnHeader.HostName.txt") ;
                break ;
			case CONTENT_PATH_COLUMN:
				strColumnName = bundle.getString("TableModel.ColumnHeader.ContentPath.txt") ;
				break ;
            case CREATED_COLUMN: 
                strColumnName = bundle.getString("TableModel.ColumnHeader.Created.txt") ;
                break ;
			case ENV_DESCRIPTION_COLUMN: 
				strColumnName = bundle.getString("TableModel.ColumnHeader.Description.txt") ;
				break ;
            }
        }

        else
        {
				switch (columnIndex) 
				{
				case NAME_COLUMN: 
					strColumnName = bundle.getString("TableModel.ColumnHeader.GroupName.txt") ; 
					break ;
				
				case DESCRIPTION_COLUMN: 
						strColumnName = bundle.getString("TableModel.ColumnHeader.Description.txt") ; 
						break ;
				}
		}
        
        return strColumnName;
    }
    
	/** Items for the table changes with each Node.
 	 *  Returns the values for any column given a row index and specific node and model.
     * The row index is actually a "child" sub-node index under the current node.
     * @param rowIndex order into the table data specific to the model; e.g. column order is hard-coded.
     * @param columnIndex number which is really an index to the particular table model data for the under new node.
	 * @return a JLabel where the icon/column text are aligned left
	 */
	public Object getValueAt(int rowIndex, int columnIndex) 
    {
        JLabel label = null;
        TableItem tableItem  =null;
		Object returnObj = null;
        // rowIndex must be within the items list, or this throws IndexOutOfBoundsException.
        Object obj = m_itemsList.get(rowIndex);
        String name = "";
        String catg = "";
        String desc = "";   
        String hostName = "";
        String contentPath = "";
        String created = "";
        Icon icon = null;
        
        // Environment rows use the five-column layout and return here. Other row types fall
        // through to the name/description switch below.
        if (obj instanceof ForecastStudioNode)
        {
            ForecastStudioNode fsnode = (ForecastStudioNode)obj;
            name = fsnode.getName();
            // Only the displayed name has spaces replaced, e.g. "Sales Data" becomes "Sales_Data".
            // desc and the other fields are left unchanged.
            catg = name.replaceAll(" ", "_");
            desc = fsnode.getDescription();
            hostName = fsnode.getHostName();
            contentPath = fsnode.getContentPath();
            created = fsnode.getCreated();
            icon = fsnode.getIcon(0);
            String text = "";

           switch (columnIndex) 
           {
               case NAME_COLUMN:      // name column
                   text = catg; 
                   returnObj = new JLabel(text,icon, SwingConstants.LEFT);
                   break;
                   
				case HOST_NAME_COLUMN:
					text = hostName;
					returnObj = new JLabel(text);
					break;
               
				case CONTENT_PATH_COLUMN:
					text = contentPath;
					returnObj = new JLabel(text);
					break;
                
				case CREATED_COLUMN:
                   text = created;
                    returnObj = new JLabel(text);
                   break;
                   
				case ENV_DESCRIPTION_COLUMN:
					text = desc;
					returnObj = new JLabel(text);
					break;
			}
			return returnObj;
        }
        
        
        else if (obj instanceof ForecastStudioProjectNode)
        {
            ForecastStudioProjectNode fsProjnode = (ForecastStudioProjectNode)obj;
            name = fsProjnode.getName();
            catg = name.replaceAll(" ", "_");
            desc = fsProjnode.getDescription();
            icon = fsProjnode.getIcon(0);
        }	
		
        else if (obj instanceof ForecastStudioReportsNode)
        {
            ForecastStudioReportsNode fsReportnode = (ForecastStudioReportsNode)obj;
            name = fsReportnode.getName();
            catg = name.replaceAll(" ", "_");
            desc = fsReportnode.getDescription();
            icon = fsReportnode.getIcon(0);
        }	
        
		// A row of an unrecognised type gets an empty name with no icon. Any column other than 0
		// or 1 returns null.
		String text = "";
        
		switch (columnIndex) 
        {
			case NAME_COLUMN:      // name column
                text = catg; 
				returnObj = new JLabel(text, icon, SwingConstants.LEFT);
                break;
                
            case DESCRIPTION_COLUMN: // description column
                text = desc;
				returnObj = new JLabel(text);
                break;
		}
		return returnObj;
	}
	
    /**
     * Get object from the  table rowIndex order based on the rowIndex.
	 * Returns the node based on the item that was selected from the list of items.
     */
    public Object
    getObjectAt(int rowIndex)
    {
        return m_itemsList.get(rowIndex);        
    }
 public int
getRowCount()
{
	return m_itemsList.size();
}
 /**
	 * Get the Parent Node of this Table Model
	 */
	public NodeInterface getNode()
	{	
	   return m_node;
	}

	/**
	 * Given the ListSelectionModel selections by user within the table.
	 * Return any "child" sub-nodes associated with the selected table rows.
	 */
	public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
	{
		List selectedItemList = new Vector();
		
		for(int i=0; i< m_itemsList.size(); i++)
		{
			if( selectionModel.isSelectedIndex(i) )
			{
			   ElementInterface item = null;						
               Object obj = m_itemsList.get(i);

						if(obj instanceof ForecastStudioNode)
						{
							// A selected row of an unrecognised type adds a null entry, so the
							// array length always equals the number of selected rows.
							item = ((ForecastStudioNode) m_itemsList.get(i)).getTableItem();
                }
				else if(obj instanceof ForecastStudioProjectNode)
				   {
						item = ((ForecastStudioProjectNode) m_itemsList.get(i)).getTableItem();
				   }
				   else if(obj instanceof ForecastStudioReportsNode)
				   {
					item = ((ForecastStudioReportsNode) m_itemsList.get(i)).getTableItem();
                   } 
			   selectedItemList.add(item);
			}
		}
		return (ElementInterface[]) selectedItemList.toArray(new ElementInterface[] {});
	}
          
   /** 
	 * Returns a collection of actions that are to appear in the context menu.  
	 * No actions are provided by this model.
	 */
    public List getContextMenuActions(ListSelectionModel selectionModel)
	{
		List contextMenuActionsList = new Vector();
		return contextMenuActionsList; 
	}

     /** 
	 * Returns a collection of actions that are to appear in the toolbar menu.  
	 */
	public List getToolBarActions(ListSelectionModel selectionModel)
	{
		// The context-menu list is always empty here, so the result is also empty.
		List toolBarActions = getContextMenuActions(selectionModel);

		List copy = new Vector();

		// Disabled actions are removed from a copy rather than from the list being iterated, which
		// keeps the loop's indices valid.
		copy.addAll(toolBarActions);//create the copy
		for(int i=0; i<toolBarActions.size();i++)
		{
			Action currentAction = (Action)toolBarActions.get(i);
			if(!currentAction.isEnabled())
			{
				//remove node of action that is not enabled
				copy.remove(currentAction);
			}
		}
		//actions that are not enabled have been removed from the list
		toolBarActions = copy;
		return toolBarActions;  // return a list of all enabled toolBar actions for this item
	}

	/*
	 * @see com.ralnoro.console.plugins.TableModelInterface#getDefaultContextMenuAction(javax.swing.ListSelectionModel).
	 * An instance of the default action
	 * Returns the default action from the context menu based on the item(s) selected in this table model,
	 */
	public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
	{
		
	int index = selectionModel.getLeadSelectionIndex();

		if(index == -1)
		{
			//no selection; set the default action to null
			return null;
		}
		// Whether or not anything is selected, no default action is returned.
		return null;  // No default action is set for this model.
	}
}

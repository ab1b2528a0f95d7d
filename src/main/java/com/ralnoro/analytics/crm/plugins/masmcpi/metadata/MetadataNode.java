/*
 * Console category node that lists metadata generation definitions in a sortable table and offers
 * new, open, clear-cache and delete actions. The first call to getCustomView loads the shared list
 * m_listData and builds the table model and column model. _populateNode fills the list from
 * ListMetaDefinitionsCommand. refresh refills it and tells the model to redraw. The model reads
 * rows from that list by index. The view resolves its selection against the same list to decide
 * which actions its menu offers.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.metadata;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ClearMetadataCacheCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteMetadataCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListMetaDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenMetadataCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatter;

public class MetadataNode extends AbstractMACategoryNode
{
    /**
     * Index order must match the META_*_COL constants and META_COL_SIZES; a new column needs an
     * entry in all three.
     */
    private static final String[] META_COL_NAMES =
	{
		"GenerateMeta.Column.Name.txt",
		"GenerateMeta.Column.InfoMap.txt",
		"GenerateMeta.Column.Folder.txt",
		"GenerateMeta.Column.ModifiedBy.txt",
		"GenerateMeta.Column.DateModified.txt"
    };
    
	/**
	 * Preferred pixel widths, by column index.
	 */
	private static final int[] META_COL_SIZES =
	{
		175, 175, 175, 175, 100
	};
	
	private static final int META_NAME_COL = 0;
	private static final int META_INFO_COL = 1;	
	private static final int META_FOLDER_COL = 2;
	private static final int META_MODIFIEDBY_COL = 3;
	private static final int META_DATEMODIFIED_COL = 4;
    		
	/**
	 * Null until the first refreshChildLists call; after that it holds MetadataItem objects in
	 * table row order.
	 */
	protected List m_listData;
	protected CustomView m_view;
	protected MetadataModel m_model;

	public MetadataNode(PluginNavigationInterface plugin)
	{
		super(plugin, SMCResources.getString("GenerateMeta.Name.txt"));
	}
	
	/**
	 * Returns null; the node's table is supplied through getCustomView.
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}
	
	public CustomViewInterface getCustomView()
	{
		// Loading the list before building the model means the table's first row count already
		// reflects the definitions; later calls reuse the same view.
		if (m_view == null)
		{
			refreshChildLists();
			m_model = new MetadataModel();
			m_view = new CustomView(this, m_model, new MetadataTableColumnModel());
		}
		return m_view;
	}
	
	
	/**
	 * Appends to m_listData, so callers clear it first, as refresh does. Entries that are not
	 * MetadataGenerateDO are skipped.
	 */
	protected void _populateNode()
	{
		ListMetaDefinitionsCommand cmd = new ListMetaDefinitionsCommand();
		cmd.execute();
		
		List list = cmd.getList();        
      
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			Object obj = it.next();
			if (obj instanceof MetadataGenerateDO)
			{
				MetadataGenerateDO definition = (MetadataGenerateDO)obj;
				m_listData.add(new MetadataItem(this, definition));
			}
		}
	}		
	
	public void refresh()
	{
		// Clearing first keeps a reload from duplicating rows. Before the view exists m_model is
		// null, and the redraw is skipped.
		m_listData.clear();
		_populateNode();
		if(m_model != null)
		{
			m_model.fireTableDataChanged();
		}
	}


	protected void refreshChildLists()
	{
		// Only the first call creates and loads the list; later reloads go through refresh.
		if (m_listData == null)
		{
			m_listData = new Vector();
			refresh();
		}
	}
	
	public Icon getIcon(int size)
	{
		return SMCResources.getImageIcon("GenerateMeta.TreeIcon.16.image");
	}	
	
	/**
	 * At node level New is the only action, regardless of any table selection.
	 */
	public List getContextMenuActions()
	{
		List contextActions = new Vector();

		contextActions.add(new NewMetadataAction(this));

		return contextActions;
	}
	
	public List getToolBarActions()
	{
		List toolbarActions = new Vector();

		toolbarActions.add(new NewMetadataAction(this));

		return toolbarActions;
	}	
  
    /**
     * Column i shows model column i. Only the date column gets DateTimeFormatter, so it renders a
     * Date as date and time and anything else as empty.
     */
    private class MetadataTableColumnModel extends DefaultTableColumnModel
    {                          
        public MetadataTableColumnModel()
        {
            super();
            
            for (int i = 0; i < META_COL_NAMES.length; i++)
            {
            	TableColumn col = new TableColumn(i);
                TextCellRenderer r = new TextCellRenderer();
                
                if(i==META_DATEMODIFIED_COL) { r.setFormatter(new DateTimeFormatter()); }
                col.setCellRenderer(r);
                col.setHeaderValue(SMCResources.getString(META_COL_NAMES[i]));
            	col.setPreferredWidth(META_COL_SIZES[i]);
                addColumn(col);
            }
        }
    }
    
    private class CustomView extends SortableTableCustomView
    {
        public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel)
        {
            super(node, tableModel, colModel);
        }
    
        public List getToolBarActions()
        {
            return getContextMenuActions();
        }
    
        /**
         * Worked orders: nothing selected gives [New]; one row gives [New, Clear cache, Delete,
         * Open]; several rows give [New, Delete], because Delete goes in at index 1 or 2 depending
         * on the list size.
         */
        public List getContextMenuActions()
        {
            List contextActions = new Vector();
            contextActions.add(0, new NewMetadataAction(getNode()));
            
		    // Selected rows are resolved against m_listData, so every action works on the same
		    // MetadataItem objects the model displays.
		    List selectedItems = getSelectedItems(m_listData);						
		    if(selectedItems.size() == 1)
		    {
		    	MetadataItem selectedItem = (MetadataItem)selectedItems.get(0);
		        contextActions.add(1, new ClearMetadataCacheAction(selectedItem));
		        contextActions.add(2, new OpenMetadataAction(getNode(), selectedItem));
		    }	
		    // Only permit contextual menu delete action if at least one item was successfully selected
		    if(selectedItems.size()>0)
		    {
		    	int index = (contextActions.size()==1) ? 1:2;		    		    
		    	contextActions.add(index, new DeleteMetadataAction(getNode(), selectedItems));
		    }
		    
		    return contextActions;
        }
      
        /**
         * Properties opens only for exactly one selected row, running the open action directly
         * with no event.
         */
        protected void showProperties()
        {						
		    List selectedItems = getSelectedItems(m_listData);						
		    if(selectedItems.size() == 1)
		    {
		    	MetadataItem selectedItem = (MetadataItem)selectedItems.get(0);
		    	new OpenMetadataAction(getNode(), selectedItem).actionPerformed(null);
		    }				    					            
        }
    }
    
	public List getListData()
	{
	    return m_listData;
	}
	
    private class MetadataModel extends AbstractTableModel
    {
		public int getColumnCount()
		{
			return META_COL_NAMES.length;
		}
			
		public int getRowCount()
		{
			if(m_listData != null)
			{
				return m_listData.size();
			}
			return 0;
		}
			
		/**
		 * With an empty or unloaded list every cell is an empty string; otherwise rowIndex indexes
		 * m_listData directly.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if(m_listData == null || m_listData.size() == 0)
			{
			    return "";
			}
			
			MetadataItem item = (MetadataItem) m_listData.get(rowIndex);
			
			switch(columnIndex)
			{
				// A null name shows as empty. Other columns pass null through, and the date
				// column's formatter turns null into empty text.
				case META_NAME_COL: return item.getName() == null ? "" : item.getName();
				case META_INFO_COL: return item.getInfoMapName();
				case META_FOLDER_COL: return item.getFolderName();
				case META_MODIFIEDBY_COL: return item.getModifiedBy();
				case META_DATEMODIFIED_COL: return item.getDateUpdated();
				default: return "";
			}
		}
	}


	
		/** Provides for gracefully handling nulls
		 */
		private class DateTimeFormatter extends DefaultFormatter
		{
		    public DateTimeFormatter()
		    {
		        super();
		    }                     
		    /**
		     * Any non-Date value, null included, becomes ""; a Date uses the default locale's
		     * default date-time style.
		     */
		    public String valueToString(Object value) throws ParseException
		    {
		        String retVal = "";
		        if(value instanceof Date)
		        {
		            retVal = SimpleDateFormat.getDateTimeInstance().format((Date)value);
		        }
		        return retVal;
		    }
		}		

		/**
		 * Holds the selection as it was when the menu was built.
		 */
		private class DeleteMetadataAction extends AbstractBaseAction	
		{
			private NodeInterface _node = null;
			private List _items = null;			   
			
			public DeleteMetadataAction(NodeInterface node, List items)
			{		
				SMCUtil.setDeleteMnemonic(this);
				_node = node;
				_items = items;								   
			}
	
			/**
			 * One item names its information map in the question; for example, three items put "3"
			 * into the many-items message. Deletion and the node refresh run only after OK.
			 */
			public void actionPerformed(ActionEvent e)
			{	
				String deletionMessage = "";
				if(_items.size() == 1)
				{
					MetadataItem item = (MetadataItem)_items.get(0);
					deletionMessage = SMCResources.getMessageString("GenerateMeta.Action.DeleteQuestion.fmt",
							item.getInfoMapName());
				}
				else deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(_items.size()));
				
				boolean okPressed = MessageUtil.OkToContinue(deletionMessage, SMCResources.getString("GenerateMeta.Delete.title"));
				if(okPressed)
				{
					DeleteMetadataCommand cmd = new DeleteMetadataCommand();
					cmd.execute(_items);
					_node.refresh();
				}
			}
		}
		
		private class NewMetadataAction extends AbstractBaseAction
		{
			private NodeInterface _node = null;
			
			public NewMetadataAction(NodeInterface node)
			{
				SMCUtil.setActionMnemonic(this,"GenerateMeta.Action.New.txt", true);
				putValue(Action.SMALL_ICON, SMCResources.getImageIcon("GenerateMeta.TreeIcon.16.image"));
				
				_node = node;
			}

			/**
			 * Runs the open command with no id, which is the new-definition path;
			 * OpenMetadataAction passes the selected item's id.
			 */
			public void actionPerformed(ActionEvent e)
			{					        
				OpenMetadataCommand cmd = new OpenMetadataCommand();
				cmd.setNode(_node);        
		        cmd.execute();        
			}
		}      
		private class OpenMetadataAction extends AbstractBaseAction
		{
			private NodeInterface _node = null;
			private MetadataItem _item = null;			   
			
			public OpenMetadataAction(NodeInterface node, MetadataItem item)
			{
				
				SMCUtil.setPropertiesMnemonic(this);
				_node = node;
				_item = item;				    				
			}		
			public void actionPerformed(ActionEvent e)
			{				
				OpenMetadataCommand cmd = new OpenMetadataCommand();
				cmd.setNode(_node);        
		        cmd.execute(_item.getId());    
			}
		}	
		
		private class ClearMetadataCacheAction extends AbstractBaseAction
		{
			private MetadataItem _item = null;			   
			
			public ClearMetadataCacheAction(MetadataItem item)
			{
				SMCUtil.setActionMnemonic(this, "GenerateMeta.Action.ClearCache.txt", true);
				putValue(Action.SMALL_ICON, SMCResources.getImageIcon("GenerateMeta.clearCache.image"));
				
				_item = item;				    				
			}		
			/**
			 * Asks with the item's information map name and clears that item's cache only on OK;
			 * no refresh follows.
			 */
			public void actionPerformed(ActionEvent e)
			{				
				// prompt, execute command if ok
				boolean ok = MessageUtil.OkToContinue(
						SMCResources.getMessageString(
								"GenerateMeta.Action.ClearCacheQuestion.fmt",
										_item.getInfoMapName()),
								SMCResources.getString("GenerateMeta.ClearCache.title"));
				if(ok)
				{		
					ClearMetadataCacheCommand cmd = new ClearMetadataCacheCommand();
					cmd.execute(_item);
				}
			}
		}		
}

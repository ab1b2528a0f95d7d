package com.ralnoro.analytics.crm.plugins.masmcpi.channel;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListChannelsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveChannelCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.Root;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class represents the Channel node.
 */
public class ChannelNode extends AbstractMACategoryNode
{
	/**
	 * Resource keys for the column headers. The order must match CHANNEL_COL_SIZES and the
	 * CHANNEL_*_COL indices that ChannelModel.getValueAt switches on.
	 */
	private static final String[] CHANNEL_COL_NAMES = { 
		"Channel.ListView.name.txt",
		"Channel.ListView.code.txt",
		"Channel.ListView.visible.txt" };

	/**
	 * Preferred widths, one per entry in CHANNEL_COL_NAMES. A shorter array makes
	 * ChannelTableColumnModel throw.
	 */
	private static final int[] CHANNEL_COL_SIZES = { 200, 200, 200 };

	private static final int CHANNEL_NAME_COL = 0;
	private static final int CHANNEL_CODE_COL = 1;
	private static final int CHANNEL_VISIBLE_COL = 2;

	protected List m_listData;
    protected CustomView _view;
	protected ChannelModel _model;
    protected List informationMaps;
    
	/**
	 * Construct a new ChannelNode for the specified plugin.
	 *
	 * @param	plugin							Plugin interface implementationdescriptor
	 */
	public ChannelNode( PluginNavigationInterface plugin )
	{
		super( plugin, SMCResources.getString("Channel.Plugin.title") );
		
		m_plugin = plugin;

	}    

	/**
	 * Get the list of context menu actions for this node.
	 */

	public List getContextMenuActions()
	{
		List contextActions = new Vector();
		contextActions.add(new ResetChannelsAction(getNode()));
		
		return contextActions;
	}

	
    public TableModelInterface getListViewData()
    {
        return null;
    }

    public CustomViewInterface getCustomView()
    {
        // The view, model and information map list are built once, on first request. The channel
        // list is loaded before the model is created, so the first paint already has rows.
        if (_view == null)
        {
        	refreshChildLists();
        	_model = new ChannelModel();
            _view = new CustomView(this, _model, new ChannelTableColumnModel());

            // List all Information Maps.
			ListBusinessContextIMapsCommand imaps = new ListBusinessContextIMapsCommand();
			imaps.execute(null);
			informationMaps = imaps.getList();            
        }
        return _view;
    }
	
	/**
	 * Get the list of toolbar actions for this plugin.
	 *
	 * @return		Vector with List containing all toolbar actions for this plugin
	 *
	 */
     
	public List getToolBarActions()
	{
		List contextActions = new Vector();
		contextActions.add(new ResetChannelsAction(getNode()));
		
		return contextActions;
	}
	/**
	 * This causes the Channel node to refresh its contents.
	 */
	public void refresh()
	{
		
		// Requires m_listData to exist, which refreshChildLists ensures. The list is cleared in
		// place because ChannelModel reads this same object.
		m_listData.clear();

		_populateNode();
		// During the first load from getCustomView no model exists yet, so no change event is
		// fired.
		if (_model != null)
		{
			_model.fireTableDataChanged();
		}
		
	}
    

	/**
	 * This method is called to populate the tree view or the custom view for the Channel node.
	 */
	protected void refreshChildLists()
	{
		// Only the first call loads data. Later calls do nothing, so use refresh to reload.
		if (m_listData == null)
		{
			m_listData = new Vector();
			refresh();
		}

	}
    
	/**
	 * Populate the channel items.
	 */
	protected void _populateNode()
	{
		ListChannelsCommand cmd = new ListChannelsCommand();
		cmd.execute();
		List list = cmd.getAllChannels();
		
		Iterator it = list.iterator();
		while ( it.hasNext() )
		{
			ChannelDefinitionDO def = (ChannelDefinitionDO)it.next();
			// Each item copies label, code and visibility from the definition, so later edits to
			// an item do not touch the ChannelDefinitionDO.
			addChannelItem( getNode(), def.getLabel(), def.getChannelCd(), def.isVisible());
		}
	
	}
   /**
	 * Add a channel to the data list.
	 *
	 *@param	node the node the channel belongs to.
	 *@param    name the channel's name.
	 *@param    code the channel's code.
	 *@param    visible true if the channel is visible, false otherwise.
	 */
	protected ChannelItem addChannelItem( 
		AbstractMACategoryNode node, String name, String code, boolean visible )
	{

		ChannelItem item = new ChannelItem(node, name, code, visible);
		m_listData.add(item);

		return item;
	}

    /**
     * Gets the small icon for this node, used to display this node in the Navigation Tree.
     *
     * @param size The icon size.
     *
     * @return The small icon for this node.
     */
    public Icon getIcon( int size )
    {
    	ImageIcon icon = null;

        icon = SMCResources.getImageIcon("Channels.plugin.image");

        return icon;
    }

	private static class ChannelTableColumnModel extends DefaultTableColumnModel
	{
		public ChannelTableColumnModel()
		{		
			// Column i maps to model index i, which is the CHANNEL_*_COL constant for that column.
			for (int i = 0; i < CHANNEL_COL_NAMES.length; ++i)
			{
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(CHANNEL_COL_NAMES[i]));
				col.setPreferredWidth(CHANNEL_COL_SIZES[i]);
				addColumn(col);
			}
		}
	}
	
	private class CustomView extends SortableTableCustomView
	{
		public CustomView(
			AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel)
		{
			super(node, tableModel, colModel);
		}

	    public List getToolBarActions()
	    {
	        return getContextMenuActions();
	    }

	    public List getContextMenuActions()
	    {
			List contextActions = new Vector();
			// Selected rows are resolved to ChannelItem objects in m_listData. A later refresh
			// replaces those objects, so the actions hold a snapshot.
			List selectedItems = getSelectedItems(m_listData);

			// With nothing selected, the toolbar and context menu of the view are empty.
			if (selectedItems.size() > 0)
			{
                // Both actions are offered for any non-empty selection. Each disables itself when
                // it would change nothing.
                contextActions.add(0, new SetChannelVisibleAction(selectedItems, getNode()));
                contextActions.add(1, new SetChannelHiddenAction(selectedItems, getNode()));
			}
	        return contextActions;
	    }

	    protected void showProperties()
	    {
	    	// do nothing
	    }
	}

	private class ChannelModel extends AbstractTableModel
	{
		public int getColumnCount() { return CHANNEL_COL_NAMES.length; }

		public int getRowCount()
		{ 
			if (m_listData != null)
			{		
				return m_listData.size(); 
			}

			return 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// A missing or empty list yields blank cells. Otherwise rowIndex is used without a
			// range check.
			if (m_listData == null || m_listData.size() == 0)
			{
				return "";
			}

			ChannelItem item = (ChannelItem)m_listData.get(rowIndex);

			switch (columnIndex)
			{
				case CHANNEL_NAME_COL:
				{
					return item.getName();
				}
				case CHANNEL_CODE_COL:
				{
					return item.getCode();
				}
				case CHANNEL_VISIBLE_COL:
				{
					// The visible column shows localized yes/no text rather than the boolean.
					return item.getVisible()
						? SMCResources.getString("Channels.yes.txt") 
						: SMCResources.getString("Channels.no.txt");
				}
			}

			return "";
		}
	}
	
	/**
	 * A row of the channel table. Only visibility can change. setName, delete and persist do
	 * nothing, and saving goes through SaveChannelCommand.
	 */
	public class ChannelItem implements ElementInterface
	{
		private NodeInterface _node;
		private String _name;
		private String _code;
		private boolean _visible;

		/**
		 * Construct a new ChannelItem with the specified parameters
		 */
		public ChannelItem(NodeInterface node, String name, String code, boolean visible)
		{
			_node = node;
			_name = name;
			_code = code;
			_visible = visible;
		}

		public Icon getIcon( int size ){  return null;}  

		public NodeInterface getNode(){return _node;}

		public String getName(){return _name;}

		public String getCode(){return _code;}

		public void setName(String name){}
		 
		public void delete(){}
		 
		public void persist(){}

		public Root getMetadataObject(){return null;}
		 
        public boolean getVisible(){return _visible;}
		 
        public void setVisible(boolean visible){_visible = visible;}   

		public List getPropertyTabs() { return null; }
	}

	private class SetChannelHiddenAction extends AbstractBaseAction
	{
		private List _items;
		private NodeInterface _node;

		/**
		 * Construct a new SetChannelHiddenAction with the specified
		 * list of items to hide and node
		 */
		public SetChannelHiddenAction(List items, NodeInterface node)
		{
			SMCUtil.setActionMnemonic(this, "Channels.ListView.setHidden.txt", false);			
			_items = items;
			_node = node;
			// The enabled state is computed once, from the selection at construction time.
			setEnabled(atLeastOneShowing());
		}

		/******************************************************************************
		 * Each channel on the list is hidden and persisted to metadata.        
		 ******************************************************************************/
		public void actionPerformed(ActionEvent e) 
		{
			// Visibility is changed on the items before saving, so SaveChannelCommand receives the
			// new values.
			Iterator i = _items.iterator();
			while (i.hasNext())
			{
				ChannelItem item = (ChannelItem)i.next();  
				item.setVisible(false);
			}
			
			//call command to save channels.
			SaveChannelCommand cmd = new SaveChannelCommand();
			cmd.execute(_items);
			
			// Reloads the node so the table shows the stored state rather than the edited items.
			_node.refresh();
			
		}

		/**
		 * True if any item is visible. An empty list gives false, which leaves the action
		 * disabled.
		 */
		private boolean atLeastOneShowing()
		{
			boolean showing = false;

			Iterator i = _items.iterator();
			while (i.hasNext())
			{
				ChannelItem item = (ChannelItem)i.next();

				if (item.getVisible() == true)
				{
					showing = true;
					break;
				}
			}
			return showing;
		}
	}

	private class SetChannelVisibleAction extends AbstractBaseAction
	{
		private List _items;
		private NodeInterface _node;

		/**
		 * Construct a new SetChannelVisibleAction with the specified
		 * list of items and node
		 */
		public SetChannelVisibleAction(List items, NodeInterface node)
		{
			SMCUtil.setActionMnemonic(this, "Channels.ListView.setVisible.txt", false);
			_items = items;
			_node = node;
			// Enabled only if the selection contains at least one hidden channel.
			setEnabled(atLeastOneHidden());
		}

		public void actionPerformed(ActionEvent e) 
		{
		   Iterator i = _items.iterator();
			while (i.hasNext())
			{
				ChannelItem item = (ChannelItem)i.next(); 
				item.setVisible(true);
			}
			
			//call command to save channels.
			SaveChannelCommand cmd = new SaveChannelCommand();
			cmd.execute(_items);
			
			_node.refresh();
		}

		/**
		 * True if any item is hidden. An empty list gives false.
		 */
		private boolean atLeastOneHidden()
		{
			boolean hidden = false;

			Iterator i = _items.iterator();
			while (i.hasNext())
			{
				ChannelItem item = (ChannelItem)i.next();

				if (!item.getVisible())
				{
					hidden = true;
					break;
				}
			}
			return hidden;
		}
	}	

}

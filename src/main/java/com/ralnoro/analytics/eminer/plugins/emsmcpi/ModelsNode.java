package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.metadata.remote.impl.MiningResultImpl;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The base node for model packages.
 * 
 */
public class ModelsNode extends EMNode implements MdFactoryListener
{

	/**
	 * Populates the Properties tab for the ModelsNode.
	 */
	class PropertyTab extends WAPropertyTab
	{
		ModelsGroupPropertiesTab tab;
		ModelsNode _node;
		EnterpriseMinerPlugin _plugin;
		String treeID;
		Tree tree;
		AssociationList properties;
		Property urlProperty;

		private static final String HELP_TOPIC = "ModelFolders"; 

		/**
		 * Creates a new instance of the Models tab.
		 * 
		 * 
		 */
		public PropertyTab(ModelsNode node)
		{
			super();
			_node = node;
			_plugin = (EnterpriseMinerPlugin)node.getPlugin();
			this.setPreferredSize(new Dimension(550, 210));

			this.setLayout(new BorderLayout());
			tab = new ModelsGroupPropertiesTab();
			add(tab, BorderLayout.CENTER);

			setName(RB.getString("general.tab.txt"));
		}


		/**
		 * Moves the raw data in the meta data repository to the UI
		 * 
		 * 
		 */
		public void moveDataToView() throws MdException, RemoteException
		{

		}

		/**
		 * Stores the raw data in the UI to the meta data repository
		 * 
		 * 
		 */
		public void moveDataToStore() throws MdException, RemoteException
		{
			// A blank or whitespace-only URL means "no root URL". If no property exists yet,
			// return at once and leave the store untouched.
			String webDavURL = tab.getWebDavURL();
			if(webDavURL == null || webDavURL.trim().length()<1)
			{
				if(urlProperty == null)
					return;
				properties.remove(urlProperty);
			} else
			{
				if(urlProperty == null)
				{
					MdObjectStore mdStore = _plugin.getMdObjectStore();
					String reposID = _plugin.getConsole().getDefaultRepository().getId();
					// Keeps only the part after the first '.', so an id "X.Y" becomes "Y". An id
					// with no '.' gives indexOf -1, and the whole id is kept.
					reposID = reposID.substring(reposID.indexOf('.') + 1, reposID.length());
					urlProperty = (Property)Workspace.getMdFactory().createComplexMetadataObject(mdStore, RB.getString("modelrooturl.name.txt"), "Property", reposID);
					urlProperty.setPropertyName("EM_MODEL_ROOT_URL");
					PropertyType owningType = (PropertyType)Workspace.getMdFactory().createComplexMetadataObject(mdStore, "String", "PropertyType", reposID);
					// 12 is the JDBC VARCHAR type code, matching the "String" type name above.
					owningType.setSQLType(12);
					urlProperty.setOwningType(owningType);
					properties.add(urlProperty);
				}
			}
			// Both branches reach here with urlProperty set. A cleared URL still writes its blank
			// value into the property just removed from the list.
			urlProperty.setDefaultValue(webDavURL);
			// Saves the whole tree, so the property add or remove is stored along with the new
			// value.
			tree.updateMetadataAll();
		}

		/**
		 * Gets the Help Product ID for the Custom Properties Tab
		 * 
		 * 
		 */
		public String getHelpProduct()
		{
			return "emsmcpi";
		}

		/**
		 * Gets the Help Topic for the Custom Properties Tab
		 * 
		 * 
		 */
		public String getHelpTopic()
		{
			return HELP_TOPIC;
		}
	}

	/**
	 * New Model Group icon.
	 */
	protected static final ImageIcon NEW_MODEL_GROUP_ICON = EnterpriseMinerPlugin
			.getIcon("images/gif16/NewModelFolder.gif");

	/**
	 * The folder icon.
	 */
	protected static final ImageIcon MODELS_FOLDER_ICON = EnterpriseMinerPlugin
			.getIcon("images/gif32/Folder.gif");
	
    /**
     * IDs of the objects reported by the last creation event.
     */
    protected ArrayList m_createdItemsList = new ArrayList(0);
	// Data fields...
	private List _models;

	private GenericCustomTableView _view = null;


	/**
	 * Creates a new instance of the models node and loads all models.
	 * 
	 * @param plugin An interface to the plugin.
	 */
	public ModelsNode(PluginNavigationInterface plugin)
	{
		super(plugin);

		// Get the root message...
		setName(RB.getString("models.node.name.txt"));

		// Get all of the models.
		_models = this.plugin.getAllModels();
		
        // Only MiningResult events are requested. If registration fails it is only logged, and the
        // node then refreshes only when asked.
        try
        {
            String[] aryTypes = {"MiningResult"};
            Workspace.getMdFactory().addMdFactoryListener(this,aryTypes);
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }
	}

	/**
	 * Gets the property tabs for this node.
	 * 
	 * @return null; this node has no property tabs.
	 */
	public List getPropertyTabs()
	{
		return null;
	}

	/**
	 * 
	 * @return A list of node actions for the context menu.
	 */
	public List getContextMenuActions()
	{
		List list = new ArrayList();
		return list;
	}

	/**
	 * Refreshes the model node in the navigation tree.
	 */
	public void refresh()
	{
		MdStore store = plugin.getMdObjectStore();
		
		try {
	        // Refresh the model list to get the latest models
			boolean goToServerFlag = store.getIsGoToServerForMetadata();
			store.setIsGotToServerForMetadata(true);
			try {
				_models = plugin.getAllModels();
			} finally {
				store.setIsGotToServerForMetadata(goToServerFlag);
			}
		} catch (Exception e)
		{
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}

        // Reset the children nodes first
		refreshChildren();
		// The table exists only after getCustomView has been called. Before that, refreshing the
		// children is enough.
		if(_view != null)
		{
			CustomTableColumnInterface[] columnModels = ModelGroupTableColumn.createTableColumns(this, children);
			_view.updateModel(columnModels, children.size());
		}
	}

	/**
	 * This method determines if this node can have child nodes.
	 * 
	 * @return The test if this node can have child nodes.
	 */

	public boolean getAllowsChildren()
	{
		// Needs _models to be non-null. An empty model list hides the expand handle.
		if (_models.size() > 0)
			return true;
		else
			return false;
	}

	
	/**
	 * Compares objects by their string form using the locale collator.
	 */
	private static final Comparator TO_STRING_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			String s0 = o1.toString();
			String s1 = o2.toString();

			// The collator uses the default locale, so group and model order follows the user's
			// language.
			Collator c = Collator.getInstance();
			return c.compare(s0, s1);
		}
	};

	/**
	 * Populates the models node with the group nodes.
	 * 
	 */
	protected void addChildren() throws RemoteException
	{
		Iterator i_models = _models.iterator();
		HashMap pathgroup = new HashMap();            //new group set, key is group path, value is the group data
		try
		{
			while (i_models.hasNext())
			{
				MiningResultImpl mr = (MiningResultImpl) i_models.next();
				List trees = mr.getTrees();
				// Models with no tree get no group and are not shown.
				if(trees == null || trees.size() == 0)
					continue;
				Tree t = (Tree) trees.get(0);
				StringBuffer buf = new StringBuffer();
				// Walks from the model's tree up to the root, prepending each name. Tree "B" under
				// "A" gives "/A/B/".
				while (t != null)
				{
					buf.insert(0, "/");
					buf.insert(0, t.getName());
					t = t.getParentTree();
				}
				buf.insert(0, "/");
				
				String pathname = buf.toString().trim();
				
				if (pathgroup.containsKey(pathname) == false)
				{
					ArrayList list = new ArrayList();
					list.add(mr);
					pathgroup.put(pathname, list);
				}
				else
				{
					ArrayList list2 = (ArrayList)pathgroup.get(pathname);
					list2.add(mr);
				}
			}
		} 
		catch (Exception e)
		{
            // An error stops grouping at that model, but the groups built so far are still added
            // below.
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		
        // Groups appear sorted by path, and the models within each group are sorted by their
        // string form.
        ArrayList pathorderlist = new ArrayList(pathgroup.keySet());
        Collections.sort(pathorderlist, TO_STRING_COMPARATOR);
        
        Iterator it = pathgroup.keySet().iterator();
        while(it.hasNext())
        {
        	Collections.sort((ArrayList)pathgroup.get(it.next()), TO_STRING_COMPARATOR);
        }
		
		for (int i = 0; i < pathorderlist.size(); i++)
		{
			String pathname = (String)pathorderlist.get(i);
			ArrayList modelsByPath = (ArrayList)pathgroup.get(pathname);
			ModelGroupNode node = new ModelGroupNode(plugin, modelsByPath, (String)pathorderlist.get(i));
			node.setParent(this);
			children.add(node);
		}
	}

	/**
	 * Gets the table for the list view.
	 * 
	 * @return null; the custom view is used instead.
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}

	/**
	 * Built once on first request. Later refreshes update its columns in place.
	 */
	public CustomViewInterface getCustomView()
	{
		if(_view == null)
		{
			_view = ModelGroupTableColumn.createTable(this, children);
		}
		return _view;
	}

	
    /**
     * Ids reported by the last creation event were already refreshed for, so changes to only those
     * ids do nothing. Any other id triggers one refresh. The list is cleared either way, so the
     * skip covers just one modification event.
     */
    public void MdObjectsModified(MdFactoryEvent evt)
    {
    	Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        Object[] aryID = mapObject.keySet().toArray();
        for (int index = 0; index < aryID.length; index++)
        {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);
            if (!(m_createdItemsList.contains(strID)))
            {
            	refresh();
            	m_createdItemsList.clear();
                return;
            }
        }
        m_createdItemsList.clear();
    }
    /**
     * Records the new ids so the modification event that follows their creation does not refresh a
     * second time.
     */
    public void MdObjectsCreated(MdFactoryEvent evt)
    {
    	Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        Object[] aryID = mapObject.keySet().toArray();
        m_createdItemsList.clear();
        
        for (int index = 0; index < aryID.length; index++)
        {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);
            m_createdItemsList.add(strID);
        }
        refresh();
    }

    /**
     * Any deletion refreshes, whatever the object ids.
     */
    public void MdObjectsDeleted(MdFactoryEvent evt)
    {
    	Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        refresh();
    }
}

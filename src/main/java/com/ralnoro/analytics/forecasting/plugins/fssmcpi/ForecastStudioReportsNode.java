package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.DeploySamplesAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.PruneReportsTreeAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.RemoveSamplesAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.SearchReportsTreeAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This class is used to display the REPORTS node in the Forecast Studio plugin navigation tree
 */
public class ForecastStudioReportsNode extends AbstractNode implements ElementInterface{
    
    /**
     * The logger is used only at debug level here, so failures caught in this class leave no trace
     * unless debug logging is on.
     */
    private static Logger logger = Logger.getLogger(ForecastStudioReportsNode.class); 
	protected static WAdminResource  bundle  = new WAdminResource(ForecastStudioReportsNode.class) ;  // message bundle for I18N
	private ReportDescription storedProcessDesc[];  // list of report descriptions for current reports defined 
	private AssociationList assnlist=null;
	protected Vector  m_itemsList;
    private ArrayList m_nodeList;      // list of reports defined
    protected EntryNodeTableModel m_tableModel;
    private ConsoleInterface m_console;

    /** Editable SAS Metadata Object */
    private Root m_editableMdObj;

    /** Collection of PropertyTabs for SAS Metadata Object */
    private List m_propertyTabs;
    



    /** Metadata object used to operate with SAS Metadata Repositories */
    protected Root m_dpCopy;

    /** Object Store */
    protected MdObjectStore m_objectStore = null;
    
    /**
     * Static, so one adapter is shared by every reports node. Each constructor call overwrites it
     * with the plugin's current adapter.
     */
    static SMCAdapter adapter ; 
    static String envNode ; 
    
	/**
	 * Context menu actions
	 */
    private GeneralDialogAction deployAction = null ; 
	private GeneralDialogAction removeAction = null ;   
	private GeneralDialogAction pruneAction = null ; 
	private GeneralDialogAction searchAction = null ; 

	/**
	 * Parent node of the current node. This is the associated application node
	 */
	private ForecastStudioNode parentNode; 
	private String parentName ; 

	static final String inXML = "<GetMetadata>  <Metadata>    <Directory id='A5THYAH9.AS000004'></Directory></Metadata>  <NS>SAS</NS>  <Flags>8</Flags>     <Options/>  </GetMetadata>";
	
    /**
	 * Internal methods called to Construct the object.
	 * @throws SMCPluginException  
	 */
    public ForecastStudioReportsNode (PluginNavigationInterface plugin, ReportDescription desc[],ForecastStudioNode parent) throws SMCPluginException
    {
		super(plugin);
		// The plugin passed in must be a Plugin whose adapter is an SMCAdapter, or this cast
		// throws ClassCastException.
		adapter = (SMCAdapter) ((Plugin)m_plugin).getAdapter();
		storedProcessDesc = desc; 
		parentNode = parent; 
		// The parent name is read once here. addReportNodes() and the context-menu values use this
		// copy, while refresh() and refreshData() read the parent's name again each time.
		parentName = parentNode.getName(); 
		m_nodeList = new ArrayList();
		
        // Create Table View Item 
        m_console = m_plugin.getConsole();                          // Get the Console instance
        // consoleChange() is empty, so registering only makes this node a listener and has no
        // other effect.
        m_console.addConsoleListener(this);                                             // Add Console listener
        m_propertyTabs = new Vector();                                                  // creates the Property tab list for this node
        String name = bundle.getString("ForecastStudioReportsNode.name.txt");
        // getName() reads the name back from this table item, so the item must exist before
        // anything asks this node for its name.
        _addTableItem(name);             
        setName(name);        
        setParent(parent);
		//initialize list
		addReportNodes();
    }
    
	/**
	 * Console Listener
	 */
	public void consoleChange(ConsoleChangeEvent event) 
	{
		   
	}

    /*-- 
     * Section for methods to manipulate the nodes in the tree display 
     --*/
    /**  
     * Methods for providing tree management for SMC plugin       
     */  
    //methods called on tree 
    public boolean getAllowsChildren() {
        return true;
    }
    
    /**
	 * A simple refresh action for refreshing the data of this node.
	 */
    public void refresh()
    {
        try
        {
            // The adapter is refreshed first, then the list is cleared. Clearing is needed because
            // addReportNodes() loads reports only into an empty list. Errors are shown in a dialog
            // and not rethrown.
            adapter.refreshReports(parentNode.getName());
            removeAllNodes();
            refreshChildren();
        }
        catch(SMCPluginException exp)
        {
            logger.debug("Exception encountered", exp);
            GenericOptionPane.showErrorDialog(exp.getMessage(), bundle.getString("common.error.title.tx"), exp.getCause());
        }
    }

    /**
     * Refresh the data of the node.
     * @throws SMCPluginException 
     */
    public void refreshData() throws SMCPluginException
    {
        // Like refresh(), this clears the node list, so refreshChildren() reloads the reports.
        adapter.refreshReports(parentNode.getName ()); 
        removeAllNodes();
        refreshChildren() ;
    }
    /**
	 * Refresh the reports node for existing reports
     * @throws SMCPluginException 
	 */
    public void  refreshReportsNode() throws SMCPluginException 
    {
		// This rebuilds from the adapter's current data without asking the adapter to refresh its
		// reports first.
		removeAllNodes();
		refreshChildren();
    }
	/**
	 * Removes all the  reports node from parent
	 */
	public void removeAllNodes()
	{
		// An empty list is what makes the next addReportNodes() call reload reports from the
		// adapter.
		m_nodeList.clear();	
	}
    /**
	 * Returns TableData for this TreeNode 
	 */	
    public TableModelInterface getListViewData()
    {
        try
        {
            // This is called on every request but does nothing once the list holds nodes. The
            // table model is built only once, with 3 columns. On failure the model is dropped and
            // null is returned.
            addReportNodes();
            if (m_tableModel == null)
            {
                m_tableModel = new EntryNodeTableModel(this,m_nodeList);
                m_tableModel.setColumnCount(3);
            }
        }
        catch (SMCPluginException exp)
        {
            logger.debug("Exception encountered", exp);
            m_tableModel = null;
            return null;
        }
        return m_tableModel;
    }
    /**
	 * Creates and adds the report 	 
	 */
    void addReportNodes() throws SMCPluginException 
    {
        // The list being empty is the only "not loaded" signal. A parent with no reports therefore
        // queries the adapter again on every call.
        if(m_nodeList.isEmpty()) 
        {
            // The wait cursor is switched back to the default at the end of this block.
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    
            
            try
            {
			// set-up the default values in case any are not present in the MetaData
			String workspaceServer = null;
			String createdBy = null;
			String lastOpenedBy = null;
			String publicAccess = null;

			// This local array hides the field of the same name, so the descriptions passed to the
			// constructor are not used here.
			ReportDescription[] storedProcessDesc = adapter.getStoredProcesses(parentName);
            if(storedProcessDesc != null) 
            {   
                // Reports are sorted by name, ignoring case, e.g. "alpha", "Beta", "gamma". Every
                // description must have a non-null name.
                Arrays.sort(storedProcessDesc, new Comparator<ReportDescription>() 
                {
                    
                    public int compare(ReportDescription o1, ReportDescription o2)
                    {
                        return o1.getName().compareToIgnoreCase(o2.getName()) ;
                    }
                });
                
                for(int i = 0; i < storedProcessDesc.length; i++)
                {
                    ReportDescription description = storedProcessDesc[i];

                    // Short date style in the default locale. The creation date is used for both
                    // the created and updated columns.
                    DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT);
                    String createdOn = dateFormat.format(description.getMetaDataCreated()); 
                    String lastModified = ConversionUtility.toSqlTimestamp(description.getMetaDataCreated()).toString(); 
                    // Created-by and updated-by are passed empty, and public access is always
                    // true.
                    addNode(description.getName(), description.getPath(),  createdOn, createdOn, "", description.getHostName(), "", description.getDescription(), true);
                }
            }
            else
            {
                // When the adapter returns no array, selection moves to the parent's tree path,
                // but only if a Swing tree is available.
                if (adapter.getSwingTree() != null)  
                {
                    final JTree swingTree = (JTree)adapter.getSwingTree();
                    final TreePath parentTreePath = getTreePath().getParentPath();

                    swingTree.setSelectionPath(parentTreePath) ;
                }
            }
            }
            finally
            {
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    
	//helper method
	void addNode(String name, String path, String created, String updated, String createdBy, String workspaceServer, String updatedBy, String desc, boolean publicAccess)
	{
		// Each entry node gets this node as its parent.
		EntryNode node = new EntryNode(m_plugin, name,path, created,updated,createdBy,workspaceServer,updatedBy,desc,publicAccess,this);
		m_nodeList.add(node);
	} 
	
    /**
     * Refresh children nodes
     * @throws SMCPluginException 
     */
    public void refreshChildren() throws SMCPluginException
    {
            addReportNodes();
    }
    
    /**
     * Get the appropriate Icon associated with the current node
     */
    public Icon getIcon(int size)
    {
        ImageIcon icon = null;
        // Every size gets the 16-pixel report icon.
        if(size == 16)
            icon =  bundle.getImageIcon("Common.ReportIcon.16.image");
        else
            icon =  bundle.getImageIcon("Common.ReportIcon.16.image");
        return icon;
    }
	  
	/** 
	 * Returns a collection of actions that are to appear in the toolbar menu.  
	 */
	public List getToolBarActions()
	{	
		List toolBarActionsList = new Vector(1);
		return toolBarActionsList;
	}

	/**
	 * Return Back empty Status Line
	 */
	public String getStatusLineText()
	{
		return null;
	}
	
	/**
	 * Return a list of ContextMenu Actions
	 */
	public List getContextMenuActions()
	{
		List contextMenuActionsList = new Vector();
        contextMenuActionsList.add(null);
        
        // Add dropdown menu for deploying samples to the environment
        ScreenProperties uiProp = new ScreenProperties();
		Hashtable uiValues = new Hashtable();
		// One Hashtable and one ScreenProperties instance serve all four actions. Only the icon
		// and title keys change between them, so the node name, environment and parent component
		// stay the same for each.
		uiValues.put(ScreenProperties.nodeName, getName());
	    uiValues.put(ScreenProperties.environment_name, parentName);
	    uiValues.put(ScreenProperties.parentcomponent_key, Workspace.getWorkspace());
		uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.StoredProcesssdeploy.16.image"));
		uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioReportsNode.deploySamples.title.txt"));
		uiProp.setScreenProperties(uiValues);
		this.deployAction = new DeploySamplesAction(adapter, uiProp);
        contextMenuActionsList.add(this.deployAction);
		
		// Add dropdown menu for removing samples to the environment
		uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.RemoveIcon.16.image"));
		uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioReportsNode.removeSamples.title.txt"));
		uiProp.setScreenProperties(uiValues);
		this.removeAction = new RemoveSamplesAction(adapter, uiProp);
        contextMenuActionsList.add(this.removeAction);
		contextMenuActionsList.add(null);
				
		// Add dropdown menu for pruning reports
		uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.PruneIcon.16.image"));
		uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioReportsNode.prune.title.txt"));
		uiProp.setScreenProperties(uiValues);
		this.pruneAction = new PruneReportsTreeAction(adapter, uiProp);
        contextMenuActionsList.add(this.pruneAction);
		
		// Add dropdown menu for searching in reports
		uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.SearchIcon.16.image"));
		uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioReportsNode.search.title.txt"));
		uiProp.setScreenProperties(uiValues);
		this.searchAction = new SearchReportsTreeAction(adapter, uiProp);
        contextMenuActionsList.add(this.searchAction);
		
		// This must run after all four actions exist, because it calls setEnabled on each of them.
		enableDisableMenuItems();
        return contextMenuActionsList;

	}
	
	/**
	 * This method disables the context menu actions if the user is not authorized to perform a particular task.
     */
	private void enableDisableMenuItems()
    {
		UserContext userContext = adapter.getSession().getUserDescription();
		
		// The user's action map must hold a Boolean for MANAGE_REPORTS, or this throws. The one
		// flag enables or disables all four actions together.
		boolean flag = userContext.actions.get(UserAction.MANAGE_REPORTS).booleanValue();
		
		this.deployAction.setEnabled(flag);
		this.removeAction.setEnabled(flag);
		this.pruneAction.setEnabled(flag);
		this.searchAction.setEnabled(flag);
	}

	/**
	 * SAS MC properties are not displayed for this node
	 */
	public Boolean displaysSASMCProperties()
	{
		return Boolean.FALSE;
	}

	public List getNodeList()
    {
		return m_nodeList;
	}

	/*-- 
	 * Section for methods to manipulate the nodes in the tree display 
	 --*/
	/**  
	 * Methods for providing tree management for SMC plugin       
	 */  

	public Enumeration children()
    {
		// Children come straight from the node list, so nothing appears until addReportNodes() has
		// filled it.
		return Collections.enumeration(m_nodeList);
	}
	
	public int getChildCount()
    {
		return m_nodeList.size();
	}
	
	public TreeNode getChildAt(int i)
    {
		// An index outside the list throws IndexOutOfBoundsException. Entries that are not
		// TreeNodes come back as null.
		Object obj = (getNodeList().get(i));
		TreeNode node;
		if(obj instanceof TreeNode)
        {
			node = (TreeNode)obj;
		}
		else
        {
			node = null;
		}
		return node;
	}
	
    /**
	 * Creates a TableItem with the given name and adds it to the m_itemsList vector.
	 * @param name  name that the object is called with
	 */
    private void _addTableItem(String name) 
    {
        if (m_itemsList == null) 
            m_itemsList = new Vector();
        TableItem tableItem = new TableItem(this, name);
        tableItem.setIcon(16, TableItem.REPORT_ICON);
        m_itemsList.add(tableItem);
    }
    /**
	 * Get the first element of the m_itemsList vector which is the one (and only) created in
	 * _addTableItem(). 
	 * @return TableItem class object
	 */
	TableItem getTableItem() 
    {
		TableItem item = null;
		if(m_itemsList !=null)
			item = (TableItem)m_itemsList.get(0);
		return item;
	}
    /** 
	 * Returns the description for this node
	 */
	public String getDescription() 
    {	   
	   String desc = bundle.getString("ForecastStudioReportsNode.desc.txt");
	   return desc;
	}

	/**
	 * Return the name for this node
	 */
    public String getName() 
    {
        // This throws NullPointerException if called before _addTableItem() has run, because
        // getTableItem() then returns null.
        return getTableItem().getName();
    }
    
    /**
	 * Does nothing for this node.
	 */
	public void delete() {  
	   
	}

	/**
	 * Returns null.
	 * @return NodeInterface
	 */
	public NodeInterface getNode() {
	   return null;  
	}
	
	/**
	 * Does nothing for this node.
	 */
	public void persist() {
	}
			
	public boolean isLeaf()
	{
        // A reports node whose list is empty (not yet loaded, or with no reports) reports itself
        // as a leaf.
        if (m_nodeList.isEmpty()) return true;
        return false;
	}
	
    /**
     * Children are loaded just before expansion. Failures are logged and shown in a dialog, and
     * expansion is never vetoed.
     */
    public void  willExpand(TreeExpansionEvent event) throws ExpandVetoException {
        try
        {
            refreshChildren();
        }
        catch(SMCPluginException exp)
        {
            logger.debug("Exception encountered", exp);
            GenericOptionPane.showErrorDialog(exp.getMessage(), bundle.getString("common.error.title.tx"), exp.getCause());
        }
    }
    
	
}

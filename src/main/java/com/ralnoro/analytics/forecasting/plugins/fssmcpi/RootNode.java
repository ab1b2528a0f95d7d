/*
 * Acts as the forecasting plugin's root node in the console tree: when it is selected or expanded
 * it logs in once through PluginAdapterFactory, then fills its child list with one
 * ForecastStudioNode per environment description. A static adapter links the methods:
 * getListViewData creates it, refresh and refreshData reload servers and environments through it,
 * getContextMenuActions builds actions only once it has a session, and console events 9 and 4
 * clean it up and disconnect it. m_nodeList backs the TreeNode methods and the table model. Helper
 * methods find environment nodes by case-insensitive name and open project or report paths,
 * starting from the path that willExpand recorded.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.NewEnvironmentAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.RegisterEnvAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.RootNodePropAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapterFactory;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.ConsoleTree;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RootNode extends AbstractNode{
	
	private static Logger logger = Logger.getLogger(RootNode.class);
	/**
	 * Built on the first call to getListViewData and reused after that.
	 */
	private ForecastStudioTableModel m_tableModel;
	private static WAdminResource bundle = new WAdminResource(RootNode.class);
	/**
	 * Holds the environment nodes added by addFSNodes; the TreeNode methods, isLeaf and the table
	 * model all read this list.
	 */
	private ArrayList m_nodeList = new ArrayList();
	private String _workspaceServer = null;
	private MainConsole m_console;

	/**
	 * addFSNodes checks this map, keyed by environment name, before it creates a node.
	 */
	private Map m_FSnodes = null;
	private String name;
	/**
	 * Static, so every RootNode instance shares it; each constructor call resets it to null.
	 */
	static PluginAdapter adapter;
	private ConsoleTree mySwingTree;//WILL BE USED TO EXPAND THE NODE TREE
	private Object[] pathElements; //PATH ELEMENTS OF THE TREE OBTAINED IN WILLEXPAND
	private GeneralDialogAction newEnvAction;
	private GeneralDialogAction registerEnvAction;
	/**
	 * willExpand sets this so that getListViewData logs in even when this node is not the selected
	 * one; the finally block there clears it.
	 */
	public boolean isCalledFromTreeExpand = false;
	/**
	 * Blocks a second login from starting while an adapter is still being created.
	 */
	private boolean isLogingIn = false;
	public RootNode(PluginNavigationInterface plugin, String nodeName)
	{
		super(plugin, nodeName);
		this.name=nodeName;
		m_console=(MainConsole) plugin.getConsole();
		// Registers this node so that consoleChange receives cleanup and disconnect events.
		m_console.addConsoleListener(this);
		m_FSnodes = new HashMap();
		adapter = null;
		mySwingTree = m_console.getTree();
	}
	public List getAllEnvironments()
	{
		// Returns null until a plugin is attached, and otherwise the plugin's environment list.
		if(m_plugin==null)
			return null;
		else
			return ((Plugin)m_plugin).getEnvList();
	}

	  public void consoleChange(ConsoleChangeEvent event)
	  {
	   //event for cleanup
	    if (event.getEventType() == 9)
	    {
	      if(adapter!=null)
	      {
	        adapter.cleanup();
	        PluginAdapterFactory.clean();		
		//disconnect the session
		adapter.disconnect();
	      }
	    }//event for disconnection from the server in case of an exception
	    else if(event.getEventType() == 4) {
	       if(adapter!=null)
	       {
	        adapter.cleanup();
	        PluginAdapterFactory.clean();	
		//disconnect the session
		adapter.disconnect();
	       }
	    }
	  }

	public List getNodeList()
	{
		return m_nodeList;
	}
	@Override
	public Enumeration children() {
		return Collections.enumeration(m_nodeList);
	}
	@Override
	public int getChildCount() {
		return m_nodeList.size();
	}
	@Override
	public TreeNode getChildAt(int index) {
		TreeNode node;
		// An element that is not a TreeNode gives null here instead of a ClassCastException.
		Object obj = getNodeList().get(index);
		if (obj instanceof TreeNode)
			node = (TreeNode) obj;
		else
			node = null;
		return node;
	}
	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	//this method will return the name of this node
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * This method will return the context menu actions
	 */
	 public List getContextMenuActions() {
		 List contextMenuActionsList = null;
		 // Before login there is no session, so the method returns null and no context menu is
		 // shown.
		 if(adapter!=null && adapter.getSession() != null)
		{
			 // The menu is built as separator, New, Register, separator, Properties; each null
			 // entry is a separator.
			 contextMenuActionsList= new Vector();	
			 System.out.println("RootNode.getContextMenuActions()-"+name);
			 ScreenProperties uiProp = new ScreenProperties();
			 Hashtable uiValues = new Hashtable();
			 uiValues.put(ScreenProperties.nodeName, getName());
			 
			 // One uiValues table is reused for every action, and the icon and title keys are
			 // replaced before each action is built, so the plugin icon put here is overwritten
			 // before any action is created.
			 uiValues.put(ScreenProperties.environmentList, getAllEnvironments());
			 uiValues.put(ScreenProperties.iconKey, getIcon(16));
			 uiValues.put(ScreenProperties.parentcomponent_key, Workspace.getWorkspace());
			 contextMenuActionsList.add(null);

			 // New environment
			 uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.NewIcon.16.image") );
			 uiValues.put(ScreenProperties.titleKey,bundle.getString("RootNode.newEnvironment.txt"));
			 uiProp.setScreenProperties(uiValues);
			 newEnvAction = new NewEnvironmentAction(adapter,uiProp);
			 contextMenuActionsList.add(newEnvAction);
			 
			 // Register environment
			 uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.RegisterIcon.16.image"));
			 uiValues.put(ScreenProperties.titleKey,bundle.getString("RootNode.registerEnvironment.txt"));
			 uiProp.setScreenProperties(uiValues);
			 registerEnvAction = new RegisterEnvAction(adapter,uiProp);
			 contextMenuActionsList.add(registerEnvAction);
			 //adding a separator
			 contextMenuActionsList.add(null);
			 
			 uiValues.put( ScreenProperties.iconKey, bundle.getImageIcon("Common.PropertiesIcon.16.image"));
			 uiValues.put( ScreenProperties.titleKey, bundle.getString("RootNode.properties.txt"));
			 uiProp.setScreenProperties(uiValues);
			 contextMenuActionsList.add(new RootNodePropAction(adapter,uiProp));
			 
			 //depending on the permission enable or disable the add and remove environment actions
			 enableDisableMenuItems();
		}
		return contextMenuActionsList;
	}

	private void enableDisableMenuItems() {
		UserContext userContext = adapter.getSession().getUserDescription();
		//on the basis of the user's allowed actions decide whether the MANAGE action is allowed or not
		boolean flag = userContext.actions.get(UserAction.MANAGE_ENVIRONMENTS).booleanValue();
		newEnvAction.setEnabled(flag);
		registerEnvAction.setEnabled(flag);
	}

	/**
	 * This method will return the TableModelInterface.
	 */
	public TableModelInterface getListViewData() {
		try
		{
			TreePath selectionPath = mySwingTree.getSelectionPath();
			// A login is tried only when this node is the current selection or when willExpand
			// triggered the call.
			if((selectionPath != null && selectionPath.equals(getTreePath())) || isCalledFromTreeExpand)
			{
				synchronized(this) {
					Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
					// A new adapter is made only when there is no adapter or no session, and no
					// login is already under way.
					if((adapter==null || adapter.getSession()==null) && !isLogingIn ) {
						isLogingIn = true;
						adapter = PluginAdapterFactory.createPluginAdapter(m_plugin);
						if (adapter != null) {
							((Plugin) m_plugin).setAdapter(adapter);
							// Loads servers and environments and builds the child nodes through
							// the new adapter.
							refreshData(); // refresh environment list and other
							// useful data
						}
					}
					} finally {
					// The finally block resets both flags and the cursor even if the factory
					// throws, so a failed login can be tried again.
					isCalledFromTreeExpand = false;
					isLogingIn = false;
					Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
			if (m_tableModel == null) {
				m_tableModel = new ForecastStudioTableModel(this , m_nodeList); 
			}
		}catch(SMCPluginException exp) {
			logger.debug("Exception encountered", exp);
			GenericOptionPane.showErrorDialog(exp.getMessage(),
					bundle.getString("common.error.title.tx"),exp.getCause());
		}
		// Returns null if the login failed before the model was first created.
		return m_tableModel;
	}

	public Icon getIcon(int size) {
		return m_plugin.getIcon(size);
	}
	@Override
	public int getIndex(TreeNode treeNode) {
		// Returns -1 when the node is not a child here.
		return m_nodeList.indexOf(treeNode);
	}
	public List getToolBarActions() {
		List toolBarActionsList = new Vector();
		return toolBarActionsList;
	}

	public String getStatusLineText() {
		return null;
	}
	
	public void drop(Vector dropItems) {}

	@Override
	public void refresh() {
		try {
			// addFSNodes only builds children when the list is empty, so this clears the old nodes
			// before rebuilding; refreshData skips the clearing step.
			if(adapter!=null) {
				//refresh the list of servers present in the metadata
				adapter.refreshServers();
				//refresh the list of environments present in the metadata
				adapter.refreshEnvironments();
				//cleaning the ForeCast Studio nodes
				removeAllNodes();
				//adding new nodes
				refreshChildren();
			}	  	
		}catch(SMCPluginException exp) {
			logger.debug("Exception encountered", exp);
			GenericOptionPane.showErrorDialog(exp.getMessage(),bundle.getString("common.error.title.tx"),exp.getCause());
		}
	}
	
	/**
	 * Unlike refresh, this leaves existing children in place and throws exceptions to the caller
	 * instead of showing a dialog.
	 */
	public void refreshData() throws SMCPluginException {
		if(adapter!=null){
			//refresh the list of servers present in the metadata
			adapter.refreshServers();
			//refresh the list of environments present in the metadata
			adapter.refreshEnvironments();
			refreshChildren();
		}
	}

	public void refreshChildren() {
		addFSNodes();
	}

	/**
	 * Returns the first environment whose name matches, ignoring case, or null if none matches.
	 */
	public ForecastStudioNode getEnvNode(String envName) {
		Iterator envIter =  m_nodeList.iterator() ;
		ForecastStudioNode envNode = null; 
		while(envIter.hasNext()) {
			Object obj = envIter.next();
			if(obj instanceof ForecastStudioNode) {
				envNode = (ForecastStudioNode) obj;
				if(envNode.getName().equalsIgnoreCase(envName))
					return envNode;
			}
		}
		return null;
	}

	/**
	 * Every project node under every matching environment is expanded, not only the first one
	 * found.
	 */
	public void expandProjectNode(String envName) {
		Iterator envIter =  m_nodeList.iterator() ;
		Iterator childIter = null;
		Object item = null;
		ForecastStudioNode envNode = null;
		ForecastStudioProjectNode prjNode = null;
		while(envIter.hasNext()) {
			Object obj = envIter.next();
			if(obj instanceof ForecastStudioNode) {
				envNode = (ForecastStudioNode) obj;
				if(envNode.getName().equalsIgnoreCase(envName)) {
					childIter = ((ForecastStudioNode)obj).getNodeList().iterator();
					while(childIter.hasNext()) {
						item = childIter.next();
						if(item instanceof ForecastStudioProjectNode ) {
							prjNode = (ForecastStudioProjectNode) item;
							mySwingTree.expandPath(prjNode.getTreePath());
						}
					}
				}
			}
		}
	} 
	
	public void expandReportNode(String envName) {
		Iterator envIter =  m_nodeList.iterator() ;
		Iterator childIter = null;
		Object item = null;
		ForecastStudioNode envNode = null;
		ForecastStudioReportsNode reportNode = null;
		while(envIter.hasNext()) {
			Object obj = envIter.next();
			if(obj instanceof ForecastStudioNode) {
				envNode = (ForecastStudioNode) obj;
				if(envNode.getName().equalsIgnoreCase(envName)) {
					childIter = ((ForecastStudioNode)obj).getNodeList().iterator();
					while(childIter.hasNext()) {
						item = childIter.next();
						if(item instanceof ForecastStudioReportsNode ) {
							reportNode = (ForecastStudioReportsNode) item;
							mySwingTree.expandPath(reportNode.getTreePath());
						}
					}
				}
			}
		}
	} 
	
	/**
	 * If a matching environment has no project child, the search goes on to later environments
	 * with the same name.
	 */
	public NodeInterface getProjectNode(String envName) {
		Iterator envIter =  m_nodeList.iterator() ;
		ForecastStudioNode evnNode = null;
		while(envIter.hasNext()) {
			Object obj = envIter.next();
			if(obj instanceof ForecastStudioNode) {
				evnNode = (ForecastStudioNode) obj;
				if(evnNode.getName().equalsIgnoreCase(envName)) {
					Iterator childIter = evnNode.getNodeList().iterator();
					while(childIter.hasNext()) {
						Object item = childIter.next();
						if(item instanceof ForecastStudioProjectNode )
							return (ForecastStudioProjectNode)item;
					}	
				}
			}
		}
		return null;
	}

	public NodeInterface getReportNode(String envName) {
		Iterator envIter =  m_nodeList.iterator() ;
		ForecastStudioNode evnNode = null;
		while(envIter.hasNext()) {
			Object obj = envIter.next();
			if(obj instanceof ForecastStudioNode) {
				evnNode = (ForecastStudioNode) obj;
				if(evnNode.getName().equalsIgnoreCase(envName)) {
					Iterator childIter = evnNode.getNodeList().iterator();
					while(childIter.hasNext()) {
						Object item = childIter.next();
						if(item instanceof ForecastStudioReportsNode )
							return (ForecastStudioReportsNode)item;
					}	
				}
			}
		}
		return null;
	}
	
	/**
	 * Grandchildren are cleared before this list, and the tree model is then told that the
	 * structure under this node changed, so the view redraws.
	 */
	public void removeAllNodes()
	{
		for(Object obj : m_nodeList) {
			if(obj instanceof ForecastStudioNode) {
				if( ((ForecastStudioNode)obj).getChildCount() > 0)
					( (ForecastStudioNode)obj).removeAllNodes();
			}
		}
		//clear the Tree Model as well
		m_nodeList.clear();
		( (DefaultTreeModel)mySwingTree.getModel()).nodeStructureChanged(this);
	}


	private void addFSNodes() {
		
		try {
			// This does nothing while children exist. For example, with an empty list and three
			// descriptions, none of them in m_FSnodes, three nodes are added in description order.
			if ((m_nodeList.isEmpty()) &&
				(adapter!=null) ){
					ForecastStudioNode fsNode = null;
					EnvironmentDescription[] evnDesc = null;
					List nodelist=null;
					evnDesc = adapter.getEnvironmentDescriptions();
					//create a node for each environment not yet known
					for (EnvironmentDescription ed : evnDesc) {
						fsNode = (ForecastStudioNode)m_FSnodes.get(ed.getName());
						if (fsNode == null) {
							fsNode = new ForecastStudioNode(this, m_plugin,ed);
							m_nodeList.add(fsNode);
						}
					}
			}
		}catch(SMCPluginException exp) {
			// A part-built list is discarded on failure, so the next call starts again from empty.
			m_nodeList.clear();
			logger.debug("Exception encountered", exp);
			GenericOptionPane.showErrorDialog(exp.getMessage(),bundle.getString("common.error.title.tx"),exp.getCause());
		}		
	}
	/**
	 * This method records the expanded path and loads the child nodes
	 */
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// Saves the path for later use by expandTree and expandTreeToSpecifiedPath.
		pathElements = event.getPath().getPath();
		isCalledFromTreeExpand = true;
		// Loads the children, logging in if needed, before the tree expands this node.
		getListViewData();
	}
	/**
	 * This method is used for expanding the tree path upto three levels
	 */
	public void expandTree() {
		// Starts from the recorded path and follows the first child three levels down into slots 3
		// to 5. With a recorded path of [console root, plugin, this], the result ends at the first
		// environment, its first child and that child's first child.
		if(pathElements!=null && pathElements.length > 0) {
			int len = pathElements.length;
			TreeNode fsTreeNode = (TreeNode) pathElements[len-1];
			Object[] fullPath = new Object[6];
			for(int i=0;i<len;i++) {
				fullPath[i] = pathElements[i];
			}
			TreeNode interNode1 = null;
			if(fsTreeNode!=null) {
				interNode1 = fsTreeNode.getChildAt(0);
				fullPath[3] = interNode1;
			}
			TreeNode interNode2 = null;
			if(interNode1!=null) {
				interNode2 = interNode1.getChildAt(0);
				fullPath[4] = interNode2;
			}
			TreeNode interNode3 = null;
			if(interNode2!=null) {
				interNode3 = interNode2.getChildAt(0);
				fullPath[5] = interNode3;
			}
			
			TreePath path = new TreePath(fullPath);
			mySwingTree.makeVisible(path);
		}
	}
	
	/**
	 * This method will be used for expanding the specified environment,project and the report node of the path
	 * @param pathParam path of the form environment/parent/name
	 */
	public void expandTreeToSpecifiedPath(String pathParam) {
		// Expects three names separated by '/', such as "Prod/Projects/Sales"; StringTokenizer
		// throws NoSuchElementException if there are fewer.
		StringTokenizer tokenizer = new StringTokenizer(pathParam,"/");
		String envName = tokenizer.nextToken();
		String parent = tokenizer.nextToken();
		String name =tokenizer.nextToken();
		if(pathElements!=null && pathElements.length > 0) {
			int len = pathElements.length;
			TreeNode fsTreeNode = (TreeNode) pathElements[len-1];
			Object[] fullPath = new Object[6];
			for(int i=0;i<len;i++) {
				fullPath[i] = pathElements[i];
			}
			TreeNode interNode1 = null;
			if(fsTreeNode!=null) {
				// The environment and parent levels match only children that are not leaves; the
				// last level matches any child.
				interNode1 = getSpecifiedNodeChild(envName,fsTreeNode, false);
				fullPath[3] = interNode1;
			}
			TreeNode interNode2 = null;
			if(interNode1!=null) {
				interNode2 = getSpecifiedNodeChild(parent,interNode1, false);
				fullPath[4] = interNode2;
			}
			TreeNode interNode3 = null;
			if(interNode2!=null) {
				interNode3 = getSpecifiedNodeChild(name,interNode2, true);
				fullPath[5] = interNode3;
			}
			// The first null ends the path. For example, if no parent matches, depth is 4 and the
			// path shown stops at the environment node.
			int depth = 0;
			while(depth < fullPath.length && fullPath[depth] != null)
				depth++;
			Object[] foundPath = new Object[depth];
			System.arraycopy(fullPath, 0, foundPath, 0, depth);
			fullPath = foundPath;
			
			TreePath path = new TreePath(fullPath);
			mySwingTree.makeVisible(path);
		}
		
	}
	
	/**
	 * This method will iterate through all the children of the specified parent
	 * and return the required node
	 */
	private TreeNode getSpecifiedNodeChild(String name,TreeNode node,boolean isLeaf) {
		// Compares each child's toString ignoring case and keeps scanning, so the last match wins;
		// returns null when nothing matches.
		TreeNode childNode = null;
		if(node!=null) {
			int cnt = node.getChildCount();
			for(int i=0;i<cnt;i++){
				TreeNode child = node.getChildAt(i);
				if(!isLeaf) {
					if(!child.isLeaf() && (child.toString().equalsIgnoreCase(name)))
						childNode = child;
				}
				else {
					if(child.toString().equalsIgnoreCase(name))
						childNode = child;	
				}
			}
		}
		return childNode;
	}
	
	/**
	 * This method returns the current tree object
	 */
	public JTree getSwingTree() {
		return mySwingTree;
	}
	
	/**
	 * This method moves the selection from this node to its parent node
	 */
	public void looseFocus()
	{
		System.out.println("RootNode.looseFocus()");
		if(mySwingTree!=null)
		{
			//get the top level parent node
			mySwingTree.setSelectionPath(getTreePath().getParentPath());
		}
	}

	/**
	 * This method is added to collapse any environment tree when not required
	 */
	public void collapseTree() {
			if(mySwingTree!=null)
			{
				// Looks up this node's current row and collapses it.
				int row = mySwingTree.getRowForPath(getTreePath());
				mySwingTree.collapseRow(row);
				
			}
	}
	/**
	 * This method will collapse and remove all the children nodes.
	 */
	public void collapseTreeAndClean() {
		if(mySwingTree!=null)
		{
			int row = mySwingTree.getRowForPath(getTreePath());
			mySwingTree.collapseRow(row);
			
		}
		// Clearing the list makes isLeaf true, and lets the next addFSNodes call rebuild the
		// children.
		m_nodeList.clear();
		if(mySwingTree!=null)
			mySwingTree.revalidate();
	}
	//this method is added so that where login action is performed also this node
	//must be there as selected
	public void logon() {
		if(mySwingTree!=null) {
			// Selecting this node lets the selection check in getListViewData pass.
			mySwingTree.setSelectionPath(getTreePath());
		}
	}
	
	ForecastStudioTableModel getModel() {
        return m_tableModel;
    }
	
	@Override
	public boolean isLeaf() {
		// The node shows as a leaf until it has children, for example before login.
		if(m_nodeList.isEmpty())
			return true;
		return false;
	}

}

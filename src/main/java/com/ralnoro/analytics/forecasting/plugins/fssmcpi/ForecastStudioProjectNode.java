/*
 * Represents the projects folder beneath a ForecastStudioNode in the console tree and list view,
 * with one EntryNode child per project. Children load lazily: while m_nodeList is empty,
 * addProjectNodes asks the plugin's SMCAdapter for the parent's project descriptions, sorts them
 * by name and wraps each in an EntryNode. The tree queries children, getChildCount, getChildAt and
 * isLeaf all read that same list. refresh empties the list so the next load fetches again, while
 * willExpand and getListViewData trigger loading on demand. The node's display name lives in a
 * single TableItem created by the constructor.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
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
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class ForecastStudioProjectNode extends AbstractNode implements ElementInterface {

	private static Logger logger = Logger.getLogger(ForecastStudioProjectNode.class);
	protected static WAdminResource bundle = new WAdminResource( ForecastStudioProjectNode.class );
	/**
	 * Latest descriptions from the adapter, reassigned on every load.
	 */
	private ProjectDescription[] projectDesc;
	private static String FS_PROJECT_TYPE = "FSProject" ;
	private AssociationList assnlist = null;
	/**
	 * Holds the one TableItem added by the constructor, which getName and getTableItem read.
	 */
	protected Vector m_itemsList;
	/**
	 * Cached EntryNode children; an empty list is what makes addProjectNodes fetch again.
	 */
	private ArrayList m_nodeList;
	private SMCAdapter adapter ;
	/**
	 * Built on the first list-view request and then reused; set to null when loading fails.
	 */
	protected EntryNodeTableModel m_tableModel;
	private MainConsole m_console;

	private Root m_editableMdObj; 
	private List m_propertyTabs; 

	protected Root m_dpCopy;
	protected MdObjectStore m_objectStore = null;
	static String envNode = null;
	private ForecastStudioNode parentNode = null;
	static final String inXML = "<GetMetadata>  <Metadata>    <Directory id='A5THYAH9.AS000004'></Directory></Metadata>  <NS>SAS</NS>  <Flags>8</Flags>     <Options/>  </GetMetadata>";

	public ForecastStudioProjectNode( PluginNavigationInterface plugin,
								  ProjectDescription[] Desc, ForecastStudioNode parent) {
		super( plugin );
		projectDesc = Desc;
		parentNode = parent;
		m_nodeList = new ArrayList();
		// Registers this node as a console listener; the cast requires the plugin's console to be
		// a MainConsole.
		m_console = (MainConsole) this.m_plugin.getConsole();
		m_console.addConsoleListener(this);
		m_propertyTabs = new Vector(); 
		String name = bundle.getString("ForecastStudioProjectNode.name.txt");
		
		// The table item must exist before getName is used, since getName reads the name from it.
		_addTableItem( name );
		setName(name);
		setParent(parent);

    }

	public boolean getAllowsChildren() {
		return true;
	}
	
	
	  /**
     * Reloads the nodes.
     */
    public void refresh() {

    	try {
        	adapter = (SMCAdapter)(( Plugin )m_plugin).getAdapter();
        	// Reloads projects for the parent's name, then clears the cached children so
        	// refreshChildren fetches them again. Any SMCPluginException is logged and shown in an
        	// error dialog rather than thrown.
        	adapter.refreshProjects(parentNode.getName());
        	this.removeAllNodes();
			this.refreshChildren();
        	
		} catch (SMCPluginException exp) {
			logger.debug("Exception encountered", exp);
			  GenericOptionPane.showErrorDialog( exp.getMessage(), bundle.getString("common.error.title.txt"), exp.getCause() );
		}
    }
    
    /**
     * Unlike refresh, this does not clear m_nodeList, so addProjectNodes rebuilds children only if
     * the list is already empty; failures propagate to the caller.
     */
    public void refreshData() throws SMCPluginException {
    	
    	adapter = (SMCAdapter)(( Plugin )m_plugin).getAdapter();
    	adapter.refreshProjects(parentNode.getName());
		this.refreshChildren();
    	
    }
    
     
    public void refreshChildren() throws SMCPluginException {
    	
    	addProjectNodes();
    
	}

    public void removeAllNodes() {
    	
    	// Clears in place rather than replacing the list, so the table model built over it keeps
    	// the same list object.
    	m_nodeList.clear();
    	
    }
    
    
    /**
	 * Gets the list view data for this node.
	 * <p>
	 * 
	 * @return The List view table model
	 */
    public TableModelInterface getListViewData() {
    	try {
    		// Loads children first if needed, so the table model is built over a filled list.
    		addProjectNodes();
    		
	        if(m_tableModel == null) {
	        m_tableModel = new EntryNodeTableModel(this, m_nodeList );
	        m_tableModel.setColumnCount( 5 );
	        }
	        
		} catch (SMCPluginException exp) {
        	// On failure the cached model is discarded and null is returned, so the next call
        	// builds a fresh model.
        	m_tableModel = null;
			logger.debug("Exception encountered", exp);
			GenericOptionPane.showErrorDialog( exp.getMessage(), bundle.getString("common.error.title.txt"), exp.getCause() );
			return m_tableModel;
		}
        return m_tableModel;
	}
    
    void addProjectNodes() throws SMCPluginException {

    	String name = null;
    	String metaDataUpdated = null;
    	String fsProjectFolderPath = null;
    	String createdByUser = null;
    	String updatedByUser = null;
    	String owningUser = null;
    	boolean pubAccess = false;
    	String environmentName;

    	// Makes this a no-op once children exist; callers that need fresh data clear the list
    	// first, as refresh does.
    	if( m_nodeList.isEmpty() ){

           // The finally block restores the default cursor even if the adapter throws.
           Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
           try {
           adapter = (SMCAdapter)(( Plugin )m_plugin).getAdapter();
           
		   projectDesc = adapter.getProjectDescriptions(parentNode.getName());

		   if(projectDesc != null) {

				// Case-insensitive name order: for example "beta", "Alpha", "gamma" become
				// "Alpha", "beta", "gamma". Every name must be non-null for compareToIgnoreCase.
				Arrays.sort(projectDesc, new Comparator<ProjectDescription>() {

					public int compare(ProjectDescription o1, ProjectDescription o2)
					{
						return o1.getName().compareToIgnoreCase(o2.getName());
					}
				});


				String vers;
				for ( int i = 0; i < projectDesc.length; i++) {
					ProjectDescription description = projectDesc[i];
					name =description.getName();
					fsProjectFolderPath =description.getContentPath();

					// The creation date is formatted as a short date in the default locale, while
					// the update time is taken as the description's own string.
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
					String createdOn = dateFormat.format(description.getMetaDataCreated());

					metaDataUpdated = description.getMetaDataUpdatedAsString();
					createdByUser = description.getCreatedByUser();
					// getEnvironment must return non-null, or the loop throws and the remaining
					// projects are not added.
					environmentName =description.getEnvironment().getName();
					updatedByUser = description.getUpdatedByUser();
					pubAccess = description.isPublicAccessEnabled();
					owningUser = description.getOwningUser();
					vers = description.getVersion();

					addNode(name, fsProjectFolderPath, createdOn, metaDataUpdated, createdByUser, environmentName,
						   updatedByUser, pubAccess, owningUser, vers);
				}
		   }

           } finally {
           Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           }
    	}
    }

    void addNode(String name, String path, String created, String updated, String createdBy, String workspaceServer,
				 String updatedBy, boolean publicAccess, String owner, String version) {
    	EntryNode testNode = new EntryNode(m_plugin, name, path, created, updated, createdBy, workspaceServer, updatedBy,
				publicAccess, owner, version, this);
    	// Appends in call order, so children keep the sorted order produced by addProjectNodes.
    	m_nodeList.add(testNode);
    }
    
    /**
     * Replaces the cached children outright; a non-empty list stops addProjectNodes from fetching.
     */
    public void setNodeList( ArrayList aList ) {
    	m_nodeList = aList;
    }
    
    /**
	 * Specified by the ElementInterface.
	 */
    public Icon getIcon(int size) {
		ImageIcon icon = null;
		
			// Every size gets the 16-pixel project icon.
			if(size == 16) {
				icon = bundle.getImageIcon("Common.ProjectIcon.16.image");
			} else {
				icon = bundle.getImageIcon("Common.ProjectIcon.16.image");
			}
		
		return icon;
	}

	/**
	 * Defines custom actions for this NodeInterface that appear in the toolbar.
	 * 
	 * @return List
	 */
	public List getToolBarActions() {
		List toolBarActionsList = new Vector(1);

		return toolBarActionsList;
	}

	/**
	 * Returns the status line text for this Node
	 * 
	 * @return String
	 */
	public String getStatusLineText() {
		return null;
	}

	/**
	 * Defines custom actions for this NodeInterface that appear in the context menu.
	 * 
	 * @return List
	 */
	public List getContextMenuActions() {
		return null;
	}

	/**
	 * Determines whether the given table item displays information
	 * about the SAS Metadata server. This implementation returns false.
	 * 
	 * @return Boolean
	 */
	public Boolean displaysSASMCProperties() {
		return Boolean.FALSE;
	}

	
	public List getNodeList() {
		return m_nodeList;
	}
	
	public Enumeration children() {
		return Collections.enumeration(m_nodeList);
	}
	
	public int getChildCount() {
		return m_nodeList.size();
	}
	
	public TreeNode getChildAt(int index) {
	  // Returns null for an empty list. Otherwise an index outside the list throws from
	  // ArrayList.get, and an element that is not a TreeNode yields null.
	  if ( getNodeList().isEmpty() )
        {
           return null;
        }
        TreeNode node = null;
        Object obj = ( getNodeList().get( index ) );
        if ( obj instanceof TreeNode )
           node = ( TreeNode )getNodeList().get( index );
        return node;
     }
	
    private void _addTableItem(String name) {
        if (m_itemsList == null) {
        	m_itemsList = new Vector();
        }
        TableItem tableItem = new TableItem(this, name);
        tableItem.setIcon(16, TableItem.PROJECT_ICON);
        m_itemsList.add(tableItem);
    }
	
    /**
     * Returns the TableItem associated with this node.
     * 
     * @return TableItem
     */
    TableItem getTableItem() {
        TableItem item = null;
        if (m_itemsList != null) {
            item = (TableItem) m_itemsList.get(0);
        }
		return item;	
    }

	public String getDescription() {
		String desc = bundle.getString("ForecastStudioProjectNode.desc.txt");
		return desc;
	}
    	
	/**
	 * Returns the name of the Node
	 * 
	 * @return String
	 */
    public String getName() {
        return getTableItem().getName();
	}
    
	/**
	 * Specified by ElementInterface
	 */
	public void delete() {
	}

	/**
     * Returns the NodeInterface associated with this TreeNode.This method is
     * specified by ElementInterface.
     * 
     * @return NodeInterface
     */
	public NodeInterface getNode() {
		return null;
	}
	
	public void persist() {
		return;
	}
	
	public boolean isLeaf() {
		// Stays true until children are loaded, for example by willExpand or getListViewData.
		if (m_nodeList.isEmpty() ) {
			return true;
		} else {
			return false;
		}
	}
	
	public void willExpand(final TreeExpansionEvent event) throws ExpandVetoException {
		try {
			// Loads children before the tree expands; a failure is only logged at debug level and
			// expansion goes ahead.
			refreshChildren();
		} catch (SMCPluginException exp) {
			logger.debug("Exception encountered", exp);
		}
		
	}

}

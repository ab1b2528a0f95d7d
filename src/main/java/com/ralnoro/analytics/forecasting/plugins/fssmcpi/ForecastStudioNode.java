/*
 * Shows one forecasting environment as a node in the console's navigation tree. It is built from
 * an EnvironmentDescription, and every adapter call is keyed by the environment name captured in
 * the constructor. Children are created lazily: addNodes builds one ForecastStudioProjectNode,
 * fills a shared list of EntryNode rows from the adapter's project descriptions, and adds a
 * ForecastStudioReportsNode only when the environment has a reports root. refresh, refreshChildren
 * and willExpand ask the adapter to reload the environment before the children are built, and
 * getListViewData returns a table model over the project entries. getContextMenuActions rebuilds
 * all environment and batch actions on every call, then enables or disables them from the session
 * user's permissions, the unregistered projects and the project versions.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.BatchAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.DeleteEnvAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.EnvPropertyAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.PurgeAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.RenameScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.UnarchiveScreenAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.UnregisterEnvAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Cursor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * The main node that represents the "Environment" node and is what gets expanded.
 * This node apart from other things also hosts actions that are applicable (FS Environment).
 *
 */
public class ForecastStudioNode extends AbstractNode
    implements
        ElementInterface
{

    private static Logger logger = Logger.getLogger(ForecastStudioNode.class);
    /**
     * Supplies every localized string and icon used by this node, looked up by property key.
     */
    protected static WAdminResource bundle = new WAdminResource(ForecastStudioNode.class);

    /* Low level tree structure of root returned from metadata repository. */
    private EnvironmentDescription tree;

    /* Type of root node represented by this node */
    private static String FS_PROJECT_TYPE = "FSProject";

    /* Associations list. */
    private AssociationList assnlist = null;

    /* Objects list. */
    protected Vector m_itemsList;

    /**list to hold all SASMCNode children of this object */
    private ArrayList m_nodeList;

    /**list to hold all project entry node children of this object */
   private ArrayList m_projectList;

    /* Project descriptions of this environment. */
    private ProjectDescription[] projectDesc;

    /* Table model used to pass data to the list view. */
    private ForecastStudioTableModel m_tableModel;
    /**
     * Table model over m_projectList, which is the model that getListViewData returns;
     * m_tableModel wraps m_nodeList instead.
     */
    private EntryNodeTableModel m_projTableModel;

    /* Object for the main console. */
    private MainConsole m_console;

    /* Current editable metadata object. */
    private Root m_editableMdObj;

    /* List of open property tab objects. */
    private List m_propertyTabs;

    /* Variables used to manage the metadata repository data used to perform updates. */
    protected Root m_dpCopy;
    protected MdObjectStore m_objectStore = null;

    /**
     * Refetched from the plugin at the start of most adapter-driven methods, so it reflects the
     * plugin's current adapter rather than only the one seen at construction.
     */
    SMCAdapter adapter;

    /**
     * Filled by getContextMenuActions and read by enableDisableMenuItems to decide the batch
     * actions; projectDesc is the separate copy filled by addProjectNodes.
     */
    private ProjectDescription[] projDesc;
    private List contextMenuActionsList;
    private GeneralDialogAction purgeAction;
    boolean isActionCreated = false;
    GeneralDialogAction renameEnvAction ;
    GeneralDialogAction deleteEnvAction ;
    GeneralDialogAction unregisterEnvAction;
    GeneralDialogAction unarchiveProjectScreenAction;
    GeneralDialogAction batchAccess;
    GeneralDialogAction batchCopy;
    GeneralDialogAction batchMove;
    GeneralDialogAction batchDelete;
    GeneralDialogAction batchUnRegister;
    GeneralDialogAction batchArchive;
    GeneralDialogAction batchUnArchive;
    private GeneralDialogAction batchRegister;
    private GeneralDialogAction batchUpdate;
    GeneralDialogAction envPropertyAction;
    boolean callOnlyOnce = false;
    Component m_parentComponent = null;

    /**
     * Key passed to every adapter lookup for this environment; it is fixed at construction even if
     * the node's displayed name later differs.
     */
    private String envName;

    final static String inXML= "<GetMetadata>" +
 "  <Metadata>" +
 "    <Directory id='A5THYAH9.AS000004'></Directory>" +
 "</Metadata>" +
 "  <NS>SAS</NS>" +
 "  <Flags>8</Flags>" +
"     <Options/>" +
 "  </GetMetadata>";


    /**constructor for this class.*/
    public ForecastStudioNode(NodeInterface node, PluginNavigationInterface plugin, EnvironmentDescription tree) {
        super(plugin);
        // m_plugin is assigned by the super constructor, so this cast must come after
        // super(plugin).
        adapter=(SMCAdapter)((Plugin)m_plugin).getAdapter();
        envName = tree.getName();
        this.tree = tree;
        m_nodeList = new ArrayList();
        m_projectList=new ArrayList();
        m_console = (MainConsole)plugin.getConsole();
        // Registers this node for console events for as long as the console holds the reference.
        m_console.addConsoleListener(this);
        m_propertyTabs = new java.util.Vector();
        setParent(node);
        String name = tree.getName();
	    // Tabular values displayed for parent node.
        _addTableItem(name);
        setName(name);
        isActionCreated = false;

    }

    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Refresh item. Removes all child nodes and reloads them.
     */
    public void refresh() {
               // Drops every child, including the entries of project and reports children, then
               // reloads from the adapter. If that fails, the child list is left empty so the next
               // expansion or list request rebuilds from scratch.
               try
               {
	             	removeAllNodes();
	             	refreshChildren();

                }
                catch (SMCPluginException exp) {
                    logger.debug("Exception encountered", exp);
                    m_nodeList.clear();
                    GenericOptionPane.showErrorDialog(exp.getMessage(),bundle.getString("common.error.title.txt"), exp.getCause());
                }
       }
	/*
 	 * refresh children without removing the existing nodes.
 	 */
    public void refreshData() {
    		try
        	{
        		// Because addNodes only builds children when m_nodeList is empty, this call
        		// rebuilds nothing while children already exist; it only makes the adapter reload
        		// the environment contents.
        		refreshChildren();
    		}
    		catch(SMCPluginException e)
    		{
		    // An empty child list makes the next addNodes call rebuild the project and reports
		    // nodes.
		    m_nodeList.clear();
            e.printStackTrace();
    		}
    }

    /**
     * removes all nodes under this node.*/
    public void removeAllNodes()
    {
	     // Each project or reports child is asked to remove its own nodes, but only when it has
	     // children, before this node's list is cleared. This method does not touch m_projectList,
	     // which the project node received through setNodeList.
	     Iterator i = m_nodeList.iterator();
	     while (i.hasNext())
	     {
	        Object obj = i.next();
	        if (obj instanceof ForecastStudioProjectNode)
	        {
	            if(((ForecastStudioProjectNode)obj).getChildCount() > 0)
	              ((ForecastStudioProjectNode)obj).removeAllNodes();

	        }
	        if (obj instanceof ForecastStudioReportsNode)
	        {
	            if(((ForecastStudioReportsNode)obj).getChildCount() > 0)
	              ((ForecastStudioReportsNode)obj).removeAllNodes();

	        }
	     }
	     m_nodeList.clear();
    }

    /**
     * Gets node data in list views, including column header information.
     * @return Node data for main console.
     */

    public TableModelInterface getListViewData()
    {

      // Builds children if needed, then lazily creates both table models once; later calls return
      // the same project model, which reflects whatever m_projectList holds at that time.
      try
      {
	    System.out.println("ForecastStudioNode.getListViewData()");

	    addNodes();
	    if(m_tableModel==null)
	   	 m_tableModel= new ForecastStudioTableModel(this, m_nodeList);
	    if(m_projTableModel==null)
	   {
	   	 m_projTableModel= new EntryNodeTableModel(this, m_projectList);
	   	 // The project entry view is shown with five columns.
	   	 m_projTableModel.setColumnCount(5);
	   	}
	    return m_projTableModel;
	   }
          catch (SMCPluginException exp) {
                    // Resets the cursor, because addNodes only restores it on its success path.
                    // Nulling both models forces them to be recreated on the next call, and
                    // selecting the parent path moves the user off this failed node. Returning
                    // null tells the console there is no list data.
                    m_nodeList.clear();
                    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		    m_tableModel = null;
	    		    m_projTableModel = null;
	                if(adapter.getSwingTree() != null)
	                {
	 	                JTree swingTree = (JTree) adapter.getSwingTree();
	                  swingTree.setSelectionPath(this.getTreePath().getParentPath());
	                }
	            return null;
          }

	}

	/*
 	 * adds Entry Nodes.
*/
 private void addNodes()  throws  SMCPluginException
	{
		System.out.println("ForecastStudioNode.addNodes()");
	   TreeNode node = this;
       // Guard that makes child creation happen at most once until removeAllNodes or a failure
       // empties m_nodeList. The environment description is fetched fresh each time children are
       // built, so the reports node follows the adapter's current state.
       if (m_nodeList.isEmpty())
       {
         EnvironmentDescription ed = adapter.getEnvironmentDescription(envName);
         Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			 ForecastStudioProjectNode fsProjNode = new ForecastStudioProjectNode(m_plugin, null, this);
				m_nodeList.add(fsProjNode);
		    // Project entries are filled before the list is handed to the project node, so the
		    // node receives a populated list. The list object is shared, not rebuilt, so later
		    // additions to m_projectList are seen by the node too.
		    addProjectNodes(fsProjNode); // iterate and add project nodes/entry nodes
			fsProjNode.setNodeList(m_projectList);
			// The reports child is optional: an environment with no reports root gets only the
			// project child, so getChildCount returns 1 instead of 2.
			if(ed.getReportsRoot() != null)
			{
				ForecastStudioReportsNode fsReportNode = new ForecastStudioReportsNode(m_plugin, null, this);
				m_nodeList.add(fsReportNode);
			}
  			 Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }

   }



     void addProjectNodes(ForecastStudioProjectNode fsProjNode) throws SMCPluginException
    {

     // Entries are loaded only while the list is empty. When the adapter returns null, nothing is
     // added and the next call queries again.
     if(m_projectList.isEmpty())
      {
    		    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		     adapter=(SMCAdapter)((Plugin)m_plugin).getAdapter();
                projectDesc = adapter.getProjectDescriptions(envName);
                if( projectDesc != null)
                {
            // Sorts the descriptions in place by name, ignoring case; for example, "beta", "Alpha"
            // and "gamma" end up as Alpha, beta, gamma.
            Arrays.sort(projectDesc, new Comparator<ProjectDescription>() {
				@Override
				public int compare(
						ProjectDescription o1,
						ProjectDescription o2) {
					return ( o1.getName().compareToIgnoreCase(o2.getName() ));
				}
            });
			for (int i = 0; i < projectDesc.length; i++)
			{

			      ProjectDescription description = projectDesc[i];

				// The creation date uses the default locale's short date style, while the update
				// date is taken preformatted from the description.
				DateFormat dateFormat=DateFormat.getDateInstance(DateFormat.SHORT);
				String createdOn=dateFormat.format(description.getMetaDataCreated());
				// Each entry row is built with fsProjNode as its parent, so entries belong to the
				// project child rather than to this node.
				EntryNode node=new EntryNode(m_plugin,description.getName(), description.getContentPath(),
								createdOn, description.getMetaDataUpdatedAsString(), description.getCreatedByUser(),
								description.getEnvironment().getName(), description.getUpdatedByUser(),
								description.isPublicAccessEnabled(), description.getOwningUser(), description.getVersion(), fsProjNode );
				m_projectList.add(node);
     		}
			  	}
				   Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
}


    /**
     * Hierarchical tree node refresh method called when the tree is refreshed.
     */
    public void refreshChildren() throws SMCPluginException {
   		// The wait cursor is restored in finally, so it is reset even when the reload or addNodes
   		// throws; the exception still reaches the caller.
   		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        adapter=(SMCAdapter)((Plugin)m_plugin).getAdapter();
        // Reloads the adapter's view of this environment first, so that addNodes and
        // addProjectNodes read fresh descriptions.
        adapter.refreshAllEnvironmentContents(envName);
    	addNodes();
        } finally {
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Gets the highlight icon.
     * @return Highlight icon.
     */
    public Icon getIcon(int size)
    {
        ImageIcon icon = null;
        // Both branches load the same 16-pixel image, so every requested size gets that icon.
        if(size == 16)
            icon = bundle.getImageIcon("Common.EnvironmentIcon.16.image");
        else
             icon = bundle.getImageIcon("Common.EnvironmentIcon.16.image");
        return icon;
    }
    /**
     * Provides node with specific toolbar that is added dynamically.
     * @return Vector of toolbar items.
     */
    public List getToolBarActions()
    {
        // This node adds no toolbar actions; it returns an empty, modifiable list.
        List toolBarActionsList = new Vector(1);
        return toolBarActionsList;
    }

    /**
     * Provides node with specific status line that is added dynamically
     * to the status line.
     * @return Status line text.
     */
    public String getStatusLineText()
    {
        // Null means this node contributes no status line text.
        return null;
    }

    /**
     * Gets context menu actions for this node.
     * @return List of actions for the context menu.
     */
    public List getContextMenuActions() {

            // Get context sensitive actions for list node.
              		   adapter=(SMCAdapter)((Plugin)m_plugin).getAdapter();
                // Every call rebuilds the whole action list, so each menu reflects the current
                // project descriptions, environment list and permissions. An existing environment
                // is validated first, so a validation failure lands in the catch blocks and yields
                // an empty menu.
                try
                {
                    // try validating
                    if (adapter.checkIfEnvExists(envName))
                    {
                         adapter.validateEnvironment(envName);
                    }
                	   String[] unregisteredProjects = null;

                        // Stored in the projDesc field because enableDisableMenuItems reads it to
                        // decide the batch actions.
                        projDesc = adapter.getProjectDescriptions(envName);
                        unregisteredProjects = adapter.getUnregisteredProjects(
                                envName);

                        // One Hashtable and one ScreenProperties are reused for every action. Each
                        // action is created right after its title and icon are put and
                        // setScreenProperties is called. Keys are never removed, so values such as
                        // action_type and menuTitleKey stay in the table for every later action
                        // unless overwritten.
                        Hashtable uiValues = new Hashtable();
        		 		ScreenProperties uiProp = new ScreenProperties();
        		 		uiValues.put(ScreenProperties.nodeName, this.getName());
        		 		// The environment name is taken from the node's display name, the same
        		 		// value used for nodeName.
        		 		uiValues.put(ScreenProperties.environment_name, this.getName());
        			    uiValues.put(ScreenProperties.environmentList, ((Plugin)m_plugin).getEnvList());
                        uiValues.put(ScreenProperties.parentcomponent_key,Workspace.getWorkspace());
		 				uiValues.put(ScreenProperties.iconKey, this.getIcon(16));

                 contextMenuActionsList = new Vector();
		   		   	 // Null entries are placed between groups of actions in the menu list.
		   		   	 contextMenuActionsList.add(null);
					uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.PurgeIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioNode.purge.txt"));
					uiProp.setScreenProperties(uiValues);
					purgeAction = new PurgeAction(adapter, uiProp);
          		    contextMenuActionsList.add(purgeAction);

		   		   	 contextMenuActionsList.add(null);
					uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.RenameIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.RenameTitle.txt"));
		 			// The environment action type set here stays in the table for the delete,
		 			// unregister and unarchive actions that follow.
		 			uiValues.put(ScreenProperties.action_type, bundle.getString("common.env.actionType.txt"));
					uiProp.setScreenProperties(uiValues);
					renameEnvAction = new RenameScreenAction(adapter, uiProp);
          		    contextMenuActionsList.add(renameEnvAction);

					uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.DeleteIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioNode.delete.txt"));
					uiProp.setScreenProperties(uiValues);
					deleteEnvAction = new DeleteEnvAction(adapter, uiProp);
          		    contextMenuActionsList.add(deleteEnvAction );

					uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UnregisterIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioNode.unregister.txt"));
					uiProp.setScreenProperties(uiValues);
					unregisterEnvAction = new UnregisterEnvAction(adapter, uiProp);
          		    contextMenuActionsList.add( unregisterEnvAction);

                    contextMenuActionsList.add(null);
					uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UnarchiveIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.UnarchiveTitle.txt"));
					uiProp.setScreenProperties(uiValues);
					unarchiveProjectScreenAction = new UnarchiveScreenAction(adapter, uiProp);
          		    contextMenuActionsList.add( unarchiveProjectScreenAction);

                    contextMenuActionsList.add(null);
           		      List actionList=new Vector();

			    String baseTitle = bundle.getString("ForecastStudioNode.batch.title.txt");
			    // This concatenated title is overwritten before it is used; the update action's
			    // title comes from its own bundle key instead.
			    String title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.update.txt");

					uiValues.put(ScreenProperties.action_type, bundle.getString("common.env.actionType.txt"));
	 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UpdateIcon.16.image"));
					uiValues.put(ScreenProperties.titleKey, bundle.getString("EntryNode.UpdateProjVerTitle.txt"));
					uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.update.txt"));
					uiProp.setScreenProperties(uiValues);
					// Each BatchAction receives a different integer argument alongside the shared
					// adapter and screen properties.
					this.batchUpdate = new BatchAction(adapter, uiProp, 8);
                    actionList.add(this.batchUpdate);

			    // Unlike the other batch titles, the access title is the plain bundle string
			    // without the batch base title in front.
			    title = bundle.getString("ForecastStudioNode.batch.access.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
				uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.access.txt"));
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.AccessSetting.16.image"));
				uiProp.setScreenProperties(uiValues);
				this.batchAccess = new BatchAction(adapter, uiProp, 9);
                actionList.add(this.batchAccess);

                actionList.add(null);
			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.copy.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
	            uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.CopyIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.copy.txt"));
				 uiProp.setScreenProperties(uiValues);
				this.batchCopy = new BatchAction(adapter, uiProp, 1);
                actionList.add(this.batchCopy);

			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.move.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
	 			
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.MoveIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.move.txt"));
				uiProp.setScreenProperties(uiValues);
				this.batchMove = new BatchAction(adapter, uiProp, 2);
                actionList.add(this.batchMove);
                // Move is disabled when the plugin knows at most one environment, since there is
                // no other target. enableDisableMenuItems applies the same test again.
                if(((Plugin)m_plugin).getEnvList().size() <= 1)
                    this.batchMove.setEnabled(false);
                else
                    this.batchMove.setEnabled(true);

			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.delete.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.DeleteIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.delete.txt"));
			    uiProp.setScreenProperties(uiValues);
				this.batchDelete = new BatchAction(adapter, uiProp, 5);
                actionList.add(this.batchDelete);

                actionList.add(null);
			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.register.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.RegisterIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.register.txt"));
			    	uiProp.setScreenProperties(uiValues);
				this.batchRegister = new BatchAction(adapter, uiProp, 6);
                actionList.add(this.batchRegister);

			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.unregister.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UnregisterIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.unregister.txt"));
				uiProp.setScreenProperties(uiValues);
				this.batchUnRegister = new BatchAction(adapter, uiProp, 7);
                actionList.add(this.batchUnRegister);

			    title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.archive.txt");
	 			uiValues.put(ScreenProperties.titleKey, title);
 				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.ArchiveIcon.16.image"));
	         uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.archive.txt"));
			    uiProp.setScreenProperties(uiValues);
				this.batchArchive = new BatchAction(adapter, uiProp, 3);
                actionList.add(this.batchArchive);

				 title = baseTitle + " " + bundle.getString("ForecastStudioNode.batch.unarchive.txt");
                    uiValues.put(ScreenProperties.titleKey, title);
	 			uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.UnarchiveIcon.16.image"));
	            uiValues.put(ScreenProperties.menuTitleKey, bundle.getString("ForecastStudioNode.batch.unarchive.txt"));
			    uiProp.setScreenProperties(uiValues);
				this.batchUnArchive = new BatchAction(adapter, uiProp, 4);
                actionList.add(this.batchUnArchive);
                // The nine batch actions are grouped under one submenu that uses the environment
                // icon.
                SubmenuAction batchMenu = new  SubmenuAction(bundle.getString("ForecastStudioNode.batchOperations.txt"), this.getIcon(16), actionList);
                contextMenuActionsList.add(batchMenu);

                contextMenuActionsList.add(null);
                // nodeName is put again so the properties action carries this node's name
                // alongside the title and icon set just before.
                uiValues.put(ScreenProperties.titleKey, bundle.getString("ForecastStudioNode.properties.title.txt"));
				uiValues.put(ScreenProperties.iconKey, bundle.getImageIcon("Common.PropertiesIcon.16.image"));
				uiValues.put(ScreenProperties.nodeName, this.getName());
				uiValues.put(ScreenProperties.action_type, bundle.getString("common.env.actionType.txt"));
				uiProp.setScreenProperties(uiValues);

				this.envPropertyAction = new EnvPropertyAction(adapter, uiProp);
          		contextMenuActionsList.add(envPropertyAction);
    			// Must run after every action field above is assigned, since it calls setEnabled
    			// on each; its settings override the enabled states chosen while building.
    			enableDisableMenuItems();

                }
                catch (ForecastingSessionException e) {
                    logger.debug("Exception encountered", e);
                    // The generic error dialog is shown only when PluginErrorHandler reports that
                    // it did not handle the exception itself.
                    if(!(PluginErrorHandler.handleException(e)))
                    		JOptionPane.showMessageDialog(null,  bundle.getString("ForecastStudioNode.setenv.error.txt"), bundle.getString("EntryNode.errorMessage.txt"), JOptionPane.ERROR_MESSAGE);
                    // Replacing the partly built list means a failure never returns a
                    // half-populated menu, and moving the selection to the parent path leaves the
                    // failed node.
                    contextMenuActionsList = new Vector();
                    if(adapter.getSwingTree() != null)
                    {
	                    JTree swingTree = (JTree) adapter.getSwingTree();
	                    swingTree.setSelectionPath(this.getTreePath().getParentPath());
                     }
                }
                catch (SMCPluginException exp)
                {
                    // Plugin failures show the exception's message and cause, unlike session
                    // failures, which go through PluginErrorHandler first.
                    logger.debug("Exception encountered", exp);
                    GenericOptionPane.showErrorDialog(exp.getMessage(),bundle.getString("common.error.title.txt"), exp.getCause());
                    contextMenuActionsList = new Vector();
                    if(adapter.getSwingTree() != null)
                    {
	                    JTree swingTree = (JTree) adapter.getSwingTree();
	                    swingTree.setSelectionPath(this.getTreePath().getParentPath());
                     }
                }
        // If an exception was caught, contextMenuActionsList was replaced by an empty list, so no
        // actions are offered.
        return contextMenuActionsList;

    }

   private void enableDisableMenuItems() throws SMCPluginException {
       // Permissions come from the session user's actions map. booleanValue is called on each
       // lookup directly, so each UserAction key read below has to be present in the map.
       UserContext userContext = adapter.getSession().getUserDescription();

       boolean manageEnv = userContext.actions.get(UserAction.MANAGE_ENVIRONMENTS).booleanValue();
       boolean manageProject = userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue();
       boolean manageProjectAccess = userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS).booleanValue();
       // Rename, delete and unregister of the environment depend only on the manage-environments
       // permission.
       this.renameEnvAction.setEnabled(manageEnv);
       this.deleteEnvAction.setEnabled(manageEnv);
       this.unregisterEnvAction.setEnabled(manageEnv);
 	 	String[] unregisteredProjects = null;
	 	 unregisteredProjects = adapter.getUnregisteredProjects(envName);
         // Purge and batch register are offered only when the adapter reports at least one
         // unregistered project. With zero, both are disabled even for a user with every
         // permission.
         if((unregisteredProjects == null) || (unregisteredProjects.length == 0))
        {
           this.purgeAction.setEnabled(false);
            this.batchRegister.setEnabled(false);
        }
        else
        {
         this.purgeAction.setEnabled(manageEnv);
         this.batchRegister.setEnabled(manageProject);
        }
     	   boolean viewEnv = userContext.actions.get(UserAction.VIEW_ENVIRONMENT_DETAILS).booleanValue();
        this.envPropertyAction.setEnabled(viewEnv);
    	    // Unarchive actions depend only on the manage-projects permission and stay available
    	    // with no registered projects, since they work on archived content.
    	    this.unarchiveProjectScreenAction.setEnabled(manageProject);

        //update, access,copy, move, delete, unregister, archive, unarchive,
        this.batchUnArchive.setEnabled(manageProject);

        // With no project descriptions, every batch action that works on existing projects is
        // disabled, whatever the permissions.
        if((projDesc == null) || (projDesc.length == 0))
        {
            this.batchUpdate.setEnabled(false);
            this.batchAccess.setEnabled(false);
            this.batchCopy.setEnabled(false);
            this.batchMove.setEnabled(false);
            this.batchDelete.setEnabled(false);
            this.batchUnRegister.setEnabled(false);
            this.batchArchive.setEnabled(false);
        }
        else
        {
            this.batchUpdate.setEnabled(manageProject);
            // Batch access uses the separate manage-project-access permission; the other batch
            // actions use manage-projects.
            this.batchAccess.setEnabled(manageProjectAccess);
            this.batchCopy.setEnabled(manageProject);
            if(((Plugin)m_plugin).getEnvList().size() <= 1)
                this.batchMove.setEnabled(false);
            else
                this.batchMove.setEnabled(manageProject);
            this.batchDelete.setEnabled(manageProject);
            this.batchUnRegister.setEnabled(manageProject);
            this.batchArchive.setEnabled(manageProject);
        }

        // This final check overrides the earlier batchUpdate setting: it stays enabled only when
        // at least one project is not on the current release and the user may manage projects. For
        // example, three projects with one on an older version give needUpdate true, so
        // batchUpdate is enabled exactly when manageProject is true.
        if(projDesc != null) {
	        boolean needUpdate = false;
	        for(int i=0;i<projDesc.length;i++) {
	             if(!Version.isCurrentRelease(projDesc[i].getVersion())) {
	                   needUpdate = true;
	            }
	        }
	        if(needUpdate) {
	              this.batchUpdate.setEnabled(manageProject);
	        } else this.batchUpdate.setEnabled(false);
        }else this.batchUpdate.setEnabled(false);

   	}

    /**
     * Gets the list of children.
     * @return List of children.
     */
    public List getNodeList()
    {
        // Returns the live child list itself, so callers see later additions and clears.
        return m_nodeList;
    }

     /**
     * Gets an enumeration of the children of this node.
     * @return Enumeration of children.
     */

    public Enumeration children() {

        // The enumeration is built from the live list; changing the list while it is being
        // enumerated is not supported by the underlying iterator.
        return Collections.enumeration(m_nodeList);
    }

    public int getChildCount() {
         // The count is 0 before children are built, 1 with only the project child, or 2 when a
         // reports child was added.
         return m_nodeList.size();
    }

    public TreeNode getChildAt(int index) {
        TreeNode node;
        // An index outside the list throws from the ArrayList; entries that are not TreeNodes give
        // null instead of failing the cast.
        Object obj = getNodeList().get(index);
        if (obj instanceof TreeNode)
        {
            node = (TreeNode) obj;
        }
        else
        {
            node = null;
        }
        return node;
    }


    /**
     * Adds a table item to the list of items for this node.
     * @param name Name of the table item in the list.
     */
    private void _addTableItem(String name) {
        // The items vector is created on first use; the constructor adds exactly one item, which
        // holds this node's name.
        if (m_itemsList == null) {
            m_itemsList = new java.util.Vector();
        }
        TableItem tableItem = new TableItem(this, name);
        m_itemsList.add(tableItem);
    }

    /* return table itme */
    TableItem getTableItem()
    {
		TableItem item = null;
        if (m_itemsList != null)
        {
            // Returns the first item, which is the one added by the constructor; null is returned
            // only when no item was ever added.
            item = (TableItem) m_itemsList.get(0);
        }
        return item;
    }




	/**
	 * get description of environment
	 */
    public String getDescription()
    {
		// The empty default is always overwritten by the environment description's value,
		// including a null one.
		String desc ="";
		desc = tree.getDescription();
		return desc;
	}

	public String getHostName()
	{
		String hostName ="";
		hostName = tree.getHostName();
		return hostName;
	}


	public String getContentPath()
	{
		String contentPath ="";
		contentPath= tree.getContentPath();
		return contentPath;
	}

	/*get created date */

	public String getCreated()
	{
		String createdOn = "";
        // Formats the environment's creation date with the default locale's short date style, like
        // the project entries' creation dates.
        DateFormat dateFormat=DateFormat.getDateInstance(DateFormat.SHORT);
		createdOn = dateFormat.format(tree.getMetaDataCreated());
	 	return createdOn;
	}


    public String getName() {
        // The name comes from the table item created at construction, so it does not follow later
        // changes to the environment description.
        return this.getTableItem().getName();
    }

    public Boolean displaysSASMCProperties() {
        // False tells the console not to show its standard properties for this node.
        return Boolean.FALSE;
    }

    public void delete() {

     }


    public NodeInterface getNode() {
        return null;
    }

    public void persist() {}

    public void willExpand(javax.swing.event.TreeExpansionEvent event) throws javax.swing.tree.ExpandVetoException {
        // Every expansion reloads the environment from the adapter, so the children stay current.
        // No veto is ever thrown: on failure the children are cleared, the selection moves to the
        // parent, and expansion goes ahead with an empty list.
        JTree mySwingTree = (JTree)event.getSource();
          try
        	{
        		refreshChildren();
    		    }
    		    catch(SMCPluginException exp)
    		{
    		    		// The error is only logged at debug level here; unlike refresh, no dialog
    		    		// is shown while the tree expands.
    		    		logger.debug("Exception encountered", exp);
    		    		m_nodeList.clear();
	                if(adapter.getSwingTree() != null)
	                {
	 	                JTree swingTree = (JTree) adapter.getSwingTree();
	                  swingTree.setSelectionPath(this.getTreePath().getParentPath());
	                }
     	    	   }

    	}

}

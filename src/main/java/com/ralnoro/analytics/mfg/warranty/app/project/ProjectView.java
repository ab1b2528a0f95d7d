package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.OpenLastProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ProjectNodeSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshProjectViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RenameProjectNodeCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.CacheEntryRemovedEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICacheEntryRemovedListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.SWATreeContentProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class ProjectView
  extends BaseView implements ITaskProvider, IPreferencesProvider, ICacheEntryRemovedListener
{

  // The ID of this view.
  public static final String ID = "WrtyAnl.ProjectView";
  
  private static final Logger LOG = Logger.getLogger(ProjectView.class);

  private TreeViewer _treeViewer;
  private ProjectProxy _project;
  private ProjectDescriptor _projDesc;
  private TreeState _treeState = new TreeState();
  /**
   * The node handled by the last selection command, compared in onSelectionChanged to skip
   * repeats. markNodeDirty clears it when the node goes dirty.
   */
  private ProjectNodeDescriptor _lastSelNode;
  private MenuManager _popupMenuMgr;
  /**
   * Set on the first activation of the project perspective, so the last project is reopened only
   * once.
   */
  private boolean _prefsLoaded = false;
  /**
   * These flags describe the current selection. Clients set them through the setters below before
   * updateActionStates reads them.
   */
  private boolean _nodeSaveableAsDataFilter = false;
  private boolean _nodeSaveableAsReport = false;
  private boolean _nodeProjectDataSelection = false;
  private boolean _nodeCopyable = false;
  private boolean _newAnalysisAllowed = false;
  private boolean _isAccessible = false;
  private boolean _isAlertNode = false;
  private DataFilterType _selNodeFilterType;
  /**
   * True while this view removes cache entries or runs the selection command, so cacheEntryRemoved
   * ignores the notifications that result.
   */
  private boolean _ignoreCacheEntryRemoved = false;
  
  /**
   * This class is used by setProjectTree to save and restore information
   * about which nodes are selected and expanded.
   */
  private class TreeState
  {
    private List _expandedNodes = new ArrayList();
    private List _selectedNodes = new ArrayList();
    
    public TreeState()
    {
    }
    
    public void save()
    {
      _selectedNodes = getSelectedNodes();
      _expandedNodes = Arrays.asList(_treeViewer.getVisibleExpandedElements());
    }
    
    public void restore()
    {
      if(! _expandedNodes.isEmpty())
        _treeViewer.setExpandedElements(_expandedNodes.toArray());
      if(! _selectedNodes.isEmpty())
        _treeViewer.setSelection(new StructuredSelection(_selectedNodes), true);
      //select the first node in the tree if the selection is empty after the restore
      if(_treeViewer.getSelection().isEmpty())
        setSelectedNode(getFirstNode()); //will be null if tree is empty
    }
  }
  
  private class ProjectTreeContentProvider
    extends SWATreeContentProvider
  {
    /**
     * Linear scan of the whole tree list that returns the first node whose id equals id. It
     * returns null when no tree is set or nothing matches. id must not be null, since equals is
     * called on it.
     */
    public ProjectNodeDescriptor findNode(ID id)
    {
      ProjectNodeDescriptor rval = null;

      if(_tree != null)
      {
        Iterator iter = _tree.asList().iterator();
        while(iter.hasNext())
        {
          ProjectNodeDescriptor node = (ProjectNodeDescriptor)iter.next();
          if(id.equals(node.getNodeId()))
          {
            rval = node;
            break;
          }
        }
      }
      return rval;
    }
  }

  private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter()
  {
    public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective)
    {
      if("WrtyAnl.ProjectPerspective".equals(perspective.getId()))
      {
        // The preferences are saved first, from the descriptor that is still set, and then the
        // cached nodes are dropped.
        savePreferences();
        removeAllNodesFromCache();
      }
    }

    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
    {
      if("WrtyAnl.ProjectPerspective".equals(perspective.getId()))
      {
      	// load preferences the first time the perspective is activated
      	if(! _prefsLoaded)
      	{
      	  _prefsLoaded = true;
      	  loadPreferences();
      	}
      	
      	// Refresh the view in the perspective that was just activated
      	if(_treeViewer != null)
      	{
          //We need to find out if the node that was highlighted is still in the cache.  If it
          //  is not in the cache, then we need to force a refresh instead of using cached content.
      	  AppUtil.activateView(ProjectView.ID);
      	
          // If the selected node is no longer cached, it and its subtree are marked dirty and the
          // tree is reloaded from the server instead of reusing cached content.
          ID nodeId = getSelectedNodeId();
          if((nodeId != null) && (!ApplicationCacheFactory.getInstance().getCache().containsKey(nodeId)))
          {
            markNodeDirty(nodeId);
            refresh();
          }
      	}
      }
    }
  };

  /**
   * @see org.eclipse.ui.IWorkbenchPart#dispose()
   */
  public void dispose()
  {
    //cleanup
    ApplicationCacheFactory.getInstance().getCache().removeCacheEntryRemovedListener(this);
    // Both listeners are registered in createPartControl. Removing them keeps the cache and the
    // workbench window from calling into a disposed view.
    getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
    super.dispose();
  }

  public void setProject(ProjectProxy project, ProjectDescriptor desc, boolean isNewProject)
  {
    _project = project;
    setProjectDescriptor(desc);
    //after a new project is selected we must clear the cache of any previously loaded nodes
    removeAllNodesFromCache();
    // The cache was cleared above while the viewer still held the old project's tree, because
    // removeAllNodesFromCache reads the node ids from the current input. The refresh command then
    // loads the new tree. Nothing is loaded unless both the proxy and the descriptor are set.
    if(isProjectOpen())
    {
      RefreshProjectViewCommand cmd = new RefreshProjectViewCommand(this, isNewProject);
      cmd.run();
    }
  }

  public void setProjectDescriptor(ProjectDescriptor desc)
  {
    _projDesc = desc;
    updatePartName();
  }

  public ProjectProxy getProject()
  {
    return _project;
  }

  public ProjectDescriptor getProjectDescriptor()
  {
    return _projDesc;
  }

  public void refresh()
  {
    // Does nothing when no project is open; isNewProject is always false here.
    if(isProjectOpen())
    {
      RefreshProjectViewCommand cmd = new RefreshProjectViewCommand(this, false);
      cmd.run();
    }
  }
  
  /**
   * Mark the project view to refresh (from the server) the project tree the
   * next time the tree is set in the UI.  This is implemented by removing the
   * specified node and its children from the application cache.  Caution must
   * be taken when calling this so not to infinitely loop through a series of
   * cache listener notifications. This is accomplished by setting the
   * _ignoreCacheEntryRemoved flag while removing the nodes.
   * 
   * @param nodeId identifies the project node for the node to mark dirty.
   */
  public void markNodeDirty(ID nodeId)
  {
    //find all the children of this node, if it is a data node
    List childNodes = getChildNodes(nodeId);
    // Holds the node itself plus every entry of its subtree listing, so the capacity is the child
    // count plus one. If the node is not in the tree, getChildNodes gives an empty list and only
    // nodeId itself is removed.
    List dirtyNodeIds = new ArrayList(childNodes.size() + 1);
    dirtyNodeIds.add(nodeId);
    Iterator iter = childNodes.iterator();
    while(iter.hasNext())
    {
      ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)iter.next();
      dirtyNodeIds.add(nodeDesc.getNodeId());
    }

    //A single temporary flag is used.  If multiple nodes are removed from the 
    //cache it is still only necessary to ignore updates.  This assumes that
    //the cache removes all entries at once, so no updates will occur for an
    //item removed from the cache while the flag is true, which is reset after
    //all items are removed.
    _ignoreCacheEntryRemoved = true;  
    
    // cacheEntryRemoved calls markNodeDirty, so without the flag set above each entry removed here
    // would re-enter this method for the same nodes. The flag is cleared right after, so removals
    // made elsewhere are handled again.
    ApplicationCacheFactory.getInstance().getCache().removeAll(dirtyNodeIds);
    _ignoreCacheEntryRemoved = false;
    
    // Forgetting the last selected node makes the next onSelectionChanged treat the current
    // selection as new. The selection command then runs again for the dirty node instead of being
    // skipped as unchanged.
    if(_lastSelNode != null)
      if(dirtyNodeIds.contains(_lastSelNode.getNodeId()))
        _lastSelNode = null;
  }

  public boolean isProjectOpen()
  {
    return ((_project != null) && (_projDesc != null));
  }

  public boolean isProject(ID projectId)
  {
    // Gives false when no project is open, whatever projectId is.
    boolean rval = false;
    if(isProjectOpen())
      rval = _projDesc.getId().equals(projectId);
    return rval;
  }

  public void closeProject()
  {
    _project = null;
    _projDesc = null;
    //after a project is closed we must clear the cache of any previously loaded nodes
    removeAllNodesFromCache();
    // The cache is cleared before the input is set to null, because the node ids to remove are
    // taken from the current input.
    setProjectTree(null);
    updatePartName();
    _treeViewer.setSelection(StructuredSelection.EMPTY, true);
    AppUtil.activateView(ProjectView.ID);
  }

  public void setProjectTree(Tree tree)
  {
    // Nothing is done once the tree widget is disposed, for example after the view has been
    // closed.
    if(_treeViewer.getTree().isDisposed())
      return;
    
    synchronized(this)
    {
      // The state must be captured before setInput replaces the elements, and restored only after
      // refresh has built items for the new tree.
      _treeState.save();
      _treeViewer.setInput(tree);
      ((ProjectNodeLabelProvider)_treeViewer.getLabelProvider()).setProjectTree(tree);
      _treeViewer.refresh();
      updateActionStates();
      // Restore matches saved nodes by element equality, so nodes missing from the new tree are
      // dropped silently. If nothing stays selected, the first node is chosen.
      _treeState.restore();
      // Called explicitly because restoring an unchanged selection fires no selection event.
      // onSelectionChanged decides for itself whether anything changed.
      onSelectionChanged();
    }
  }

  public Tree getProjectTree()
  {
    return (Tree)_treeViewer.getInput();
  }

  public ProjectNodeDescriptor getFirstNode()
  {
    ProjectNodeDescriptor rval = null;
    
    // Gives null when the tree has no items.
    if (_treeViewer.getTree().getItemCount() > 0)
      rval = (ProjectNodeDescriptor)_treeViewer.getTree().getItem(0).getData();
    
    return rval;
  }
  
  public ProjectNodeDescriptor getSelectedNode()
  {
    // The first element of a possibly multiple selection, or null when nothing is selected.
    return (ProjectNodeDescriptor)((IStructuredSelection)_treeViewer.getSelection()).getFirstElement();
  }

  public ProjectNodeDescriptor getParentOfSelectedNode()
  {
    ProjectNodeDescriptor selectedNode = getSelectedNode();
    
    if (selectedNode != null)
    {
      ID parentId = selectedNode.getParentId();

      if (parentId != null)
      {
        // Only the top-level widget items are searched, so a parent is found only when it is shown
        // at the top level; a deeper parent gives null.
        TreeItem[] items = _treeViewer.getTree().getItems();
    
        //Iterate through the tree items searching for the one
        //  that is the parent of the selected node
        for (int i = 0; i < items.length; i++)
        {
          ProjectNodeDescriptor node = (ProjectNodeDescriptor)items[i].getData();
          if(parentId.equals(node.getNodeId()))
          {
            return node;
          }
        }
      }
    }
    return null;
  }
  
  public ProjectNodeDescriptor getDirectParentOfSelectedNode()
  {
    TreeItem []items =  _treeViewer.getTree().getSelection();
    
    if (items != null && items.length > 0)  
    {
       // Follows the first selected widget item's parent item rather than the node's parent id.
       TreeItem  parentItem  =  items[0].getParentItem();
       if (parentItem == null)
         return null;
       return (ProjectNodeDescriptor)parentItem.getData();
    }
    else
    {
      return null;
    }
  } 

  public ID getSelectedNodeId()
  {
    ID rval = null;
    ProjectNodeDescriptor selNode = getSelectedNode();
    if(selNode != null)
      rval = selNode.getNodeId();
    return rval;
  }

  public List getSelectedNodes()
  {
    return ((IStructuredSelection)_treeViewer.getSelection()).toList();
  }

  public List getDataNodes()
  {
    List nodes = new ArrayList();
    // Only the top-level widget items are checked, so data nodes nested deeper are not counted.
    TreeItem[] items = _treeViewer.getTree().getItems();
    for(int i = 0; i < items.length; i++)
    {
      ProjectNodeDescriptor node = (ProjectNodeDescriptor)items[i].getData();
      if(node.getNodeType().equals(ProjectNodeType.DATA_NODE))
        nodes.add(node);
    }
    return nodes;
  }

  public List getChildNodes(ID parentNodeId)
  {
    // Returned as is when the parent is not found. Collections.EMPTY_LIST is immutable, so callers
    // must not add to it.
    List childNodes = Collections.EMPTY_LIST;
    ProjectTreeContentProvider provider = (ProjectTreeContentProvider)_treeViewer.getContentProvider();
    Tree projectTree = (Tree)_treeViewer.getInput();

    ProjectNodeDescriptor parentNode = provider.findNode(parentNodeId);
    if (parentNode != null)
    {
      // The listing covers the whole subtree, not just the direct children.
      Tree subtree = projectTree.subTree(parentNode);
      childNodes = subtree.depthFirstListing();
    }

    return childNodes;
  }

  /*
   * Build the list of analysis nodes in the subtree of a data node.
   *
   * If dataNodeId is null, return all analysis nodes in the project.
   */
  public List getDataNodeChildAnalysisNodes(ID dataNodeId)
  {
    List nodes = new ArrayList();

    ProjectTreeContentProvider provider = (ProjectTreeContentProvider)_treeViewer.getContentProvider();
    Tree projectTree = (Tree)_treeViewer.getInput();

    List depthFirstListing = null;
    
    if (dataNodeId != null)
    {
      ProjectNodeDescriptor dataNode = provider.findNode(dataNodeId);
  
      //Get the subtree for the node 
      Tree subtree = projectTree.subTree(dataNode);
      
      //Get a list of project node descriptors
      depthFirstListing = subtree.depthFirstListing();
    }
    else
    {
    	depthFirstListing = projectTree.depthFirstListing();
    }
    
    Iterator iter = depthFirstListing.iterator();
    while(iter.hasNext())
    {
      ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)iter.next();
      // Every depth is included, so analyses nested under child data nodes count too.
      if(ProjectNodeType.ANALYSIS_NODE.equals(nodeDesc.getNodeType()))
      {
        nodes.add(nodeDesc);
      }
    }
    return nodes;
  }
  
  /**
   * Returns the root data node for the given node.  For example, if the given node
   * is an analysis node that hangs off of data node A, it will return data node A.
   * If the given node is a top-level data node then it is returned.
   * 
   * @param nodeId identifies the project node
   * 
   * @return the root data node for the node, null if the node was not found in the tree.
   */
  public ProjectNodeDescriptor getRootDataNode(ID nodeId)
  {
    //find the desired node in the project tree
    ProjectTreeContentProvider provider = (ProjectTreeContentProvider)_treeViewer.getContentProvider();
    ProjectNodeDescriptor node = provider.findNode(nodeId);
    
    if (node != null)
    {
      Tree projectTree = (Tree)_treeViewer.getInput();
      // Walks up one level per call. Example: root > data A > data B > analysis X. For X, the
      // parent is B. B's parent is A, not the root, so the call recurses to A. A's parent is the
      // root node, so A is returned.
      ProjectNodeDescriptor parentNode = (ProjectNodeDescriptor)projectTree.getParent(node);
      
      //Check to see if parent is root type
      if(ProjectNodeType.DATA_NODE.equals(node.getNodeType()) &&
          ProjectNodeType.ROOT_NODE.equals(parentNode.getNodeType()))
      {
        return node;
      }
      else
      {
        //search up the parent list
        return getRootDataNode(parentNode.getNodeId());
      }
    }
    else
      return node;
  }

  public void setSelectedNode(ID nodeId)
  {
    ProjectTreeContentProvider provider = (ProjectTreeContentProvider)_treeViewer.getContentProvider();
    // An id not in the tree resolves to null, which the overload below ignores, leaving the
    // selection unchanged.
    setSelectedNode(provider.findNode(nodeId));
  }

  public void setSelectedNode(ProjectNodeDescriptor node)
  {
    // Passing true reveals the node, expanding its ancestors as needed.
    if(node != null)
      _treeViewer.setSelection(new StructuredSelection(node), true);
  }

  /**
   * Indicate if selected certain data node can be saved as data filter.  It must
   * be set by client before updateActionStates is called.
   * @param saveable true if node is a saveable data node.
   */
  public void setSelectedNodeSaveableAsDataFilter(boolean saveable)
  {
    _nodeSaveableAsDataFilter = saveable;
  }

  
  /**
   * Indicate if selected node can be saved as a report.  It must
   * be set by client before updateActionStates is called.
   * @param saveable true if node is a saveable report.
   */
  public void setSelectedNodeSaveableAsReport(boolean saveable)
  {
    _nodeSaveableAsReport = saveable;
  }

  /**
   * Indicate the type of data filter for a selected data node.  It must
   * be set by client before updateActionStates is called.
   * @param type the DataFilterType of the selected data node.
   */
  public void setSelectedNodeDataFilterType(DataFilterType type)
  {
    _selNodeFilterType = type;
  }

  public DataFilterType getSelectedNodeDataFilterType()
  {
    return _selNodeFilterType;
  }

  /**
   * Indicate if selected data node is a project data selection.  It must
   * be set by client before updateActionStates is called.
   * @param isproject true if data node is a project data selection.
   */
  public void setSelectedNodeProjectDataSelection(boolean isproject)
  {
    _nodeProjectDataSelection = isproject;
  }
  
  /**
   * Indicate if the selected node is copyable. Must be set by client before
   * updateActionStates is called.
   *            
   * @param copyable true if the selected data node can be copied.
   */
  public void setSelectedNodeCopyable(boolean copyable)
  {
    _nodeCopyable = copyable;
  }

  /**
   * True if an analysis can be created.  This allowed flag is combined with
   * the user's privileges to determine their ability to start a new analysis.
   * @param allowed true is analysis can be created.
   */
  public void setNewAnalysisAllowed(boolean allowed)
  {
    _newAnalysisAllowed = allowed;
  }

  /**
   * IsAccessible is a workflow specific flag that may be used to enable or
   * disable certain actions on the ProjectView.
   * 
   * @param accessible true if the actions should be allowed.
   */
  public void setIsAccessible(boolean accessible)
  {
    _isAccessible = accessible;
  }

  /**
   * Specify whether the selected node refers an alert or is not an alert.
   * @param isAlertNode
   */
  public void setSelectedNodeIsAlertNode(boolean isAlertNode)
  {
    _isAlertNode = isAlertNode;
  }
  
  public void createPartControl(Composite parent)
  {
	super.createPartControl(parent);
	
	// Define parent layout
	GridLayout layout = new GridLayout(1, true);
    parent.setLayout(layout);
    parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      
    // Create tree viewer.  It is the only child of this view.
    _treeViewer = new TreeViewer(parent, SWT.MULTI);
    _treeViewer.setContentProvider(new ProjectTreeContentProvider());
    _treeViewer.setLabelProvider(new ProjectNodeLabelProvider());
    _treeViewer.setColumnProperties(new String[] { "name" });
    _treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    _treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        onSelectionChanged();
      }
    });

    _treeViewer.addTreeListener(new ITreeViewerListener() {
      public void treeCollapsed(TreeExpansionEvent event) {
        System.out.println("tree collapsed");
      }

      public void treeExpanded(TreeExpansionEvent event) {
      }
    });

    // Create and configure the popup menu
    _popupMenuMgr = new MenuManager();
    _popupMenuMgr.addMenuListener(new IMenuListener(){
      public void menuAboutToShow(IMenuManager manager)
      {
        populatePopupMenu();
      }
    });
    // The menu contents are rebuilt on each selection change in updatePopupMenuManager; the
    // listener above only refreshes them before showing.
    Menu popupMenu = _popupMenuMgr.createContextMenu(_treeViewer.getControl());
    _treeViewer.getControl().setMenu(popupMenu);
    
    // Create menu and toolbar for this view
    fillMenu();
    fillToolBar();
    
    // Get the initial state of the tree to be consistent
    updateActionStates();
    updatePartName();

    // Publishes the tree selection to the workbench.
    getSite().setSelectionProvider(_treeViewer);
        
    // Register a listener for perspective change events.
    getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);

    // Listen for cache removals so the selected node can be marked dirty.
    ApplicationCacheFactory.getInstance().getCache().addCacheEntryRemovedListener(this);
  }
  
  public void setFocus()
  {
    super.setFocus();
    _treeViewer.getTree().setFocus();
  }

  /**
   * Update the enabled states for Actions based on the current context
   * on the TreeView.  Each Action is responsible for managing the state
   * of all delegate actions: Toolbar, Popup, and Main Menu.
   */
  public void updateActionStates()
  {
    // selected node counters
    int numNodes = 0;
    int numDataNodes = 0;
    // Holds the analysis count of the last data node processed in the loop, not a total.
    // updateDataSelection reads it only when exactly one node is selected.
    int numChildNodes = 0;
    int nTopLevelDataNodes = 0; // The number of top level data nodes in the project
    int nSelTopLevelDataNodes = 0; // The number of top level data nodes in the selection
    int nSelTopLevelDataNodeAutoUpdateEnabled = 0; // The number of enabled top level data nodes in the selection
    int nSelTopLevelDataNodeAutoUpdateDisabled = 0; // The number of disabled top level data nodes in the selection
    
    // node status booleans
    boolean allNodesReady = true;
    boolean allNodesNotUpdating = true;
    boolean allNodesAnalysis = true;
    boolean allNodesData = true;
    boolean allNodesDetachable = true;
    // Stays true only if every selected node is non-subsetting and is OUTDATED_DATA or
    // OUTDATED_DEF. For example, one OUTDATED_DEF node together with one READY node gives false.
    boolean allOutdated = true;
    boolean projectOpen = isProjectOpen();
    boolean allNodesChildData = true;
    boolean finalDataNode = false;
    boolean allNodesSubsetting = true;
    boolean allNodesSameParent = true;
    boolean restricted = false;
    boolean allNodesChildlessData = true;
    boolean projectHasUpdatingAnalysis = false;
    boolean selectedDataNodeHasUpdatingAnalysis = false;
    
    //get user privilege
    UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
    // restricted means the user is not a data administrator; it limits newDataSelection and
    // newAnalysis below.
    if(! userPrivs.isDataAdministrator())
      restricted = true;
    
    //get project node information
    if (projectOpen)
    {
      Tree projectTree = getProjectTree();
      ProjectNodeDescriptor root = (ProjectNodeDescriptor)projectTree.getRoot();
      nTopLevelDataNodes = projectTree.getChildCount(root);
    
      //get a list of all analysis nodes
      List allAnalysisNodes = getDataNodeChildAnalysisNodes(null);
      projectHasUpdatingAnalysis = nodeListContainsUpdatingAnalysisNodes(allAnalysisNodes);
      
      //determine number of data nodes in the project view
      numDataNodes = getDataNodes().size();

      List selNodes = getSelectedNodes();

      //determine the number of selected nodes
      numNodes = selNodes.size();

      ID parentID = null;
      
      //calculate statuses from selected nodes
      Iterator iter = selNodes.iterator();
      while(iter.hasNext())
      {
        ProjectNodeDescriptor node = (ProjectNodeDescriptor)iter.next();
        ProjectNodeStatus status = node.getStatus();
        ProjectNodeType type = node.getNodeType();

        if(! status.equals(ProjectNodeStatus.READY))
          allNodesReady = false;

        if(status.equals(ProjectNodeStatus.UPDATING))
          allNodesNotUpdating = false;

        //subsetting nodes and nodes that are not outdated clear the outdated flag
        if(DataFilterType.SUBSETTING.equals(node.getDefinitionType())
            || ((! DataFilterType.SUBSETTING.equals(node.getDefinitionType()))
            && (! status.equals(ProjectNodeStatus.OUTDATED_DATA))
            && (! status.equals(ProjectNodeStatus.OUTDATED_DEF))))
          allOutdated = false;

        if(!type.equals(ProjectNodeType.ANALYSIS_NODE))
          allNodesAnalysis = false;

        if(!type.equals(ProjectNodeType.DATA_NODE))
        {
          allNodesData = false;
          allNodesChildlessData = false;
        }
        if(node.getParentId() == null)
          allNodesChildData = false;
        // numDataNodes counts only top-level data nodes. So this is set when any data node is
        // selected while the project has exactly one top-level data node.
        if ((type.equals(ProjectNodeType.DATA_NODE)) && (numDataNodes == 1))
          finalDataNode = true;
        
        if (type.equals(ProjectNodeType.DATA_NODE))
        {
        	// for a data node, check to see if the parent id is null.  A null parent id means
        	// the node is the root of a tree (also known as a top level data node).
        	if (node.getParentId() == null)
        	{
              nSelTopLevelDataNodes++;
              
        	  // count the auto update enabled and disabled nodes
        	  if (node.getAutoUpdateEnabled())
        	    nSelTopLevelDataNodeAutoUpdateEnabled++;
        	  else
        	    nSelTopLevelDataNodeAutoUpdateDisabled++;
        	}
        	  
            //check if any of the analysis nodes under this data node are updating
            List childAnalysisNodes = getDataNodeChildAnalysisNodes(node.getNodeId());
            numChildNodes = childAnalysisNodes.size();              
            if (numChildNodes != 0)
              allNodesChildlessData = false;
            if(! selectedDataNodeHasUpdatingAnalysis)
              selectedDataNodeHasUpdatingAnalysis = nodeListContainsUpdatingAnalysisNodes(childAnalysisNodes);
        }

        if (type.equals(ProjectNodeType.ANALYSIS_NODE))
        {
          if(! status.equals(ProjectNodeStatus.READY))
            allNodesDetachable = false;
        }

        // Reads the view-wide filter type set by the client, not the node's own type, so every
        // selected node gives the same answer.
        if(! DataFilterType.SUBSETTING.equals(getSelectedNodeDataFilterType()))
          allNodesSubsetting = false;

        //check if this belongs to a different parent node
        if(node.getParentId() == null)
          allNodesSameParent = false;
        else if(parentID == null)
          parentID = node.getParentId();
        else if(! node.getParentId().equals(parentID))
          allNodesSameParent = false;

      }
    } //end if project open
      
    // determine if new analysis is allowed
    // for a restricted user on a project data selection, the new analysis
    // action is only enabled when the selection is not all childless data nodes
    boolean newAnalysisAllowed = false;
    if(projectOpen && _newAnalysisAllowed && _isAccessible)
    {
      if(restricted)
      {
        if((! _nodeProjectDataSelection) || (! allNodesChildlessData))
          newAnalysisAllowed = true;
      }
      else
        newAnalysisAllowed = true;
    }
    
    // With no project open, numNodes stays 0, so every action that needs a selection is disabled
    // even though the all* flags keep their initial true.
    setActionEnabled("expandTree", projectOpen);
    setActionEnabled("collapseTree", projectOpen);
    setActionEnabled("editProject", projectOpen);
    setActionEnabled("closeProject", projectOpen);
    // The project cannot be deleted while any analysis in it is UPDATING.
    setActionEnabled("deleteProject", projectOpen && (! projectHasUpdatingAnalysis));
    setActionEnabled("newDataSelection", projectOpen && (! restricted));
    setActionEnabled("copyDataSelection", (numNodes == 1) && allNodesData  && (_nodeCopyable));
    // Data nodes can be deleted unless that would remove every top-level data node. For example,
    // with 3 top-level data nodes, selecting all 3 disables the action and selecting 2 leaves it
    // enabled. While finalDataNode is set, every selected node must also have a parent.
    setActionEnabled("deleteDataSelection", (numNodes > 0) && allNodesData && (! finalDataNode || allNodesChildData)
        && (! selectedDataNodeHasUpdatingAnalysis) && nTopLevelDataNodes != nSelTopLevelDataNodes);
    setActionEnabled("updateDataSelection", (numNodes == 1) && allNodesData && allOutdated && (numChildNodes > 0) && _isAccessible);
    setActionEnabled("newAnalysis", newAnalysisAllowed);
    setActionEnabled("newAnalysisPopup", newAnalysisAllowed);
    setActionEnabled("editAnalysis", (numNodes == 1) && allNodesAnalysis && allNodesNotUpdating && ! _isAlertNode && _isAccessible);
    setActionEnabled("submitAnalysis", (numNodes > 0) && allNodesAnalysis && allNodesNotUpdating && _isAccessible);
    setActionEnabled("copyAnalysis", (numNodes > 0) && allNodesAnalysis && allNodesNotUpdating && allNodesSameParent && !_isAlertNode && _isAccessible);
    setActionEnabled("deleteAnalysis", (numNodes > 0) && allNodesAnalysis && allNodesNotUpdating && ! _isAlertNode);
    setActionEnabled("renameAnalysis", (numNodes == 1) && allNodesAnalysis && allNodesNotUpdating && _isAccessible);
    setActionEnabled("detachWindow", (numNodes > 0) && allNodesDetachable && _isAccessible);
    setActionEnabled("saveReport", (numNodes == 1)  && allNodesAnalysis && allNodesReady && _nodeSaveableAsReport && _isAccessible);
    setActionEnabled("saveProducts", (numNodes == 1) && allNodesData && _nodeSaveableAsDataFilter && ! allNodesSubsetting);
    setActionEnabled("saveClaims", (numNodes == 1) && allNodesData && _nodeSaveableAsDataFilter && ! allNodesSubsetting);
    setActionEnabled("saveProductsClaims", (numNodes == 1) && allNodesData && _nodeSaveableAsDataFilter && ! allNodesSubsetting);
    setActionEnabled("saveSubsetting", (numNodes == 1) && allNodesData && _nodeSaveableAsDataFilter && allNodesSubsetting);
    setActionEnabled("exportPDF", (numNodes == 1) && allNodesAnalysis && allNodesReady && _isAccessible);
    
    // we only want to show the enable/disable auto-update for top level data nodes where all 
    // nodes in the selection are of the same type (all enabled auto-update or all disabled)
    if ((numNodes == 0) || (numNodes != nSelTopLevelDataNodes) || (! allNodesNotUpdating) || (selectedDataNodeHasUpdatingAnalysis))
    {
      boolean showEnableDataNodeAutoUpdate = false;
      boolean showDisableDataNodeAutoUpdate = false;
    }
    else
    {
      boolean showEnableDataNodeAutoUpdate = (nSelTopLevelDataNodeAutoUpdateDisabled > 0);
      boolean showDisableDataNodeAutoUpdate = (nSelTopLevelDataNodeAutoUpdateEnabled > 0);
    }
  }
  
  // === implementation of IPreferencesProvider ===
  public String getPreferencesKey()
  {
	return null; // not used in this implementation
  }

  public void setPreferencesKey(String preferencesKey)
  {
	// not used in this implementation		  
  }

  public void loadPreferences()
  {
	try {
      Preferences prefs = WarrantyAnalysisApplication.getInstance().getUserPreferences();
      // The stored value is the project id's internal representation written by savePreferences.
      // If there is no stored value, no project is opened.
      String value = prefs.get("lastProject", null);
      if (value != null)
      {
        OpenLastProjectCommand command = new OpenLastProjectCommand(value);
        command.run();
      }
	} catch (Exception e) {
	  // Failures are printed and otherwise ignored, so activation of the perspective continues.
	  e.printStackTrace();
	}
  }

  public void savePreferences()
  {
	try {
      Preferences prefs = WarrantyAnalysisApplication.getInstance().getUserPreferences();
      ProjectDescriptor projectDescriptor = getProjectDescriptor();
      if (projectDescriptor != null)
      {
        String value = projectDescriptor.getId().getInternalRep();
        prefs.put("lastProject", value);
      }
      else
        prefs.remove("lastProject");
      // flush writes the change to the backing store. Without an open project the key is removed,
      // so no project is reopened next time.
      prefs.flush();
	} catch (Exception e) {
	  e.printStackTrace();
	} 
  }
  
  // === implementation of ITaskProvider ===
  public List getTaskListActions()
  {
    List actions = new ArrayList();
    IAction action;

    actions.add(new ActionContributionItem(getAction("newProject")));
    actions.add(new ActionContributionItem(getAction("openProject")));
    if(isProjectOpen())
    {
      actions.add(new ActionContributionItem(getAction("closeProject")));
    }
    actions.add(new ActionContributionItem(getAction("manageProjects")));

    actions.add(new Separator());

    action = getAction("newDataSelection");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("saveProductsClaims");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("saveProducts");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("saveClaims");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));    
    action = getAction("saveSubsetting");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("copyDataSelection");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("deleteDataSelection");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("updateDataSelection");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));

    // A separator is added only when the list does not already end with one, so an empty group
    // never produces two separators in a row.
    int size = actions.size();
    if(size > 0)
    {
      IContributionItem item = (IContributionItem)actions.get(size-1);
      if(! item.isSeparator())
        actions.add(new Separator());
    }

    action = getAction("newAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("editAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("deleteAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("copyAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("submitAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("renameAnalysis");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));

    size = actions.size();
    if(size > 0)
    {
      IContributionItem item = (IContributionItem)actions.get(size-1);
      if(! item.isSeparator())
        actions.add(new Separator());
    }

    action = getAction("saveReport");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));
    action = getAction("exportPDF");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));

    size = actions.size();
    if(size > 0)
    {
      IContributionItem item = (IContributionItem)actions.get(size-1);
      if(! item.isSeparator())
        actions.add(new Separator());
    }

    action = getAction("detachWindow");
    if(action.isEnabled())
      actions.add(new ActionContributionItem(action));

    // The project actions are always added first, so the list is never empty here. A trailing
    // separator left by an empty last group is dropped.
    int lastIndex = actions.size() - 1;
    IContributionItem item = (IContributionItem)actions.get(lastIndex);
    if(item.isSeparator())
      actions.remove(lastIndex);

    return actions;
  }
  
  /**
   * @see com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider#isTaskListDirty()
   */
  public boolean isTaskListDirty()
  {
    // set to always refresh for this implementation
    return true;
  }

  /**
   * Handle removal of a cache entry.  If the node selected in the tree is no
   * longer in the cache, it is marked dirty so that current data is fetched
   * the next time it is needed.
   * 
   * @param event the event object.
   */
  public void cacheEntryRemoved(CacheEntryRemovedEvent event)
  {
    // Skipped while this view is removing entries itself or running the selection command.
    // Otherwise its own removals would trigger another markNodeDirty.
    if(! _ignoreCacheEntryRemoved)
    {
      class GetSelectedNodeIdRunnable
        implements Runnable
      {
        private ID _nodeId;
        
        public void run()
        {
          _nodeId = getSelectedNodeId();
        }
        
        public ID getNodeId()
        {
          return _nodeId;
        }
      };
      GetSelectedNodeIdRunnable r = new GetSelectedNodeIdRunnable();
      // The event can arrive off the SWT thread, but the viewer selection must be read on it. The
      // local runnable carries the id back from a synchronous run, or runs inline when already on
      // the SWT thread.
      if(! AppUtil.isSWTThread())
      {
        AppUtil.runSyncSWT(r);
      }
      else
      {
        r.run();
      }
      ID nodeId = r.getNodeId();
      if(nodeId != null)
      {
        //Need to find out if the selected on in the tree is still in the cache.
        //  If not we need to set the dirty flag, removing all the children, which
        //  will provoke the tree to refresh.
        if(! ApplicationCacheFactory.getInstance().getCache().containsKey(nodeId))
        {
          // Marking dirty writes view state shared with the selection handling, so it runs on the
          // SWT thread.
          final ID dirtyNodeId = nodeId;
          Runnable dirtyRunnable = new Runnable()
          {
            public void run()
            {
              markNodeDirty(dirtyNodeId);
            }
          };
          if(! AppUtil.isSWTThread())
            AppUtil.runSyncSWT(dirtyRunnable);
          else
            dirtyRunnable.run();
        }
      }
    }
  }

  /**
   * Retrieve the currently running analyses from the given list of nodes
   * 
   * @return a list of currently running analysis IDs
   */
  public static List getRunningAnalyses(List analyses)
  {
    // Only analysis nodes in the UPDATING state are kept, and their ids rather than descriptors
    // are returned in input order. An empty input gives an empty list.
    List runningAnalyses = new ArrayList();
    
    Iterator iter = analyses.iterator();
    
    while(iter.hasNext())
    {
      ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)iter.next();
      if(ProjectNodeType.ANALYSIS_NODE.equals(nodeDesc.getNodeType()))
      {
        if(ProjectNodeStatus.UPDATING.equals(nodeDesc.getStatus()))
        {
          runningAnalyses.add(nodeDesc.getNodeId());
        }
      }
    }
    
    return runningAnalyses;
  }

  //--------------------------------------------------------------------------
  // This portion contains methods that set up actions and the menu/toolbar
  
  /** 
   * Set up the keyboard actions for use in the GUI
   */
  protected void createKeyboardActions()
  {
    super.createKeyboardActions();
    // Each id must name an action registered through addAction in createActions.
    String[] keyboardActionIds = new String[] { 
        "newProject",
        "manageProjects",
        "openProject",
        "detachWindow"
    };
    for(int actionIndex=0; actionIndex < keyboardActionIds.length; actionIndex++)
      addKeyboardAction(keyboardActionIds[actionIndex], getAction(keyboardActionIds[actionIndex]));
  }

  protected void createActions()
  {
    super.createActions();
    
    // Set up proxy actions that run the corresponding commands.
    ProxyAction newProject = new ProxyAction(RB.getStringResource("ProjectView.newProject.action.label"));
    newProject.setDescription(RB.getStringResource("ProjectView.newProject.action.longLabel"));
    newProject.setImageDescriptor(AppUtil.createImageDescriptor("icons/Project.gif", "icons/New_overlay.gif"));
    newProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewProjectCommand");
    newProject.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.NewProjectCommand");
    addAction("newProject", newProject);
    ProxyAction manageProjects = new ProxyAction(RB.getStringResource("ProjectView.manageProjects.action.label"));
    manageProjects.setDescription(RB.getStringResource("ProjectView.manageProjects.action.longLabel"));    
    manageProjects.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand");
    manageProjects.setId("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand");
    manageProjects.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand");
    addAction("manageProjects", manageProjects);
    ProxyAction openProject = new ProxyAction(RB.getStringResource("ProjectView.openProject.action.label"));
    openProject.setDescription(RB.getStringResource("ProjectView.openProject.action.longLabel"));    
    openProject.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/OpenProject.gif"));
    openProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand");
    openProject.setId("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand");
    openProject.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand");
    addAction("openProject", openProject);

    ProxyAction editProject = new ProxyAction(RB.getStringResource("ProjectView.editProject.action.label"));
    editProject.setDescription(RB.getStringResource("ProjectView.editProject.action.longLabel"));    
    editProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.EditProjectCommand");
    addAction("editProject", editProject);
    ProxyAction closeProject = new ProxyAction(RB.getStringResource("ProjectView.closeProject.action.label"));
    closeProject.setDescription(RB.getStringResource("ProjectView.closeProject.action.longLabel"));    
    closeProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CloseProjectCommand");
    addAction("closeProject", closeProject);
    ProxyAction deleteProject = new ProxyAction(RB.getStringResource("ProjectView.deleteProject.action.label"));
    deleteProject.setDescription(RB.getStringResource("ProjectView.deleteProject.action.longLabel"));    
    deleteProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DeleteProjectCommand");
    addAction("deleteProject", deleteProject);
    ProxyAction newDataSelection = new ProxyAction(RB.getStringResource("ProjectView.newDataSelection.action.label"));
    newDataSelection.setDescription(RB.getStringResource("ProjectView.newDataSelection.action.longLabel"));
    newDataSelection.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif", "icons/New_overlay.gif"));
    newDataSelection.setToolTipText(RB.getStringResource("ProjectView.newDataSelection.action.tip"));
    newDataSelection.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewDataNodeCommand");
    addAction("newDataSelection", newDataSelection);
    ProxyAction copyDataSelection = new ProxyAction(RB.getStringResource("ProjectView.copyDataSelection.action.label"));
    copyDataSelection.setDescription(RB.getStringResource("ProjectView.copyDataSelection.action.longLabel"));    
    copyDataSelection.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CopyProjectNodeCommand");
    addAction("copyDataSelection", copyDataSelection);
    ProxyAction updateDataSelection = new ProxyAction(RB.getStringResource("ProjectView.updateDataSelection.action.label"));
    updateDataSelection.setDescription(RB.getStringResource("ProjectView.updateDataSelection.action.longLabel"));    
    updateDataSelection.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/Table_metadata_edit.gif"));
    updateDataSelection.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.UpdateDataNodeCommand");
    addAction("updateDataSelection", updateDataSelection);
    ProxyAction deleteDataSelection = new ProxyAction(RB.getStringResource("ProjectView.deleteDataSelection.action.label"));
    deleteDataSelection.setDescription(RB.getStringResource("ProjectView.deleteDataSelection.action.longLabel"));    
    deleteDataSelection.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DeleteProjectNodeCommand");
    addAction("deleteDataSelection", deleteDataSelection);
    ProxyAction newAnalysis = new ProxyAction(RB.getStringResource("ProjectView.newAnalysis.action.label"));
    newAnalysis.setDescription(RB.getStringResource("ProjectView.newAnalysis.action.longLabel"));
    newAnalysis.setImageDescriptor(AppUtil.createImageDescriptor("icons/AnalysisByGraph.gif", "icons/New_overlay.gif"));
    newAnalysis.setToolTipText(RB.getStringResource("ProjectView.newAnalysis.action.tip"));
    newAnalysis.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewAnalysisNodeCommand");
    addAction("newAnalysis", newAnalysis);
    // Runs the same command as newAnalysis, but as a separate action so the popup shows its own
    // label.
    ProxyAction newAnalysisPopup = new ProxyAction(RB.getStringResource("ProjectView.newAnalysisPopup.action.label"));
    newAnalysisPopup.setImageDescriptor(AppUtil.createImageDescriptor("icons/AnalysisByGraph.gif", "icons/New_overlay.gif"));
    newAnalysisPopup.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewAnalysisNodeCommand");
    addAction("newAnalysisPopup", newAnalysisPopup);
    ProxyAction editAnalysis = new ProxyAction(RB.getStringResource("ProjectView.editAnalysis.action.label"));
    editAnalysis.setDescription(RB.getStringResource("ProjectView.editAnalysis.action.longLabel"));    
    editAnalysis.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/AnalysisByGraph_edit.gif"));
    editAnalysis.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.EditAnalysisNodeCommand");
    addAction("editAnalysis", editAnalysis);

    // rename analysis node runs directly on the view
    ProxyAction renameAnalysis = new ProxyAction(RB.getStringResource("ProjectView.renameAnalysis.action.label"))
    {
      public void run()
      {
        renameSelectedProjectNode();
      }
    };
    renameAnalysis.setDescription(RB.getStringResource("ProjectView.renameAnalysis.action.longLabel"));    
    addAction("renameAnalysis", renameAnalysis);

    ProxyAction copyAnalysis = new ProxyAction(RB.getStringResource("ProjectView.copyAnalysis.action.label"));
    copyAnalysis.setDescription(RB.getStringResource("ProjectView.copyAnalysis.action.longLabel"));    
    copyAnalysis.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CopyProjectNodeCommand");
    addAction("copyAnalysis", copyAnalysis);
    ProxyAction submitAnalysis = new ProxyAction(RB.getStringResource("ProjectView.submitAnalysis.action.label"));
    submitAnalysis.setDescription(RB.getStringResource("ProjectView.submitAnalysis.action.longLabel"));    
    submitAnalysis.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/AnalysisByGraph_submit.gif"));
    submitAnalysis.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.SubmitAnalysisNodeCommand");
    addAction("submitAnalysis", submitAnalysis);
    ProxyAction deleteAnalysis = new ProxyAction(RB.getStringResource("ProjectView.deleteAnalysis.action.label"));
    deleteAnalysis.setDescription(RB.getStringResource("ProjectView.deleteAnalysis.action.longLabel"));    
    deleteAnalysis.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DeleteProjectNodeCommand");
    addAction("deleteAnalysis", deleteAnalysis);
    ProxyAction detachWindow = new ProxyAction(RB.getStringResource("ProjectView.detachWindow.action.label"));
    detachWindow.setDescription(RB.getStringResource("ProjectView.detachWindow.action.longLabel"));    
    detachWindow.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand");
    detachWindow.setId("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand");
    detachWindow.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand");
    addAction("detachWindow", detachWindow);
    ProxyAction saveReport = new ProxyAction(RB.getStringResource("ProjectView.saveReport.action.label"));
    saveReport.setDescription(RB.getStringResource("ProjectView.saveReport.action.longLabel"));    
    saveReport.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewReportCommand");
    addAction("saveReport", saveReport);
    ProxyAction saveProducts = new ProxyAction(RB.getStringResource("ProjectView.saveProducts.action.label"));
    saveProducts.setDescription(RB.getStringResource("ProjectView.saveProducts.action.longLabel"));    
    saveProducts.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsProductSelectionCommand");
    addAction("saveProducts", saveProducts);
    ProxyAction saveClaims = new ProxyAction(RB.getStringResource("ProjectView.saveClaims.action.label"));
    saveClaims.setDescription(RB.getStringResource("ProjectView.saveClaims.action.longLabel"));    
    saveClaims.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsClaimSelectionCommand");
    addAction("saveClaims", saveClaims);
    ProxyAction saveProductsClaims = new ProxyAction(RB.getStringResource("ProjectView.saveProductsClaims.action.label"));
    saveProductsClaims.setDescription(RB.getStringResource("ProjectView.saveProductsClaims.action.longLabel"));    
    saveProductsClaims.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSimpleDataSelectionCommand");
    addAction("saveProductsClaims", saveProductsClaims);
    ProxyAction saveSubsetting = new ProxyAction(RB.getStringResource("ProjectView.saveSubsetting.action.label"));
    saveSubsetting.setDescription(RB.getStringResource("ProjectView.saveSubsetting.action.longLabel"));    
    saveSubsetting.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSubsettingDataSelectionCommand");
    addAction("saveSubsetting", saveSubsetting);
    ProxyAction exportPDF = new ProxyAction(RB.getStringResource("ProjectView.exportPDF.action.label"));
    exportPDF.setDescription(RB.getStringResource("ProjectView.exportPDF.action.longLabel"));    
    exportPDF.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/ExportToPDF.gif"));
    exportPDF.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ExportAnalysisToPDFCommand");
    addAction("exportPDF", exportPDF);

    // local actions linked directly to view
    ProxyAction expandTree = new ProxyAction(RB.getStringResource("ProjectView.projectTree.expandAllToolItem.tip"))
    {
      public void run()
      {
        _treeViewer.expandAll();
      }
    };
    expandTree.setDescription(RB.getStringResource("ProjectView.projectTree.expandAllToolItem.tip"));
    expandTree.setToolTipText(RB.getStringResource("ProjectView.projectTree.expandAllToolItem.tip"));
    expandTree.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/ExpandAllNodes16.gif"));
    addAction("expandTree", expandTree);

    ProxyAction collapseTree = new ProxyAction(RB.getStringResource("ProjectView.projectTree.collapseAllToolItem.tip"))
    {
      public void run()
      {
        _treeViewer.collapseAll();
        // After collapsing, the selection may sit in a hidden node, so the first top-level node is
        // selected instead. An empty tree leaves the selection as it is.
        setSelectedNode(getFirstNode());
      }
    };
    collapseTree.setDescription(RB.getStringResource("ProjectView.projectTree.collapseAllToolItem.tip"));
    collapseTree.setToolTipText(RB.getStringResource("ProjectView.projectTree.collapseAllToolItem.tip"));
    collapseTree.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/CollapseAllNodes16.gif"));
    addAction("collapseTree", collapseTree);

    ProxyAction help = new ProxyAction(RB.getStringResource("ProjectView.help.action.label"));
    help.setDescription(RB.getStringResource("ProjectView.help.action.longLabel"));
    help.setView(this);
    help.setCommand(HelpViewCommand.class.getName());
    addAction("help", help);
  }

  /**
    * Update the part name so it is descriptive.  The name will be set to the
    * open project name, or the no-project title. 
    */
  private void updatePartName()
  {
    // Falls back to the no-project title when either the proxy or the descriptor is missing.
    if(isProjectOpen())
      setPartName(_projDesc.getName());
    else
      setPartName(RB.getStringResource("ProjectView.noProjectTitle.txt"));
  }
  
  /**
   * Fill project view menu.
   */
  private void fillMenu()
  {
	  IMenuManager menu = getViewSite().getActionBars().getMenuManager();

	  IMenuManager newMenu = new MenuManager(RB.getStringResource("ProjectView.new.menu.title"));
	  newMenu.add(getAction("newProject"));
	  newMenu.add(getAction("newDataSelection"));
	  newMenu.add(getAction("newAnalysis"));
	  menu.add(newMenu);

	  menu.add(getAction("openProject"));
	  menu.add(getAction("editProject"));
	  menu.add(getAction("deleteProject"));

	  menu.add(getAction("closeProject"));

	  menu.add(new Separator());

	  menu.add(getAction("manageProjects"));

	  menu.add(new Separator());
	  // This SubmenuManager handles saving things.  Copying and deleting
	  // data nodes is handled outside of this submenu.
	  IMenuManager saveDSMenu = new MenuManager(RB.getStringResource("ProjectView.saveDataSelection.menu.title"));
	  saveDSMenu.add(getAction("saveProductsClaims"));
	  saveDSMenu.add(getAction("saveProducts"));
	  saveDSMenu.add(getAction("saveClaims"));
	  saveDSMenu.add(getAction("saveSubsetting"));
	  menu.add(saveDSMenu);

	  menu.add(getAction("copyDataSelection"));
	  menu.add(getAction("deleteDataSelection"));
	  menu.add(getAction("updateDataSelection"));

	  menu.add(new Separator());

	  menu.add(getAction("editAnalysis"));
	  menu.add(getAction("deleteAnalysis"));
	  menu.add(getAction("copyAnalysis"));
	  menu.add(getAction("submitAnalysis"));
	  menu.add(getAction("renameAnalysis"));

	  menu.add(new Separator());

	  menu.add(getAction("saveReport"));
	  menu.add(getAction("exportPDF"));

	  menu.add(new Separator());

	  menu.add(getAction("detachWindow"));
	  
	  menu.add(new Separator());
	  
	  menu.add(getAction("help"));
  }
  
  /**
   * Fill project view toolbar.
   */
  private void fillToolBar()
  {
    // Toolbar = Context sensitive buttons.  Only enabled/disabled
    IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
    toolBar.add(getAction("expandTree"));
    toolBar.add(getAction("collapseTree"));
    toolBar.add(getAction("newDataSelection"));
    toolBar.add(getAction("newAnalysis"));
  }
  
  /**
   * This method updates the popup menu manager that is used by the project tree.
   * It is invoked when the selection in the project tree changes.  The
   * corresponding populatePopupMenu method causes the menu to be populated
   * dynamically right before displaying it.
   */
  private void updatePopupMenuManager()
  {
    // The menu is emptied first. With no selection, or a node that is neither a data node nor an
    // analysis node, it stays empty.
    _popupMenuMgr.removeAll();
    
    ProjectNodeDescriptor node = getSelectedNode();
    ProjectNodeType type;
    
    if(node != null)
    {
      type = node.getNodeType();

      // Add submenu elements based on node type
      if(type.equals(ProjectNodeType.DATA_NODE))
      {
        IMenuManager saveDSMenu = new MenuManager(RB.getStringResource("ProjectView.saveDataSelection.menu.title"));
        saveDSMenu.add(getAction("saveProductsClaims"));
        saveDSMenu.add(getAction("saveProducts"));
        saveDSMenu.add(getAction("saveClaims"));
        saveDSMenu.add(getAction("saveSubsetting"));
        _popupMenuMgr.add(saveDSMenu);
        _popupMenuMgr.add(getAction("copyDataSelection"));
        _popupMenuMgr.add(getAction("deleteDataSelection"));
        _popupMenuMgr.add(getAction("updateDataSelection"));
        _popupMenuMgr.add(new Separator());
        _popupMenuMgr.add(getAction("newAnalysisPopup"));
        _popupMenuMgr.add(new Separator());
        _popupMenuMgr.add(getAction("detachWindow"));
        _popupMenuMgr.add(new Separator());
        _popupMenuMgr.add(getAction("help"));
      }
      else if(type.equals(ProjectNodeType.ANALYSIS_NODE))
      {
      _popupMenuMgr.add(getAction("newAnalysisPopup"));
      _popupMenuMgr.add(getAction("editAnalysis"));
      _popupMenuMgr.add(getAction("deleteAnalysis"));
      _popupMenuMgr.add(getAction("copyAnalysis"));
      _popupMenuMgr.add(getAction("submitAnalysis"));
      _popupMenuMgr.add(getAction("renameAnalysis"));
      _popupMenuMgr.add(new Separator());
        _popupMenuMgr.add(getAction("saveReport"));
        _popupMenuMgr.add(getAction("exportPDF"));
        _popupMenuMgr.add(new Separator());
        _popupMenuMgr.add(getAction("detachWindow"));
      }
    }
  }
  
  /**
   * Refresh popup menu manager
   */
  private void populatePopupMenu() 
  {
    // Forces the contribution items to pick up the enabled states set by updateActionStates before
    // the menu is shown.
    _popupMenuMgr.updateAll(true);
  }
  
  /**
   * Signal the closest controlling command handler when the tree selection changes.
   */
  private void onSelectionChanged()
  {
    // Uses the same monitor as setProjectTree, which calls this method while holding it. Java
    // monitors are reentrant, so that nested call does not block.
    synchronized(this)
    {
      ProjectNodeDescriptor selNode = getSelectedNode();
    
      // The command runs in three cases: a different node is selected, the same node's status
      // changed since the last run (for example READY to UPDATING), or the selection became empty.
      // Reselecting an unchanged node runs no command, but action states and the popup menu are
      // still rebuilt below.
      if(((selNode != null) && (! selNode.equals(_lastSelNode)))
          || ((selNode != null) && (_lastSelNode != null) && (! selNode.getStatus().equals(_lastSelNode.getStatus())))
          || ((selNode == null) && (_lastSelNode != null)))
      {
        _lastSelNode = selNode;
        LOG.debug("project tree selection changed: " + selNode);
        
        //Ignore cache removals caused while handling the selection change
        _ignoreCacheEntryRemoved = true;
        ProjectNodeSelectionChangedCommand cmd = new ProjectNodeSelectionChangedCommand(this);
        cmd.setSelectedNode(selNode);
        cmd.run();
        _ignoreCacheEntryRemoved = false;
      }
      else if(selNode == null && _lastSelNode == null)
      {
        //Nothing is selected, so signal the empty selection.
        ProjectNodeSelectionChangedCommand cmd = new ProjectNodeSelectionChangedCommand(this);
        cmd.run();
      }
      // This runs after the command, so any selection flags set through the setSelectedNode...
      // setters during that run are in effect here.
      updateActionStates();
      updatePopupMenuManager();
    }
  }
  
  /**
   * Handle rename action by running the rename command for the selected node.
   */
  private void renameSelectedProjectNode()
  {
    // Needs a selected node. The renameAnalysis action is enabled only when exactly one analysis
    // node is selected.
    ProjectNodeDescriptor node = (ProjectNodeDescriptor)((IStructuredSelection)_treeViewer.getSelection()).getFirstElement();
    RenameProjectNodeCommand cmd = new RenameProjectNodeCommand(this, node.getNodeId());
    cmd.run();
  }
  
  /**
   * Helper method that determines if a list of nodes contains a updating state
   */
  private boolean nodeListContainsUpdatingAnalysisNodes(List nodeList)
  {
    // Checks status only, not node type, and stops at the first UPDATING node. An empty list gives
    // false.
    boolean contains = false;
    
    Iterator i = nodeList.iterator();
    
    while(i.hasNext())
    {
      ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)i.next();
      if(  nodeDesc.getStatus().equals(ProjectNodeStatus.UPDATING))
      {
        contains = true;
        break;
      }      
    }
    
    return contains;
  }
  
  /**
   * Helper method that determines autoupdateable from a node.
   *
   * @return true or false
   */
  private boolean isAutoUpdateable(ProjectNodeDescriptor node)
  {
    return (node != null) && ProjectNodeType.DATA_NODE.equals(node.getNodeType())
      && (node.getParentId() == null);
  }  
  
  /**
   * Helper method that removes all nodes from the application cache.
   * Note: This is done on project close, open, and close of project
   * perspective.
   */
  private void removeAllNodesFromCache()
  {
    // Uses the viewer's current input; with no tree set, nothing is removed.
    Tree projectTree = (Tree)_treeViewer.getInput();
    if(projectTree != null)
    {
      List nodes = projectTree.asList();
      List nodeIdsToRemove = new ArrayList(nodes.size());
      
      Iterator iter = nodes.iterator();
      while(iter.hasNext())
      {
        ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)iter.next();
        ID nodeId = nodeDesc.getNodeId();
        nodeIdsToRemove.add(nodeId);
      }
      ICache cache = ApplicationCacheFactory.getInstance().getCache();
      // Set so cacheEntryRemoved ignores these removals instead of marking the selected node
      // dirty.
      _ignoreCacheEntryRemoved = true;
      cache.removeAll(nodeIdsToRemove);
      _ignoreCacheEntryRemoved = false;
    }
  }
}

/*
 * Swing view showing a lazily loaded JTree of forecast server nodes and keeping a container view
 * in step with it. Nodes load or drop their children through NodeExpansionListener callbacks fired
 * by the will-expand listener, and selecting a node runs its doSelect and passes the node type and
 * result to the container view. Refresh methods reload the root or find an environment node by
 * name, then ask the container to reload its data. preProcess and postProcess bracket an operation
 * by detaching and then reattaching the selection listener.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.EnvironmentNode;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.ForecastServerNode;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.NodeExpansionListener;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class AdminTreeView implements View {

    private JPanel _mainPanel;

    private JTree _tree;

    private DefaultMutableTreeNode _root;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.resources");

    private DefaultTreeModel _treeModel;

    private JPanel _filterPanel;

    private DefaultMutableTreeNode _currentSelection;

    /**
     * Node shaded light gray by the renderer while _isRightClicked is true, and returned by
     * preProcess when _useRightClikedSelection is true; postProcess clears both flags.
     */
    private DefaultMutableTreeNode _rightClickSelection;

    private boolean _isRightClicked = false;

    private boolean _useRightClikedSelection = false;

    private JScrollPane _treeScrollPane;

    private JSplitPane	splitPane;

    private boolean isSeriesPropViewSelected;



    private ForecastingSession session;

    private PluginAdapter adapter;

    private InformationContainerView containerView;

    private AdminTreeSelectionListener tsl;

    private AdminTreeExpansionListener expansionListener;

    private Preferences prefs;

    /**
     * Builds the tree before registering with the adapter; the adapter must be an SMCAdapter or
     * the cast throws ClassCastException.
     */
    public AdminTreeView(PluginAdapter adapter, InformationContainerView mycontainerView) {


		this.adapter = adapter;
		containerView = mycontainerView;
		createTreeUI();
		((SMCAdapter)adapter).setTreeView(this);

    }



    private void createTreeUI() {
	_mainPanel = new JPanel(new BorderLayout());

	_root = new ForecastServerNode(adapter);

	// An empty placeholder child makes the root a non-leaf, so the tree shows an expand handle
	// before any real children are loaded.
	_root.add(new DefaultMutableTreeNode());

	_treeModel = new DefaultTreeModel(_root);

	tsl = new AdminTreeSelectionListener();

	expansionListener =  new AdminTreeExpansionListener();

	    // Renderer, scroll pane and listeners are attached only when no tree exists yet, so each
	    // is registered once.
	    if (_tree == null) {
		_tree = new JTree();
		_tree.setCellRenderer(new AdminTreeCellRenderer());

		_treeScrollPane = new JScrollPane(_tree);

		_mainPanel.add(_treeScrollPane, BorderLayout.CENTER);

		_tree.addTreeWillExpandListener(expansionListener);

		_tree.addTreeSelectionListener(tsl);
		_tree.setShowsRootHandles(true);

	    }
	    // Installing the model, collapsing the root and then selecting it fires the selection
	    // listener, so the root's doSelect runs and the container view gets its context at
	    // construction.
	    _tree.setModel(_treeModel);
	    _tree.collapseRow(0);
	    _tree.setSelectionPath(new TreePath(_root));
	    _mainPanel.repaint();

    }

    /**
     * Requires a current selection, since it reads the selected path; the container's project data
     * is refreshed whichever branch runs, and library data only when refreshLib is true.
     */
    public void refreshEnvNode(String envName, boolean refreshLib) {

    	//  If we selected environment node, all we need to do is refresh the project/workspace containers.
    	//  Otherwise, we need to select/expand to correct node.

    	if (!( _tree.getSelectionPath().getLastPathComponent() instanceof EnvironmentNode) )
    	{
	    	if (!((ForecastServerNode)_root).isExpanded())
	    	{
	    		// The root's children are loaded by calling doExpansion directly while the
	    		// will-expand listener is detached; it is reattached afterwards so later user
	    		// expansions still load nodes.
	    		_tree.removeTreeWillExpandListener(expansionListener);
	    		((ForecastServerNode)_root).doExpansion(adapter, _treeModel);
	    		_tree.addTreeWillExpandListener(expansionListener);
	    	}

			// Only the first environment node whose name equals envName ignoring case is chosen;
			// if none matches, the selection stays as it was and only the data refresh below runs.
			int envNodes = _root.getChildCount();
			for (int i=0; i<envNodes; i++)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)_root.getChildAt(i);
				if (treeNode instanceof EnvironmentNode)
				{
					if (((EnvironmentNode)treeNode).toString().equalsIgnoreCase(envName))
					{
						 // The node is expanded by its own path. Selecting the
						 // node runs its doSelect through the selection listener.
						 _tree.expandPath(new TreePath(treeNode.getPath()));
						 _tree.setSelectionPath(new TreePath(treeNode.getPath()));
						 break;
					}
				}
			}
    	}
	    else
	    {
			EnvironmentNode node = (EnvironmentNode)_tree.getSelectionPath().getLastPathComponent();
			// Example: with "Prod" selected and envName "PROD" the names match ignoring case, so
			// nothing is reselected and only the data refresh runs.
			if (!envName.equalsIgnoreCase(node.toString()))
			{
		    	int envNodes = _root.getChildCount();
				for (int i=0; i<envNodes; i++)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)_root.getChildAt(i);
					if (treeNode instanceof EnvironmentNode)
					{
						if (((EnvironmentNode)treeNode).toString().equalsIgnoreCase(envName))
						{
						    _tree.expandPath(new TreePath(treeNode.getPath()));
						    _tree.setSelectionPath(new TreePath(treeNode.getPath()));
						    break;
						}
					}
				}
			}
	    }

		containerView.refreshProjectData();
		if (refreshLib)
			containerView.refreshLibData();
    }

    /**
     * If refreshNode throws, none of the container refreshes or the root reselection run, and an
     * error dialog shows the exception's message instead; reselecting the root fires the selection
     * listener so its doSelect runs on the refreshed data.
     */
    public void refreshRootNode() {
    	try {

			((ForecastServerNode) _root).refreshNode();
			containerView.refreshEnvData();
			containerView.refreshProjectData();
			containerView.refreshLibData();
			_tree.collapseRow(0);
			_tree.setSelectionPath(new TreePath(_root));
		} catch (AdminClientException e) {
			GenericOptionPane.showErrorDialog(e.getMessage(), rb
					.getString("Screen.error.title.txt"), e);
		}
    }

    public void refreshEnvData() {
    	try {
   		 	((ForecastServerNode)_root).refreshNode();
			containerView.refreshEnvData();
			_tree.collapseRow(0);
			_tree.setSelectionPath(new TreePath(_root));
    	}
    	catch (AdminClientException e) {
			GenericOptionPane.showErrorDialog(e.getMessage(), rb
   					.getString("Screen.error.title.txt"), e);
    	}
    }
    /**
     * Removes the scroll pane and nulls the tree, model and root, leaving an empty panel.
     */
    private void clean() {
	_mainPanel.remove(_treeScrollPane);
	_root = null;
	_treeModel = null;
	_tree = null;
	_treeScrollPane = null;
	_mainPanel.revalidate();
	_mainPanel.repaint();
    }

    /**
     * Every node being expanded or collapsed is cast to NodeExpansionListener, so such nodes must
     * implement it; each callback gets the adapter and the shared model to change the node's
     * children.
     */
    class AdminTreeExpansionListener implements TreeWillExpandListener {

		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {

		    TreePath path = event.getPath();

		    Object obj = path.getLastPathComponent();

		    NodeExpansionListener expList = (NodeExpansionListener) obj;
		    expList.doCollapse(adapter, _treeModel);
		}

		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		    TreePath path = event.getPath();

		    Object obj = path.getLastPathComponent();

		    NodeExpansionListener expList = (NodeExpansionListener) obj;
		    expList.doExpansion(adapter, _treeModel);
		}
    }

    class AdminTreeSelectionListener implements TreeSelectionListener {

	public void valueChanged(TreeSelectionEvent event) {
	    // Only events that add a path are handled, so a deselection runs no node code.
	    if (event.isAddedPath()) {
			TreePath path = event.getPath();

			Object obj = path.getLastPathComponent();
			_currentSelection = (DefaultMutableTreeNode) obj;

			NodeExpansionListener expList = (NodeExpansionListener) obj;
			// show a wait cursor while the selected node loads
			((Component) event.getSource()).setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// doSelect's result and the node's getType value tell the container view which context
			// to show and whether loading succeeded.
			boolean success = expList.doSelect(adapter);
			containerView.setContext(expList.getType(), success);
			((Component) event.getSource()).setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}

    }

    public class AdminTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 0;

	public Component getTreeCellRendererComponent(JTree tree, Object value,
		boolean sel, boolean expanded, boolean leaf, int row,
		boolean hasFocus) {
	    super.getTreeCellRendererComponent(tree, value, sel, expanded,
		    leaf, row, hasFocus);

	    // DefaultTreeCellRenderer reuses one component for every row, so opacity is reset on each
	    // call; without the else branch the gray highlight would spill onto other rows.
	    if (_isRightClicked && _rightClickSelection == value) {
			this.setOpaque(true);
			this.setBackground(Color.LIGHT_GRAY);

	    } else
			this.setOpaque(false);

		if (value != null && value instanceof NodeExpansionListener)
		{
			NodeExpansionListener node = (NodeExpansionListener)value;
			setIcon( node.getIcon() );
		}
		else
		{
			setIcon( null );
		}


	    return this;
	}
    }


    /**
     * Detaches the tree selection listener and returns the node to work on:
     * the right-clicked node if requested, otherwise the current selection.
     */
    private DefaultMutableTreeNode preProcess() {
	// remove the tree selection listener
	if (_tree != null && _tree.getTreeSelectionListeners().length > 0) {
	    // With the listener detached, selection changes made during the operation do not run any
	    // node's doSelect.
	    _tree.removeTreeSelectionListener(tsl);
	}

	DefaultMutableTreeNode selection = _currentSelection;

	if (_useRightClikedSelection)
	    selection = _rightClickSelection;

	return selection;

    }

    /**
     * Because clean nulls the tree, postProcess here only clears the right-click flags.
     */
    public void processProjectClosed() {
	preProcess();
	clean();
	postProcess();
    }

    /**
     * Clears both right-click flags, then reattaches the selection listener only when the tree has
     * none, so repeated calls do not register it twice.
     */
    public void postProcess() {
	_useRightClikedSelection = false;
	_isRightClicked = false;
	// add the tree selection listener
	if (_tree != null && _tree.getTreeSelectionListeners().length == 0) {
	    _tree.addTreeSelectionListener(tsl);
	}
    }

	public Component getViewComponent() {
		return _mainPanel;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	public void doDefaultButtonAction(ActionEvent ae) {
	}

	/**
	 * Forces the root's children to load, the same way refreshEnvNode does, and returns the root's
	 * child count.
	 */
	public int testEnvironmentCount()
	{
	    	if (!((ForecastServerNode)_root).isExpanded())
	    	{
	    		_tree.removeTreeWillExpandListener(expansionListener);
	    		((ForecastServerNode)_root).doExpansion(adapter, _treeModel);
	    		_tree.addTreeWillExpandListener(expansionListener);
	    	}

			int envNodes = _root.getChildCount();



	    return envNodes;
	}

}

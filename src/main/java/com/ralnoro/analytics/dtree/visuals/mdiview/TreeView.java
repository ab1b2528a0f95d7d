package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.NodeDetailsSplitTableModel;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.NodeDetailsStatTableModel;
import com.ralnoro.analytics.dtree.visuals.mdiview.renderer.DTreeTextNodeRenderer;
import com.ralnoro.analytics.dtree.visuals.mdiview.renderer.NodeDetailsStatTableCellRenderer;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The main tree diagram view. This class is composed of a SILK decision tree
 * component placed above a split pane holding the split details table and the
 * node statistics table of the selected node.
 * <p>
 * <b>RB Labels </b><br>
 * <ul>
 * <li><b>TreeView-title.txt</b> - The title when this frame is displayed
 * </ul>
 */
public class TreeView extends DTreeMDIView {

    /** SILK's tree diagram component. */
    private DecisionTree dt;

    private JTable statTable;

    private JTable splitTable;

    private NodeDetailsStatTableModel statModel;

    private NodeDetailsSplitTableModel splitModel;

    private DTreeNode _selectedNode;

    private DTreeProperties _properties;

    private DTreeModel _treeModel;

    private DTreeTextNodeRenderer renderer;

    /** Stores the last node that was selected. */
    private Object lastSelected = null;

    private TreeViewDisplayOptions treeDisplayOptions;

    private boolean isNodeSelected = false;

    /* Instance of the decision tree window's logger. */
    private static Logger logger = Logger
            .getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.TreeView.java");

    /** Creates the tree diagram view. */
    public TreeView(DTreeMDIViewAction action

    ) {

        super(action, DecisionTreeMDIApp.getDT().getDisplayOptions());

        // Taken from the application's display options, so changes made through this view are seen
        // by other readers of that object.
        treeDisplayOptions = DecisionTreeMDIApp.getDT().getDisplayOptions()
                .getTreeViewDisplayOptions();

        _properties = DecisionTreeMDIApp.getDT().getProperties();

        // initComponent must run before updateData, which dereferences dt.
        initComponent();
        updateData();
        // Add title
        setTitle(RB.getString("TreeView-title.txt"));

    }

    private void initComponent() {
        Container contentPane = getContentPane();
        contentPane.removeAll();
        dt = new DecisionTree();

        // pass the custom renderers
        renderer = new DTreeTextNodeRenderer(dt, displayOptions,
                treeDisplayOptions);
        dt.setCustomNodeRenderer(renderer);

        dt.setFitToPageMode(false);

        dt.setLinkWidth(-2);

        // apply the link text option
        setLinkTextVisible(treeDisplayOptions.showRuleOnLine);

        TextStyleInterface linkText = dt.getLinkText();
        // deriveFont keeps family and style and changes only the size: 8 pt for link text, 10 pt
        // for node text.
        linkText.setFont(linkText.getFont().deriveFont(8.0f));

        TextStyleInterface nodeText = dt.getNodeText();
        nodeText.setFont(nodeText.getFont().deriveFont(10.0f));

        // The tree sits above a horizontal split of the split-details table (left) and the node
        // statistics table (right).
        JSplitPane splitPane = getNestedSplitPanes(dt);

        contentPane.add(splitPane, java.awt.BorderLayout.CENTER);
        contentPane.setVisible(true);

        updateMenu();
        updatePopupMenuState();

        pack();
    }

    private JSplitPane getNestedSplitPanes(DecisionTree dtree) {
        JSplitPane multiSplits = getMultipleSplitPanes();

        Dimension minimumSize = new Dimension(0, 0);
        // A zero minimum size lets the vertical divider move all the way down, hiding the tables.
        multiSplits.setMinimumSize(minimumSize);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, dtree,
                multiSplits);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(10);
        splitPane.setVisible(true);
        // A resize weight of 0.5 shares extra height equally; the divider starts 450 pixels from
        // the top.
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(450);

        return splitPane;
    }

    private JSplitPane getMultipleSplitPanes() {
        DecisionTreeMDIApp appInstance = DecisionTreeMDIApp.getDT();
        _selectedNode = appInstance.getSelectedNode();
        _properties = appInstance.getProperties();

        // Built once; the anonymous subclass returns the same renderer for every cell regardless
        // of row and column.
        if (statTable == null) {
            // Create the Node Details table with its cell renderer
            final NodeDetailsStatTableCellRenderer cellRenderer = new NodeDetailsStatTableCellRenderer();
            statTable = new JTable(new NodeDetailsStatTableModel(
                    _selectedNode, _properties)) {
                public TableCellRenderer getCellRenderer(int row, int column) {
                    return cellRenderer;
                };
            };

        }

        if (splitTable == null)
            splitTable = new JTable();
        // This model is replaced by updateData, which the constructor calls right after
        // initComponent.
        splitTable.setModel(new NodeDetailsSplitTableModel(_treeModel));

        JScrollPane displayScrollPane1 = new JScrollPane(splitTable);
        JScrollPane displayScrollPane2 = new JScrollPane(statTable);

        // Zero minimum sizes let the horizontal divider collapse either table; the divider starts
        // 400 pixels from the left.
        Dimension minimumSize = new Dimension(0, 0);
        displayScrollPane1.setMinimumSize(minimumSize);
        displayScrollPane2.setMinimumSize(minimumSize);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                displayScrollPane1, displayScrollPane2);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(10);
        splitPane.setVisible(true);
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(400);

        return splitPane;
    }

    /**
     * @see DTreeMDIView#updateData()
     */
    public void updateData() {
        DecisionTreeMDIApp appInstance = DecisionTreeMDIApp.getDT();
        // Rebinds the tree to the application's current model on every call, so a newly built
        // model shows after a refresh.
        dt.setDataSource(appInstance.getJavaTreeModel());

        dt.setRequestFocusEnabled(false);

        _selectedNode = appInstance.getSelectedNode();
        _properties = appInstance.getProperties();

        _treeModel = appInstance.getDecisionTreeModel();

        // Models are created once and then refreshed in place; the tables are pointed at them
        // again each time.
        if (statModel == null)
            statModel = new NodeDetailsStatTableModel(_selectedNode, _properties);
        else
            statModel.updateTableModel(_selectedNode, _properties);

        if (statTable != null)
            statTable.setModel(statModel);

        if (splitModel == null)
            splitModel = new NodeDetailsSplitTableModel(_treeModel);
        else
            splitModel.updateTableModel(_treeModel, _selectedNode);

        if (splitTable != null)
            splitTable.setModel(splitModel);

    }

    /**
     * @see DTreeMDIView#nodeSelected(com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent)
     */
    public void nodeSelected(NodeSelectionEvent evt) {
        // Ignores a nested call that arrives while this selection is being applied and redrawn.
        if (isNodeSelected)
            return;

        isNodeSelected = true;
        // Clear the last selection
        if (lastSelected != null)
            DecisionTreeMDIApp.getDT().clearTreeSelection(lastSelected);

        // Select the node that was just picked
        Object selectedNode = Integer.toString(evt.getNodeID());
        DecisionTreeMDIApp.getDT().getJavaTreeModel()
                .setSelected(selectedNode, 1);

        // Keep track of this node as we need to clear selection next round
        lastSelected = selectedNode;

        // refresh the background to show up the selected nodes.
        dt.redrawGraphBackground(dt);

        // The guard is lowered before updateData, so the table refresh itself is not blocked.
        isNodeSelected = false;

        // Now update the data details to show the table for the current node
        updateData();
    }

    public void setToolTipsVisible(boolean show) {
        dt.setChartTipsOn(show);
    }

    public void displayOptionsChanged() {
        // Make sure the current display settings have been applied properly.
        setLinkTextVisible(treeDisplayOptions.showRuleOnLine);

        // redraw everything
        dt.reset();

        dt.redrawGraphBackground(dt);

        dt.revalidate();
    }

    /*
     * --------------------------------------------------------------------- Link
     * Text API -
     * -----------------------------------------------------------------------
     */

    public boolean getLinkTextVisible() {
        return treeDisplayOptions.showRuleOnLine;
    }

    public void setLinkTextVisible(boolean show) {
        // Writes through to the application's tree display options, so the setting outlives this
        // call.
        treeDisplayOptions.showRuleOnLine = show;

        dt.setLinkTextVisible(show);
    }

    /*
     * --------------------------------------------------------------------- Zoom
     * Level API -
     * -----------------------------------------------------------------------
     */

    public int getZoomLevel() {
        return dt.getZoom();
    }

    /**
     * Sets the zoom to a specific percentage. A zoom of -1 is passed on to
     * the tree as -999.
     */
    public void setZoomLevel(int zoom) {
        if (zoom == -1)
            zoom = -999;
        dt.setZoom(zoom);
    }

    /**
     * The JComponent used to visually represent this tree diagram view.
     */
    public JComponent getComponent() {

        // Returns the root chart object rather than dt itself; null when that object is not a
        // JComponent.
        if (dt.getChartObject(null) instanceof JComponent)

            // Return the root SILK object
            return (JComponent) dt.getChartObject(null);

        else
            return null;

    }

    protected void updateMenu() {
        // Add the drop down menu items
        definePopupMenuItems();

        JPopupMenu menu = dt.getPopupMenu();

        // hide the chart tips
        dt.setChartTipsOn(false);

        // decomposition menu
        MenuUtilities.removeMenuItem(menu, "ACTION_MENU");

        // legend menu
        MenuUtilities.removeMenuItem(menu, "VIEW_LEGEND");

        MenuUtilities.removeMenuItem(menu, "TOOLS_ENGLISH_RULE");

        MenuUtilities.removeMenuItem(menu, "TOOLS_CLEAR_ALL_FLAGGED_NODES");

        // menu related to the diagram
        menu.addSeparator();
        menu.add(nodeStatisticsMenuItem);
        menu.addSeparator();
        menu.add(splitNodeMenuItem);
        menu.add(trainMenuItem);
        menu.add(pruneMenuItem);
        menu.add(switchTargetMenuItem);
        menu.add(copyDescendentsMenuItem);
        menu.add(pasteDescendentsMenuItem);
        menu.add(pasteSavedTreeMenuItem);
    }
    
    public void updatePopupMenuState() {		

		int numTarget = DecisionTreeMDIApp.getDT().getProperties().getVariables()
		.getTargetVariables().length;
		// Requires a selected node: its child count is read without a null check.
		int childCount = DecisionTreeMDIApp.getDT()
				.getSelectedNode().getChildCount();
		nodeStatisticsMenuItem.setEnabled(true);
		
		// single target: switch target disabled
		if (numTarget == 1) {
			switchTargetMenuItem.setEnabled(false);
			if (childCount > 0) {
				// the selected node is not a leaf node
				setActionStateForSelectedNode(true);
			} else
				setActionStateForSelectedNode(false);
		}
		// if there is at least one child for the selected tree node, then
		// Switch Target Disabled
		else if (childCount > 0) {
			switchTargetMenuItem.setEnabled(false);
			// the selected node is not a leaf node
			setActionStateForSelectedNode(true);
		} else
		// multiple targets and a leaf node: switch target enabled
		{
			switchTargetMenuItem.setEnabled(true);
			// the selected node is a leaf node
			setActionStateForSelectedNode(false);
		}

	}

    public void cleanup() {

        // The null check makes repeated cleanup harmless; afterwards any method that uses dt would
        // throw.
        if (dt != null) {
            dt.dispose();
            dt = null;
        }

        super.cleanup();
    }

    public DecisionTree getDecisionTree() {
        return dt;
    }

}

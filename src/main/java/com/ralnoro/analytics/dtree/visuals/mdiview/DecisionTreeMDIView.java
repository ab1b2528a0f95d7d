package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.renderer.DTreeTextNodeRenderer;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * The <code>DecisionTreeMDIView</code> class represents the view object that is used for rendering the SILK
 * <code>DecisionTree</code> object.
 * 
 */
public abstract class DecisionTreeMDIView extends DTreeMDIView {

    /**
     * Reference to the <code>DecisionTree</code> object for this view.
     */
    protected DecisionTree dt;

    /**
     * Reference to the text node renderer that will be registered as a custom renderer for the
     * <code>DecisionTree</code>
     * 
     * @see DTreeTextNodeRenderer
     */
    protected DTreeTextNodeRenderer renderer;

    /**
     * The previously selected object.
     */
    protected Object lastSelected = null;

    /**
     * The <code>TreeViewDisplayOptions</code> object for this MDIView
     */
    protected TreeViewDisplayOptions treeDisplayOptions;

    /**
     * The logger object
     */
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.DTreeDecisionTreeMDIView.java");

    /**
     * Constructs an MDIView object for the decision tree.
     * 
     * @param action The action invoking the constructor
     * @param dispOps The <code>DisplayOptions</code> specified for this MDIView
     * @param treeDispOps The <code>TreeViewDisplayOptions</code> for this MDIView
     */
    public DecisionTreeMDIView(DTreeMDIViewAction action, DisplayOptions dispOps, TreeViewDisplayOptions treeDispOps) {
        super(action, dispOps);
        treeDisplayOptions = treeDispOps;

        // Create the DecisionTree and load its data
        this.createTree();
        updateData();
    }

    /**
     * Creates a new <code>DecisionTree</code> object and places it in the content pane, replacing any previous
     * content.
     */
    protected void createTree() {
        // Repeated calls replace the old tree in the pane.
        getContentPane().removeAll();

        dt = new DecisionTree();
        // treeDisplayOptions must already be set, since the renderer and setLinkTextVisible below
        // both use it.
        renderer = new DTreeTextNodeRenderer(dt, displayOptions, treeDisplayOptions);
        dt.setCustomNodeRenderer(renderer);

        // set the display properties of the tree
        dt.setFitToPageMode(false);
        dt.setLinkWidth(-2);

        // set the link text visibility based on the display options
        setLinkTextVisible(treeDisplayOptions.showRuleOnLine);

        // set the fonts explicitly
        TextStyleInterface linkText = dt.getLinkText();
        // deriveFont with a float changes only the size, in points: 8 for link text and 10 for
        // node text.
        linkText.setFont(linkText.getFont().deriveFont(8.0f));
        TextStyleInterface nodeText = dt.getNodeText();
        nodeText.setFont(nodeText.getFont().deriveFont(10.0f));

        // define the border
        dt.setBorder(BorderFactory.createLoweredBevelBorder());

        // generate the popup menu for this instance.
        updateMenu();

        // Must follow updateMenu, which creates the menu items this method enables and disables.
        this.updatePopupMenuState();

        getContentPane().add(dt, BorderLayout.CENTER);
    }

    /**
     * Set the tool tips on or off for the chart
     * 
     * @param show The boolean indicating to show or suppress tool tips.
     */
    public void setToolTipsVisible(boolean show) {
        dt.setChartTipsOn(show);
    }

    /**
     * Update the view appropriately when the display options are changed.
     * 
     * @see DisplayOptions
     * @see DTreeMDIView
     */
    public void displayOptionsChanged() {

        // update the visible state of the link text
        setLinkTextVisible(treeDisplayOptions.showRuleOnLine);

        // reset chart display attributes such as paper size, zoom, etc
        dt.reset();

        // force a redraw when the decision tree properties are changed
        dt.redrawGraphBackground(dt);
        dt.revalidate();
    }

    /**
     * Get the setting which determines whether or not text will be displayed on the decision tree nodes.
     * 
     * @return This value of node text visibility
     */
    public boolean getNodeTextVisible() {
        return treeDisplayOptions.showNodeText;
    }

    /**
     * Set whether or not text will be displayed on the decision tree nodes. If true, all nodes will show text.
     * 
     * @param show The boolean indicating to show or suppress node text.
     */
    public void setNodeTextVisible(boolean show) {
        // Unlike setLinkTextVisible, this only updates the options object; the tree itself is not
        // told.
        treeDisplayOptions.showNodeText = show;
    }

    /**
     * Get the setting which determines whether or not text will be displayed on the decision tree node links.
     * 
     * @return true If the link text is to be shown
     */
    public boolean getLinkTextVisible() {
        return treeDisplayOptions.showRuleOnLine;
    }

    /**
     * Set whether or not text will be displayed on the decision tree links. If true, all links will show text.
     * 
     * @param show The boolean indicating to show or suppress link text.
     */
    public void setLinkTextVisible(boolean show) {
        treeDisplayOptions.showRuleOnLine = show;

        // set the value on the graph object
        dt.setLinkTextVisible(show);
    }

    /**
     * Get the zoom level currently being used for the chart object
     * 
     * @return The zoom level of the decision tree
     */
    public int getZoomLevel() {
        return dt.getZoom();
    }

    /**
     * Set the zoom level currently being used for the chart object
     * 
     * @param zoom Zoom level as defined by the decision tree; -1 is mapped to -999
     */
    public void setZoomLevel(int zoom) {
        // -1 is passed to the tree as -999. Every other value passes through unchanged.
        if (zoom == -1) {
            zoom = -999;
        }
        dt.setZoom(zoom);
    }

    /**
     * Return the SILK decision tree chart object as the returned component
     * 
     * @return the chart object, or null if it is not a <code>JComponent</code>
     */
    public JComponent getComponent() {
        // Returns null when the chart object is not a JComponent. print then does nothing.
        if (dt.getChartObject(null) instanceof JComponent) {
            return (JComponent) dt.getChartObject(null);
        }
        return null;
    }

    /**
     * remove following menu items from the decision tree view's popup menu as follows: "Action", "View Legend",
     * "Show English Rule" and "Clear All Flagged Nodes", then add the node action items
     */
    protected void updateMenu() {

        // The items must exist before they are added to the menu below.
        this.definePopupMenuItems();

        JPopupMenu menu = dt.getPopupMenu();
        // Tool tips are switched off every time the menu is rebuilt.
        dt.setChartTipsOn(false);

        MenuUtilities.removeMenuItem(menu, "ACTION_MENU");
        MenuUtilities.removeMenuItem(menu, "VIEW_LEGEND");
        MenuUtilities.removeMenuItem(menu, "TOOLS_ENGLISH_RULE");
        MenuUtilities.removeMenuItem(menu, "TOOLS_CLEAR_ALL_FLAGGED_NODES");
        menu.addSeparator();

        // add the menu items that the decision tree chart menu will include
        menu.add(this.nodeStatisticsMenuItem);
        menu.addSeparator();
        menu.add(this.splitNodeMenuItem);
        menu.add(this.trainMenuItem);
        menu.add(this.pruneMenuItem);
        menu.add(this.switchTargetMenuItem);
        menu.add(this.copyDescendentsMenuItem);
        menu.add(this.pasteDescendentsMenuItem);
        menu.add(this.pasteSavedTreeMenuItem);
    }

    public void updatePopupMenuState() {

        // if begining with a single target, it will begin in this condition:
        // -- switchTarget should be disabled
        // -- prune only if there are nodes to work with
        // -- train

        // if begining with multiple targets, it will begin in this condition:
        // -- switchTarget should be disabled only if the selected node has children
        // -- prune only if there are nodes to work with
        // -- Train

        // check if there is more than 1 target variable
        int numTarget = DecisionTreeMDIApp.getDT().getProperties().getVariables().getTargetVariables().length;
        // Requires properties, variables, a target array and a selected node, all non-null, or
        // this line or the one above throws.
        int childCount = DecisionTreeMDIApp.getDT().getSelectedNode().getChildCount();

        nodeStatisticsMenuItem.setEnabled(true);

        // With one target, switch target is always off. With any other count, including zero, it
        // is on only for a leaf.
        if (numTarget == 1) {
            switchTargetMenuItem.setEnabled(false);

            // enable prune and copy only if the node has children
            if (childCount > 0) {
                this.setActionStateForSelectedNode(true);
            } else {
                this.setActionStateForSelectedNode(false);
            }

        } else if (childCount > 0) {
            switchTargetMenuItem.setEnabled(false);
            this.setActionStateForSelectedNode(true);
        } else {
            switchTargetMenuItem.setEnabled(true);
            this.setActionStateForSelectedNode(false);
        }
    }

    /**
     * Dispose the decision tree and perform the base cleanup
     */
    public void cleanup() {
        // The guard lets cleanup run more than once. After cleanup, methods that use dt will
        // throw.
        if (dt != null) {
            dt.dispose();
            dt = null;
        }
        super.cleanup();
    }

    /**
     * @return the <code>DecisionTree</code> shown by this view
     */
    public DecisionTree getDecisionTree() {
        return dt;
    }
}

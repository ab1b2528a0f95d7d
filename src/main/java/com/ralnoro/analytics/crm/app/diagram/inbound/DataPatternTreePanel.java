package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.solutions.app.visuals.util.DefaultTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree panel for displaying data patterns.
 */
public class DataPatternTreePanel extends JPanel {

    /**
     * Action command sent to listeners whenever the tree selection changes, including clearing it
     * and selecting from setSelectedVar.
     */
    public static final String CMD_SELECTION_CHANGED = "selectionChanged";
    /**
     * Action command sent only for a double left click on a leaf that is already selected.
     */
    public static final String CMD_LEAF_DOUBLE_CLICKED = "leafDoubleClicked";

    private JTree _tree;
	private DefaultMutableTreeNode _rootNode;

    /**
     * Listeners are called newest first. Adding the same listener twice makes it run twice per
     * event, and remove drops one registration at a time.
     */
    private List _listeners = new ArrayList();

    /**
     * When false, a folder with no displayed variables anywhere below it gets no node at all.
     */
    private boolean _showEmptyFolders;


    /**
     * Construct a new DataPatternTreePanel.
     *
     * @param showEmptyFolders Flag specifying whether or not to show empty
     *      folders.
     */
    public DataPatternTreePanel(boolean showEmptyFolders) {
        _showEmptyFolders = showEmptyFolders;

        init();
    }


    /**
     * Get the selected object, which might not be a variable.
     *
     * @return The selected object.
     */
    public Object getSelectedObject() {
        Object rval = null;
        // Returns null when nothing is selected. Only the last selected node counts, even if the
        // selection mode allows several.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                _tree.getLastSelectedPathComponent();
        if (node != null)
            rval = node.getUserObject();
        return rval;
    }


    /**
     * Get a list of the selected objects, which might not be all variables.
     *
     * @return The list of selected objects.
     */
    public List getSelectedObjects() {
        List rval = new ArrayList();
        // The selection paths are null when nothing is selected, so the result is then an empty
        // list and never null.
        TreePath[] selPaths = _tree.getSelectionPaths();
        if (selPaths != null) {
            for (int i = 0; i < selPaths.length; i++) {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) selPaths[i].getLastPathComponent();
                if (node != null)
                    rval.add(node.getUserObject());
            }
        }
        return rval;
    }


    /**
     * Gets the selected variable, if any.
     *
     * @return A selected variable, or null.
     */
    public VarInfoDO getSelectedVar() {
        Object selObj = getSelectedObject();
        if (selObj instanceof VarInfoDO)
            return (VarInfoDO) selObj;
        else
            return null;
    }


    /**
     * Set the currently selected variable (id).
     *
     * @param varInfoId Id of the variable to select.
     */
    public void setSelectedVar(String varInfoId) {
        // A null id leaves the current selection untouched.
        if (varInfoId == null)
            return;

        // See if variable is present in tree
        Enumeration nodeList = _rootNode.breadthFirstEnumeration();
        // The search is breadth first, so if the id occurs more than once, the shallowest match is
        // selected. If it is not found, the selection is unchanged.
        while (nodeList.hasMoreElements()) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) nodeList.nextElement();
            Object userObj = node.getUserObject();
            if (userObj instanceof VarInfoDO) {
                if (varInfoId.equals(((VarInfoDO) userObj).getId())) {
                    TreePath path = new TreePath(node.getPath());
                    _tree.setSelectionPath(path);
                    _tree.scrollPathToVisible(path);
                    break;
                }
            }
        }
    }


    /**
     * Determines if the selection is valid.
     *
     * @return True if valid.
     */
    public boolean isSelectionValid() {
        Object selObj = getSelectedObject();
        // An empty selection counts as valid; a selected folder does not.
        return (selObj == null || selObj instanceof VarInfoDO);
    }


    /**
     * Overridden method to request focus on the tree.
     */
    public void requestFocus() {
        _tree.requestFocus();
    }


    /**
     * Build the tree nodes for the given data patterns.
     */
    public void buildTreeNodes(List dataPatterns) {
        // Entries that produce no node are dropped. Any entry that is neither a DataPatternDO nor
        // a VarInfoDO throws IllegalArgumentException before the tree is touched.
        List treeNodes = new ArrayList();
        Iterator iter = dataPatterns.iterator();
        while (iter.hasNext()) {
            MutableTreeNode node = createNode(iter.next());
            if (node != null)
                treeNodes.add(node);
        }
        setTreeNodes(treeNodes);
    }


    /**
     * Set the list of top level tree nodes.
     *
     * @param nodes List of top level tree nodes.
     */
    public void setTreeNodes(List nodes) {
        // The nodes are changed directly rather than through the model, so nodeStructureChanged
        // below is needed. Without it the JTree keeps showing the old structure.
        _rootNode.removeAllChildren();
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            MutableTreeNode node = (MutableTreeNode) iter.next();
            _rootNode.add(node);
        }
        ((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(_rootNode);
    }


    /**
     * Get the JTree that we are using.
     *
     * @return The JTree that we are using.
     */
    public JTree getTree() {
		return _tree;
	}


    /**
     * Add an action listener.
     *
     * @param l The action listener to add.
     */
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }


    /**
     * Remove an action listener.
     *
     * @param l The action listener to remove.
     */
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }


    /**
     * Forward on to the tree selection model.
     *
     * @param mode Selection mode.
     * @see TreeSelectionModel#setSelectionMode
     */
    public void setSelectionMode(int mode) {
        _tree.getSelectionModel().setSelectionMode(mode);
    }


    /**
     * Get a flag specifying whether or not the variable should be displayed.
     *
     * @param varInfo The variable in question.
     * @return True if we want to display it.
     */
    protected boolean isVarDisplayed(VarInfoDO varInfo) {
        // Subclasses override this to filter variables. The default shows every one.
        return true;
    }


    /**
     * Create a tree node for the given user object.
     *
     * @param userObj The user object.
     * @return A new mutable tree node, or null if there is nothing to display.
     */
    protected MutableTreeNode createNode(Object userObj) {
        // A folder node is created up front only when empty folders are shown. Otherwise it is
        // created on its first displayed child, so a folder with nothing displayable returns null.
        // Nested folders are handled by the recursion.
        DefaultMutableTreeNode node = null;
        if (userObj instanceof DataPatternDO) {
            DataPatternDO dp = (DataPatternDO) userObj;
            if (_showEmptyFolders)
                node = new DefaultMutableTreeNode(userObj);
            if (dp.getChildren() != null) {
                // Sorting a copy leaves the order of the DataPatternDO's own child list unchanged.
                List children = new ArrayList(dp.getChildren());
                Collections.sort(children, new VarInfoComparator());
                Iterator iter = children.iterator();
                while (iter.hasNext()) {
                    MutableTreeNode child = createNode(iter.next());
                    if (child != null) {
                        if (node == null)
                            node = new DefaultMutableTreeNode(userObj);
                        node.add(child);
                    }
                }
            }
        }
        else if (userObj instanceof VarInfoDO) {
            VarInfoDO var = (VarInfoDO) userObj;
            if (isVarDisplayed(var))
                node = new DefaultMutableTreeNode(var);
        }
        else {
            // A null user object also ends up here, since instanceof is false for null.
            throw new IllegalArgumentException("Unknown node user object");
        }

        return node;
    }


    /**
     * Initialize the panel.
     */
    private void init() {
        setLayout(new BorderLayout());
        _rootNode = new DefaultMutableTreeNode("root");

        _tree = new JTree(new DefaultTreeModel(_rootNode));
        // The root node only holds the top-level entries. Root handles let those entries expand
        // even though the root is hidden.
        _tree.setRootVisible(false);
        _tree.setShowsRootHandles(true);
        _tree.setCellRenderer(new CustomTreeCellRenderer());
        // Single selection is the default. setSelectionMode can change it afterwards.
        _tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.getSelectionModel().addTreeSelectionListener(
                new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                fireActionEvent(CMD_SELECTION_CHANGED);
            }

        });

        _tree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 &&
                        SwingUtilities.isLeftMouseButton(e)) {
                    onDoubleClick(e);
                }
            }

        });

        JScrollPane sp = new JScrollPane(_tree);
        add(sp, BorderLayout.CENTER);
    }


    /**
     * Get invoked when the user double clicks on nodes.
     *
     * @param e Mouse event describing the user click.
     */
    private void onDoubleClick(MouseEvent e) {
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        // The double click only counts on a path that is already selected. Clicks on empty space
        // give a null path.
        if (path != null && _tree.isPathSelected(path)) {
            TreeNode node = (TreeNode) path.getLastPathComponent();
            // A folder shown with no children is also a leaf here, so it fires the event as well.
            if (node != null && node.isLeaf())
                fireActionEvent(CMD_LEAF_DOUBLE_CLICKED);
        }
    }


    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(
                this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterating from the end means a listener that removes itself during dispatch does not
        // cause the remaining listeners to be skipped.
        for (int i = _listeners.size() - 1; i >= 0; --i)
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
    }


    /**
     * Custom renderer for tree cells.
     */
    private class CustomTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Other values, such as the root label, get no icon. The Date check runs first, so a
         * discrete Date variable shows the date icon.
         */
        protected Icon getIcon(Object value) {
            Icon rval = null;
            if (value instanceof DataPatternDO) {
                rval = MAApp.getInstance().getIcon("res/folder.gif");
            }
            else if (value instanceof VarInfoDO) {
                VarInfoDO varInfo = (VarInfoDO) value;
                if (varInfo.getType().equals("Date"))
                    rval = MAApp.getInstance().getIcon("res/DateTime.gif");
                else if (varInfo.isDiscrete())
                    rval = MAApp.getInstance().getIcon("res/CategoryType.gif");
                else
                    rval = MAApp.getInstance().getIcon("res/Ruler.gif");
            }
            return rval;
        }

    }

}

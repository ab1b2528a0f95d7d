/*
 * Shows a modal, resizable dialog with libraries and their tables as a two-level tree under a
 * hidden root and returns the chosen library and table names. Showing the dialog clears the tree
 * and runs RefreshTables2Command, which is given the dialog, and library nodes arrive through
 * setTreeNodes. A selection requested with setSelectedTable before the nodes exist is held in
 * _selectedNode and applied once setTreeNodes has loaded them. The OK button is enabled only while
 * a leaf is selected.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshTables2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.solutions.app.visuals.util.DefaultTreeCellRenderer;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Select table dialog.
 * 
 */
public class SelectTable2Dialog extends BaseDialog {
    
    //~ Instance fields ------------------------------------------------------------------------------------------
    private JTree _tree;
    /**
     * Hidden root node; its children are library nodes, and their children are tables.
     */
    private DefaultMutableTreeNode _rootNode;
    /**
     * Pending library and table pair to select after the next setTreeNodes call; null when no
     * selection is waiting.
     */
    private String[] _selectedNode;
    
    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Constructs a SelectTable2Dialog.
     *
     * @param owner parent dialog
     */
    public SelectTable2Dialog(Dialog owner) {
        super(owner);
        setResizable(true);
        setModal(true);
        setMainPanel(createMainPanel());
        setTitle(SMCResources.getString("SelectTableDialog.window.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_select_table");
        addComponentListener(new MinimumFrameSize());
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Gets the selected table.
     * @return String[0] = library name
     *         String[1] = table name
     */
    public String[] getSelectedTable() {
        String[] rval = null;
        // Only a leaf counts as a table. Its user object is the table name and its parent's user
        // object is the library name, so selecting a library that has children gives null. For
        // example, leaf "ORDERS" under "SALES" yields {"SALES", "ORDERS"}.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
        if (node != null && node.isLeaf()) {
            rval = new String[2];
            rval[0] = (String)((DefaultMutableTreeNode)node.getParent()).getUserObject();
            rval[1] = (String)node.getUserObject();
        }
        return rval;
    }

    /**
     * Sets the selected table name.
     * @param libName library name
     * @param tableName table name
     */
    public void setSelectedTable(String libName, String tableName) {
    	// Both names must be non-empty; otherwise any pair already pending is kept unchanged.
    	if (!AppUtil.isEmpty(libName) && !AppUtil.isEmpty(tableName)) {
    		_selectedNode = new String[] {libName, tableName};
    	}
    }

    /**
     * Sets the tree nodes.
     * @param nodes List of library MutableTreeNode objects
     */
    public void setTreeNodes(List nodes) {
        // Replaces every library node, adding the new ones in list order.
        _rootNode.removeAllChildren();
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            MutableTreeNode node = (MutableTreeNode)iter.next();
            _rootNode.add(node);
        }
        ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(_rootNode);
        // The pending selection is applied only now that the nodes exist, then cleared so a later
        // reload does not select it again.
        selectTable(_selectedNode);
        _selectedNode = null;
    }

    /**
     * Remove all items from the tree.
     */
    public void clearTree() {
        _rootNode.removeAllChildren();
        ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(_rootNode);
    }

    /**
     * Refresh the tree.
     */
    public void refresh() {
        // The tree is emptied first, so no stale entries remain when the command starts.
        clearTree();
        RefreshTables2Command cmd = new RefreshTables2Command();
        cmd.execute(this);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        // The OK state is set before the refresh, and the refresh then empties the tree.
        updateControlStates();
        refresh();
    }

    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());
        
        panel.add(createTopPanel(), BorderLayout.NORTH);
        
        _rootNode = new DefaultMutableTreeNode("root");
        _tree = new JTree(new DefaultTreeModel(_rootNode));
        // Hiding the root and showing root handles makes each library appear as a top-level entry
        // that can be expanded.
        _tree.setRootVisible(false);
        _tree.setShowsRootHandles(true);
        _tree.setCellRenderer(new CustomTreeCellRenderer());
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Each selection change re-evaluates OK through updateControlStates.
        _tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateControlStates();
            }
        });

        JScrollPane sp = new JScrollPane(_tree);
        sp.setPreferredSize(new Dimension(300, 200));
        panel.add(sp, BorderLayout.CENTER);
        
        return panel;
    }

    private JPanel createTopPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        JLabel treeLabel = new JLabel(SMCResources.getString("SelectTableDialog.tree.control.label"));
        panel.add(treeLabel);
        panel.add(Box.createHorizontalGlue());

        return panel;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#doDataExchange(boolean)
     */
    protected boolean doDataExchange(boolean data) {
        return data;
    }

    /**
     * Update the state of the OK button.
     */
    private void updateControlStates() {
        boolean tableSelected = (getSelectedTable() != null);
        if (m_btnOk != null) {
            m_btnOk.setEnabled(tableSelected);
        }
    }
    
    /**
     * Selects the named table.
     * @param names string[] containing [0] = library name, [1] = table name
     */
    private void selectTable(String[] names) {
    	if (names == null) {
    		return;
    	}

    	String libName = names[0];
    	String tableName = names[1];
        // Runs a breadth-first search over the whole tree and selects the first leaf whose own
        // name and parent name both match; if nothing matches, the selection is left as it is.
        Enumeration nodeList = _rootNode.breadthFirstEnumeration();
        while (nodeList.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeList.nextElement();
            if (node.isLeaf() && tableName.equals(node.getUserObject()) &&
            		libName.equals(((DefaultMutableTreeNode)node.getParent()).getUserObject())) {
                TreePath path = new TreePath(node.getPath());
                // Setting the path fires the selection listener, which updates OK;
                // scrollPathToVisible expands the parent and scrolls the row into view.
                _tree.setSelectionPath(path);
                _tree.scrollPathToVisible(path);
                break;
            }
        }
    }

    /**
     * Custom tree cell renderer which sets the icon by node type.
     */
    private class CustomTreeCellRenderer extends DefaultTreeCellRenderer {
        /* (non-Javadoc)
         * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean cellHasFocus) {
            // The superclass prepares the label first, and the icon is then replaced: the table
            // image for leaves and the library image for other nodes.
            Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, cellHasFocus);
            if (leaf) {
                setIcon(SMCResources.getImageIcon("SelectTableDialog.table.image"));
            }
            else {
                setIcon(SMCResources.getImageIcon("SelectTableDialog.library.image"));
            }

            return comp;
        }
    }
}

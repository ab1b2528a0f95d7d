package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.CreateCategoryCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteCategoryCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshCategoriesCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.solutions.app.visuals.util.DefaultTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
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
 * This dialog builds user interfaces that allows selection, addition of new 
 * categories and deletion of folders that are under management by the Marketing 
 * Automation service.
 */
public class SelectCategoryDialog extends BaseDialog {
    /**
     * The tree control to display the hierarchical category data
     */
    private JTree _tree;
    /**
     * The root node of the tree.
     */
    private DefaultMutableTreeNode _rootNode;
    /**
     * The button for refreshing the category tree.
     */
    private IconButton _refreshButton;
    /**
     * The button for creating a new category under the specified path.
     */
    private IconButton _newButton;
    /**
     * The button for deleting the selected category under the path.
     */
    private IconButton _deleteButton;
    /**
     * The folder displayed as selected when the dialog is first opened.
     */
    private FolderDO _initialCategory   = null;
    
    /**
     * Ctor.
     *
     * @param owner is the parent window for this dialog.
     * @param initialCategory The category to display as selected when the
     *                        dialog is first opened.
     */
    public SelectCategoryDialog(Dialog owner, FolderDO initialCategory) {
        super(owner);
        
        _initialCategory = initialCategory;

        setTitle(AppResources.getResource("SelectCategoryDialog.title"));
        initDialog("maug_select_category");
        // The tree is filled only after initDialog. setTreeNodes uses _rootNode and _tree, which
        // exist only once createContentPanel has run.
        refresh();
    }

    /**
     * Accessor for the selected category in the tree.
     *
     * @return the category currently selected in the tree.
     */
    public FolderDO getSelectedCategory() {
        // The root node never yields a category, so selecting the root returns null. A user object
        // may be a FolderTreeDO, which is unwrapped to its folder, or a FolderDO. Any other type
        // throws ClassCastException.
        FolderDO rval = null;
        DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
        
        if (node != null && !node.isRoot()) {
            Object userObj = node.getUserObject();
            if (userObj instanceof FolderTreeDO) {
                userObj = ((FolderTreeDO)userObj).getFolder();
            }
            rval = (FolderDO)userObj;
        }
        
        return rval;
    }

    /**
     * Method for setting the current category selection.
     *
     * @param category The new category to be selected.
     */
    public void setSelectedCategory(FolderDO category) {
        selectCategory(category);
    }

    /**
     * Method to set the tree node data.
     *
     * @param nodes The list of tree nodes to be placed under the root.
     */
    public void setTreeNodes(List nodes) {
        // The children are changed on the node directly, not through the model.
        // nodeStructureChanged must follow, or the JTree keeps showing the old rows. Each element
        // must be a MutableTreeNode. An empty list leaves only the root.
        _rootNode.removeAllChildren();
        
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            MutableTreeNode node = (MutableTreeNode)iter.next();
            _rootNode.add(node);
        }

        ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(_rootNode);
    }

    /**
     * Method to refresh the tree.
     */
    public void refresh() {
        RefreshCategoriesCommand cmd = new RefreshCategoriesCommand();
        cmd.execute(this);
    }

    /**
     * Notification method called just after the dialog is opened.
     */
    protected void dialogOpened() {
        // The initial selection is applied when the dialog opens, not in the constructor. A null
        // initial category selects the root.
        selectCategory(_initialCategory);
    }

    /**
     * Method for creating the specific content panel for the dialog.
     *
     * @return the panel which will be used as the parent container of the dialog content.
     */
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createTopPanel(), BorderLayout.NORTH);
        
        String rootCategoryName = AppResources.getResource(
                                      "CalcDataItemDialog.rootCategory.txt");
        
        // Initially the tree is empty except for the root node.
        _rootNode = new DefaultMutableTreeNode(
                        new FolderDO(rootCategoryName, "/"));

        _tree = new JTree(new DefaultTreeModel(_rootNode));
        _tree.setShowsRootHandles(false);
        _tree.setCellRenderer(new FolderTreeCellRenderer());
        // With single selection, getLastSelectedPathComponent is the whole selection, which
        // getSelectedCategory and updateControlStates rely on.
        _tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.getSelectionModel().addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    updateControlStates();
                }
            });
        _tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
                    onDoubleClick(e);
            }
        });
        
        Action doDelete = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                deleteCategory();
            }
        };

        // Handle the delete key so that we can delete a category
        _tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "doDelete");
        // The Delete key takes the same path as the delete button, including the confirmation. It
        // is bound in the tree's focused input map, so it only works while the tree has focus.
        _tree.getActionMap().put("doDelete", doDelete);
        
        JScrollPane sp = new JScrollPane(_tree);
        sp.setPreferredSize(new Dimension(300, 200));
        panel.add(sp, BorderLayout.CENTER);
        
        return panel;
    }

    /**
     * Method for building the top panel which contains the icon buttons to refresh
     * the tree and to create and delete new categories in the tree.
     *
     * @return the title panel.
     */
    private JPanel createTopPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        JLabel categoryLabel = new JLabel(
                        AppResources.getResource(
                            "SelectCategoryDialog.category.control.label"));
        panel.add(categoryLabel);
        panel.add(Box.createHorizontalGlue());
        
        // The refresh button
        _refreshButton = new IconButton(AppHelper.getIcon("GIF_16/Refresh.gif"));
        _refreshButton.setToolTipText(
            AppResources.getResource("SelectCategoryDialog.refreshButton.tip"));
        _refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refresh();
            }
        });
        
        panel.add(_refreshButton);

        // The new folder button
        _newButton = new IconButton(AppHelper.getIcon("res/NewFolder.gif"));
        _newButton.setToolTipText(
            AppResources.getResource("SelectCategoryDialog.newButton.tip"));
        _newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newCategory();
            }
        });
        
        panel.add(_newButton);

        // The delete folder button
        _deleteButton = new IconButton(AppHelper.getIcon("res/Delete.gif"));
        _deleteButton.setToolTipText(
            AppResources.getResource("SelectCategoryDialog.deleteButton.tip"));
        _deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteCategory();
            }
        });
        
        panel.add(_deleteButton);

        return panel;
    }

    /**
     * Exchange data between the dialog and its GUI for either initialization
     * or data acceptance.
     *
     * @param data FALSE if initializing the dialog otherwise TRUE.
     * @return the value passed in.
     */
    protected boolean doDataExchange(boolean data) {
        // No values move between fields and controls. The flag is echoed unchanged.
        return data;
    }

    /** 
     * Method to create another category path.  A command is executed
     * that will handle displaying a dialog to the user.
     */
    private void newCategory() {
        CreateCategoryCommand cmd = new CreateCategoryCommand();
        
        List argList = new ArrayList();
        // The argument order is this dialog, then the parent folder for the new category.
        argList.add(this);
        
        FolderDO selCategory = getSelectedCategory();
        if (selCategory != null) {
            argList.add(selCategory);
        } else {
            // When nothing or only the root is selected, a FolderDO with an empty name is passed
            // as the parent.
            argList.add(new FolderDO(""));
        }
        
        cmd.execute(argList);
    }

    /**
     * Method to delete a category path defined by the category that is
     * currently selected on the tree.
     */
    private void deleteCategory() {
        FolderDO category = getSelectedCategory();
        if (category != null) {
            // Confirm for the user
            String msgKey = "SelectCategoryDialog.deleteConfirmMsg.fmt";
            String titleKey = "SelectCategoryDialog.deleteConfirm.title";
            // Nothing is deleted unless the user confirms. The command receives the dialog, not
            // the folder.
            if (Message.confirm(this, msgKey, new Object[] { category.getName() }, titleKey)) {
                DeleteCategoryCommand cmd = new DeleteCategoryCommand();
                cmd.execute(this);
            }
        }
    }

    /**
     * Method to handle when the user double clicks on an item in the tree.
     * When the user double-clicks on a selected leaf item, this method triggers
     * the OK button click event, closing the dialog in the OK state.
     *
     * @param e is the event that triggered this action.
     */
    private void onDoubleClick(MouseEvent e) {
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        // The double click acts only when the clicked row is already selected, so a double click
        // elsewhere does not accept a stale selection.
        if (path != null && _tree.isPathSelected(path)) { 

            TreeNode node = (TreeNode)path.getLastPathComponent();

            // Only leaves accept the dialog. The root with no children is also a leaf, so OK can
            // then close with no category selected.
            if (node != null && node.isLeaf()) {
                doOKClick();
            }
        }
    }

    /**
     * Enabling/disabling controls requires updating. This method does
     * that according to the current UI state and user data selections.
     */
    protected void updateControlStates() {
        // OK is enabled for any selection, including the root, while delete needs a non-root
        // category. The null check covers calls made before the top panel is built.
        setOKButtonEnabled(_tree.getLastSelectedPathComponent() != null);        
        
        boolean categorySelected = getSelectedCategory() != null;
        
        if (_deleteButton != null) {
            _deleteButton.setEnabled(categorySelected);
        }
    }

    /**
     * Method to select a specific category if found on the tree.
     *
     * @param category The category that should be selected in the tree.
     */
    private void selectCategory(FolderDO category) {
        DefaultMutableTreeNode selNode = null;
        
        // The match uses FolderDO.equals against each node's user object, including the root's.
        // Breadth-first order means the shallowest match wins. If no node matches, the current
        // selection is left as is.
        if (category != null) {
            // Walk through the tree breadth-first looking for the category
            Enumeration nodeList = _rootNode.breadthFirstEnumeration();
            while (nodeList.hasMoreElements()) {
                DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode)nodeList.nextElement();
                if (category.equals(node.getUserObject())) {
                    selNode = node;
                    break;
                }
            }
        } else {
            // A category of null selects the root.
            selNode = _rootNode;
        }
        
        if (selNode != null) {
            TreePath path = new TreePath(selNode.getPath());
            _tree.setSelectionPath(path);
            _tree.scrollPathToVisible(path);
        }
    }
    

    /**
     * Custom tree cell renderer for rendering folders in the tree.
     */
    private class FolderTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Folder icon for the tree cells.
         *
         * @param value The object value of the cell being rendered.
         * @return The folder icon.
         */
        protected Icon getIcon(Object value) {
            // Every node gets the same folder icon, whatever the value or expanded state.
            return AppHelper.getIcon("res/folder.gif");
        }
    }
}

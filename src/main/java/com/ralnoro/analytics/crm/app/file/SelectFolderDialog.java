/*
 * Lets the user pick a folder from a tree whose root node holds the business context's root data
 * folder and whose children arrive as ready-made tree nodes through setTreeNodes. Nodes carry
 * either FolderDO or FolderTreeDO user objects, and unwrapUserObject reduces both to a FolderDO so
 * selection can be matched with FolderDO.equals. Refresh, create and delete run command objects
 * that are given this dialog. After a rebuild or a deletion, selectFolder restores a selection by
 * searching the tree breadth-first. The root counts as no folder: it can be selected, but
 * getSelectedFolder returns null for it and delete stays disabled.
 */
package com.ralnoro.analytics.crm.app.file;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.CreateFolderCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteFolderCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshFoldersCommand;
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

public class SelectFolderDialog extends BaseDialog {

  private JTree _tree;
  private DefaultMutableTreeNode _rootNode;
  private IconButton _refreshButton;
  private IconButton _newButton;
  private IconButton _deleteButton;

  /**
   * Folder selected when the dialog opens; null selects the root.
   */
  private FolderDO _initialFolder = null;

  public SelectFolderDialog(Dialog owner, FolderDO initialFolder) {
    super(owner);

    _initialFolder = initialFolder;

    setTitle(AppResources.getResource("SelectFolderDialog.title"));
    // refresh runs after initDialog, because setTreeNodes and selectFolder need the _tree and
    // _rootNode that createContentPanel creates.
    initDialog("maug_select_folder");

    refresh();
  }

  /**
   * Returns null when nothing or only the root is selected; otherwise unwraps a FolderTreeDO and
   * casts, so any other user object type throws ClassCastException.
   */
  public FolderDO getSelectedFolder() {
    FolderDO rval = null;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
    if (node != null && !node.isRoot()) {
      Object userObj = node.getUserObject();
      if (userObj instanceof FolderTreeDO) {
        userObj = ((FolderTreeDO) userObj).getFolder();
      }
      rval = (FolderDO) userObj;
    }

    return rval;
  }

  public void setSelectedFolder(FolderDO folder) {
    selectFolder(folder);
  }

  /**
   * Remembers the selected folder, replaces every child of the root with the given MutableTreeNode
   * items, tells the model that the structure changed, then reselects that folder by equality; if
   * the root or nothing was selected, the root ends up selected.
   */
  public void setTreeNodes(List nodes) {
    FolderDO selectedFolder = getSelectedFolder();

    _rootNode.removeAllChildren();

    Iterator iter = nodes.iterator();
    while (iter.hasNext()) {
      MutableTreeNode node = (MutableTreeNode) iter.next();
      _rootNode.add(node);
    }

    ((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(_rootNode);
    selectFolder(selectedFolder);
  }

  public void refresh() {
    RefreshFoldersCommand cmd = new RefreshFoldersCommand();
    cmd.execute(this);
  }

  protected void dialogOpened() {
    selectFolder(_initialFolder);
  }

  protected JPanel createContentPanel() {
    JPanel panel = new JPanel(new BorderLayout());

    panel.add(createTopPanel(), BorderLayout.NORTH);

    // The root's user object is the root data folder; newFolder casts it to FolderDO when no real
    // folder is selected.
    _rootNode = new DefaultMutableTreeNode(AppHelper.getMAUser().getBusinessContext().getRootDataFolder());
    _tree = new JTree(new DefaultTreeModel(_rootNode));
    _tree.setShowsRootHandles(false);
    _tree.setCellRenderer(new FolderTreeCellRenderer());
    _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    _tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        updateControlStates();
      }
    });
    // A left double-click confirms the dialog only on an already-selected leaf.
    _tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
          onDoubleClick(e);
        }
      }
    });

    Action doDelete = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        deleteFolder();
      }
    };
    // The Delete key runs the same confirmed delete as the button; it uses the tree's focused
    // input map, so it acts only while the tree has focus.
    _tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "doDelete");
    _tree.getActionMap().put("doDelete", doDelete);

    JScrollPane sp = new JScrollPane(_tree);
    sp.setPreferredSize(new Dimension(300, 200));

    panel.add(sp, BorderLayout.CENTER);

    return panel;
  }

  private JPanel createTopPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    JLabel folderLabel = new JLabel(AppResources.getResource("SelectFolderDialog.folder.control.label"));
    panel.add(folderLabel);
    panel.add(Box.createHorizontalGlue());

    _refreshButton = new IconButton(AppHelper.getIcon("GIF_16/Refresh.gif"));
    _refreshButton.setToolTipText(AppResources.getResource("SelectFolderDialog.refreshButton.tip"));
    _refreshButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          refresh();
        }
      }
    );
    panel.add(_refreshButton);

    _newButton = new IconButton(AppHelper.getIcon("res/NewFolder.gif"));
    _newButton.setToolTipText(AppResources.getResource("SelectFolderDialog.newButton.tip"));
    _newButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          newFolder();
        }
      }
    );
    panel.add(_newButton);

    _deleteButton = new IconButton(AppHelper.getIcon("res/Delete.gif"));
    _deleteButton.setToolTipText(AppResources.getResource("SelectFolderDialog.deleteButton.tip"));
    _deleteButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          deleteFolder();
        }
      }
    );
    panel.add(_deleteButton);

    return panel;
  }

  protected boolean doDataExchange(boolean data) {
    return data;
  }

  /**
   * Passes the dialog and a parent folder to the command; the parent is the selected folder or,
   * when nothing or the root is selected, the root data folder.
   */
  private void newFolder() {
    CreateFolderCommand cmd = new CreateFolderCommand();
    List argList = new ArrayList();
    argList.add(this);

    FolderDO selFolder = getSelectedFolder();
    if (selFolder != null) {
      argList.add(selFolder);
    } else {
      argList.add((FolderDO) _rootNode.getUserObject());
    }
    cmd.execute(argList);
  }

  /**
   * Does nothing when no real folder is selected; the command receives only this dialog, so the
   * folder to remove is the current selection, not an argument.
   */
  private void deleteFolder() {
    FolderDO folder = getSelectedFolder();
    if (folder != null) {
      String msgKey = "SelectFolderDialog.deleteConfirmMsg.fmt";
      String titleKey = "SelectFolderDialog.deleteConfirm.title";
      if (Message.confirm(this, msgKey, new Object[] { folder.getName() }, titleKey)) {
        DeleteFolderCommand cmd = new DeleteFolderCommand();
        cmd.execute(this);
      }
    }
  }

  /**
   * Moves the selection off the deleted node before refreshing: with sibling folders A, B and C,
   * deleting B selects C, while deleting C, the last child, selects the parent's folder. The
   * deleted node must still be selected and must not be the root, because its parent is
   * dereferenced.
   */
  public void deleteComplete() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
    DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node.getParent()).getChildAfter(node);
    if (nextNode == null) {
      selectFolder((FolderDO) unwrapUserObject(((DefaultMutableTreeNode) node.getParent()).getUserObject()));
    } else {
      selectFolder((FolderDO) unwrapUserObject(nextNode.getUserObject()));
    }

    refresh();
  }

  /**
   * Ignores clicks outside any row and rows not already selected; only leaves confirm, so
   * double-clicking a folder that has subfolders does not close the dialog.
   */
  private void onDoubleClick(MouseEvent e) {
    TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
    if (path != null) {
      if (_tree.isPathSelected(path)) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node != null && node.isLeaf()) {
          doOKClick();
        }
      }
    }
  }

  /**
   * OK needs any selection, the root included, while delete needs a real folder; the null check
   * skips the button until createTopPanel has built it.
   */
  protected void updateControlStates() {
    setOKButtonEnabled(_tree.getLastSelectedPathComponent() != null);

    boolean folderSelected = getSelectedFolder() != null;

    if (_deleteButton != null) {
      _deleteButton.setEnabled(folderSelected);
    }
  }

  /**
   * Breadth-first order returns the shallowest node whose unwrapped folder equals the target. A
   * null target selects the root, and a folder that is not found leaves the selection untouched.
   */
  private void selectFolder(FolderDO folder) {
    DefaultMutableTreeNode selNode = null;

    if (folder != null) {
      Enumeration nodeList = _rootNode.breadthFirstEnumeration();
      while (nodeList.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeList.nextElement();
        if (folder.equals(unwrapUserObject(node.getUserObject()))) {
          selNode = node;
          break;
        }
      }
    } else {
      selNode = _rootNode;
    }

    if (selNode != null) {
      TreePath path = new TreePath(selNode.getPath());
      _tree.setSelectionPath(path);
      _tree.scrollPathToVisible(path);
    }
  }

  /**
   * Returns the FolderDO inside a FolderTreeDO, or the object unchanged.
   */
  private static Object unwrapUserObject(Object userObj) {
    if (userObj instanceof FolderTreeDO) {
      return ((FolderTreeDO) userObj).getFolder();
    }
    return userObj;
  }

  /**
   * Gives every node, the root included, the same folder icon.
   */
  private class FolderTreeCellRenderer extends DefaultTreeCellRenderer {

    protected Icon getIcon(Object value) {
      return AppHelper.getIcon("res/folder.gif");
    }
  }
}

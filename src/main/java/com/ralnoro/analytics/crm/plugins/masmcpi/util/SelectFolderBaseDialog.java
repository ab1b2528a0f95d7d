/*
 * A modal, resizable dialog for picking a folder from a tree with a fixed root node. Subclasses
 * supply the root label and the refresh, new and delete actions. Showing the dialog refreshes it:
 * the tree is cleared and doRefresh is called, and setTreeNodes puts in the new children and
 * restores the folder given earlier through setSelectedFolder. Selection changes enable or disable
 * OK, New and Delete. A definition folder, if set, blocks deleting that folder or any folder above
 * it. Delete asks for confirmation, from the button or the Delete key, before it calls doDelete.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.solutions.app.visuals.util.DefaultTreeCellRenderer;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

public abstract class SelectFolderBaseDialog extends BaseDialog
{
	private JTree _tree;
	private DefaultMutableTreeNode _rootNode;
	private IconButton _refreshButton;
	private IconButton _newButton;
	private IconButton _deleteButton;
	/**
	 * The selection to restore on the next setTreeNodes call. It is cleared once used, so later
	 * reloads select the root instead.
	 */
	private FolderDO _selectedFolder;
	/**
	 * When non-null, Delete is disabled for this folder and for any folder whose subtree contains
	 * it.
	 */
	private FolderDO _definitionFolder;
	/**
	 * Reset to false in initialize. Only the public setter changes it afterwards.
	 */
	private boolean _somethingDeleted;

	public SelectFolderBaseDialog(Dialog owner) {
		super(owner);
	}

	public SelectFolderBaseDialog(Workspace owner) {
		super(owner);
	}
	
	protected void initialize() {
		super.initialize();

		setResizable(true);
		setModal(true);
		// The flag and the main panel are set here, after the base class has initialized.
		// createMainPanel calls rootFolderName, so the subclass must be able to answer it at this
		// point.
		_somethingDeleted = false;
		setMainPanel(createMainPanel());
		setTitle(SMCResources.getString("SelectFolderDialog.window.title"));
		setHelpProduct("masmcpi");
		setHelpTopic("smc_select_folder");
		
		addComponentListener(new MinimumFrameSize());
	}
	
	public boolean getSomethingDeleted() {
		return _somethingDeleted;
	}
	
	public void setSomethingDeleted(boolean somethingDeleted) {
		_somethingDeleted = somethingDeleted;
	}
	
    public FolderDO getSelectedFolder()
    {
        FolderDO rval = null;
		// With single selection, the last selected component is the one selected node, or null if
		// nothing is selected.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
		// The root is only a label node. Selecting it gives null, the same as no selection.
		if (node != null && node.isRoot() == false)
		{
			Object userObj = node.getUserObject();
			// A node's user object is either a FolderTreeDO wrapping a folder or a FolderDO
			// itself. Anything else would fail the cast.
			if (userObj instanceof FolderTreeDO)
			{
				userObj = ((FolderTreeDO) userObj).getFolder();
			}
			rval = (FolderDO) userObj;
		}
		return rval;
    }
    
    public void setSelectedFolder(FolderDO folder)
    {
        _selectedFolder = folder;
    }

    public void setDefinitionFolder(FolderDO definitionFolder)
    {
        _definitionFolder = definitionFolder;
    }

    /**
     * Every element must be a MutableTreeNode. They become the root's direct children in list
     * order, replacing any earlier children.
     */
    public void setTreeNodes(java.util.List nodes)
    {
        _rootNode.removeAllChildren();

        Iterator iter = nodes.iterator();
        while (iter.hasNext())
        {
            MutableTreeNode node = (MutableTreeNode) iter.next();
            _rootNode.add(node);
        }

        ((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(_rootNode);

        // restore selection
        selectFolder(_selectedFolder);
        // Cleared after the restore, so a later reload without a new setSelectedFolder call falls
        // back to selecting the root.
        _selectedFolder = null;
    }
    
    /**
     * nodeStructureChanged makes the JTree read the emptied root again. Without it the old rows
     * would stay on screen.
     */
    public void clearTree() {
        _rootNode.removeAllChildren();
        ((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(_rootNode);
    }
    
    public void refresh()
    {
    	clearTree();
    	doRefresh();
    }
    
    protected void onShow()
    {
        // Button states are set before the reload, because the tree is empty at that point and
        // only the root could be selected.
        updateControlStates();
        refresh();
    }
    
    abstract protected String rootFolderName();
    
    public String getRootFolderName() {
    	return rootFolderName();
    }
    
    abstract protected void doRefresh();
    
    abstract protected void doNewFolder();
    
    abstract protected void doDelete(final FolderDO folder);
 
	private WAPanel createMainPanel()
	{
		final WAPanel panel = new WAPanel();
		panel.setLayout(new BorderLayout());
		panel.add(createTopPanel(), BorderLayout.NORTH);
		
		_rootNode = new DefaultMutableTreeNode(rootFolderName());
		_tree = new JTree(new DefaultTreeModel(_rootNode));
		_tree.setShowsRootHandles(false);
		_tree.setCellRenderer(new FolderTreeCellRenderer());
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Every selection change, including the selections made by setTreeNodes, recomputes the
		// OK, New and Delete states.
		_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				updateControlStates();
			}
		});
		_tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if ((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e))
				{
					onDoubleClick(e);
				}
			}
		});
		// The key binding uses the tree's focused input map, so the Delete key works only while
		// the tree has focus. It goes through the same confirmation as the button.
		Action doDelete = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				deleteFolder();
			}
		};
		_tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "doDelete");
		_tree.getActionMap().put("doDelete", doDelete);
		
		JScrollPane sp = new JScrollPane(_tree);
		// The tree's preferred viewport is 300 by 200 pixels, and BorderLayout.CENTER lets it grow
		// when the dialog is resized.
		sp.setPreferredSize(new Dimension(300, 200));
		panel.add(sp, BorderLayout.CENTER);

		return panel;
	}
	
	private JPanel createTopPanel()
	{
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		final JLabel folderLabel = new JLabel(SMCResources.getString("SelectFolderDialog.folder.control.label"));
		panel.add(folderLabel);
		
		panel.add(Box.createHorizontalGlue());
		
        _refreshButton = new IconButton(SMCResources.getImageIconSAS16("SelectFolderDialog.refreshButton.image"));
        _refreshButton.setToolTipText(SMCResources.getString("SelectFolderDialog.refreshButton.tip"));
        _refreshButton.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent evt) {
        	    refresh();
        	}
        });
        panel.add(_refreshButton);
		
        _newButton = new IconButton(SMCResources.getImageIcon("SelectFolderDialog.newButton.image"));
        _newButton.setToolTipText(SMCResources.getString("SelectFolderDialog.newButton.tip"));
        _newButton.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent evt) {
        	    newFolder();
        	}
        });
        panel.add(_newButton);
		
        _deleteButton = new IconButton(SMCResources.getImageIcon("SelectFolderDialog.deleteButton.image"));
        _deleteButton.setToolTipText(SMCResources.getString("SelectFolderDialog.deleteButton.tip"));
        _deleteButton.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent evt) {
        	    deleteFolder();
        	}
        });
        panel.add(_deleteButton);
        return panel;
	}
	
	protected boolean doDataExchange(boolean data) {
		return data;
	}

	private void newFolder() {
		doNewFolder();
	}
	
    private void deleteFolder()
    {
    	// Nothing happens for the root or for no selection, because getSelectedFolder returns null
    	// in those cases.
    	final FolderDO folder = getSelectedFolder();
    	if(folder != null) {
    		String msg = SMCResources.getMessageString("SelectFolderDialog.deletePrompt.fmt", folder.getName());
    		String title = SMCResources.getString("SelectFolderDialog.deletePrompt.title");
		 	int rc = JOptionPane.showConfirmDialog(SelectFolderBaseDialog.this, msg, title, JOptionPane.OK_CANCEL_OPTION);
		 	// Only OK goes on to the subclass delete. Cancel or closing the prompt leaves
		 	// everything as it was.
		 	if (rc == JOptionPane.OK_OPTION) {
		 		doDelete(folder);
		 	}
        }
    }
    
    private void onDoubleClick(MouseEvent e)
    {
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        // Double-clicking a row that is not the current selection does nothing.
        if (path != null && _tree.isPathSelected(path))
        {
            TreeNode node = (TreeNode) path.getLastPathComponent();
            // Only leaf nodes accept the dialog. The dialog is disposed only if onOK reports
            // success.
            if (node != null && node.isLeaf())
            {
                if (onOK())
                {
                    dispose();
                }
            }
        }
    }
    
    /**
     * New is enabled only when a real folder is selected, not the root.
     */
    protected void updateNewButton() {
    	boolean folderSelected = getSelectedFolder() != null;
    	if (_newButton != null) {
    		_newButton.setEnabled(folderSelected);
    	}
    }

    private void updateControlStates()
    {
        if (m_btnOk != null)
        {
            // OK is enabled for any selection, including the root. Delete and New need a folder
            // node.
            m_btnOk.setEnabled(_tree.getLastSelectedPathComponent() != null);
        }
        final FolderDO selected = getSelectedFolder();
        boolean folderSelected = selected != null;
        if (_deleteButton != null)
        {
            if (_definitionFolder != null)
            {
                // With a definition folder set, the selected folder also has to pass canDelete on
                // its whole subtree.
                folderSelected = folderSelected && canDelete((DefaultMutableTreeNode)_tree.getLastSelectedPathComponent(), _definitionFolder);
            }
            _deleteButton.setEnabled(folderSelected);
        }
        updateNewButton();
    }
    
    /**
     * Walks the tree depth-first, children first, and stops at the first false. It returns false
     * if this node or any node below it holds a folder equal to defFolder, so deleting that folder
     * would also delete the definition's folder. The root's own user object is never checked.
     */
    private boolean canDelete(DefaultMutableTreeNode node, FolderDO defFolder)
    {
        boolean ok = true;

        Enumeration children = node.children();
        while (children.hasMoreElements() && ok)
            ok = canDelete((DefaultMutableTreeNode) children.nextElement(), defFolder);

        if (ok)
        {
            if (node != null && !node.isRoot())
            {
                Object userObj = node.getUserObject();
                if (userObj instanceof FolderTreeDO)
                {
                    userObj = ((FolderTreeDO) userObj).getFolder();
                }
                final FolderDO folder = (FolderDO) userObj;
                if (defFolder.equals(folder))
                {
                    ok = false;
                }
            }
        }

        return ok;
    }

    private void selectFolder(FolderDO folder)
    {
        DefaultMutableTreeNode selNode = null;
        if (folder != null)
        {
            // match by equality or by full path (with backslash separators),
            // not by name alone, since folder names need not be unique
            Enumeration nodeList = _rootNode.breadthFirstEnumeration();
            // Full path names in the tree are stored with backslashes, so forward slashes in the
            // given folder's path are changed before comparing.
            final String slashed = folder.getFullPathName().replace('/', '\\');
            // The search is breadth-first, so if several nodes match, the shallowest one is
            // selected.
            while (nodeList.hasMoreElements())
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeList.nextElement();
                Object item = node.getUserObject();
                if (item instanceof FolderTreeDO)
                {
                    item = ((FolderTreeDO) item).getFolder();
                }
                // Only nodes whose user object is, or wraps, a FolderDO are candidates. If none
                // matches, the current selection is left as is.
                if (item instanceof FolderDO)
                {
                    if (folder.equals(item) || slashed.equals(((FolderDO) item).getFullPathName()))
                    {
                        selNode = node;
                        break;
                    }
                }
            }
        }
        else
        {
            // A null folder selects the root.
            selNode = _rootNode;
        }
        if (selNode != null)
        {
            final TreePath path = new TreePath(selNode.getPath());
            _tree.setSelectionPath(path);
            // Scrolling makes the restored selection visible when it is deep in a long tree.
            _tree.scrollPathToVisible(path);
        }
    }

    private class FolderTreeCellRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Every node, the root included, gets the same folder icon whatever its value.
         */
        protected Icon getIcon(Object value)
        {
            return SMCResources.getImageIcon("SelectFolderDialog.folder.image");
        }
    }
}

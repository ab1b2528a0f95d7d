/*
 * Loads the folder tree under the root processes folder in the background and gives it to a
 * SelectFolderBaseDialog, sorted by name at every level. preExecute blocks the dialog's input, and
 * executeThreaded builds one node per top-level folder into _treeNodes. postExecute hands those
 * nodes to the dialog, and cleanup unblocks input. Unlike the data folder command, it sets no
 * selected folder.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectFolderBaseDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class RefreshProcessFoldersCommand extends ThreadedCommand {

	private List _treeNodes;
	
	public RefreshProcessFoldersCommand() {
		_treeNodes = new ArrayList();
	}
	
	protected void preExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(true, (SelectFolderBaseDialog)args);
	}

	protected void executeThreaded(Object args) throws Exception {
		
		// The tree is requested for the root processes folder, so only folders under that root are
		// listed.
		FolderDO rootFolder = MASession.getConfigManager().getRootProcessesFolder(MASession.getSID());
		List folders = MASession.getConfigManager().getFolderTree(MASession.getSID(),rootFolder);
		if (folders != null) {
			Collections.sort(folders, new FolderComparator());
		}
		Iterator iter = folders.iterator();
		while (iter.hasNext()) {
			FolderTreeDO folder = (FolderTreeDO)iter.next();
			_treeNodes.add(createTreeNode(folder));
		}
	}

	protected void postExecute(Object args) throws Exception {
		SelectFolderBaseDialog dialog = (SelectFolderBaseDialog)args;
		dialog.setTreeNodes(_treeNodes);
	}
	
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, (SelectFolderBaseDialog)args);
	}

	/**
	 * Recursively wraps each FolderTreeDO as a node's user object, sorting each subfolder list in
	 * place before adding children; a null subfolder list yields a leaf.
	 */
	private MutableTreeNode createTreeNode(FolderTreeDO folder) {

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
		
		List subfolders = folder.getSubFolders();
		if (subfolders != null) {
			Collections.sort(subfolders, new FolderComparator());
			Iterator iter = subfolders.iterator();
			while (iter.hasNext()) {
				FolderTreeDO subfolder = (FolderTreeDO)iter.next();
				node.add(createTreeNode(subfolder));
			}
		}
		
		return node;
	}
	
	/**
	 * Orders folders by name through BaseDO.compareStrings.
	 */
	class FolderComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			FolderTreeDO f1 = (FolderTreeDO)o1;
			FolderTreeDO f2 = (FolderTreeDO)o2;
			return BaseDO.compareStrings(f1.getName(), f2.getName());
		}
	}
}

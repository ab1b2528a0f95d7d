/*
 * Loads the SAS folder tree in the background and hands it to a SelectFolderBaseDialog, sorted by
 * name at every level. preExecute blocks the dialog's input and executeThreaded builds one tree
 * node per top-level folder into _treeNodes. postExecute gives the dialog those nodes plus any
 * folder set through setSelectedFolder, and cleanup unblocks input. args must be that dialog in
 * every hook.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectFolderBaseDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class RefreshDataFolderCommand extends ThreadedCommand {

	/**
	 * Filled by executeThreaded and read by postExecute, which therefore sees nodes only after the
	 * fetch has run.
	 */
	private List _treeNodes;
	/**
	 * Passed to the dialog unchanged; stays null unless setSelectedFolder is called before
	 * postExecute.
	 */
	private FolderDO _selectedFolder;
	
	public RefreshDataFolderCommand() {
		_treeNodes = new ArrayList();
		_selectedFolder = null;
	}
	
	protected void preExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(true, (SelectFolderBaseDialog)args);
	}
	
	protected void executeThreaded(Object args) throws Exception {
		
		Date start = new Date();
		List folders = MASession.getConfigManager().getSASFoldersTree(MASession.getSID());
		Date end = new Date();
		// Integer division truncates to whole seconds, so a 2,500 ms call logs 2 seconds.
		long diff = (end.getTime() - start.getTime()) / 1000;
		ConsoleLog.logDebug("Time to get SAS folders: " + diff + " seconds");
		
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
		dialog.setSelectedFolder(_selectedFolder);
		dialog.setTreeNodes(_treeNodes);
	}
	
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, (SelectFolderBaseDialog)args);
	}
	
	public void setSelectedFolder(FolderDO selectedFolder) {
		_selectedFolder = selectedFolder;
	}

	/**
	 * Recursively wraps each FolderTreeDO as a node's user object. Before adding children it sorts
	 * that level's subfolder list in place, so FolderComparator's order holds at every depth; a
	 * null subfolder list yields a leaf.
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

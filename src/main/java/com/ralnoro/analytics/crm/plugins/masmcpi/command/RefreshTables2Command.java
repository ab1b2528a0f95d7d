/*
 * Builds a two-level tree of library names and their table names for a SelectTable2Dialog, keeping
 * only libraries that match a JDBC library resource. executeThreaded reads the libname-to-tables
 * map and the resource list, walks the libraries in sorted order and adds a node with sorted table
 * leaves for each match. postExecute gives _treeNodes to the dialog. preExecute and cleanup block
 * and unblock its input.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectTable2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class RefreshTables2Command extends ThreadedCommand {

	private List _treeNodes;
	
	public RefreshTables2Command() {
		_treeNodes = new ArrayList();
	}
	
	protected void preExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(true, (SelectTable2Dialog)args);
	}

	protected void executeThreaded(Object args) throws Exception {
		
		Map tableMap = MASession.getConfigManager().getLibnameTables(MASession.getSID());
		List jdbcResources = getJdbcLibraryResources();
		
		// Sort the libnames and tables so that they appear alphabetically.
		TreeMap sortedTableMap = new TreeMap(new CaseInsensitiveComparator());
		// The TreeMap decides key equality with its comparator, so keys it ranks equal collapse
		// into one entry; table lists are still read from the original tableMap by the surviving
		// key.
		sortedTableMap.putAll(tableMap);
		Iterator keyIter = sortedTableMap.keySet().iterator();
		while (keyIter.hasNext()) {

			String libName = (String)keyIter.next();
			
			// Only display jdbc libnames.
			boolean libAvailable = false;
			// Linear scan per library using equalsIgnoreCase, so a key MYLIB matches a resource
			// named mylib; libraries with no match get no node.
			Iterator it = jdbcResources.iterator();
			while (it.hasNext()) {
				ResourceDO jdbcLibResource = (ResourceDO)it.next();
				if (libName.equalsIgnoreCase(jdbcLibResource.getName())) {
					libAvailable = true;
					break;
				}
			}
			
			if (libAvailable) {
				DefaultMutableTreeNode libNode = new DefaultMutableTreeNode(libName);

				// Sorts the table list held in the fetched map in place, then reads that same list
				// again to build one leaf per table name.
				Collections.sort((List)tableMap.get(libName), new CaseInsensitiveComparator());
				Iterator tableIter = ((List)tableMap.get(libName)).iterator(); 
				while (tableIter.hasNext()) {
					String tableName = (String)tableIter.next();
					DefaultMutableTreeNode tableNode = new DefaultMutableTreeNode(tableName);
					libNode.add(tableNode);
				}

				_treeNodes.add(libNode);
			}
		}
	}

	protected void postExecute(Object args) throws Exception {
		SelectTable2Dialog dialog = (SelectTable2Dialog)args;
		dialog.setTreeNodes(_treeNodes);
	}
	
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, (SelectTable2Dialog)args);
	}
	
    private class CaseInsensitiveComparator implements Comparator    
	{
	    public int compare(Object o1, Object o2) 
		{
	        // Concatenating with an empty string turns a null entry into the text null, so
	        // compareStrings never receives null.
	        String s1 = "" + (String)o1;
	        String s2 = "" + (String)o2;
			return BaseDO.compareStrings(s1, s2);
	    }
	}    
    
	/**
	 * Never returns null: a null answer becomes an empty list, which makes every library fail the
	 * match in executeThreaded and leaves the tree empty.
	 */
	private List getJdbcLibraryResources() throws Exception {
		
		List retVal = null;
		
		retVal = MASession.getInboundAssetsManager().getLibraryResources(MASession.getSID());
		if (retVal == null) {
			retVal = new ArrayList();
		}
		
		if (retVal.size() == 0)
			ConsoleLog.logDebug("No System JDBC resources listed");
		
		return retVal;
	}
}

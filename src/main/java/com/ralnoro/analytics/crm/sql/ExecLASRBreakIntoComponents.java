/*
 * Rewrites an expression tree node by node, cutting out each subtree that carries a rule or is a
 * forced table and putting a fresh placeholder table in its place, while recording what must later
 * be run or uploaded. A generated-data table node is first spliced out in favour of its first
 * child. The getters expose read-only views: processOrder lists the root and placeholder keys in
 * the order executeOn met them, nodeMap maps each key to its node, and tableMap maps upload and
 * placeholder names to table nodes.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Traversal of a LogicNodeDO tree W.R.T. LASR to break subqueries into components to be executed independently of each other. */
public class ExecLASRBreakIntoComponents implements SQLExprExecInterface {
	/**
	 * Keyed by upload name for ordinary tables and by placeholder name for the substituted tables.
	 */
	private Map<String,SQLTableSet> tableMap = new HashMap<String, SQLTableSet>();
    private Map<String, AbstractNodeDO> nodeMap = new HashMap<String, AbstractNodeDO>();
    /**
     * Member name to upload name for each ordinary table node; a repeated member name keeps the
     * last upload name seen.
     */
    private Map<String, String> tablesForUpload=new HashMap<String, String>();
    private List<String> processOrder= new ArrayList<String>();
    private Set<String> tablesRemoved = new HashSet<String>();
	/**
	 * Numbers placeholders, so names run _placeholder_1, _placeholder_2 and so on, unique within
	 * one instance.
	 */
	private int tableIncr             = 0;
    private static final String ROOT_NODE = "_root"; 
    
    @Override
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
    	if (node.isTableNode()) {
    		SQLTableSet tableSet = (SQLTableSet) node;
    		if (tableSet.isGeneratedData()) {
    			AbstractNodeDO replacementNode = node.getChildAt(0);
    			SQLExpressionUtil.replaceNode(node, replacementNode);
    			// Continue with the child so the root, rule and forced-table checks below apply to
    			// the node now in the tree.
    			node = replacementNode;
    		} else {
	    		if (node.isRootNode()) {
	    			throw new CodingException("Unexpected construct: Root SQLTableSet that is not Generated Data");
	    		} else if (!node.getForcedTable()) {
		            String uploadName = tableSet.getTableSet().getUploadTableName();
		            tablesForUpload.put(tableSet.getTableSet().getMemberName(), uploadName);
		            tableMap.put(uploadName, tableSet);
	    		}
    		}
    	}
    	
    	// The root is not replaced; it is recorded under the fixed key _root so it appears in the
    	// process order and node map.
    	if (node.isRootNode()) {
            processOrder.add(ROOT_NODE);
            nodeMap.put(ROOT_NODE, node);
        } else if (node.hasRule() || node.isForcedTable()) {
        		// swap the subtree out for a placeholder table and remember it for separate processing
        		tableIncr++;
        		String tableName = "_placeholder_" + tableIncr;
	            processOrder.add(tableName);
	            MATableSet maTable = new MATableSet();
	            maTable.setMemberName(tableName);
	            maTable.setUploadTableName(tableName);
	            SQLTableSet sqlTable = new SQLTableSet(maTable);
	            SQLExpressionUtil.replaceNode(node, sqlTable);
	            tableMap.put(tableName, sqlTable);
	            nodeMap.put(tableName, node);
        }    
    } 

    @Override
    public boolean isAbort() {
        return false;
    }

    @NonNull public Map<String, String> getTablesForUpload() {
        return Collections.unmodifiableMap(tablesForUpload);
    }

    @NonNull public Set<String> getTablesRemoved() {
        return tablesRemoved;
    }

    public boolean isRootNode(String tableName) {
        return ROOT_NODE.equals(tableName);
    }

    public Map<String, AbstractNodeDO> getNodeMap() {
        return Collections.unmodifiableMap(nodeMap);
    }

    public Map<String, SQLTableSet> getTableMap() {
        return Collections.unmodifiableMap(tableMap);
    }

    public List<String> getProcessOrder() {
        return Collections.unmodifiableList(processOrder);
    }


}

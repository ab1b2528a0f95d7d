package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works with a CIFlow instance to generate unique table names to be used with the customer information server.
 */
public final class TableFactory {
    private Log _log = null;

    /** flow to be worked with. */
    private CIFlow _ciFlow;

    /** cache of tables names and their corresponding Table instances */
    private HashMap<String, Table> _tables;

    /** place this at the front of all messages concerning temp table processing */
    public static final String TABLE_MESSAGE_FLAG = "<TblMsg> ";

    /**
     * Creates a TableFactory for use with the passed CIFlow.
     * 
     * @param ciFlow CIFlow to work with.
     */
    TableFactory(CIFlow ciFlow) {
        _ciFlow = ciFlow;
        _tables = new HashMap<String,Table>();
    }
    
    /**
     * Generates a table name similar to the CIFlow table names, based on a newly created UUID.
     * 
     * @param user a text entry that acts as a handle for the name user
     * @param log  log to be used in this method, may be <code>null</code>.
     * 
     * @return the new table name
     */
    public static String generateTableName(String user, Log log) throws ApplicationException {
        // Uses a fresh UUID rather than the flow's generator. The name is not added to any
        // factory's cache, so orphan sweeps never delete it.
        return generateBasicName(user, new UUID(), log);
    }
    
    /**
     * Marks every cached table as potentially orphaned unless it is still referenced by a node of
     * the flow, and adds node tables not yet cached. In most cases you will want to run the
     * deletePotentiallyOrphanedTables() method after you have run this method.
     * 
     */
    public synchronized void update() throws ApplicationException {
        // first mark all of our cached tables as being orphaned
        for(Table table : _tables.values()) {
            // Every cached entry starts this pass as an orphan and keeps that mark unless a node
            // of the flow still names it. A name from generateTableName that no node uses yet is
            // therefore a deletion candidate after this call.
            table.setOrphan(true);
        }
        
        List<String> nodeTables = getNodeTableList();
        removeDuplicates(nodeTables);
        
        if(nodeTables!=null) {
            dumpTables("Updating cache from: ", nodeTables);

            // for every node table, determine if we cached it and if so no longer label it as an orphan
            // if we did not cache it, add it to the cache and mark it as not being an orphan
            for(String tableName : nodeTables) {
                // Lookup is by exact name, so a name that differs only in case is cached as a
                // separate table.
                Table table = _tables.get(tableName);
                if(table!=null) {
                    table.setOrphan(false);
                } else {
                    table = new Table(tableName,false);
                    _tables.put(tableName,table);
                }
            }
            
            dumpTables("Updated table cache: ", _tables.values());
        }
    }
    
    /**
     * Generates a new unique table name for use with this instance of a factory. The table record will not exist 
     * until the table name is actually used.
     * 
     */
    public synchronized String generateTableName() throws ApplicationException {
        // The flow's user becomes the postfix. After cleansing and truncation it may appear only
        // in part.
        return createAndCacheTableName(getCIFlow().getUser());
    }
    
    /**
     * Retrieves the tables in the cache marked as potentially being orphaned. 
     * @return list containing the names of the potentially orphaned tables.
     */
    public synchronized List<String> getPotentiallyOrphanedTables() throws ApplicationException {        
       List<String> orphaned = new ArrayList<String>();
        if(_tables!=null) {
            for(Table table : _tables.values()) {
                if(table.isOrphan()) {
                    orphaned.add(table.getName());
                }
            }
        }
        
        return orphaned;
    }

    /**
     * Deletes the cached tables marked as potentially orphaned.
     * 
     * @return true if the deletion was performed without error
     */
    public synchronized boolean deletePotentiallyOrphanedTables(boolean async) throws ApplicationException {
        boolean deleted = false;
        
        // only perform deletion actions if we have a flow to work with
        if(getCIFlow()!=null) {
            if(getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(80);
                stb.append(TABLE_MESSAGE_FLAG);
                stb.append("Starting to delete orphaned tables for Flow ");
                stb.append(getCIFlow().getName());
                stb.append("/ID:");
                stb.append(getCIFlow().getId());
                getLog().debug(stb);
            }
            
            List<String> toDelete = getPotentiallyOrphanedTables();
            dumpTables(TABLE_MESSAGE_FLAG+"Cached Table names", _tables.values());
            dumpTables(TABLE_MESSAGE_FLAG+"Tables to be deleted", toDelete);
            
            try {
                deleteTables(toDelete, async);
                deleted = true;
            } catch(Exception e) {
                if(getLog().isErrorEnabled()) {
                    getLog().error(TABLE_MESSAGE_FLAG + "Problem while deleting tables, some may be orphaned, but are safe to manually delete: " + toDelete, e);
                }
            }
        }
        
        return deleted;
    }

    /**
     * Deletes the passed tables tied to the associated <code>CIFlow</code> and removes them from the cache.
     * 
     */
    public synchronized void deleteTables(List<String> toDelete, boolean async) throws ApplicationException {
        // The caller's list is changed in place: duplicates are removed and the order is not kept.
        // It must be a mutable list, and a null list throws NullPointerException.
        if (toDelete.size() > 0) {
            //avoid deleting the same table
            removeDuplicates(toDelete);

            dumpTables("Cached tables: ", _tables.values());
            dumpTables("Starting task to delete tables: ", toDelete);
            
            //update the cache
            for(String tableName : toDelete) {
                // Cache entries are dropped before the delete request is made. If
                // deleteHoldingTable throws, those names are no longer tracked by this factory,
                // and later orphan sweeps will not find them.
                _tables.remove(tableName);
            }

            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            dpml.deleteHoldingTable(getCIFlow().getMASession().getSessionId(),toDelete, async);
            
            dumpTables("Tables deleted or in the process of being deleted: ", toDelete);
        }
    }

    /**
     * Deletes all of the cached tables.
     * 
     * Also marks all nodes in the DIAGRAM as dirty so that the DIAGRAM will be reprocessed.
     * 
     */
    public synchronized void deleteAllTables(boolean async) throws ApplicationException {
        // The check and the copy below hold the lock, so no other thread changes the cache
        // while the names are read.
        if (!_tables.isEmpty()) {
            
            // copy set of all table names to delete
            List<String> tableList = new ArrayList<String>(_tables.size());
            // The names are copied first because deleteTables removes entries from _tables.
            // Passing the live key set would change it while it is being iterated.
            tableList.addAll(_tables.keySet());
            
            if (getLog().isDebugEnabled() && (!tableList.isEmpty())) {
                StringBuffer stb = new StringBuffer(20 + (tableList.size() * 30));
                stb.append(TABLE_MESSAGE_FLAG);
                stb.append("Deleting all tables, list for deletion is: ");
                stb.append(tableList);
                getLog().debug(stb);
            }

            // delete the tables
            deleteTables(tableList, async);

            // mark all nodes in the DIAGRAM dirty so that the DIAGRAM will be reprocessed
            if( getCIFlow() instanceof MAFlow ) {
                ((MAFlow)getCIFlow()).markAllNodesDirty();
            }
        }
    }
    
    /**
     * Deletes a set of tables that aren't tied to any campaign
     */
    public static synchronized void deleteTablesWithoutCampaign(List<String> toDelete, MASessionInterface maSession, boolean async) throws ApplicationException {
        // static synchronized locks on the class, not on any factory instance, so it does not
        // serialize with the instance methods.
        if (toDelete.size() > 0) {
            //avoid deleting the same table
            removeDuplicates(toDelete);

            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            dpml.deleteHoldingTable(maSession.getSessionId(),toDelete, async);
            
        }
    }

    /**
     * Deletes the single table. 
     * 
     */
    public void deleteTable(String tableName, boolean async) throws ApplicationException {
        ArrayList<String> toDelete = new ArrayList<String>(1);
        toDelete.add(tableName);
        deleteTables(toDelete,async);
    }

    /**
     * Use to gather a list of tables for all referenceable nodes currently tied to this flow. A list
     * will always be returned, and it will contain all of the tables for the nodes of the flow.
     * 
     * @return list containing all tables
     */
    public List<String> getNodeTableList() throws ApplicationException {
        return getNodeTableList(null);
    }

    /**
     * Use to gather a list of tables for all referenceable nodes currently tied to this flow. A list
     * will always be returned, and it will contain all of the tables for the nodes of the flow.
     * 
     * @param tableToNodeId map, filled from table name to node ID, null if no use for this map
     * @return list containing all tables
     */
    public List<String> getNodeTableList(Map<String,String> tableToNodeId) throws ApplicationException {
        // get all the nodes tied to the flow
        List<MANode> nodes = getCIFlow().getNodeReferenceList();

        // cycle through all of the nodes to gather the set of all tables tied
        // to the diagram
        int nNodes = nodes.size();
        List<String> tableList = new ArrayList<String>(nNodes);
        String tableName = null;

        // The returned list can hold the same name more than once, for example when several nodes
        // share a table. Callers that need distinct names run removeDuplicates on it.
        for (MANode node : nodes) {
            if (node instanceof MASplitNode) {
                // add all tables contained by split node
                List tables = ((MASplitNode) node).getLineItemTables();

                if (tables != null) {
                    Iterator itr = tables.iterator();
                    while (itr.hasNext()) {
                        tableName = (String) itr.next();
                        if (tableName != null) {
                            tableList.add(tableName);
                            if(null != tableToNodeId) {
                                // When several nodes share a table, put() overwrites earlier
                                // entries, so the map keeps the node processed last.
                                tableToNodeId.put(tableName, node.getNodeID());
                            }
                        }
                    }
                }

            } else if (node instanceof MAPrioritizeNode) {
                // add all tables contained by prioritize node
                List tables = ((MAPrioritizeNode) node).getLineItemTables();

                if (tables != null) {
                    Iterator itr = tables.iterator();
                    while (itr.hasNext()) {
                        tableName = (String) itr.next();
                        if (tableName != null) {
                            tableList.add(tableName);
                            if(null != tableToNodeId) {
                                tableToNodeId.put(tableName, node.getNodeID());
                            }
                        }
                    }
                }
            } else if (node instanceof MACellNode) {
                //don't add this table since the table doesn't need to exist.
            } else if (node instanceof MALinkNode) {
                MALinkNode linkNode = (MALinkNode)node;
                LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO) linkNode.getNodeDataDO();
                // A link node's member table is counted only when its exclude flag is set.
                if (linkNodeDataDO.getExcludeFlag()) {
                    tableName = node.getMemberTableName();
                    if (tableName != null) {
                        tableList.add(tableName);
                        if(null != tableToNodeId) {
                            tableToNodeId.put(tableName, node.getNodeID());
                        }
                    }
                }
            } else if(node instanceof MACommunicationNode) {
                //add the table for the communication node
                tableName = node.getMemberTableName();
                if (tableName != null) {
                    tableList.add(tableName);
                    if(null != tableToNodeId) {
                        tableToNodeId.put(tableName, node.getNodeID());
                    }
                }
                
                //add the table for the contact history of the communication node
                tableName = ((MACommunicationNode) node).getContactHistoryTableName();
                if (tableName != null) {
                    tableList.add(tableName);
                    if(null != tableToNodeId) {
                        tableToNodeId.put(tableName, node.getNodeID());
                    }
                }
            } else {
                tableName = node.getMemberTableName();
                if (tableName != null) {
                    tableList.add(tableName);
                    if(null != tableToNodeId) {
                        tableToNodeId.put(tableName, node.getNodeID());
                    }
                }
            }
            
            //Each communication node could have multiple optimization results (called cells) with a different table.
            //we need to include those as well.
            if(node instanceof MACommunicationNode) {
                // This check runs after the if/else chain, so it applies to communication nodes in
                // addition to the tables they added above.
                CommunicationDO commData = (CommunicationDO)node.getNodeDataDO();
                OptimizeDO opData = commData.getOptimizeData();
                if(opData!=null) {
                    OptimizationResultDO opResult = opData.getOptimizedResults();
                    if(opResult!=null) {
                        List cellList = opResult.getCellList();
                        if(cellList!=null){
                            Iterator it = cellList.iterator();
                            while(it.hasNext()){
                                OptimizedCellDO cell = (OptimizedCellDO)it.next();
                                if (cell.getMemberTable()!=null)
                                {
                                    tableName = cell.getMemberTable().getTableName();
                                    if (tableName!=null)
                                    {
                                        tableList.add(tableName);
                                        if(null != tableToNodeId) {
                                            tableToNodeId.put(tableName, node.getNodeID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return tableList;
    }

    /**
     * Generate a table name and caches the table name.
     * 
     * @param postfix used to help identify table name (Add this after the UUID portion of the table)
     * @return the new table name
     */
    private String createAndCacheTableName(String postfix) throws ApplicationException {
        String name = generateBasicName(postfix, getCIFlow().getUuidGenerator(), getLog());
        // New names are cached already marked as orphans. They stay deletion candidates until
        // update() finds a node that uses them.
        Table table = new Table(name,true);
        _tables.put(table.getName(),table);
        if(getLog().isDebugEnabled()) {
            ArrayList tables = new ArrayList(1);
            tables.add(table);
            dumpTables("Table name generated and cached: ", tables);
        }
        return table.getName();
    }
    
    /**
     * Removes any non-alphanumeric characters from the passed string.
     */
    private static StringBuffer cleanseNonAlphaNumeric(StringBuffer stb, Log log) throws ApplicationException {
        // Stays null when the input is null. generateBasicName always passes a non-null buffer.
        StringBuffer cleansed = null;
        
        if(stb!=null) {
            cleansed = new StringBuffer(stb.length());
            for(int i = 0; i<stb.length(); ++i) {
                char c = stb.charAt(i);
                int ci = (int) c;
                // Keeps only ASCII 0-9 (48-57), A-Z (65-90) and a-z (97-122). Spaces, punctuation
                // and non-ASCII letters are dropped, so "john doe" becomes "johndoe".
                if((ci>47&&ci<58) || (ci>64&&ci<91) || (ci>96&&ci<123)) {
                    cleansed.append(c);
                }
            }
        }
        
        if(log!=null && log.isDebugEnabled()) {
            StringBuffer mess = new StringBuffer(90);
            mess.append("Converted table name string '");
            mess.append(stb);
            mess.append("' to '");
            mess.append(cleansed);
            mess.append("'");
            log.debug(mess);
        }
        
        return cleansed;
    }

    /**
     * Generates a new table name. The table record will not exist until the table name is actually used.
     * This routine provides the primary means for creating unique CIFlow table names, and will be used
     * for Flow and non-Flow related table names.
     * 
     * @param postfix used to help identify table name (Add this after the UUID portion of the table)
     * @return the new table name
     */
    private static String generateBasicName(String postfix, UUID uuidGenerator, Log log) throws ApplicationException {
        StringBuffer sb = new StringBuffer(40);
        // The leading "T" means the name always begins with a letter. StringBuffer.append writes a
        // null postfix as the text "null", so a null user still yields a name.
        sb.append("T").append(uuidGenerator.getUUID()).append(postfix); 
        
        // remove spaces and other non-alphanumeric characters
        sb = cleanseNonAlphaNumeric(sb, log);
        
        // ensure that name is no more than 30 characters in length
        if (sb.length() > 30) {
            // The 30-character limit applies to the name before the "MATables." prefix is added,
            // so results are at most 39 characters. For example, a 45-character cleansed string
            // keeps its first 30 characters. A long UUID can push part or all of the postfix past
            // the cut.
            sb.delete(30, sb.length());
        }

        // The prefix is added after cleansing and truncation. Its dot would otherwise be stripped,
        // and its nine characters would count against the limit.
        sb.insert(0, "MATables.");
        
        return sb.toString();
    }

    /**
     * Dumps the passed collection to the debug portion of the log. You must have a flow and
     * your logger must be in debug mode in order to get output.
     */
    private void dumpTables(String label, Collection tables) throws ApplicationException {
        // getLog() is called before the flow check. Obtaining the log already needs the flow's
        // session.
        if(getLog().isDebugEnabled() && getCIFlow()!=null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println();
            pw.print(TABLE_MESSAGE_FLAG);
            pw.print("Diagram ");
            pw.print(getCIFlow().getName());
            pw.print(": ");
            pw.println(label);
            for(Iterator itr = tables.iterator(); itr.hasNext();) {
                Object table = itr.next();
                pw.println(table);
            }
            pw.flush();
            getLog().debug(sw.toString());
            pw.close();
        }
    }
    
    /**
     * Lazily obtains the log for the session of the flow.
     */
    private Log getLog() throws ApplicationException {
        // The log is tied to the session of the flow at first use and is kept for the life of the
        // factory.
        if(_log==null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getCIFlow().getMASession().getSessionId(), className);
        }
        return _log;
    }
    
    private static void removeDuplicates(Collection tables) {
        // Rebuilding through a HashSet drops duplicates but leaves the collection in hash order,
        // not its original order.
        HashSet tmp = new HashSet(tables);
        tables.clear();
        tables.addAll(tmp);
    }

    /**
     * Clears the table cache.
     */
    public synchronized void clearCache() {
        // Only the in-memory cache is cleared. No table is deleted, and the cleared names are no
        // longer candidates for orphan deletion.
        _tables.clear();
    }

    private static class Table {
        private String _name;
        private boolean _orphan;
        
        Table(String name, boolean orphan) {
            _name = name;
            _orphan = orphan;
        }
        
        String getName() { return _name; }
        
        boolean isOrphan() { return _orphan; }
        
        void setOrphan(boolean orphan) { _orphan = orphan; }
        
        /**
         * A table is equal to another table if they have the same name.
         */
        public boolean equals(Object obj) {
             boolean equal = false;
             
             if(obj instanceof Table) {
                 Table other = (Table) obj;
                 equal = other._name.equals(_name);
             }
             
             return equal;
        }
        
        /**
         * Aligned with equals() method.
         */
        public int hashCode() {
            return _name.hashCode();
        }
        
        public String toString() {
            return MessageFormat.format("[Table: name={0}, orphan={1}]", 
                    new Object[] { _name, Boolean.valueOf(_orphan) });
        }
    }

    private CIFlow getCIFlow() {
        return _ciFlow;
    }
}

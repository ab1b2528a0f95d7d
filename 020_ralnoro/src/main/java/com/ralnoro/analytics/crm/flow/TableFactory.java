package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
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
 * <p>
 * A factory that generates table names and orchestrates the task of discovering, and
 * optionally deleting, tables that may no longer be in use.
 * </p>
 * <p>
 * <i>Each instance of this class is associated with a single instance of a
 * {@link com.ralnoro.analytics.crm.flow.Flow IFlow} and each call to {@link #generateTableName()} may
 * register a table name for use with the Flow. Registration may be used to perform a limited
 * amount of bookkeeping during {@link #update()} which can then be queried by
 * {@link #getPotentiallyOrphanedTables()} or used to
 * {@link #deletePotentiallyOrphanedTables(boolean)}.
 * </i>
 * </p>
 * <p>
 * When loading a Flow and after {@link #update()} has been called, deleting all orphaned tables
 * may result in deletion of un-executed nodes. Tables may be created in series with a
 * {@link com.ralnoro.analytics.crm.flow.Flow IFlow}, and not be associated with a
 * {@link com.ralnoro.analytics.crm.flow.Node INode}.
 * </p>
 * <p>
 * When deleting existing orphans, take care when using the
 * {@link com.ralnoro.analytics.crm.flow.Flow IFlow} concurrently or using this class concurrently,
 * since existing tables may be created and deleted in series or parallel.
 * </p>
 * 
 * @see Flow
 * @see Node
 */
public final class TableFactory
{
    /**
     * Logger.
     */
    private Log _log = null;

    /** The CIFlow for which this instance is a factory. **/
    private CIFlow _ciFlow;

    /** Map of names of tables registered by this factory. **/
    private HashMap<String, Table> _tables;

    /** All table messages to logger begin with this. **/
    public static final String TABLE_MESSAGE_FLAG = "<TblMsg> ";

    /**
     * Creates a factory associated with an instance of {@link CIFlow}. No name check is made that
     * the Flow instance is actually of a type derived from {@link MAFlow}. Sub-classes need to
     * manage such constraints and implications.
     * 
     * @param ciFlow the {@link CIFlow} using this factory
     **/
    TableFactory(CIFlow ciFlow)
    {
        _ciFlow = ciFlow;
        _tables = new HashMap<String, Table>();

    }

    /**
     * Generates a table name without association to a {@link Flow}. Callers are required to use
     * appropriate locks to prevent table names from being re-used.
     * 
     * @param user
     * @param log
     * @return the table name.
     */
    public static String generateTableName(final String user, final Log log)
                    throws ApplicationException
    {
        // Each call uses a new UUID instance, and the name is neither cached nor registered with
        // any factory. Such tables never appear in this class's orphan bookkeeping.
        return generateBasicName(user, new UUID(), log);
    }

    /**
     * Updates the table factory's registry of tables to include (or exclude) tables that are
     * currently or are no longer in use.
     * 
     * @throws ApplicationException
     */
    public synchronized void update() throws ApplicationException
    {
        // Every cached table is first flagged as an orphan, and the loop below clears the flag
        // only for names that some node still reports. A cached name that no node reports after
        // this pass is therefore returned by getPotentiallyOrphanedTables() and deleted by
        // deletePotentiallyOrphanedTables().
        for (Table table : _tables.values())
        {
            table.setOrphan(true);
        }

        // marks the factory's notion of every table as a potentially unused, but
        // individual nodes will mark tables as re-used as they are discovered
        List<String> nodeTables = getNodeTableList();
        // The returned list is rebuilt through a HashSet, so each name is visited once but the
        // node order is lost.
        removeDuplicates(nodeTables);
        if (nodeTables != null)
        {
            dumpTables("Updating cache from: ", nodeTables);
            for (String tableName : nodeTables)
            {
                Table table = _tables.get(tableName);
                if (table != null)
                {
                    table.setOrphan(false);
                }
                else
                {
                    // not found, add it to the registry
                    table = new Table(tableName, false);
                    // A name held by a node but not generated by this factory is registered as in
                    // use. A later update() that no longer sees it will then mark it an orphan.
                    _tables.put(tableName, table);
                }
            }
            dumpTables("Updated table cache: ", _tables.values());
        }
    }

    /**
     * Generates a table name based on the current <code>MASession</code> user name and a UUID.
     * (i.e., <code>T12345678901234567890username</code>)
     * 
     * @return the generated table name
     * @throws ApplicationException
     */
    public synchronized String generateTableName() throws ApplicationException
    {
        // The user name is appended as the postfix. Any non-alphanumeric characters in it are
        // removed, and it may be cut off by the 30-character limit.
        String user = getCIFlow().getUser();

        return createAndCacheTableName(user);
    }

    /**
     * Gets a list of orphaned tables, according to the information currently available to the
     * factory.
     * 
     * @return list of orphaned tables; may be empty
     * @throws ApplicationException
     */
    public synchronized List<String> getPotentiallyOrphanedTables() throws ApplicationException
    {
        // A new list is returned on each call, so callers such as deleteTables() may reorder or
        // clear it without touching the cache.
        List<String> orphaned = new ArrayList<String>();

        if (_tables != null)
        {
            for (Table table : _tables.values())
            {
                if (table.isOrphan())
                {
                    orphaned.add(table.getName());
                }
            }
        }

        return orphaned;
    }

    /**
     * Deletes potentially orphaned tables.
     * 
     * @param async true to delete your table and return promptly; false to wait for the real work
     *        to finish and any errors to be returned.
     * @return true if the deletion call was successful. Does not guarantee all tables deleted. Thus
     *         this method can return true even with exceptions.
     * @throws ApplicationException
     */
    public synchronized boolean deletePotentiallyOrphanedTables(boolean async)
                    throws ApplicationException
    {
        boolean deleted = false;
        if (getCIFlow() != null)
        {
            if (getLog().isDebugEnabled())
            {
                StringBuffer stb = new StringBuffer(80);
                stb.append(TABLE_MESSAGE_FLAG);
                stb.append("Starting to delete orphaned tables for Flow ");
                stb.append(getCIFlow().getName());
                stb.append("/ID:");
                stb.append(getCIFlow().getId());

                getLog().debug(stb);

            }
            // This is a fresh list, so the de-duplication inside deleteTables() leaves _tables
            // untouched.
            List<String> toDelete = getPotentiallyOrphanedTables();

            // debug
            dumpTables(TABLE_MESSAGE_FLAG + "Cached Table names", _tables.values());
            dumpTables(TABLE_MESSAGE_FLAG + "Tables to be deleted", toDelete);

            try
            {
                deleteTables(toDelete, async);
                // True only means the call returned without an exception. With async set to true,
                // the tables may still be in the process of being dropped.
                deleted = true;
            }
            catch (Exception e)
            {
                if (getLog().isErrorEnabled())
                {
                    getLog().error(
                            TABLE_MESSAGE_FLAG
                                    + "Problem while deleting tables, some may be orphaned, but are safe to manually delete: "
                                    + toDelete, e);
                }
            }
        }
        return deleted;
    }

    /**
     * <p>
     * Deletes any tables with names in the provided list
     * </p>
     * - output tables of nodes. All persistent table names should have been allocated by this
     * instance and will be registered with the table factory during {@link #update()}. All
     * registered tables will be deleted.
     * </p>
     * <p>
     * This call is also used when deleting a Flow, so that tables made during execution will be
     * eliminated.
     * </p>
     * <p>
     * <b>Deleting this set of tables does not guarantee removal from the database if any reference
     * to that table is still held by a node.</b>
     * </p>
     * 
     * @throws ApplicationException
     * @param async true to delete your table and return promptly; false to wait for the real work
     *        to finish and any errors to be returned.
     */
    public synchronized void deleteTables(List<String> toDelete, boolean async)
                    throws ApplicationException
    {
        if (toDelete.size() > 0)
        {
            // This mutates the caller's list, which must support clear() and addAll(). A null list
            // fails on size() above, and an empty list makes no CI call and logs nothing.
            removeDuplicates(toDelete);
            dumpTables("Cached tables: ", _tables.values());
            dumpTables("Starting task to delete tables: ", toDelete);

            // remove from cache
            for (String tableName : toDelete)
            {

                // Names leave the cache before the CI call below. If that call throws, they are
                // already forgotten and will not be offered for deletion again unless a node
                // reports them in a later update().
                _tables.remove(tableName);
            }

            // delete from CI
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            dpml.deleteHoldingTable(getCIFlow().getMASession().getSessionId(), toDelete, async);
            dumpTables("Tables deleted or in the process of being deleted: ", toDelete);
        }
    }

    /**
     * <p>
     * Deletes all tables from the factory cache. This should not be used during normal operation.
     * However, it can be useful to run in a test scenario or at the very end of a campaign if you
     * are really certain that all tables should be deleted and none of the nodes wish to keep a
     * persistent table.
     * 
     * @throws ApplicationException
     * @param async true to delete your table and return promptly; false to wait for the real work
     *        to finish and any errors to be returned.
     */
    public synchronized void deleteAllTables(boolean async) throws ApplicationException
    {
        if (!_tables.isEmpty())
        {
            // get the tables to delete
            List<String> tableList = new ArrayList<String>(_tables.size());
            tableList.addAll(_tables.keySet());

            if (getLog().isDebugEnabled() && !tableList.isEmpty())
            {
                // The capacity assumes roughly 30 characters per name. It is only a starting size,
                // and the buffer grows as needed.
                StringBuffer stb = new StringBuffer(20 + (tableList.size() * 30));
                stb.append(TABLE_MESSAGE_FLAG);
                stb.append("Deleting all tables, list for deletion is: ");
                stb.append(tableList);
                getLog().debug(stb);
            }

            // delete them
            this.deleteTables(tableList, async);

            // as tables are deleted, the nodes holding their names keep that information
            // so they all must be marked as dirty.
            if (this.getCIFlow() instanceof MAFlow)
            {
                ((MAFlow) getCIFlow()).markAllNodesDirty();
            }
        }
    }

    /**
     * Deletes any tables with names in the provided list
     * <p>
     * <b>This version of deleteTables is exceptional. It is called in the case where the client
     * does not have a representative flow object against which they can cache and update table
     * names like the rest of us.</b>
     * </p>
     * 
     * @param toDelete the complete list of tables that need to be deleted. Callers are responsible
     *        for tracking which tables are still in use.
     * @param maSession the user making the call
     * @param async true to delete your table and return promptly; false to wait for the real work
     *        to finish and any errors to be returned.
     * @throws ApplicationException
     */
    public static synchronized void deleteTablesWithoutCampaign(List<String> toDelete,
                    MASessionInterface maSession, boolean async) throws ApplicationException
    {
        if (toDelete.size() > 0)
        {
            // This lock is on the class, not on any instance, so it does not exclude the
            // synchronized instance methods of a factory.
            removeDuplicates(toDelete);

            // delete from CI
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            // No cache entry is touched here. Any factory that registered these names still lists
            // them.
            dpml.deleteHoldingTable(maSession.getSessionId(), toDelete, async);
        }
    }

    /**
     * Deletes a table from the database.
     * 
     * @param tableName the table to delete
     * @param async true to delete your table and return promptly; false to wait for the real work
     *        to finish and any errors to be returned.
     * @throws ApplicationException
     */
    public void deleteTable(String tableName, boolean async) throws ApplicationException
    {
        ArrayList<String> toDelete = new ArrayList<String>(1);
        toDelete.add(tableName);
        // This goes through the same cache removal and CI call as a list, so an unknown name is
        // still sent to CI for deletion.
        this.deleteTables(toDelete, async);
    }

    /**
     * <p>
     * Gets a list of tables created by nodes from the {@link Flow}. The factory implementation
     * typically assumes all such tables should be registered for potential re-use, deletion, cache
     * updates, etc.
     * </p>
     * <p>
     * <i>The maintainer of this code will inspect all node classes to find table names and should
     * alter this method as appropriate.</i>
     * </p>
     * <p>
     * The nodeTableLIst will only contain encapsulated link node tables if there are excluded links
     * in flow. Since exclusion is an UI concept and not something built into MANode model.
     * </p>
     * 
     * @return the list of persistent tables needed by nodes, may be empty
     * @throws ApplicationException
     */
    public List<String> getNodeTableList() throws ApplicationException
    {
        return this.getNodeTableList(null);
    }

    /**
     * <p>
     * Gets a list of tables created by nodes from the {@link Flow}. The factory implementation
     * typically assumes all such tables should be registered for potential re-use, deletion, cache
     * updates, etc.
     * </p>
     * <p>
     * <i>The maintainer of this code will inspect all node classes to find table names and should
     * alter this method as appropriate.</i>
     * </p>
     * 
     * @param tableToNodeId if not null, this method populates it with the found table names as
     *        keys and the IDs of the nodes that hold them as values.
     * @return the list of persistent tables needed by nodes, may be empty
     * @throws ApplicationException
     */
    public List<String> getNodeTableList(Map<String, String> tableToNodeId)
                    throws ApplicationException
    {
        // query nodes for their persistent table names and build a list
        List<MANode> nodes = getCIFlow().getNodeReferenceList();

        int nNodes = nodes.size();
        // The capacity is only a starting size, since a split, prioritize or code node can
        // contribute several names.
        List<String> tableList = new ArrayList<String>(nNodes);// probably underestimated

        String tableName = null;
        for (MANode node : nodes)
        {
            if (node != null)
            {
                // A non-null list from getPersistentTableNames() takes precedence. The continue
                // skips all type-specific handling below for that node.
                List<String> encapsulatedList = node.getPersistentTableNames();

                if (null != encapsulatedList)
                {
                    tableList.addAll(encapsulatedList);
                    if (null != tableToNodeId)
                    {
                        String nodeID = node.getNodeID();
                        for (String eTableName : encapsulatedList)
                        {
                            // put() overwrites, so when two nodes report the same table name, the
                            // map keeps the ID of the last node visited.
                            tableToNodeId.put(eTableName, nodeID);
                        }
                    }
                    continue;
                }
            }

            if (node instanceof MASplitNode)
            {
                List tables = ((MASplitNode) node).getLineItemTables();
                if (tables != null)
                {
                    Iterator itr = tables.iterator();
                    while (itr.hasNext())
                    {
                        // add the property
                        tableName = (String) itr.next();
                        if (tableName != null)
                        {
                            tableList.add(tableName);
                            if (null != tableToNodeId)
                            {
                                tableToNodeId.put(tableName, node.getNodeID());
                            }
                        }
                    }
                }
            }
            else if (node instanceof MACodeNode)
            {
                MACodeNode codeNode = ((MACodeNode) node);
                NodeDO nodeDO = codeNode.getNodeDO();
                // A code node that does not accept user output links contributes one table per
                // output cell line item. Any other code node contributes its single member table
                // name.
                if (null != nodeDO && !nodeDO.isAcceptsUserOutputLinks())
                {
                    // loop through all output line item tables
                    CodeNodeDataDO pnddo = codeNode.getNodeDataDO();
                    List<CodeNodeLineItemDO> lineItems = pnddo.getOutputCellLineItems();
                    if (null != lineItems)
                    {
                        for (CodeNodeLineItemDO li : lineItems)
                        {
                            // Line items without a member table, or with a null table name, add
                            // nothing.
                            if (null == li.getMemberTableDO())
                            {
                                // if table does not exist, skip over it
                                continue;
                            }
                            tableName = li.getMemberTableDO().getTableName();
                            if (null == tableName)
                            {
                                // if table does not exist, skip over it
                                continue;
                            }
                            else
                            {
                                tableList.add(tableName);
                                if (null != tableToNodeId)
                                {
                                    tableToNodeId.put(tableName, node.getNodeID());
                                }
                            }
                        }
                    }
                }
                else
                {
                    // call generic getMemberTableName on the two pass code node
                    tableName = node.getMemberTableName();
                    if (tableName != null)
                    {
                        tableList.add(tableName);

                        if (null != tableToNodeId)
                        {
                            tableToNodeId.put(tableName, node.getNodeID());
                        }
                    }
                }

            }
            else if (node instanceof MAPrioritizeNode)
            {
                List tables = ((MAPrioritizeNode) node).getLineItemTables();
                if (tables != null)
                {
                    Iterator itr = tables.iterator();
                    while (itr.hasNext())
                    {
                        // add the property
                        tableName = (String) itr.next();
                        if (tableName != null)
                        {
                            tableList.add(tableName);

                            if (null != tableToNodeId)
                            {
                                tableToNodeId.put(tableName, node.getNodeID());
                            }
                        }
                    }
                }
            }
            else if (node instanceof MACellNode)
            {
                // MACellNode generates no table, one will be allocated by
                // default processing
            }
            else if (node instanceof MALinkNode)
            {
                // if a link node has the exclude flag set, then
                // we will allocate table for it
                MALinkNode linkNode = (MALinkNode) node;
                // The cast assumes a link node's data object is always a LinkNodeDataDO. Only link
                // nodes with the exclude flag set add a table.
                LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO) linkNode.getNodeDataDO();
                if (linkNodeDataDO.getExcludeFlag())
                {
                    tableName = node.getMemberTableName();
                    if (tableName != null)
                    {
                        tableList.add(tableName);

                        if (null != tableToNodeId)
                        {
                            tableToNodeId.put(tableName, node.getNodeID());
                        }
                    }
                }
            }
            else if (node != null)
            {
                // add tableName to list if present
                tableName = node.getMemberTableName();
                // Any other node type contributes its member table name when it has one.
                if (tableName != null)
                {
                    tableList.add(tableName);
                    if (null != tableToNodeId)
                    {
                        tableToNodeId.put(tableName, node.getNodeID());
                    }
                }
            }
        }
        return tableList;
    }

    /**
     * Generates a table name for this {@link CIFlow}. Callers are synchronized to ensure only
     * one thread uses the UUIDGenerator for this {@link CIFlow} at a time.
     * 
     * @param postfix a qualifier that identifies the user to CI, should be one returned from
     *        {@link CIFlow#getUser()}
     * @return the table name
     * @throws ApplicationException
     */
    private String createAndCacheTableName(String postfix) throws ApplicationException
    {
        // The Flow's own UUID generator is shared by all callers for that Flow. The synchronized
        // public callers keep one thread at a time in it for this factory.
        String name = generateBasicName(postfix, getCIFlow().getUuidGenerator(), getLog());
        // A freshly generated name is registered as an orphan. It stays one until an update()
        // finds a node holding it, so deleting orphans before that can remove the table of a node
        // that has not run yet.
        Table table = new Table(name, true);
        _tables.put(table.getName(), table);

        if (getLog().isDebugEnabled())
        {
            ArrayList tables = new ArrayList(1);
            tables.add(table);
            dumpTables("Table name generated and cached: ", tables);
        }

        return table.getName();
    }

    /***********************************************************************
     * Table name utilities                                                *
     ***********************************************************************/

    /**
     * <p>
     * Removes non alphanumeric characters from a string to make it suitable for use as a table
     * name.
     * </p>
     * <p>
     * <i>Any character codes, other than 0 to 9, A to Z and a to z are removed. Case is
     * preserved.</i>
     * </p>
     * 
     * @param stb the original string; may be null
     * @param log the Log to use for debugging; may be null
     * @return A StringBuffer used to construct the clean string, null if the original was null
     */
    private static StringBuffer cleanseNonAlphaNumeric(StringBuffer stb, Log log)
                    throws ApplicationException
    {
        StringBuffer cleansed = null;

        if (stb != null)
        {
            cleansed = new StringBuffer(stb.length());

            char c;
            int ci;// code point representation of c

            for (int i = 0; i < stb.length(); i++)
            {
                ci = c = stb.charAt(i);
                // These are the ASCII ranges 48–57 ('0'–'9'), 65–90 ('A'–'Z') and 97–122
                // ('a'–'z'). Accented and other non-ASCII letters are dropped, so "a_b-1" becomes
                // "ab1".
                if (((ci > 47) && (ci < 58)) || ((ci > 64) && (ci < 91))
                                || ((ci > 96) && (ci < 123)))
                {
                    cleansed.append(c);
                }
            }
        }

        // This still logs when stb is null, printing "null" for both the original and the result.
        if ((log != null) && log.isDebugEnabled())
        {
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
     * <p>
     * Generates a table name based on the passed parameters:
     * </p>
     * - uuidGenerator: supplies a UUID that follows the leading "T" of the name<br/>
     * - postfix: the remainder of the name; <b>should</b> identify the user to CI<br/>
     * <p>
     * The name is cut to not more than 30 characters before being qualified with
     * "MATables.". The string is parsed to retain only alphanumeric characters.
     * </p>
     * 
     * @param postfix the postfix portion of the table name
     * @param uuidGenerator generates the UUID portion of the name
     * @param log used for debug logging; may be null
     * @return the base name to use for writeable objects for a MA user
     * @throws ApplicationException
     */
    private static String generateBasicName(String postfix, UUID uuidGenerator, Log log)
                    throws ApplicationException
    {
        // build a name and discard non-alphanumeric characters. Then ensure it's no longer than 30
        // characters
        StringBuffer sb = new StringBuffer(40);
        sb.append("T");
        sb.append(uuidGenerator.getUUID());
        sb.append(postfix);

        // Cleansing happens before the cut, so removed characters do not count toward the 30. For
        // example, with a 32-character UUID text and postfix "user1", the cleansed text is 1+32+5
        // = 38 characters, cut to 30. The user part is then lost entirely, and the result is 39
        // characters once the prefix is added.
        sb = cleanseNonAlphaNumeric(sb, log);

        // The limit applies to "T" + UUID + postfix only. Whenever the UUID text alone reaches 29
        // characters, none of the postfix survives.
        if (sb.length() > 30)
        {
            sb.delete(30, sb.length()); // between [inclusive, exclusive)
        }

        // The prefix is added after cleansing, so its '.' is kept. The final name is at most 9 +
        // 30 = 39 characters.
        sb.insert(0, "MATables.");
        return sb.toString();
    }

    /**
     * Prints a list of table names to a {@link Log}. Does nothing if there is no data to print or
     * {@link Log#isDebugEnabled()} returns false.
     * 
     * @param label the header to place above the listing
     * @param tables an Object Collection of {@link Table}s
     * @throws ApplicationException
     */
    private void dumpTables(String label, Collection tables) throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            if (getCIFlow() != null)
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                pw.println();
                pw.print(TABLE_MESSAGE_FLAG);
                pw.print("Diagram ");
                pw.print(getCIFlow().getName());
                pw.print(": ");
                pw.println(label);

                Iterator itr = tables.iterator();
                while (itr.hasNext())
                {
                    Object table = itr.next();
                    pw.println(table);
                }
                // The writer is flushed before sw is read so that everything printed reaches the
                // log message.
                pw.flush();
                getLog().debug(sw.toString());
                pw.close();
            }
        }
    }

    /**
     * Gets the Log for this instance, creating it on first use.
     * 
     * @throws ApplicationException
     */
    private Log getLog() throws ApplicationException
    {
        if (_log == null)
        {
            // The Log is bound to the Flow's session ID. It is created once per factory and reused
            // afterwards.
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getCIFlow().getMASession().getSessionId(), className);
        }
        return _log;
    }

    /**
     * Removes duplicates from a collection by creating a Set and reassigning.
     */
    private static void removeDuplicates(Collection tables)
    {
        // eliminate duplicates for faster search
        HashSet tmp = new HashSet(tables);
        // The collection must support clear() and addAll(), and its original order is not kept.
        tables.clear();
        tables.addAll(tmp);
    }

    /**
     * Documents a persistent table maintained by a table factory. Used only by
     * {@link TableFactory} as an in memory data holder and is not exposed by the API.
     */
    private static class Table
    {
        /** the name of the table this instance represents. **/
        private String _name;

        /**
         * True if the table is no longer needed and is a candidate for deletion. False if the
         * table, or it's predecessor from an older edition of the Flow, may still be in use. In the
         * later case a node could still be using that table and it may not be static (unless
         * copied).
         **/
        private boolean _orphan;

        /**
         * Creates a record of a table.
         * 
         * @param name is the name of the table this instance represents.
         * @param orphan true if the table is no longer needed and is a candidate for deletion,
         *        false if the table, or it's predecessor from an older edition of the Flow, may
         *        still be in use. In the later case a node could still be using that table and it
         *        may not be static (unless copied).
         */
        Table(String name, boolean orphan)
        {
            _name = name;
            _orphan = orphan;
        }

        /**
         * Gets the name of the encapsulated table it's persistent representative in CI..
         * 
         * @return the table's name
         */
        String getName()
        {
            return _name;
        }

        /**
         * Gets the orphan status of the table this instance represents. True if the table is no
         * longer needed and is a candidate for deletion, false if the table, or it's predecessor
         * from an older edition of the Flow, may still be in use.
         * 
         * @return true if no longer in use, false if possibly still in use
         */
        boolean isOrphan()
        {
            return _orphan;
        }

        /**
         * <p>
         * Sets the orphan status of the table this instance represents. True if the table is no
         * longer needed and is a candidate for deletion, false if the table, or it's predecessor
         * from an older edition of the Flow, may still be in use.
         * </p>
         * <p>
         * Orphans are routinely detected by comparing the absence of the table's name in the latest
         * edition of the Flow.
         * </p>
         * 
         * @param orphan true if no longer in use, false if possibly still in use
         * @see {@link TableFactory#update()}
         */
        void setOrphan(boolean orphan)
        {
            _orphan = orphan;
        }

        /**
         * Compares to the <code>Table</code> member of another <code>Table</code> instance.
         * 
         * @param obj <code>Table</code> instance to compare to
         * @return true if the objects are equal, otherwise false
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean equal = false;

            if (obj instanceof Table)
            {
                Table other = (Table) obj;
                // Equality and hashCode() use the name only, and the orphan flag is ignored, so
                // two records of one table compare equal whatever their status.
                equal = (other._name.equals(this._name));
            }

            return equal;
        }

        /**
         * Gets the numeric hashcode for a <code>Table</code>
         * 
         * @return the hashcode
         */
        @Override
        public int hashCode()
        {
            return _name.hashCode();
        }

        /**
         * For debugging.
         * 
         * @return a string representation of the Table
         */
        @Override
        public String toString()
        {
            // The flag is wrapped as a Boolean so that MessageFormat prints it as "true" or
            // "false".
            return MessageFormat.format("[Table: name={0}, orphan={1}]", _name,
                            Boolean.valueOf(_orphan));
        }
    }

    /**
     * Gets the value of the instance variable <code>ciFlow</code>. Provided as a convenience
     * accessor since a Flow is commonly required when performing a table operation.
     * 
     * @return the value of the private instance variable <code>ciFlow</code>, the {@link CIFlow}
     *         using this factory
     **/
    private CIFlow getCIFlow()
    {
        return _ciFlow;
    }

    /**
     * Clears all the names of tables (nodes) from the cache. This should only be used in cases
     * where some node has been physically deleted without use of the table factory API.
     */
    public synchronized void clearCache()
    {
        // After this, update() rebuilds the cache only from names that nodes report. Generated
        // names that no node holds are forgotten and will never be reported as orphans.
        _tables.clear();
    }

}

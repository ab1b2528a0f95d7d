package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TableBackupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.StopWatch;

public class MAFlow extends CIFlow implements MAFlowInterface
{
  /**
   * Time at which this flow was initially loaded.
   */
  private Date _initialLoadTime = null;

  /**
   * Cached site setting telling whether link nodes may have a table backup.
   * Read once from a system property.
   */
  private static Boolean _siteLinkCellTableBackup = null;

  /**
   * Lightweight companion object for calling
   * MemberTableDO.isMyMATableNameOK().
   */
  private MemberTableDO _slaveMemberTableDO = null;

  /**
   * Register a backup of one table to another for a node.
   * 
   * @param fromTable The table being backed up.
   * 
   * @param toTable The backup table. Must differ from {@code fromTable}.
   * 
   * @param nodeId The node ID using the backup.
   * 
   * @return The backup table name, or {@code null} if the arguments are
   * not valid.
   * 
   * @throws ApplicationException If both tables are the same or the
   * existing backup can't be located in the list.
   */
  public String setTableBackup(String fromTable, String toTable, String nodeId)
  throws ApplicationException
  {
    String newTable = null;
    TableBackupDO backupToUse = null;

    // We will have a backup table name map if arguments are good.
    if(isMATableNameOK(fromTable) && isMATableNameOK(toTable)
        && nodeId != null)
    {
      // Can't add an identity pair.
      if(fromTable.equalsIgnoreCase(toTable)) {
        // Compared ignoring case, so names differing only in case count as the same table.
        throw new ApplicationException("Incorrect attempt to back up "
            + fromTable + " to " + toTable + " (same table)");
      }

      // Lock.
      synchronized(this)
      {
        // Get table info.
        List<TableBackupDO> tableBackups = getTableBackupDOs(true);
        for(TableBackupDO backup : tableBackups)
        {
          // We have a match.
          if(fromTable.equals(backup.getFromTable()))
          {
            // If it's not the same pair then we will just report it.
            if(toTable.equals(backup.getToTable()))
            {
              // First found.
              if(backupToUse == null)
              {
                backupToUse = backup;
                
                // Add this node ID to the list.
                backup.addNodeId(nodeId);
              }

              // Second found, clean up the act.
              else
              {
                getLog().warn("Duplicate TableBackupDO found and deleted "
                    + backup.toString());
                // Later exact duplicates are marked redundant and are not given the node ID.
                backup.markRedundant();
              }
            }

            // Report that the table name map is in an invalid state.
            else
            {
              // Only logged here; because its from table matches, the second loop marks it
              // redundant.
              String msg = backup.toString()
                  + " is redundant and will be removed.";
              getLog().error(msg);
            }
          }
        }

        // Create backup table.
        if(backupToUse == null)
        {
          backupToUse = new TableBackupDO(fromTable, toTable, nodeId);
        }

        // Existing backup table.
        else
        {
          // Remove the pair from the list. This will avoid marking this
          // mapping as redundant below; it is added back at the end.
          int index = tableBackups.indexOf(backupToUse);
          if(index >= 0) {
            tableBackups.remove(index);
          } else {
            throw new ApplicationException("Failed to locate "
                + backupToUse + " in list");
          }
        }

        // Clean existing table maps and mark them as redundant.
        for(TableBackupDO tableBackupDO : tableBackups)
        {
          if(tableBackupDO != null)
          {
            // Mark the maps with the same from table as redundant.
            if(fromTable.equalsIgnoreCase(tableBackupDO.getFromTable()))
            {
              tableBackupDO.markRedundant();
            }

            // Clean up a now stale reference to this node ID.
            else if(tableBackupDO.isUsedByNodeId(nodeId))
            {
              tableBackupDO.removeNodeId(nodeId);
            }
          }
        }
          
        tableBackups.add(backupToUse);

        // Store the updated table backup info.
        setTableBackupDOs(tableBackups);
      }
    }

    // Did we have a backup table data object?
    if(backupToUse != null) {
      // This is always the toTable argument, since the kept entry either matched it exactly or was
      // created from it.
      newTable = backupToUse.getToTable();
    }

    return newTable;
  }

  /**
   * Get the table backup data object for a table name and/or node ID.
   * 
   * @param tableName The table backed up from, as defined by
   * {@link #setTableBackup(String, String, String)}.
   * 
   * @param nodeId The node ID as defined by
   * {@link #setTableBackup(String, String, String)}.
   * 
   * @return The cloned table backup data object. May be {@code null}.
   * 
   * @throws ApplicationException
   */
  public TableBackupDO getTableBackupDO(String tableName, String nodeId)
  throws ApplicationException
  {
    // Declare data member used to return data.
    TableBackupDO backup = null;

    // First determine search criteria and know the total number of tests
    // that need to pass.
    boolean tableNameMatch = isMATableNameOK(tableName);
    // An empty node ID is treated like null and is not a criterion.
    boolean nodeIdMatch = nodeId != null && nodeId.length() > 0;
    int numMatches = 0;
    if(tableNameMatch) {
      numMatches++;
    }
    if(nodeIdMatch) {
      numMatches++;
    }

    // Determine if search should proceed.  Use the flow information skinny
    // version.
    FlowDO flowDO = getFlowDOBrief();
    // With neither criterion usable the search is skipped and null is returned.
    if(numMatches > 0 && flowDO != null)
    {
      // Get the table backup data.
      synchronized(this)
      {
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        for(TableBackupDO tableBackup : tableBackups)
        {
          // Determine the total number of criteria matches.
          int thisNumMatches = 0;

          // First bit is table name.
          if(tableNameMatch) {
            if(tableName.equalsIgnoreCase(tableBackup.getFromTable())) {
              thisNumMatches++;
            }
          }

          // Second bit is node ID check.
          if(nodeIdMatch) {
            if(tableBackup.isUsedByNodeId(nodeId)) {
              thisNumMatches++;
            }
          }

          // Did we have enough matches?
          if(thisNumMatches >= numMatches)
          {
            // Clone the backup and break out of the loop.
            try {
              backup = (TableBackupDO)tableBackup.clone();
            } catch(CloneNotSupportedException e) {
              throw new ApplicationException(e);
            }
            break;
          }
        }
      }
    }

    return backup;
  }

  /**
   * Discard the table backup references associated with a node ID.
   * 
   * @param linkNode A link node. Nothing is done if it or its node ID
   * string is {@code null}.
   */
  public void discardTableBackup(MALinkNode linkNode)
  {
    if(linkNode != null)
    {
      // Get the info.
      String nodeId = linkNode.getNodeID();

      // Remove data.
      if(nodeId != null)
      {
        synchronized(this)
        {
          FlowDO flowDO = getFlowDOBrief();
          // Entries left without node IDs stay in the list; they are not removed here.
          List<TableBackupDO> tableBackups = flowDO.getTableBackups(false);
          for(TableBackupDO backup : tableBackups) {
            backup.removeNodeId(nodeId);
          }
        }
      }
    }
  }

  /**
   * Determine whether a table name is registered as a backup table.
   * 
   * @param toName The backup table name. If {@code null} then this
   * method will return {@code false}.
   * 
   * @return {@code true} if the table name is associated with a
   * backup table.
   */
  public boolean isABackupTable(String toName)
  {
    boolean exists = getTableForBackup(toName) != null;
    return exists;
  }

  /**
   * Get the table that a backup table backs up.
   * 
   * @param backup The backup table name. If {@code null} then this
   * method will not match anything.
   * 
   * @return The backed up table name. May be {@code null}, meaning there
   * is no table backed up to this name.
   */
  public String getTableForBackup(String backup)
  {
    String table = null;

    if(backup != null)
    {
      synchronized(this)
      {
        FlowDO flowDO = getFlowDOBrief();
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        for(TableBackupDO tableBackup : tableBackups)
        {
          if(tableBackup != null) {
            // Compared ignoring case; the first matching entry wins.
            if(backup.equalsIgnoreCase(tableBackup.getToTable())) {
              table = tableBackup.getFromTable();
              break;
            }
          }
        }
      }
    }

    return table;
  }

  /**
   * Make sure backup table maps associated with real tables are being
   * referenced by a link node. Drop the backup table map entry if
   * there are no link node references.
   * 
   * @throws ApplicationException
   */
  public void zzzdeepCleanLinkNodeTableBackups() throws ApplicationException
  {
    if(isLinkNodeCanHaveTableBackup())
    {
      // Started before the lock is taken, so the logged time includes any wait for it.
      StopWatch myWatch = startTimer();

      synchronized(this)
      {
        // Ask for a skinny version of the flow object.
        FlowDO flowDO = getFlowDOBrief();

        // Initialize routine data.
        List<TableBackupDO> backupsToKeep = new ArrayList<TableBackupDO>();
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        List<MALinkNode> linkNodes = getAllLinkNodes();
        // With no link nodes nothing is added to backupsToKeep, so the clear below empties every
        // backup map of the flow.
        if(linkNodes != null && linkNodes.size() > 0)
        {
          // Walking backwards means backupsToKeep, and so the rebuilt list, holds the kept maps in
          // reverse of their former order.
          for(int i = tableBackups.size() - 1; i >= 0; i--)
          {
            // Get the table backup data object.
            TableBackupDO backup = tableBackups.get(i);
            if(backup != null)
            {
              // These are set below when validating a link node's reference
              // to a backup table.
              boolean keepBackup = false;
              List<String> cleanedReferencedNodeIds = new ArrayList<String>();
              
              // Back up from and to table names must be valid and different.
              String fromTable = backup.getFromTable();
              String toTable = backup.getToTable();
              if(isMATableNameOK(fromTable) && isMATableNameOK(toTable)
                  && (fromTable.equals(toTable) == false))
              {
                // Get referenced link nodes.
                List<String> referencedNodeIds = backup.getNodeIds();
                if(referencedNodeIds != null)
                {
                  // Loop over referenced link node IDs.
                  for(String referencedNodeId : referencedNodeIds)
                  {
                    // Get the link node's persisted record.
                    LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO(
                        linkNodes, referencedNodeId);
                    // Node IDs that match no current link node are dropped. A map left with no
                    // surviving reference is discarded.
                    if(linkNodeDataDO != null)
                    {
                      // The link node's source table needs to match the
                      // backup's from table.
                      String memberTable = linkNodeDataDO.getMemberTable();
                      // Case-sensitive here, unlike the case-insensitive from-table matching in
                      // setTableBackup and getTableBackupDO.
                      if(fromTable.equals(memberTable))
                      {
                        keepBackup = true;
                        if(cleanedReferencedNodeIds.contains(
                            referencedNodeId) == false)
                        {
                          cleanedReferencedNodeIds.add(referencedNodeId);
                        }
                      }
                    }
                  }
                }
              }

              // Referenced table is good.
              if(keepBackup)
              {
                // Set backup table's referenced node IDs to the cleaned up
                // list of nodes.
                backup.setNodeIds(cleanedReferencedNodeIds);

                // Keep it.
                backupsToKeep.add(backup);
              }
            }
          }
        }

        // Replace the flow's backup table maps with the trimmed down ones.
        tableBackups.clear();
        tableBackups.addAll(backupsToKeep);

        StringBuffer buf = new StringBuffer(
            "Time cleaning link node backup table maps for ");
        buf.append(getFlowName());
        buf.append(": ");
        stopTimer(myWatch, buf.toString(), true);
      }
    }
  }

  /**
   * Get the link node data object associated with an instantiation
   * of a link node object.
   * 
   * @param linkNodes Collection of link node instantiations.
   * 
   * @param nodeId The link node's node ID string.
   * 
   * @return The last matching link node data object. May be {@code null}
   * if the node cannot be matched.
   */
  private LinkNodeDataDO getLinkNodeDataDO(
      List<MALinkNode> linkNodes,
      String nodeId)
  throws ApplicationException
  {
    // Initialize return data representation.
    LinkNodeDataDO linkNodeDataDOMatch = null;

    // Determine if there are criteria from which to make a match.
    if(linkNodes != null && nodeId != null)
    {
      // Loop over all link nodes.
      for(MALinkNode linkNode : linkNodes)
      {
        if(linkNode != null)
        {
          // Get link node's data object; skip it if it isn't link node data.
          NodeDataDO nodeDataDO = linkNode.getNodeDataDO();
          // Nodes whose data is not a LinkNodeDataDO, including null data, are skipped.
          if(nodeDataDO instanceof LinkNodeDataDO)
          {
            LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO)nodeDataDO;
            if(nodeId.equals(linkNodeDataDO.getNodeId())) {
              // There is no break, so when several link nodes share the ID the last one wins.
              linkNodeDataDOMatch = linkNodeDataDO;
            }
          }
        }
      }
    }

    return linkNodeDataDOMatch;
  }
  
  /**
   * Answer whether a link node is allowed to have
   * a table backup if required. This is controlled
   * by a system property.
   * 
   * @return {@code true} only if
   * {@code -Dcom.sas.ci.staticlinknode.owntable}
   * equals {@code true}.
   */
  public boolean isLinkNodeCanHaveTableBackup()
  {
    if(_siteLinkCellTableBackup == null)
    {
      // Obtain a system property to control link node behavior.
      String propString =
          System.getProperty("com.ralnoro.ci.staticlinknode.owntable");

      // Only the exact, case-sensitive string "true" enables this; a missing property gives false.
      // The result sits in a static field, so later changes to the property are not seen.
      _siteLinkCellTableBackup = "true".equals(propString);
    }

    return _siteLinkCellTableBackup;
  }

  /**
   * Reference counted lock for a table name, used so that
   * work on the same table from different link nodes
   * doesn't compete. Locks are equal when their table
   * names are equal; a lock also equals its table name
   * string.
   */
  public class TableNameLock
  {
    /**
     * Reference count.
     */
    int _count = 0;
    
    /**
     * Table name triggering lock events.
     */
    String _tableName = null;

    /**
     * Whether this is listed as a tracked lock.
     */
    boolean _tracked = false;

    /**
     * Constructor.
     */
    TableNameLock(String tableName) {
      _tableName = tableName;
    }

    /**
     * Constructor for an untracked dummy lock named by a
     * number.
     */
    TableNameLock(int i) {
      _tableName = String.valueOf(i);
    }

    /**
     * @return boolean
     */
    @Override
    public boolean equals(Object obj)
    {
      boolean equal = false;

      // Get the other object's table name to compare.
      String otherLockString = null;
      if(obj instanceof TableNameLock) {
        otherLockString = ((TableNameLock)obj)._tableName;
      } else if (obj instanceof String) {
        otherLockString = (String)obj;
      }

      // Determine test result.
      if(otherLockString != null) {
        equal = otherLockString.equals(_tableName);
      }

      return equal;
    }

    /**
     * Indicate that a lock interchange has started.
     */
    public void incrementLock() {
      ++_count;
    }

    /**
     * Indicate that a lock interchange has ended.
     */
    public void decrementLock() {
      --_count;
    }

    /**
     * Answer whether this lock is held (i.e., the count
     * is more than 0).
     * 
     * @return If {@code false} then the lock is
     * inactive.
     */
    public boolean hasLocks() {
      return _count > 0;
    }

    /**
     * @param tracked Set tracking value.
     */
    private void setTracked(boolean tracked) {
      _tracked = tracked;
    }

    /**
     * @return Tracking value.
     */
    public boolean isTracked() {
      return _tracked;
    }
  }

  /**
   * Tracked table name locks.
   */
  private List<TableNameLock> _tableNameLocks =
      new ArrayList<TableNameLock>();

  /* Counter to assign unique IDs to untracked dummy locks. */
  private int _dummyLockCount = 0;

  /**
   * Get a table name lock for dealing with potential issues with
   * table copying between tables owned by link nodes.
   * 
   * @param tableName The table name to lock. If {@code null} or not
   * a valid table name a dummy lock is returned.
   * 
   * @return The tracked lock for the table name, or an untracked
   * dummy lock if the table name isn't valid.
   */
  public TableNameLock getTableNameLock(
      String tableName)
  {
    TableNameLock lock = null;

    // We have a properly formed table name.
    if(isMATableNameOK(tableName))
    {
      // Attempt to find the table name.
      synchronized(_tableNameLocks)
      {
        // Try to find a match. This relies on TableNameLock.equals(Object)
        // accepting a String.
        int index = _tableNameLocks.indexOf(tableName);
        if(index >= 0) {
          lock = _tableNameLocks.get(index);
        } else {
          lock = new TableNameLock(tableName);
          _tableNameLocks.add(lock);
        }
        
        // Track and indicate the lock context has started.
        lock.setTracked(true);
        // Each call raises the count by one, and the entry leaves the tracked list only after a
        // matching number of decrementTableNameLock calls.
        lock.incrementLock();
      }
    }

    // Issue a temporary untracked lock since the validation failed.
    else {
      // Dummy locks are never tracked, so decrementTableNameLock ignores them.
      lock = new TableNameLock(++_dummyLockCount);
    }

    return lock;
  }

  /**
   * Convenience for getting a dummy lock.
   * @return lock.
   */
  public TableNameLock getTableNameLock() {
    return getTableNameLock(null);
  }

  /**
   * Indicate that work under a lock has ended. Nothing
   * happens if the lock isn't tracked.
   * 
   * @param lock The lock to release.
   */
  public void decrementTableNameLock(TableNameLock lock)
  {
    // Decrement and release the lock if this was a tracked lock.
    if(lock != null && lock.isTracked())
    {
      lock.decrementLock();
      for(int i = _tableNameLocks.size() - 1; i >= 0; i--)
      {
        TableNameLock thisLock = _tableNameLocks.get(i);
        if(lock.equals(thisLock))
        {
          // The listed entry takes the caller's count, so an equally named lock object other than
          // the listed one overwrites the listed count. The entry is removed once that count drops
          // below 1.
          thisLock._count = lock._count;
          if(thisLock._count < 1) {
            _tableNameLocks.remove(i);
          }
        }
      }
    }
  }

  /**
   * Set the initial load time to the current time.
   */
  private void setInitialLoadTime() {
    setInitialLoadTime(null);
  }

  /**
   * Set initial load time.
   * 
   * @param date Initial load time. If {@code null} the current time
   * is used.
   */
  private void setInitialLoadTime(Date date)
  {
    if(date == null) {
      date = new Date();
    }
    _initialLoadTime = date;
  }

  /**
   * @return The initial load time.
   */
  public Date getinitialLoadTime() {
    return _initialLoadTime;
  }

  /**
   * Check a table name using a companion instance of MemberTableDO.
   * 
   * @return {@code true} if the table name is acceptable.
   */
  private boolean isMATableNameOK(String tableName)
  {
    // Initialize instance if necessary.
    if(_slaveMemberTableDO == null) {
      // Created once and reused; each check overwrites its table name before testing.
      _slaveMemberTableDO = new MemberTableDO();
    }

    // Set the table name and run the test.
    _slaveMemberTableDO.setTableName(tableName);
    boolean ok = _slaveMemberTableDO.isMyMATableNameOK();

    return ok;
  }

  /**
   * Get the backup tables that should not be deleted because they are
   * used by a link node.
   * 
   * @return Backup tables used by any node. The list is empty if
   * {@link #isLinkNodeCanHaveTableBackup()} returns {@code false} or
   * this is called from a method named {@code deleteAllTables}.
   */
  public List<String> getLinkNodeBackupTablesToNotDelete()
  throws ApplicationException
  {
    List<String> list = new ArrayList<String>();
    if(isLinkNodeCanHaveTableBackup())
    {
      // Determine which way we were called.
      boolean deleteAllTables = false;
      // Any frame named deleteAllTables counts, whatever its class, so the result depends on the
      // caller's method name.
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      for(StackTraceElement element : elements)
      {
        String method = element.getMethodName();
        if("deleteAllTables".equals(method)) {
          deleteAllTables = true;
        }
      }
  
      // When all tables are being deleted nothing is protected.
      if(deleteAllTables == false)
      {
        List<TableBackupDO> tableBackups = getTableBackupDOs(true);
        for(TableBackupDO tableBackupDO : tableBackups)
        {
          if(tableBackupDO != null)
          {
            String table = tableBackupDO.getToTable();
            // Only backup tables still referenced by some node are protected, and each is listed
            // once.
            if(tableBackupDO.isUsedByAnyNode() && (list.contains(table)
                == false))
            {
              list.add(table);
            }
          }
        }
      }
    }

    return list;
  }

  /**
   * Call it if you want to abandon the flow's backup table maps.
   */
  @SuppressWarnings("unused")
  private void abandonBackupTables() {
    FlowDO flowDO = getFlowDOBrief();
    if(flowDO != null) {
      flowDO.setTableBackups(null);
    }
  }

  /**
   * Table state information (existence and copies) as
   * {kind, name, value} triplets.
   */
  private final List<String[]> _tableInfo = new ArrayList<String[]>();
  /**
   * Row kinds: {COPY, from, to} records a copy and {EXISTS, name, "true" or "false"} records
   * existence. DELETE marks a row for the sweep pass.
   */
  private static final String COPY = "COPY";
  private static final String EXISTS = "EXISTS";
  private static final String DELETE_ROW = "DELETE";
  private static final String TRUE = "true";
  private static final String FALSE = "false";

  /**
   * Maintain information about whether a table exists.
   * 
   * @param linkNode Required context.
   * 
   * @param tableName The table being checked. If this is {@code null} or has
   * a bad name the method will return immediately.
   * 
   * @param exists Is this table is being said to exist or not?
   * 
   * @param isABackup Is this table a backup for another table? If this flag
   * is set then the existence entry is recorded even if the table exists.
   */
  public void registerMATableExists(MALinkNode linkNode, String tableName,
      boolean exists, boolean isABackup)
  {
    if(linkNode != null && isMATableNameOK(tableName))
    {
      // Lowercased so that every lookup in _tableInfo ignores case; the other register and lookup
      // methods do the same.
      tableName = tableName.toLowerCase();

      // Rows are only marked during the for-each loops and removed in a second pass, because
      // removing from the list while iterating it that way throws ConcurrentModificationException.
      synchronized(_tableInfo)
      {
        // Purge all existence records regarding this table name.
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) 
          {
            if(EXISTS.equals(triplet[0]))
            {
              if(tableName.equals(triplet[1]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
            
            // If the table doesn't exist then drop copies to it.
            else if(exists == false)
            {
              // Copies into the table are dropped only when it is declared missing; copies out of
              // it are always kept.
              if(COPY.equals(triplet[0]) && tableName.equals(triplet[2]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
          }
        }

        // Now loop again and remove all rows marked for deletion.
        for(int i = _tableInfo.size() - 1; i >= 0; i--)
        {
          // Walking backwards keeps removals from shifting rows not yet visited.
          String[] triplet = _tableInfo.get(i);
          if(triplet != null && triplet.length == 3) 
          {
            if(DELETE_ROW.equals(triplet[0]))
            {
              // Breakpoint.
              int debugCatchPoint = 0;

              // Removed the marked for deletion row.
              _tableInfo.remove(i);
            }
          }
        }

        // Now add a row to the table if appropriate.  Don't bother adding
        // information with exists equal to {@code true} unless it is a
        // backup.
        if(isABackup || (exists == false))
        {
          // Create data row.
          String[] newTriplet= new String[] {EXISTS, tableName,
              String.valueOf(exists)};

          // Add the row.
          _tableInfo.add(newTriplet);
        }
      }
    }
  }

  /**
   * Add a map from one table to another. Must do this whenever a table
   * is copied.
   * 
   * @param linkNode Required context.
   * 
   * @param fromName Servicing copy. If {@code null} then method will return
   * immediately.
   * 
   * @param toName Servicing copy. If {@code null} then method will return
   * immediately.
   */
  public void registerMATableCopy(MALinkNode linkNode, String fromName,
      String toName)
  {
    if(linkNode != null && isMATableNameOK(fromName)
        && isMATableNameOK(toName))
    {
      fromName = fromName.toLowerCase();
      toName = toName.toLowerCase();
      synchronized(_tableInfo)
      {
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(COPY.equals(triplet[0])) {
              if(toName.equals(triplet[2]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
            
            // Purge old existence info.
            else if(EXISTS.equals(triplet[0]))
            {
              if(toName.equals(triplet[1]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
              
              // Backup table being used, assume old from table is stale.
              else if(fromName.equals(triplet[1])) {
                // The source's existence row is dropped whatever its value, so isMATableExists
                // answers null for it until it is registered again.
                triplet[0] = DELETE_ROW;
              }
            }
          }
        }

        // Now loop again and remove all rows marked for deletion.
        for(int i = _tableInfo.size() - 1; i >= 0; i--)
        {
          String[] triplet = _tableInfo.get(i);
          if(triplet != null && triplet.length == 3) 
          {
            if(DELETE_ROW.equals(triplet[0]))
            {
              // Breakpoint.
              int debugCatchPoint = 0;

              // Removed the marked for deletion row.
              _tableInfo.remove(i);
            }
          }
        }

        // Now add copy request and indicate that the destination now exists.
        String[] triplet = new String[] {COPY, fromName, toName};
        // A destination has at most one COPY row, since older copies into it were purged above.
        // The destination is then recorded as existing.
        _tableInfo.add(triplet);
        triplet = new String[] {EXISTS, toName, String.valueOf(true)};
        _tableInfo.add(triplet);
      }
    }
  }

  /**
   * Determine whether a table is registered as existing or not. 
   * 
   * @param linkNode Required context.
   * 
   * @param tableName Servicing copy. If {@code null} then method
   * will return {@code null}.
   * 
   * @param isABackup Is this table a backup for another table? If this flag
   * is not set then the only non-{@code null} response tells us that it
   * <i>doesn't</i> exist.
   *
   * @return {@code null} if nothing has been registered.
   */
  public Boolean isMATableExists(MALinkNode linkNode, String tableName,
      boolean isABackup)
  {
    Boolean exists = null;

    if(linkNode != null && isMATableNameOK(tableName))
    {
      tableName = tableName.toLowerCase();
      synchronized(_tableInfo)
      {
        // Return first exists entry found.
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(EXISTS.equals(triplet[0]) && tableName.equals(triplet[1]))
            {
              String boolString = triplet[2];
              try
              {
                // We track exists/not exists explicitly.
                boolean thisExists = Boolean.valueOf(boolString);
                // Without isABackup only a recorded false is returned; a recorded true yields
                // null. The first well-formed EXISTS row decides.
                if(isABackup) {
                  exists = thisExists;
                } else if(thisExists == false) {
                  exists = false;
                }
              }
              catch(Throwable t)
              {
                String errMsg = "";
                if(t instanceof Exception)
                {
                  Exception e = (Exception)t;
                  errMsg = e.getMessage();
                }
                getLog().error("MAFlow.isMATableExists(..," + tableName
                    + ") bad boolean string " + boolString + " " + errMsg);

                // Try the next entry.
                continue;
              }

              // Break from loop, ignore all other entries.
              break;
            }
          }
        }
      }
    }

    return exists;
  }

  /**
   * Find whether a table copy has been registered.
   * 
   * @param linkNode Required context.
   * 
   * @param fromName Servicing copy.
   * 
   * @param toName Servicing copy.
   * 
   * @return {@code true} if the copy was registered. {@code null}
   * is returned if we never registered the copying of the table, even if there
   * is a statement of existing or not existing at either end of the copy.  Null
   * is also returned if the inputs are invalid.
   */
  public Boolean isMATableCopied(MALinkNode linkNode, String fromName,
      String toName)
  {
    Boolean copied = null;

    if(linkNode != null && isMATableNameOK(fromName)
        && isMATableNameOK(toName))
    {
      fromName = fromName.toLowerCase();
      toName = toName.toLowerCase();
      synchronized(_tableInfo)
      {
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(COPY.equals(triplet[0])) {
              if(fromName.equals(triplet[1]) && toName.equals(triplet[2]))
              {
                // Only true or null is returned, never false. Both names must match exactly after
                // lowercasing.
                copied = true;
                break;
              }
            }
          }
        }
      }
    }

    return copied;
  }

  /**
   * See whether this flow or its linked flows have changes pending,
   * checking links only.
   * 
   * @param referenceTime Time to set as the flow valid time if no change
   * is pending. If {@code null} the current time is used.
   * 
   * @return true if a change is pending.
   * @throws ApplicationException
   */
  public boolean isChangePending(Date referenceTime)
  throws ApplicationException
  {
    if(referenceTime == null) {
      referenceTime = new Date();
    }
    // linksOnly true skips this flow's campaign record, but linked flows are always checked with
    // linksOnly false.
    return isChangePending(referenceTime, true, null, null);
  }

  /**
   * See whether this flow or its linked flows have changes pending by
   * comparing the flow valid time with the campaign's modification date.
   * 
   * @param referenceTime Time to set as the flow valid time if no change
   * is pending.
   * 
   * @param linksOnly If {@code true} only the age of the valid time and the
   * linked flows are checked; the campaign record is not consulted.
   * 
   * @param cpm The campaign persistence manager to use. If
   * {@code null} then one is created when needed.
   * 
   * @param visitedCampaigns Campaign IDs already processed, passed along
   * the recursion so that no campaign is visited twice.
   * 
   * @return true if a change is pending.
   * 
   * @throws ApplicationException
   */
  public boolean isChangePending(Date referenceTime, boolean linksOnly,
      CampaignPersistenceManager cpm, List<String> visitedCampaigns)
  throws ApplicationException
  {
    // Init output.
    boolean isChange = false;

    // Get the valid time for this flow.
    Date validTime = getFlowValidTimeMinusYearIfNull();
    // Dereferenced directly, so the valid time getter must not return null.
    long validTimems = validTime.getTime();

    // Code expects to have a non-null list to track visited
    // campaign IDs.
    if(visitedCampaigns == null)
    {
      // The same list object is passed down, so all nested calls share it.
      visitedCampaigns = new ArrayList<String>();
    }

    // Report a change if the valid time is more than 7 days old.
    Date now = new Date();
    long nowms = now.getTime();
    // One week is 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms; a valid time older than that is
    // reported as a change without consulting the campaign record or the links.
    long oneWeekAgoms = nowms - (1000L * 60L * 60L * 24L * 7L);
    if(isChange == false && oneWeekAgoms > validTimems) {
      isChange = true;
    }

    if(linksOnly == false && isChange == false)
    {
      // Assumed changed. Only a concise record whose modification date is no later than the valid
      // time clears it, so a missing record or date counts as a change.
      cpm = getCampaignPersistenceManager(cpm);

      // Assume a change is pending unless the campaign record shows
      // otherwise.
      isChange = true;

      // Try lightweight solution.
      String campId = getCampaignID();
      BaseDO baseDO = cpm.getConciseByID(campId);
      if(baseDO instanceof CampaignConciseInfoDO)
      {
        CampaignConciseInfoDO concise = (CampaignConciseInfoDO)baseDO;
        Date saveDate = concise.getDateModified();
        if(saveDate != null)
        {
          // No change if the campaign was last modified no later than
          // the valid time.
          long saveDatems = saveDate.getTime();
          // Equal times count as unchanged.
          if(saveDatems <= validTimems)
          {
            isChange = false;
          }
        }
      }
    }

    // If a change has not been detected then check all link nodes
    // of the flow.
    if(isChange == false)
    {
      List<MALinkNode> linkNodes = getAllLinkNodes();
      if(linkNodes != null)
      {
        for(MALinkNode linkNode : linkNodes)
        {
          if(linkNode != null)
          {
            // Don't want to hit the same campaign twice.
            String targetCampId = linkNode.getCampaignId();
            
            if(visitedCampaigns.contains(targetCampId) == false)
            {
              // The linked flow is checked against this flow's valid time and, if unchanged, takes
              // that time as its own valid time.
              MAFlow targetFlow = linkNode.getLinkedMAFlow();
              if(targetFlow != null)
              {
                // The manager is created at most once and handed down, so the whole recursion
                // shares one.
                cpm = getCampaignPersistenceManager(cpm);

                // Perform the test starting with the valid time of
                // this flow.
                isChange = targetFlow.isChangePending(
                    validTime, false, cpm, visitedCampaigns);
  
                // If a change is reported then break from the loop.
                if(isChange) {
                  break;
                }
              }
              // Recorded only after the linked flow's check returns without a change, or when
              // there is no linked flow; the break above skips this.
              visitedCampaigns.add(targetCampId);
            }
          }
        }
      }
    }

    // If there are no pending changes then set the valid time to the
    // reference time.
    if(isChange == false)
    {
      // Only an unchanged result moves the valid time forward; on a change it keeps its old value.
      setFlowValidTime(referenceTime);
    }

    return isChange;
  }

  /**
   * Obtain a campaign persistence manager, creating one if none is
   * given.
   * 
   * @param cpm A campaign persistence manager. If this is {@code null}
   * then a new one will be created.
   * 
   * @return Either input value passed in or a new, usable campaign
   * persistence manager.
   * 
   * @throws ApplicationException If attempt to obtain persistence
   * session fails.
   */
  private CampaignPersistenceManager getCampaignPersistenceManager(
      CampaignPersistenceManager cpm)
  throws ApplicationException
  {
    if(cpm == null)
    {
      // Get a SID.
      SID sid = getSID();
  
      // Create the campaign persistence manager.
      PersistenceSessionDO psdo =
          MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      cpm = new CampaignPersistenceManager(psdo);
    }

    return cpm;
  }
}

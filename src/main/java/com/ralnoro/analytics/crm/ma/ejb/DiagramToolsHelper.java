package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistencemanagers.AllNodeDefinitionsManager;
import com.ralnoro.analytics.crm.persistencemanagers.CustomIBNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CustomMANodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefaultIBNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefaultMANodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NodeDefinitionPersistenceInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helper methods for creating, reading, saving, deleting and migrating node
 * definitions.
 */
public class DiagramToolsHelper {

    protected MAConfigBean _maConfigBean;

    /** Static concise DOs for the reserved node types. Do not modify! */
    private static final Map<Integer, NodeDefinitionConciseInfoDO> _fakeConciseByType;

    /**
     * Builds one shared concise DO for each reserved node type (1 and 53), with empty label and
     * icon paths. For example, type 53 gets the id "N53".
     */
    static
    {
        Map<Integer, NodeDefinitionConciseInfoDO> fakeConciseMap = new TreeMap<Integer, NodeDefinitionConciseInfoDO>();

      // These values must match the reserved-type check in getNodeDefinition(SID, int). Otherwise
      // a type could get a static concise DO here but a persistence lookup there.
      final int[] fakeTypes = { 1, 53 };
      for (int nodeType : fakeTypes) 
        {
            NodeDefinitionConciseInfoDO fakeConcise = new NodeDefinitionConciseInfoDO();
            fakeConcise.setNodeType(nodeType);
            fakeConcise.setIconPath("");
            fakeConcise.setLabel("");
            fakeConcise.setExcludeIconPath("");
            fakeConcise.setId("N" + Integer.toString(nodeType)); // unique id per reserved type
            fakeConciseMap.put(nodeType, fakeConcise);
        }
        // Only the map is read-only. The DOs in it are handed to every caller, so a setter called
        // on one changes it for all later callers.
        _fakeConciseByType = Collections.unmodifiableMap(fakeConciseMap);
    }

    public DiagramToolsHelper(MAConfigBean maConfigBean) {
        _maConfigBean = maConfigBean;
    }
    
    protected Log getLog(SID sid) {
      return _maConfigBean.getLog(sid);
    }

    protected String getUUID() {
      return _maConfigBean.getUUID();
    }

    /**
     * Creates a new manager on every call, bound to the caller's session. Nothing is cached
     * between calls.
     */
    protected NodeDefinitionPersistenceInterface getNodeDefPersistence(SID sid)
      throws ApplicationException
    {
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      return new AllNodeDefinitionsManager(psdo);
    }

  /**
   * Creates default node definitions.
   * 
   * @param sid
   *          the SID of the user.
   * @return the list of default node definitions that were created.
   */
    public List<NodeDefinitionDO> createDefaultNodeDefinitions(SID sid)
      throws RemoteException, ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        List<NodeDefinitionDO> result = getNodeDefPersistence(sid).createDefaultNodeDefinitions();

        getLog(sid).debug("Creating default node definitions took " + timer.toString());
        return result;
      }
      catch (Exception e) {
        // If the handler returns instead of throwing, execution falls through and the caller
        // receives null.
        SystemCheck.handleExceptionForEJB(sid, "Error creating default node definitions.", e);
      }

      return null;
    }

    /**
     * Deletes all node definitions including custom ones.
     * 
     * @param sid
     *          the SID of the user.
     */
    public void deleteAllNodeDefinitions(SID sid)
      throws RemoteException, ApplicationException
    {
      deleteAllNodeDefinitions(sid, true);
    }

    /**
     * Deletes all node definitions with the ability to specify whether or not to
     * delete the custom node definitions as well.
     * 
     * @param sid
     *          the SID of the user.
     * @param deleteCustomNodeDefinitions
     *          whether custom node definitions are deleted too.
     */
    public void deleteAllNodeDefinitions(SID sid, boolean deleteCustomNodeDefinitions)
      throws RemoteException, ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        getNodeDefPersistence(sid).deleteAllNodeDefinitions(deleteCustomNodeDefinitions);

        getLog(sid).debug("Deleting node definitions took " + timer.toString());
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error deleting node definitions.", e);
      }
    }

    /**
     * Deletes the specified node definition.
     */
    public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
      throws RemoteException, ApplicationException
    {
      deleteNodeDefinition(sid, nodeDO, false);
    }

    /**
     * Deletes the specified node definition.
     * 
     * @param sid
     *          the SID of the user
     * @param nodeDO
     *          the node to delete
     * @param useOldPersistence
     *          passed on to the persistence layer.
     */
    public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO, boolean useOldPersistence)
      throws ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        getNodeDefPersistence(sid).deleteObject(nodeDO.getId(), useOldPersistence);

        getLog(sid).debug("Deleting node definition " + nodeDO.getLabel() + " took " + timer.toString());
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error deleting node definition " + nodeDO.getLabel() + ".", e);
      }
    }

    /**
     * Load all node definitions.
     * 
     * @param sid
     *          the SID of the user
     * @return the list of all node definitions
     */
    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid)
      throws ApplicationException
    {
      return getAllNodeDefinitions(sid, null, false, true, true, false);
    }

    /**
     * Load all node definitions.
     * 
     * @param sid
     *          the SID of the user
     * @param definitionType
     *          the definition type to restrict to, or null
     * @param filterNodes
     *          passed on to the persistence layer.
     * @param defaultNodes
     *          when true the list of default node definitions is included.
     * @param customNodes
     *          when true the list of custom node definitions is included.
     * @param useOldPersistence
     *          passed on to the persistence layer.
     * @return the list of all node definitions
     */
    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, Integer definitionType, boolean filterNodes, boolean defaultNodes, boolean customNodes, boolean useOldPersistence)
      throws ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        List<NodeDefinitionConciseInfoDO> result = getNodeDefPersistence(sid).getAllNodeDefinitions(definitionType, filterNodes, defaultNodes, customNodes,
          useOldPersistence);

        // The four flags are concatenated with no separator, so the defaults log as
        // "falsetruetruefalse".
        getLog(sid).debug("Getting all node definitions with parameters " + filterNodes + defaultNodes + customNodes + useOldPersistence + " took " + timer.toString());
        return result;
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error getting all node definitions.", e);
      }
      return null;
    }

    /**
     * Load all node definitions.
     * 
     * @param sid
     *          the SID of the user
     * @param flowType
     *          the type of flow that is being created; converted to the
     *          definition type to restrict to.
     * @return the list of all node definitions
     */
    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, String flowType)
      throws ApplicationException
    {
      Integer definitionType = convertFlowTypeToDefinitionType(flowType);
      return getAllNodeDefinitions(sid, definitionType, false, true, true, false);
    }

    /**
     * Gets the node definition of the specified type.
     */
    public NodeDefinitionDO getNodeDefinition(SID sid, int nodeType)
      throws ApplicationException
    {
        // Reserved types return null without touching persistence. getNodeDefinitionConciseInfoDO
        // answers the same types from the static map instead.
        if (nodeType == 1
          || nodeType == 53) 
        {
            return null;
        } else {
            try {
                StopWatch timer = new StopWatch();
                timer.start();

                NodeDefinitionDO result = null;

                // Linear scan of every concise entry. Null entries are skipped, and if several
                // share the type only the first is loaded.
                List<NodeDefinitionConciseInfoDO> nodeDefinitions = getNodeDefPersistence(sid).getConciseInfoList(false);
                for (NodeDefinitionConciseInfoDO conciseDO : nodeDefinitions)
                {
                    if (conciseDO != null
                        && conciseDO.getNodeType() == nodeType)
                    {
                        // Loads the full definition by id with readOnly true, through the
                        // two-argument overload.
                        result = getNodeDefinition(sid, conciseDO.getId());
                        break;
                    }
                }

                // The timing includes the nested full load and is logged only when no exception
                // occurred.
                getLog(sid).debug("Getting node definition took " + timer.toString());
                return result;
            } catch (Exception e) {
              SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
            }
          }

        return null;
    }

    /**
     * Gets the node definition with the specified Id.
     */
  public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId)
    throws ApplicationException
  {
    return getNodeDefinition(sid, nodeDefId, true, false);
  }

  /**
   * Gets the node definition with the specified Id.
   * 
   * @param useOldPersistence
   *          passed on to the persistence layer.
   * @param readOnly
   *          Flag to tell the persistence layer if this object will be
   *          modified or not.
   */
  public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId, boolean readOnly, boolean useOldPersistence)
    throws ApplicationException
  {
    try {
      return (NodeDefinitionDO)getNodeDefPersistence(sid).loadObjectByID(nodeDefId, readOnly, useOldPersistence);
    }
    catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
    }
    return null;
  }

    /**
     * Gets the node definition concise info DO for the specified node type.
     * <p>
     * For the reserved node types a static concise info DO with empty label
     * and icon paths is returned instead of one from the persistence layer.
     */
    public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, int nodeType)
      throws ApplicationException
    {
      try {

            // Reserved types are answered from the static map before any persistence access or
            // timing.
            NodeDefinitionConciseInfoDO tConciseDO = _fakeConciseByType.get(nodeType);
            if (null != tConciseDO)
                return tConciseDO;

            StopWatch timer = new StopWatch();
            timer.start();

            NodeDefinitionConciseInfoDO conciseDO;

            List<NodeDefinitionConciseInfoDO> nodeDefinitions = getNodeDefPersistence(sid).getConciseInfoList(false);
            Iterator it = nodeDefinitions.iterator();
            while (it.hasNext()) {
                conciseDO = (NodeDefinitionConciseInfoDO) it.next();
                if (conciseDO != null
                    && conciseDO.getNodeType() == nodeType) {
                    // Returning from inside the loop skips the timing log, so timing is logged
                    // only when no definition matches.
                    return conciseDO;
                }
            }

            getLog(sid).debug("Getting node definition took " + timer.toString());
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
      }

      return null;
    }

    /**
     * Gets the node definition concise info DO for the specified node id.
     */
    public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, String nodeDefID)
      throws ApplicationException
    {
      // A null sid or id returns null without calling persistence or the error handler.
      if (null != sid && null != nodeDefID)
      {
        try {
            NodeDefinitionConciseInfoDO conciseDO = (NodeDefinitionConciseInfoDO)getNodeDefPersistence(sid).getConciseByID(nodeDefID);
            return conciseDO;
        } catch (Exception e) {
          SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
        }
      }
      return null;
    }

  /**
   * Gets the list of currently valid node definitions.
   */
    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid)
      throws ApplicationException
    {
      // Defaults to "maFlow", which convertFlowTypeToDefinitionType maps to definition type 1.
      return getValidNodeDefinitions(sid, "maFlow", true, true);
    }

    /**
     * Gets the list of currently valid node definitions.
     */
    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType)
      throws ApplicationException
    {
      return getValidNodeDefinitions(sid, flowType, true, true);
    }

    /**
     * Get the node definitions that are authorised for the current user
     * 
     * @param defaultDef
     *          include the default NDs
     * @param customDef
     *          include the custom NDs
     */
    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType, boolean defaultDef, boolean customDef)
      throws ApplicationException
    {
      Integer definitionType = convertFlowTypeToDefinitionType(flowType);
      // This overload always passes false for openable.
      return getValidNodeDefinitions(sid, definitionType, false, defaultDef, customDef);
    }

    /**
     * Get the node definitions that are authorised for the current user.
     * 
     * @param definitionType
     *          the definition type to restrict to, or null
     * @param openable
     *          passed on to the persistence layer as filter flag.
     * @param defaultDef
     *          include the default NDs
     * @param customDef
     *          include the custom NDs
     * 
     * @return the authorised node definitions.
     */
    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, Integer definitionType, boolean openable, boolean defaultDef, boolean customDef)
      throws ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        List<NodeDefinitionConciseInfoDO> result = getNodeDefPersistence(sid).getAuthorizedNodeDefinitions(definitionType, openable, defaultDef, customDef);

        getLog(sid).debug(
            "getValidNodeDefinitions with parameters " + definitionType + openable + defaultDef + customDef + " took " + timer.toString());
        return result;
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error getting valid node definitions.", e);
      }
      return null;
    }

    /**
     * Saves the node definition to a new location.
     */
    public void saveNodeDefinitionAs(SID sid, String oldId, String oldName, NodeDefinitionDO nodeDefDO)
      throws ApplicationException
    {
      // A null definition is ignored silently: nothing is saved and nothing is logged.
      if (null != nodeDefDO) {
        try {
          StopWatch timer = new StopWatch();
          timer.start();

          getNodeDefPersistence(sid).saveNodeDefinition(true, oldId, oldName, nodeDefDO, nodeDefDO.getLabel());

          getLog(sid).debug("saveas node definition named " + nodeDefDO.getLabel() + " took " + timer.toString());
        }
        catch (Exception e) {
          SystemCheck.handleExceptionForEJB(sid, "Error setting node definition.", e);
        }
      }
    }

    /**
     * Sets the specified node definition.
     */
    public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDefDO) 
      throws ApplicationException 
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();
        // A missing or empty id is replaced by a fresh UUID before the save, so the caller's DO is
        // changed in place.
        if (nodeDefDO.getId() == null || nodeDefDO.getId().length() == 0) {
          nodeDefDO.setId(getUUID());
        }
        getNodeDefPersistence(sid).saveNodeDefinition(true, "", "", nodeDefDO, nodeDefDO.getLabel());
        getLog(sid).debug("Setting node definition named " + nodeDefDO.getLabel() + " took " + timer.toString());
      }
      catch(Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error setting node definition.", e);
      }
    }

  /**
   * Does nothing.
   */
  public void setNodeDefinitions(SID sid, List nodeDefs)
    throws ApplicationException
  {
  }

    /**
     * Updates the properties of the specified node definition.
     */
    public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
      throws RemoteException, ApplicationException
    {
      try {
        StopWatch timer = new StopWatch();
        timer.start();

        // Unlike the other save paths, this passes false as the first flag and getName() rather
        // than getLabel(). The log message still uses the label.
        getNodeDefPersistence(sid).saveNodeDefinition(false, "", "", nodeDO, nodeDO.getName());

        getLog(sid).debug("Updating node definition " + nodeDO.getLabel() + " took " + timer.toString());
      }
      catch (Exception e) {
        SystemCheck.handleExceptionForEJB(sid, "Error updating node definition " + nodeDO.getLabel() + ".", e);
      }
    }

    /**
     * Maps "maFlow" to 1 and "ibFlow" to 4, comparing case-sensitively. Null or any other string
     * yields null, which callers pass on as "no restriction".
     */
    protected Integer convertFlowTypeToDefinitionType(String flowType)
    {
      Integer definitionType = null;
      if (flowType != null) {
        if (flowType.equals("maFlow")) {
          definitionType = 1;
        }
        if (flowType.equals("ibFlow")) {
          definitionType = 4;
        }
      }
      return definitionType;
    }

  /**
   * Release a ND that was checked out, without making any changes.
   */
  public void releaseNodeDefinition(SID sid, String guid) 
    throws ApplicationException 
  {
    try {
      getNodeDefPersistence(sid).releaseNodeDefinition(guid);
    }
    catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing node definition", e);
    }
  }

  public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean testOnly, boolean force) 
    throws ApplicationException
  {
    // The MA defaults are migrated before the IB defaults, and the returned list keeps that order.
    // If the IB step throws, the MA results are not returned.
    final boolean PROMPT_USER_IF_ISSUES = true;
    try {
      List<MigrationResult> allResults = new ArrayList<MigrationResult>();
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      DefaultMANodePersistenceManager maPersistenceManager = new DefaultMANodePersistenceManager(psdo, PROMPT_USER_IF_ISSUES);
      List<MigrationResult> partialResult = maPersistenceManager.retrieveAndMigrateDataObjects(testOnly, force);
      getLog(sid).debug("migration results for ma default nodes:\n" + MigrationResult.migrationResultsAsString(partialResult) );
      allResults.addAll(partialResult);

      DefaultIBNodePersistenceManager ibPersistenceManager = new DefaultIBNodePersistenceManager(psdo, PROMPT_USER_IF_ISSUES);
      partialResult = ibPersistenceManager.retrieveAndMigrateDataObjects(testOnly, force);
      getLog(sid).debug("migration results for ib default nodes:\n" + MigrationResult.migrationResultsAsString(partialResult) );
      allResults.addAll(partialResult);

      return allResults;

    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error migrating default node definitions", e);
      return null;
    }
  }

  public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid) 
    throws ApplicationException
  {
    try {
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      RetrievalResult<NodeDefinitionDO> retrievedInfo = AllNodeDefinitionsManager.getNodeDefinitionsFromPreviousRelease(getLog(sid), psdo, null, false, true, "");
      List<CustomNodeDefinitionDO> customNodes = new ArrayList<CustomNodeDefinitionDO>();
      for (NodeDefinitionDO node : retrievedInfo.getRetrievedObjects()) {
        // Assumes every object retrieved from the previous release is a CustomNodeDefinitionDO.
        // Any other object raises a ClassCastException, which goes to the handler.
        CustomNodeDefinitionDO customNode = (CustomNodeDefinitionDO) node;
        customNodes.add(customNode);
      }
      return new RetrievalResult<CustomNodeDefinitionDO>(customNodes, retrievedInfo.getProblemReport());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error retrieving custom node definitions from previous release", e);
      return null;
    }  
  }

  public List<MigrationResult> migrateCustomNodeDefinitions(List<CustomNodeDefinitionDO> customNodes, 
                                                            SID sid, boolean testOnly, boolean force) throws ApplicationException
  {
    final boolean PROMPT_USER_IF_ISSUES = true;
    try {
      List<MigrationResult> allResults = new ArrayList<MigrationResult>();
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

      // Split into ma and ib types
      List<CustomNodeDefinitionDO> maCustomNodes = new ArrayList<CustomNodeDefinitionDO>();
      List<CustomNodeDefinitionDO> ibCustomNodes = new ArrayList<CustomNodeDefinitionDO>();
      for (CustomNodeDefinitionDO customNode : customNodes) {
        // Only definition type 1 goes to the MA manager. Every other value, including 4, is
        // migrated as IB.
        if (customNode.getDefinitionType()==1) {
          maCustomNodes.add(customNode);
        } else {
          ibCustomNodes.add(customNode);
        }
      }

      // MA custom nodes are migrated before IB ones, both with the same session and flags. An
      // empty sublist is still passed to its manager.
      CustomMANodePersistenceManager maPersistenceManager = new CustomMANodePersistenceManager(psdo, PROMPT_USER_IF_ISSUES);
      List<MigrationResult> partialResult = maPersistenceManager.migrateDataObjects(maCustomNodes, testOnly, force);
      getLog(sid).debug("migration results for ma custom nodes:\n" + MigrationResult.migrationResultsAsString(partialResult) );
      allResults.addAll(partialResult);
      
      CustomIBNodePersistenceManager ibPersistenceManager = new CustomIBNodePersistenceManager(psdo, PROMPT_USER_IF_ISSUES);
      partialResult = ibPersistenceManager.migrateDataObjects(ibCustomNodes, testOnly, force);
      getLog(sid).debug("migration results for ib custom nodes:\n" + MigrationResult.migrationResultsAsString(partialResult) );
      allResults.addAll(partialResult);

      return allResults;

    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error migrating custom node definitions", e);
      return null;
    }
  }

    /**
     * Gets the total number of all node definitions.
     * 
     * @param sid
     *          the SID of the user
     * @return the total node definitions count
     */
    public int getAllNodeDefinitionsCount(SID sid, String bcId)
      throws ApplicationException
    {
        // Sums the counts for definition types 1 and 4, each through its own manager. If the
        // second call fails and the handler returns, only the first count is returned.
        int count = 0;
        try {
          count += getNodeDefPersistence(sid).getAllNodeDefinitionsCount(1, bcId); 
          count += getNodeDefPersistence(sid).getAllNodeDefinitionsCount(4, bcId);
        }
        catch (Exception e) {
          SystemCheck.handleExceptionForEJB(sid, "Error getting all node definitions.", e);
        }
        return count;
    }

}

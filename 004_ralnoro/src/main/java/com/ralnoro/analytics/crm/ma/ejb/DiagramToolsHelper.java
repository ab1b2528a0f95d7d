/*
 * Wraps node-definition storage operations for one caller's security session. Most public methods
 * resolve a persistence session from the SID through MASessionHelper and wrap it in a new
 * AllNodeDefinitionsManager. Each then runs one operation, often timed with a StopWatch and logged
 * at debug level through the MAConfigBean's log. Read results are passed through
 * HtmlIconPathMigrator before being returned. Any exception goes to
 * SystemCheck.handleExceptionForEJB; if that call returns, the method falls through to null, or to
 * the partial count for the count method. Migration methods bypass the combined manager and drive
 * separate default or custom MA and IB managers in a fixed MA-then-IB order.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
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
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no per-call state beyond the config bean, so one instance can serve calls for different
 * SIDs; the only other shared data is the static read-only placeholder map.
 */
public class DiagramToolsHelper {

    /**
     * Source of the session log and of new identifiers; both are looked up per call rather than
     * cached here.
     */
    protected MAConfigBean _maConfigBean;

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
     * Builds a fresh manager on every call from the session's persistence data, so consecutive
     * calls in one method, such as the two in getAllNodeDefinitionsCount, each get their own
     * manager bound to the same session.
     */
    protected NodeDefinitionPersistenceInterface getNodeDefPersistence(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return new AllNodeDefinitionsManager(psdo);
    }

    /**
     * Asks persistence to create the default node definitions and returns what it created, after
     * fixing their HTML icon paths.
     */
    public List<NodeDefinitionDO> createDefaultNodeDefinitions(SID sid)
                  throws RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            List<NodeDefinitionDO> result = getNodeDefPersistence(sid).createDefaultNodeDefinitions();
            getLog(sid).debug("Creating default node definitions took " + timer.toString());
            // Runs after the debug line, so the logged time covers only the storage work and not
            // the icon-path update.
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(result);
            return result;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error creating default node definitions.", e);
        }    return null;
    }

    public void deleteAllNodeDefinitions(SID sid)
                  throws RemoteException, ApplicationException {
       // Defaults to also removing custom node definitions; use the two-argument form to keep
       // them.
       deleteAllNodeDefinitions(sid, true);
    }

    public void deleteAllNodeDefinitions(SID sid, boolean deleteCustomNodeDefinitions)
                  throws RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            getNodeDefPersistence(sid).deleteAllNodeDefinitions(deleteCustomNodeDefinitions);
            getLog(sid).debug("Deleting node definitions took " + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error deleting node definitions.", e);
        }
    }

    public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
                  throws RemoteException, ApplicationException {
        // Defaults to the current persistence path rather than the old one.
        deleteNodeDefinition(sid, nodeDO, false);
    }

    public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO, boolean useOldPersistence)
                  throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            // Deletion is keyed only on the definition's id; nodeDO must be non-null because its
            // id and label are read here and in the error message.
            getNodeDefPersistence(sid).deleteObject(nodeDO.getId(), useOldPersistence);
            getLog(sid).debug("Deleting node definition " + nodeDO.getLabel() + " took " +
                          timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error deleting node definition " + nodeDO.getLabel() +
                          ".", e);
        }
    }

    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid)
                  throws ApplicationException {
        // Defaults mean no definition-type value, no node filtering, both default and custom
        // nodes, and the current persistence path.
        return getAllNodeDefinitions(sid, null, false, true, true, false);
    }

    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, Integer definitionType,
                                                       boolean filterNodes, boolean defaultNodes, boolean customNodes,
                                                       boolean useOldPersistence)
                  throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            List<NodeDefinitionConciseInfoDO> result = getNodeDefPersistence(sid).getAllNodeDefinitions(definitionType,
                          filterNodes,
                          defaultNodes, customNodes, useOldPersistence);
            // The four flags are concatenated with no separators, so a default call logs text such
            // as "falsetruetruefalse" before the timing.
            getLog(sid).debug("Getting all node definitions with parameters " +
                          filterNodes + defaultNodes + customNodes +
                          useOldPersistence + " took " + timer.toString());
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(result);

            return result;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting all node definitions.", e);
        }
    return null;
    }

    /**
     * A flow type other than "maFlow" or "ibFlow", including null, converts to a null definition
     * type, which is the same value the single-argument overload passes.
     */
    public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, String flowType)
                  throws ApplicationException {
        Integer definitionType = convertFlowTypeToDefinitionType(flowType);
        return getAllNodeDefinitions(sid, definitionType, false, true, true, false);
    }

    // Node types 1 and 53 have no stored definition; placeholder concise infos stand in for them
    private final static Map<Integer, NodeDefinitionConciseInfoDO> _fakeConciseByType;
    static {
        // A TreeMap keyed by node type, wrapped unmodifiable below so the shared static instances
        // cannot be altered by callers that receive them.
        Map<Integer, NodeDefinitionConciseInfoDO> fakeConciseMap = new TreeMap<Integer, NodeDefinitionConciseInfoDO>();
        int[] fakeTypes = new int[] { 1, 53 } ;

        for (int nodeType : fakeTypes) {
            NodeDefinitionConciseInfoDO fakeConcise = new NodeDefinitionConciseInfoDO();
            fakeConcise.setNodeType(nodeType);
            fakeConcise.setIconPath("");
            fakeConcise.setLabel("");
            fakeConcise.setExcludeIconPath("");
            fakeConcise.setIconHtmlPath("");
            // Ids are built from the type number, giving "N1" and "N53" for the two placeholder
            // types.
            fakeConcise.setId("N" + Integer.toString(nodeType));
            fakeConciseMap.put(nodeType, fakeConcise);
        }

        _fakeConciseByType = Collections.unmodifiableMap(fakeConciseMap);
    }

    /**
     * Looks up a full definition by node type. Types 1 and 53 return null without touching
     * storage. Otherwise it scans the concise list for the first entry whose node type matches,
     * then loads that entry's full definition by id. With no match the result stays null and is
     * still passed to the icon updater and logged.
     */
    public NodeDefinitionDO getNodeDefinition(SID sid, int nodeType)
                  throws ApplicationException {
        try {
            // node types 1 and 53 have no stored definition
            if (nodeType == 1 || nodeType == 53) {
                return null;
            }

            StopWatch timer = new StopWatch();
            timer.start();
            NodeDefinitionDO result = null;
            List<NodeDefinitionConciseInfoDO> nodeDefinitions = getNodeDefPersistence(sid).getConciseInfoList(false);
            for (NodeDefinitionConciseInfoDO conciseDO: nodeDefinitions) {
                if (conciseDO != null) {
                    if (conciseDO.getNodeType() == nodeType) {
                        // Delegates to the id overload, so the definition is loaded read-only
                        // through the current persistence path, and that call's own error handling
                        // applies.
                        result = getNodeDefinition(sid, conciseDO.getId());
                        break;
                    }
                }
            }
            HtmlIconPathMigrator.getInstance().updateNodeDefHtmlIcon(result);

            getLog(sid).debug("Getting node definition took " + timer.toString());
            return result;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting node definition.", e);
        }
    return null;
    }

    public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId)
                  throws ApplicationException {
        // Loads read-only through the current persistence path.
        return getNodeDefinition(sid, nodeDefId, true, false);
    }

    public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId, boolean readOnly, boolean useOldPersistence)
                  throws ApplicationException {
        try {
            // The loader returns a general object, so the cast assumes the id belongs to a node
            // definition; any other type raises an exception that is handled below.
            NodeDefinitionDO result = (NodeDefinitionDO)getNodeDefPersistence(sid).loadObjectByID(nodeDefId, readOnly, useOldPersistence);
            HtmlIconPathMigrator.getInstance().updateNodeDefHtmlIcon(result);
            return result;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting node definition.", e);
        }
        return null;
    }

    /**
     * Unlike getNodeDefinition, types 1 and 53 do not yield null here: they return the shared
     * placeholder from the static map, so nodeType 53 gives an entry with id "N53" and empty label
     * and icon paths. Other types use the same first-match scan of the concise list.
     */
    public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, int nodeType)
                  throws ApplicationException {

        try {
            NodeDefinitionConciseInfoDO tConciseDO = _fakeConciseByType.get(nodeType);
            if (null != tConciseDO) {
                return tConciseDO;
            }

            StopWatch timer = new StopWatch();
            timer.start();
            List<NodeDefinitionConciseInfoDO> nodeDefinitions = getNodeDefPersistence(sid).getConciseInfoList(false);
            for (NodeDefinitionConciseInfoDO conciseDO: nodeDefinitions) {
                if (conciseDO != null) {
                    if (conciseDO.getNodeType() == nodeType) {
                        // Only the matched entry gets its icon path updated before being returned;
                        // the loop exits at the first match.
                        HtmlIconPathMigrator.getInstance().updateNodeDefConciseHtmlIcon(conciseDO);

                        return conciseDO;
                    }
                }
            }
            // Reached only when no entry matched, so a successful lookup returns before logging
            // and the caller then receives null below.
            getLog(sid).debug("Getting node definition took " + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting node definition.", e);
        }
    return null;
    }

    /**
     * A null SID or id returns null at once, without the usual error handling or logging.
     */
    public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, String nodeDefID)
                  throws ApplicationException {

        if (null == sid || null == nodeDefID) {
            return null;
        }

        try {
            // The cast assumes the stored object for this id is a concise info; a mismatch throws
            // and is handled below.
            NodeDefinitionConciseInfoDO conciseDO = (NodeDefinitionConciseInfoDO) getNodeDefPersistence(sid).getConciseByID(nodeDefID);
            HtmlIconPathMigrator.getInstance().updateNodeDefConciseHtmlIcon(conciseDO);
            return conciseDO;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting node definition.", e);
        }
    return null;
    }

    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid)
                  throws ApplicationException {
        // Defaults to the "maFlow" flow type, which converts to definition type 1, with both
        // default and custom definitions.
        return getValidNodeDefinitions(sid, "maFlow", true, true);
    }

    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType)
                  throws ApplicationException {
        return getValidNodeDefinitions(sid, flowType, true, true);
    }

    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType, boolean defaultDef,
                                                          boolean customDef)
                  throws ApplicationException {
        Integer definitionType = convertFlowTypeToDefinitionType(flowType);
        // Node filtering is always off on this path; call the Integer overload to turn it on.
        return getValidNodeDefinitions(sid, definitionType, false, defaultDef, customDef);
    }

    /**
     * Returns the node definitions the persistence layer reports as authorized for this session,
     * narrowed by definition type and by the default and custom flags.
     */
    public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, Integer definitionType, boolean filterNodes,
                                                          boolean defaultDef, boolean customDef)
                  throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            List<NodeDefinitionConciseInfoDO> result = getNodeDefPersistence(sid).getAuthorizedNodeDefinitions(definitionType, filterNodes,
                          defaultDef, customDef);
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(result);
            getLog(sid).debug("getValidNodeDefinitions with parameters " +
                          definitionType + filterNodes + defaultDef + customDef +
                          " took " + timer.toString());
            return result;

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error getting valid node definitions.", e);
        }
    return null;
    }

    /**
     * Sets the definition's attachment flag to true only when the attachment lookup for objectId
     * returns a non-empty list; a null or empty list sets it false. Exceptions from the lookup are
     * not caught here and propagate to the calling method's handler.
     */
    private void updateAttachmentFlag(String objectId, DefinitionDO ddo)
    {
        boolean attachmentsPresent = false;
        AttachmentDelegate delegate = new AttachmentDelegate();
        List<Attachment> list = delegate.findAttachments(170007L ,objectId);
        if ( (list != null) && (list.size() > 0) ) {
            attachmentsPresent = true;
        }
        ddo.setAttachments(attachmentsPresent);
    }
    /**
     * A null definition is ignored without error. The attachment flag is computed from oldId, so
     * the saved copy records whether the source definition had attachments; the old id and name
     * are passed with the new label so persistence can relate the copy to its source.
     */
    public void saveNodeDefinitionAs(SID sid, String oldId, String oldName, NodeDefinitionDO nodeDefDO)
                  throws ApplicationException {
        if (null != nodeDefDO) {
            try {
                StopWatch timer = new StopWatch();
                timer.start();
                updateAttachmentFlag(oldId, nodeDefDO);
                getNodeDefPersistence(sid).saveNodeDefinition(true, oldId, oldName, nodeDefDO, nodeDefDO.getLabel());
                getLog(sid).debug("saveas node definition named " + nodeDefDO.getLabel() +
                              " took " + timer.toString());
            } catch (Exception e) {
                SystemCheck.handleExceptionForEJB(sid,
                              "Error setting node definition.", e);
            }
        }
    }
    /**
     * nodeDefDO must be non-null. An id is generated first when the id is null or empty, so the
     * attachment lookup and the save both use the final id.
     */
    public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDefDO)
                  throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            if (nodeDefDO.getId() == null || nodeDefDO.getId().length() == 0) {
                nodeDefDO.setId(getUUID());
            }

            updateAttachmentFlag(nodeDefDO.getId(), nodeDefDO);
            // Saves with the same leading flag as saveNodeDefinitionAs but with empty old id and
            // name, since no source definition is involved.
            getNodeDefPersistence(sid).saveNodeDefinition(true, "", "", nodeDefDO, nodeDefDO.getLabel());
            getLog(sid).debug("Setting node definition named " + nodeDefDO.getLabel() +
                          " took " + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error setting node definition.", e);
        }
    }

    // Intentionally does nothing
    public void setNodeDefinitions(SID sid, List nodeDefs)
                  throws ApplicationException {

    }


    /**
     * Refreshes the attachment flag from the current id, then saves with the leading flag false.
     * Unlike the two other save paths, it passes the definition's name rather than its label as
     * the last argument, while logging still uses the label.
     */
    public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
                  throws RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            updateAttachmentFlag(nodeDO.getId(), nodeDO);
            getNodeDefPersistence(sid).saveNodeDefinition(false, "", "", nodeDO, nodeDO.getName());

            getLog(sid).debug("Updating node definition " + nodeDO.getLabel() +
                          " took " + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error updating node definition " + nodeDO.getLabel() +
                          ".", e);
        }
    }

    /**
     * Maps "maFlow" to 1 and "ibFlow" to 4; any other string, or null, yields null. These same
     * numbers are used for the MA/IB split in custom migration and in the count method.
     */
    protected Integer convertFlowTypeToDefinitionType(String flowType) {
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
     * Passes the guid straight to persistence with no timing or logging; failures go to the shared
     * handler.
     */
    public void releaseNodeDefinition(SID sid, String guid)
                  throws ApplicationException {
        try {
            getNodeDefPersistence(sid).releaseNodeDefinition(guid);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                          "Error releasing node definition", e);
        }
    }

    /**
     * Migrates default node definitions in two stages on one persistence session, MA first, then
     * IB, passing the test and force flags through unchanged. Results are appended in that order
     * and each stage's results are logged. An exception in either stage discards everything
     * collected and falls through to null.
     */
    public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean test, boolean force)
                  throws ApplicationException {
        try {
            List<MigrationResult> allResults = new ArrayList<MigrationResult>();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            DefaultMANodePersistenceManager maPersistenceManager = new DefaultMANodePersistenceManager(psdo, true);
            List<MigrationResult> partialResult = maPersistenceManager.retrieveAndMigrateDataObjects(test, force);
            getLog(sid).debug("migration results for ma default nodes:\n" + MigrationResult.migrationResultsAsString(partialResult));
            allResults.addAll(partialResult);
            DefaultIBNodePersistenceManager ibPersistenceManager = new DefaultIBNodePersistenceManager(psdo, true);
            partialResult = ibPersistenceManager.retrieveAndMigrateDataObjects(test, force);
            getLog(sid).debug("migration results for ib default nodes:\n" + MigrationResult.migrationResultsAsString(partialResult));
            allResults.addAll(partialResult);
            return allResults;
        }
        catch(Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error migrating default node definitions", e);
        }
        return null;
    }

    /**
     * Reads node definitions saved by the previous release for all BCs and returns them as custom
     * definitions together with the retrieval's problem report. Every retrieved object is cast to
     * CustomNodeDefinitionDO, so a non-custom entry throws and the whole call ends in the handler
     * instead of skipping that entry.
     */
    public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid)
                  throws ApplicationException {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            RetrievalResult<NodeDefinitionDO> retrievedInfo =
                  AllNodeDefinitionsManager.getNodeDefinitionsFromPreviousRelease(getLog(sid), psdo, null, false, true, "");
            List<CustomNodeDefinitionDO> customNodes = new ArrayList<CustomNodeDefinitionDO>();
            for(NodeDefinitionDO node : retrievedInfo.getRetrievedObjects()) {
                CustomNodeDefinitionDO customNode = (CustomNodeDefinitionDO)node;
                customNodes.add(customNode);
            }
            // Icon paths are updated on the converted list, and the same objects are then handed
            // to the new result.
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(customNodes);

            return new RetrievalResult<CustomNodeDefinitionDO>(customNodes, retrievedInfo.getProblemReport());
        }
        catch(Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error retrieving custom node definitions from previous release", e);
        }
        return null;
    }

    /**
     * Splits the given custom definitions by definition type, then migrates the MA group and the
     * IB group with their own managers in that order. customNodes must be non-null, and an empty
     * group is still passed to its manager.
     */
    public List<MigrationResult> migrateCustomNodeDefinitions(List<CustomNodeDefinitionDO> customNodes, SID sid, boolean test, boolean force)
                  throws ApplicationException {
        try {
            List<MigrationResult> allResults = new ArrayList<MigrationResult>();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            List<CustomNodeDefinitionDO> maCustomNodes = new ArrayList<CustomNodeDefinitionDO>();
            List<CustomNodeDefinitionDO> ibCustomNodes = new ArrayList<CustomNodeDefinitionDO>();
            // separate out MA & IB nodes
            for(CustomNodeDefinitionDO customNode : customNodes) {
                // Only type 1 counts as MA; every other value, 4 or otherwise, is sent to the IB
                // manager.
                if (customNode.getDefinitionType() == 1)
                    maCustomNodes.add(customNode);
                else
                    ibCustomNodes.add(customNode);
            }

            CustomMANodePersistenceManager maPersistenceManager = new CustomMANodePersistenceManager(psdo, true);
            List<MigrationResult> partialResult = maPersistenceManager.migrateDataObjects(maCustomNodes, test, force);
            getLog(sid).debug("migration results for ma custom nodes:\n" + MigrationResult.migrationResultsAsString(partialResult));
            allResults.addAll(partialResult);
            CustomIBNodePersistenceManager ibPersistenceManager = new CustomIBNodePersistenceManager(psdo, true);
            partialResult =  ibPersistenceManager.migrateDataObjects(ibCustomNodes, test, force);
            getLog(sid).debug("migration results for ib custom nodes:\n" + MigrationResult.migrationResultsAsString(partialResult));
            allResults.addAll(partialResult);

            return allResults;
        }
        catch(Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error migrating custom node definitions", e);
        }
        return null;
    }
    /**
     * Adds the counts for definition types 1 and 4 for the given BC. If the second query fails and
     * the handler returns, the first count is kept: 5 MA definitions followed by a failed IB query
     * returns 5.
     */
    public int getAllNodeDefinitionsCount(SID sid, String bcId)
                  throws ApplicationException {
        int count = 0;
        try {
            count += (getNodeDefPersistence(sid).getAllNodeDefinitionsCount(1, bcId));
            count += (getNodeDefPersistence(sid).getAllNodeDefinitionsCount(4, bcId));

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                  "Error getting all node definitions.", e);
        }
        return count;

    }
}

/*
 * Serves campaign data to tests from XML files instead of a live campaign service, keeping loaded
 * campaigns in an in-memory map keyed by campaign ID. The String-filter overload of
 * getCampaignsConciseInfo fills that map: it reads the campaign list, loads each listed campaign's
 * own file, gives it a new flow from the FlowManagerFactory bean, and stores the wrapped campaign.
 * loadCampaign, loadCampaignData, deleteCampaign and storeCampaign then read or change only that
 * map, so the list must be loaded, or storeCampaign called, before a campaign can be found. All
 * other methods do nothing and return null, false or nothing.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.MAInitWebApp;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a mock CampaignManager that allows a developer to test Business Objects in isolation from the real Campaign
 * Manager.
 *
 * The campaigns it returns are read from the test data files campaignlist.xml and camp_#.xml in the test data
 * directory.
 */
public class MockCampaignManagerXML {
    /**
     * Maps a campaign ID string to its MockCampaignXML; it is filled by getCampaignsConciseInfo
     * and storeCampaign, emptied per entry by deleteCampaign, and each instance of this class has
     * its own map while the SID below is shared.
     */
    private Map _campMap = new HashMap(10);
    /**
     * A single shared SID used to build every mock campaign and its flow; the sid passed by
     * callers is never used in its place.
     */
    private static SID _sid = new SID("");

    /**
     * Get a list of all Campaigns.
     *
     * @param sid A valid SID
     * @return A List of CampaignConciseInfoDO.
     * @throws ApplicationException
     */
    public List getCampaignsConciseInfo(SID sid, FolderDO folder, String filterCriteria) throws ApplicationException {
        XStream xstream = new XStream(new DomDriver());
        // The list is read before the try block, so anything thrown while reading campaignlist.xml
        // reaches the caller instead of being logged. Each entry is cast to CampaignConciseInfoDO
        // below, so the file must hold a list of those.
        List testList = (List) MockXML.getObjectFromFile(MockXML.TEST_DATA_DIR + "/campaignlist.xml");
        // Loads all available campaigns.
        try {
            // Looked up once per call, so every campaign shares this flow manager, while each one
            // gets its own flow from createFlow.
            FlowManagerInterface flowMgr = (FlowManagerInterface) MAInitWebApp.getWebAppContext().getBean(
                    "FlowManagerFactory");
            // A missing bean or a bad list entry ends the loop, and the campaigns after it are
            // never loaded. A campaign whose file fails to load is logged and skipped.
            for (Iterator it = testList.iterator(); it.hasNext();) {
                CampaignConciseInfoDO ccido = (CampaignConciseInfoDO) it.next();
                try {
                // For a list entry whose ID is 42 this gives camp_42.xml, read from the test data
                // directory. This path is joined with File.separator, while the list path above
                // uses a forward slash.
                String filename = "camp_" + ccido.getId() + ".xml";
                Log.getInstance(this.getClass()).debug("Reading campaign file: " + filename);
                CampaignDO cdo = (CampaignDO) MockXML.getObjectFromFile(MockXML.TEST_DATA_DIR + File.separator
                        + filename);
                // A file that yields null is skipped without any log entry, unlike one that
                // throws.
                if (cdo != null) {
                    // The shared _sid is passed here, not the caller's sid, so every campaign is
                    // built with the same SID.
                    MockCampaignXML camp = new MockCampaignXML(_sid, cdo, flowMgr.createFlow(_sid));
                    // store
                    _campMap.put(cdo.getId(), camp);
                }
                }
                catch (Exception e) {
                    // Logged only at debug level, so a campaign that fails to load may leave no
                    // visible trace. It is then missing from the map, and loadCampaign returns
                    // null for it.
                    Log.getInstance(this.getClass()).debug("Error reading campaign " + ccido.getId() + ": " + e);
                }
            }
        }
        catch (Exception e) {
            Log.getInstance(this.getClass()).debug("Error creating test data: " + e);
        }
        // The list is returned as read, with entries whose campaign file failed to load still in
        // it, so not every listed ID can be loaded. Calling this again rebuilds each campaign from
        // its file and replaces the earlier map entry.
        return testList;
    }

    /**
     * Load in the specified Campaign.
     *
     * @param sid A valid SID
     * @param campId A Campaign ID.
     * @param folder The folder of the Campaign.
     * @param readOnly Whether the Campaign is opened read-only.
     * @return A CampaignInterface or null if campId does not exist in Campaign Manager.
     */
    public CampaignInterface loadCampaign(SID sid, String campId, FolderDO folder, boolean readOnly) {
        // Looks up only the map; sid, folder and readOnly are ignored. The same instance is
        // returned on every call, so changes one caller makes are seen by later callers, and an ID
        // that was never loaded or stored gives null.
        CampaignInterface camp = (CampaignInterface) _campMap.get(campId);
        return camp;
    }

    /**
     * Always returns null, whatever the cell ID.
     */
    public String getCampaignIdFromCellId(SID sid, String cellId) {
        return null;
    }

    /*
     * Campaign methods
     */
    public CampaignDO loadCampaignData(SID sid, String campId, FolderDO folder) throws RemoteException,
            ApplicationException {
        // readOnly is passed as true, but loadCampaign ignores it. The campaign must already be in
        // the map, because the result is used directly with no null check.
        CampaignInterface campaign = loadCampaign(sid, campId, folder, true);
        return campaign.getCampRefData();
    }

    /**
     * Always reports false and schedules nothing.
     */
    public boolean campaignExtractScheduled(SID sid, String extractDefinitionId) throws RemoteException,
            ApplicationException {
        return false;
    }

    public void copyCampaign(SID sid, String campId, FolderDO folder, String newName) throws RemoteException,
            ApplicationException {
    }

    /**
     * Returns null and creates nothing, so a test that needs a new campaign has to build a
     * MockCampaignXML and pass it to storeCampaign.
     */
    public CampaignInterface createCampaign(SID sid, CampaignDefinitionDO definition) throws RemoteException,
            ApplicationException {
        return null;
    }

    public void createCommunication(SID sid, String campId, FolderDO folder, CommunicationDO commData)
            throws RemoteException, ApplicationException {
    }

    /**
     * Removes the entry only from the map; the XML files are untouched, so a later
     * getCampaignsConciseInfo call loads the campaign again.
     */
    public void deleteCampaign(SID sid, String campaignId, FolderDO folder) throws RemoteException,
            ApplicationException {
        _campMap.remove(campaignId);
    }

    /**
     * Behaves like the three-argument overload; deleteTables is ignored.
     */
    public void deleteCampaign(SID sid, String campaignId, FolderDO folder, boolean deleteTables)
            throws RemoteException, ApplicationException {
        _campMap.remove(campaignId);
    }

    public void deployCampaignExtract(SID sid, String extractDefinitionId) throws RemoteException, ApplicationException {
    }

    public void exportCampaignList(SID sid, boolean async, List exportDOList, List campaignIDeList)
            throws RemoteException, ApplicationException {
    }

    /**
     * Returns null even when the campaign is in the map, unlike loadCampaign.
     */
    public CampaignDO fastLoadCampaign(SID sid, String campaignId, FolderDO folder) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List fastLoadCampaignAndNodeData(SID sid, String campaignId, FolderDO folder, List nodeIdList)
            throws RemoteException, ApplicationException {
        return null;
    }

    public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder) throws RemoteException,
            ApplicationException {
        return null;
    }

    public String getCampaignCommunicationSubjectId(String campaignID, SID sid) throws RemoteException,
            ApplicationException {
        return null;
    }

    /**
     * Only the overload that takes a String filter reads the test files; this one and the other
     * getCampaignsConciseInfo overloads return null.
     */
    public List getCampaignsConciseInfo(SID sid, List ids) throws RemoteException, ApplicationException {
        return null;
    }

    public List getCampaignsConciseInfo(SID sid, FilterItemDO filter, FolderDO folder) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder)
            throws RemoteException, ApplicationException {
        return null;
    }

    public List getCampaignsConciseInfoForMigration(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    /*
     * Communication methods
     */
    public List getCommunicationsConciseInfo(SID sid, String filterCriteria) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getCommunicationsConciseInfo(SID sid, FolderDO folderdo, String campId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getCommunicationsConciseInfoList(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws RemoteException, ApplicationException {
        return null;
    }

    public OptimizeConfigDO getOptimizeConfig(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public VarRefDO getSubjectVarRefDO(SID sid, String subjectID) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns null even for a campaign held in the map, so execution paths cannot reach the mock
     * campaigns through this call.
     */
    public CampaignInterface loadCampaignForExecution(SID sid, String campaignId, FolderDO folder,
            boolean cleanupTablesOnExit) throws RemoteException, ApplicationException {
        return null;
    }

    public CampaignInterface loadCampaignWithoutFlow(SID sid, String campaignId, FolderDO folder, boolean readOnly)
            throws RemoteException, ApplicationException {
        return null;
    }

    public CommunicationDO loadCommunicationData(SID sid, String campId, FolderDO folder, String commId)
            throws RemoteException, ApplicationException {
        return null;
    }

    public void publishCampaignList(SID sid, boolean async, List campaignIDeList) throws RemoteException,
            ApplicationException {
    }

    public void renameCampaign(SID sid, String campId, FolderDO folder, String newName) throws RemoteException,
            ApplicationException {
    }

    public void runCampaignExtract(SID sid, String extractDefinitionId) throws RemoteException, ApplicationException {
    }

    public void runCampaignPublish(SID sid, String reportDefinitionId) throws RemoteException, ApplicationException {
    }

    public void scheduleCampaignExtract(SID sid, String extractDefinitionId) throws RemoteException,
            ApplicationException {
    }

    /**
     * Does not write data into the map entry or the files; changes have to go through the
     * CampaignInterface returned by loadCampaign.
     */
    public void updateCampaignData(SID sid, String campId, FolderDO folder, CampaignDO data)
            throws RemoteException, ApplicationException {
    }

    public void updateCampaignViewInPortlet(SID sid, String campId, FolderDO folder, boolean portletFlag)
            throws RemoteException, ApplicationException {
    }

    public void updateCommunication(SID sid, String campId, FolderDO folder, CommunicationDO commData)
            throws RemoteException, ApplicationException {
    }

    public void consumeOptimization(SID sid, String inputTable, List campaignIds, int communications)
            throws RemoteException, ApplicationException {
    }

    public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communications)
            throws RemoteException, ApplicationException {
    }

    public List getCampaignsReadyForOptimization(SID sid, String subjectId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getCustomerAttributes(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public SubjectDO getDefaultSubject(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public List getSubjects(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Stores under the ID taken from the campaign's own CampaignDO, the same key the file loader
     * uses, and replaces any entry with that ID. camp and its CampaignDO must be non-null for the
     * key to be read.
     */
    public void storeCampaign(SID sid, MockCampaignXML camp) throws RemoteException, ApplicationException {
        _campMap.put(camp.getCampRefData().getId(), camp);
    }

    public List getSubjectVarsRefDO(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    public void reportOptimizationFailure(SID sid, String campaignGroupID, List problem) throws RemoteException,
            ApplicationException {
    }

    public void reportPromoteFailure(SID sid, String campaignGroupID, List problem) throws RemoteException,
            ApplicationException {
    }

    public void reportRefreshFailure(SID sid, String campaignGroupID, List problem) throws RemoteException,
            ApplicationException {
    }

    public void endLightsOutMoma(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
    }

    public void startLightsOutMoma(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
    }

    public void consumeOptimization(SID sid, String tableName, String campaignGroupId, int priority, boolean async)
            throws RemoteException, ApplicationException {
    }

    public void startLightsOutMoma(SID sid, String campaignGroupId, boolean sharedLock) throws RemoteException,
            ApplicationException {
    }

    /**
     * Locking calls record nothing, so lock and unlock need no order and never conflict.
     */
    public void lockCampaignGroup(SID sid, String campaignGroupId, boolean isBreakLock) throws RemoteException,
            ApplicationException {
    }

    public void unlockCampaignGroup(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
    }

    public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason)
            throws RemoteException, ApplicationException {
    }

    public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) throws RemoteException,
            ApplicationException {
    }

    /**
     * Saves nothing and always returns false.
     */
    public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccido) throws RemoteException,
            ApplicationException {
        return false;
    }

    public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String id, boolean getReadOnly)
            throws RemoteException, ApplicationException {
        return null;
    }

    public List deleteCampaignAndDiagramList(SID sid, List objects, boolean allOrNone) throws RemoteException,
            ApplicationException {
        return null;
    }

    public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
        return false;
    }

    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String CampaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays)
            throws RemoteException, ApplicationException {
    }

    public void lightsOutRefreshOptimizationInputData(SID sid, String securityContextKey, String libref,
            String CampaignGroupId, List customerAttributeIds, String libraryMetadataId, int horizonDays,
            int contactHistoryDays) throws RemoteException, ApplicationException {
    }

    public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String CampaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays)
            throws RemoteException, ApplicationException {
    }

    public List getCampaignsConciseInfo(SID sid, BusinessContextDO bctxDO) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Always false, whatever campaignId is and whether it is in the map.
     */
    public boolean isCampaignEditable(SID sid, String campaignId) throws RemoteException, ApplicationException {
        return false;
    }

    public void consumeOptimization(SID sid, String tableName, String campaignGroupId, String optimizer,
            int runPriority, boolean async) throws RemoteException, ApplicationException {
    }

    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays,
            String optType, String optimizer) throws RemoteException, ApplicationException {
    }

    /**
     * Returns null instead of a locking result.
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupIdList,
            boolean sharedLock) throws RemoteException, ApplicationException {
        return null;
    }

    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupIdList) throws RemoteException,
            ApplicationException {
    }
}

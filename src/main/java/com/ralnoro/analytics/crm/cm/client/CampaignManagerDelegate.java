package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowFactory;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * <code>CampaignManagerDelegate</code>
 */
public class CampaignManagerDelegate implements CampaignManagerInterface {
    /**
     * Java serialization compares this value with the one recorded in a stream. Changing it makes
     * instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2;
    /**
     * Target of every forwarding method. It stays null after the no-argument constructor until
     * setCampaignManager runs, and any forwarding call made before then throws
     * NullPointerException. Only createCampaign, loadCampaign and loadCampaignForExecution never
     * read it.
     */
    private CampaignManagerInterface _campMan = null;

    /**
     * Creates a <code>CampaignManagerDelegate</code> object that encapsulates a
     * reference to the campaign manager.
     * @param campMan A reference to the campaign manager.
     */
    public CampaignManagerDelegate(CampaignManagerInterface campMan) {
        super();
        // Stored without a null check. A null manager only shows up as a NullPointerException on
        // the first forwarded call.
        _campMan = campMan;
    }


    /**
     * Creates a <code>CampaignManagerDelegate</code> object where the campaign manager
     * reference needs to be set at a later time.
     */
    public CampaignManagerDelegate() {
        // Leaves _campMan null. setCampaignManager must be called before any method that forwards
        // to it.
        super();
    }

    /**
     * Sets the campaign manager reference.
     * @param campMan The campaign manager
     */
    public void setCampaignManager(CampaignManagerInterface campMan) {
        // Can replace the manager at any time. The field is neither volatile nor guarded, so a
        // change made on one thread is not guaranteed to be seen by calls running on another.
        _campMan = campMan;
    }

    /**
     * Checks to see if a campaign action extract with a status of scheduled exists.
     * @param sid Subject identifier
     * @param campaignId The id of the extract definition.
     * @return True if an scheduled extract object exists, false otherwise.
     * @throws RemoteException
     * @throws ApplicationException
     */
    public boolean campaignExtractScheduled(SID sid, String campaignId) throws RemoteException, ApplicationException {
        // The primitive boolean result is passed back unchanged and is never null.
        return _campMan.campaignExtractScheduled(sid, campaignId);
    }

    /**
     * Consumes the optimization data
     * @param sid
     * @param libref - the input table
     * @param campaignGroupId - the id of the top level camp
     * @param horizonDays - the number of communications
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void consumeOptimization(SID sid, String libref, String campaignGroupId, int horizonDays)
            throws RemoteException, ApplicationException {
        _campMan.consumeOptimization(sid, libref, campaignGroupId, horizonDays);
    }

    /**
     * Copies a campaignsImpl management campaign.
     *
     * @param sid The securable item session id.
     * @param resourceId The id of the campaign to be copied.
     * @param folder The <code>FolderDO</code> object of the campaign.
     * @param newName - the name of newly created campaign.
     *
     * @exception RemoteException If an RMI error occurs.
     * @exception ApplicationException If data tier errors occur.
     */
    public void copyCampaign(SID sid, String resourceId, FolderDO folder, String newName) throws RemoteException, ApplicationException {
        _campMan.copyCampaign(sid, resourceId, folder, newName);
    }

    /**
     * Creates and loads a brand new created campaign into the container.
     *
     * @param sid The <code>sessionId</code> associated to the
     * campaign session.
     * @param campDef The <code>Campaign Definition</code>representing a brand new created campaign
     *
     * @return A campaign supporting the campaign definition.
     *
     * @exception RemoteException If an RMI error occurs.
     * @exception ApplicationException If data tier errors occur.
     */
    public CampaignInterface createCampaign(SID sid, CampaignDefinitionDO campDef) throws RemoteException, ApplicationException {
        CampaignInterface iface;

        // Gets a new flow from FlowFactory on every call instead of going through _campMan, so
        // this method works even when no manager has been set.
        Flow campaign = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
        // The returned FlowStateID is the only handle on the initialised campaign state, and it is
        // passed straight into the delegate.
        FlowStateID flowSessionID = campaign.initCampaign(sid, campDef);
        iface = createCampaignDelegate(campaign, flowSessionID);

        return iface;
    }

    /**
     * Deletes a campaign from the Campaign Manager.
     * @param sid
     * @param campId The id of the campaign to be deleted.
     * @param folder The <code>FolderDO</code> of the campaign.
     * @throws RemoteException If an RMI error occurs.
     * @throws ApplicationException If data tier errors occur.
     */
    public void deleteCampaign(SID sid, String campId, FolderDO folder, boolean eraseAll)
            throws RemoteException, ApplicationException{
        // eraseAll exists only on this overload and is forwarded unchanged.
        _campMan.deleteCampaign( sid,campId, folder, eraseAll);

    }

    public void deleteCampaign(SID sid, String campId, FolderDO folder)
        throws RemoteException, ApplicationException{
        // Calls the manager's own three-argument overload rather than the four-argument one with a
        // default eraseAll, so the manager decides what happens without that flag.
        _campMan.deleteCampaign( sid,campId, folder);
    }

    /**
     * Exports a list of campaigns.
     * @param sid
     * @param campaignIdList, A list of campaign identifiers
     * @throws RemoteException, If an RMI error occurs.
     * @throws ApplicationException , If data tier errors occur.
     */
    public void exportCampaignList(SID sid, boolean isOffline, List exportNodeList, List campaignIdList)
            throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException  {
        // exportNodeList and campaignIdList are both raw Lists and sit next to each other, so
        // swapping them still compiles. Keep the order isOffline, exportNodeList, campaignIdList.
        _campMan.exportCampaignList(sid, isOffline, exportNodeList, campaignIdList);

    }


    /**
     * Retrieves the subject Id attached to a campaign's communication.
     * @param campaignId Campaign identifier
     * @return Campaign subject identifier.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public String getCampaignCommunicationSubjectId(String campaignId, SID sid) throws RemoteException, ApplicationException {
        // Unlike the other methods here, sid comes last, matching the manager's signature.
        return _campMan.getCampaignCommunicationSubjectId( campaignId, sid);
    }
    /**
     * Retrieves a collection of campaign concise information objects based on the
     * context of the passed in filter and root data folder.
     * @param sid
     * @param filter Filter item that indicates the pieces used for security and context.
     * @param rootDataFolder the context in which to retrieve the concise campaign information objects from.
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfo(SID sid, FilterItemDO filter, FolderDO rootDataFolder) throws RemoteException, ApplicationException {
        // After sid, getCampaignsConciseInfo has overloads taking (FilterItemDO, FolderDO),
        // (String, FolderDO), (FolderDO, String), (BusinessContextDO) and (List). A bare null
        // second argument with a FolderDO third is ambiguous between the first two and does not
        // compile, so it needs a cast.
        return _campMan.getCampaignsConciseInfo(sid, filter, rootDataFolder);
    }

    /**
     * Retrieves a collection of campaign concise information objects defined by this business interface's
     * repository with the securable item session id restricted to the passed in business context id
     * @param sid
     * @param businessContextId The system generated business context id associate to these campaigns.
     * @param rootDataFolder The root data folder within which to retrieve campaigns.
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws RemoteException, ApplicationException {
        return _campMan.getCampaignsConciseInfo(sid, businessContextId, rootDataFolder);
    }

    /**
     * used for migration only
     * @param sid
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfoForMigration(SID sid) throws RemoteException, ApplicationException {
        return _campMan.getCampaignsConciseInfoForMigration(sid);
    }

    /**
     * Retrieves collection of campaign concise information objects defined by this business interface's
     * repository with the securable item session id restricted to the specified business context.
     * @param sid
     * @param bcDO Business context of campaigns to retrieve.
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfo(SID sid, BusinessContextDO bcDO)
            throws RemoteException, ApplicationException {
        return _campMan.getCampaignsConciseInfo(sid, bcDO);
    }

    /**
     * Retrieves a collection of campaign concise information objects contained
     * in the specified data folder whose campaign name matches the specified criteria
     * @param sid
     * @param dOfolder The data folder to search for campaigns.
     * @param crntCriteria The criteria string to match with campaign name.
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfo(SID sid, FolderDO dOfolder, java.lang.String crntCriteria)
            throws RemoteException, ApplicationException {
        // Same two parameter types as the business context id overload but in reverse order. Here
        // the folder comes first and the string is matched against campaign names.
        return _campMan.getCampaignsConciseInfo(sid, dOfolder, crntCriteria);
    }

    public List getCampaignsConciseInfo(SID sid, FolderDO dOfolder, String crntCriteria, String campaignType, boolean includeHidden)
            throws RemoteException, ApplicationException {
        return _campMan.getCampaignsConciseInfo(sid, dOfolder, crntCriteria, campaignType, includeHidden);
    }

    /**
     * Retrieves a collection of campaign concise information objects from
     * the current repository whose campaign Ids are included in the list.
     * @param sid
     * @param campaignIdList The list of campaign identifiers.
     * @return A collection of campaign concise information objects.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public List getCampaignsConciseInfo(SID sid, List campaignIdList)
            throws RemoteException, ApplicationException {
        // Selects by an explicit id list, which is forwarded as is, including when empty.
        return _campMan.getCampaignsConciseInfo(sid, campaignIdList);
    }

    /**
     * Gets a list of campaigns that are ready for optimization for the specified subject.
     * @param sid Security identifier
     * @param packageId Subject identifier
     * @return List of campaigns ready to be optimized.
     */
    public List getCampaignsReadyForOptimization(SID sid, String packageId) throws RemoteException, ApplicationException {
        return _campMan.getCampaignsReadyForOptimization(sid, packageId);
    }


    /**
     * Gets a collection of communication concise-info data objects
     * belonging to the given campaign.
     * @param sid
     * @param dOfolder The folder of the campaign.
     * @param crntCriteria The campaign identifier.
     * @return A collection of communication concise info objects.
     * @throws RemoteException If an RMI error occurs.
     * @throws ApplicationException If data tier errors occur.
     */
    public List getCommunicationsConciseInfo(SID sid, FolderDO dOfolder, java.lang.String crntCriteria)
            throws RemoteException, ApplicationException {
            return _campMan.getCommunicationsConciseInfo( sid, dOfolder, crntCriteria);
    }
     /**
     * Retrieves a collection of communication concise information objects whose
     * communication starts with criteria passed in.
     * @param criteria The criteria string to match with communication name.
     * @return A collection of communication concise information objects.
     * @throws RemoteException If RMI error occurs.
     * @throws ApplicationException If application errors occur.
     */
    public List getCommunicationsConciseInfo(SID sid, String criteria)
            throws RemoteException, ApplicationException{
            return _campMan.getCommunicationsConciseInfo( sid,criteria);

    }

    /**
     * Retrieves a collection of all communication concise information objects
     * from the current repository.
     * @return A collection of communication concise information objects.
     * @throws RemoteException If RMI errors occur.
     * @throws ApplicationException If application errors occur.
     */
    public List getCommunicationsConciseInfoList(SID sid)
            throws RemoteException, ApplicationException{
        return _campMan.getCommunicationsConciseInfoList(sid);
    }

    /**
     * Retrieves customer attributes for objective or constraint building.
     * @param subjectId Subject id associated to the objective metrics
     * @return A collection of <code>CustomerAttribute</code> objects
     */
    public List getCustomerAttributes(SID sid, String subjectId)
            throws RemoteException, ApplicationException{
        return _campMan.getCustomerAttributes(sid, subjectId);
    }


    /**
     * Retrieves customer attributes for a specific campaign group for objective metrics.
     * @param subjectId Subject identifier associated to the objective metrics
     * @param campaignGroupId Campaign Group identifier for the topmost campaign.
     */
    public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId)
            throws RemoteException, ApplicationException{
        return _campMan.getCustomerAttributes(sid, subjectId, campaignGroupId);
    }

    /**
     * Indicates whether a topmost campaign has been defined to be a priority
     * optimized.
     * @param campaignGroupId Refers to the topmost campaign.
     */

    public boolean isPriorityOptimization(SID sid, String campaignGroupId)
            throws RemoteException, ApplicationException{
        return _campMan.isPriorityOptimization(sid, campaignGroupId);
    }

    /**
     * Gets the default subject associated to the current entity.
     */
    public SubjectDO getDefaultSubject(SID sid)
            throws RemoteException, ApplicationException {
        return _campMan.getDefaultSubject(sid);
    }

    /**
     * Retrieves information about the node whose type is specified.
     *
     * @param nodeTypeDefId The unique node type identifier.
     *
     * @return An internal BDO object used to provide information to the system about
     * the node Type.
     *
     * @exception ApplicationException If application errors occur.
     */
    public NodeDefinitionDO getNodeDefinition(SID sid, String nodeTypeDefId) throws RemoteException, ApplicationException {
        return _campMan.getNodeDefinition(sid, nodeTypeDefId);
    }

    /**
     * Retrieves the configuration information driving the optimization process.
     */
    public OptimizeConfigDO getOptimizeConfig(SID sid)
            throws RemoteException, ApplicationException {
        return _campMan.getOptimizeConfig(sid);
    }

    /**
     * Gets a collection of subjects to which campaigns may apply.
     */
    public List getSubjects(SID sid)
            throws RemoteException, ApplicationException{
        return _campMan.getSubjects(sid);
    }

    /**
     * Returns the subject vars for the given subject.
     * @param subjectId - the id of the subject
     */
    public List getSubjectVarsRefDO(SID sid, String subjectId) throws RemoteException, ApplicationException{
        return _campMan.getSubjectVarsRefDO(sid, subjectId);
    }

    /**
     * Returns the system default business context
     * @return BCdata Object
     * @throws RemoteException,ApplicationException
     */
    public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException, ApplicationException{
        return _campMan.getSystemDefaultBusinessContext(sid);
    }

    /**
     * Loads and locks the campaign based on the identifier of the campaign.
     *
     * @param sid
     * @param id the id of campaign
     * @param folder the folder of campaign
     * @param readOnly true if this will be a read only open
     * @return the campaign with this Id;
     *
     * @exception RemoteException If an RMI error occurs.
     * @exception ApplicationException If data tier errors occur.
     */
    public CampaignInterface loadCampaign(SID sid, String id, FolderDO folder, boolean readOnly)
            throws RemoteException, ApplicationException {
        CampaignInterface iface;
        Flow flow = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
        // Uses the six-argument initCampaign. readOnly is passed through and the two trailing
        // flags are both the literal true. The flags are told apart only by position, so
        // reordering them still compiles but changes the request.
        FlowStateID flowStateID = flow.initCampaign(sid, id, folder, readOnly, true, true);
        // Each load returns a new delegate bound to its own flow and state id; nothing is cached
        // between calls.
        iface = createCampaignDelegate(flow, flowStateID);
        return iface;
    }

    /**
     * Retrieves the the campaign identifier associated with the cell identifier.
     *
     * @param sid
     * @param cellId the id of cell contained in campaign.
     * @return the id of campaign
     *
     * @exception ApplicationException If application errors occur.
     */
    public String getCampaignIdFromCellId(SID sid, String cellId)
            throws RemoteException, ApplicationException {
        return _campMan.getCampaignIdFromCellId(sid, cellId);
    }

    /**
     * Returns the campaign reference data object based on the id, view folder and securable item session id.
     * @param id The campaign id.
     * @param viewFolderObj The folder of the campaign.
     * @return The CampaignDO object.
     * @throws RemoteException, ApplicationException
     */
    public CampaignDO loadCampaignData(SID sid, String id, FolderDO viewFolderObj)
            throws RemoteException, ApplicationException {
        return _campMan.loadCampaignData(sid, id, viewFolderObj);
    }

    /**
     * Loads a campaign for execution.
     *
     * @param sid
     * @param id The campaign id.
     * @param viewFolderObj The folder of the campaign.
     * @param cleanupTablesOnExit does what it says
     * @return The campaign object.
     * @throws RemoteException, ApplicationException
     */
    public CampaignInterface loadCampaignForExecution(SID sid, String id, FolderDO viewFolderObj, boolean cleanupTablesOnExit)
            throws RemoteException, ApplicationException {
        CampaignInterface iface;
        Flow flow = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
        // Eight-argument initCampaign with the fourth flag false, cleanupTablesOnExit in the sixth
        // slot, and the constants true and false after it. As in loadCampaign, only position
        // distinguishes these flags.
        FlowStateID flowStateID = flow.initCampaign(sid, id, viewFolderObj, false, true, cleanupTablesOnExit, true, false);
        iface = createCampaignDelegate(flow, flowStateID);
        return iface;
    }

    /**
     * Loads the campaign without a flow based on the identifier of the campaign.
     *
     * @param sid
     * @param id the id of campaign
     * @param folder the folder associate to campaign
     * @param getReadOnly true if this will be a read only open
     * @return the campaign with this Id;
     *
     * @exception RemoteException If an RMI error occurs.
     * @exception ApplicationException If data tier errors occur.
     */
    public CampaignInterface loadCampaignWithoutFlow(SID sid, String id, FolderDO folder, boolean getReadOnly)
            throws RemoteException, ApplicationException {
        // Unlike loadCampaign, this goes through _campMan and creates no flow here, so it needs
        // the manager to be set.
        return _campMan.loadCampaignWithoutFlow(sid, id, folder, getReadOnly);
    }

    /**
     * Returns the communication data object based on the campaign id, view folder and communication id.
     * @param id The campaign id.
     * @param viewFolderObject The folder of the campaign.
     * @param commId Communication identifier
     * @return The CommunicationDO object.
     * @throws RemoteException, ApplicationException
     */
    public CommunicationDO loadCommunicationData(SID sid, String id, FolderDO viewFolderObject, String commId)
            throws RemoteException, ApplicationException {
        return _campMan.loadCommunicationData(sid, id, viewFolderObject, commId);
    }

    /**
     * Publishes a list of campaigns.
     * @param sid The securable item session id.
     * @param campaignIdList A list of campaign identifiers.
     * @throws RemoteException, If an RMI error occurs.
     * @throws ApplicationException , If data tier errors occur.
     */
    public void publishCampaignList(SID sid, boolean isOffline, List campaignIdList)
            throws RemoteException, ApplicationException {
        _campMan.publishCampaignList(sid, isOffline, campaignIdList);
    }

    /**
     * Renames a campaign.
     * @param campId The id of the campaign to be renamed.
     * @param dataFolder the folder associated to the campaign.
     * @param newName - the new name of the campaign.
     *
     * @exception RemoteException If an RMI error occurs.
     * @exception ApplicationException If data tier errors occur.
     */
    public void renameCampaign(SID sid, String campId, FolderDO dataFolder, String newName)
            throws RemoteException, ApplicationException {
        _campMan.renameCampaign(sid, campId, dataFolder, newName);
    }

    /**
     * Runs a campaign extract.
     * @param sid The securable item session id.
     * @param macaId, The id of the extract definition.
     * @throws RemoteException, If an RMI error occurs.
     * @throws ApplicationException , If data tier errors occur.
     */
    public void runCampaignExtract(SID sid, String macaId)
            throws RemoteException, ApplicationException {
        _campMan.runCampaignExtract(sid, macaId);
    }

    /**
     * Runs a campaign publish.
     * @param sid The securable item session id.
     * @param macaId, The id of the report definition.
     * @throws RemoteException, If an RMI error occurs.
     * @throws ApplicationException , If data tier errors occur.
     */
    public void runCampaignPublish(SID sid, String macaId)
            throws RemoteException, ApplicationException {
        _campMan.runCampaignPublish(sid, macaId);
    }

    /**
     * Updates campaign reference data and saves changes.
     * @param id The campaign id.
     * @param viewFolderObj The folder of the campaign.
     * @param newData  containing the new reference data.
     * @throws RemoteException, ApplicationException
     */
    public void updateCampaignData(SID sid, String id, FolderDO viewFolderObj, CampaignDO newData)
            throws RemoteException, ApplicationException {
        _campMan.updateCampaignData(sid, id, viewFolderObj, newData);
    }

    /**
     * Updates the indicator that specifies whether the campaign is allowed to be
     * viewable within the portal.
     *
     * @param sid The securable item session id.
     * @param campaignId The campaign identifier.
     * @param viewable Expects true or false.
     *
     */
    public void updateCampaignViewInPortlet(SID sid, String campaignId, FolderDO viewFolderObj, boolean viewable)
            throws RemoteException, ApplicationException {
        _campMan.updateCampaignViewInPortlet(sid, campaignId, viewFolderObj, viewable);
    }

    /**
     * createOptimizationInputData, refreshOptimizationInputData and
     * lightsOutRefreshOptimizationInputData share one parameter list, and each forwards to the
     * manager method of its own name. horizonDays and contactHistoryDays are adjacent ints, so the
     * compiler will not catch them swapped.
     */
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String CampaignGroupId, List customerAttributeIds,
            String libraryMetadataId, int horizonDays, int contactHistoryDays) throws RemoteException, ApplicationException {
        _campMan.createOptimizationInputData(sid, securityContextKey, libref, CampaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays,
                contactHistoryDays);
    }

    /**
     * Same arguments as the create variant, passed in the same order to the manager's refresh
     * method.
     */
    public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String CampaignGroupId, List customerAttributeIds,
            String libraryMetadataId, int horizonDays, int contactHistoryDays) throws RemoteException, ApplicationException {
        _campMan.refreshOptimizationInputData(sid, securityContextKey, libref, CampaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays,
                contactHistoryDays);
    }

    /**
     * Lights-out form of the refresh, with the argument order again unchanged.
     */
    public void lightsOutRefreshOptimizationInputData(SID sid, String securityContextKey, String libref, String CampaignGroupId, List customerAttributeIds,
            String libraryMetadataId, int horizonDays, int contactHistoryDays) throws RemoteException, ApplicationException {
        _campMan.lightsOutRefreshOptimizationInputData(sid, securityContextKey, libref, CampaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays,
                contactHistoryDays);
    }

    /**
     * Fast load of a campaign given its id and folder location within the repository.
     * @param sid
     * @param id
     * @param viewFolderObj
     * @return the campaign data with this Id;
     * @exception ApplicationException If application errors occur.
     */
    public CampaignDO fastLoadCampaign(SID sid, String id, FolderDO viewFolderObj)
            throws RemoteException, ApplicationException {
        return _campMan.fastLoadCampaign(sid, id, viewFolderObj);
    }

    /**
     * Fast loads the data for this campaign and the specified nodes
     * @param sid
     * @param id
     * @param viewFolderObj
     * @param flaggedNodes - the ids of the nodes
     * @return A list of campaign and node data.
     *
     */
    public List fastLoadCampaignAndNodeData(SID sid, String id, FolderDO viewFolderObj, List flaggedNodes)
            throws RemoteException, ApplicationException {
        return _campMan.fastLoadCampaignAndNodeData(sid, id, viewFolderObj, flaggedNodes);
    }

    /**
     * Retrieves all campaign and related nodes data
     * @param sid
     * @param id
     * @param viewFolderObj
     * @return a list containing the campaign data and a list of the nodes
     */
    public List fastLoadCampaignData(SID sid, String id, FolderDO viewFolderObj)
            throws RemoteException, ApplicationException {
        return _campMan.fastLoadCampaignData(sid, id, viewFolderObj);
    }

    /**
     * Creates a FlowDelegate object.
     * @param iFace The flow.
     * @param flowSessionStateID The flow session state id.
     * @return A reference to a campaign delegate.
     */
    private FlowDelegate createCampaignDelegate(Flow iFace, FlowStateID flowSessionStateID)
            throws ApplicationException, RemoteException {
        // Creates a new FlowDelegate per campaign, wrapping the given flow. Its type must keep
        // implementing CampaignInterface because the callers return it as one.
        FlowDelegate flowDel = new FlowDelegate(iFace);
        // The state id is set before the delegate is handed out, so callers never see a delegate
        // without it.
        flowDel.setFlowSessionStateID(flowSessionStateID);
        return flowDel;
    }


    /**
     * Ends lights-out moma.
     * @param sid Securable item session id.
     * @param campaignGroupId Topmost parent id of the hierarchy.
     * @throws ApplicationException If data tier errors occur.
     * @throws RemoteException If an RMI error occurs.
     */
    public void endLightsOutMoma(SID sid, String campaignGroupId)
            throws RemoteException, ApplicationException {
        _campMan.endLightsOutMoma(sid, campaignGroupId);
    }

    /**
     * Puts the campaign hierarchy into lights out moma mode.
     * @param sid Securable item session id.
     * @param campaignGroupId Topmost parent id of the hierarchy.
     * @param breakLocks Indicates whether locks should be broken in the event that conflicting users are in session.
     * @throws ApplicationException If data tier errors occur.
     * @throws RemoteException If an RMI error occurs.
     */
    public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks)
            throws RemoteException, ApplicationException {
        // breakLocks is forwarded unchanged to the manager.
        _campMan.startLightsOutMoma(sid, campaignGroupId, breakLocks);
    }

    /**
     * Locks the campaign group and associated members of the group.
     * @param sid Securable item session id.
     * @param campaignGroupId Topmost parent id of the hierarchy.
     * @param breakLocks indicates whether locks should be broken in the event that conflicting users are in session.
     * @param lockReason the reason for breaking the lock.
     * @throws ApplicationException If data tier errors occur.
     * @throws RemoteException If an RMI error occurs.
     */
    public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String lockReason)
            throws RemoteException, ApplicationException {
        // lockReason is carried only by this form; breakLocks is forwarded as given.
        _campMan.lockCampaignGroupAndMembers(sid, campaignGroupId, breakLocks, lockReason);
    }

    /**
     * Unlocks the campaign group and all of its members.
     * @param sid Securable item session id.
     * @param campaignGroupId Topmost parent id of the hierarchy.
     * @throws ApplicationException If data tier errors occur.
     * @throws RemoteException If an RMI error occurs.
     */
    public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId)
            throws RemoteException, ApplicationException {
        _campMan.unlockCampaignGroupAndMembers(sid, campaignGroupId);
    }

    /**
     * Locks all of the campaign groups specified and their associated campaigns.  Returns back a locking results object that
     * indicates the results of the lock operation.
     * @param sid Securable item session id.
     * @param campaignGroupList The list of campaign group ids.
     * @param breakLocks true to break locks in the case of users in session, false otherwise.
     * @return CampaignGroupLockingResultDO The results of the lock operation.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupList, boolean breakLocks)
            throws RemoteException, ApplicationException {
        // The locking result is returned exactly as the manager produced it, so per-group outcomes
        // reach the caller unaltered.
        CampaignGroupLockingResultDO campaignResult = _campMan.lockCampaignGroupListAndMembers(sid, campaignGroupList, breakLocks);
        return campaignResult;
    }

    /**
     * Unlocks campaign groups and its members.
     * @param sid Securable item session id.
     * @param campaignGroupList The list of campaign group ids.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupList)
            throws RemoteException, ApplicationException {
        _campMan.unlockCampaignGroupListAndMembers(sid, campaignGroupList);
    }

    /**
     * Saves any changes made to the general campaign information.
     * @param sid Securable item session identifier
     * @param ccio <code>CampaignConciseInfoDO</code> data object
     * @return the result of the save operation.
     * @see CampaignConciseInfoDO
     */
    public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccio)
            throws RemoteException, ApplicationException {
        return _campMan.saveCampaignConciseInfoDO(sid, ccio);
    }

    /**
     * Loads information for a campaign.
     * @param sid Securable item session identifier
     * @param campaignId Campaign identifier
     * @param requestedAccessMode Indicates whether read only access is requested.
     * @return <code>CampaignConciseInfoDO</code> for the campaign.
     * @see CampaignConciseInfoDO
     */
    public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String campaignId, boolean requestedAccessMode)
            throws RemoteException, ApplicationException {
        return _campMan.loadCampaignConciseInfoDO(sid, campaignId, requestedAccessMode);
    }

    /**
     * Deletes campaigns and diagrams.
     * @param sid Securable item session identifier
     * @param ccio List of objects to delete
     * @param allOrNone If true, deletes the provided objects only if all of them are deletable.
     * @return the result list of the delete operation
     */
    public List deleteCampaignAndDiagramList(SID sid, List ccio, boolean allOrNone)
            throws RemoteException, ApplicationException {
        // allOrNone is forwarded unchanged, and the returned list is the manager's result for the
        // delete.
        return _campMan.deleteCampaignAndDiagramList(sid, ccio, allOrNone);
    }

    /**
     * Consumes the optimization data using a library statement for the input table
     *
     * @param sid, the security item session identifier
     * @param securityContextKey, the library statement
     * @param libref, the input table
     * @param campaignGroupId, the system generated campaign identifier
     * @param horizonDays, the number of communications
     * @param breakLocks, whether locks should be broken
     *
     */
    public void consumeOptimization(SID sid, String securityContextKey, String libref, String campaignGroupId, int horizonDays,
            boolean breakLocks)
            throws RemoteException, ApplicationException {
        // Overload of the four-argument consumeOptimization with securityContextKey placed before
        // libref and breakLocks last. The String arguments are adjacent, so their order must be
        // kept.
        _campMan.consumeOptimization(sid, securityContextKey, libref, campaignGroupId, horizonDays, breakLocks);
    }

    /**
     * Creates the optimization input data
     *
     * @param sid, the security item session identifier
     * @param securityContextKey, the security context key
     * @param libref, the SAS library reference
     * @param campaignGroupId, the system generated campaign identifier
     * @param customerAttributeIds, the customer attribute ids
     * @param libraryMetadataId, the library metadata id
     * @param horizonDays, the horizon days
     * @param contactHistoryDays, the history days to include
     * @param libstmt, the refresh status
     * @param optInputDataLockId, the contents of the library statement
     */
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds,
            String libraryMetadataId, int horizonDays, int contactHistoryDays, String libstmt, String optInputDataLockId)
            throws RemoteException, ApplicationException {
        // Ten-argument form in which libstmt and optInputDataLockId follow contactHistoryDays in
        // that order. Both are Strings next to each other, so a swap still compiles.
        _campMan.createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays,
                contactHistoryDays, libstmt, optInputDataLockId);
    }

    /**
     * Editability check for one campaign id, forwarded as is. The primitive result is never null.
     */
    public boolean isCampaignEditable(SID sid, String campaignId) throws RemoteException, ApplicationException {
        return _campMan.isCampaignEditable(sid, campaignId);
    }

    public CampaignConciseInfoDO getCampaignConciseInfoFromCampaignNameAndFolder(SID sid, FolderDO folder, String campaignName) throws java.rmi.RemoteException, ApplicationException {
        return _campMan.getCampaignConciseInfoFromCampaignNameAndFolder(sid, folder, campaignName);
    }

    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(SID sid, FolderDO folderDO, String filterCriteria, String specificCampType, boolean includeHidden) throws ApplicationException, RemoteException {
        return _campMan.getFilteredConciseInfoList(sid, folderDO, filterCriteria, specificCampType, includeHidden);
    }

    public List getCampaignsConciseInfoForMigrationVersion6(SID sid) throws ApplicationException, RemoteException {
        return _campMan.getCampaignsConciseInfoForMigrationVersion6(sid);
    }

    public List<DeployableObjectVO> getDeployableCampaigns(SID sid, String bcID, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.getDeployableCampaigns(sid, bcID, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
    }

    public ProblemReport activateFlows(SID sid, List<DeployableObjectVO> objectsToActivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.activateFlows(sid, objectsToActivate, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
    }

    public ProblemReport deactivateFlows(SID sid, List<DeployableObjectVO> objectsToDeactivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.deactivateFlows(sid, objectsToDeactivate, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
    }

    public ProblemReport validateFlowsInEngine(SID sid, List<DeployableObjectVO> objectsToValidate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.validateFlowsInEngine(sid, objectsToValidate, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
    }

    public void createCampaignESPBridge(SID sid, ESPDSBridgeVO bridge) throws ApplicationException, RemoteException {
        _campMan.createCampaignESPBridge(sid, bridge);
    }

    public void removeCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException {
        _campMan.removeCampaignESPBridge(sid, campaignId);
    }

    public ESPDSBridgeVO getCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException {
        return _campMan.getCampaignESPBridge(sid, campaignId);
    }

    public ProblemReport verifyMatchingSchemasForRemotePublish(SID sid, String bctxId, String remoteReportingLibRef) throws ApplicationException, RemoteException {
        return _campMan.verifyMatchingSchemasForRemotePublish(sid, bctxId, remoteReportingLibRef);
    }

    public ProblemReport deployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteReportingLibRef, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.deployObjects(sid, objectsToDeploy, bctxId, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteReportingLibRef, remoteUserId, remotePassword, useInternalURLs);
    }

    public ProblemReport undeployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        return _campMan.undeployObjects(sid, objectsToDeploy, bctxId, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
    }
}

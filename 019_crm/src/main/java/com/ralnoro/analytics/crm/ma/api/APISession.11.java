package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Per-user session over the remote campaign, config, treatment and export services. Every remote
 * call passes _sid, and each RemoteException is rethrown as an ApplicationException. The root
 * folder, the users and groups list and the treatment lock states are kept in the session between
 * calls.
 */
public class APISession extends Loggable {

    private MAUser _maUser = null;
    private SID _sid = null;
    private CampaignManagerInterface _campaignManagerInterface = null;
    private MAConfigInterface _config = null;
    private FolderDO _rootFolder = null;
    private TreatmentInterface _treatmentInterface = null;
    private ExportManagerInterface _exportManagerInterface = null;
    private List<UserAndGroupDO> _contextUserAndGroups = null;
    /**
     * Maps treatment id to a Boolean lock state, as recorded by this session only. A treatment
     * with no entry counts as unlocked.
     */
    private HashMap _treatmentLocks = new HashMap();
    private TreatmentDO _deletedTreatment = null;

    public List<CommunicationDO> getAllCommunications(FlowInterface fi) throws ApplicationException {
        List<CommunicationDO> allComms = new ArrayList<CommunicationDO>();
        // Only entries that are CommunicationDO are kept; a null flow gives an empty list.
        List<NodeDataDO> nodes = getAllNodeData(fi, 101);
        Iterator<NodeDataDO> it = nodes.iterator();
        while (it.hasNext()) {
            NodeDataDO next = it.next();
            if (next instanceof CommunicationDO) {
                allComms.add((CommunicationDO)next);
            }
        }
        return allComms;
    }

    public List<ReplyNodeDataDO> getAllReplyNodes(BaseDO containingDO) throws ApplicationException {
        FlowInterface fi = findFlowInterface(containingDO);
        return getAllReplyNodes(fi);
    }

    public List<ReplyNodeDataDO> getAllReplyNodes(FlowInterface fi) throws ApplicationException {
        List<ReplyNodeDataDO> replies = new ArrayList<ReplyNodeDataDO>();
        List<NodeDataDO> nodes = getAllNodeData(fi, 52);
        Iterator<NodeDataDO> it = nodes.iterator();
        while (it.hasNext()) {
            NodeDataDO next = it.next();
            // Going through Object lets this instanceof check and cast compile even if
            // ReplyNodeDataDO is not declared as a subtype of NodeDataDO.
            if ((Object)next instanceof ReplyNodeDataDO) {
                replies.add((ReplyNodeDataDO)(Object)next);
            }
        }
        return replies;
    }

    private String getFlowType(FlowInterface fi) throws ApplicationException {
        String type = null;
        if (fi != null) {
            try {
                type = fi.getFlowType();
            }
            catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return type;
    }

    public List<SplitNodeDataDO> getAllSplitNodes(FlowInterface fi) throws ApplicationException {
        List<SplitNodeDataDO> splitNodes = new ArrayList<SplitNodeDataDO>();
        if (fi != null) {
            int nodeType = 54;
            // A flow whose type is "maFlow" is queried with node type 7; every other flow type
            // uses 54.
            if ("maFlow".equals(getFlowType(fi))) {
                nodeType = 7;
            }
            List<NodeDataDO> nodes = getAllNodeData(fi, nodeType);
            Iterator<NodeDataDO> it = nodes.iterator();
            while (it.hasNext()) {
                NodeDataDO next = it.next();
                if (next instanceof SplitNodeDataDO) {
                    splitNodes.add((SplitNodeDataDO)next);
                }
            }
        }
        return splitNodes;
    }

    public List<ResponseNodeDataDO> getAllResponseNodes(BaseDO containingDO) throws ApplicationException {
        FlowInterface fi = findFlowInterface(containingDO);
        return getAllResponseNodes(fi);
    }

    public List<ResponseNodeDataDO> getAllResponseNodes(FlowInterface fi) throws ApplicationException {
        List<ResponseNodeDataDO> responses = new ArrayList<ResponseNodeDataDO>();
        if (fi != null) {
            // Response nodes are only gathered from outbound flows; for any other flow the result
            // is an empty list.
            if (getXmlHandler().isOutbound(fi)) {
                List<NodeDataDO> nodes = getAllNodeData(fi, 12);
                Iterator<NodeDataDO> it = nodes.iterator();
                while (it.hasNext()) {
                    NodeDataDO next = it.next();
                    if (next instanceof ResponseNodeDataDO) {
                        responses.add((ResponseNodeDataDO)next);
                    }
                }
            }
        }
        return responses;
    }

    /**
     * Always returns a fresh list, never null. A null flow or a null node list gives an empty
     * list, and entries that are not NodeDataDO are dropped. nodeType is passed straight to
     * FlowInterface.getNodeList.
     */
    public List<NodeDataDO> getAllNodeData(FlowInterface flow, int nodeType) throws ApplicationException {

        List<NodeDataDO> nodeList = new ArrayList<NodeDataDO>();

        if (flow != null) {

            try {

                List rawList = flow.getNodeList(nodeType);
                if (rawList != null) {
                    Iterator it = rawList.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof NodeDataDO) {
                            nodeList.add((NodeDataDO)next);
                        }
                    }
                }
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return nodeList;
    }

    public List<MarketingCellNodeDataDO> getAllMarketingCells(BaseDO containingDO) throws ApplicationException {
        FlowInterface flow = findFlowInterface(containingDO);
        return getAllMarketingCells(flow);
    }

    public List<MarketingCellNodeDataDO> getAllMarketingCells(FlowInterface flow) throws ApplicationException {
        List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
        if (flow != null) {
            List<NodeDataDO> nodes = getAllNodeData(flow, 99);
            for (NodeDataDO node : nodes) {
                if (node instanceof MarketingCellNodeDataDO) {
                    marketingCells.add((MarketingCellNodeDataDO)node);
                }
            }
        }
        return marketingCells;
    }

    /**
    * This method looks up an export or communication definition matching the template by id or, failing that, by name.
    * It currently always throws a CodingException, as it still needs rework for folders in definitions.
    *
    * @return a newly instantiated definition or null if nothing was found.
    */
    public BaseDO getDefintition(BaseDO template, boolean readOnly) throws ApplicationException {
        String msg = "this method requires rework to cater for the introduction of folders into definitions.";
        if (msg != null) {
            throw new CodingException(msg);
        }
        BaseDO definition = null;
        if (template != null) {
            if (template instanceof ExportDefinitionDO) {
                ExportDefinitionDO templateDef = (ExportDefinitionDO)template;
                String testName = templateDef.getName();
                String testId = templateDef.getId();
                boolean testById = (testId != null) && (testId.trim().length() > 0);
                if (testName != null || testById) {
                    try {
                        List allDefs = _exportManagerInterface.getAllExportDefinitions(_sid);
                        if (allDefs != null) {
                            Iterator it = allDefs.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next != null && next instanceof ExportDefinitionConciseInfoDO) {
                                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)next;
                                    if (testById) {
                                        if (testId.equals(concise.getId())) {
                                            definition = _exportManagerInterface.getExportDefinition(_sid, testId, readOnly);
                                            break;
                                        }
                                    }
                                    else {
                                        if (testName.equals(concise.getName())) {
                                            String id = concise.getId();
                                            definition = _exportManagerInterface.getExportDefinition(_sid, id, readOnly);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (RemoteException re) {
                        throw new ApplicationException(re);
                    }
                }
            }
            else if (template instanceof CommunicationDefinitionDO) {
                CommunicationDefinitionDO templateDef = (CommunicationDefinitionDO)template;
                String testName = templateDef.getName();
                String testId = templateDef.getId();
                boolean testById = (testId != null) && (testId.trim().length() > 0);
                if (testName != null || testById) {
                    try {
                        List allDefs = _config.getAllCommunicationDefinitionsConciseInfo(_sid);
                        if (allDefs != null) {
                            Iterator it = allDefs.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next != null && next instanceof CommunicationDefinitionConciseInfoDO) {
                                    CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)next;
                                    if (testById) {
                                        if (testId.equals(concise.getId())) {
                                            definition = _config.loadCommunicationDefinition(_sid, testId, readOnly);
                                        }
                                    }
                                    else {
                                        if (testName.equals(concise.getName())) {
                                            testId = concise.getId();
                                            definition = _config.loadCommunicationDefinition(_sid, testId, readOnly);
                                        }
                                    }
                                    if (definition != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch (RemoteException re) {
                        throw new ApplicationException(re);
                    }
                }
            }
        }
        return definition;
    }

    /**
    * Use this method to initialise the publish version history of a campaign and save the campaign.
    *
    * @param campaign the DO to initialise.
    *
    * @return the passed in DO is NOT updated - a new one is returned.
    */
    public CampaignDO initializeCampaignPublishVersionHistory(CampaignDO campaign) throws ApplicationException{
        if (campaign != null) {
            CampaignInterface ci = (CampaignInterface)findInterfaceForDO(campaign);
            if (ci != null) {
                try {
                    // The reference data is reloaded from the campaign interface, so unsaved
                    // changes on the passed DO are discarded. The version history is initialised
                    // on the fresh copy, which is then saved through updateCampaign. If no
                    // interface is found, the passed campaign is returned as is.
                    campaign = ci.getCampRefData();
                    campaign.initVersionHistory(true);
                    campaign = (CampaignDO)updateCampaign(campaign);
                }
                catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
        return campaign;
    }

    /**
    * For an inbound flow, this method gives the calculated data item that the split node's select is on a new copy of its own,
    * and points the select (and its VarRefDO) at the copy.
    *
    * @param fi the flow being processed
    * @param calcDataItems this is the list of calculated data items from the flow - save these to this list. This list is simply updated, not copied.
    * @param splitNodeDataDO the split node being processed. If it does not split on a select node using one of the calculated items then
    * this method does nothing.
    *
    * @return the passed in object (no copying taking place)
    */
    private SplitNodeDataDO createCalcItemForBranch(FlowInterface fi, List calcDataItems, SplitNodeDataDO splitNodeDataDO) throws ApplicationException {
        // The split node is changed in place and the same object is returned.
        SplitNodeDataDO returnObject = splitNodeDataDO;
        if (splitNodeDataDO != null) {
            if (fi != null) {
                if (calcDataItems != null && calcDataItems.size() > 0) {
                    // Only inbound flows are processed. Any other flow, an empty item list, or a
                    // split that is not on a SelectNodeDataDO leaves the split node untouched.
                    if (getXmlHandler().isInbound(fi)) {
                        NodeDataDO splitOnNodeData = splitNodeDataDO.getSplitOnNodeDataDO();
                        if (splitOnNodeData != null && splitOnNodeData instanceof SelectNodeDataDO) {
                            SelectNodeDataDO hiddenSelect = (SelectNodeDataDO) splitOnNodeData;
                            String varInfoId = hiddenSelect.getVarInfoId();
                            // Nothing is copied unless some calculated item matches the select's
                            // variable. The loop below compares ids with
                            // ClassTester.equalAfterSeparator, using "." as the separator.
                            if (calcDataItemListContainsId(calcDataItems, varInfoId)) {
                                Iterator calcItemListIt = calcDataItems.iterator();
                                while (calcItemListIt.hasNext()) {
                                    Object next = calcItemListIt.next();
                                    if (next != null && next instanceof CalculatedItemDO) {
                                        CalculatedItemDO thisCalcItem = (CalculatedItemDO) next;
                                        if (ClassTester.equalAfterSeparator(varInfoId, thisCalcItem.getId(), ".")) {
                                            // this one needs to be copied
                                            CalculatedItemDO newCalcItem = null;
                                            String newVarInfoId = null;
                                            try {
                                                // Clearing the id makes createCalculatedDataItem
                                                // treat the item as new, so the flow gives it a
                                                // fresh id, which is read back from the returned
                                                // VarInfoDO. The id is cleared on the object still
                                                // held in calcDataItems, and that object is swapped
                                                // out below.
                                                thisCalcItem.setId(null);
                                                VarInfoDO calcItemVar = fi.createCalculatedDataItem(thisCalcItem);
                                                newVarInfoId = calcItemVar.getId();
                                                newCalcItem = fi.getCalculatedItemDO(_sid, calcItemVar);
                                            }
                                            catch (RemoteException re) {
                                                throw new ApplicationException(re);
                                            }
                                            // update the calc item list
                                            calcDataItems.remove(next);
                                            calcDataItems.add(newCalcItem);
                                            // update the on node data
                                            hiddenSelect.setVarInfoId(newVarInfoId);
                                            // update the VarRefDO
                                            VarRefDO varRefDO = hiddenSelect.getVarRefDO();
                                            if (varRefDO != null) {
                                                varRefDO.setVarInfoId(newVarInfoId);
                                            }
                                            // The list was just changed through remove and add
                                            // while calcItemListIt is still open, so the loop must
                                            // stop here. One more call to next on a fail-fast
                                            // iterator such as ArrayList's would throw
                                            // ConcurrentModificationException. Only the first
                                            // matching item is ever copied.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return returnObject;
    }

    public void releaseTreatment(TreatmentDO treatment) throws ApplicationException {
        if (treatment != null) {
            try {
                // The lock map is only marked after the remote release returns. If
                // releaseTreatment throws, the session keeps whatever state it had recorded for
                // the treatment.
                _treatmentInterface.releaseTreatment(_sid,treatment.getId());
                markTreatmentReleased(treatment.getId());
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
    }

    private void markTreatmentReleased(String id) {
        markTreatmentLocked(id, false);
    }

    private void markTreatmentLocked(String id) {
        markTreatmentLocked(id, true);
    }

    /**
     * Release stores false rather than removing the entry. isTreatmentLocked treats a missing id
     * and false alike, so both read as unlocked.
     */
    private void markTreatmentLocked(String id, boolean locked) {
        _treatmentLocks.put(id, new Boolean(locked));
    }

    public boolean isTreamentLocked(TreatmentDO treatment) {
        boolean locked = false;
        if (treatment != null) {
            locked = isTreatmentLocked(treatment.getId());
        }
        return locked;
    }

    /**
     * A null id, or an id never recorded, reads as unlocked.
     */
    public boolean isTreatmentLocked(String id) {
        boolean locked = false;
        if (id != null) {
            Object obj = _treatmentLocks.get(id);
            if (obj != null && obj instanceof Boolean) {
                locked = ((Boolean)obj).booleanValue();
            }
        }
        return locked;
    }

    public TreatmentDO getTreatment(TreatmentDO template) throws ApplicationException {
        TreatmentDO treatment = null;
        if (template != null) {
            String name = template.getName();
            if (name != null) {
                FolderDO folder = template.getFolder();
                List concises = getTreatmentsConcise();
                TreatmentConciseInfoDO concise = null;
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO)it.next();
                    String thisName = thisConcise.getName();
                    FolderDO thisFolder = thisConcise.getFolder();
                    // The first concise entry accepted by ClassTester.isTreatmentMatch wins.
                    // Matching uses the template's folder and name and the current business
                    // context. A template with a null name returns null without any lookup.
                    if (ClassTester.isTreatmentMatch(folder, name, thisFolder, thisName, getBusinessContext())) {
                        concise = thisConcise;
                        break;
                    }
                }
                if (concise != null) {
                    treatment = loadTreatment(concise.getId(), true);
                }
            }
        }
        return treatment;
    }

    public List getTreatmentUniverse(CampaignDO camp) throws ApplicationException {
        List universe = null;
        if (camp != null) {
            FolderDO folder = camp.getFolder();
            String name = camp.getName();
            String campId = null;
            SearchOrLoadDefinition search = new SearchOrLoadDefinition();
            search.setFolder(folder);
            search.setName(name);
            search.setClassName(camp.getClass().getName());
            // The search is by folder, name and class name of the passed campaign. If nothing
            // matches, null is returned.
            List ids = countOrloadRootObjects(search, false);
            if (ids != null && ids.size() > 0) {
                campId = (String)ids.get(0);
                try {
                    // The campaign is loaded only to read its reference data. It is closed before
                    // the treatment universe is read from the copy already fetched. Only the first
                    // id returned by the search is used.
                    CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campId, folder, true);
                    CampaignDO refData = ci.getCampRefData();
                    closeCampaign(ci);
                    universe = refData.getTreatmentUniverse();
                }
                catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
        return universe;
    }

    private FolderDO findTreatmentFolder(String treatmentId) throws ApplicationException {
        FolderDO folder = null;
        if (treatmentId != null) {
            List concises = getTreatmentsConcise();
            if (concises != null) {
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)it.next();
                    // The first treatment with this id wins. The folder is null if the id is null
                    // or not found.
                    if (treatmentId.equals(concise.getId())) {
                        folder = concise.getFolder();
                        break;
                    }
                }
            }
        }
        return folder;
    }

    public TreatmentDO getDeletedTreatment() {
        return _deletedTreatment;
    }

    private void setDeletedTreatment(TreatmentDO deletedTreatment) {
        _deletedTreatment = deletedTreatment;
    }

    /**
    * Use this method to check the treatment code entered by a user for uniqueness against other treatment codes.
    *
    * @param code to check
    *
    * @return true if the code already is taken by another treatment.
    */
    public boolean treatmentCodeExists(String code) throws ApplicationException {
        boolean exists = false;
        if (code != null) {
            List concises = getTreatmentsConcise();
            if (concises != null) {
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)it.next();
                    // Exact, case-sensitive comparison across every treatment returned by
                    // getTreatmentsConcise. A null code returns false.
                    if (code.equals(concise.getCode())) {
                        exists = true;
                        break;
                    }
                }
            }
        }
        return exists;
    }

    /**
    * Use this method to get the root folder for the current active business context.
    *
    * @return the top level folder applicable to the business context, or null if it cannot be found
    */
    public FolderDO getContextRootFolder() {
        FolderDO rootFolder = null;
        // Without a user there is no business context, so the result is null.
        if (_maUser != null) {
            BusinessContextDO bc = getBusinessContext();
            if (bc != null) {
                rootFolder = bc.getRootDataFolder();
            }
        }
        return rootFolder;
    }

    /**
    * Use this method to get the root folder from the repository
    *
    * @return the top level folder
    */
    public FolderDO getRootFolder() throws ApplicationException {
        // Cached after the first remote call. If the repository returns null, the next call asks
        // again.
        if (_rootFolder == null) {
            try {
                _rootFolder = _config.getRootFolder(_sid);
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return _rootFolder;
    }

    /**
    * Use this method to get the business context object
    *
    * @return the business context, or null if it cannot be found
    */
    public BusinessContextDO getBusinessContext() {
        BusinessContextDO context = null;
        if (_maUser != null) {
            context = _maUser.getBusinessContext();
        }
        return context;
    }

    /**
    * Use this method to get the business context id
    *
    * @return the business context id, or null if it cannot be found
    */
    public String getBusinessContextId() {
        String id = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            id = context.getId();
        }
        return id;
    }

    /**
    * Use this method to get the business context name
    *
    * @return the business context name, or an empty string if it cannot be found
    */
    public String getBusinessContextName() {
        String name = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            name = context.getName();
        }
        // Callers always get a string: a missing context or name gives "".
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
    * This method figures out what the root data folder path is for this business context
    *
    * @return the path
    */
    private String determineRootDataFolderPath() {
        String path = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            path = context.getRootDataFolderPath();
        }
        return path;
    }

    /**
    * Use this method to find a user (or group) in the current active business context
    * Note that this call does a remote call on the first call on the session, so this call is not super-fast.
    *
    * @param toMatch the user template for which you want to find a match. Ensure the name and/or the isAGroup attribute is populated,
    * depending on which parameters (matchByName and/or matchByIsGroup) are set to true
    * @param matchByName true if you want to find the user or group by name, false otherwise
    * @param matchByIsGroup true if you want to find the user or group by whether it is a group or not (as set by the isAGroup attribute),
    *         false if you do not want to use this attribute as part of the search
    *
    * @return the user / group that is active in the business context and is a match for the search criteria. Null if no match is found.
    */
    public UserAndGroupDO getMatchingUser(UserAndGroupDO toMatch, boolean matchByName, boolean matchByIsGroup) throws ApplicationException {
        UserAndGroupDO found = null;
        if (toMatch != null) {
            // With both flags off this throws CodingException. A null toMatch returns null before
            // the flags are checked.
            if (matchByName || matchByIsGroup) {
                String requiredName = null;
                if (matchByName) {
                    requiredName = toMatch.getName();
                    if (requiredName == null) {
                        // Keeps requiredName non-null so equalsIgnoreCase can be called. A
                        // template without a name then only matches a user whose name is exactly
                        // this whitespace string.
                        requiredName = " \t ";
                    }
                }
                boolean isGroupRequired = toMatch.getIsAGroup();
                List users = getContextUserAndGroups();
                if (users != null) {
                    Iterator it = users.iterator();
                    while (it.hasNext()) {
                        UserAndGroupDO thisUser = (UserAndGroupDO)it.next();
                        boolean matched = true;
                        if (matchByName) {
                            // Names match ignoring case. The first user or group that passes every
                            // enabled test is returned.
                            if (requiredName.equalsIgnoreCase((thisUser.getName())) == false) {
                                matched = false;
                            }
                        }
                        if (matched && matchByIsGroup) {
                            if (isGroupRequired != thisUser.getIsAGroup()) {
                                matched = false;
                            }
                        }
                        if (matched) {
                            found = thisUser;
                            break;
                        }
                    }
                }
            }
            else {
                throw new CodingException("getMatchingUser() called with both search criteria switched off");
            }
        }
        return found;
    }


    /**
    * Use this method to get all users and groups for the current context
    * Note that this call does a remote call on the first call on the session, so this call is not super-fast.
    *
    * @return the user / group list
    */
    public List<UserAndGroupDO> getContextUserAndGroups() throws ApplicationException{
        // Fetched once and kept for the life of the session, so users or groups added later are
        // not seen. getMatchingUser casts each entry of this list to UserAndGroupDO.
        if (_contextUserAndGroups == null) {
            try {
                _contextUserAndGroups = ClassTester.cleanList(_config.getAllUsersAndGroups(_sid), UserAndGroupDO.class, true);
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return _contextUserAndGroups;
    }

    /**
    * Use this method to update the system notifications
    *
    * @param containingDO either the flow containing the notifications (along with the campaign) or just the campaign
    * @param notifications the notifications to set on the flow
    *
    * @return the updated flow, or an exception (if any exceptions occur)
    */
    public FlowDO updateNotifications(BaseDO containingDO, List notifications) throws ApplicationException {
        FlowDO flow = null;
        try {
            Object objInterface = findInterfaceForDO(containingDO);
            FlowInterface fi = null;
            // A flow interface is used directly. For a campaign, its flow is fetched. Any other
            // interface type throws ApplicationException.
            if (objInterface instanceof FlowInterface) {
                fi = (FlowInterface)objInterface;
            }
            else if (objInterface instanceof CampaignInterface) {
                fi = ((CampaignInterface)objInterface).getFlow();
            }
            else {
                throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
            }
            fi.updateNotifications(notifications);
            flow = fi.getFlowDO();
        }
        catch (RemoteException re) {
            // Unlike the other methods, only the exception's class name and message are carried
            // into the ApplicationException, not the RemoteException itself.
            throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
        }
        return flow;
    }

    /**
    * Use this method to create notes en masse. Any existing notes are discarded.
    *
    * @param flowDO the flow to create the notes for
    * @param notes the comment text (use newline char to separate lines of multiple commments)
    *
    * @return the list of created notes
    */
    public List createNotes(FlowDO flowDO, List notes) throws ApplicationException {
        return createNotes(flowDO, notes, true);
    }

}

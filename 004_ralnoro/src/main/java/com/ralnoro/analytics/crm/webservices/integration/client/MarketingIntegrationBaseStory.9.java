package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailsGroupToAdd;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for integration stories. Each instance keeps its own node-type and licence caches, filled
 * on first use and never reset. It also carries user name and password values passed in from an
 * earlier session.
 */
public class MarketingIntegrationBaseStory {
    private int[] _nodeTypes = null;

    private boolean _licensesChecked = false;

    private boolean _rdtmLicensed = false;

    private boolean _maLicensed = false;

    private String _userNameFromPreviousSession = null;

    private String _passwordFromPreviousSession = null;

    /**
     * Add a campaign to a campaign group.
     * 
     * @param mauser
     *            identify the user and site.
     * @param ci
     *            the campaign
     * @param groupDO
     *            the campaign group.
     * @param leaveCampaignClosed
     *            true to leave the campaign closed after it has been added
     * @return the reopened campaign, or null if the campaign is left closed
     * @throws MarketingExceptionHolder
     *             if anything fails
     */
    protected CampaignInterface addCampaignToGroup(final MAUser mauser,
            CampaignInterface ci, CampaignGroupDO groupDO,
            boolean leaveCampaignClosed) throws MarketingExceptionHolder {
        if (ci != null && groupDO != null) {
            String groupName = groupDO.getName();
            FolderDO groupFolderDO = groupDO.getFolder();
            String groupFolderId = groupDO.getId();
            String groupFolderName = MarketingIntegrationHelper
                    .getFolderPathNoNull(groupFolderDO);
            CampaignDO campaignDO = getCampaignDO(ci);
            String campName = campaignDO.getName();
            FolderDO campFolderDO = campaignDO.getFolder();
            String campFolderName = MarketingIntegrationHelper
                    .getFolderPathNoNull(campFolderDO);
            String campId = campaignDO.getId();

            SID sid = mauser.getSessionId();
            // Validation runs before the close. If it raises, the caller's campaign is still open
            // and the group is untouched.
            validateCampaignCanBeAddedToGroup(mauser, ci, groupDO, false);
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);

            try {
                // The campaign is closed before the group's member list changes. The reference is
                // then cleared, so the method returns null when leaveCampaignClosed is true.
                ci.closeCampaign();
                ci = null;
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

            List<String> members = groupDO.getMembers();
            List<String> newMembers = new ArrayList<String>();
            if (members == null) {
                members = new ArrayList<String>();
            }

            // Check for campaign already in the group
            if (members.contains(campId)) {
                Object args[] = { campName, campFolderName, groupName,
                        groupFolderName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "CampaignGroup.AlreadyContains.Camp.fmt", args);
            }

            // A new list is built instead of changing the group's own list. Existing members keep
            // their order and the campaign is added at the end.
            newMembers.addAll(members);
            newMembers.add(campId);

            try {
                // setMembers returns the group object that is then saved. Saving the old groupDO
                // would lose the new member.
                groupDO = cgs.setMembers(mauser, groupDO, newMembers);
                cgs.saveCampaignGroup(sid, groupDO);
                if (!leaveCampaignClosed) {
                    // The campaign is reopened by name and folder because the original reference
                    // was given up when it was closed.
                    ci = getCampaignInterface(mauser, campName, campFolderDO,
                            false, true);
                }
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }
        // Returns the original ci when ci or groupDO is null, null when the campaign is left
        // closed, and otherwise the reopened campaign.
        return ci;
    }

    /**
     * Unlock the campaignGroup
     * 
     * @param mauser
     *            identify the user and site.
     * @param group
     *            the campaign group
     * @throws MarketingExceptionHolder
     *             if it fails
     */

    protected void closeCampaignGroup(final MAUser mauser,
            final CampaignGroupDO group) throws MarketingExceptionHolder {
        // A null user or group does nothing.
        if (mauser != null && group != null) {
            SID sid = mauser.getSessionId();
            String id = group.getId();

            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            try {
                cgs.unlockCampaignGroup(sid, id);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
    }

    /**
     * Get a PrioritizeNodeDataDO from a campaign
     * 
     * @param mauser
     *            identify the user and site.
     * @param ci
     *            the campaign.
     * @param name
     *            the PrioritizeNode name to find.
     * @return the first PrioritizeNode found. Cannot be null.
     * @throws MarketingExceptionHolder
     *             if the node is not found, is not a prioritize node, or if
     *             it fails
     */

    protected PrioritizeNodeDataDO getPrioritizeNodeDataDO(MAUser mauser,
            CampaignInterface ci, String name)
            throws MarketingExceptionHolder {
        PrioritizeNodeDataDO prioritizeNodeDataDO = null;
        NodeDataDO nodeDataDO = null;

        if (mauser != null && ci != null && name != null) {
            nodeDataDO = findNodeByName(mauser, ci, name);

        }

        String resource = null;

        // Null mauser, ci or name also ends up here and is reported as not found, with the name as
        // the message argument.
        if (nodeDataDO == null) {
            resource = "PrioritizeNode.NodeNotFound.fmt";
        }
        else if (!(nodeDataDO instanceof PrioritizeNodeDataDO)) {
            resource = "PrioritizeNode.NodeNotPrioritize.fmt";
        }

        if (resource != null) {
            String args[] = { name };

            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResourceAndValues(
                            resource, args);

        }
        // The cast is reached only when the node exists and is a PrioritizeNodeDataDO, because any
        // other case set a resource above.
        prioritizeNodeDataDO = (PrioritizeNodeDataDO) nodeDataDO;

        return prioritizeNodeDataDO;
    }

    /**
     * Get a Node by name.
     * 
     * @param mauser
     *            identify the user and site.
     * @param campaign
     *            the campaign.
     * @param nodeName
     *            the Node name to find.
     * @return the first Node found. Will return null if not found.
     * @throws MarketingExceptionHolder
     *             if it fails.
     */

    protected NodeDataDO findNodeByName(MAUser mauser,
            CampaignInterface campaign, String nodeName)
            throws MarketingExceptionHolder {

        List<NodeDataDO> nodes = findNodeByName(mauser, campaign, nodeName,
                false);
        // Returns the first exact-name match, or null when nothing matches.
        return (nodes == null || nodes.size() == 0 ? null : nodes.get(0));
    }

    /**
     * Get a List of nodes by name
     * 
     * @param mauser
     *            identify the user and site.
     * @param campaign
     *            the campaign.
     * @param nodeName
     *            the Node name to find.
     * @param startsWith
     *            true to find all nodes whose name starts with nodeName,
     *            false to find the first node with exactly that name
     * @return the list of Nodes found. cannot return null
     * @throws MarketingExceptionHolder
     *             if it fails
     */

    protected List<NodeDataDO> findNodeByName(MAUser mauser,
            CampaignInterface campaign, String nodeName, boolean startsWith)
            throws MarketingExceptionHolder {

        List<NodeDataDO> allNodes = null;
        List<NodeDataDO> returnNodes = new ArrayList<NodeDataDO>();
        try {
            allNodes = getAllNodes(mauser, campaign.getFlow());
            List<NodeDataDO> nodes = getAllNodes(mauser, campaign.getFlow());

            // Any node without a name stops the whole search with an InfrastructureException, even
            // if a matching node appears later.
            for (NodeDataDO node : allNodes) {
                String foundNodeName = node.getNodeName();
                if (null == foundNodeName) {
                    String errorTxt_ = "Unexpected error. Node has no name!";
                    InfrastructureException e = new InfrastructureException(
                            errorTxt_);
                    throw getMarketingExceptionHolder(e);
                }

                // With startsWith, an empty nodeName matches every node. A null nodeName fails in
                // either mode, as does a null campaign.
                if (startsWith) {
                    if (foundNodeName.startsWith(nodeName)) {
                        returnNodes.add(node);
                    }
                }
                else {
                    if (nodeName.equals(foundNodeName)) {
                        // First break out on first find , returnNodes is
                        // filled.
                        returnNodes.add(node);
                        // An exact match returns at once with one element. Only the prefix mode
                        // collects several nodes.
                        return returnNodes;
                    }
                }
            }
        }
        catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
        }
        catch (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
        }

        return returnNodes;
    }

    private int[] getAllNodeTypes(MAUser mauser) throws MarketingExceptionHolder {
        // The cache belongs to the instance, not to a user or session. Types loaded with the first
        // caller's session are reused for every later caller. If the lookup raises, the cache
        // stays unset and the next call tries again.
        if (_nodeTypes == null) {
            SID sid = mauser.getSessionId();

            try {
                MAConfigInterface maconfig = getMAConfig(mauser);
                List<NodeDefinitionConciseInfoDO> concises = maconfig.getAllNodeDefinitions(
                        sid, "maFlow");
                List<Integer> nodeTypesInteger = new ArrayList<Integer>();

                if (concises != null) {
                    for (NodeDefinitionConciseInfoDO concise : concises) {
                        int thisNodeType = concise.getNodeType();
                        nodeTypesInteger.add(thisNodeType);
                    }
                    // Sorting fixes the order getAllNodes visits types in. Nodes come back grouped
                    // by ascending type, so when names repeat, findNodeByName's first exact match
                    // is the one with the lowest type.
                    Collections.sort(nodeTypesInteger);
                    final int numTypes = nodeTypesInteger.size();
                    _nodeTypes = new int[numTypes];
                    for (int index = 0; index < numTypes; index++) {
                        _nodeTypes[index] = nodeTypesInteger.get(index);
                    }

                }

            }
            catch (RemoteException e) {
                throw getMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                throw getMarketingExceptionHolder(e);
            }
        }
        return _nodeTypes;
    }

    /**
     * Get all nodes
     */

    protected List<NodeDataDO> getAllNodes(MAUser mauser,
            FlowInterface fi) throws MarketingExceptionHolder {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        List<NodeDataDO> list;
        int[] nodeTypes = getAllNodeTypes(mauser);

        for (int nodeType : nodeTypes) {
            list = getNodes(fi, nodeType);
            if (list != null && list.size() > 0) {
                nodes.addAll(list);
            }
        }
        return nodes;

    }

    /**
     * Gets nodes by type
     */
    protected List<NodeDataDO> getNodes(FlowInterface fi, int nodeType)
            throws MarketingExceptionHolder {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        List<Object> list;
        // A null flow yields an empty list. Entries that are not NodeDataDO are dropped without
        // error.
        if (fi != null) {
            try {
                list = fi.getNodeList(nodeType);
                if (list != null) {
                    for (Object obj : list) {
                        if (obj instanceof NodeDataDO) {
                            nodes.add((NodeDataDO) obj);
                        }
                    }
                }
            }
            catch (ApplicationException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (RemoteException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        return nodes;
    }

    /**
     * Delete a folder. ParentFolder can be null for top level folders.
     * 
     * @param mauser
     *            identify the user and site.
     * @param parentFolder
     *            the parent of the folder to delete
     * @param folder
     *            the folder to delete
     * @return true if the folder was deleted, false if the delete failed
     * @throws MarketingExceptionHolder
     *             if the configuration service cannot be obtained.
     */

    protected boolean deleteFolder(MAUser mauser, String parentFolder,
            String folder) throws MarketingExceptionHolder {
        // Service failures while deleting are reported as false rather than raised. An exception
        // from getMAConfig itself still propagates.
        try {
            MAConfigInterface maConfig = getMAConfig(mauser);

            maConfig.deleteFolder(mauser.getSessionId(), parentFolder, folder);
        }
        catch (RemoteException e) {
            return false;
        }
        catch (ApplicationException e) {
            return false;
        }

        return true;
    }

    protected boolean isMaLicensed(MAUser mauser)
            throws MarketingExceptionHolder {
        checkLicenses(mauser);
        return _maLicensed;
    }

    protected boolean isRdtmLicensed(MAUser mauser)
            throws MarketingExceptionHolder {
        checkLicenses(mauser);
        return _rdtmLicensed;
    }

    private void checkLicenses(MAUser mauser) throws MarketingExceptionHolder {
        // Both flags are read before _licensesChecked is set. If either call raises, nothing is
        // cached and the next call checks again. With a null user nothing is checked and both
        // flags keep their current values, false until a check succeeds.
        if (!_licensesChecked && mauser != null) {
            MAConfigInterface maConfig = getMAConfig(mauser);
            SID sid = mauser.getSessionId();
            try {
                _rdtmLicensed = maConfig.isDecisionServicesInstalled(sid);
                _maLicensed = maConfig.isMAInstalled(sid);

                _licensesChecked = true;

            }
            catch (RemoteException e) {
                throw getMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                throw getMarketingExceptionHolder(e);
            }
        }
    }

    protected void validateLicenceForObject(final MAUser mauser,
            CampaignInterface ci) throws MarketingExceptionHolder {
        if (ci != null) {
            CampaignDO campaignDO = getCampaignDO(ci);
            validateLicenceForObject(mauser, campaignDO);
        }
    }

    protected void validateLicenceForObject(final MAUser mauser,
            BaseDO baseDO) throws MarketingExceptionHolder {
        String type = null;
        if (baseDO instanceof CampaignDO) {
            CampaignDO campaignDO = (CampaignDO) baseDO;

            type = campaignDO.getCampaignType();
        }
        else if ((Object) baseDO instanceof CampaignDefinitionDO) {
            CampaignDefinitionDO def = (CampaignDefinitionDO) (Object) baseDO;
            type = def.getCampaignType();
        }

        // A null baseDO or any other type gives a null campaign type, which requires the MA
        // licence.
        validateLicenceForObject(mauser, type);
    }
    
    protected void validateLicenceForObject(final MAUser mauser, String campaignType)
        throws MarketingExceptionHolder {
        // Compared case-insensitively. Only the two decision campaign types need the RDTM licence.
        // Every other value, including null, needs MA.
        if ("decisionCampaign".equalsIgnoreCase(campaignType)
                || "decisionTreatmentCampaign".equalsIgnoreCase(campaignType)) {
            validateHasRDTM(mauser);
        }
        else {
            validateHasMA(mauser);
        }
    }

    private void validateHasMA(MAUser mauser) throws MarketingExceptionHolder {
        if (!isMaLicensed(mauser)) {
            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResource("Validation.Licence.Fail.MA.err.txt");
        }
    }

    private void validateHasRDTM(MAUser mauser)
            throws MarketingExceptionHolder {
        if (!isRdtmLicensed(mauser)) {
            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResource("Validation.Licence.Fail.RDTM.err.txt");
        }
    }

    protected void setUserNameFromPreviousSession(
            String userNameFromPreviousSession) {
        _userNameFromPreviousSession = userNameFromPreviousSession;
    }

    protected String getUserNameFromPreviousSession() {
        return _userNameFromPreviousSession;
    }

    protected void setPasswordFromPreviousSession(
            String passwordFromPreviousSession) {
        _passwordFromPreviousSession = passwordFromPreviousSession;
    }

    protected String getPasswordFromPreviousSession() {
        return _passwordFromPreviousSession;
    }

    /**
     * A null other leaves the stored values unchanged. Otherwise both values are taken from other,
     * even when they are null.
     */
    protected void setUserNameAndPasswordFromPreviousSession(
            MarketingIntegrationBaseStory other) {
        if (other != null) {
            setUserNameFromPreviousSession(other.getUserNameFromPreviousSession());
            setPasswordFromPreviousSession(other.getPasswordFromPreviousSession());
        }
    }

    protected String getValidTreatmentCode(final MAUser mauser,
            String currentCode) throws MarketingExceptionHolder {
        String code = null;
        // The provided code is trimmed, so " T1 " is used as "T1". A null or blank code asks the
        // server for the next code instead.
        if (currentCode != null && currentCode.trim().length() > 0) {
            // Code provided .... use it
            code = currentCode.trim();
        }
        else {
            code = getNextTreatmentCode(mauser);
        }

        return code;
    }

    protected String getNextTreatmentCode(final MAUser mauser)
            throws MarketingExceptionHolder {
        String code = null;
        // Returns null when mauser is null.
        if (mauser != null) {
            SID sid = mauser.getSessionId();

            MAConfigInterface maconfig = getMAConfig(mauser);
            try {
                code = maconfig.getNextTreatmentCode(sid);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
        return code;
    }

    protected FieldInfoGroupDO getFieldInfoGroupDO(MAUser mauser,
            FolderDO folder, String name, boolean throwExceptionIfNotFound)
            throws MarketingExceptionHolder {
        FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(mauser,
                folder, name);
                
        // A group is looked up by name and folder path. The error message uses the folder path
        // with getFolderPathNoNull, so a null folder still gives a message.
        if (fieldInfoGroupDO == null && throwExceptionIfNotFound) {
            String resource = "Validation.CustomDetailGroup.NotFound.fmt";
            Object[] args = { name,
                    MarketingIntegrationHelper.getFolderPathNoNull(folder) };
            MarketingIntegrationHelper
            .throwMarketingExceptionHolderFromResourceAndValues(
                    resource, args);
        }
        return fieldInfoGroupDO;
    }

    /**
     * Load a FieldInfoGroupDO by its folder and name
     * 
     * @param mauser
     *            the MAUser
     * @param folder
     *            the folder
     * @param name
     *            the name of the FieldInfoGroupDO
     * @return the FieldInfoGroupDO, or null if not found.
     * @throws MarketingExceptionHolder
     */

    protected FieldInfoGroupDO getFieldInfoGroupDO(MAUser mauser,
            FolderDO folder, String name) throws MarketingExceptionHolder {
        FieldInfoGroupDO fieldInfoGroupDO = null;

        FieldInfoGroupConciseInfoDO concise = getFieldInfoGroupConciseInfoDO(
                mauser, folder, name);

        if (concise != null) {
            FieldInfoGroupInterface figi = getFieldInfoGroupInterface(mauser);
            try {
                fieldInfoGroupDO = figi.loadFieldInfo(mauser.getSessionId(),
                        concise.getId(), true);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }
        return fieldInfoGroupDO;
    }

    protected FieldInfoGroupConciseInfoDO getFieldInfoGroupConciseInfoDO(
            MAUser mauser, FolderDO folder, String name)
            throws MarketingExceptionHolder {
        FieldInfoGroupConciseInfoDO found = null;

        // A null user, name or folder returns null without calling the service.
        if (mauser != null && name != null && folder != null) {
            String folderPath = MarketingIntegrationHelper
                    .getFolderPathNoNull(folder);

            List<FieldInfoGroupConciseInfoDO> allConcises = getAllFieldInfoGroupConcise(mauser);
            // Scans every group in the system and returns the first whose name and folder path
            // both match exactly.
            for (FieldInfoGroupConciseInfoDO concise : allConcises) {
                if (name.equals(concise.getName())) {
                    String thisFolderPath = MarketingIntegrationHelper
                            .getFolderPathNoNull(concise.getFolder());
                    if (folderPath.equals(thisFolderPath)) {
                        found = concise;
                        break;
                    }
                }
            }
        }

        return found;
    }

    protected List<FieldInfoGroupConciseInfoDO> getAllFieldInfoGroupConcise(
            MAUser mauser) throws MarketingExceptionHolder {
        List<FieldInfoGroupConciseInfoDO> concises = new ArrayList<FieldInfoGroupConciseInfoDO>();

        if (mauser != null) {
            FieldInfoGroupInterface figi = getFieldInfoGroupInterface(mauser);
            try {
                @SuppressWarnings("rawtypes")
                List all = figi.getAllFieldInfoGroupConcise(mauser
                        .getSessionId());
                if (all != null) {
                    for (Object obj : all) {
                        if (obj instanceof FieldInfoGroupConciseInfoDO) {
                            concises.add((FieldInfoGroupConciseInfoDO) obj);
                        }
                    }
                }
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }

        return concises;
    }

    protected List<FieldInfoDO> getCustomFields(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose)
            throws MarketingExceptionHolder {
        return getCustomFields(mauser, groups, purpose, false);
    }

    protected List<FieldInfoDO> getCustomFields(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose,
            boolean renameDuplicteFieldNames) throws MarketingExceptionHolder {
        List<FieldInfoDO> fields = new ArrayList<FieldInfoDO>();
        if (groups != null && (groups.size() > 0) && mauser != null) {
            String businessContextName = mauser.getBusinessContext().getName();
            // Labels are tracked across all groups in this call, so duplicates within one group
            // and across groups are both caught.
            List<String> fieldNamesSoFar = new ArrayList<String>();
            for (CustomDetailsGroupToAdd group : groups) {
                if (group != null) {
                    String groupFolder = group.getFolder();

                    FolderDO groupFolderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);

                    String groupName = group.getName();

                    FolderDO folderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);
                    FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(
                            mauser, groupFolderDO, groupName, true);
                    if (purpose != null && purpose.length() > 0) {
                        MarketingIntegrationValidationHelper
                                .validateCustomDetailGroupAvailableFor(
                                        fieldInfoGroupDO, purpose);
                    }
                    List<FieldInfoDO> groupFields = MarketingIntegrationHelper
                            .getPromptBasedUserDefinedFields(
                                    mauser.getSessionId(), getMAConfig(mauser),
                                    fieldInfoGroupDO, getLocale());
                    for (FieldInfoDO field : groupFields) {
                        String name = field.getDisplayLabel();
                        // Without renaming, any repeated display label raises. With renaming, the
                        // loop below appends versions until the label is unused. For example, if
                        // two groups both have a field labelled "Region", the second one gets a
                        // versioned label.
                        if (fieldNamesSoFar.contains(name) && !renameDuplicteFieldNames) {
                            MarketingIntegrationHelper
                                    .throwMarketingExceptionHolderFromResourceAndString(
                                            "Validation.CustomDetail.DuplicateField.fmt",
                                            name);
                        }

                        // Fields with a null label skip the duplicate tracking and keep their
                        // names, but they are still added to the result.
                        if (name != null) {
                            String nameToUse = name;
                            while (fieldNamesSoFar.contains(nameToUse)) {
                                nameToUse = MarketingIntegrationHelper
                                        .incrementTrailingVersion(nameToUse);
                            }
                            // Name and display label are both set to the unique value, so later
                            // lookups by either give the same field.
                            field.setName(nameToUse);
                            field.setDisplayLabel(nameToUse);
                            fieldNamesSoFar.add(nameToUse);

                            // Only the current group's updates are redirected to the new name.
                            // Updates naming the old label keep working after the rename.
                            if (!name.equals(nameToUse)) {
                                // update CustomDetails to correspond
                                // to renamed field so that subsequent
                                // update works properly
                                List<CustomDetails> updates = group.getCustomDetailUpdate();

                                if (updates != null) {
                                    for (CustomDetails update : updates) {
                                        if (update != null) {
                                            String thisName = update.getCustomFieldName();
                                            if (name.equals(thisName)) {
                                                update.setCustomFieldName(nameToUse);
                                            }
                                        }
                                    }
                                }

                            }

                        }

                    }

                    // If the details need to be modified, do that now.
                    List<CustomDetails> updates = group.getCustomDetailUpdate();

                    // Updates run after any renaming, so they see the final field names. They run
                    // on this group's fields before those fields are added to the result.
                    if (updates != null && updates.size() > 0) {
                        try {
                            // A placeholder treatment definition is used for the update
                            TreatmentDO dummyDefinition = new TreatmentDO();
                            // The treatment definition here is a fresh, empty TreatmentDO made
                            // only for this call.
                            updateUserDefinedFields(groupFields, updates,
                                    mauser, false, false, dummyDefinition);
                        }
                        catch (UserException e) {
                            MarketingIntegrationHelper
                                    .throwMarketingExceptionHolder(e);
                        }
                    }

                    fields.addAll(groupFields);
                }
            }
        }
        return fields;
    }

    /**
     * Gets the ids of the custom detail groups passed in.
     * 
     * @param mauser
     *            the MAUser
     * @param groups
     *            a List of CustomDetailsGroupToAdd. Each will contain the group
     *            name and folder.
     * @param purpose
     *            if not empty, each group is validated as available for it
     * @return the list of group ids
     * @throws MarketingExceptionHolder
     */
    protected List<String> getCustomFieldGroupIds(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose)
            throws MarketingExceptionHolder {
        List<String> groupIds = new ArrayList<String>();
        // Returns ids in the order of the input groups and skips null entries. Any group that
        // cannot be found, or is not available for the purpose, raises.
        if (groups != null && (groups.size() > 0) && mauser != null) {
            String businessContextName = mauser.getBusinessContext().getName();
            List<String> fieldNamesSoFar = new ArrayList<String>();
            for (CustomDetailsGroupToAdd group : groups) {
                if (group != null) {
                    String groupFolder = group.getFolder();

                    FolderDO groupFolderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);

                    String groupName = group.getName();

                    FolderDO folderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);
                    FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(
                            mauser, groupFolderDO, groupName, true);
                    if (purpose != null && purpose.length() > 0) {
                        MarketingIntegrationValidationHelper
                                .validateCustomDetailGroupAvailableFor(
                                        fieldInfoGroupDO, purpose);
                    }
                    groupIds.add(fieldInfoGroupDO.getId());

                }
            }
        }
        return groupIds;
    }
}

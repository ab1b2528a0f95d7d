package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateCampaignOperation;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MarketingIntegrationBaseStory {
	private BusinessContextInterface _businessContextsMgr = null;
	private String _ciJavaSessionHolderId = null;

    private BusinessContextInterface getBusinessContextInterface(MAUser mauser) throws MarketingExceptionHolder
    {
        // Created lazily and cached per instance. If creation throws, the field stays null, null
        // is returned, and the next call tries again.
        if (_businessContextsMgr == null)
        {
            try {
                _businessContextsMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
            } catch (Exception e) {
                // failures are ignored; the manager stays null
            }
        }
        return _businessContextsMgr;
    }
	
    protected CampaignGroupServiceInterface getCampaignGroupServiceInterface(MAUser mauser) throws MarketingExceptionHolder
    {
        CampaignGroupServiceInterface cgsi = null;
        try {
            cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
            return cgsi;
        } catch (RemoteException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        } catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }
    
	protected DefinitionDO getDefinition(MAUser mauser, String strDefinitionName, String strDefinitionFolder, String businessContextName, boolean isCampaignDefinition) throws MarketingExceptionHolder {
        String defId = null;
        SID sid = mauser.getSessionId();
        String errorTxtResource = null;
        String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser,businessContextName);
        
        try {
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
	        List defs = null;
	        if (isCampaignDefinition)
	        {
	        	errorTxtResource = "Validation.CampaignDefinitionNotFound.fmt";
	            defs = maConfig.getCampaignDefinitionsConciseInfo(sid,null);
	        }
	        else
	        {
	        	errorTxtResource = "Validation.CommunicationDefinitionNotFound.fmt";
	            defs = maConfig.getCommunicationDefinitionsConciseInfo(sid);
	        }

	        for(int i=0;i<defs.size();i++) 
	        {
	        	CIConciseInfoDO cddo = (CIConciseInfoDO)defs.get(i);
	            String cddoname = cddo.getName();
	            FolderDO fldr = null;
	            if (isCampaignDefinition)
	            {
	                // The cast relies on the list having come from the campaign-definition call
	                // above; the flag must select both consistently.
	                CampaignDefinitionConciseInfoDO cd = (CampaignDefinitionConciseInfoDO)cddo;
	                fldr = cd.getFolder();
	            }
	            else
	            {
	                CommunicationDefinitionConciseInfoDO cd = (CommunicationDefinitionConciseInfoDO)cddo;
	                fldr = cd.getFolder();            	
	            }
	            String folderPath = MarketingIntegrationHelper.getFolderPathAboveRoot(fldr, bcRootDataFolderPath);
	            // A null folder matches a definition in any folder, and the first name match in
	            // list order wins. Folder paths are compared relative to the business context's
	            // root data folder.
	            if(cddoname.equals(strDefinitionName) && (folderPath.equals(strDefinitionFolder) || null == strDefinitionFolder))
	            {
	                defId=cddo.getId();
	                break;
	            }
	        }
	        // No name match produces a UserException whose text comes from the resource chosen for
	        // the definition kind, formatted with the requested name only.
	        if (defId == null )
	        {
	        	Object[] args = { strDefinitionName };
	        	String errorTxt = MarketingIntegrationResources.getResource(errorTxtResource,args);
	            UserException ae = new UserException(errorTxt);
	            MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
	            throw meh;
	        }
	
	        DefinitionDO selectedDef = null;
	        if (isCampaignDefinition)
	        {
	            selectedDef = (DefinitionDO)maConfig.loadCampaignDefinition(sid,defId,true);                
	        }
	        else
	        {
	            selectedDef = (DefinitionDO)maConfig.loadCommunicationDefinition(sid,defId,true);
	        }
	        return selectedDef;
        } catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

    protected String getCiJavaSessionHolderId() {
        return _ciJavaSessionHolderId;
    }

    protected void setCiJavaSessionHolderId(String ciJavaSessionHolderId) {
        _ciJavaSessionHolderId = ciJavaSessionHolderId;
    }
    
    protected boolean isCampaignGroupExists(MAUser mauser, CampaignGroupType groupData) throws MarketingExceptionHolder
    {
        // A null user or null group data yields false without any lookup.
        boolean exists = false;
        if (mauser != null && groupData != null)
        {
            String name = groupData.getCampaignGroupName();
            String folder = groupData.getCampaignGroupFolder();
            exists = isCampaignGroupExists(mauser, name, folder);
        }
        return exists;
    }

    public String createLinkNode(MAUser mauser, FlowInterface flow, int nodeType, TargetNodeType link, CreateCampaignOperation.NodeLinkType linkType, String bcRootDataFolderPath, int column)
            throws MarketingExceptionHolder
    {
        String nodeId = null;
        try {
            MarketingIntegrationHelper mih = MarketingIntegrationHelper.getInstance();
            NodeDefinitionConciseInfoDO ndNode = mih.findNodeDefinition(nodeType, mauser);
            NodeDO nodeDO = flow.createAndAddNode(ndNode.getId());
            nodeId = nodeDO.getId();
        	// Throws a MarketingExceptionHolder when the named cell cannot be found in the linked
        	// campaign's flow.
        	NodeConciseInfoDO ncido = getNodeConciseInfoDO(mauser, link, bcRootDataFolderPath, linkType);
            LinkNodeDataDO linkNodeDataDO = flow.setLinkNodeCell(nodeId, ncido);
            // Only EXCLUSION links are flagged as excluding; INCLUSION and TARGETCELL links both
            // get false.
            linkNodeDataDO.setExcludeFlag(linkType == CreateCampaignOperation.NodeLinkType.EXCLUSION);
            // The node name is the resource prefix, a space, then the linked cell's name, e.g.
            // "<prefix> Responders" for cell "Responders".
            String nodeName = MarketingIntegrationResources.getResource("SisterDiagram.LinkNode.CellNamePrefix.txt");
            String cellName = link.getNodeName();
            nodeName += " " + cellName;
            linkNodeDataDO.setNodeName(nodeName);
            // column is not used to place link nodes in the flow
            doFlowUpdate(flow, linkNodeDataDO);
        }
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch(Exception e){
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
        return nodeId;
    }
    
    public NodeConciseInfoDO getNodeConciseInfoDO(MAUser mauser, TargetNodeType link, String bcRootDataFolderPath, CreateCampaignOperation.NodeLinkType linkType) throws MarketingExceptionHolder
    {
    	String campaignName = link.getCampaignOrDiagramName();
    	String folder = link.getFolder();
    	FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);
    	String cellName = link.getNodeName();
    	
    	//try as a target cell
    	NodeConciseInfoDO ncido = getNodeConciseInfoDOForTargetCell(mauser, campaignName, folderDO, cellName, false);
    	// A null result means either no campaign of that name in the folder or no such cell in its
    	// flow. Both cases produce the same message.
    	if (null == ncido)
        {
            String errorTxt = null;
            if (linkType == CreateCampaignOperation.NodeLinkType.EXCLUSION){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Exclusion.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter.fmt", args);
            } 
            else if (linkType == CreateCampaignOperation.NodeLinkType.INCLUSION){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Inclusion.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter.fmt", args);
            }
            else if (linkType == CreateCampaignOperation.NodeLinkType.TARGETCELL){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.TargetCell.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                // Target-cell links use a different format resource from inclusion and exclusion
                // links, though all three take the same three arguments.
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter2.fmt", args);
            }
            UserException e = new UserException(errorTxt);
            throw getMarketingExceptionHolder(e);
        }
    	return ncido;
    }
    
    /**
     * Renames the link node until the flow accepts it. A name clash retries with " (1)", " (2)"
     * and so on; any other ApplicationException is rethrown unchanged.
     */
    public void doFlowUpdate(FlowInterface flow, LinkNodeDataDO linkNodeDataDO)
            throws ApplicationException, RemoteException {

        // Captured before the first update so each retry suffixes the original name. "Cell"
        // becomes "Cell (2)", not "Cell (1) (2)".
        String originalNodeName = linkNodeDataDO.getNodeName();
        try {
            flow.updateNode(linkNodeDataDO);
        } catch (ApplicationException e) {
            if (e.getErrorCode().equals(ErrorCode.NODE_NAME_IN_USE)) {
                int i = 1;

                // No retry limit: the loop ends only when updateNode succeeds or fails with a code
                // other than NODE_NAME_IN_USE.
                do {
                    String nodeName = originalNodeName + " (" + i + ")";
                    linkNodeDataDO.setNodeName(nodeName);
                    try {
                        flow.updateNode(linkNodeDataDO);
                        break;
                    } catch (ApplicationException e1) {
                        if (e1.getErrorCode().equals(
                                ErrorCode.NODE_NAME_IN_USE)) {
                            i++;
                            continue;
                        } else {
                            throw e1;
                        }
                    }

                } while (true);
            } else {
                throw e;
            }
        }
    }


	private NodeConciseInfoDO getNodeConciseInfoDOForTargetCell(MAUser mauser, String campaignName, FolderDO folderDO, String cellName, boolean campaignOnly) 
		throws MarketingExceptionHolder {
		try  {
	        FlowInterface linkedFlow = null;
	        NodeConciseInfoDO ncido = null;
	        CampaignInterface linkedCampaign;
	
	        String campaignId = null;
	        String flowId = null;
	        if (null == ncido)
	        {
	            // look the cell up in the campaign's flow
	        	campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, false);
	            if (null != campaignId)
	            {
	                linkedCampaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);
	                linkedFlow = linkedCampaign.getFlow();
	                ncido = createNodeLinkInfo(linkedFlow, cellName);
	                // The linked campaign is closed only after the cell info has been read from
	                // its flow.
	                if (null != linkedCampaign)
	                	linkedCampaign.closeCampaign();
	            }
	        }        
	        return ncido;
		}
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

    protected boolean isCampaignGroupExists(MAUser mauser, String name, String folder) throws MarketingExceptionHolder
    {
        boolean exists = false;
        if (mauser != null && name != null)
        {
            FolderDO folderDO = null;
            // A blank or whitespace-only folder counts as no folder, which selects the exact-case,
            // any-folder lookup.
            if (folder != null && folder.trim().length() > 0)
            {
        		String businessContextName = mauser.getBusinessContext().getName();
                // The folder is resolved against the user's current business context.
                folderDO = validateFolderParameter(mauser, folder, businessContextName);
            }
            exists = getCampaignGroupConcise(mauser, name, folderDO) != null;
        }
        return exists;
    }
    
    protected boolean isCampaignGroupExists(MAUser mauser, String name, FolderDO folderDO) throws MarketingExceptionHolder
    {
        boolean exists = false;
        if (mauser != null && name != null)
        {
            exists = getCampaignGroupConcise(mauser, name, folderDO) != null;
        }
        return exists;
    }
    
    protected CampaignGroupConciseInfoDO getCampaignGroupConcise(MAUser mauser, String name, FolderDO folder) throws MarketingExceptionHolder
    {
        CampaignGroupConciseInfoDO found = null;
        if (name != null)
        {
            // Name matching is case-insensitive only when a folder is given. Without a folder the
            // name must match exactly, and the first group in list order wins across all folders.
            boolean nameCheckCaseInsensitive = null != folder;
            // Always fetches every group and filters by folder here with equals, never through the
            // service's folder overload.
            List<CampaignGroupConciseInfoDO> concises = getCampaignGroupConcises(mauser, null);
            for (CampaignGroupConciseInfoDO concise : concises)
            {
                if (nameCheckCaseInsensitive && name.equalsIgnoreCase(concise.getName()) || (!nameCheckCaseInsensitive && name.equals(concise.getName())))
                {
                    if ((null == folder) || folder.equals(concise.getFolder()))
                    {
                        found = concise;
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    protected CampaignGroupConciseInfoDO getCampaignGroupConcise(MAUser mauser, String id) throws MarketingExceptionHolder
    {
        CampaignGroupConciseInfoDO concise = null;
        if (mauser != null && id != null)
        {
            List<CampaignGroupConciseInfoDO> concises = getCampaignGroupConcises(mauser, null);
            // Scans the whole list without breaking, so if several entries share the id, the last
            // one is returned.
            for (CampaignGroupConciseInfoDO thisConcise : concises)
            {
                if (id.equals(thisConcise.getId()))
                {
                    concise = thisConcise;
                }
            }
        }                
        return concise;
    }
    
    protected CampaignGroupConciseInfoDO getParentGroupConcise(MAUser mauser, CampaignDO campaignDO) throws MarketingExceptionHolder
    {
        CampaignGroupConciseInfoDO parent = null;
        if (campaignDO != null)
        {
            parent = getCampaignGroupConcise(mauser, campaignDO.getParentGroupId());
        }
        return parent;
    }

    protected List<CampaignGroupConciseInfoDO> getCampaignGroupConcises(MAUser mauser, FolderDO folder) throws MarketingExceptionHolder
    {
        List<CampaignGroupConciseInfoDO> concises = new ArrayList<CampaignGroupConciseInfoDO>();
        // A null user yields an empty list, never null.
        if (mauser != null)
        {
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            SID sid = mauser.getSessionId();
            List list = null;
            try
            {
                if (folder != null)
                {
                    list = cgs.getAllCampaignGroupConcise(sid, folder);                    
                }
                else
                {
                    list = cgs.getAllCampaignGroupConcise(sid);
                }
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            if (list != null)
            {
                for (Object obj : list)
                {
                    // Entries that are not CampaignGroupConciseInfoDO are dropped silently.
                    if (obj instanceof CampaignGroupConciseInfoDO)
                    {
                        concises.add((CampaignGroupConciseInfoDO) obj);
                    }                    
                }
            }
        }
        return concises;
    }
    
    protected CampaignGroupDO loadCampaignGroup(MAUser mauser, String name, String folder, boolean readOnly) throws MarketingExceptionHolder
    {
        CampaignGroupType groupData = new CampaignGroupType();
        groupData.setCampaignGroupFolder(folder);
        groupData.setCampaignGroupName(name);
        return loadCampaignGroup(mauser, groupData, readOnly);
    }
    
    protected CampaignGroupDO loadCampaignGroup(MAUser mauser, CampaignGroupType groupData, boolean readOnly) throws MarketingExceptionHolder
    {
        CampaignGroupDO group = null;
        CampaignGroupInterface cgi = null;
        // Returns null when there is no user or no group is specified.
        if (mauser != null && MarketingIntegrationHelper.isCampaignGroupSpecified(groupData))
        {
        	String businessContextName = mauser.getBusinessContext().getName();
            String groupName = groupData.getCampaignGroupName();
            String folderName = groupData.getCampaignGroupFolder();
            FolderDO folderDO = null;
            // Unlike isCampaignGroupExists, an empty folder string is still validated here rather
            // than treated as absent.
            if (folderName != null)
            {
                folderDO = validateFolderParameter(mauser, folderName, businessContextName);
            }
            CampaignGroupConciseInfoDO concise = getCampaignGroupConcise(mauser, groupName, folderDO);
            if (concise == null)
            {
                MarketingIntegrationHelper.throwCampaignGroupNotFoundException(groupName, folderDO);
            }
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            String id = concise.getId();
            // Replaced with the found group's own folder, so the load uses the stored folder even
            // when none was given.
            folderDO = concise.getFolder();
            SID sid = mauser.getSessionId();
            boolean updateMRU = true;
            boolean updateFromCampaign = true;
            try
            {
                group = cgs.loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU, updateFromCampaign);
                // The edit check runs only for writable loads, after the group has already been
                // loaded with MRU and campaign updates enabled.
                if (!readOnly)
                {
                    validateUserCanEdit(mauser, group);
                }
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
        return group;
    }

    protected void validateCampaignCanBeAddedToGroup(MAUser mauser, CampaignInterface ci, CampaignGroupDO groupDO, boolean copyCampaign) throws MarketingExceptionHolder
    {
        if (ci != null && groupDO != null)
        {
            CampaignDO campaignDO = getCampaignDO(ci);
            String campName = campaignDO.getName();
            String campFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(campaignDO.getFolder());
            String campaignType = campaignDO.getCampaignType();
            // Only campaigns whose type is exactly "selectionCampaign" can join a group.
            if (!"selectionCampaign".equals(campaignType))
            {
                String[] args = {campName, campFolderPath};
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("CampaignGroup.Campaign.NotSelection.fmt", args);
            }
            // When the campaign is copied, the source campaign's existing group membership is not
            // checked.
            if (!copyCampaign && MarketingIntegrationHelper.isCampaignInGroup(campaignDO))
            {
                CampaignGroupConciseInfoDO concise = getCampaignGroupConcise(mauser, campaignDO.getParentGroupId());
                // If the parent group id does not resolve to a known group, no error is raised.
                if (concise != null)
                {
                    String groupName = concise.getName();
                    String groupFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(concise.getFolder());                        
                    String[] args = {campName, campFolderPath, groupName , groupFolderPath};
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("CampaignGroup.CampaignAlreadyInGroup.fmt", args);
                }
            }
            // An optimization group accepts only campaigns whose definition is also for an
            // optimization group. Copies report this with their own message resource.
            if (groupDO.isOptimizationGroup() && !campaignDO.getDefinition().isOptimizationGroup())
            {
                String groupName = groupDO.getName();
                String groupFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(groupDO.getFolder());
                Object[] args = {campName, campFolderPath, groupName, groupFolderPath};
                String resource = "CampaignGroup.Campaign.NotOptimzation.fmt";
                if (copyCampaign)
                {
                resource = "CampaignGroup.CampaignCopy.NotOptimzation.fmt";
                }
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
        }
    }
    
    protected void validateUserCanEdit(MAUser mauser, CampaignGroupDO campaignGroupDO) throws MarketingExceptionHolder
    {
        if (mauser != null && campaignGroupDO != null)
        {
            SID sid = mauser.getSessionId();
            String name = campaignGroupDO.getName();
            FolderDO folderDO = campaignGroupDO.getFolder();
            String folderPath = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
            String id = campaignGroupDO.getId();
            // Name and folder path are the arguments for every message this method raises.
            Object[] args = {name, folderPath};

            // Existence is checked again against the current group list before the permission
            // check.
            if (!isCampaignGroupExists(mauser, name, folderDO))
            {
                MarketingIntegrationHelper.throwCampaignGroupNotFoundException(name, folderDO);
            }
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            try
            {
                cgs.assertEditPermissionToCampaignGroup(sid, id, name);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e)
            {
                // A null error code and any code without a mapped resource are rethrown through
                // the helper as they are.
                ErrorCode errorCode = e.getErrorCode();
                if (errorCode != null)
                {
                    String resource = null;
                    if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(errorCode))
                    {
                        resource = "CampaignGroup.NoView.fmt";
                    }
                    else if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(errorCode))
                    {
                        resource = "CampaignGroup.NoWrite.fmt";
                    }
                    if (resource != null)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
                    }
                    else
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
                else
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }
            }
            String resource = null;
            // Lock rules: an unlocked group fails only without write permission, a group locked by
            // another session always fails, and a group locked by this session passes.
            SID lockedBySID = campaignGroupDO.getLockedBySID();
            if (lockedBySID == null)
            {
                if (campaignGroupDO.isNoWritePermission())
                {
                    resource = "CampaignGroup.NotOpenForEdit.fmt";
                }
            }
            else if (!sid.equals(lockedBySID))
            {
                resource = "CampaignGroup.OpenOtherUser.fmt";
            }
            if (resource != null)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
        }
    }

}

package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstracts the process of building a flat (SAS data set) representation of a campaign
 * definition in order to publish it.
 */
public class Publisher extends PublisherBase
{	
	
	List _communicationOccurrenceExportData = null;
	
    /** Treatment SK universe or null if not known. */
    private List _treatmentUniverse = null;
		
    /** Entity map of the last publish that was not a test publish. */
    private static HashMap _lastEntityHashMap = null;
    
    /**
     * Builds the publish task sequence.
     * 
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence(SID sid,
                    CampaignInterface campaign, CampaignDO campaignDeletionData,
                    String publishMode, boolean cleanPublish) throws ApplicationException
    {
        // A null mode becomes the text "null" so the equals chain below can run without a
        // NullPointerException and the CodingException message can show it. That mode always ends
        // in the exception.
        if(publishMode==null)
        {
            publishMode="null";
        }
        
        String publishPurpose="CAMPAIGN";
        
        boolean publishCampaign=false;
        
        boolean publishCampaignDelete=false;
        
        boolean publishCommunicationExport=false;
        
        boolean campCodeChanged=false;
        
        boolean publishCampaignBasicOnly=false;

        // This stays null unless an outbound campaign publish finds an execute communication. It
        // is passed to the publish query either way.
        Long executeCommSK=null;
        
        // publishType is only set to PreExec, Full or Incremental in the full campaign branch.
        // Deletion and communication export publishes pass it on empty.
        String publishType = ""; 
        // Exactly one of the three mode flags ends up true. publishPurpose is then passed
        // unchanged to the publish query.
        if (publishMode.equals("PublishCampaign"))
        {
            publishCampaign=true;
            publishPurpose="CAMPAIGN";
        }
        else if(publishMode.equals("PublishCampaignDelete"))
        {
            publishCampaignDelete=true;
            publishPurpose="CAMPAIGN_DELETION";
        }
        else if(publishMode.equals("PublishCommunicationExport"))
        {
            publishCommunicationExport=true;
            publishPurpose="COMMUNICATION_EXPORT";
        }
        else
        {
            throw new CodingException("Unexpected publish mode "+publishMode);
        }

       
        //override basic flag
        if(isForceCommOrReplyDeletionPublish())
        {
            // A forced deletion publish only asks for a basic publish. It takes effect later only
            // if this campaign version is already published, and never on a clean publish.
            setPublishCampaignBasicOnlyIfPossible(true);
        }
        if(isForcePackageDeletionPublish())
        {
            setPublishCampaignBasicOnlyIfPossible(true);
        }
        
        TaskSequence taskSequence = new TaskSequence(sid,TaskType.TASK_TYPE_NOEVENT);
        
        MAUser user = MASessionHelper.getMAUser(sid);
        // This check runs before any campaign state is changed, so a missing user leaves the
        // reference data untouched.
        if (user == null)
        {
            String errMess = "Publish called with null user";
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }

        detectBusinessContextSwitch(user);

        boolean publishForExecChanged = false;
        PublisherBase.FlowMethods flow=null;
        CampaignDO campDO  = null;
        // A deletion publish works from the supplied deletion data alone. flow stays null, so
        // later steps must accept a null flow in this mode.
        if(publishCampaignDelete)
        {
            //flag deleted
            campDO=campaignDeletionData;
        }
        else
        {
	        try {
	            //Fetch the flow methods helper object for this campaign.
	            flow = new PublisherBase.FlowMethods(campaign);
	            
	        }
	        catch(Exception e)
	        {
	        	// Application exceptions pass through unchanged. Anything else is wrapped so
	        	// callers only ever see ApplicationException.
	        	if (e instanceof ApplicationException)
	        	{
	        		throw (ApplicationException) e;
	        	}
	        	else
	        	{
	        		throw new ApplicationException(e);
	        	}
	        }
	
	        //use the campaign reference data
	        try
	        {
	            campDO = campaign.getCampRefData();
	            // A clean publish forces a full publish and skips both the basic-only rule and the
	            // execution check, so publishCampaignBasicOnly stays false.
	            if(cleanPublish==true)
	            {
	                campDO.setPublishAll(true);
	                campDO.setForcePublishAll(true);
	            }
	            else
	            {
	                //normally check if the basic campaign overrule is prevailing
	                publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();
	                
	                // Test publishes never switch to a full publish for execution.
	                // publishForExecChanged records the override so publishAll can be reset before
	                // returning.
	                if (campDO.isPublishForExecution() && !isTestPublish())
	                {
	                    //publish all for execution
	                    campDO.setPublishAll(true);
	                    publishForExecChanged=true;
	                }
	            }
	        }
	        catch (RemoteException re) {
	            throw new ApplicationException(re);
	        }
        }
        
        //get business context
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
       
        // With no campaign object, such as on a deletion publish, the treatment universe keeps
        // whatever value it already had.
        if (campaign != null) {
            // Cache treatment universe for this campaign.
            _treatmentUniverse = this.getTreatmentUniverse(campDO, businessContext);
        }
        
        String flowType = campDO.getFlowType();
        // Only the flow type "maFlow" counts as outbound. Any other value, including null, takes
        // the inbound reply-node path.
        boolean outbound = "maFlow".equals(flowType);

        boolean markDeploy = campDO.isMarkDeployPublish();

        //get the published objects index
        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
        
        //get the export formats collection bean
        List exportDOList = ExportHelper.getExportDOsForPublish();
        
        //start a fresh publish values array
        List publishValues = new ArrayList();

        // For a new campaign the state is set to 2 before the initial status is read, so
        // forceUDFpublish is true.
        boolean forceNew=publishedObjectsIndex.isNewCampaign();
        if(forceNew)
        {
        	//if new lie about publish status force all UDFs to be written
        	campDO.setPublishState(2);
        }

        int initialCampaignPublishStatus=campDO.getPublishState();

        boolean forceUDFpublish=initialCampaignPublishStatus==2;

        boolean forceCampaignPublish=false;
        // A stored state of 0 is published as 1 so the campaign record is still written.
        // forceCampaignPublish then enables the test-publish skip check further down.
        if(initialCampaignPublishStatus==0)
        {
            //force published campaigns to be published
            initialCampaignPublishStatus=1;
            forceCampaignPublish=true;
        }
        // Deletion always writes the campaign at status 1, whatever the stored state. For example,
        // a stored 2 is also written as 1.
        if(publishCampaignDelete)
        {
            //force published campaigns to be published
            initialCampaignPublishStatus=1;
        }

        Long campaignSK=campDO.getSurrogateKeyNbr();
        // This opens the campaign object. Every value up to the markObjectEnd call below belongs
        // to it, including the cell objects nested inside.
        FlowExportUtilities.markObjectStart(campDO,publishValues,campaignSK,null,initialCampaignPublishStatus);
        //configure the flat data structure for CAMPAIGN with what we have
        buildPublishFlatObject(campDO,exportDOList,sid,publishValues,false,null,null,publishedObjectsIndex,initialCampaignPublishStatus);

        //write start and end dates
        writeStartAndEndDate(campDO,publishValues);

        //write the last modified and run dates without comparing them
        setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
        
        setFlowKeyValuePairNoCompare(publishValues, "RUN_DTTM");

        //get campaign status object
        List campaignStatusList = publishCampaignStatus(campDO,publishValues,initialCampaignPublishStatus);

        //set the deleted flag
        setDeletedFlag(publishValues,publishCampaignDelete);
            
        setVersionValues(flow,publishValues,campDO);
        
        //write business context
        String contextName = businessContext.getName();
        FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
        
        //write folder path
        String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
        FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
        
        //write campaign type code
        setCampaignTypeCode(campDO,publishValues);
        
        //write group SK
        Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
        String groupSK = FlowExportUtilities.getSKString(groupSKL);
        if ((groupSK == null) || groupSK.trim().length() == 0)
        {
            System.out.println("!");
        }
        FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);

        // This is the number of values written for the campaign record itself. It is compared with
        // the final size to detect a test publish that added only one more value.
        int campPublishSize=publishValues.size();
        
        // A basic-only publish skips the version log, custom pages and code-change check, so
        // campCodeChanged stays false.
        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        //add version change records
	        publishVersionChangeLog(sid,exportDOList,campDO,publishValues,publishedObjectsIndex,forceNew);
	        
	        //publish the custom pages contained in the campaign
	        publishContainedCustomPages(sid,campDO,publishedObjectsIndex,publishValues,false);
	
	        //check if we have code changes
	        campCodeChanged=publishCodeChanges(publishValues ,campDO);
        }

        List communicationStatusList = new ArrayList();
        List commList = null;
       
        List<CommunicationDO> forcedComms = new ArrayList<CommunicationDO>();
        PublisherBase.ForcedOccurrenceInfo forcedOccurrenceInfo = new PublisherBase.ForcedOccurrenceInfo(campDO);

        CampaignOptimizeSummaryDO campOptimizeSummary = null;
        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        try {
	            if (outbound)
	            {
	                    commList = campaign.getAllCommunications();
	
	                    if (commList != null)
	                    {
	                        // Keep only the communications matching the forced occurrence, if any match.
	                        for (int commIndex = 0; commIndex < commList.size(); commIndex++) {
	                            CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
	                            if (forcedOccurrenceInfo.isCommunicationMatch(commDO)) {
	                                forcedComms.add(commDO);
	                            }
	                        }
	                        // If no communication matches the forced occurrence, the full list is
	                        // kept.
	                        if (!forcedComms.isEmpty()) {
	                            commList = forcedComms;
	                        }
	                    }
	                    
	                    if (campDO.getOptimizable())
	                    {	                    	
	                        Long commSK = this.getExecuteCommSK(campDO, commList, forcedOccurrenceInfo);
	                        // The optimize summary is only fetched for optimizable campaigns that
	                        // are going to execution or have an execute communication SK above 0.
	                        // Otherwise it stays null.
	                        if (campDO.isPublishForExecution() || (commSK != null && commSK > 0))
	                        {
	                            //need the summary if we are going to be writing out any announcement runs
	                            campOptimizeSummary = campaign.getOptimizeSummary();
	                        }
	                    }
	                    
	            }
	            else
	            {
	                // Inbound flows don't use forced run dates.
	                List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
	                if (replyNodeList != null)
	                {
	                    commList  = new ArrayList();
	                    // Copy the replies so the list we build is side-effect free.
	                    for (Iterator<ReplyNodeDataDO> it = replyNodeList.iterator(); it.hasNext();)
	                    {
	                        commList.add(it.next());
	                    }
	                    //add a dummy reply node for a valid standard reply
	                    StandardReplyDO standardReply=flow.getStandardReply();

	                    // Null package codes are filled in before standardReplyOK judges the
	                    // standard reply.
	                    AudienceDoSkHelper.replaceNullPackageCodes(getSID(), standardReply);
	                    
	                    if(standardReplyOK(standardReply))
	                    {
	                        //we have a valid std reply
	                        ReplyNodeDataDO dummyReply = createStandardReplyNodeData(standardReply,sid);
	                        commList.add(dummyReply);
	                    }
	                    else if(null != standardReply && null == standardReply.getDefinition())
	                    { //standard reply node has been deselected, clear last publish for it.
	                        clearLastStandardReplyPublish(standardReply);
	                    }

	                }
	            }
	        }
	        catch (RemoteException re) {
	            // On a remote failure the publish flags are reset, so the next attempt is not
	            // treated as already done.
	            if(campDO!=null)
	            {
	                campDO.clearPublishFlags();
	                campDO.setExecutionPublishDone(false);
	                campDO.setForceIncrementalPublish(false);
	            }
	            throw new ApplicationException(re);
	        }
	
	        // Publish the responses prior to publishing the campaign cells.
	        publishResponses(commList, publishValues, publishedObjectsIndex, sid);
	
	        List campaignCellDataPairs = null;
	
	        // For outbound campaigns, publish the communications and get the cells back.  For inbound
	        // campaigns, publish the reply nodes and get the cells back.
	        if (outbound)
	        {	        	
	            campaignCellDataPairs = this.publishCommunications(commList, null, communicationStatusList,forceNew,campDO,publishValues,campaignSK,exportDOList,sid,flow,campOptimizeSummary,forcedOccurrenceInfo,initialCampaignPublishStatus);
	           
	            publishType="";
	            executeCommSK = this.getExecuteCommSK(campDO, commList, forcedOccurrenceInfo);
	            // A positive execute communication SK makes this a PreExec publish even when
	            // publish-for-execution is off.
	            if(executeCommSK!=null && executeCommSK>0)
	            {
	                publishType="PreExec";
	            }
	            else if(campDO.isPublishForExecution())
	            {
	                publishType = "PreExec";
	            }
	            else
	            {
	                if(campDO.isPublishAll())
	                {
	                    publishType = "Full";
	                }
	                else
	                {	
	                    publishType = "Incremental";
	                }
	            }
	        }
	        else
	        {
	        	 // The inbound publish type is decided before the reply nodes are published. The
	        	 // inbound path never sets executeCommSK.
	        	 if(campDO.isPublishForExecution())
	        	{
	        		publishType = "PreExec";
	        	}
	        	else
	        	{
	        		 if(campDO.isPublishAll())
	        	 		{
	        			 publishType = "Full";
	        	 		}
	        	 	else
		        	{	
	        			 publishType = "Incremental";
	        	 		}
	        	 	}
	        	
	            campaignCellDataPairs = this.publishReplyNodes(commList, forceNew,campDO,publishValues,campaignSK,exportDOList,sid,flow,campCodeChanged,initialCampaignPublishStatus);
	            // flow is never null here, because this branch excludes deletion publishes.
	            publishAddStagedTreatmentsNodes(flow.getAllAddStagedTreatmentsNodes(),campDO,publishValues,sid);

	        }
	
	        // SKs of the marketing cells already published, so each cell is published only once.
	        List publishedMarketingCellSKs = new ArrayList();
	        // campaignCellDataPairs must not be null. Entries that are not Lists are skipped;
	        // element 0 is the cell and element 1 is a Double response rate.
	        for (Iterator it = campaignCellDataPairs.iterator(); it.hasNext(); )
	        {
	            Object next = it.next();
	
	            // Each entry is a pair of the campaign cell and its expected response rate.
	            if (next != null && next instanceof List)
	            {
	                List pair = (List)next;
	                
	                MarketingCellNodeDataDO campaignCell = (MarketingCellNodeDataDO)pair.get(0);
	                NodeDataDO nodeDataDO=(NodeDataDO)campaignCell;
	                
	                // Dangling cells are skipped entirely, including their code-change check.
	                if (!isCellDangler(campaignCell, flow))
	                {
	                	publishCodeChanges(publishValues ,(BaseDO)campaignCell);
	                	Long cellSK = campaignCell.getSurrogateKeyNbr();
	                	// Code changes are published for every occurrence of a cell. The cell
	                	// record itself is written only for the first occurrence of its SK.
	                	if (!publishedMarketingCellSKs.contains(cellSK))
	                	{
	                	    if(forceNew){
	                	        nodeDataDO.setPublishState(2);
	                	    }
	                	    
	                	    // Cells are always written with state 2, whatever their stored state.
	                	    int initialCellPublishState = 2;
	                	    Double expectedResponseRate = (Double) pair.get(1);
	                	    FlowExportUtilities.markObjectStart(nodeDataDO,publishValues,cellSK,campaignSK,initialCellPublishState);
	                	    //any non change master fields
	                	    String marketingCellCode= campaignCell.getCode();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD","String",publishValues);
	
	                	    String marketingCellDesc= campaignCell.getNodeDescription();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC","String",publishValues);
	
	                	    String marketingCellName= campaignCell.getNodeName();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM","String",publishValues);
	
	                	    //control group type code
	                	    addControlGroupTypeCd(campaignCell,flow,publishValues);
	
	                	    FlowExportUtilities.markObjectEnd(campaignCell,publishValues,initialCellPublishState);
	
	                	    //clear if we wrote a record
	                	    if(initialCellPublishState!=0)
	                	    {
	                	        nodeDataDO.setPublished();
	                	        // Standard reply dummy cells and new-style control group cells are
	                	        // never passed to flow.updateNode.
	                	        if(isStandardReplyDummyInputCell(campaignCell) || isControlGroupNewStyle(campaignCell))
	                	        {
	                	            if(isStandardReplyDummyInputCell(campaignCell)&& (!isControlGroupNewStyle(campaignCell)))
	                	            {
	                	                nodeDataDO.setDeepPublished();
	                	                //always set last publish for std reply input cell
	                	                if(flow!=null &&flow.getStandardReply()!=null && flow.getStandardReply().getCellSK()!=null
	                	                        && _standardReplyInputCell!=null && flow.getStandardReply().getCellSK().equals(_standardReplyInputCell.getSurrogateKeyNbr()))
	                	                {
	                	                    flow.getStandardReply().getCellNodeData().setDeepPublished();
	                	                }
	                	            }
	                	        }
	                	        else
	                	        {
	                	            //real cells from main loop
	                	            nodeDataDO.setDeepPublished();
	                	            // For a read-only campaign the node is marked published but
	                	            // the flow is not updated.
	                	            if(!isReadOnlyCampaign(campDO))
	                	            	flow.updateNode(nodeDataDO);
	                	        }
	                	    }
	                	    publishedMarketingCellSKs.add(cellSK);
	                	}
	                }
	            }
	        }
        }
        else
        {
        	//Communication Export Option Selected
        	if(publishCommunicationExport)
        	{
        		//include only those selected communication occurrences
        		commList = new ArrayList();
        		// This list runs parallel to commList: one occurrence number is added for each
        		// communication added, in the same order.
        		List occurrenceNumbersExported = new ArrayList();
        		
        		try {
		        	if(outbound)
		        	{
		        		List allComms =campaign.getAllCommunications();
		        		
		                if (!forcedComms.isEmpty())
		                {
		                    commList = forcedComms;
		                }	        		
		        		
		        		 Iterator it = allComms.iterator();
		        		 
		        		 while(it.hasNext())
		             	{
		             		Object next = it.next();
		
		                     if (next == null || !(next instanceof CommunicationDO))
		                     {
		                         continue;
		                     }
		                     
		                     CommunicationDO thisComm = (CommunicationDO) next;
		                     
		                     // _communicationOccurrenceExportData must be set before an outbound
		                     // communication export, or this iteration fails.
		                     Iterator it2 = _communicationOccurrenceExportData.iterator();
		                     while(it2.hasNext())
		                     {
		                     	Object nextExp = it2.next();
		                     	if(nextExp==null || nextExp instanceof CommunicationExportPublishData==false)	                     		
		                     		{
		                     		continue;	                     		
		                     		}
		                     	
		                     	CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData)nextExp;
		                     	
		                     	// The break means each communication is added once, with the
		                     	// occurrence of the first matching export entry.
		                     	if(thisComm.getId().equals(commExpPubData.getCommunication().getId()))
		                     	{	                     	
		                     		//Communication Ids equal so add comm occurrence to comm list
		                     		commList.add(thisComm);
		                     		
		                     		//Collect the occurrence numbers of each occurrence being exported
		                     		 Integer sequence = new Integer(commExpPubData.getOccurrenceID().intValue());		                     		 
		                     		 occurrenceNumbersExported.add(sequence);	                     		 	                     		 
		                     		break;
		                     	}
		                     }                     
		             	}
		        	}
        		} catch (RemoteException re) {
		        		 if(campDO!=null)
			             {
			                 campDO.clearPublishFlags();
			                 campDO.setExecutionPublishDone(false);
			                 campDO.setForceIncrementalPublish(false);
			             }
		            	throw new ApplicationException(re);
	            }
        		
	        	if (outbound)
	           {
	        		// An export always publishes with forceNew false and no optimize summary.
	        		this.publishCommunications(commList, occurrenceNumbersExported, communicationStatusList,false,campDO,publishValues,campaignSK,exportDOList,sid,flow,campOptimizeSummary,forcedOccurrenceInfo,initialCampaignPublishStatus);
	           }
        	}
        }

        if(publishCampaign)
        {
            //clear down the last publish objects belonging to the campaign ready for new build
            publishTreatmentOldVersions(campDO,publishValues,initialCampaignPublishStatus!=0);
        }
        
        if(publishCampaign)
        {
        	boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
        	boolean publishAnyPackageDeletions = isForcePackageDeletionPublish();
        	// A full publish always writes deletions. A basic-only publish writes only the forced
        	// kinds, and a clean publish writes none.
        	publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
        	publishAnyPackageDeletions |= !publishCampaignBasicOnly;
        	if(publishAnyCommOrReplyDeletions && !isCleanPublish(this, campDO, getPreviousCampStatus()))
        	{
        		List<DeletedNodeDataDO> deletedCommOrReplyList = this.getDeletedCommOrReplyList();
        		publishDeletedCommOrReplyList(publishValues, deletedCommOrReplyList);
        	}
        	if(publishAnyPackageDeletions && !isCleanPublish(this, campDO, getPreviousCampStatus()))
        	{
        		List<DeletedPackageDO> deletedPackageDOList = this.getDeletedPackageDOList();
        		
        		this.publishDeletedCellPackages(publishValues, deletedPackageDOList);
        		
        		//remove the deleted packages from the communications
        		this.removePublishedPackageSKsFromMapOnComm(commList,deletedPackageDOList);
        	}
        }
       
        //mark the end of the campaign object
        FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);

        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        boolean publishCampStatusses = false;
	
	        boolean publishComStatusses = communicationStatusList != null && communicationStatusList.size()>0;
	
	        if(publishCampStatusses)
	        {
	            publishCampaignStatusObjects(businessContext, campaignStatusList, publishValues,publishedObjectsIndex,2);
	        }
	
	        if(publishComStatusses)
	        {
	            publishCommunicationStatusObjects(businessContext, communicationStatusList, publishValues,publishedObjectsIndex,2);
	        }
	
        }
        
        //get the library statement
        String lib = businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        // A missing library statement aborts after the values are built, but before the campaign
        // is marked published or any query is added.
        if(libStatement==null)
        {
            StringBuffer errBuff= new StringBuffer("For business context ");
            errBuff.append(contextName);
            errBuff.append(" with lib ref ");
            errBuff.append(lib);
            errBuff.append(" the lib ref statement could not be found.");
            
            throw new ApplicationException(errBuff.toString());
        }
        
        // This runs before the incremental check, so a publish that is skipped below still marks
        // the campaign published.
        campDO.setPublished();
        

        //build the map of the main entity info for last publish
        HashMap entityHashMap = buildPublishEntityHashMap(sid,publishValues);

        boolean doPublish = true;

        boolean incremental = !campDO.isPublishAll();
        if(incremental)
        {
            doPublish = newPublishDataFound(entityHashMap);
            
            //for a test publish with no code change, skip when only one value was added after the campaign values
            if(isTestPublish() && forceCampaignPublish && campCodeChanged==false && publishValues.size()==(campPublishSize+1))
            {
                doPublish = false;
            }
        }

        if (doPublish)
        {
	        List<String> precursorTasks = new ArrayList<String>(0);
	        
	        // delete history rows before the publish query
	        if ((cleanPublish && markDeploy && campDO.isFlowRDM() && !"decisionTreatmentCampaign".equals(campDO.getDecisionCampaignType())))
			{
	        	Map<String, String> historyTablesMap = this.getAllHistoryTablesMap(this.getSID());
	        	
	        	// Each delete query takes the name of the last query added as its precursor, so
	        	// the deletes run in a chain and the publish query waits for the last one. A null
	        	// query leaves the chain on the previous one.
	        	MAQueryInterface ptQuery = this.buildDeletePTQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (ptQuery != null){
	        		taskSequence.add(ptQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(ptQuery.getName());
	        	}
	        	
	        	MAQueryInterface rhQuery = this.buildDeleteRHQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (rhQuery != null){
	        		taskSequence.add(rhQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(rhQuery.getName());
	        	}
	        	
	        	MAQueryInterface chQuery = this.buildDeleteCHQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (chQuery != null){
	        		taskSequence.add(chQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(chQuery.getName());
	        	}
	        	
			}

			String objectID = campDO.getId();
			String objectName = campDO.getName();
			FolderDO objectFolder = campDO.getFolder();

			UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(this.getSID(),true);

			MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, executeCommSK, publishType,user, contextName, libStatement, uploadOptions, objectID, objectName, objectFolder,precursorTasks, entityHashMap);

			//add campaign level query to the task sequence
			taskSequence.add(maQuery);
			// Test publishes never replace the shared last-entity map.
			if (!isTestPublish()) {
				_lastEntityHashMap = entityHashMap;
			}
        }
        //restore previous values
        if(publishForExecChanged && campDO!=null)
        {
            campDO.setPublishAll(false);
        }
        // When doPublish is false, the returned sequence holds no tasks.
        return taskSequence;
    }
}

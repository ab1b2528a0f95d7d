package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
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
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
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

public class Publisher extends PublisherBase {

	List _communicationOccurrenceExportData =  null;
	private List _treatmentUniverse = null;
	/**
	 * Shared by every Publisher instance because it is static. It holds the entity map of the most
	 * recent campaign publish and is set only when a publish query is actually queued.
	 */
	private static HashMap _lastEntityHashMap = null;

	////////////////////////////////////////////////////////////////////////////////    
    /**
     * 
     * Builds the task sequence which exports and publishes the treatment campaign set definition.   
     *  
     * @param sid
     * @param treatmentCampaignSetDO
     * @param campaignSKs list of surrogate keys for all campaigns attached to this treatment campaign set 
     * @param publishMode the mode of publish
     * @return
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO,
    		List<Long> campaignSKs, String publishMode)
    		throws ApplicationException
    {
    	
    	TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);    	
    	
    	// Only these two modes are accepted. Any other value throws a CodingException, and a null
    	// value fails at the first equals call.
    	boolean deleteMode = false;
    	if (publishMode.equals("PublishTreatmentCampaignSet"))
    		;
    	else if (publishMode.equals("PublishTreatmentCampaignSetDelete"))
    		{
    		deleteMode = true;
    		}
    	else
    		throw new CodingException("Unexpected publish mode " + publishMode);
    	    	    	
    	boolean cleanPublish = isCleanPublish(this, treatmentCampaignSetDO, deleteMode);    		    	      	
    	
    	
    	
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null)
        	{
        	String errMess = "Publish called with null user";            	
        	getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        	}
            		                        
        List publishValues = new ArrayList();
        
        // initial publish state will always be "2" for the treatment campaign set
        int initialPublishState = 2;
        
        // The treatment campaign set always starts at publish state 2, so its values are always
        // written.
        buildPublishTreatmentCampaignSet(sid, publishValues, treatmentCampaignSetDO, 
        		deleteMode, initialPublishState);
        
        // A deletion record publishes no campaign join rows.
        if (!deleteMode)
        	buildTreatCampSetCampJoin(treatmentCampaignSetDO, campaignSKs, publishValues);
        
        // Built only after every value has been added, because the map is derived from the
        // complete publishValues list.
        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
        
        String objectID = treatmentCampaignSetDO.getId();
        String objectName = treatmentCampaignSetDO.getName();
        FolderDO objectFolder = treatmentCampaignSetDO.getFolder(); 
        
        
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        String contextName = businessContext.getName();
        String lib = businessContext.getReportingLibref();
        // A business context whose reporting libref has no lib statement cannot be published.
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null)
        	{
            StringBuffer errBuff = new StringBuffer("For business context ");
            errBuff.append(contextName).append(" with lib ref "); 
            errBuff.append(lib).append(" the lib ref statement could not be found.");
            throw new ApplicationException(errBuff.toString());
        	}
                    	    	    
        MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET", 
        		cleanPublish, user, contextName, libStatement, businessContext.getUploadOptions(), 
        		objectID, objectName, objectFolder, entityHashMap);            
        
        
        // Unlike a campaign publish, this query is always queued, with no incremental check.
        taskSequence.add(maQuery);
        
        return taskSequence;
    	}
        
            
    /********************************************************************************
     * 
     * The following method builds the list of tasks which export and publish the 
     * given communication, reply node, or campaign details, in preparation to 
     * publishing it to the reporting database.
     * 
     * 
     * @param sid
     * @param campaign
     * @param containingGroup
     * @param campaignDeletionData
     * @param publishMode   // values: PublishCampaign - normal publish as a result of a valid publish call
     * 		                // PublishCampaignDelete - publish of campaign deletion record
     * 		                // PublishCommunicationExport  - publish as a result of the communication exports task
	 * @param cleanPublish if true, force to do a clean publish, ie publish everything ignoring what was already published
     * @return
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence (SID sid,
                                                    CampaignInterface campaign,
                                                    CampaignGroupDO containingGroup,
                                                    CampaignDO campaignDeletionData, // only exists for campaign (campaign template) deletion
                                                    String publishMode, // values: PublishCampaign - normal publish as a result of a valid publish call
                                                      			 		// PublishCampaignDelete - publish of campaign deletion record
                                                       					// PublishCommunicationExport  - publish as a result of the communication exports task
                                                    boolean cleanPublish)    // if true, force to do a clean publish, ie publish everything ignoring what was already published                                           
        throws ApplicationException 
    {
    	// A null mode becomes the text "null" so that the checks below end in the CodingException
    	// with a readable message rather than a NullPointerException.
    	if (publishMode == null)
    		publishMode = "null";
    	    	
    	String publishPurpose = "CAMPAIGN";
    	
    	boolean publishCampaign = false;
    	boolean publishCampaignDelete = false;
    	boolean publishCommunicationExport = false;
    	boolean publishCampaignBasicOnly = false;
    	
    	if (publishMode.equals("PublishCampaign"))
    		{
    		publishCampaign = true;
    		publishPurpose = "CAMPAIGN";
    		}
    	else if (publishMode.equals("PublishCampaignDelete"))
    		{
    		publishCampaignDelete = true;
    		publishPurpose = "CAMPAIGN_DELETION";
    		}
    	else if (publishMode.equals("PublishCommunicationExport"))
    		{
    		publishCommunicationExport = true;
    		publishPurpose = "COMMUNICATION_EXPORT";
    		}
    	else
    		throw new CodingException("Unexpected publish mode " + publishMode);

    	// Forcing publication of comm or reply deletions requests basic-only publishing. It takes
    	// effect only when the publish is not clean and this version of the campaign is already
    	// published.
    	if (isForceCommOrReplyDeletionPublish())
    		setPublishCampaignBasicOnlyIfPossible(true);
    	    	
        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
                         
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null)
        	{
        	String errMess = "Publish called with null user";            	
        	getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        	}
                
    	detectBusinessContextSwitch(user);
        
    	
    	FlowMethods flow = null;
    	CampaignDO campDO = null;
    	
    	// In delete mode the caller's deletion data is used and flow stays null. The branches that
    	// use flow run only in the other two modes.
    	if (publishCampaignDelete)
    		{
    		campDO = campaignDeletionData;
    		}
    	else
    		{
    		// get campaign details
    		try 
    	    	{
    			flow = new FlowMethods(campaign);
    	    	} 
    		catch (Exception e) 
    	    	{
    			// An ApplicationException is rethrown unchanged. Any other exception is wrapped,
    			// so callers only ever see ApplicationException.
    			if (e instanceof ApplicationException)  // anything else is wrapped in an ApplicationException
    				throw (ApplicationException) e; 
    			else
    				throw new ApplicationException(e);
    	    	}
            try 
                {
                campDO = campaign.getCampRefData();
                // A clean publish sets publishAll, which makes the publish non-incremental below.
                // The query is then always queued.
                if(cleanPublish)
                	{
	                campDO.setPublishAll(true);
	                campDO.setForcePublishAll(true);
                	}
                else
                	publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();
                }
            catch (RemoteException re) 
                {
                throw new ApplicationException(re);
                }
    		}
    	
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
    	_treatmentUniverse = getTreatmentUniverse(campaign, campDO, businessContext);
        
        String flowType = campDO.getFlowType();
        // Any flow type other than "maFlow", including null, is handled as an inbound flow built
        // from reply nodes.
        boolean outbound = "maFlow".equals(flowType);

        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        // get the exports used for publishing
        List exportDOList = ExportHelper.getExportDOsForPublish();
        
        List publishValues = new ArrayList();
                
        // a new campaign forces a fresh publish of the campaign and its nodes
        boolean forceNew = publishedObjectsIndex.isNewCampaign();

        
        // This must happen before the state is read at 256. Otherwise a new campaign would not get
        // forceUDFpublish.
        if (forceNew)
    		campDO.setPublishState(2);  // flag the campaign as needing publishing 
        
        
        int initialCampaignPublishStatus = campDO.getPublishState();
        // This is read before the 0-to-1 adjustment, so UDFs are forced only when the stored state
        // is exactly 2.
        boolean forceUDFpublish = initialCampaignPublishStatus == 2;
        
        // a zero publish state is treated as publish state 1
        if (initialCampaignPublishStatus == 0)
        	initialCampaignPublishStatus = 1;
        
        if (publishCampaignDelete)  // a campaign delete always starts with publish state 1
        	initialCampaignPublishStatus = 1;
        	
        
        Long campaignSK = campDO.getSurrogateKeyNbr();
      
        // Everything added to publishValues from here to the markObjectEnd call at 470 belongs to
        // the campaign object. Cell objects are nested inside it with campaignSK as their parent.
        // Status objects are added after the end marker.
        FlowExportUtilities.markObjectStart(campDO, publishValues, campaignSK, null, initialCampaignPublishStatus);
        
        buildPublishFlatObject (campDO, exportDOList, sid, publishValues, 
        		false, null, null, publishedObjectsIndex, initialCampaignPublishStatus);
        
        writeStartAndEndDate(campDO, publishValues);
        
        setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
        
        List campaignStatusList = publishCampaignStatus(campDO, publishValues, initialCampaignPublishStatus);
        
        setDeletedFlag(publishValues, publishCampaignDelete);
        
        setVersionValues(publishValues, campDO);
        
        String contextName = businessContext.getName();
        FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
        
        String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
        FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
        
        setCampaignTypeCode(campDO, publishValues);         
                
        Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
        String groupSK = FlowExportUtilities.getSKString(groupSKL);
        FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);
        
        if (publishCampaign && !publishCampaignBasicOnly)
        	{
	        publishVersionChangeLog(sid, exportDOList, campDO, publishValues, publishedObjectsIndex, forceNew);
	
	        publishBriefUdfs(sid, campDO, publishedObjectsIndex, forceUDFpublish, publishValues);
	        
	        publishContainedCheckListItems(sid, campDO, publishedObjectsIndex, publishValues, false);
	        
	        publishCodeChanges(publishValues, campDO);
        	}
          
        List communicationStatusList = new ArrayList();
        
        
        // publish communication / reply nodes
        if (publishCampaign && !publishCampaignBasicOnly)
        	{
	        List commList = null;    
	        try 
		    	{
		        if (outbound)
		            commList = campaign.getAllCommunications();
		        else
		            {
		            // When getAllReplyNodes returns null, commList stays null and is passed on as
		            // null.
		            List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
		            if (replyNodeList != null)
		            	{
	            		commList = new ArrayList();
	            		Iterator<ReplyNodeDataDO> it = replyNodeList.iterator();
	            		while (it.hasNext())
	            			commList.add(it.next());
	            		
	            		// add in the standard reply after fixing any null package codes in the standard reply
	            		StandardReplyDO standardReply = flow.getStandardReply();
	            		// Null package codes become "" before the standardReplyOK check. The
	            		// standard reply is then appended as a dummy reply node only if that check
	            		// passes.
	            		AudienceDoSkHelper.replaceNullPackageCodes(standardReply, "");
	            		if (standardReplyOK(standardReply))
			            	{
			            	ReplyNodeDataDO dummyReply = createStandardReplyNodeData (standardReply, sid);
			            	commList.add(dummyReply);
		            		}
		            	}
		            }
		    	}
		    catch (RemoteException re) 
		    	{
		        throw new ApplicationException(re);
		        }
	        
	        publishResponses(commList, publishValues, publishedObjectsIndex, sid);
	        
	        List campaignCellDataPairs =  null;
	        
	        if (outbound)
	        	campaignCellDataPairs = publishCommunications(commList, null, communicationStatusList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
	        else
	        	campaignCellDataPairs = publishReplyNodes(commList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
	        
	        
			// publish marketing cell exports 
	        
	        List publishedMarketingCellSKs = new ArrayList();   // keep track of published cell skeys so that we don't publish any cell more than once
	        // Each List entry is a pair: index 0 is the MarketingCellNodeDataDO and index 1 is its
	        // expected response rate as a Double. Entries that are not Lists are skipped.
	        Iterator cellIt = campaignCellDataPairs.iterator();
	        while (cellIt.hasNext())
	        	{
				Object next = cellIt.next();
				if (next != null && next instanceof List)
					{
					List pair = (List) next;                           				
					MarketingCellNodeDataDO campaignCell  =			(MarketingCellNodeDataDO)	pair.get(0);
				       
					// Code changes are published for every pair, including pairs whose cell was
					// already handled.
					publishCodeChanges(publishValues, (BaseDO) campaignCell);
					  
					Long cellSK = campaignCell.getSurrogateKeyNbr();
					// The same cell can appear in several pairs. Only the first pair is published,
					// so its response rate is the one written.
					if (!publishedMarketingCellSKs.contains(cellSK))
						{
						if (forceNew)
							((NodeDataDO) campaignCell).setPublishState(2);
					               			
						// build content for this cell
						int initialCellPublishState = 2;
							
						Double expectedResponseRate = (Double)	pair.get(1);
						FlowExportUtilities.markObjectStart((NodeDataDO) campaignCell, publishValues, cellSK, campaignSK,initialCellPublishState);
						buildPublishFlatObject(campaignCell, exportDOList, sid, publishValues, false, null,null, publishedObjectsIndex, initialCellPublishState);
						FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "ESTIMATED_RESPONSE_RT", "Double", publishValues);
					                
						addControlGroupTypeCd(campaignCell, publishValues);
						
						FlowExportUtilities.markObjectEnd(campaignCell, publishValues, initialCellPublishState);
					            	              	
		            	
						// initialCellPublishState is always 2 here, so this branch always runs.
						if(initialCellPublishState != 0)
							{ 
			                ((NodeDataDO) campaignCell).setPublished();  //last, mark object published
			                // don't record publishing of the dummy reply nodes
							if (!isStandardReplyDummy(campaignCell))
								{
								((NodeDataDO) campaignCell).setDeepPublished();
		                	
								// The dummy standard reply node is marked published but is neither
								// deep-published nor written back through updateNode.
								flow.updateNode((NodeDataDO) campaignCell); 
								}
							}		            	

		            
						publishedMarketingCellSKs.add(cellSK);  // note, this is the cell SK, NOT the reply node SK
						}
					}
	          	}
	        
        	}
        else if (publishCommunicationExport)
        	{
	        List commList = new ArrayList();
	        List occurrenceNumbersExported = new ArrayList();
	        try 
		    	{
		        // In export mode only outbound campaigns publish communications. For inbound flows
		        // commList stays empty and nothing is published here.
		        if (outbound)
		        	{
		        	List allComms = campaign.getAllCommunications();
		        	Iterator it = allComms.iterator();
		        	while (it.hasNext())
		        		{
		        		Object next = it.next();
		        		if (next != null && next instanceof CommunicationDO)
		        			{
		        			CommunicationDO thisComm = (CommunicationDO)next;
		        			// _communicationOccurrenceExportData must be set before an outbound
		        			// export publish, because it is iterated for every communication.
		        			Iterator expIt = _communicationOccurrenceExportData.iterator();
		        		    while (expIt.hasNext())
		        				{
		        				Object nextExp = expIt.next();
		        				if (nextExp != null && nextExp instanceof CommunicationExportPublishData)
		        					{
		        					CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData) nextExp;            		
		        					if (thisComm.getId().equals(commExpPubData.getCommunication().getId()))
		        						{
		        						commList.add(thisComm);
		        						Integer sequence = new Integer(commExpPubData.getOccurrence().getSequenceNumber());
		        						occurrenceNumbersExported.add(sequence);
		        						// Only the first matching export entry is taken for each
		        						// communication. commList and occurrenceNumbersExported
		        						// stay index-aligned, one occurrence number per
		        						// communication.
		        						break;
		        						}
		        					}
		        				}
		        			}
		        		}
		        	}
		    	}
		    catch (RemoteException re) 
		    	{
		        throw new ApplicationException(re);
		        }
	        
	        if (outbound)
	        	{
	        	// forceNew is passed as false, so an export publish never forces a fresh publish
	        	// of the communications.
	        	publishCommunications(commList, occurrenceNumbersExported, communicationStatusList, false, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
		        
	        	}
        	}
        
    	if (publishCampaign)
    		{
	    	//	test to see if ok to force a deletion of deleted communication or reply nodes
	    	boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
	    	// Deletions are published when they are forced or when this is not a basic-only
	    	// publish. They are skipped on a clean publish.
	    	publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
	    	
	    	// check to see if a deletion requested of comms or reply nodes
	    	if (publishAnyCommOrReplyDeletions &&
	    		!isCleanPublish(this, campDO))
	    		{    		
		    	List<DeletedNodeDataDO> deletedCommOrReplyList = getDeletedCommOrReplyList();
		    	publishDeletedCommOrReplyList(publishValues, campaignSK, deletedCommOrReplyList);
	    		}
    		}
    	
            
        FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);
        
        if (publishCampaign && !publishCampaignBasicOnly)
        	{	 
	        // Status objects are always written with publish state 2, and only on a full (not
	        // basic-only) campaign publish.
	        boolean publishCampStatusses = (campaignStatusList != null && campaignStatusList.size() > 0);
	        boolean publishComStatusses = (communicationStatusList != null && communicationStatusList.size() > 0);
	        
	        if (publishCampStatusses)
	            publishCampaignStatusObjects(campaignStatusList, publishValues, publishedObjectsIndex, 2);
	        
	        if (publishComStatusses)
	            publishCommunicationStatusObjects(communicationStatusList, publishValues, publishedObjectsIndex, 2);
        	}

        
                           
        // The libref check comes after the values are built but before the campaign is marked
        // published. A missing statement therefore leaves the campaign's published flag unchanged.
        String lib = businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null)
        	{
            StringBuffer errBuff = new StringBuffer("For business context ");
            errBuff.append(contextName).append(" with lib ref ");
            errBuff.append(lib).append(" the lib ref statement could not be found.");
            throw new ApplicationException(errBuff.toString());
        	}
                
        // The campaign is marked published even when the incremental check below finds nothing new
        // and no query is queued.
        campDO.setPublished();   // mark the campaign as published
              
        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
        
        boolean doPublish = true;
        // An incremental publish queues a query only if newPublishDataFound reports new data.
        // Otherwise an empty task sequence is returned.
        boolean incremental = !campDO.isPublishAll();
        if (incremental)
        	doPublish = newPublishDataFound(entityHashMap); 
        
        if (doPublish)
        	{
        	
            String objectID = campDO.getId();
            String objectName = campDO.getName();
            FolderDO objectFolder = campDO.getFolder(); 
            
            
	        MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, 
	            		user, contextName, libStatement, businessContext.getUploadOptions(), 
	            	        objectID, objectName, objectFolder, entityHashMap);            
	        
	        taskSequence.add(maQuery);
	        
	        // Updated only when a query is queued, so it always reflects the last campaign publish
	        // actually sent.
	        _lastEntityHashMap = entityHashMap;
        	}
        
        return taskSequence;            	    	
    }
     
    ////////////////////////////////////////////////////////////////////////
    /**
     * 
     * Publishes the given list of campaign status objects.
     */
    private void xxxpublishCampaignStatusObjects(List statusList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, 
    		int publishStatus)
        throws ApplicationException 
    {
    	publishStatusList(statusList ,CampaignDO.class, publishValues, publishedObjectsIndex);
    }
    
    private void xxxpublishCommunicationStatusObjects(List statusList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, 
    		int publishValue)
        throws ApplicationException 
    {
    	
    	publishStatusList(statusList ,CommunicationDO.class, publishValues, publishedObjectsIndex);
		}
    
    private void xxxpublishStatusList(List statusList, Class referenceClass, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex)
            throws ApplicationException
    	{
    	String entityName = ExportHelper.getStatusTableNameFor(referenceClass);
		
		if (statusList != null)
			{
			// Every status entry is rewritten with state 2. Entries that are not StatusDO are
			// skipped, and a null list writes nothing.
			int publishState = 2;	// we (re)write all the status entries
			
			String keyBase = entityName;
			// The "CI_" prefix is dropped when naming the columns. For example, entity "CI_ABC"
			// gives key columns "ABC_CD" and "ABC_DESC".
			if (keyBase.startsWith("CI_"))
				keyBase = keyBase.substring(3);
			String cdKeyName = keyBase + "_CD";
			String descKeyName = keyBase + "_DESC";
			Iterator it = statusList.iterator();
			while (it.hasNext())
				{
				Object  object = it.next();
				if (object instanceof StatusDO)
					{
					StatusDO status = (StatusDO) object;
					String code = status.getId();
					String description = status.getName();
		        	// The status id is the code key and the status name is the description. Each
		        	// status becomes its own top-level object with no parent key.
		        	FlowExportUtilities.markObjectStart(entityName, code, cdKeyName, publishValues, null, null, publishState);
                    FlowExportUtilities.addValueToPublishValues(description, descKeyName, "String", publishValues);
                    FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}
    	}
    }

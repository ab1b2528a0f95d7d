package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.HashValueGenerator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase
{

	private CampaignInterface _campaign=null;
	
	private CampaignDO _campaignDeletionData=null;
	
	private CampaignGroupDO _campaignGroup=null;
	
	private List<?> _groupCampaigns = null;

	private List<?> _communicationOccurrenceExportData=null;
	
	private TreatmentConciseInfoDO _deletedTreatmentConcise = null;

	
	/**
	 * Holds the name, folder and id of a campaign so it can be republished after its group is
	 * deleted.
	 */
	private class CampaignInfo
	{
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		private CampaignInfo(){
			
		}
		public CampaignInfo(String name, FolderDO folder, String id) {
			_name = name;
			_folder = folder;
			_id = id;
		}
		public String getName(){
			return _name;
		}
		public FolderDO getFolder(){
			return _folder;
		}
		public String getId(){
			return _id;
		}
	}

	/**
	 * Publishes the treatments, cell packages, response joins and packages of the
	 * audiences of a communication or reply node.
	 * @return true if anything was published
	 * @throws ApplicationException
	 */
	@Override
	protected boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO, 
			List<?> cellsThisComm,
			List<Integer> occurrenceNumbers, int initialCampaignPublishState, SID sid, FlowMethods flow, CommOptimizeSummaryDO commOptimizeSummary,
			List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String, List<String>> publishedPkgs) 
	throws ApplicationException
	{
		boolean updated = false;
		String channelCode = null;
		List<AudienceDO> audienceList = null;
		List<ResponseListItemDO> responses = null;
		
		if (nodeDataDO instanceof CommunicationDO){
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			channelCode = commDO.getChannelCd();
			audienceList = commDO.getAudienceList();
			responses = commDO.getResponseList();			
		}
		else if (nodeDataDO instanceof  ReplyNodeDataDO) {
			ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
			channelCode = replyDO.getChannelCd();
			audienceList = replyDO.getAudienceList();
			responses = replyDO.getResponseList();
			// Reply nodes have exactly one occurrence, so the caller's list is replaced by [1].
			// The reply UDFs use the same number.
			occurrenceNumbers = new ArrayList<Integer>();
			occurrenceNumbers.add(new Integer(1));
		}
		else{
			StringBuffer errMess = new StringBuffer();
			errMess.append("NodeDataDO object is unexpected class ");
			errMess.append(nodeDataDO.getClass().getName());
			getLog().error(errMess);				
			throw new ApplicationException(errMess.toString());								
		}
				
		// With no occurrence numbers, a communication node publishes nothing and the method
		// returns false.
		if (occurrenceNumbers != null){
			for(Integer occurrenceNumber : occurrenceNumbers) {
				//--------------------------------------------
				//  Adjust package occurrence sequence numbers
				//to ensure sequential and equivalent numbers
				//---------------------------------------------
				if ((nodeDataDO instanceof  CommunicationDO)){
					checkAddDummyOccurence((CommunicationDO)nodeDataDO, sid, occurrenceNumber);
				}  else if (nodeDataDO instanceof ReplyNodeDataDO) {
					_audienceDOSKHelper.updatePackageOccurrenceSKs(sid , occurrenceNumber.intValue(), audienceList);
				}
			}		
			if (audienceList != null)
			{
				Iterator<AudienceDO> audienceIt = audienceList.iterator();
				while (audienceIt.hasNext())
				{
					AudienceDO audienceDO = audienceIt.next();
					if (audienceDO != null)
					{
						audienceDO.synchronizeSequenceNumbers();
						int initialPackagePublishState = 0;
						boolean forcePackagePublish = false;
						PackageDO packageDO = audienceDO.getPackageDO();
						
						if (packageDO != null)
						  {
							initialPackagePublishState = audienceDO.getDeepPublishState();
							
							// if the campaign is being published, force publishing even if the package is unchanged
							if (initialCampaignPublishState== 2)
							{
							   initialPackagePublishState = 2;
							   forcePackagePublish = true;
							}
						   }
						
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();

						treatmentList= defaultTreatmentIfNoneSet( treatmentList, sid);
						setPublishVersionInfoFromUniverse(treatmentList);

						List<String> treatmentHashVals = new ArrayList<String>();
						
						HashMap<Integer, Integer> occurencesStatus = new  HashMap<Integer, Integer>();
						
						Iterator<TreatmentDO> treatmentIt = treatmentList.iterator();
						while (treatmentIt.hasNext())
						{
							TreatmentDO objTreatmentDO = treatmentIt.next();
							if (objTreatmentDO != null)
							{								
								int treatmentSeqNumber = objTreatmentDO.getSequenceNo();
								boolean isNullTreatment = false;
								// set default treatementSeqNumber to 0 to signify default treatment.
								if (TreatmentDO.isNotTreatment(objTreatmentDO)){
									treatmentSeqNumber =  0;
									isNullTreatment  =true;
								}
								//the treatment object within package is only one that can have altered type (originally written to UDA as dynamic from outbound and within pkg occurrence interactive from inbound)
								//use its master version as parameter to the package to ensure correct export.
								TreatmentDO treatmentDO =  getTreatmentFromUniverse(objTreatmentDO);
								// honour treatment's publish deep flag as set in the universe's version
								if (treatmentDO != null &&  (treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())){
									objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
								}								
								// An execution publish is needed only once per treatment. Test
								// publishes never count as execution.
								boolean execPublish = (!isTestPublish() && campDO != null && campDO.isPublishForExecution() && 
										!objTreatmentDO.isExecPublished());								
								int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
								if ( initialTreatmentPublishState != 0 ||
										execPublish)
								{	
									TreatmentDO trDO = objTreatmentDO;									
									// when publishing all, publish the universe's version of the treatment
									if (campDO.isPublishAll() &&  campDO.isPublishOnly())
									{
										trDO =	treatmentDO;									
									} 
									publishTreatment(trDO, campDO, channelCode, publishValues, publishedObjectsIndex, sid);
									if (treatmentDO != null)
										treatmentDO.setDeepPublished();
									updated = true;
								}
								
								for(Integer occurrenceNumber : occurrenceNumbers) {
									int cellPackagePublishState = audienceDO.getDeepPublishState(occurrenceNumber.intValue());
									int packagePublishState = audienceDO.getPublishState();		
									cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);							
									// make sure we publish a package event if content unchanged to make sure that the treatment is published.
									
									if (cellPackagePublishState == 0 && isNullTreatment )
									{
										cellPackagePublishState =    initialPackagePublishState;
										occurencesStatus.put (occurrenceNumber,  new Integer(cellPackagePublishState));
									}

								if (cellPackagePublishState != 0)
								{									
									forcePackagePublish = true;
									boolean duppedTreatment = false;
									if (objTreatmentDO.isDynamic())
									{
									//	check for dynamic treatments for duplication
									//	only one dynamic treatment with same supplemental treatment parameter values can be published for each package
									
										String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(objTreatmentDO);
										// A blank or null hash never counts as a duplicate. The
										// hash list is rebuilt for each audience, so duplicates
										// are only detected within one package.
										if (treatmentHashVal != null  && !treatmentHashVal.trim().equals(""))
										{
											//check for duplicates (hash codes collision) only on same treatment publish in same interaction
											if (!treatmentHashVals.contains(treatmentHashVal)){											
												treatmentHashVals.add(treatmentHashVal);
											}
											else duppedTreatment = true;
										}
									}
									if (!duppedTreatment)
									{								
										Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
										int cpSeq = treatmentSeqNumber;							 
										
										String campaignType = CampaignDOHelper.getCampaignType(campDO);
										// Decision campaigns publish no package treatments, but
										// the occurrence still counts as updated.
										if( !campaignType.equals("decisionTreatmentCampaign") && 
											      !campaignType.equals("decisionCampaign") )
										{
													publishPackageTreatment(packageDO, cellPackageSK, treatmentDO, cpSeq,
												publishValues, publishedObjectsIndex, 
												2, publishedPkgs);
										}
									} // publish package treatment
									// Set even when the treatment was a duplicate or the campaign
									// type skipped the package treatment.
									updated = true;
								} // has publish state
								} 
							}
						} // published treatments
						
						Iterator<Integer> occurrenceIt = occurrenceNumbers.iterator();
						// -1 marks the response state as unresolved. It is resolved from the
						// responses at the first occurrence and reused for the rest.
						int responsesPublishState = -1;
						while (occurrenceIt.hasNext()) {								
							Integer next = occurrenceIt.next();
							if (next != null) {
								int occurrenceNumber = next.intValue();
								
								if (!BaseDO.isValidPublishState(responsesPublishState)) {									
									responsesPublishState = FlowExportUtilities.resolvePublishState(responses);  
								}
								
								int cellPackagePublishState = audienceDO.getPublishState(occurrenceNumber);
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, responsesPublishState);
								int packagePublishState = audienceDO.getPublishState();
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
								// Re-applies the state saved for null treatments above, so those
								// occurrences are not skipped when their own state is 0.
								Integer savedStatus =  occurencesStatus.get(new Integer(occurrenceNumber));
								if (savedStatus != null){
									cellPackagePublishState= FlowExportUtilities.resolvePublishState(cellPackagePublishState, savedStatus.intValue());
								}
								if (cellPackagePublishState != 0){	
									if (cellsThisComm != null){
										Iterator<?> cellIt = cellsThisComm.iterator();
										while (cellIt.hasNext()){
											Object nextCell = cellIt.next();
											if (nextCell != null && nextCell instanceof MarketingCellNodeDataDO) {
												MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) nextCell;
												// Only the cell that owns this audience gets its
												// cell package and response join published.
												if (cell.getNodeId().equals(audienceDO.getNodeID())) {
													
													//	force publish of the package if the cell package publish state is not none.
													if (cellPackagePublishState != 0)
														{
														forcePackagePublish = true;
														}
												
														
													CellOptimizeSummaryDO cellOptimizeSummary = null;
													if (commOptimizeSummary != null) {
														cellOptimizeSummary = commOptimizeSummary.getCellOptimizeSummaryDO(audienceDO.getNodeID());
													}
													publishCellPackageAndResponseJoin(sid, flow, audienceDO, cellOptimizeSummary, campDO, nodeDataDO, cell,
														packageDO, occurrenceNumber, responses, publishValues,
														publishedObjectsIndex, cellPackagePublishState, publishedPkgs);												
												}
											}
										}
									}
									// The occurrence is marked published even when no matching
									// cell was found.
									audienceDO.setPublished(occurrenceNumber);
									updated = true;								
								} 
							}
						}						
						
						// The package is published when any cell package had a nonzero state, when
						// the campaign is being published, or when the package itself had changed.
						if (packageDO != null
									&& (forcePackagePublish ||
									   (initialPackagePublishState != 0)))
						{						
							// The package is marked as publishing only around the publish call and
							// reset to 0 afterwards. A later pass then treats it as unchanged
							// unless something forces it again.
							packageDO.setPublishState(2);
							publishPackage(campDO, packageDO, channelCode, publishValues, publishedObjectsIndex, publishedPkgs);
							packageDO.setPublishState(0);
							updated = true;													
						}
					}
				}			
			}
		}
		return updated;
	}


	/**
	 * Iterate through all the UDFs and publish those with a SAS Tag.
	 * @param treatment
	 * @param sid
	 * @param publishValues
	 * @throws ApplicationException
	 */
	private boolean buildPublishTreatmentUDFs(TreatmentDO treatment, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		if (treatment != null)
		{
			List<FieldInfoDO> udfs = treatment.getPublishUserDefinedFields();
			// A null or empty UDF list publishes nothing and returns false.
			if (udfs != null && udfs.size() > 0)
			{
				int treatmentDeepPublishState  = treatment.getDeepPublishState();
				for (FieldInfoDO udf : udfs)
				{
					String sasTag = udf.getTag();
					// Only tagged UDFs get a tag publish, but all of them are passed to
					// publishUDFs.
					if (sasTag != null)
					{
						publishTreatmentUDFTag(udf, sid, publishValues, publishedObjectsIndex, treatment.getSurrogateKeyNbr(), treatmentDeepPublishState);
					}
				}
				List<AdditionalUDFData> additionalValuesDontTakeTypePrefix = null;
				List<AdditionalUDFData> additionalValuesTakeTypePrefix = null;
				updated = publishUDFs(sid, treatment, treatment.getSurrogateKeyNbr(), udfs, additionalValuesTakeTypePrefix, additionalValuesDontTakeTypePrefix, publishValues, publishedObjectsIndex, forceUDFpublish);
			}
		}
		return updated;
	}


	/**
	 * Publishes the Communication Definition's UDFs for the given occurrence.
	 * @param commDO
	 * @param occurrenceNumber
	 * @param exportDOList
	 * @return true if anything was published
	 * @throws ApplicationException
	 */
	private boolean buildPublishCommunicationUDFs(CommunicationDO commDO, int occurrenceNumber, List<ExportDO> exportDOList, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		
		CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
		if (commDefDO != null)
		{
			List<FieldInfoDO> udfs = commDefDO.getPublishUserDefinedFields();
			if (udfs != null && udfs.size() > 0)
			{
				// we need to find the primary key value for the sequence number of the Interactive Occurrence
				List<AdditionalUDFData> additionalItems = new ArrayList<AdditionalUDFData>();
				AdditionalUDFData audfData = new AdditionalUDFData("COMMUNICATION_OCCURRENCE_NO", new Integer(occurrenceNumber));
				additionalItems.add( audfData );
				Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
				updated = publishUDFs(sid, commDO, commOccurrSK, udfs, null, additionalItems, publishValues, publishedObjectsIndex, forceUDFpublish);
				
			}
		}
		return updated;
	}
	
	private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply, List<ExportDO> exportDOList, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		ReplyDefinitionDO definition = reply.getDefinition();
		if (definition != null)
		{
			List<FieldInfoDO> udfs = definition.getPublishUserDefinedFields();
			if (udfs != null && udfs.size() > 0)
			{
				List<AdditionalUDFData> additionalItems = new ArrayList<AdditionalUDFData>();
				// Always occurrence 1, matching the single occurrence used for reply nodes.
				AdditionalUDFData audfData = new AdditionalUDFData("COMMUNICATION_OCCURRENCE_NO", new Integer(1));
				additionalItems.add( audfData );
				Long sk = reply.getSurrogateKeyNbr();
				updated = publishUDFs(sid, reply, sk, udfs, null, additionalItems, publishValues, publishedObjectsIndex, forceUDFpublish);				
			}
		}
		return updated;
	}

	/**
	 * Publishes the deletion of a campaign.
	 * @throws ApplicationException
	 */
	public void publishCampaignDeletion()
	throws ApplicationException
	{
		// The deletion data must be set before this call; otherwise the call fails without
		// publishing.
		if (_campaignDeletionData == null)
		{
			String errMess = "Campaign deletion data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = buildPublishTaskSequence(getSID(), null,  _campaignDeletionData, "PublishCampaignDelete", false);

		// Stored-process errors are handled even when execution throws. Post-publish actions run
		// only on success.
		try{
			executeTaskSequence(ts);
		}finally {
			handleStpException(ts);
		}		
		doPostPublishActivties();
	}

	
	/**
	 * Publishes the deletion of a campaign group and then publishes each of its published campaigns.
	 * @throws ApplicationException
	 */
	public void publishCampaignGroupDeletion()
	throws ApplicationException
	{
		if (_campaignGroup == null)
		{
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		if (_groupCampaigns == null){
			// Campaigns of the group are loaded here only if none were supplied.
			_groupCampaigns = getCampaignConcises(_campaignGroup);
		}
		TaskSequence ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);

		try{
		executeTaskSequence(ts);
		}finally{
		handleStpException(ts);
		}
		// After the group deletion, each published campaign of the group is republished on its
		// own.
		List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
		Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
		while (campIt.hasNext())
		{	CampaignInfo campaignInfo = campIt.next();
			// pass an empty group so that no group details are applied to the campaign
			CampaignGroupDO dummyGroup = new CampaignGroupDO();
			dummyGroup.setName(null);
			dummyGroup.setFolder(null);
			dummyGroup.setSurrogateKeyNbr(null);
			publishCampaign(getSID(), campaignInfo, dummyGroup, true, false);
			
		}
		doPostPublishActivties();
	}

	
	/**
	 * Publishes the deletion of a treatment, rolling back the version history on failure.
	 * @throws ApplicationException
	 */
	public void publishTreatmentDeletion()
	throws ApplicationException
	{
		if (_deletedTreatmentConcise == null)
		{
			String errMess = "Deleted Treatment data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		TaskSequence ts =  null;
		try{
		     ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
			
		if (ts == null)
		{
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}

		try{
			executeTaskSequence(ts);
		}finally {
			handleStpException(ts);	
		}
		}catch (ApplicationException ae){
			rollBackVersionHistory();
			throw ae;
		
		}	
		doPostPublishActivties();
	}

	public void publishCommunicationExports()
	throws ApplicationException
	{
		if (_communicationOccurrenceExportData == null)
		{
			String errMess = "Communication occurrence export data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		// save the current version state at this stage for possible later rollback;
		setVersionHistory();
	
		TaskSequence ts = null;
		try{
			CampaignDO campDO = null;
			
			try {
				campDO = _campaign.getCampRefData();
			} catch (RemoteException re) {
				// The remote failure is wrapped so the outer handler still rolls back the version
				// history.
				throw new ApplicationException(re);
			} 
			
			FlowMethods flow = getFlowMethods(_campaign);
			if (!isTestPublish())
			{
				// Publish state is archived only for real publishes, so restorePublishState is
				// only meaningful then.
				archivePublishState(campDO, flow);
			}
			setForcePackagePublishIfExecution(campDO);
			ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCommunicationExport", false);
			
			if (ts == null)
			{
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			// property telling the tasks to run the post process export inline
			ts.addProperty( "postProcessInline", "postProcessInline");			
			try{
				executeTaskSequence(ts);
			} finally {
				// handleStpException runs even when execution throws. Only a database connection
				// error restores the archived publish state, and only outside test publishes,
				// because nothing was archived otherwise.
				try{					
					handleStpException(ts);
				} catch (ApplicationException ae)
				{
					if ( !isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode()))					{
					 	restorePublishState(campDO, flow);
					}
					throw ae;
				}
			}	
			// The rollback cache is cleared only after the tasks succeeded. Post-publish actions
			// run only when nothing threw.
			clearVersionRollBackCache();				
		}catch (ApplicationException ae){

			rollBackVersionHistory();	
			throw ae;
		} 	
		doPostPublishActivties();
	}
}

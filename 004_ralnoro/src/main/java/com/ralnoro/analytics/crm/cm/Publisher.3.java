package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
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
import com.ralnoro.ci.services.common.util.StringUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class Publisher extends PublisherBase 
	{
	// Communication export data used to publish communication occurrence values:
	private List<?> _communicationOccurrenceExportData = null;

	private List<TreatmentDO> _treatmentUniverse = null;

	/**
	 * This private class holds a marketing cell together with its expected response rate.
	 */
	private class CellRateData 
		{
		
		public CellRateData(MarketingCellNodeDataDO mcnddo, Double rate) 
			{
			setCellDataDO(mcnddo);
			setExpectedResponseRate(rate);
			}
		/**
		 * @return the cellDO
		 */
		public MarketingCellNodeDataDO getCellDataDO() 
			{
			return _cellDataDO;
			}
		/**
		 * @param cellDataDO the cellDO to set
		 */
		public void setCellDataDO(MarketingCellNodeDataDO cellDataDO) 
			{
			_cellDataDO = cellDataDO;
			}
		/**
		 * @return the expectedResponseRate
		 */
		public Double getExpectedResponseRate() 
			{
			return _expectedResponseRate;
			}
		/**
		 * @param expectedResponseRate the expectedResponseRate to set
		 */
		public void setExpectedResponseRate(Double expectedResponseRate) 
			{
			_expectedResponseRate = expectedResponseRate;
			}
		
		private MarketingCellNodeDataDO _cellDataDO = null;
		private Double _expectedResponseRate = null;
		}
	
	// Static, so one map is shared by every Publisher in the class loader. Only non-test publishes
	// replace it (see 684), so a test publish leaves the previously stored map in place.
	static private HashMap<String, List<List<FlowKeyValuePair>>> _lastEntityHashMap = null;
	
	/**
	 * Method for building the task sequence to be run relative to publishing.
	 * @param sid session identifier
	 * @param campaign campaign interface (flow methods) to publish (may be null for some delete publish mode(s))
	 * @param campaignDeletionData campaign data object needed for supporting delete publish operation.
	 * @param publishMode publishing mode -- can be PublishCampaign or PublishCampaignDelete or PublishCommunicationExport.
	 * @param cleanPublish true means data will be wiped before publishing.
	 * @return TaskSequence task sequence defining the publishing.
	 * @throws ApplicationException
	 */
	private TaskSequence buildPublishTaskSequence( SID sid 
										 	     , CampaignInterface campaign
										 	     , CampaignDO campaignDeletionData
												 , String publishMode
												 , boolean cleanPublish
												 ) throws ApplicationException 
		{
		// A null mode becomes the text "null" so the equals checks below cannot throw. It then
		// falls through to the CodingException, whose message shows "null".
		if (publishMode==null)
			{
			publishMode="null";
			}
		
		String publishPurpose = "CAMPAIGN";
		
		boolean publishCampaign = false;
		boolean publishCampaignDelete = false;
		boolean publishCommunicationExport = false;
		boolean publishCampaignBasicOnly = false;
		Long executeCommSK = null;
		String publishType = "";
	
		if (publishMode.equals("PublishCampaign"))
			{
			publishCampaign = true;
			publishPurpose = "CAMPAIGN";
			}
		else if(publishMode.equals("PublishCampaignDelete"))
			{
			publishCampaignDelete = true;
			publishPurpose = "CAMPAIGN_DELETION";
			}
		else if(publishMode.equals("PublishCommunicationExport"))
			{
			publishCommunicationExport = true;
			publishPurpose = "COMMUNICATION_EXPORT";
			}
		else
			{
			throw new CodingException("Unexpected publish mode " + publishMode);
			}

		// These set a flag on this instance, and nothing here resets it, so it also applies to
		// later calls on the same instance.
		if (isForceCommOrReplyDeletionPublish())
			{
			// Publishing deletions only needs the basic campaign information if the version is already published:
			setPublishCampaignBasicOnlyIfPossible(true);
			}
		
		if (isForcePackageDeletionPublish())
			{
			setPublishCampaignBasicOnlyIfPossible(true);
			}

		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		
		MAUser user = MASessionHelper.getMAUser(sid);
		if (user==null)
			{
			String errMess = "Publish called with null user";
			getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
			}
		
		detectBusinessContextSwitch(user);

		boolean publishForExecChanged = false;
		FlowMethods flow = null;
		CampaignDO campDO = null;

		if (publishCampaignDelete)
			{
			campDO = campaignDeletionData;
			}
		else
			{
			// For every mode except delete, campaign must be non-null: both
			// getFlowMethods(campaign) and campaign.getCampRefData() dereference it.
			flow = getFlowMethods(campaign);
			try
				{
				campDO = campaign.getCampRefData();
				if (cleanPublish)
					{
					campDO.setPublishAll(true);
					campDO.setForcePublishAll(true);
					}
				else
					{
					// Can publish the campaign basic info only if requested and only if the current version is already published.
					publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();

					// A publish for execution publishes everything; the publish all flag is restored at the end:
					if (campDO.isPublishForExecution() && !isTestPublish())
						{
						campDO.setPublishAll(true);
						publishForExecChanged = true;
						}
					}
				
				}
			catch (RemoteException re )
				{
				throw new ApplicationException(re);
				}
			}
		
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        
        // In delete mode campaign may be null. In that case _treatmentUniverse keeps whatever an
        // earlier call on this instance left in it.
        if (campaign != null)
        	{
        	_treatmentUniverse = getTreatmentUniverse(campDO, businessContext);
        	}
        
        String flowType = campDO.getFlowType();
		boolean outbound = "maFlow".equals(flowType);
		boolean markDeploy = campDO.isMarkDeployPublish();

		if (!StringUtil.isEmpty(campDO.getCode()))
			{
			taskSequence.addProperty("campaign_code", campDO.getCode());
			}

		PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
		List<ExportDO> exportDOList = ExportHelper.getExportDOsForPublish();
		List<Object> publishValues = new ArrayList<Object>();
	
		boolean forceNew = publishedObjectsIndex.isNewCampaign();
		
		if(forceNew)
			campDO.setPublishState(2);
		// Publish states seen here: a new campaign is forced to 2, and 0 (not yet published) is
		// raised to 1 and forces a campaign publish. A delete always uses 1. The resulting value
		// is therefore never 0.
		int initialCampaignPublishStatus = campDO.getPublishState();
		boolean forceCampaignPublish = false;  // set when the campaign was not yet published
		if (initialCampaignPublishStatus == 0) 
			{
			initialCampaignPublishStatus = 1;
			forceCampaignPublish = true;
			}
		if (publishCampaignDelete)
			{
			initialCampaignPublishStatus = 1;
			}
		
		Long campaignSK = campDO.getSurrogateKeyNbr();
		FlowExportUtilities.markObjectStart(campDO, publishValues, campaignSK, null, initialCampaignPublishStatus);
		
		buildPublishFlatObject(campDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, initialCampaignPublishStatus);
		writeStartAndEndDate(campDO, publishValues);
		setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
		setFlowKeyValuePairNoCompare(publishValues, "RUN_DTTM");
		List<StatusDO> campaignStatusList = publishCampaignStatus(campDO, publishValues, initialCampaignPublishStatus);
		
		// Let's set a flag here to denote whether or not you are deleting this version:
		setDeletedFlag(publishValues, publishCampaignDelete);

		setVersionValues(flow, publishValues, campDO);
		
		String contextName = businessContext.getName();
		FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
		String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
		FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
		setCampaignTypeCode(campDO, publishValues);
		
		Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
		String groupSK = FlowExportUtilities.getSKString(groupSKL);
		FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);

		// Snapshot of the value count after the campaign-level values. A test publish compares
		// against it at 623: if exactly one more value was added, the publish is skipped.
		int campPublishSize = publishValues.size();
		boolean campCodeChanged =false;
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			publishVersionChangeLog(sid, exportDOList, campDO, publishValues, publishedObjectsIndex, forceNew);
			publishContainedCustomPages(sid, campDO, publishedObjectsIndex, publishValues, false);
			campCodeChanged = publishCodeChanges(publishValues, campDO);
			}

		// Statuses of the published communications:
		List<StatusDO> communicationStatusList = new ArrayList<StatusDO>();

		List<?> commReplyList = null;
		// If possible will limit publish to the forced communications:
		List<CommunicationDO> forcedComms = new ArrayList<CommunicationDO>();
		ForcedOccurrenceInfo forcedOccurrenceInfo = new ForcedOccurrenceInfo(campDO);
		CampaignOptimizeSummaryDO campOptimizeSummary = null;
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			try
				{
				if (outbound)
					{
					commReplyList = campaign.getAllCommunications();
					if (commReplyList != null)
						{
						for (int commIndex=0; commIndex<commReplyList.size(); commIndex++)
							{
							CommunicationDO commDO = (CommunicationDO) commReplyList.get(commIndex);
							if (forcedOccurrenceInfo.isCommunicationMatch(commDO))
								{
								forcedComms.add(commDO);
								}
							}
						// If no communication matches the forced occurrence, the full list is kept
						// and every communication is published.
						if (!forcedComms.isEmpty())
							{
							commReplyList = forcedComms;
							}
						}
					if ( campDO.getOptimizable() )
						{
						// Then let's see if we need optimization summary information for any communication -- this can be determined
						// either by determining a new execution launch that will be happening or just that we are publishing for execution:
						Long commSK = getExecuteCommSK(campDO, commReplyList, forcedOccurrenceInfo);
						if (campDO.isPublishForExecution() || (commSK != null && commSK > 0) ) 
							{
							campOptimizeSummary = campaign.getOptimizeSummary();
							}
						
						}
					}
				else
					{
					List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
					if( replyNodeList != null )
						{
						List<ReplyNodeDataDO> replyList = new ArrayList<ReplyNodeDataDO>();
						// The standard reply dummy is added to this copy, not to the list returned
						// by getAllReplyNodes.
						Iterator<ReplyNodeDataDO> it = replyNodeList.iterator();
						while (it.hasNext())
							{
							replyList.add(it.next());
							}

						StandardReplyDO standardReply = flow.getStandardReply();
						
						// Replace null package codes with the stored package codes:
						AudienceDoSkHelper.replaceNullPackageCodes(getSID(), standardReply);
				
						if (standardReplyOK(standardReply))
							{
							// Add a reply node standing for the standard reply:
							ReplyNodeDataDO dummyReply = createStandardReplyNodeData(standardReply, sid);
							replyList.add(dummyReply);
							}
						else if (standardReply!=null)
							{
							// A standard reply that is not OK and has no definition has its last
							// publish record cleared.
							if (standardReply.getDefinition() == null) 
								clearLastStandardReplyPublish(standardReply);
							}
						
						commReplyList = replyList;
						}
					}
				}
			catch (RemoteException re )
				{
				// Clear publish information of the campaign because the publishing did not occur:
				if(campDO!=null)
					{
					// The flags are cleared so a failed read does not leave the campaign looking
					// as if this publish had happened.
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
					}
				throw new ApplicationException(re);
				}
			
			// Publish the response objects of the communications or replies:
			publishResponses(commReplyList, publishValues, publishedObjectsIndex, sid);
			
			List<List<CellRateData>> campaignCellDataPairs = null;
			if (outbound)
				{
				campaignCellDataPairs = publishCommunications(commReplyList, null, communicationStatusList, forceNew, 
													          campDO, publishValues, campaignSK, exportDOList, sid, flow, 
													          campOptimizeSummary, forcedOccurrenceInfo, initialCampaignPublishStatus);
				publishType = "";
				// A positive execute surrogate key selects "PreExec" even when publishAll is set.
				// The order of checks gives PreExec precedence over Full, and Full over
				// Incremental.
				executeCommSK = getExecuteCommSK(campDO, commReplyList, forcedOccurrenceInfo);
				if (executeCommSK != null && executeCommSK > 0) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishForExecution()) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishAll()) 
					{
					publishType = "Full";
					}
				else 
					{
					publishType = "Incremental";
					}
				}
			else
				{
				if (campDO.isPublishForExecution()) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishAll()) 
					{
					publishType = "Full";
					}
				else 
					{
					publishType = "Incremental";
					}
				// Publish inbound cells:
				campaignCellDataPairs = publishReplyNodes(commReplyList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, campCodeChanged, initialCampaignPublishStatus);
				// flow is non-null here, because it is only null in delete mode.
				publishAddStagedTreatmentsNodes(flow.getAllAddStagedTreatmentsNodes(), campDO, publishValues, sid);
				}

			List<Long> publishedMarketingCellSKs = new ArrayList<Long>();
			// campaignCellDataPairs must be non-null here, since both publishCommunications and
			// publishReplyNodes results are iterated without a check. Only the first entry of each
			// non-null pair is used, so an empty pair throws.
			Iterator<List<CellRateData>> cellIt = campaignCellDataPairs.iterator();
			while (cellIt.hasNext())
				{
				List<CellRateData> pair = cellIt.next();
				if (pair!=null)
					{
					CellRateData dateData = pair.get(0);
					MarketingCellNodeDataDO campaignCell = dateData.getCellDataDO();

					// Skip dangling cells:
					if (!isCellDangler(campaignCell, flow))
						{
						publishCodeChanges(publishValues, (BaseDO) campaignCell);
						Long cellSK = campaignCell.getSurrogateKeyNbr();
						// publishCodeChanges above runs before this duplicate check, so it runs
						// again for a cell that already appeared in an earlier pair. The cell's
						// own values are added only once per surrogate key.
						if (publishedMarketingCellSKs.contains(cellSK))
							{
							// Marketing cell already published:
							continue;
							}
						if(forceNew)
							((NodeDataDO) campaignCell).setPublishState(2);

						// Always 2, so the setPublished branch at 452 always runs for each newly
						// published cell.
						int initialCellPublishState = 2;
						FlowExportUtilities.markObjectStart((NodeDataDO) campaignCell, publishValues, cellSK, campaignSK, initialCellPublishState);

						MarketingCellNodeDataDO marketingCell = campaignCell;
						String marketingCellCode = marketingCell.getCode();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD", "String", publishValues);
			 			String marketingCellDesc = marketingCell.getNodeDescription();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC", "String", publishValues);
			 			String marketingCellName = marketingCell.getNodeName();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM", "String", publishValues);
		
			 			addControlGroupTypeCd(campaignCell, flow, publishValues);

			 			FlowExportUtilities.markObjectEnd(campaignCell, publishValues, initialCellPublishState);
			 			if (initialCellPublishState!=0)
			 				{
				 			// New style control group cells are not marked deep published:
			 				((NodeDataDO) campaignCell).setPublished();
			 				// Net effect: any cell that is a new-style control group is marked
			 				// published but never deep published. The standard reply's own cell is
			 				// also marked deep published, but only when the dummy input cell
			 				// matches it by surrogate key.
			 				if (!isStandardReplyDummyInputCell(campaignCell) && !isControlGroupNewStyle(campaignCell))
			 					{
			 					((NodeDataDO) campaignCell).setDeepPublished();
			 					}
			 				else if(isStandardReplyDummyInputCell(campaignCell) && !isControlGroupNewStyle(campaignCell))
			 					{
			 					((NodeDataDO) campaignCell).setDeepPublished();
			 					// Also mark the standard reply's own cell deep published:
			 					if (flow!=null 
			 							&& flow.getStandardReply()!=null 
			 							&& flow.getStandardReply().getCellSK()!=null 
			 							&& _standardReplyInputCell!=null 
			 							&& flow.getStandardReply().getCellSK().equals(_standardReplyInputCell.getSurrogateKeyNbr()))
			 						{
				 					flow.getStandardReply().getCellNodeData().setDeepPublished();
			 						}
			 					}
			 				}
			 			publishedMarketingCellSKs.add(cellSK);
			 			}
					}
				}
			}
 		else if (publishCommunicationExport)
			{
 			// Here our only job is to limit the flattened communication occurrence information to just that one occurrence
 			// associated with the communication export publish -- need to match the communication and the occurrence:
			List<CommunicationDO> commList = new ArrayList<CommunicationDO>();
			List<Integer> occurrenceNumbersExported = new ArrayList<Integer>();
			
			try
				{
				// Get all comms, and then for all matching the export - pick up only the exported occurrence number:
				if (outbound)
					{
					List<CommunicationDO> allComms = campaign.getAllCommunications();
					if (!forcedComms.isEmpty())
						{
						commList = forcedComms;
						}
					Iterator<CommunicationDO> it = allComms.iterator();
					while (it.hasNext())
						{
						CommunicationDO thisComm = it.next();
						if (thisComm!=null)
							{
							// Now see if there is an export for this occurrence:
							Iterator<?> nextIt = _communicationOccurrenceExportData.iterator();
							while (nextIt.hasNext())
								{
								Object nextExp = nextIt.next();
								if (nextExp!=null)
									{
									if (nextExp instanceof CommunicationExportPublishData)
										{
										CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData) nextExp;
										if (thisComm.getId().equals(commExpPubData.getCommunication().getId()))
											{
											// A match -- need to publish this communication (and later below) only the exported occurrence:
											commList.add(thisComm);
											// The occurrence ID is narrowed with intValue(), so a
											// value outside the int range would wrap.
											Integer sequence = new Integer(commExpPubData.getOccurrenceID().intValue());
											occurrenceNumbersExported.add(sequence);
											break;
											}
										}
									}
								}
							}
						}
					}
				commReplyList = commList;
				}
			catch (RemoteException re )
				{
				// Clear publish information of the campaign because the publishing did not occur:
				if(campDO!=null)
					{
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
					}
				throw new ApplicationException(re);
				}
			
			// Publish the matched communications with only their exported occurrences:
			if (outbound)
				{
				publishCommunications(commReplyList, occurrenceNumbersExported, communicationStatusList, false, campDO, publishValues,
						              campaignSK, exportDOList, sid, flow, campOptimizeSummary, forcedOccurrenceInfo, initialCampaignPublishStatus);
				}
			}

		if (publishCampaign)
			{
			// The last argument is always true, since a status of 0 was already raised to 1.
			publishTreatmentOldVersions(campDO, publishValues, initialCampaignPublishStatus != 0);
			}

		if (publishCampaign) 
			{
			boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
			boolean publishAnyPackageDeletions = isForcePackageDeletionPublish();
			
			// Deletions are published when forced or when more than the basic campaign information was published:
			publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
			publishAnyPackageDeletions |= !publishCampaignBasicOnly;
				
			// Deletions are not added when the publish is clean, because the data is wiped before
			// publishing.
			if (!isCleanPublish(this, campDO, getPreviousCampStatus(), getLog()))
				{
				if (publishAnyCommOrReplyDeletions)
					{
					List<DeletedNodeDataDO> deletedCommOrReplyList = getDeletedCommOrReplyList();
					publishDeletedCommOrReplyList(publishValues, deletedCommOrReplyList);
					}
				if (publishAnyPackageDeletions)
					{
					List<DeletedPackageDO> deletedPackageDOList = getDeletedPackageDOList();
					publishDeletedCellPackages(publishValues, deletedPackageDOList);
					
					// Deleted packages are dropped from the communications' published package maps
					// so they are not treated as still published.
					removePublishedPackageSKsFromMapOnComm(commReplyList, deletedPackageDOList);
					}
				}
			}

		// The campaign is marked finished only after all deletions were added.
		FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);
		
		// Campaign statuses are not published; communication statuses are published when present:
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			boolean publishCampStatusses = false;
			boolean publishComStatusses = (communicationStatusList!=null && communicationStatusList.size()>0);
			if (publishCampStatusses)
				{
				publishCampaignStatusObjects(businessContext, campaignStatusList, publishValues, publishedObjectsIndex, 2);
				}
			if (publishComStatusses)
				{
				publishCommunicationStatusObjects(businessContext, communicationStatusList, publishValues, publishedObjectsIndex, 2);
				}
			}

		// The campaign's own reporting library takes precedence; the business context libref is
		// the fallback.
		String lib = (campDO.getReportingLibrary()!=null) ? campDO.getReportingLibrary() : businessContext.getReportingLibref();
		String libStatement = getLibStatement(sid, lib);
		if (libStatement==null)
			{
			StringBuffer errBuff = new StringBuffer("For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff.append(" the lib ref statement could not be found.");
	           
			throw new ApplicationException(errBuff.toString());
			}
			
		// The campaign is marked published before change detection, even when doPublish turns out
		// false below.
		campDO.setPublished();

		// Map of the publish entities, used to check whether anything changed since the last publish:
		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		boolean doPublish = true;
		
		// With publishAll set, the query is always built. Otherwise it is built only when the
		// entity map shows new data.
		boolean incremental = !campDO.isPublishAll();
		if (incremental)
			{
			doPublish = newPublishDataFound(entityHashMap);
			if (isTestPublish())
				{
				if (forceCampaignPublish && !campCodeChanged && publishValues.size()==(campPublishSize+1))
					{
					// Only one value was added after the campaign information, so skip publishing:
					doPublish = false;
					}
				}
			}
		if (doPublish)
			{
			List<String> precursorTasks = new ArrayList<String>(0);
			// The history deletes are chained. Each query added takes the previous one's name as
			// its only precursor, and a null query is simply skipped, so the chain links to the
			// last query actually added. The publish query built at 676 receives whatever
			// precursorTasks holds at that point: empty when no delete query was added.
			if (cleanPublish && markDeploy)
				{
				// Flow RDM: delete the history data first
				if (campDO.isFlowRDM() && !"decisionTreatmentCampaign".equals(campDO.getDecisionCampaignType()))
					{
					Map<String, String> historyTablesMap = getAllHistoryTablesMap(getSID());
					MAQueryInterface ptQuery = buildDeletePTQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (ptQuery!=null) 
						{
						taskSequence.add(ptQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(ptQuery.getName());
						}
					MAQueryInterface rhQuery = buildDeleteRHQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (rhQuery!=null)
						{
						taskSequence.add(rhQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(rhQuery.getName());
						}
					MAQueryInterface chQuery = buildDeleteCHQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (chQuery!=null)
						{
						taskSequence.add(chQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(chQuery.getName());
						}
					}
				}
			
			String solutionTable = null;
			CampaignGroupDO campaignGroupDO = getCampaignGroupDO(campDO);
			if (campaignGroupDO != null)
				{
				// A solution table is passed only for groups doing treatment optimization that
				// have optimization data.
				if (campaignGroupDO.getOptimizationData() != null && campaignGroupDO.isTreatmentOptimization())
					solutionTable = campaignGroupDO.getOptimizationData().getMoSolutionTable();
				getLog().debug("buildPublishTaskSequence(CampaignInterface) purpose: "+publishPurpose+", campaignGroup: " + campaignGroupDO.getName() + ", solutionTable: "+solutionTable);
				}

			String objectID = campDO.getId();
			String objectName = campDO.getName();
			FolderDO objectFolder = campDO.getFolder();
			UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(getSID(), true);
			MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, executeCommSK, publishType, user, 
		            						  	  					   			 contextName, libStatement, uploadOptions, objectID, objectName, 
																   			 objectFolder, precursorTasks, entityHashMap, solutionTable);
			
			taskSequence.add(maQuery);

			if (!isTestPublish())
				{
				_lastEntityHashMap = entityHashMap;
				}
			}
		
		// The restore runs only on normal return. Any exception thrown after publishAll was set at
		// 200, such as the missing lib statement at 607, leaves publishAll true on campDO.
		if (publishForExecChanged)
			{
			if (campDO!=null)
				{
				// Restore the publish all flag set for the execution publish:
				campDO.setPublishAll(false);
				}
			}
		
		return taskSequence;
		}
	
}

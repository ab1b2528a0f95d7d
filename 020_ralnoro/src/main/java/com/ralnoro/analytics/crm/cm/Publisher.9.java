package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase
{
	//Reference to actual path that contains flow's campaign version.
	FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

	// This is used to pass business context switch detection info
	private static String _publishContextName = null;

	private abstract class PostPublishActivity
	{
		public abstract void run() throws ApplicationException;
	}

	//Deferred work run after publishing: publishes the campaign sets of the treatments
	//collected from the audiences on the published replies.
	private class DoTreatmentCampaignSetPublish extends PostPublishActivity
	{
		/**
		 * The SID, campaign key and descriptor list are captured at construction. The list is the
		 * same object built by publishReplyNodes, not a copy.
		 */
		private SID __sid = null;
		private Long __usedByCampSK = null;
		private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;

		public DoTreatmentCampaignSetPublish(SID sid,Long usedByCampSK,List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors)
		{
			super();

			__sid = sid;
			__usedByCampSK = usedByCampSK;
			__treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
		}

		@Override
		public void run() throws ApplicationException
		{
			publishTreatmentCampaignSets(__sid,__usedByCampSK,__treatmentCampaignSetDescriptors);
		}
	}

	private List publishReplyNodes(List replyList,
								boolean forceNew,
								CampaignDO campDO,
								List publishValues,
								Long campaignSK,
								List exportDOList,
								SID sid,
								FlowMethods flow,
								boolean campCodeChanged,
								int initialCampaignPublishStatus)
			throws ApplicationException
	{
	    List campaignCellDataPairs = new ArrayList();  								//This will hold pairs of [cell node data DO, expected response rate]

		updatePackagePublishStatusOnCellChange(replyList,flow);

		//Will accumulate the treatment campaign set descriptors we see for all the audiences on all the replies
		//on this campaign.  They are published later as a post publish activity.
		List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();

		if ( replyList != null )
		{
			// publishedJoins and publishedPkgs span every reply in the list, so later replies see
			// what earlier ones published.
			List<String> publishedJoins = new ArrayList<String>();
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

			/*
			 * keep track of published package codes across the replies.
			 */
			HashMap<String,List<String>> publishedPkgs = new HashMap<String,List<String>>();

			Iterator replyIterator = replyList.iterator();
			while(replyIterator.hasNext())
			{
				boolean updateReply = false;  //tell update to write out changed reply
				Object nextReply = replyIterator.next();
				if( nextReply != null &&
					nextReply instanceof ReplyNodeDataDO )
				{
					ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nextReply;

					//fill in package codes that are still null
					AudienceDoSkHelper.replaceNullPackageCodes(getSID(),replyDO);

					//Scan the audiences on this reply and record them for the later treatment campaign set publish
					if(replyDO != null)
					{
						List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO.getAudienceList());

						treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
					}

					List campaignCellsThisReply = new ArrayList();  //Will hold cell data dos, use when deciding to publish a package below

					/**********************************************************************************************************************
				 	 * Set reply publication state.  forceNew forces a new version of the reply to be published.
					 * A reply with UDF, package or treatment changes is published in the same version.
					 **********************************************************************************************************************/
					if(forceNew)
						replyDO.setPublishState(2);

					// Publish states: 0 means nothing to publish, 1 publishes within the current
					// version, and 2 activates a new occurrence. UDFs are force-published only at
					// state 2.
					int replyPublishState = replyDO.getDeepPublishState();
					boolean forceUDFpublish = (replyPublishState == 2);

					// A state 0 reply with UDF, package or treatment changes is raised to 1, never
					// to 2.
					if(replyPublishState == 0 &&
					  (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO) ||
					   FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)))
					{
						replyPublishState = 1;
						replyDO.setPublishState(1);
					}

					boolean publishCellPackage = false; //default not to publish a cell package
					// A changed campaign code raises a state 0 reply to 1 and forces a cell
					// package publish for every reply.
					if(campCodeChanged)
					{
						if(replyPublishState == 0)
						{
							replyPublishState = 1;
							replyDO.setPublishState(1);
						}

						//Always want to publish a package for a changed campaign code, even if the reply itself
						//is at publish state zero.
						publishCellPackage = true;
					}

					//republish packages if the code has changed since it was last published.
					if(replyDO.isCodeEverBeenPublished() && replyDO.isCodeChangeUnpublished())
						publishCellPackage = true;

					if( publishCellPackage ||  //Publish if cell code changed
					   (replyPublishState == 2) ) //or occurrence is new
					{
						if(replyDO != null &&
						   replyDO.getAudienceList() != null )
						{
							// Audiences follow the reply: 2 only when the reply gets a new
							// occurrence, otherwise 1. Audiences already at a nonzero state are
							// left as they are.
							int usePublishState = 1;
							if(replyPublishState == 2)
								usePublishState = 2;

							//If the reply itself is not marked but has at least one audience then make sure
							//reply gets published, and all unpublished audiences get marked as well.
							if(replyDO.getPublishState() == 0 &&
								replyDO.getAudienceList().size() > 0)
							{
								replyDO.setPublishState(usePublishState);
							}

							List auList = replyDO.getAudienceList();
							Iterator it = auList.iterator();
							while (it.hasNext())
							{
								Object auObj = it.next();
								if(auObj != null &&
								   auObj instanceof AudienceDO )
								{
									// Audience publish state is read and set for occurrence 1
									// only, matching the fixed COMMUNICATION_OCCURRENCE_NO of 1
									// written for the reply below.
									Integer replyOccurrence = new Integer(1);
									if(((AudienceDO)auObj).getPublishState(replyOccurrence.intValue()) == 0)
										((AudienceDO)auObj).setPublishState(replyOccurrence,usePublishState);
								}
							}
						}
					}

					//Publish the reply itself only when its publish state requires it.
					if(replyPublishState != 0)
					{
						Long replySK = replyDO.getSurrogateKeyNbr();

						String replyId = replyDO.getNodeId();
						String className = replyDO.getClass().getName();

						//Note that replyPublishState indicates whether we should activate a new occurrence
						FlowExportUtilities.markObjectStart(className,
															replyId,
															publishValues,
															replySK,
															campaignSK,
															replyPublishState);

						setDeletedFlag(publishValues,false);

						FlowExportUtilities.addValueToPublishValues(new Integer(1),
																	"COMMUNICATION_OCCURRENCE_NO",
																	"Integer",
																	publishValues);

						addDummyColumnsForReplyPublish(publishValues);

						// The pair object itself is added, not a copy of its value.
						publishValues.add(_campaignVersionFlowKeyValuePair);

						//add the subject name to publish values
						String subjectName = getSubjectName(replyDO);
						FlowExportUtilities.addValueToPublishValues(subjectName,
																	"SUBJECT_TYPE_NM",
																	"String",
																	publishValues);

						// get the expected response and actual response for the node data and add
						// it to the publish values
						Double expectedResponseRate = getExpectedResponseRate(replyDO);
						Double actualResponseRate = getActualResponseRate(replyDO);
						addResponseRatesToPublishValues(publishValues,
														expectedResponseRate,
														actualResponseRate);

						String code = replyDO.getNodeCode();
						FlowExportUtilities.addValueToPublishValues(code,
																	"COMMUNICATION_CD",
																	"String",
																	publishValues);

						//A test publish leaves the code change flag alone.
						if(!isTestPublish())
							replyDO.setCodeChangeUnpublished(false);

						String description = replyDO.getNodeDescription();
						FlowExportUtilities.addValueToPublishValues(description,
																	"COMMUNICATION_DESC",
																	"String",
																	publishValues);

						String nodeName = replyDO.getNodeName();
						FlowExportUtilities.addValueToPublishValues(nodeName,
																	"COMMUNICATION_NM",
																	"String",
																	publishValues);

						//Only add channel to non treatment campaign flows
						if(!campDO.getCampaignType().equals("treatmentCampaign"))
						{
							String channel = replyDO.getChannel();
							FlowExportUtilities.addValueToPublishValues(channel,
																		"CHANNEL",
																		"String",
																		publishValues);
						}

						Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
						FlowExportUtilities.addValueToPublishValues(updateContactHistory,
																	"UPDATE_CONTACT_HISTORY_FLG",
																	"String",
																	publishValues);

						//Flag whether this reply is the flow's standard reply
						Boolean standardReply = false;
						// When the flow has a standard reply, this reply's surrogate key must be
						// non-null for the comparison.
						if(flow.getStandardReply() != null)
							standardReply = replyDO.getSurrogateKeyNbr().equals(flow.getStandardReply().getSurrogateKeyNbr());
						FlowExportUtilities.addValueToPublishValues(standardReply,
																	"STANDARD_REPLY_FLG",
																	"String",
																	publishValues);

						addRecurrenceTypeToPublishValues(replyDO,publishValues);

						String statusCd = getReplyStatusCode(campDO,replyDO);
						FlowExportUtilities.addValueToPublishValues(statusCd,
																	"COMMUNICATION_STATUS_CD",
																	"String",
																	publishValues);

						//A standard reply dummy uses the standard reply input cell and has no input nodes.
						//Otherwise the campaign cells are collected from the upstream nodes of the reply.
						List inputNodes = new ArrayList();
						if(isStandardReplyDummy(replyDO))
						{
							List pair = new ArrayList();
							pair.add(_standardReplyInputCell);
							// expectedResponseRate must be non-null here. Each pair is [cell node
							// data, expected response rate], and every cell of this reply gets the
							// reply's rate.
							pair.add(new Double(expectedResponseRate.doubleValue()));
							campaignCellDataPairs.add(pair);

							campaignCellsThisReply.add(_standardReplyInputCell);
						}
						else
						{
							inputNodes = flow.getUpstreamCellNodeDOs(replyId);    //A package will only provide one cell, but could be indirect input

							//Look for any direct MA champion challenger cells
							List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow,inputNodes);
							Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
							while(marketingCellIterator.hasNext())
							{
								MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
								List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
								MarketingCellNodeDataDO championCell = null;

								boolean isCellFromChampionChallenger = isIBChampionOrChallengerCell(flow,marketingCellNodeDataDO,true);
								// The challenger-challenger check only runs when the cell is not
								// from a champion-challenger test.
								boolean isCellFromChallengerChalleger = false;
								if(!isCellFromChampionChallenger)
									isCellFromChallengerChalleger = isIBChallengerChallengerCell(flow,marketingCellNodeDataDO,true);

								if(isCellFromChampionChallenger || isCellFromChallengerChalleger)
								{
									List<MarketingCellNodeDataDO> siblings = getIBABTestNodeSiblings(flow,marketingCellNodeDataDO,false,true);
									// Siblings are filtered against the marketing cells found
									// upstream of this reply before the champion and challengers
									// are chosen.
									siblings = dropDanglingTestSplitCells(siblings,marketingCells,flow);

									MarketingCellNodeDataDO champion = getIBChampion(flow,siblings);
									challengers = getIBChallengers(flow,siblings);

									// publishedJoins lives across all replies in this call, so the
									// joins seen for earlier replies stay recorded.
									publishChampionChallengerJoins((List)null,champion,challengers,publishedJoins,publishValues);
								}
							}

							//Collect the campaign cell nodes (node type 56) feeding this reply
							Iterator inputIterator = inputNodes.iterator();
							while(inputIterator.hasNext())
							{
								Object next = inputIterator.next();
								if( next != null &&
									next instanceof NodeDO )
								{
									NodeDO cellNodeDO = (NodeDO)next;
									// Only nodes of type 56 are taken as campaign cells. Other
									// upstream nodes are skipped.
									if(cellNodeDO.getNodeType() == 56)
									{
										String cellID = cellNodeDO.getId();
										NodeDataDO cellNodeDataDO = null;										//will be required by packageHandler

										cellNodeDataDO = flow.getNodeData(cellID);

										List pair = new ArrayList();
										pair.add(cellNodeDataDO);
										pair.add(new Double(expectedResponseRate.doubleValue()));
										campaignCellDataPairs.add(pair);

										campaignCellsThisReply.add(cellNodeDataDO);
									}
								}
							}
						}

						if(buildPublishReplyUDFs(replyDO,
												 exportDOList,
												 sid,
												 publishValues,
												 publishedObjectsIndex,
												 forceUDFpublish))
						{
							updateReply = true;
						}

						FlowExportUtilities.markObjectEnd(replyDO,
														  publishValues,
														  replyPublishState);

						replyDO.setPublished();
						// setPublished() may change the state. If it no longer matches the state
						// used for this publish, the reply must be written back.
						if(replyDO.getPublishState() != replyPublishState)
							updateReply = true;

						/**************************************************************************************************************************
						 * Publish cell package and related treatments.
				   		 **************************************************************************************************************************/
						if(buildPublishCellPackageTreatments(campDO,
																   replyDO,
																   campaignCellsThisReply,
																   null,
																   initialCampaignPublishStatus,
																   sid,
																   flow,
																   null,
																   publishValues,
																   publishedObjectsIndex,
																   publishedPkgs))
							updateReply = true;

						//A published reply always needs to be written back
						if(replyPublishState != 0)
						{
							updateReply = true;
							replyDO.setPublished();
						}

						//Update node only if something changed.
						if(updateReply)
						{
							// The standard reply dummy is never written through flow.updateNode.
							// Other replies are written only when the campaign is not read-only.
							if(!isStandardReplyDummy(replyDO))
							{
								replyDO.setDeepPublished();

								if(!isReadOnlyCampaign(campDO))
									flow.updateNode(replyDO);
							}
							else
							{
								// the standard reply dummy is not updated in the flow, so mark it
								// deep published here, and the flow's standard reply as well.
								replyDO.setDeepPublished();
								// Only the flow's standard reply with the same surrogate key is
								// deep published. A missing key or standard reply skips this.
								if(flow != null &&
								   flow.getStandardReply() != null &&
								   flow.getStandardReply().getSurrogateKeyNbr() != null &&
								   flow.getStandardReply().getSurrogateKeyNbr().equals(replyDO.getSurrogateKeyNbr()))
									flow.getStandardReply().setDeepPublished();
							}
						}
					}
				}
			}

			//No longer need the published package map
			publishedPkgs.clear();
		}

		//Get campDO data we'll need
		Long usedByCampSK = campDO.getSurrogateKeyNbr();

		//setup the work we'll have to do as a post publish activity
		PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(),
																		usedByCampSK,
																		treatmentCampaignSetDescriptors);

		//Add the activity to be done later
		addPostPublishActivity(activity);

		return campaignCellDataPairs;
	}

	private void publishAddStagedTreatmentsNodes(List<AddStagedTreatmentsNodeDataDO> astList,
												 CampaignDO campDO,
												 List publishedValues,
												 SID sid) 	throws ApplicationException
	{
        // A null list publishes nothing.
        if( astList == null){ return ;}

        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        Iterator<AddStagedTreatmentsNodeDataDO> names = ((List)astList).iterator();

        while (names.hasNext())
		{
        	AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO) names.next();
        	List<AudienceDO>audienceList = astNode.getStagingAudienceList();
        	if (audienceList != null)
        	{
                Iterator audienceIt = audienceList.iterator();
                while (audienceIt.hasNext())
                {
                	Object object = audienceIt.next();
                    if (object != null && object instanceof AudienceDO)
                    {
						AudienceDO audienceDO = (AudienceDO) object;
						// Sequence numbers are synchronized before the treatments are read and
						// published.
						audienceDO.synchronizeSequenceNumbers();
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
						//publish version info has to be set before the treatments can be used
						setPublishVersionInfoFromUniverse(treatmentList);

						if (treatmentList != null)
						{
							Iterator treatmentIt = treatmentList.iterator();

							while (treatmentIt.hasNext())
							{
								Object treatmentObject = treatmentIt.next();
								if (treatmentObject instanceof TreatmentDO)
								{

									TreatmentDO objTreatmentDO = (TreatmentDO) treatmentObject;
									TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
									// The incoming treatment's state is only ever raised to the
									// universe's, never lowered.
									if (treatmentDO != null && treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())
									{
										//treatmentDO came from universe and has a higher publish state than the incoming node,
										//so use the universe's publish state
										objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
									}

									/**************************************************************************************************
									 * A treatment is published when its publish state requires it, or when this is an
									 * execution publish and the treatment has not been execution published yet.
									 ***************************************************************************************************/
									boolean execPublish = !isTestPublish()&&
															campDO != null &&
															campDO.isPublishForExecution() &&
														  !objTreatmentDO.isExecPublished();

									int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
									if(initialTreatmentPublishState != 0 ||
									   execPublish)
									{
										TreatmentDO trDO = objTreatmentDO;

										/*
										 * for a publish-all, publish-only campaign, publish the universe's treatment
										 * instead of the flow's.
										 */
										if(campDO.isPublishAll() && campDO.isPublishOnly())
											trDO = treatmentDO;

										publishTreatment(trDO,campDO,astNode.getChannel(), publishedValues, publishedObjectsIndex, sid);
										if (treatmentDO != null)
											treatmentDO.setDeepPublished();
									}
								}
							}
						}
                    }
                }
        	}
        }
	}

   	/**
	 * Returns the lib reference statement for the given lib, or null if there is none.
	 */
    private String getLibStatement(SID sid,String lib)
    {
		// A null sid or lib, or an ApplicationException from the config bean, yields null.
		String statement = null;

		if(sid != null)
		{
			if(lib != null)
			{
				try
				{
					MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
					statement = maConfigLocal.getLibRefStatement(sid,lib);
				}
				catch(com.ralnoro.analytics.crm.error.client.ApplicationException ae){}
			}
		}

		return statement;
	}

	private List publishCampaignStatus(CampaignDO campDO,
		List publishValues,
		int publishStatus
		)
		{
		List statusList = new ArrayList();

		//If we have to publish then write out campaign status info into publish line
		//and also create a list of campaign status history objects to send back to engine
		if(publishStatus != 0)
		{
			// "1_3" is kept only if getCampaignStatus() throws. If it returns null, null is
			// written.
			String statusCode = "1_3";
			try
			{
				statusCode = campDO.getCampaignStatus();
			}
			catch(ApplicationException ae){}

			CampaignDefinitionDO def = campDO.getDefinition();
			if(def!= null)
			{
				List availableStatusList = def.getStatusList();
				if(availableStatusList != null)
				{
					Iterator it = availableStatusList.iterator();
					while(it.hasNext())
					{
						Object next = it.next();
						if(next instanceof StatusDO)
						{
							StatusDO nextStatus = (StatusDO)next;

							// Only statuses that require publish and have a valid id go into the
							// history list.
							if(nextStatus.requiresPublish())
							{
								//Create a new history object
								String id = nextStatus.getId();
								String name = nextStatus.getName();
								if(isValidStatusId(id))
								{
									StatusDO newOne = new StatusDO();
									newOne.setId(id);
									newOne.setName(name);
									statusList.add(newOne);
								}
							}

							// Every StatusDO in the definition is marked published, whether or not
							// it went into the history list.
							nextStatus.setPublished();
						}
					}
				}
			}
			FlowExportUtilities.addValueToPublishValues(statusCode,
														"CAMPAIGN_STATUS_CD",
														"String",
														publishValues);
		}

		return statusList;
	}

	private boolean containsStatusObject(List statusList,StatusDO thisStatus)
	{
		boolean contains = false;

		// Matching is by id. A null list, status or id gives false, and the scan stops at the
		// first match.
		if(statusList != null &&
			thisStatus != null )
		{
			String testId = thisStatus.getId();
			if(testId != null)
			{
				Iterator it = statusList.iterator();
				while(it.hasNext())
				{
					Object next = it.next();
					if(next != null &&
						next instanceof StatusDO )
					{
						if(testId.equals(((StatusDO)next).getId()))
						{
							contains = true;
							break;
						}
					}
				}
			}
		}

		return contains;
	}

	boolean isValidStatusId(String id)
	{
		// Only the length is checked, e.g. "_32" is valid and "_3" or null is not.
		return (id != null &&
				id.length() == 3 );
	}

	//Returns the id if it is a valid status id other than '_XX', otherwise '_32'
	private String verifyCommunicationStatusId(String id)
	{
		String validID = id;
		// For example, null, "_3" and "_XX" all become "_32", while "_05" is returned as is.
		if(!isValidStatusId(id) ||
			"_XX".equals(id)
		  )
		{
			validID = "_32";
		}
		return validID;
	}

	/**
	 * Only a null user is ignored; the user's business context must be non-null, or its name
	 * lookup fails.
	 */
	private void detectBusinessContextSwitch( MAUser user ){
		if( null == user )
			return;
		detectBusinessContextSwitch( user.getBusinessContext().getName() );
	}

	/**
	 * _publishContextName is static, so the last context is shared by every Publisher instance.
	 * The first non-null context always counts as a switch because the field starts null. A null
	 * context also counts as a switch every time and resets the stored name to null. Each switch
	 * calls setNotTreatmentNull().
	 */
	private void detectBusinessContextSwitch(String context)
	{
		if( null == context ||
			false == context.equals( _publishContextName ) ) {
			//keep track of the last publish context, detect a switch
			_publishContextName = context;

			setNotTreatmentNull();
		}
	}
}

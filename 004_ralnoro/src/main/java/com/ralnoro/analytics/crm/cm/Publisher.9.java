package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Publishes the reply nodes, staged treatment nodes and campaign statuses of a campaign flow into
 * publishValues. Work that must wait until the main publish is done is queued as post-publish
 * activities.
 */
public class Publisher extends PublisherBase {

    private FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

    private static String _publishContextName = null;

    //----------------------------------------------------- START OF INNER CLASS "PostPublishActivity"
    private abstract class PostPublishActivity {
        public abstract void run() throws ApplicationException;
    }
    //----------------------------------------------------- END OF INNER CLASS "PostPublishActivity"

    //----------------------------------------------------- START OF INNER CLASS "DoTreatmentCampaignSetPublish"
    private class DoTreatmentCampaignSetPublish extends PostPublishActivity {

        private SID __sid = null;
        private Long  __usedByCampSK = null;
        private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;
        private String __reportingLibref;

        public DoTreatmentCampaignSetPublish (SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors, String reportingLibref) {
            super();
            this.__sid = sid;
            this.__usedByCampSK = usedByCampSK;
            this.__treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
            this.__reportingLibref = reportingLibref;
        }

        @Override
        public void run() throws ApplicationException {
            publishTreatmentCampaignSets(__sid, __usedByCampSK, __treatmentCampaignSetDescriptors, __reportingLibref);
        }
    }

    //----------------------------------------------------- START OF INNER CLASS "CellRateData"
    private class CellRateData {
        private MarketingCellNodeDataDO _cellDataDO = null;
        private Double _expectedResponseRate = null;

        public CellRateData(MarketingCellNodeDataDO mcnddo, Double rate) {
            setCellDataDO(mcnddo);
            setExpectedResponseRate(rate);
        }

        public MarketingCellNodeDataDO getCellDataDO() {
            return _cellDataDO;
        }
        public void setCellDataDO(MarketingCellNodeDataDO cellDataDO) {
            this._cellDataDO = cellDataDO;
        }
        public Double getExpectedResponseRate() {
            return _expectedResponseRate;
        }
        public void setExpectedResponseRate(Double _expectedResponseRate) {
            this._expectedResponseRate = _expectedResponseRate;
        }
    }
    //----------------------------------------------------- END OF INNER CLASS "CellRateData"

    // Returns a list of lists of CellRateData
    private List<List<CellRateData>> publishReplyNodes(List<?> replyList, boolean forceNew, CampaignDO campDO, 
    		List<Object> publishValues, Long campaignSK, List<ExportDO> exportDOList, SID sid, FlowMethods flow,
    		boolean campCodeChanged, int initialCampaignPublishStatus) throws ApplicationException {

    	// List-of-cells for all replies.
        List<List<CellRateData>> campaignCellDataPairs = new ArrayList<List<CellRateData>>();

        // This runs before any reply is examined, so the publish states read below already reflect
        // cell changes.
        updatePackagePublishStatusOnCellChange(replyList, flow);
        
        List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();

    	if (replyList != null) {
    		List<String> publishedJoins = new ArrayList<String>();
    		PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

    		HashMap<String,List<String>> publishedPkgs = new HashMap<String,List<String>>();
    		ProblemReport pr = null;

            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);

    		Iterator<?> replyIterator = replyList.iterator();

    		while(replyIterator.hasNext()) {

    			boolean updateReply = false;
    			ReplyNodeDataDO replyDO = (ReplyNodeDataDO)replyIterator.next();

    			if (replyDO != null) {
                    
                    // If any audiences have null package codes, replace them.
                    AudienceDoSkHelper.replaceNullPackageCodes(getSID(), replyDO);

                    if (replyDO != null) {
                        // Descriptors are gathered for every non-null reply, whether or not it is
                        // published, and handed to the queued post-publish activity.
                        List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO.getAudienceList());
                        treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
                    }

			 		List<Object> campaignCellsThisReply = new ArrayList<Object>();
			 		
                    // This must come before getDeepPublishState is read below, so that a forced
                    // publish is treated as new (state 2) throughout the rest of this reply.
                    if (forceNew) {
                        replyDO.setPublishState(2);                    	
                    }

                    // Publish states as used here: 0 is nothing to publish, 1 is changes and 2 is
                    // new. The state only moves upward in the steps below: 0 can become 1, and 2
                    // stays 2.
                    int replyPublishState = replyDO.getDeepPublishState();
                    boolean forceUDFpublish = (replyPublishState == 2);

                    // If this object is not being published but its UDFs, packages or treatments have changes, publish its changes
                    if (replyPublishState == 0) {
                        if (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO)
                                        		|| FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)) {
                            replyPublishState = 1;
                            replyDO.setPublishState(1);
                        }
                    }

                    boolean publishCellPackage = false;
                    
                    // any reply in a flow undergoing a Code change MUST have all package/treatment relationships published.
                    if (campCodeChanged) {
                    	if (replyPublishState == 0) {
                        	replyPublishState = 1;
                            replyDO.setPublishState(1);
                    	}
                        publishCellPackage = true;
                    }

                    // Any object whose CODE has been published at least once and has changed since its
                    // last publish MUST have the relationships re-published
                    if ((replyDO.isCodeEverBeenPublished()) && (replyDO.isCodeChangeUnpublished())) {
                        publishCellPackage = true;
                    }

                    // If any of the package/treatment relationships need to be re-published, find all related audiences
                    // and give them the same publish state (new vs. changes)
                    if ((publishCellPackage) || (replyPublishState == 2)) {
                        // For any packages directly tied to this node, set the audience publish state UNLESS
                        // already set.
                    	if ((replyDO != null) && (replyDO.getAudienceList() != null)) {
                            
                    		// Audiences inherit "new" only when the reply itself is new. Any other
                    		// trigger (code change or unpublished code) marks them as changes.
                    		int usePublishState = 1;
                            if (replyPublishState == 2) {
                                usePublishState = 2;                    			
                            }
                            
                            // The reply's own state is raised only when it is still 0 and actually
                            // has audiences. A reply with an empty audience list keeps its state.
                            if ((replyDO.getPublishState() == 0) && (replyDO.getAudienceList().size() > 0)) {
                                replyDO.setPublishState(usePublishState);                                    		
                            }
                            
                            List<AudienceDO> auList = replyDO.getAudienceList();
                            Iterator<AudienceDO> it = auList.iterator();

                            while(it.hasNext()) {
                                AudienceDO auObj = (AudienceDO)it.next();
 	                      		
                                if (auObj != null) {
                                	// Occurrence 1 matches the COMMUNICATION_OCCURRENCE_NO of 1
                                	// written for the reply below. Only audiences still at 0 are
                                	// set, so an audience already marked new is never lowered to
                                	// changes.
                                	Integer replyOccurrence = new Integer(1);
                                	if (auObj.getPublishState(replyOccurrence.intValue()) == 0) {
                                		auObj.setPublishState(replyOccurrence, usePublishState);
                                    }                            	
                                }
                            } // Next package object.
                        } 
                    }
                    
                    // ---------------------------------------------------------------------------------------------------------
                    // If the reply object itself has changes, store basic Communication reply data.
                    // ---------------------------------------------------------------------------------------------------------

                    if (replyPublishState != 0) {

                		Long replySK = replyDO.getSurrogateKeyNbr();
                		String replyId = replyDO.getNodeId();
                        String className = replyDO.getClass().getName();

                        // Every value added between markObjectStart and markObjectEnd belongs to
                        // this one reply record. Values for joins, UDFs or packages must not be
                        // added inside this span.
                        FlowExportUtilities.markObjectStart(className, replyId, publishValues, replySK, campaignSK, replyPublishState);
                        setDeletedFlag(publishValues, false);

                        FlowExportUtilities.addValueToPublishValues(new Integer(1), "COMMUNICATION_OCCURRENCE_NO",
                                "Integer", publishValues);
                        addDummyColumnsForReplyPublish(publishValues);
		        		publishValues.add(_campaignVersionFlowKeyValuePair);

                        String subjectName = getSubjectName(replyDO);
                        FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
                        
                        Double expectedResponseRate = getExpectedResponseRate(replyDO);
                        Double actualResponseRate = getActualResponseRate(replyDO);
                        addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
                        
                        String code = replyDO.getNodeCode();
		        		FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
		
		        		// If this is NOT a test publish, avoid re-publishing the code again unless/until it changes again.
				        if (!isTestPublish()) {
				        	replyDO.setCodeChangeUnpublished(false);   	
				        }
		
		        		String description = replyDO.getNodeDescription();
                        FlowExportUtilities.addValueToPublishValues(description, "COMMUNICATION_DESC", "String", publishValues);
                        
                        String nodeName = replyDO.getNodeName();
		        		FlowExportUtilities.addValueToPublishValues(nodeName, "COMMUNICATION_NM", "String", publishValues);

		        		// The channel is not published for treatment campaigns.
		        		if(!campDO.getCampaignType().equals("treatmentCampaign")) {
					        String channel = null;
					        ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyDO.getChannelCd());
					        if (cdDO != null) {
					        	channel = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);
					        }
					        FlowExportUtilities.addValueToPublishValues(channel, "CHANNEL", "String", publishValues);
		        		}

		        		Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
                        FlowExportUtilities.addValueToPublishValues(updateContactHistory, "UPDATE_CONTACT_HISTORY_FLG", 
                                "String", publishValues);
		                
		        		// Set to true if this reply is the flow's Standard Reply.
		        		// For non-standard replies, set to false.
		        		Boolean standardReply = false;
		        		// With no standard reply in the flow, every reply gets false.
		        		if (flow.getStandardReply() != null) {
		        			standardReply = replyDO.getSurrogateKeyNbr().equals(flow.getStandardReply().getSurrogateKeyNbr());
		        		}
                        
                        FlowExportUtilities.addValueToPublishValues(standardReply, "STANDARD_REPLY_FLG", "String", publishValues);

                        addRecurrenceTypeToPublishValues(replyDO, publishValues);

		                String statusCd = getReplyStatusCode(campDO, replyDO);
                        FlowExportUtilities.addValueToPublishValues(statusCd, "COMMUNICATION_STATUS_CD", "String", publishValues);
                        
                        // Walk backward from this reply to find any and all cells tied to it.
                        List<?> inputNodes = new ArrayList<Object>();

                        // Handle "Standard Reply" Dummy node.
                        if (isStandardReplyDummy(replyDO)) {
                        	List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                        	CellRateData rateData = new CellRateData (_standardReplyInputCell, expectedResponseRate);
                        	rateDataList.add(rateData);
                            campaignCellDataPairs.add(rateDataList);
                            campaignCellsThisReply.add(_standardReplyInputCell);
                        }
                        else {
                        	// Normal Reply case.
                            inputNodes = flow.getUpstreamCellNodeDOs(replyId);

                            // Publish the champion/challenger joins for cells arising from an A/B test.
                            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);

                            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();

                            while (marketingCellIterator.hasNext()) {
                                MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();

                                // Find the sibling cells of the A/B test, pick the champion and the challengers
                                // and publish their joins.

                                List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();

                                boolean isCellFromChampionChallenger = isIBChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                                boolean isCellFromChallengerChalleger = false;
                                if (!isCellFromChampionChallenger) {
                                	isCellFromChallengerChalleger = isIBChallengerChallengerCell(flow, marketingCellNodeDataDO, true);
                                }      

                                // publishedJoins is created once per call, outside the reply loop,
                                // so it spans every reply. Cells reached from several replies
                                // therefore pass the same list.
                                if ((isCellFromChampionChallenger) || (isCellFromChallengerChalleger)) {
                                    List<MarketingCellNodeDataDO> siblings = getIBABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                    // Siblings are trimmed to those among this reply's marketing
                                    // cells before the champion and challengers are picked.
                                    siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                    MarketingCellNodeDataDO champion = getIBChampion(flow, siblings);
                                    challengers = getIBChallengers(flow, siblings);

                                    publishChampionChallengerJoins(null, champion, challengers, publishedJoins, publishValues);
                                }
                            }

                            Iterator<?> inputIterator = inputNodes.iterator();

                            while (inputIterator.hasNext()) {

                                Object next = inputIterator.next();
                                
                                if (next != null) {
                                    if (next instanceof NodeDO) {
                                        NodeDO cellNodeDO = (NodeDO)next;
                                        // we only associate real cells with a report
                                        if (cellNodeDO.getNodeType() == 56) {
                                        	
                                            String cellID = cellNodeDO.getId();
                                            CellNodeDataDO cellNodeDataDO = null;
                                            cellNodeDataDO = (CellNodeDataDO) flow.getNodeData(cellID);
                                            // Each cell gets its own one-element list. A cell
                                            // reached from two replies appears twice in the
                                            // result, each time with that reply's expected rate.
                                            List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                            CellRateData rateData = new CellRateData (cellNodeDataDO, expectedResponseRate);
                                            rateDataList.add(rateData);
                                            campaignCellDataPairs.add(rateDataList);
                                            campaignCellsThisReply.add(cellNodeDataDO);
                                            
                                        }
                                    }
                                }
                            }
                        }

                        // always republish user dfs for a changed reply even if none of the audiences
                        // or treatments are changed
                        if (buildPublishReplyUDFs(replyDO, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
                            updateReply = true;
                        }

                        FlowExportUtilities.addValueToPublishValues(Boolean.FALSE, "STAGED_FLG", "String", publishValues);
		        		FlowExportUtilities.markObjectEnd(replyDO, publishValues, replyPublishState);
		        		replyDO.setPublished();

                        // if the publish state is different, the reply needs to be updated
                        if (replyDO.getPublishState() != replyPublishState) {
			           		updateReply = true;
                        }
                    	
			        	// Export all treatments, treatment/package joins, and package definitions for ALL packages
			        	// tied to ALL cells associated with this reply.
                        if (buildPublishCellPackageTreatments(campDO, replyDO, campaignCellsThisReply, null, initialCampaignPublishStatus, sid, flow, null, publishValues, publishedObjectsIndex, publishedPkgs)) {
			        		updateReply = true;
			        	}

                        // Does the reply UDF or report require re-publication?
		        		if (replyPublishState != 0) {
		        			updateReply = true;
		        			replyDO.setPublished();
		        		}

			        	// Reply object itself plus any dependents have been successfully published
	        			if (updateReply) {
                            if (!isStandardReplyDummy(replyDO)) {
                                replyDO.setDeepPublished();
                            }
			        		// If this is the special "hidden" Standard Reply, change its status here.
		        			else {
		        				// For the dummy reply, the flow's real Standard Reply is also
		        				// marked deep-published, but only when their surrogate keys match.
		        				// A null key on the flow's reply skips this step.
		        				replyDO.setDeepPublished();
		        				if (flow != null) {
		        					if (flow.getStandardReply() != null) {
		        						if (flow.getStandardReply().getSurrogateKeyNbr() != null) {
		        							if (flow.getStandardReply().getSurrogateKeyNbr().equals(replyDO.getSurrogateKeyNbr())) {
		        								flow.getStandardReply().setDeepPublished();
		        							}
		        						}
		        					}
		        				}
		        			}
	        			}
            		}

                    // if this reply has any packages, then it needs a valid channel code
                    List<String> publishedPkgSKs = publishedPkgs.get("CI_PACKAGE");
                    if (publishedPkgSKs != null && !publishedPkgSKs.isEmpty()) {

                        ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyDO.getChannelCd());
                        if (cdDO == null) {
                            MAProblem problem = null;
                            // A missing definition and an unknown channel code are reported under
                            // different error codes, so the user is told which of the two to fix.
                            if (replyDO.getDefinition() == null) {
                                String[] args = { replyDO.getNodeName() };
                                problem = new MAProblem("userException", ErrorCode.NO_REPLY_DEFINITION, replyDO.getNodeId(), replyDO.getNodeName(), args, campDO.getName());
                                getLog().error("Definition was not found for reply: " + replyDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                            } else {
                                String[] args = { replyDO.getChannelCd() };
                                problem = new MAProblem("userException", ErrorCode.CHANNEL_NOT_FOUND, replyDO.getNodeId(), replyDO.getNodeName(), args, campDO.getName());
                                getLog().error("Channel code was not found: " + replyDO.getChannelCd() + " for reply: " + replyDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                            }
                            pr = ProblemReport.addProblem(problem, pr);
                        }
                    }
                }
    		}

    		// Problems from every reply are collected first and thrown together here, so one bad
    		// channel code does not hide the others. When this throws, no post-publish activity is
    		// queued for the campaign.
    		publishedPkgs.clear();
	    	if (ProblemReport.hasProblems(pr)) {
	    		throw new UserException(pr);
	    	}
    	}
    	
    	// This runs even when replyList is null, in which case the queued activity gets an empty
    	// descriptor list. campDO must be non-null here even in that case.
    	Long usedByCampSK = campDO.getSurrogateKeyNbr();
    	PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(), usedByCampSK, treatmentCampaignSetDescriptors, null);
    	addPostPublishActivity(activity);

        return campaignCellDataPairs;
    }

    // AddStagedTreatmentNodes
    // Publishing the treatment data only without building relationships.
    private void publishAddStagedTreatmentsNodes(List<AddStagedTreatmentsNodeDataDO> astList, CampaignDO campDO, List<Object> publishValues, SID sid) throws ApplicationException {

        // A null list publishes nothing.
        if (astList == null) {
            return;
        }

        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        for (AddStagedTreatmentsNodeDataDO astNode : astList) {
          List<AudienceDO> audienceList = astNode.getStagingAudienceList();
          if (audienceList != null) {
            Iterator<AudienceDO> audienceIt = audienceList.iterator();
            while (audienceIt.hasNext()) {
                AudienceDO audienceDO = audienceIt.next();
                if (audienceDO != null) {
                    // Sequence numbers are synchronized before the treatment list is read and
                    // published.
                    audienceDO.synchronizeSequenceNumbers();
                    List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
                    setPublishVersionInfoFromUniverse(treatmentList);
                    if (treatmentList != null) {
                        Iterator<TreatmentDO> treatmentIt = treatmentList.iterator();
                        while (treatmentIt.hasNext()) {
                            TreatmentDO objTreatmentDO = treatmentIt.next();
                            if (objTreatmentDO != null) {
                                TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
                                // The universe copy's state is only used to raise the local
                                // treatment's state, never to lower it.
                                if ((treatmentDO != null) && (treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())) {
                                    objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
                                }
                                // the treatment is also published if it has not yet been
                                // execution-published for this campaign
                                boolean execPublish = (!isTestPublish() && campDO != null && campDO.isPublishForExecution() && !objTreatmentDO.isExecPublished());
                                int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
                                // if nothing to do, continue
                                if (initialTreatmentPublishState == 0 && !execPublish) {
                                    continue;
                                }
                                TreatmentDO trDO = objTreatmentDO;
                                // Only when both publishAll and publishOnly are set is the
                                // universe copy published in place of the node's own treatment.
                                if (campDO.isPublishAll() && campDO.isPublishOnly()) {
                                    trDO = treatmentDO;
                                }
                                publishTreatment(trDO, campDO, astNode.getChannelCd(), publishValues, publishedObjectsIndex, sid);
                                // The universe copy is marked deep-published so it is not
                                // published again through another path.
                                if (treatmentDO != null) {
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
     * Returns null when sid or lib is null, or when the lookup throws an ApplicationException.
     */
    private String getLibStatement(SID sid, String lib) {
    	String statement = null;
    	if (sid != null && lib != null) {
	    	try {
	    		MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
	    		statement = maConfigLocal.getLibRefStatement(sid, lib);
	    	} catch (ApplicationException ae) { }
    	}
    	return statement;
    }
    
    /* 
	 * Publishing of Statuses allowed only if in certain set.
	 * This method will return the statuses which need to be published.
	 */

    private List<StatusDO> publishCampaignStatus(CampaignDO campDO, List<Object> publishValues, int publishStatus) {
    	List<StatusDO> statusList = new ArrayList<StatusDO>();
    	// Only deal with this if publishing needed.
    	if (publishStatus != 0) {
	    	// This default is written only if getCampaignStatus throws.
	    	String statusCode = "1_3";
			try {
				statusCode = campDO.getCampaignStatus();
			} catch (ApplicationException e) { }

	        // If it exists, get array of allowed Status objects and add to the list of objects to publish.
			CampaignDefinitionDO def = campDO.getDefinition();
			if (def != null) {
		        List<StatusDO> availableStatusList = def.getStatusList();
		        if (availableStatusList != null) {
		        	Iterator<StatusDO> it = availableStatusList.iterator();
		        	while (it.hasNext()) {
		        		StatusDO nextStatus = it.next();
		        		if (nextStatus != null) {
		        			if (nextStatus.requiresPublish()) {
				        		String id = nextStatus.getId();
				        		String name = nextStatus.getName();
				        		if (isValidStatusId(id)) {		        		
					        		// The returned statuses are new objects carrying only the id
					        		// and the name.
					        		StatusDO newOne = new StatusDO();
					        		newOne.setId(id);
					        		newOne.setName(name);
				        			statusList.add(newOne);
				        		}
		        			}
		        			// Every non-null status is marked published, including ones that did
		        			// not require it and ones whose id was rejected.
		        			nextStatus.setPublished();
		        		}
		        	}
		        }      
			}
			
			FlowExportUtilities.addValueToPublishValues(statusCode, "CAMPAIGN_STATUS_CD", "String", publishValues);
    	}
		
		return statusList;    	
    }
    
    /**
     * Statuses are matched by id only. A null list, a null status or a null id gives false.
     */
    private boolean containsStatusObject(List<StatusDO> statusList, StatusDO thisStatus) {
    	
    	boolean contains = false;

		if ((statusList != null) && (thisStatus != null)) {
    		String testId = thisStatus.getId();
    		if (testId != null) {
	    		Iterator<StatusDO> it = statusList.iterator();
	    		while(it.hasNext()) {
	    			StatusDO next = it.next();
	    			if (next != null) {
	    				if (testId.equals(next.getId())) {
	    					contains = true;
	    					break;
	    				}
	    			}
	    		}
    		}
		}

		return contains;
    }
   
    /**
     * The id must be exactly three characters. For example, "_32" passes, while "_3" and "_320"
     * fail.
     */
    boolean isValidStatusId(String id) {
    	return ((id != null) && (id.length() == 3));
    }
    
	/* 
	 * Publishing of Statuses allowed only if in certain set.
	 * This method replaces an invalid or excluded ID with "_32".
	 */
    private String verifyCommunicationStatusId(String id) {
    	// ID not present, or "_XX" or "_30": replace with "_32"
    	if (!isValidStatusId(id) || ("_XX".equals(id)) || ("_30".equals(id))) {
    		id = "_32";
    	}
    	
    	return id;
    }

    private void detectBusinessContextSwitch(MAUser user) {
        if (user != null) {
        	detectBusinessContextSwitch(user.getBusinessContext().getName());
        }
    }

    private void detectBusinessContextSwitch (String context) {
        // _publishContextName is static, so the last context seen is shared by every Publisher in
        // the JVM. A null context always counts as a switch, and the next non-null context after
        // it counts as one too, so each of those calls runs setNotTreatmentNull again.
        if ((context == null) || (!context.equals(_publishContextName))) {
            _publishContextName = context;
            setNotTreatmentNull();
        }
    }

}

package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepVO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignVersionAndStatusVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAffectedNodesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {}
	/**
	 * The completion and exception hooks do nothing by default. executeCampaign overrides
	 * callComplete.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
		public void callComplete(CampaignInterface arg) throws Exception { }
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception { }
	}

	public AsyncProxyTokenVO updateTreatments(final String campId, final List<UpdatedTreatmentVO> treatments, final boolean accept) throws CIException {
		return runFIFO("updateTreatments", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				// A null list does nothing, but the work is still queued and a token is returned.
				if (treatments == null) {
					return;
				}
				// Get a fresh copy of the campaign DataObject
				CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
				// Make a map of the treatments currently in the campaign for easy lookup later.
				List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
				Map<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
				for (TreatmentDO treatmentDO : treatmentDOs) {
					campaignTreatmentsMap.put(treatmentDO.getId(), treatmentDO);
				}
				PromptLoaderDelegate promptLoader = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
				// The list of treatments to persist
				List<TreatmentDO> treatmentsOfInterest = new ArrayList<TreatmentDO>(treatments.size());
				Map<String, UpdatedTreatmentVO> treatmentsOfInterestVOMap = new HashMap<String, UpdatedTreatmentVO>();
				// Check the input data to see whether the treatment versions on the UI are still the same. If yes, add to list to save, if no return validation error
				for (UpdatedTreatmentVO updatedTreatment : treatments) {
					// This map lets the BC results below be matched back to the UI data by
					// treatment id.
					treatmentsOfInterestVOMap.put(updatedTreatment.campaignTreatment.id, updatedTreatment);
					TreatmentDO campaignTreatmentDO = campaignTreatmentsMap.get(updatedTreatment.campaignTreatment.id);
					// A missing treatment or a version mismatch against the UI aborts the whole
					// update by throwing. The changes so far were made only on the cloned
					// CampaignDO, so the campaign is untouched, but prompts of earlier treatments
					// in the list have already been destroyed.
					if (campaignTreatmentDO == null || campaignTreatmentDO.getRealVersion() != updatedTreatment.campaignTreatment.realVersion) {
						ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
						List validationErrors = new ArrayList();
				        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
				        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
					} else {
						// This TreatmentDO matches what the UI has, therefore add to the list (we will preserve the object identity).
						treatmentsOfInterest.add(campaignTreatmentDO);
					}
					// Prompt loader entries for both the current and the updated copy are released
					// once the treatment passes the version check.
					if (updatedTreatment.campaignTreatment.promptLoaderId != null) {
						promptLoader.getPromptLoader().destroyPrompt(ServiceContext.get().getSessionId(), updatedTreatment.campaignTreatment.promptLoaderId);
					}
					if(updatedTreatment.updatedTreatment != null && updatedTreatment.updatedTreatment.promptLoaderId != null) {
						promptLoader.getPromptLoader().destroyPrompt(ServiceContext.get().getSessionId(), updatedTreatment.updatedTreatment.promptLoaderId);
					}
				}
				// The list of treatments that will be added or updated to the campaign
				List<TreatmentDO> changedTreatments = new ArrayList<TreatmentDO>(treatmentsOfInterest.size());
				// Get the updated treatments from BC
				List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentsOfInterest);
				// Check that the treatments we are attempting to sync are still at the same version on the BC side as on the UI. If not, return validation error.
				for (TreatmentDO updatedTreatment : updatedTreatments) {
					UpdatedTreatmentVO updatedTreatmentVO = treatmentsOfInterestVOMap.get(updatedTreatment.getId());
					// The change is rejected if BC now holds a different version than the UI
					// showed as the updated one. It is also rejected if BC deleted the treatment
					// while the UI still showed an updated copy.
					boolean treatmentUpdated = !updatedTreatment.isDeletedInBC() && updatedTreatment.getRealVersion() != updatedTreatmentVO.updatedTreatment.realVersion;
					boolean treatmentDeleted = updatedTreatment.isDeletedInBC() && updatedTreatmentVO.updatedTreatment != null;
					if (treatmentUpdated || treatmentDeleted) {
						ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
						List validationErrors = new ArrayList();
				        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
				        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
					} else {
						// Track what version the treatment has been ignored up to
						if (!accept) {
							// When the changes are ignored, a treatment deleted in BC records 0 as
							// its ignore version; otherwise the current BC version is recorded.
							// Example: BC at version 7 gives setIgnoreChangesUpToVersion(7).
							long ignoreChangesUpToVersion = updatedTreatment.isDeletedInBC() ? 0 : updatedTreatment.getRealVersion();
							// Use the campaign's copy of the treatment
							updatedTreatment = campaignTreatmentsMap.get(updatedTreatment.getId());
							updatedTreatment.setIgnoreChangesUpToVersion(ignoreChangesUpToVersion);
						} else if (updatedTreatment.isDeletedInBC()) {
							// If the item has been deleted in BC and the user has chosen to accept the changes, remove treatment from campaign
							campaignTreatmentsMap.remove(updatedTreatment.getId());
							// The treatment was removed from the map above, so skipping it here
							// keeps it out of the rebuilt universe.
							continue;
						}
						changedTreatments.add(updatedTreatment);
					}
				}
				// Add treatments to campaign
				for(TreatmentDO treatment : changedTreatments) {
					if (treatment != null) {
						// find old version treatment, so we can track it.
						TreatmentDO oldVersionTreatment = campaignTreatmentsMap.get(treatment.getId());
						// The replaced treatment is kept as an old version before the map entry is
						// overwritten.
						if (oldVersionTreatment != null) {
							campaignDO.addOldVersionTreatment(oldVersionTreatment);
						}
						// The universe is rebuilt from the HashMap values, so its order follows
						// the map rather than the original list.
						campaignTreatmentsMap.put(treatment.getId(), treatment);
					}
				}
				// Recreate the treatment universe using our treatment map
				campaignDO.setTreatmentUniverse(new ArrayList<TreatmentDO>(campaignTreatmentsMap.values()));
				// Update "disconnected" CampaignDO on campaign
				campaign.updateCampRefData(campaignDO);
			}
		});
	}

	@Override
	public AsyncProxyTokenVO executeCampaign(final String campId) throws CIException {

		final String flag = ProxyContext.getCampGrpExecutingFlag();
		// This is a group run only when the context flag holds this very campaign id. A null flag
		// always means a standalone run.
		final boolean campaignGroupExecuting = ((flag != null) && (campId.equals(flag)));
		final SID sid = getSID();
		try {
			// The check runs here so a refused campaign fails before anything is queued. The
			// callable repeats it because the state may change before the queued work runs.
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();

			// The session flag is set only for standalone runs, and callComplete removes it under
			// the same condition.
			if (!campaignGroupExecuting) {
				MASessionHelper.getMASession(sid).setAttribute(executionKey, Boolean.TRUE);
			}

			return runFIFO("executeCampaign", campId, new CampaignCallable<Boolean>(){
				@Override
				public Boolean call(CampaignInterface campaign) throws Exception {
					campaign.assertCanModify();
					Boolean bool = Boolean.TRUE;
					try {
						campaign.executeCampaign();
					}
					catch(ApplicationException ae) {
						// During a group execution the failure is rethrown to the group. A
						// standalone execution reports the failure as a FALSE result instead.
						if (campaignGroupExecuting) {
							throw ae;
						} else {
							bool = Boolean.FALSE;
						}
					}
					return bool;
				}
				public void callComplete(CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						// The removal sits in finally so the flag is cleared even if the
						// completion hook throws.
						if (!campaignGroupExecuting) {
							MASessionHelper.getMASession(sid).removeAttribute(executionKey);
						}
					}
				}
			});
		}
		catch(Exception e) {
			// If handleException returns instead of throwing, the caller gets a null token.
			handleException(e);
			return null;
		}
	}

	public AsyncProxyTokenVO getTreatmentPackages(final String campId) throws CIException {
		return runFIFO("getTreatmentPackages", campId, new CampaignCallable<List<TreatmentPackagesVO>>() {
			public List<TreatmentPackagesVO> call(CampaignInterface campaign) throws Exception {
				List<TreatmentPackagesVO> result = new ArrayList<TreatmentPackagesVO>();
				// If the flow is a ma-flow-based campaign, we are only interested in treatments on Communication Nodes
				if (campaign.getFlow().getFlowType().equals("maFlow")) {
					List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
					for (CommunicationDO commNode: commNodes) {
						result.add(toTreatmentPackagesVO(commNode));
					}
				} else {
					// Get treatment for regular Reply nodes in Flow
					List<ReplyNodeDataDO> replyNodes = campaign.getFlow().getNodeList(52);
					for (ReplyNodeDataDO replyNode: replyNodes) {
						result.add(toTreatmentPackagesVO(replyNode, campaign.getFlow()));
					}
					// Get treatment for the Standard Reply
					// we have to "fake up" the Standard Reply as a TreatmentPackagesVO
					StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
					// it might not be fully defined yet so make sure we have the required information
					if ((stdReply.getDefinition() != null) && (stdReply.getCellCode() != null)) {
						TreatmentPackagesVO tpsvo = new TreatmentPackagesVO();
						tpsvo.packages = new ArrayList<TreatmentPackageVO>();
						// This fixed node id also becomes the node id for each assigned treatment
						// below.
						tpsvo.nodeId = "standardReplyContext"; //standard reply context
						tpsvo.nodeName = stdReply.getName();
						// This is the same node type code used for the reply nodes above.
						tpsvo.nodeType = 52; // reply node
						tpsvo.channel = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(stdReply.getDefinition().getChannel());
						tpsvo.subjectId = (stdReply.getDefinition().getSubject() != null) ? stdReply.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
						
						// the list of 'Available Treatments' for the list box on the UI
						List<TreatmentDO> trmtAvailList = stdReply.getAvailableTreatmentList();
						// availableTreatments stays null when the reply has no list.
						// assignedTreatments below is always a list, possibly empty.
						List<TreatmentReferenceVO> trmtRefvo = null;
						if(trmtAvailList != null) {
							trmtRefvo = new ArrayList<TreatmentReferenceVO>();
							for(TreatmentDO trmt : trmtAvailList) {
								trmtRefvo.add(trmt.toTreatmentReferenceVO());
							}
						}
						tpsvo.availableTreatments = trmtRefvo;

						TreatmentPackageVO tpvo = new TreatmentPackageVO();
						tpvo.cellCode = stdReply.getCellCode();
						tpvo.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
						tpvo.packageCode = stdReply.getPackageCode();
						tpvo.maximumTreatments = -1;
						tpvo.arbitration = null;
						tpvo.arbitrationGroup = null;
						tpvo.stagedTreatmentPriority = -1;
						List<TreatmentDO> trmtAssignList = stdReply.getTreatmentList();	// the list of 'Assigned Treatments' from the standard reply 'Connections' property box
						List<TreatmentAssignmentVO> trmtAssignvo = new ArrayList<TreatmentAssignmentVO>();
						if(trmtAssignList != null) {
							for(TreatmentDO trmt : trmtAssignList) {
								trmtAssignvo.add(convertToTreatmentAssignmentVO(campaign.getFlow(), tpsvo.nodeId, trmt, LocaleHolder.getLocale()));
							}
						}
						tpvo.assignedTreatments = trmtAssignvo;
						tpsvo.packages.add(tpvo);
						result.add(tpsvo);
					}
					// Get treatments for Add Staged Treatments nodes
					List<AddStagedTreatmentsNodeDataDO> astNodes = campaign.getFlow().getNodeList(65);
					for (AddStagedTreatmentsNodeDataDO astNode : astNodes) {
						result.add(toTreatmentPackagesVO(astNode, campaign.getFlow()));
					}
				}
				// Note result could be empty
				return result;
			}
		});
	}

	public AsyncProxyTokenVO getRemoveStagedTreatmentPackages(final String campId)
			throws CIException {
	    return runFIFO("getRemoveStagedTreatmentPackages", campId, new CampaignCallable<List<RemoveStagedTreatmentPackagesVO>>() {
		    public List<RemoveStagedTreatmentPackagesVO> call(CampaignInterface campaign) throws Exception {
		    	List<RemoveStagedTreatmentPackagesVO> packagesVOList = new ArrayList<RemoveStagedTreatmentPackagesVO>();
		    	// Remove Staged Treatments nodes
		    	List<RemoveStagedTreatmentsNodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
		    	for (RemoveStagedTreatmentsNodeDataDO nodeDataDO : nodeList) {
		    		RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
		    		packagesVO.nodeId = nodeDataDO.getNodeId();
		    		packagesVO.nodeName = nodeDataDO.getNodeName();
		    		String subjectID = nodeDataDO.getSubjectID();
		    		// A null subject becomes the placeholder. "SASSubjectMatchesInput" takes the
		    		// subject of the downstream reply node, falling back to the placeholder if any
		    		// link in that chain is null.
		    		if (subjectID == null) {
		    			subjectID = "sAsSubjectNotDefined";
		    		} else if (subjectID.equals("SASSubjectMatchesInput")) {
		    			ReplyNodeDataDO reply = campaign.getFlow().getDownstreamReplyNode(nodeDataDO.getNodeId());
		    			if (reply != null && reply.getDefinition() != null 
		    					&& reply.getDefinition().getSubject() != null
		    					&& reply.getDefinition().getSubject().getId() != null) {
		    				subjectID = reply.getDefinition().getSubject().getId();
		    			} else {
		    				subjectID = "sAsSubjectNotDefined";
		    			}
		    		}
		    		packagesVO.subjectId = subjectID;
		    		List<AudienceDO> audienceList = nodeDataDO.getAudienceList();
		    		// With no audience list, packages stays null rather than empty.
		    		if (audienceList != null) {
		    			packagesVO.packages = new ArrayList<RemoveStagedTreatmentPackageVO>(audienceList.size());
		    			for (AudienceDO audienceDO : audienceList) {
		    				RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
		    				packageVO.cellId = audienceDO.getNodeID();
		    				packageVO.cellName = audienceDO.getNodeName();
		    				packageVO.cellCode = audienceDO.getCellCode();
		    				packageVO.treatments = new ArrayList<>();
		    				List<TreatmentDO> treatments = audienceDO.getTreatmentList();
		    				if (treatments != null && treatments.size() > 0) {
		    					// The root folder path is looked up only for cells that list
		    					// treatments.
		    					String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		    					for (TreatmentDO treatment : treatments) {
		    						packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
		    					}
		    					// specific treatments are listed for this cell
		    					packageVO.removalMethod = 2;
		    				} else {
		    					// A cell with a null or empty treatment list gets removal method
		    					// 0, and one with specific treatments gets 2.
		    					packageVO.removalMethod = 0;
		    				}
		    				List<String> channels = audienceDO.getRemoveStagedTreatmentsChannels();
		    				if (channels != null && channels.size() > 0) {
		    					List<String> clientChannelNames = DefaultNodeDefinitions.getClientChannelNames(channels);
		    					packageVO.channels = clientChannelNames;
		    				} else {
		    					// An empty list is set so that channels is never null.
		    					packageVO.channels = Collections.emptyList();
		    				}
		    				packagesVO.packages.add(packageVO);
		    			}
		    		}
		    		packagesVOList.add(packagesVO);
		    	}
				return packagesVOList;
			}
		});
	}

	public AsyncProxyTokenVO loadTreatmentPrompts(final String campId, final String treatmentId) throws CIException {
		return runFIFO("loadTreatmentPrompts", campId, new CampaignCallable<String>() {
			public String call(CampaignInterface campaign) throws Exception {
				return toPromptLoaderID(getTreatmentPromptValues(campaign, treatmentId));
			}
		});
	}


	private PromptValuesInterface getTreatmentPromptValues(CampaignInterface campaign, String treatmentId) throws CIException {
		try {
			PromptValuesInterface result = null;
			List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
			if (campaignTreatments != null) {
				Locale locale = LocaleHolder.getLocale();
				for(TreatmentDO treatment : campaignTreatments) {
					// The first treatment with a matching id wins. Its stored prompt values are
					// preferred, and otherwise they are built from its custom detail list.
					if (treatment.getId().equals(treatmentId)) {
						if(treatment.getPromptValues() != null) {
							result = treatment.getPromptValues();
						}
						else {
							result = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSID(), treatment.getCustomDetailList(), true, locale);
						}
						break;
					}
				}
			}
			// The dynamic field is set only when a treatment was found, so an unknown id returns
			// null.
			if (result !=null) {
				PromptLoaderHelper.setDynamicField(result);
			}
			return result;
		}
		catch(Exception e) {
			// If handleException returns instead of throwing, the result is null.
			handleException(e);
			return null;
		}
	}

	public AsyncProxyTokenVO getNodesAffectedByTreatments(final String campId, final List<String> treatmentIdList) throws CIException {
		return runFIFO("getNodesAffectedByTreatments", campId, new CampaignCallable<List<TreatmentAffectedNodesVO>>() {
			public List<TreatmentAffectedNodesVO> call(CampaignInterface campaign) throws Exception {
				// A null id list yields a null result, not an empty list.
				if (treatmentIdList == null) {
					return null;
				}
				List<TreatmentAffectedNodesVO> result = null;

			    List<TreatmentDO> treatmentDOs = new ArrayList<TreatmentDO>(treatmentIdList.size());
			    for (String treatmentId : treatmentIdList) {
			    	// Only the id is set on these TreatmentDOs before they are passed to the
			    	// campaign.
			    	treatmentDOs.add(new TreatmentDO(treatmentId));
			    }
			    List<TreatmentUpdateDO> treatmentUpdateDOs = campaign.getNodesAffectedByTreatments(treatmentDOs);
			    result = new ArrayList<TreatmentAffectedNodesVO>(treatmentUpdateDOs.size());
			    // Convert each update into the value object sent to the client.
			    for (TreatmentUpdateDO treatmentUpdateDO : treatmentUpdateDOs) {
			    	result.add(treatmentUpdateDO.toTreatmentAffectedNodesVO());
			    }
			    return result;
			}
		});
	}

    public AsyncProxyTokenVO getApprovalStep(final String campId) throws CIException {
    	return runFIFO("getApprovalStep", campId, new CampaignCallable<ApprovalStepVO>(){
    		public ApprovalStepVO call(CampaignInterface campaign) throws Exception {
				ApprovalStepVO result = null;
				SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
				List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
				CampaignDO cdo = campaign.getCampRefData();
				ApprovalStepDO asdo = cdo.getApprovalStep();
				// Whether the user may approve depends on both the user name and the user's
				// groups.
				result = asdo.toDataVO(cdo, ApprovalHelper.canUserApprove(asdo, getMAUser().getUserName(), groups), cdo.isReadOnly(), true);
				VersionHistoryDO vh = cdo.getVersionHistory();
				VersionEntryDO currentEntry = vh.getCurrentVersionEntryDO();
				if (currentEntry != null) {
					result.currentVersion = currentEntry.getVersionIndex();
				}
				String currentStatus = currentEntry != null ? currentEntry.getStatusId() : null;
				// Without a current version entry or status, the result is returned with no
				// status, approval state, modified date or modifying user.
				if (currentStatus == null) {
					getLogWithSid().warn("returned status is null!");
					return result;
				} else {
					result.currentStatus = new StatusVO();
					result.currentStatus.id = currentStatus;
					result.currentStatus.label = CampaignStateMachine.getInstance().getStatusDisplayString(currentStatus);
					result.approvalState = CampaignStateMachine.getInstance().getApprovalState(currentStatus);
				}
				result.campaignDateModified = cdo.getDateModified();
				result.campaignWhoModified = cdo.getModifiedUser();
				return result;
    		}
    	});
    }

    public AsyncProxyTokenVO getVersionAndStatus(final String campId) throws CIException {
    	return runFIFO("getVersionAndStatus", campId, new CampaignCallable<CampaignVersionAndStatusVO>(){
    		public CampaignVersionAndStatusVO call(CampaignInterface campaign) throws Exception {
    			CampaignVersionAndStatusVO result = null;
				CampaignDO cdo = campaign.getCampRefData();
				String currentStatus = cdo.getCurrentCampaignStatus();
				// A null status returns null even though a version history may exist.
				if (currentStatus == null) {
					getLogWithSid().warn("returned status is null!");
					return null;
				} else {
					VersionHistoryDO vh = cdo.getVersionHistory();
					result = vh.toVO(cdo.getFlowType());
				}
				return result;
    		}
    	});
    }
}

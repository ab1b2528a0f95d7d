package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.PageVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {}
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
		public void callComplete(CampaignInterface arg) throws Exception {}
		public void handleCaughtException(CampaignInterface arg, Throwable t) throws Exception {}
	}

	private void saveValidation(CampaignInterface camp, String campId, Boolean retainCodes) throws CIException {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper(CmResources.class.getCanonicalName(), locale);
		CampaignInterface campaign = getCampaign(campId);
		List<Object> validationErrors = new ArrayList<Object>();
		try {
			CampaignDO campaignDO = campaign.getCampRefData();

			// Make sure the campaign code is valid
			if (campaignDO.getCode() == null || campaignDO.getCode().isEmpty()) {
				validationErrors.add(resource.getResource("validation.campaignCodeMissing.txt"));
			} else if (!NodeDataVO.isCodeValid(campaignDO.getCode())) {
				validationErrors.add(resource.getResource("validation.invalidCampaignCode.fmt.txt", new Object[]{campaignDO.getCode()}));
			}

			// camp is the instance passed in for the flow checks, while the reference data comes
			// from the campaign that getCampaign loads by campId.
			List<String> errors = validatePackageCodes(camp, campaignDO, retainCodes.booleanValue());
			if(errors != null ) {
				validationErrors.addAll(errors);
			}
			if (campaign.getFlow().getFlowType().equals("maFlow")) {
				campaignDO.getSchedule();
			}
			// Zero errors throws nothing. One error uses the singular message key and more than
			// one uses the plural key.
			if(validationErrors.size() == 1) {
				throw new CIException(resource.getResource("validation.campaign.error.txt"), validationErrors, null);
			} else if (validationErrors.size() > 1) {
				throw new CIException(resource.getResource("validation.campaign.errors.txt"), validationErrors, null);
			}
		} catch (Throwable e) {
			// Every Throwable, including the CIException thrown just above, goes through
			// handleException, which decides what the caller finally sees.
			handleException(e);
		}
	}

	/**
	 * Returns null when there is nothing to report, so callers must check for null. Null also
	 * comes back when treatments are unavailable, when there is no business context, or when
	 * auto-generation is on without retainCodes.
	 */
	private List<String> validatePackageCodes(CampaignInterface campaign, CampaignDO campaignDO, boolean retainCodes) throws ApplicationException {
		List<String> validationErrors = null;
		boolean treatmentsAvailable = campaignDO.isTreatmentsAvailable();
		String flowType = campaignDO.getFlowType();
		String campType = ("maFlow".equals(flowType) ? CmResources.getResource("Export.tree.communication.txt") : CmResources.getResource("Reply.nodeName.txt"));	
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper(CmResources.class.getCanonicalName(), locale);
		
		// Only validate the package codes if there are actually treatments available for this campaign.
		if (treatmentsAvailable) {

			SID sid = getSID();
			BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
			if (bcDO != null) {
				boolean autoGen = bcDO.isAutoGeneratePackageCodes();
				//The package codes should be validated if the auto-gen package codes is OFF or the auto-gen package codes flag is ON but the campaign save was done with "retain package codes" set ON
				//If auto-gen flag is ON (the business context has "Automatically generate package codes" selected) and save was done with "retain package codes" set OFF, do not perform the package code validation at all.
				if ((autoGen && retainCodes) || !autoGen) {
					try {
						List<NodeDataDO> nodeList = null;
						if ("maFlow".equals(flowType)) {
							nodeList = campaign.getFlow().getNodeList(101);
						} else {
							nodeList = campaign.getFlow().getNodeList(52);
							StandardReplyDO standardReplyDO = campaign.getFlow().getStandardReply();
							if(standardReplyDO != null) {
								ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
								if(standardReplyDefinition != null) {
									// A code that is null, empty or only whitespace counts as
									// missing. It is checked only when the standard reply has a
									// definition.
									if(standardReplyDO.getPackageCode() == null || standardReplyDO.getPackageCode().trim().length() == 0) {
										if(validationErrors == null) {
											validationErrors = new ArrayList<String>();
										}
										validationErrors.add(resource.getResource("validation.noPackageCode.fmt.txt", new Object[]{standardReplyDO.getName()}));
									}
								}
							}
						}
						if (nodeList != null) {
							// Loop through each communication or reply looking at its audience list.
							for (NodeDataDO node : nodeList) {
								List<AudienceDO> audienceDOList = null;
								StringBuffer cellsWithInvalidPackageCodes = new StringBuffer();
								String nodeName = null;
								if ("maFlow".equals(flowType)) {
									// The maFlow list is cast to CommunicationDO and the other
									// list to ReplyNodeDataDO. Any other node type in these lists
									// throws ClassCastException.
									CommunicationDO commNode = (CommunicationDO) node;
									audienceDOList = commNode.getAudienceList();
									nodeName = commNode.getNodeName();
								} else {
									ReplyNodeDataDO replyNode = (ReplyNodeDataDO) node;
									nodeName = replyNode.getNodeName();
									audienceDOList = replyNode.getAudienceList();								
								}
								if (audienceDOList == null) {
									// This communication has no audiences, so we don't need to 
									// check the package code for it.
									continue;
								}
								
								// Loop through each audience of this communication, looking for 
								// cells that don't have a valid package code.
								for (AudienceDO ado : audienceDOList) {
									// An audience is skipped only when its control group type is
									// "oldStyle" and the control group is enabled. Every other
									// audience must have a valid package code.
									if (!"oldStyle".equals(ado.getControlGroupType()) || !ado.isControlGroupEnabled()) {
										if (!TreatmentDO.isCodeValid(ado.getPackageCode())) {
											// We found a cell that doesn't have a valid treatment code.  Let's add this 
											// cell to a list of cells that do not have a valid treatment code.
											cellsWithInvalidPackageCodes.append(ado.getNodeName());
											// Cell names are separated by newlines. For cells A
											// and B the buffer holds "A\nB\n" (length 4), and
											// substring(0, 3) below drops the trailing newline to
											// give "A\nB".
											cellsWithInvalidPackageCodes.append('\n');
										}
									}
								}
								if (cellsWithInvalidPackageCodes.length() > 0) {
									// At least one cell was found that doesn't have a valid treatment code.  
									// Let's issue a validation error message to the user for this communication 
									// or reply.
									if (validationErrors == null) {
										validationErrors = new ArrayList<String>();
									}
									// This runs only when the buffer is non-empty, so length() - 1
									// is never negative.
									validationErrors.add(resource.getResource("validation.validPackageCodeRequiredForEachCell.fmt.txt", 
											new Object[]{nodeName, cellsWithInvalidPackageCodes.toString().substring(0, cellsWithInvalidPackageCodes.length() - 1)}));
								}
							}
						} else {
							return null;
						}
					} catch (RemoteException e) {
						// RemoteException from the flow is rethrown as ApplicationException so it
						// fits this method's throws clause.
						throw new ApplicationException(e);
					}
				}
			}
		}
		return validationErrors;
	}

	/**
	 * The update is queued through runFIFO under campId, so the caller gets an AsyncProxyTokenVO
	 * and not the result.
	 */
	public AsyncProxyTokenVO updateCampaignDetails(final String campId, final CampaignDetailsVO details) throws CIException {
		return runFIFO("updateCampaignDetails", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				CampaignDO campaignDO = campaign.getCampRefData();
				campaignDO.updateDO(campaign.getFlow().getFlowDO(),details);
				campaign.updateCampRefData(campaignDO);
			}
		});
	}

	/**
	 * An empty page list returns silently. An empty DO list returns with a debug line. Pages that
	 * are not CustomDetailPageVO are ignored.
	 */
	public void updateCustomDetails(List cdPageDOs, List pages) throws CIException {
		if (pages == null || pages.size() == 0) {
			return;
		}
		if (cdPageDOs == null || cdPageDOs.size() == 0) {
			getLogWithSid().debug("Empty custom detail page DO list");
			return;
		}
		HashMap<String, CustomDetailPageDO> map = new HashMap<String, CustomDetailPageDO>();
		for (int i = 0; i < cdPageDOs.size(); i++) {
			CustomDetailPageDO cdPageDO = (CustomDetailPageDO) cdPageDOs.get(i);
			// If two DOs share a page id, the later one wins.
			map.put(cdPageDO.getPageId(), cdPageDO);
		}
		for (int i = 0; i < pages.size(); i++) {
			PageVO pageVO = (PageVO) pages.get(i);
			if (pageVO instanceof CustomDetailPageVO) {
				CustomDetailPageVO cdPageVO = (CustomDetailPageVO) pageVO;
				String pageId = cdPageVO.pageId;
				String promptLoaderId = cdPageVO.promptLoaderId;
				String pageLabel = cdPageVO.pageLabel;
				if (map.containsKey(pageId)) {
					CustomDetailPageDO cdPageDO = (CustomDetailPageDO) map.get(pageId);
					PromptValues pv = (PromptValues) toPromptValues(promptLoaderId);
					cdPageDO.setValues(pv);
				} else {
					// An unmatched page is logged by its label and skipped, and the loop
					// continues.
					getLogWithSid().debug("Can't find custom detail pages for page label: " + pageLabel);
				}
			}
		}
	}

	/**
	 * The first DO whose page id matches is updated. Every DO in the list must have a non-null
	 * page id, or equals throws.
	 */
	private void updateCustomdetailPage(List cdPageDOs, CustomDetailPageVO cdPageVO) throws CIException {
		if (cdPageDOs == null || cdPageDOs.size() == 0) {
			getLogWithSid().debug("Empty custom detail page DO list");
			return;
		}
		boolean done = false;
		String pageLabel = cdPageVO.pageLabel;
		for (int i = 0; i < cdPageDOs.size(); i++) {
			CustomDetailPageDO cdPageDO = (CustomDetailPageDO) cdPageDOs.get(i);
			String pageId = cdPageDO.getPageId();
			if (pageId.equals(cdPageVO.pageId)) {
				String promptLoaderId = cdPageVO.promptLoaderId;
				PromptValues pv = (PromptValues) toPromptValues(promptLoaderId);
				cdPageDO.setValues(pv);
				done = true;
				break;
			}
		}
		if (!done) {
			getLogWithSid().debug("Can't find custom detail pages for page label: " + pageLabel);
		}
	}

	public AsyncProxyTokenVO updateCustomDetail(final String campId, final CustomDetailPageVO detail) throws CIException {
		return runFIFO("updateCustomDetail", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				CampaignDO campaignDO = campaign.getCampRefData();
				CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
				// The definition's page is updated before the flow's select nodes. If no page
				// matches, only a debug line is logged and the flow update still runs.
				updateCustomdetailPage(campDefDO.getCustomDetailPages(), detail);	
				FlowInterface flow = campaign.getFlow();
				flow.updateSelectNodesWithCustomDetailAndTagValues(detail.pageId);
			}
		});
	}

	public AsyncProxyTokenVO getSchedules(String campId) throws CIException {
		return runFIFO("getSchedules", campId, new CampaignCallable<List<CampaignScheduleVO>>() {
			public List<CampaignScheduleVO> call(CampaignInterface campaign) throws Exception {
				return campaign.getSchedules();
			}
		});
	}

	public AsyncProxyTokenVO syncSchedule(String campId, String commId) throws CIException {
		return runFIFO("syncSchedule", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				campaign.syncSchedule(campId, commId);
			}
		});
	}

	public AsyncProxyTokenVO updateSchedules(String campId, final List<CampaignScheduleVO> schedules) throws CIException {
		return runFIFO("updateSchedules", campId, new CampaignRunnable() {
			public void run(CampaignInterface campaign) throws Exception {
				// A null campId or an empty schedule list makes the queued task do nothing, though
				// a token has already been returned.
				if (campId == null || schedules == null || schedules.size() == 0)
					return;
				campaign.updateSchedules(schedules);
			}
		});
	}

	public AsyncProxyTokenVO updateTreatmentPackages(String campId, final List<TreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateTreatmentPackages", campId, new CampaignRunnable() {
			public void run(final CampaignInterface campaign) throws Exception {
				if (packages == null) {
					return;
				}
				FlowInterface flow = campaign.getFlow();
				HashMap<String, TreatmentPackagesVO> commMap = new HashMap<String, TreatmentPackagesVO>();
				for (TreatmentPackagesVO nodePackage : packages) {
					// Packages are keyed by nodeId, and a duplicate nodeId keeps the last entry.
					commMap.put(nodePackage.nodeId, nodePackage);
				}
				List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
				HashMap<String, TreatmentDO> treatmentUniverse = new HashMap<String, TreatmentDO>();
				// This cache is shared by every node converted in this one call.
				Map<String, List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();
				if (campaignTreatments != null) {
					for (TreatmentDO treatment : campaignTreatments) {
						treatmentUniverse.put(treatment.getId(), treatment);
					}
				}
				if(campaign.getFlow().getFlowType().equals("maFlow")) {
					List<NodeDataDO> commOrReplyNodes = campaign.getFlow().getNodeList(101);
					for (NodeDataDO commNode : commOrReplyNodes) {
						TreatmentPackagesVO treatPackageVO = commMap.get(commNode.getNodeId());
						// Each node is converted on its fullClone result and written back through
						// flow.updateNode. A node with no entry in packages is still converted,
						// with a null VO.
						NodeDataDO commCopy = (NodeDataDO)commNode.fullClone();
						convertTreatmentPackagesVO(getSID(), treatPackageVO, commCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
						flow.updateNode(commCopy);
					}
				} else {
					if(commMap.containsKey("standardReplyContext")) {
						TreatmentPackagesVO tpsvo = commMap.get("standardReplyContext");
						// Flows that are not maFlow must be a FlowLocalDelegate here, or the cast
						// throws.
						IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow();
						StandardReplyDO stdReply = ibFlow.getStandardReply();
						List<TreatmentReferenceVO> trmtRefvo = tpsvo.availableTreatments;
						List<TreatmentDO> availableTreatments = null;
						// Treatment ids missing from the campaign's treatment universe are
						// dropped. A null reference list sets a null available list.
						if(trmtRefvo != null) {
							availableTreatments = new ArrayList<TreatmentDO>();
							for(TreatmentReferenceVO trmt : trmtRefvo) {
								if(treatmentUniverse.containsKey(trmt.treatmentId)) 
									availableTreatments.add(treatmentUniverse.get(trmt.treatmentId));
							}
						} 
						stdReply.setAvailableTreatmentList(availableTreatments);
						// Only the first package is used, so an empty or null packages list throws
						// here.
						TreatmentPackageVO tpvo = (TreatmentPackageVO)tpsvo.packages.get(0);

						if(tpvo != null) {
							ibFlow.updateStandardReplyPackage(stdReply, tpvo.packageCode);
							stdReply.setPackageCode(tpvo.packageCode);
							List<TreatmentDO> oldAssignedTreatments = stdReply.getTreatmentList();
							List<TreatmentDO> assignedTreatments = new ArrayList<TreatmentDO>();
							convertTreatmentPackageVO(getSID(), assignedTreatments, oldAssignedTreatments, flow, tpvo, "standardReplyContext", treatmentUniverse);
							stdReply.setTreatmentList(assignedTreatments);
						}
						ibFlow.setStandardReply(stdReply);
					}
					List<NodeDataDO> commOrReplyNodes = campaign.getFlow().getNodeList(52);
					for (NodeDataDO replyNode : commOrReplyNodes) {
						// The standard reply was handled above from its own entry, so it is
						// skipped here.
						if(!replyNode.getNodeId().equals("standardReplyContext")) {
							TreatmentPackagesVO treatPackageVO = commMap.get(replyNode.getNodeId());
							NodeDataDO replyCopy = (NodeDataDO)replyNode.fullClone();
							convertTreatmentPackagesVO(getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
							flow.updateNode(replyCopy);
						}
					}
					List<NodeDataDO> stageNodes = campaign.getFlow().getNodeList(65);
					for (NodeDataDO stageNode : stageNodes) {
						TreatmentPackagesVO treatPackageVO = commMap.get(stageNode.getNodeId());
						NodeDataDO replyCopy = (NodeDataDO)stageNode.fullClone();
						convertTreatmentPackagesVO(getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
						flow.updateNode(replyCopy);
					}
				} 
			}
		});
	}

	public AsyncProxyTokenVO updateRemoveStagedTreatmentPackages(String campId, final List<RemoveStagedTreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateRemoveStagedTreatmentPackages", campId, new CampaignRunnable() {
			public void run(final CampaignInterface campaign) throws Exception {
				if (packages == null) {
					return;
				}
				FlowInterface flow = campaign.getFlow();

				// First let's organize the packages needing to be updated into a processing-friendly Map.
				HashMap<String, RemoveStagedTreatmentPackagesVO> packagesMap = new HashMap<String, RemoveStagedTreatmentPackagesVO>();
				for (RemoveStagedTreatmentPackagesVO packagesVO : packages) {
					packagesMap.put(packagesVO.nodeId, packagesVO);
				}
				
				// Second, let's load up the existing Campaign Treatments.
				TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
				// Treatments are looked up in the full concise list from the treatment bean, not
				// the campaign's own universe.
				List<TreatmentConciseInfoDO> campaignTreatments = treatmentBean.getAllTreatmentConcise(getSID());
				HashMap<String, TreatmentConciseInfoDO> treatmentUniverse = new HashMap<String, TreatmentConciseInfoDO>();
				if (campaignTreatments != null) {
					for (TreatmentConciseInfoDO treatment : campaignTreatments) {
						treatmentUniverse.put(treatment.getId(), treatment);
					}
				}

				// Third, make sure we are always clearing out the Treatments to display for this Remove Staged Treatments node.
				List<NodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
				for (NodeDataDO nodeDataDO : nodeList) {
					RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(nodeDataDO.getNodeId());
					// The display list is reset only for nodes that have an entry in packages.
					if (packagesVO != null) {
						List<TreatmentReferenceDO> treatmentsToDisplay = ((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).getTreatmentsToDisplay();
						if (treatmentsToDisplay == null) {
							treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
							((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
						} else {
							treatmentsToDisplay.clear();
						}
					}
					
					// Fourth, let's take the Treatments and Channels packaged up for each audience and update them down at the Audience level.
					List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO)nodeDataDO).getAudienceList();
					HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
					if (audienceList != null) {
						for (AudienceDO audience : audienceList) {
							audienceMap.put(audience.getNodeID(), audience);
						}
						if (packagesVO != null && packagesVO.packages != null) {
							for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
								// Package entries whose cellId matches no audience of this node
								// are ignored.
								AudienceDO audience = audienceMap.get(packageVO.cellId);
								if (audience != null) {
									List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
									if (packageVO.treatments != null) {
										for (TreatmentConciseVO concise : packageVO.treatments) {
											TreatmentDO treatment = null;
											TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
											if (campTreatment != null) {
												// Ids found in the concise list are loaded in full.
												// Ids not found, or loads that return null, are left
												// out.
												treatment = treatmentBean.loadTreatment(getSID(), campTreatment.getId(), true);
											}
											if (treatment != null) {
												treatments.add(treatment);
											}
										}
									}
									// The audience's treatment list is replaced outright, and it
									// is empty when the package lists no treatments.
									audience.setTreatmentList(treatments);
									audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
									List<String>serverChannelNames = DefaultNodeDefinitions.getServerChannelNames(packageVO.channels);
									audience.setRemoveStagedTreatmentsChannels(serverChannelNames);
								}
							}
						}
					}
					// Every node in the list is written back, including nodes that had no entry in
					// packages.
					flow.updateNode(nodeDataDO);
				}
			}
		});
	}

}

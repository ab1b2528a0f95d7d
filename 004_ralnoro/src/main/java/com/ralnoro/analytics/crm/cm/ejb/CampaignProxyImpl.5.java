package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	/**
	 * Base for the callables passed to runFIFO. Both hooks do nothing, so subclasses override only
	 * the ones they need.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
		@Override
		public void callComplete(final CampaignInterface arg) throws Exception {
		}

		@Override
		public void handleCaughtException(final CampaignInterface arg, final Throwable throwable) throws Exception {
		}
	}

	@Override
	public AsyncProxyTokenVO executeCampaign(final String campId) throws CIException {
		final String flag = ProxyContext.getCampGrpExecutingFlag();
		// True only when the flag holds this campaign's ID. In that case this campaign is being
		// run as part of a campaign group, and the session key and error handling below are left
		// to the group.
		final boolean campaignGroupExecuting = flag != null && campId.equals(flag);
		final SID sid = getSID();
		try {
			/*
			 * Prevent a user who may not modify the campaign from running it,
			 * e.g. indirectly via a parent campaign group; an Exception is thrown.
			 */
			getCampaign(campId).assertCanModify();
			final String executionKey = getCampaign(campId).getCampaignExecutionKey();
			// The execution key is set in the session only for a standalone run. It is removed in
			// callComplete, so the two steps must stay paired under the same condition.
			if (!campaignGroupExecuting) {
				MASessionHelper.getMASession(sid).setAttribute(executionKey, true);
			}
			return runFIFO("executeCampaign", campId, new CampaignCallable<Boolean>() {
				@Override
				public Boolean call(final CampaignInterface campaign) throws Exception {
					/*
					 * Prevent a user who may not modify the campaign from running it,
					 * e.g. indirectly via a parent campaign group; an Exception is thrown.
					 */
					campaign.assertCanModify();
					try {
						campaign.executeCampaign();
					} catch (final ApplicationException ae) {
						// Within a group run, the failure is rethrown so the group sees it. A
						// standalone run reports it only as a FALSE result.
						if (campaignGroupExecuting) {
							throw ae;
						} else {
							return Boolean.FALSE;
						}
					}
					return Boolean.TRUE;
				}

				@Override
				public void callComplete(final CampaignInterface arg) throws Exception {
					try {
						super.callComplete(arg);
					} finally {
						if (!campaignGroupExecuting) {
							MASessionHelper.getMASession(sid).removeAttribute(executionKey);
						}
					}
				}
			});
		} catch (final Exception e) {
			handleException(e);
			// This point is reached only after handleException returns without throwing.
			return null;
		}
	}

	public AsyncProxyTokenVO getTreatmentPackages(final String campId) throws CIException {

		// The result lists one entry per node. For "maFlow" flows these are communication nodes.
		// For other flows they are reply nodes, then the standard reply, then add-staged-treatment
		// nodes, in that order.
		return runFIFO("getTreatmentPackages", campId, new CampaignCallable<List<TreatmentPackagesVO>>() {
			@Override
			public List<TreatmentPackagesVO> call(final CampaignInterface campaign) throws Exception {
				final List<TreatmentPackagesVO> result = new ArrayList<>();
				if (campaign.getFlow().getFlowType().equals("maFlow")) {
					final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					final List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
					// Audiences are keyed by node ID so that the debug dump below can find the
					// treatments of each cell by its cellId.
					final Map<String, AudienceDO> audMap = new HashMap<>();
					for (final CommunicationDO commNode : commNodes) {
						result.add(toTreatmentPackagesVO(commNode, allChannels));
						if (commNode.getAudienceList() != null) {
							for (final AudienceDO aud : commNode.getAudienceList(true)) {
								audMap.put(aud.getNodeID(), aud);
							}
						}
					}
					final StringBuilder sb = new StringBuilder("*** getTreatmentPackages - \n");
					for (final TreatmentPackagesVO tpsVO : result) {
						sb.append("\n  comm[name:ID] [");
						sb.append(tpsVO.nodeName);
						sb.append(":");
						sb.append(tpsVO.nodeId);
						sb.append("]");
						for (final TreatmentPackageVO tpVO : tpsVO.packages) {
							// Each package is followed by its A/B test cell packages. Cells of an
							// A/B-enabled package that are not A/B-enabled themselves are printed
							// with the deeper "AB_" prefix.
							final List<TreatmentPackageVO> packages = new ArrayList<>();
							packages.add(tpVO);
							if (tpVO.abTestEnabled) {
								packages.addAll(tpVO.abTestTreatmentPackages);
							}
							for (final TreatmentPackageVO pkg : packages) {
								if (tpVO.abTestEnabled && !pkg.abTestEnabled) {
									sb.append("\n      AB_");
								} else {
									sb.append("\n    ");
								}
								sb.append("cell[name:code:ID] [");
								sb.append(pkg.cellName);
								sb.append(":");
								sb.append(pkg.cellCode);
								sb.append(":");
								sb.append(pkg.cellId);
								sb.append("], packageCode:");
								sb.append(pkg.packageCode);
								sb.append(", treatments");
								final AudienceDO aud = audMap.get(pkg.cellId);
								sb.append(aud.getTreatmentList() == null ? "[]" : aud.getTreatmentList());
							}
						}

					}
					getLog(getSID()).debug(sb.toString());
				} else {
					// get all treatment packages from reply nodes and standard reply
					final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					final List<ReplyNodeDataDO> replyNodes = campaign.getFlow().getNodeList(52);
					for (final ReplyNodeDataDO replyNode : replyNodes) {
						result.add(toTreatmentPackagesVO(replyNode, campaign.getFlow(), allChannels));
					}
					final StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
					// The standard reply is added only when it has both a definition and a cell
					// code. Otherwise it is skipped silently.
					if (stdReply.getDefinition() == null || stdReply.getCellCode() == null) {
						// no standard reply defined
					} else {
						// standard reply context
						final TreatmentPackagesVO tpsvo = new TreatmentPackagesVO();
						tpsvo.packages = new ArrayList<>();
						// getTreatmentPromptValues matches this fixed ID to look up treatments on
						// the standard reply instead of a flow node.
						tpsvo.nodeId = "standardReplyContext";
						tpsvo.nodeName = stdReply.getName();
						tpsvo.nodeType = 52;
						final ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, stdReply.getDefinition().getChannelCd());
						if (cdDO != null) {
							tpsvo.channel = cdDO.toChannelDefinitionVO();
						}
						// A missing subject becomes "sAsSubjectNotDefined" and is never left null.
						tpsvo.subjectId = (stdReply.getDefinition().getSubject() != null) ? stdReply.getDefinition().getSubject().getId() : "sAsSubjectNotDefined";
						final List<TreatmentDO> trmtAvailList = stdReply.getAvailableTreatmentList();
						List<TreatmentReferenceVO> trmtRefvo = null;
						if (trmtAvailList != null) {
							trmtRefvo = new ArrayList<>();
							for (final TreatmentDO trmt : trmtAvailList) {
								trmtRefvo.add(trmt.toTreatmentReferenceVO());
							}
						}
						// This stays null when the standard reply has no available-treatment list.
						// The assigned list below, by contrast, is always non-null and may be
						// empty.
						tpsvo.availableTreatments = trmtRefvo;
						// treatment package context
						final TreatmentPackageVO tpvo = new TreatmentPackageVO();
						tpvo.cellCode = stdReply.getCellCode();
						tpvo.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
						tpvo.packageCode = stdReply.getPackageCode();
						tpvo.maximumTreatments = -1;
						tpvo.maximumTreatmentsValue = null;
						tpvo.arbitration = null;
						tpvo.arbitrationGroup = null;
						tpvo.stagedTreatmentPriority = -1;
						final List<TreatmentDO> trmtAssignList = stdReply.getTreatmentList();
						final List<TreatmentAssignmentVO> trmtAssignvo = new ArrayList<>();
						if (trmtAssignList != null) {
							for (final TreatmentDO trmt : trmtAssignList) {
								// The fixed standard-reply node ID is passed here in place of a
								// real node ID.
								trmtAssignvo.add(convertToTreatmentAssignmentVO(campaign.getFlow(), tpsvo.nodeId, trmt, LocaleHolder.getLocale()));
							}
						}
						tpvo.assignedTreatments = trmtAssignvo;

						/* add treatment package to treatment packages sets */
						tpsvo.packages.add(tpvo);
						result.add(tpsvo);

					}

					// get all treatment packages from add staged treatment nodes
					final List<AddStagedTreatmentsNodeDataDO> astNodes = campaign.getFlow().getNodeList(65);
					for (final AddStagedTreatmentsNodeDataDO astNode : astNodes) {
						result.add(toTreatmentPackagesVO(astNode, campaign.getFlow(), allChannels));
					}
				}
				return result;
			}
		});
	}

	public AsyncProxyTokenVO getRemoveStagedTreatmentPackages(final String campId) throws CIException {

		return runFIFO("getRemoveStagedTreatmentPackages", campId, new CampaignCallable<List<RemoveStagedTreatmentPackagesVO>>() {
			@Override
			public List<RemoveStagedTreatmentPackagesVO> call(final CampaignInterface campaign_) throws Exception {
				final List<RemoveStagedTreatmentPackagesVO> packagesVOList = new ArrayList<>();
				final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				final List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
				// For "maFlow" flows, only communication nodes that are staging are reported.
				// Other flows report every remove-staged-treatment node.
				if (campaign_.getFlow().getFlowType().equals("maFlow")) {
					final List<CommunicationDO> commNodes = campaign_.getFlow().getNodeList(101);
					for (final CommunicationDO commNode : commNodes) {
						if (commNode != null) {
							if (commNode.isStaging()) {
								final RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
								packagesVO.nodeId = commNode.getNodeId();
								packagesVO.nodeName = commNode.getNodeName();
								String subjectID = commNode.getSubjectID();
								if (subjectID == null) {
									subjectID = "sAsSubjectNotDefined";
								}
								packagesVO.subjectId = subjectID;
								final List<AudienceDO> audienceList = commNode.getAudienceList();
								if (audienceList != null) {
									// When a node has no audience list, packages is left unset
									// rather than empty.
									packagesVO.packages = new ArrayList<>(audienceList.size());
									for (final AudienceDO audienceDO : audienceList) {
										// The root folder path is read again for each audience,
										// and it is shared with that audience's A/B test cells.
										final String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
										final RemoveStagedTreatmentPackageVO packageVO = convertToRemovedStagedTreatmentPackagesVO(audienceDO, commNode, rootFolderPath, allChannels);
										packagesVO.packages.add(packageVO);
										if (audienceDO.isAbTestEnabled()) {
											@SuppressWarnings("unchecked")
											final List<RemoveStagedTreatmentPackageVO> abTestRemovedStagedTreatmenatPackages = new ArrayList<>();
											for (final AudienceDO abAudience : audienceDO.getAbTestCellAudiences()) {
												final RemoveStagedTreatmentPackageVO abPackageVO =
														convertToRemovedStagedTreatmentPackagesVO(abAudience, commNode, rootFolderPath, allChannels);
												abTestRemovedStagedTreatmenatPackages.add(abPackageVO);
											}
											// A/B test cells are nested under their parent package
											// rather than added to packagesVO.packages.
											packageVO.abTestRemoveStagedTreatmentPackages = abTestRemovedStagedTreatmenatPackages;
											packageVO.abTestEnabled = true;
										}
									}
								}
								packagesVOList.add(packagesVO);
							}
						}
					}
				} else {
					// get all treatment packages from remove staged treatment nodes
					final List<RemoveStagedTreatmentsNodeDataDO> nodeList = campaign_.getFlow().getNodeList(66);
					for (final RemoveStagedTreatmentsNodeDataDO nodeDataDO : nodeList) {
						final RemoveStagedTreatmentPackagesVO packagesVO = new RemoveStagedTreatmentPackagesVO();
						packagesVO.nodeId = nodeDataDO.getNodeId();
						packagesVO.nodeName = nodeDataDO.getNodeName();
						String subjectID = nodeDataDO.getSubjectID();
						if (subjectID == null) {
							subjectID = "sAsSubjectNotDefined";
						} else if (subjectID.equals("SASSubjectMatchesInput")) {
							// take the subject from the downstream reply node
							final ReplyNodeDataDO reply = campaign_.getFlow().getDownstreamReplyNode(nodeDataDO.getNodeId());
							if (reply == null || reply.getDefinition() == null || reply.getDefinition().getSubject() == null || reply.getDefinition().getSubject().getId() == null) {
								subjectID = "sAsSubjectNotDefined";
							} else {
								subjectID = reply.getDefinition().getSubject().getId();
							}
						}
						packagesVO.subjectId = subjectID;
						final List<AudienceDO> audienceList = nodeDataDO.getAudienceList();
						if (audienceList != null) {
							packagesVO.packages = new ArrayList<>(audienceList.size());
							for (final AudienceDO audienceDO : audienceList) {
								final RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
								packageVO.cellId = audienceDO.getNodeID();
								packageVO.cellName = audienceDO.getNodeName();
								packageVO.cellCode = audienceDO.getCellCode();
								packageVO.treatments = new ArrayList<>();
								final List<TreatmentDO> treatments = audienceDO.getTreatmentList();
								// The removal method is 2 when the cell lists treatments to remove
								// and 0 otherwise.
								if (treatments != null && treatments.size() > 0) {
									final String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
									for (final TreatmentDO treatment : treatments) {
										packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
									}
									packageVO.removalMethod = 2;
								} else {
									packageVO.removalMethod = 0;
								}
								final List<String> channels = audienceDO.getRemoveStagedTreatmentsChannelCds();
								if (channels != null && channels.size() > 0) {
									final List<ChannelDefinitionDO> channelDefs = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, channels);
									final List<ChannelDefinitionVO> cdVOList = ChannelDefinitionDO.getVOs(channelDefs);
									// sort the channels by user's language
									Collections.sort(cdVOList, new ChannelDefinitionComparator(2, LocaleHolder.get()));
									packageVO.channels = cdVOList;
								} else {
									// This is the shared immutable empty list, so callers must not
									// add to it.
									packageVO.channels = Collections.EMPTY_LIST;
								}
								packagesVO.packages.add(packageVO);
							}
						}
						packagesVOList.add(packagesVO);
					}
				}
				return packagesVOList;
			}
		});
	}

	/**
	 * Builds one removal package for a communication-node cell. The cell's channel list is taken
	 * from the communication node's single channel code.
	 */
	private static RemoveStagedTreatmentPackageVO convertToRemovedStagedTreatmentPackagesVO(final AudienceDO audienceDO, final CommunicationDO commNode, final String rootFolderPath, final List<ChannelDefinitionDO> allChannels) {
		final RemoveStagedTreatmentPackageVO packageVO = new RemoveStagedTreatmentPackageVO();
		packageVO.cellId = audienceDO.getNodeID();
		packageVO.cellName = audienceDO.getNodeName();
		packageVO.cellCode = audienceDO.getCellCode();
		packageVO.treatments = new ArrayList<>();
		// This starts from the audience's own method. It is overridden with 2 when removed
		// treatments are listed, and with 4 when none are listed and the audience is not
		// remove-staging.
		packageVO.removalMethod = audienceDO.getRemoveStagedTreatmentsMethod();
		// get the removed treatment list
		final List<TreatmentDO> treatments = audienceDO.getRemovedTreatmentList();
		if (treatments != null && treatments.size() > 0) {
			for (final TreatmentDO treatment : treatments) {
				packageVO.treatments.add(treatment.toTreatmentConciseVO(rootFolderPath));
			}
			packageVO.removalMethod = 2;
		} else {
			if (!audienceDO.isRemoveStaging()) {
				packageVO.removalMethod = 4;
			}
		}
		final String channelCode = commNode.getChannelCd();
		if (channelCode != null) {
			final List<String> channels = new ArrayList<>();
			channels.add(channelCode);
			final List<ChannelDefinitionDO> cdDOList = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, channels);
			final List<ChannelDefinitionVO> cdVOList = ChannelDefinitionDO.getVOs(cdDOList);
			// sort the channels by user's language
			Collections.sort(cdVOList, new ChannelDefinitionComparator(2, LocaleHolder.get()));
			packageVO.channels = cdVOList;
		} else {
			// This is the shared immutable empty list, so callers must not add to it.
			packageVO.channels = Collections.EMPTY_LIST;
		}
		return packageVO;
	}

	public AsyncProxyTokenVO getCampTreatmentPrompts(final String campId, final String treatmentId)
			throws CIException {
		return runFIFO("getCampTreatmentPrompts", campId, new CampaignCallable<PromptsGroupVO>() {
			@Override
			public PromptsGroupVO call(final CampaignInterface campaign) throws Exception {
				// The view flag is set before conversion so that the prompts are converted for the
				// campaign treatment view.
				PromptsConverter.setCampTreatmentView(Boolean.TRUE);
				return PromptsConverter.getPromptsGroupVO(getTreatmentPromptValues(campaign, treatmentId));
			}
		});
	}

	public AsyncProxyTokenVO getCommCellTreatmentPrompts(final String campId, final String treatmentId, final String commReplyId, final String cellId, final int treatmentCopyNum)
			throws CIException {
		return runFIFO("getCommCellTreatmentPrompts", campId, new CampaignCallable<PromptsGroupVO>() {
			@Override
			public PromptsGroupVO call(final CampaignInterface campaign) throws Exception {
				PromptsConverter.setCampTreatmentView(Boolean.TRUE);
				return PromptsConverter.getPromptsGroupVO(getTreatmentPromptValues(campaign, treatmentId, commReplyId, cellId, treatmentCopyNum));
			}
		});
	}

	/**
	 * Looks up prompt values for the first treatment in the campaign treatment universe whose ID
	 * matches. Returns null when nothing matches, when the match has no prompt values, or after
	 * handleException returns.
	 */
	private PromptValuesInterface getTreatmentPromptValues(final CampaignInterface campaign, final String treatmentId)
			throws CIException {
		try {
			PromptValuesInterface result = null;
			final List<TreatmentDO> campaignTreatments = campaign.getCampRefData().getTreatmentUniverse();
			if (campaignTreatments != null) {
				LocaleHolder.getLocale();
				for (final TreatmentDO treatment : campaignTreatments) {
					if (treatment.getId().equals(treatmentId)) {
						if (treatment.getPromptValues() != null) {
							result = treatment.getPromptValues();
						}
						// The search stops at the first ID match even when that treatment has no
						// prompt values.
						break;
					}
				}
			}
			if (result != null) {
				// The dynamic field is set only on values that were found.
				PromptLoaderHelper.setDynamicField(result);
			}
			return result;
		} catch (final Exception e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Finds prompt values for one treatment in one cell of a communication, reply or add-staged
	 * node, or of the standard reply when commReplyId is "standardReplyContext". commReplyId must
	 * not be null.
	 */
	private PromptValuesInterface getTreatmentPromptValues(final CampaignInterface campaign, final String treatmentId, final String commReplyId, final String cellId, final int treatmentCopyNum)
			throws CIException {
		try {
			PromptValuesInterface result = null;
			if (commReplyId.equals("standardReplyContext")) {
				final StandardReplyDO stdReply = campaign.getFlow().getStandardReply();
				final List<TreatmentDO> treatmentList = stdReply.getTreatmentList();
				if (treatmentList != null) {
					for (final TreatmentDO treatment : treatmentList) {
						// On the standard reply, the same treatment can appear more than once, so
						// the copy number is also matched.
						if (treatment.getId().equals(treatmentId) && treatment.getCopyNumber() == treatmentCopyNum) {
							result = treatment.getPromptValues();
							if (result != null) {
								PromptLoaderHelper.setDynamicField(result);
							}
							break;
						}
					}
				}
			} else {
				List<AudienceDO> audienceList = null;
				final NodeDataDO commOrReply = campaign.getFlow().getNodeData(commReplyId);
				// Node types other than these three leave the audience list null, and the result
				// is null.
				if (commOrReply instanceof ReplyNodeDataDO) {
					audienceList = ((ReplyNodeDataDO) commOrReply).getAudienceList();
				} else if (commOrReply instanceof AddStagedTreatmentsNodeDataDO) {
					audienceList = ((AddStagedTreatmentsNodeDataDO) commOrReply).getStagingAudienceList();
				} else if (commOrReply instanceof CommunicationDO) {
					// The same audience list call is used as in getTreatmentPackages, so the cells
					// match those shown there.
					audienceList = ((CommunicationDO) commOrReply).getAudienceList(true);
				}
				if (audienceList != null) {
					for (final AudienceDO audience : audienceList) {
						if (audience.getNodeID().equals(cellId)) {
							final List<TreatmentDO> treatmentList = audience.getTreatmentList();
							if (treatmentList != null) {
								for (final TreatmentDO treatment : treatmentList) {
									// Within the matched cell, the treatment is matched by ID
									// only, and the first match wins.
									if (treatment.getId().equals(treatmentId)) {
										result = treatment.getPromptValues();
										if (result != null) {
											PromptLoaderHelper.setDynamicField(result);
										}
										break;
									}
								}
							}
							// Only the first audience with the matching cell ID is searched.
							break;
						}
					}
				}
			}
			return result;
		} catch (final Exception e) {
			handleException(e);
		}
		return null;
	}

}

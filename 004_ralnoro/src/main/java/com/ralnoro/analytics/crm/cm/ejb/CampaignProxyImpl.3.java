package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.cm.client.controller.ControllerHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackageVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

	/**
	 * A null input yields an empty list. Each converted notification has its child events sorted
	 * before return.
	 */
	private static List<NotificationVO> convertToNotificationVOs(List<NotificationDO> notificationsDOs, String userName) {
		List<NotificationVO> notificationVOs = new ArrayList<NotificationVO>();
		if (notificationsDOs != null) {
			for (NotificationDO notificationDO : notificationsDOs) {
				notificationVOs.add(convertToNotificationVO(notificationDO, userName));
			}
		}
		for (NotificationVO notificationVO : notificationVOs) {
			NotificationHelper.sortNotificationEventVOs(notificationVO.children);
		}
		return notificationVOs;
	}

	private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {

	}

	/**
	 * Completion and exception hooks have empty bodies, so callables built on this class add no
	 * handling of their own.
	 */
	private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {

		@Override
		public void callComplete(CampaignInterface arg) throws Exception {
		}

		@Override
		public void handleCaughtException(CampaignInterface arg, Throwable t) throws Exception {
		}
	}

	public AsyncProxyTokenVO updateRemoveStagedTreatmentPackages(String campId, final List<RemoveStagedTreatmentPackagesVO> packages)
			throws CIException {
		return runFIFO("updateRemoveStagedTreatmentPackages", campId, new CampaignRunnable() {
			@Override
			public void run(CampaignInterface campaign) throws Exception {
				// A null list makes the queued task a no-op, but a token is still returned.
				if (packages != null) {
					FlowInterface flow = campaign.getFlow();

					// Keyed by node id; if two entries share a node id, the later one wins.
					HashMap<String, RemoveStagedTreatmentPackagesVO> packagesMap = new HashMap<String, RemoveStagedTreatmentPackagesVO>();
					for (RemoveStagedTreatmentPackagesVO packagesVO : packages) {
						packagesMap.put(packagesVO.nodeId, packagesVO);
					}

					// Read the list of all treatments...
					TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
					List<TreatmentConciseInfoDO> campaignTreatments = treatmentBean.getAllTreatmentConcise(getSID());
					HashMap<String, TreatmentConciseInfoDO> treatmentUniverse = new HashMap<String, TreatmentConciseInfoDO>();
					if (campaignTreatments != null) {
						for (TreatmentConciseInfoDO treatment : campaignTreatments) {
							treatmentUniverse.put(treatment.getId(), treatment);
						}
					}

					// Load external treatment list (if existent)...
					List<TreatmentDO> externalTreatments = new ArrayList<TreatmentDO>();
					// A failure here is logged and swallowed. Processing continues with whatever
					// external treatments were collected before the error, possibly none.
					try {
						boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
						if (useExternalTreatment) {
							List<?> extTrmts = treatmentBean.getExternalTreatments(getSID());
							if (extTrmts != null) {
								for (Object trmtObj : extTrmts) {
									// Entries that are not TreatmentDO are skipped rather than
									// failing the load.
									if (trmtObj != null && trmtObj instanceof TreatmentDO)
										externalTreatments.add((TreatmentDO) trmtObj);
								}
							}
						}
					} catch (Exception e) {
						getLogWithSid().error("Could not load external treatments", e);
					}

					// The flow type decides which node list is read and which audience fields are
					// written.
					if (campaign.getFlow().getFlowType().equals("maFlow")) {
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
						// MA Campaign...
						List<CommunicationDO> commNodes = campaign.getFlow().getNodeList(101);
						for (CommunicationDO commNode : commNodes) {
							RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(commNode.getNodeId());
							List<AudienceDO> audienceList = commNode.getAudienceList();
							HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
							if (audienceList != null) {
								for (AudienceDO audience : audienceList) {
									audienceMap.put(audience.getNodeID(), audience);
								}

								// Packages are matched to audiences by cellId against the audience
								// node ID. Packages with no matching audience are ignored.
								if (packagesVO != null && packagesVO.packages != null) {
									for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
										AudienceDO audience = audienceMap.get(packageVO.cellId);

										if (audience != null) {

											// The MA path writes through the helper into the
											// audience's removed treatment list. The non-MA path
											// below writes into its treatment list instead.
											updateRemovedStageTreatmentPackagesInAudience(getSID(), audience, packageVO, treatmentUniverse,
												externalTreatments, allChannels);

											// A/B sub-packages are matched to the audience's A/B
											// cell audiences by cellId. Cells without a matching
											// sub-package are left unchanged.
											if (packageVO.abTestEnabled) {
												List<RemoveStagedTreatmentPackageVO> abTestRemoveStagedTreatmentPackages = packageVO.abTestRemoveStagedTreatmentPackages;
												Map<String, RemoveStagedTreatmentPackageVO> removeStagedTreatmentPackageMap = new HashMap<String, RemoveStagedTreatmentPackageVO>();
												for (RemoveStagedTreatmentPackageVO abTestRemoveStagedTreatmentPackage : abTestRemoveStagedTreatmentPackages) {
													removeStagedTreatmentPackageMap.put(abTestRemoveStagedTreatmentPackage.cellId,
														abTestRemoveStagedTreatmentPackage);
												}
												for (AudienceDO abAudience : audience.getAbTestCellAudiences()) {
													RemoveStagedTreatmentPackageVO abTestRemoveStagedTreatmentPackage = removeStagedTreatmentPackageMap
															.get(abAudience.getNodeID());
													if (abTestRemoveStagedTreatmentPackage != null) {
														updateRemovedStageTreatmentPackagesInAudience(getSID(), abAudience,
															abTestRemoveStagedTreatmentPackage, treatmentUniverse, externalTreatments,
															allChannels);
													}
												}
											}
										}
									}
								}
							}

							// Every communication node is written back, including nodes with no
							// package or no audiences.
							flow.updateNode(commNode);
						}
					} else {
						List<NodeDataDO> nodeList = campaign.getFlow().getNodeList(66);
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
						for (NodeDataDO nodeDataDO : nodeList) {
							RemoveStagedTreatmentPackagesVO packagesVO = packagesMap.get(nodeDataDO.getNodeId());
							if (packagesVO != null) {
								// Every node returned here is cast to
								// RemoveStagedTreatmentsNodeDataDO, so the list may hold only that
								// type or the cast throws. When the node has a package, its
								// display list ends up empty, either cleared in place or replaced
								// by a new list.
								List<TreatmentReferenceDO> treatmentsToDisplay = ((RemoveStagedTreatmentsNodeDataDO) nodeDataDO)
										.getTreatmentsToDisplay();
								if (treatmentsToDisplay == null) {
									treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
									((RemoveStagedTreatmentsNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
								} else {
									treatmentsToDisplay.clear();
								}
							}

							List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO) nodeDataDO).getAudienceList();
							HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
							if (audienceList != null) {
								for (AudienceDO audience : audienceList) {
									audienceMap.put(audience.getNodeID(), audience);
								}

								if (packagesVO != null && packagesVO.packages != null) {
									for (RemoveStagedTreatmentPackageVO packageVO : packagesVO.packages) {
										AudienceDO audience = audienceMap.get(packageVO.cellId);
										if (audience != null) {
											List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
											if (packageVO.treatments != null) {
												for (TreatmentConciseVO concise : packageVO.treatments) {
													TreatmentDO treatment = null;
													// Ids are looked up in the campaign treatments
													// first, and those are reloaded in full. Only then
													// is the external list scanned, and the first id
													// match wins. Ids found in neither are dropped
													// without error.
													TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
													if (campTreatment != null) {
														treatment = treatmentBean.loadTreatment(getSID(), campTreatment.getId(), true);
													} else if (externalTreatments != null) {
														for (TreatmentDO extTrmt : externalTreatments) {
															if (StringUtil.equals(extTrmt.getId(), concise.id)) {
																treatment = extTrmt;
																break;
															}
														}
													}

													if (treatment != null) {
														treatments.add(treatment);
													}
												}
											}
											// The audience's list is replaced, not merged, so
											// treatments absent from the package are removed from
											// it.
											audience.setTreatmentList(treatments);
											audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
											// Codes are kept for every non-null code, but a name
											// is added only when a definition with a label is
											// found, so the two lists can differ in length and are
											// not index-aligned. For example, codes [A, B] where B
											// has no definition give two codes and one name.
											List<String> channelCodes = new ArrayList<String>();
											List<String> channelNames = new ArrayList<String>();
											if (packageVO.channels != null) {
												for (ChannelDefinitionVO cdVO : packageVO.channels) {
													if (cdVO != null && cdVO.code != null) {
														channelCodes.add(cdVO.code);
														ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,
															cdVO.code);
														if (cdDO != null && cdDO.getLabel() != null) {
															channelNames.add(cdDO.getLabel());
														}
													}
												}
											}
											audience.setRemoveStagedTreatmentsChannelCds(channelCodes);
											audience.setRemoveStagedTreatmentsChannels(channelNames);
										}
									}
								}
							}

							// Every node is written back, whether or not a package was supplied
							// for it.
							flow.updateNode(nodeDataDO);
						}
					}
				}
			}
		});
	}

	/**
	 * Resolves the package's treatments and channels into the given audience. The treatments go
	 * into its removed treatment list, replacing any previous contents.
	 */
	private static void updateRemovedStageTreatmentPackagesInAudience(SID sid, AudienceDO audience, RemoveStagedTreatmentPackageVO packageVO,
			HashMap<String, TreatmentConciseInfoDO> treatmentUniverse, List<TreatmentDO> externalTreatments,
			List<ChannelDefinitionDO> allChannels)	throws ApplicationException {
		TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();

		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		if (packageVO.treatments != null) {
			for (TreatmentConciseVO concise : packageVO.treatments) {
				TreatmentDO treatment = null;
				TreatmentConciseInfoDO campTreatment = treatmentUniverse.get(concise.id);
				if (campTreatment != null) {
					treatment = treatmentBean.loadTreatment(sid, campTreatment.getId(), true);
				} else if (externalTreatments != null) {
					for (TreatmentDO extTrmt : externalTreatments) {
						if (StringUtil.equals(extTrmt.getId(), concise.id)) {
							treatment = extTrmt;
							break;
						}
					}
				}

				if (treatment != null) {
					treatments.add(treatment);
				}
			}
		}
		audience.setRemovedTreatmentList(treatments);
		audience.setRemoveStagedTreatmentsMethod(packageVO.removalMethod);
		List<String> channelCodes = new ArrayList<String>();
		List<String> channelNames = new ArrayList<String>();
		if (packageVO.channels != null) {
			for (ChannelDefinitionVO cdVO : packageVO.channels) {
				if (cdVO != null && cdVO.code != null) {
					channelCodes.add(cdVO.code);
					ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, cdVO.code);
					if (cdDO != null && cdDO.getLabel() != null) {
						channelNames.add(cdDO.getLabel());
					}
				}
			}
		}
		audience.setRemoveStagedTreatmentsChannelCds(channelCodes);
		audience.setRemoveStagedTreatmentsChannels(channelNames);
	}

	public AsyncProxyTokenVO getAccessControls(String campId) throws CIException {
		return runFIFO("getAccessControls", campId, new CampaignCallable<List<AccessControlVO>>() {

			@Override
			public List<AccessControlVO> call(CampaignInterface arg0) throws Exception {
				List<UserAndGroupDO> approvers = null;
				CampaignDO campaignDO = arg0.getCampRefData();
				// Approvers stay null when the campaign has no approval step.
				if (campaignDO.getApprovalStep() != null) {
					approvers = campaignDO.getApprovalStep().getApprovalUsers();
				}
				return UsersAndGroupsClientUtilities
						.createVoAccessControlList(arg0.getUserRoles(), approvers, true, getMAUser());
			}
		});
	}

	public AsyncProxyTokenVO updateAccessControls(String campainIdStr, final List<AccessControlVO> vo) throws CIException {
		boolean includesEditPermission = false;
		if (!CollectionUtil.isEmpty(vo)) {
			// at least one "Edit" or "Approve" permission is required to have an Edit permission for the Campaign object
			for (AccessControlVO acvo : vo) {
				if ("Permission.EDIT".equals(acvo.permissionId) || "Permission.APPROVE".equals(acvo.permissionId)) {
					includesEditPermission = true;
					break;
				}
			}
		}
		if (!includesEditPermission) {
			throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.EMPTY_PERMISSION_ERROR, LocaleHolder.getLocale()));
		}

		return runFIFO("updateAccessControls", campainIdStr, new CampaignRunnable() {

			@Override
			public void run(CampaignInterface arg0) throws Exception {
				getLogWithSid().debug("updateAccessControls");
				MAConfigBean config = WebAppContext.getMAConfigBean();
				List<UserAndGroupDO> allUsersAndGroups = config.getUsersAndGroups(getSID());
				// Index 0 holds the approvers and index 1 the user roles. Without an approval
				// step, the approver list is discarded.
				List<List<UserAndGroupDO>> result = UsersAndGroupsClientUtilities.createListsForDO(getSID(), allUsersAndGroups, vo);
				if (arg0.getCampRefData().getApprovalStep() != null) {
					arg0.getCampRefData().getApprovalStep().setApprovalUsers(result.get(0));
				}
				arg0.setUserRoles(result.get(1));
				getLogWithSid().debug("done updatingAccessControls");
			}
		});
	}

	public AsyncProxyTokenVO getAllNotifications(String campId) throws CIException {

		return runFIFO("getAllNotifications", campId, new CampaignCallable<List<NotificationVO>>() {
			@Override
			public List<NotificationVO> call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				// Conversion is done for the current MA user's name.
				return CampaignProxyImpl.convertToNotificationVOs(notificationsDOs, getMAUser().getUserName());
			}
		});
	}

	public AsyncProxyTokenVO getAllHtmlNotifications(String campId) throws CIException {
		return runFIFO("getAllHtmlNotifications", campId, new CampaignCallable<List<CINotificationVO>>() {
			@Override
			public List<CINotificationVO> call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				List<NotificationVO> notificationVOs = CampaignProxyImpl.convertToNotificationVOs(notificationsDOs, getMAUser()
						.getUserName());
				return ControllerHelper.convertToNotificationHtmlVOs(notificationVOs);
			}
		});
	}

	public AsyncProxyTokenVO getNotification(String campId, final String type) throws CIException {

		return runFIFO("getNotification", campId, new CampaignCallable<NotificationVO>() {
			@Override
			public NotificationVO call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				return CampaignProxyImpl.getNotificationVO(notificationsDOs, type, getMAUser().getUserName());
			}
		});
	}

	/**
	 * Returns the first notification whose type equals the given type. Returns null when the list
	 * is null or nothing matches; a null type never matches.
	 */
	private static NotificationVO getNotificationVO(List<NotificationDO> notificationsDOs, String type, String userName) {
		NotificationVO notificationVO = null;
		NotificationDO notificationDO = null;

		if (notificationsDOs != null) {

			for (NotificationDO notifDO : notificationsDOs) {
				if (notifDO.getType() != null && notifDO.getType().equals(type)) {
					notificationDO = notifDO;
					break;
				}
			}

			if (notificationDO != null) {
				notificationVO = CampaignProxyImpl.convertToNotificationVO(notificationDO, userName);
				NotificationHelper.sortNotificationEventVOs(notificationVO.children);
			}
			return notificationVO;
		} else
			return notificationVO;
	}

	public AsyncProxyTokenVO getHtmlNotification(String campId, final String type) throws CIException {
		return runFIFO("getHtmlNotification", campId, new CampaignCallable<CINotificationVO>() {
			@Override
			public CINotificationVO call(CampaignInterface arg) throws Exception {
				List<NotificationDO> notificationsDOs = arg.getFlow().getAllNotifications();
				// notificationVO is null here when no notification of this type exists.
				NotificationVO notificationVO = CampaignProxyImpl.getNotificationVO(notificationsDOs, type, getMAUser().getUserName());
				return ControllerHelper.convertToNotificationHtmlVO(notificationVO);
			}
		});
	}
}

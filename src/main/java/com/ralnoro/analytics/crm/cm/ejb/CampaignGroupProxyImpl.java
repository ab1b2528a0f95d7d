/*
 * Turns client requests about campaign groups into asynchronous tasks and returns an
 * AsyncProxyTokenVO for each one. Most operations go through runFIFO. It finds the group already
 * opened in the session's campaign-group map, checks that the active session is this one, and
 * queues the task with runDRQ under the group id, passing the open CICampaignGroup to it. create
 * and load put groups into that map and set up their queue entry, close removes them, and saveAs
 * moves them to the new id. Group DOs are turned into client VOs by toDataVO and client VOs are
 * copied back by updateDataDO. Execution-style operations set a background-execution flag on the
 * group and clear it in callComplete.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.CampaignStatusTest;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignExeHistoryVO;
import com.ralnoro.analytics.crm.cm.client.CampaignExecuteNowVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupMembersVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CampaignValidationVO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListStepVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationGroupDataVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationScenariosVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationSettingsVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.ValidationResultVO;
import com.ralnoro.analytics.crm.cm.client.controller.ControllerHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.LocalResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.MAProblemVO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CampaignGroupProxyImpl extends BaseProxyImpl implements
		CampaignGroupProxy {

	/**
	 * Used only by executeCampaignList, which loads each member campaign through it before
	 * executing it. It is injected through setCampaignManagerProxyImpl and is null until then.
	 */
	CampaignManagerProxy campaignManagerProxyImpl;
	/**
	 * Used only by executeCampaignList, which executes and then closes each member campaign
	 * through it. It is injected through setCampaignProxyImpl.
	 */
	CampaignProxy campaignProxyImpl;
	
	/**
	 * Builds, asynchronously, the folder tree of every campaign group returned by the service
	 * bean. It does not need an open group, so it uses runCallableAsync instead of runFIFO.
	 */
	public AsyncProxyTokenVO getHierarchy() throws CIException {

		return runCallableAsync("getHierarchy",
				new CallableAdapter<List<?>>() {

					public List<?> call() throws Exception {
						SID sid = getSID();
						// Starts as an empty list, so if a step below fails before the folder
						// model is built, the value returned after handleException is empty rather
						// than null.
						List<CampaignGroupVO> cgVOs = new ArrayList<>();

						try {

							// The capability check is inside the try, so a missing
							// MAUseCampaignGroupPlugin capability is logged and passed to
							// handleException like any other failure.
							CapabilityHelper
									.assertMACapability(
											null,
											"MAUseCampaignGroupPlugin",
											getLog(getSID()), getSID());
							// The root data folder path is handed to each toVO call so the concise
							// VOs carry folder information; the trie then uses that folder's
							// pathName.
							String rootFolderPath = getMAUser()
									.getBusinessContext()
									.getRootDataFolderPath(); // folder root data
																// path
							CampaignGroupServiceBean cgService = WebAppContext
									.getCampaignGroupServiceBean();

							List<CampaignGroupConciseInfoDO> cgs = cgService
									.getAllCampaignGroupConcise(sid);
							// Each group is filed in the trie under its folder pathName. A group
							// whose VO has no folder is added with a null path, and the trie
							// decides where such entries go.
							PathTrie root = new PathTrie(null);

							for (CampaignGroupConciseInfoDO cg : cgs) {

								CampaignGroupConciseVO cgVO = cg
										.toVO(rootFolderPath);
								String path = (cgVO.folder == null ? null
										: cgVO.folder.pathName);
								root.add(path, cgVO);
							}
							// getFolderModel turns the trie into the client's list model for the
							// current locale. For example, groups in folders A/B and A/C end up
							// under a shared A node.
							cgVOs = root.getFolderModel(LocaleHolder
									.getLocale());
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get all campaign group from persistence",
											throwable);
							handleException(throwable);
						}

						return cgVOs;
					}
				});
	}

	/**
	 * Creates a new, not yet saved group instance from a concise definition and registers it in
	 * this session. The token's result is the new group's id, which every later runFIFO-based call
	 * needs.
	 */
	public AsyncProxyTokenVO create(
			final CampaignGroupDefinitionConciseVO definition)
			throws CIException {
		return runCallableAsync("create", new CallableAdapter<String>() {

			public String call() throws Exception {
				CampaignGroupInterface campGrp = null;
				try {

					CapabilityHelper
							.assertMACapability(null,
									"MAUseCampaignGroupPlugin",
									getLog(getSID()), getSID());
					CampaignGroupServiceBean cgService = WebAppContext
							.getCampaignGroupServiceBean();
					CampaignGroupDefinitionConciseInfoDO cgDefDO = new CampaignGroupDefinitionConciseInfoDO();
					// The concise VO from the client is copied into a fresh DO because the service
					// bean works on DOs.
					cgDefDO.updateFromVO(definition);

					campGrp = cgService.createCampaignGroupInstance(getSID(),
							cgDefDO);
					final String campGrpId = campGrp.getId();
					// Putting the instance in the map under its own id is what makes it reachable
					// from runFIFO. Without this, every later call for the id fails with
					// OBJECT_DOES_NOT_EXIST.
					getCampaignGroupMap().put(campGrpId, campGrp);

					// Records the calling client as the owner that may close the group. close
					// compares against this key and does nothing for any other client.
					campGrp.setSessionAllowedToClose(UniqueClientIDHolder.get());
					// Creates the queue entry for the new id so later runFIFO calls have a queue
					// to run in.
					initDRQMap(campGrpId);

				} catch (Throwable throwable) {
					getLogWithSid()
							.error("Unable to create a campaign group from Definition: "
									+ definition.name + ".", throwable);
					handleException(throwable);
				}

				return campGrp.getId();
			}
		});
	}

	/**
	 * Opens a stored group for the calling client. The executing check runs twice: once here so
	 * the caller gets an error before any work is queued, and again inside the queued task because
	 * that task runs later. A group already open in this session is handed over to the caller
	 * instead of being read from persistence again.
	 */
	public AsyncProxyTokenVO load(final String campGrpId, final boolean readOnly)
			throws CIException {

		try {
			// A non-null session attribute named with the "Object Execution Prefix." prefix plus
			// the group id means the group is executing in this session, and loading it is refused
			// with COULD_NOT_LOAD_OBJECT_EXECUTING.
			if (null != MASessionCache.getInstance().getSession(getSID())
					.getAttribute("Object Execution Prefix." + campGrpId)) {
				throw new UserException(
						ErrorCode.COULD_NOT_LOAD_OBJECT_EXECUTING);
			}
		} catch (ApplicationException e) {
			handleException(e);
		}

		// Stays true unless this load attaches to an instance that is already open.
		// handleCaughtException reads it so a failed load removes the queue entry only when that
		// entry was created for this load.
		final AtomicBoolean shouldCleanUpDRQ = new AtomicBoolean(true);
		// The queue entry for the id is created before runDRQ queues the task under that id.
		initDRQMap(campGrpId);

		return runDRQ("load(CampaignGroup)", campGrpId, null,
				new CallableAdapter<CampaignGroupVO>() {
					public CampaignGroupVO call() throws Exception {
						CampaignGroupVO campGrpVO = null;
						try {
							if (null != MASessionCache.getInstance().getSession(getSID())
									.getAttribute("Object Execution Prefix." + campGrpId)) {
								throw new UserException(
										ErrorCode.COULD_NOT_LOAD_OBJECT_EXECUTING);
							}

							// An instance already in the map means the group is open in this
							// session. If the caller is not its recorded owner, the old owner is
							// told to close and the caller takes ownership.
							CICampaignGroup grp = (CICampaignGroup) getCampaignGroupMap()
									.get(campGrpId);

							if (null != grp) {
								String uniqueClientKey = UniqueClientIDHolder.get();
								// A client that already owns the open group may not load it a
								// second time; this raises a CIException.
								if (grp.isSessionAllowedToClose(uniqueClientKey)) {
									throw new CIException(
											"Flex is supposed to protect against the same session opening twice when not executing");
								}
								// From here on the queue entry belongs to the existing instance,
								// so a failure later in this path must not remove it.
								shouldCleanUpDRQ.set(false);
								grp.signalClosingToActiveSession();
								grp.setSessionAllowedToClose(uniqueClientKey);
								// The existing instance's DO is returned as a VO.
								// saveInitiallyEnabled mirrors its unsaved edits, and saved is set
								// only when the DO has a folder. This matches what getProperties
								// reports.
								CampaignGroupDO cgdo = grp
										.getCampaignGroupDO();
								CampaignGroupVO rv = toDataVO(cgdo,
										getMAUser()
												.getBusinessContext()
												.getRootDataFolderPath());
								if (null != rv) {
									rv.saveInitiallyEnabled = grp
											.isModified();
									if (null != cgdo.getFolder()) {
										rv.saved = true;
									}
								}
								return rv;
							}

							CampaignGroupServiceBean cgService = WebAppContext
									.getCampaignGroupServiceBean();

							// The group is read from persistence here. updateMRU and the final
							// argument are always true on this path, and readOnly is passed
							// through from the caller.
							final boolean updateMRU = true;
							CampaignGroupDO campGrpDO = cgService
									.loadCampaignGroup(getSID(), campGrpId,
											null, readOnly,
											updateMRU,
											true);
							campGrpVO = toDataVO(
									campGrpDO,
									getMAUser()
											.getBusinessContext()
											.getRootDataFolderPath()); // folder
																		// root
																		// data
																		// path

							if (readOnly) {
								// For a read-only request the user's own read-only warning is
								// always suppressed. Otherwise it is suppressed exactly when the
								// DO says the user has no write permission.
								campGrpVO.suppressUserReadOnlyWarning = true;
							} else {
								campGrpVO.suppressUserReadOnlyWarning = campGrpDO
										.isNoWritePermission();
							}

							// The persistence load warnings start the problem report; lock and
							// read-only problems are added to the same report below.
							ProblemReport pr = campGrpDO.getLoadWarnings();
							// The Object variable selects String.valueOf(Object) rather than the
							// char[] overload. A null locker becomes empty text, so no lock is reported.
							Object lockedByObj = campGrpDO.getLockedBy();
							String lockedBy = lockedByObj == null ? "" : String.valueOf(lockedByObj);

							// A non-blank locker name means another session holds the group. The
							// default code OBJECT_CURRENTLY_IN_USE changes to
							// OBJECT_OPEN_EXPIRED_SESSION when no distributed session exists for
							// the locker's SID. It changes to OBJECT_EXECUTIING_ANOTHER_SESSION
							// when the locker's session carries the execution attribute for this
							// group. Any exception while checking keeps the default code.
							if (!MAUtil.isStringAllBlank(lockedBy)) {
								ErrorCode ec = ErrorCode.OBJECT_CURRENTLY_IN_USE;
								try {
									if (null == MASessionHelper
											.getDistributedSession(campGrpDO
													.getLockedBySID())) {
										ec = ErrorCode.OBJECT_OPEN_EXPIRED_SESSION;
									} else if (null != MASessionHelper
											.getMASession(
													campGrpDO
															.getLockedBySID())
											.getAttribute(
													"Object Execution Prefix."
															+ campGrpDO.getId())) {
										ec = ErrorCode.OBJECT_EXECUTIING_ANOTHER_SESSION;
									}
								} catch (final Exception e) {
								}
								// Only the in-use problem gets two arguments, the group name and
								// the locker. The expired-session and executing-elsewhere problems
								// get just the locker name.
								if (ec.equals(ErrorCode.OBJECT_CURRENTLY_IN_USE)) {
									pr = ProblemReport
											.addProblem(
													new MAProblem(
															"userException",
															ec,
															null,
															null,
															new Serializable[] {
																	campGrpDO.getName(),
																	lockedBy }),
													pr);
								} else {
									pr = ProblemReport
											.addProblem(
													new MAProblem(
															"userException",
															ec,
															null,
															null,
															new Serializable[] {
																	lockedBy }),
													pr);
								}
							}
							// A group read from persistence is always reported as saved, whatever
							// problems were found.
							campGrpVO.saved = true;

							if (pr != null) {
								// When the report holds problems, the header is chosen in order:
								// the corrupt-campaigns text if the VO reports corrupt members,
								// else the read-only info message if the load was read-only or the
								// VO has a lockedReason, else an empty header.
								if (ProblemReport.hasProblems(pr)) {
									Locale locale = LocaleHolder
											.getLocale();
									if (campGrpVO.containsCorruptMembers) {
										ResourceHelper helper = new ResourceHelper(
												"com.ralnoro.analytics.crm.cm.client.CmResources",
												locale);
										campGrpVO.loadWarnings = pr
												.toProblemReportVO(
														locale,
														helper.getResource("corruptCampaignsInGroup.txt"));
									} else {
										String head = "";
										if (readOnly
												|| campGrpVO.lockedReason != null)
										{
	
											head = ErrorCodeHelper
													.getErrorMessage(
															ErrorCode.GROUP_READ_ONLY_INFO,
															locale);
										}
										campGrpVO.loadWarnings = pr
												.toProblemReportVO(
														locale, head);
									}
								} else if (readOnly
										|| campGrpVO.lockedReason != null) {
									// With no problems but a read-only or locked group, the
									// read-only info becomes the only problem. Its header is
									// dropped because it is alone, and suppressUserReadOnlyWarning
									// is forced back to false.
									pr = ProblemReport
											.addProblem(
													new MAProblem(
															"userException",
															ErrorCode.GROUP_READ_ONLY_INFO,
															null, null), pr);
									campGrpVO.loadWarnings = pr
											.toProblemReportVO(
													LocaleHolder
															.getLocale(),
													"");
									campGrpVO.loadWarnings.ignoreHeaderIfSingleProblem = true;
									campGrpVO.suppressUserReadOnlyWarning = false;
								}
								// Whenever warnings were attached, messageCode becomes 4 if the
								// report contains MAMO_CONTROL_GROUP_NOT_SUPPORTED and 8
								// otherwise.
								if (campGrpVO.loadWarnings != null) {
									if (pr.problemExists(ErrorCode.MAMO_CONTROL_GROUP_NOT_SUPPORTED)) {
										campGrpVO.loadWarnings.messageCode = 4;
									}
									else {
										campGrpVO.loadWarnings.messageCode = 8;
									}
								}
							}
							// The freshly loaded group becomes the open instance for this id, and
							// the caller is recorded as its owner, the same way create does.
							CICampaignGroup campGrp = new CICampaignGroup(
									getMAUser(), campGrpDO,
									true);
							getCampaignGroupMap().put(campGrpId,
									campGrp);
							campGrp.setSessionAllowedToClose(UniqueClientIDHolder.get());
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to load the campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}

						return campGrpVO;
					}

					// Runs when the queued load fails. It drops the queue entry only if the load
					// never attached to an existing instance. The base handling always runs
					// afterwards through finally, even if the removal throws.
					@Override
					public void handleCaughtException(final Object arg,
							final Throwable throwable) throws Exception {
						try {
							if (shouldCleanUpDRQ.get()) {
								getDRQMap().remove(campGrpId);
							}
						} finally {
							super.handleCaughtException(arg, throwable);
						}
					}
				}, null);
	}

	/**
	 * Closes a group for the client that owns it. A token is always returned: when runFIFO yields
	 * none, a token is built from the handler's unique id.
	 */
	public AsyncProxyTokenVO close(final String campGrpId) throws CIException {
		// The handler is created here rather than inside runFIFO so this method can complete it
		// early and build a token from its id.
		AsyncResultHandler<Object> handler = getNonNullResultHandler(
				getSID(), null);
		AsyncProxyTokenVO rv = null;

		// Looked up before queuing so the background-execution check in finally also works when
		// runFIFO fails.
		CICampaignGroup cgi = (CICampaignGroup) getCampaignGroup(campGrpId);
		try {
			rv = runFIFO("close", campGrpId, handler,
					new CampaignGroupRunnable() {
						public void run(CICampaignGroup cg)
								throws Exception {
							// Only the client recorded as owner may close; for any other client
							// the queued task returns without changing anything.
							if (!cg.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
								return;
							}

							// Closing comes first. Removing the map and queue entries afterwards
							// makes later runFIFO calls for this id fail with
							// OBJECT_DOES_NOT_EXIST. Attachment changes held under the group id
							// are then rolled back.
							cg.close();
							getCampaignGroupMap().remove(campGrpId);
							getDRQMap().remove(campGrpId);
							new AttachmentDelegate().rollback(campGrpId);
						}
					});
		} finally {
			if (null == rv) {
				rv = new AsyncProxyTokenVO();
				rv.id = handler.getUniqueId();
			}
			boolean isBackgroundExecutionInProgress = false;
			try {
				if (null != cgi) {
					isBackgroundExecutionInProgress = cgi
							.isBackgroundExecutionInProgress();
					// While a background execution runs, the handler gets a null result at once,
					// so the client receives an answer without waiting for the queued close.
					if (isBackgroundExecutionInProgress) {
						handler.setValue(null);
					}
				}
			} catch (Exception e) {
				getLogWithSid().error("Problem checking for background execution: ", e);
			}
		}

		return rv;
	}

	/**
	 * Deletes a stored group by id through the service bean. It needs no open instance and leaves
	 * the session's group map and queue table untouched.
	 */
	public AsyncProxyTokenVO deleteCampaignGroup(final String campGrpId)
			throws CIException {
		return runRunnableAsync("deleteCampaignGroup", new RunnableAdapter() {
			public void run() throws Exception {
				CampaignGroupServiceBean cgService = WebAppContext
						.getCampaignGroupServiceBean();
				cgService.deleteCampaignGroup(getSID(), campGrpId, null);
			}
		});
	}

	/**
	 * Saves the open group and returns its VO rebuilt from the saved DO. A successful save is
	 * always reported as saved.
	 */
	public AsyncProxyTokenVO save(String campGrpId) throws CIException {
		return runFIFO("save", campGrpId,
				new CampaignGroupCallable<CampaignGroupVO>() {
					public CampaignGroupVO call(CICampaignGroup cg)
							throws Exception {

						cg.save(null);
						CampaignGroupDO cgDO = cg.getCampaignGroupDO();
						CampaignGroupVO campGrpVO = toDataVO(
								cgDO,
								getMAUser()
										.getBusinessContext()
										.getRootDataFolderPath());
						campGrpVO.saved = true;
						return campGrpVO;
					}
				});
	}

	/**
	 * Stores a group that has not been saved yet under a new name and folder. A group that is
	 * already saved is refused with CAMPAIGN_GROUP_NO_SAVEAS.
	 */
	public AsyncProxyTokenVO saveAs(final String campGrpId, final String newName,
			final String folder, final boolean retainCodes) throws CIException {
		return runFIFO("saveAs", campGrpId,
				new CampaignGroupCallable<CampaignGroupVO>() {
					public CampaignGroupVO call(CICampaignGroup cg)
							throws Exception {

						CampaignGroupVO campGrpVO = null;
						try {
							PersistenceSessionDO psdo = MASessionHelper
									.getMASession(getSID()).getPersistenceSessionDO();
							// The client's folder string is resolved against the data folder path
							// of the session's persistence settings.
							FolderDO folderDO = FolderDO.toFolderDO(
									folder,
									psdo.getDataFolderPath());

							if (cg.isSaved()) {
								throw new UserException(
										ErrorCode.CAMPAIGN_GROUP_NO_SAVEAS);
							}

							// After cg.saveAs the instance's id is read again. The map and queue
							// entries are then moved from campGrpId to cg.getId(), so later calls
							// must use the id carried in the returned VO.
							cg.saveAs(cg.getId(), newName, folderDO, retainCodes);
							CampaignGroupDO cgDO = cg.getCampaignGroupDO();
							campGrpVO = toDataVO(
									cgDO,
									getMAUser()
											.getBusinessContext()
											.getRootDataFolderPath());
							campGrpVO.saved = true;

							getCampaignGroupMap().remove(campGrpId);
							getDRQMap().remove(campGrpId);

							getCampaignGroupMap().put(cg.getId(), cg);
							initDRQMap(cg.getId());
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to perform Save-As on the campaign group.",
											throwable);
							handleException(throwable);
						}

						return campGrpVO;
					}
				});
	}

	/**
	 * Returns the open group's current VO without saving. The saveInitiallyEnabled and saved flags
	 * follow the same rule as load's reuse path.
	 */
	public AsyncProxyTokenVO getProperties(String campGrpId) throws CIException {
		return runFIFO("getPropertyies", campGrpId,
				new CampaignGroupCallable<CampaignGroupVO>() {
					public CampaignGroupVO call(
							CICampaignGroup cg)
							throws Exception {

						CampaignGroupDO cgDO = cg.getCampaignGroupDO();
						CampaignGroupVO campGrpVO = toDataVO(
								cgDO,
								getMAUser()
										.getBusinessContext()
										.getRootDataFolderPath());

						if (null != campGrpVO) {
							campGrpVO.saveInitiallyEnabled = cg
									.isModified();

							if (null != cgDO.getFolder()) {
								campGrpVO.saved = true;
							}
						}

						return campGrpVO;
					}
				});
	}

	/**
	 * Applies the client's edited VO to the open group's DO without saving. The instance is marked
	 * out of sync, and the VO rebuilt from the updated DO is returned, so the client sees what was
	 * actually stored.
	 */
	public AsyncProxyTokenVO refreshProperties(
			final CampaignGroupVO campGrpVO) throws CIException {
		return runFIFO("refreshProperties", campGrpVO.id,
				new CampaignGroupCallable<CampaignGroupVO>() {
					public CampaignGroupVO call(
							CICampaignGroup cg)
							throws Exception {
						CampaignGroupVO refreshCgVO = null;
						try {
							CampaignGroupDO cgDO = cg.getCampaignGroupDO();
							// updateDataDO rebuilds the DO's custom detail pages from the VO, so
							// pages missing from campGrpVO disappear from the DO.
							updateDataDO(cgDO, campGrpVO);
							cg.setOutOfSync(true);
							refreshCgVO = toDataVO(
									cgDO,
									getMAUser()
											.getBusinessContext()
											.getRootDataFolderPath());
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to refresh the campaign group properties for "
											+ campGrpVO.name
											+ "(ID="
											+ campGrpVO.id + ").", throwable);
							handleException(throwable);
						}
						return refreshCgVO;
					}
				});

	}

	/**
	 * Applies one edited page to the first DO in cdPageDOs whose pageId equals the VO's pageId;
	 * any later pages with the same id stay untouched. Only HTML clients have their prompts
	 * merged. For other clients setValues gets the page's own values with a null status map. An
	 * empty or null list, or no matching page, is only logged at debug level.
	 */
	private void updateCustomdetailPage(List cdPageDOs,
			CustomDetailPageVO cdPageVO) throws CIException {
		if (cdPageDOs == null || cdPageDOs.size() == 0) {
			getLogWithSid().debug("Empty custom detail page DO list");
			return;
		} else {
			boolean done = false;
			String pageLabel = cdPageVO.pageLabel;

			for (int i = 0; i < cdPageDOs.size(); i++) {
				CustomDetailPageDO cdPageDO = (CustomDetailPageDO) cdPageDOs
						.get(i);
				String pageId = cdPageDO.getPageId();
				if (!pageId.equals(cdPageVO.pageId)) {
					continue;
				}

				PromptValues pv = cdPageDO.getValues();
				// Relative-date flags are set on the stored values before the client prompts are
				// merged into them.
				CIPromptUtils.setRelativeDateFlags(pv);
				Map<String, String> updStatus = null;

				if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
					updStatus = PromptsConverter.updatePromptValues(
							pv,
							cdPageVO.prompts);
				}

				cdPageDO.setValues(pv, updStatus);
				done = true;
				break;
			}
			if (!done) {
				getLogWithSid().debug(
						"Can't find custom detail pages for page label: "
								+ pageLabel);
			}
		}
	}
	
	/**
	 * Updates a page of the group's definition (campaignGrpDO.getDefinition()). toDataVO and
	 * updateDataDO work on the group DO's own page list, not on this one.
	 */
	public AsyncProxyTokenVO updateCustomDetail(String campaignGroupId,
			final CustomDetailPageVO detail) throws CIException {
		return runFIFO("updateCustomDetail", campaignGroupId,
				new CampaignGroupRunnable() {
					public void run(CICampaignGroup campaignGrp)
							throws Exception {

						CampaignGroupDO campaignGrpDO = campaignGrp
								.getCampaignGroupDO();
						CampaignGroupDefinitionDO campGrpDefDO = campaignGrpDO
								.getDefinition();
						updateCustomdetailPage(
								campGrpDefDO.getCustomDetailPages(), detail);
					}
				});

	}

	/**
	 * Returns the open group's current members as the group builds them.
	 */
	public AsyncProxyTokenVO getMembers(String campGrpId) throws CIException {
		return runFIFO("getCampaignGroupMembersVO", campGrpId,
				new CampaignGroupCallable<CampaignGroupMembersVO>() {
					public CampaignGroupMembersVO call(
							CICampaignGroup cg)
							throws Exception {
						return cg.getCampaignGroupMembersVO();
					}
				});
	}

	/**
	 * Lists the campaigns that could become members, as a folder tree. A candidate whose parent
	 * group id is set and differs from this group is skipped. Candidates with no parent group, or
	 * already in this group, are kept.
	 */
	public AsyncProxyTokenVO getPotentialMembers(String campGrpId)
			throws CIException {
		return runFIFO("getPotentialMembers", campGrpId,
				new CampaignGroupCallable<List<?>>() {
					public List<?> call(CICampaignGroup cg)
							throws Exception {
						List<CampaignConciseVO> ccVOs = new ArrayList<>();
						try {
							PathTrie root = new PathTrie(null);

							List<CampaignConciseInfoDO> ccDOs = cg
									.getPotentialMembers();
							for (CampaignConciseInfoDO ccDO : ccDOs) {
								if (ccDO.getParentGroupId() != null
										&& !ccDO.getParentGroupId().equals(
												cg.getId())) {
									continue;
								}

								boolean isEditable = ccDO.isWriteAuthorized();
								// Each candidate's VO is built with its own write authorization,
								// so the client can tell which ones the user may edit.
								CampaignConciseVO ccVO = CampaignManagerProxyImpl.createVOfromDO(
										getMAUser(),ccDO, isEditable);
								String path = ccVO.folder == null ? null
										: ccVO.folder.pathName;
								root.add(path, ccVO);
							}

							ccVOs = root.getFolderModel(LocaleHolder
									.getLocale());
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get potential member campaigns for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}

						return ccVOs;
					}
				});
	}

	/**
	 * Replaces the group's members with campIds and returns the resulting report. messageCode is
	 * set to 32 when a report VO exists but the report contains no error-type problem.
	 */
	public AsyncProxyTokenVO updateMembers(String campGrpId,
			final List<String> campIds) throws CIException {
		return runFIFO("updateMembers", campGrpId,
				new CampaignGroupCallable<ProblemReportVO>() {
					public ProblemReportVO call(CICampaignGroup cg)
							throws Exception {
						ProblemReportVO prVO = null;
						try {
							ProblemReport pr = cg.setMembers(campIds);
							prVO = pr.toProblemReportVO(LocaleHolder.get(),
									"");
							if (prVO != null
									&& !ProblemReport.containsAnErrorType(pr)) {
								prVO.messageCode = 32;
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to update member campaigns of a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}

						return prVO;
					}
				});
	}

	/**
	 * Converts each user or group role of the group into an AccessControlVO, dropping roles for
	 * which toAccessControlVO returns null.
	 */
	public AsyncProxyTokenVO getAccessControls(String campGrpId)
			throws CIException {
		return runFIFO("getAccessControls", campGrpId,
				new CampaignGroupCallable<List<AccessControlVO>>() {
					public List<AccessControlVO> call(
							CICampaignGroup cg)
							throws Exception {

						ArrayList<AccessControlVO> accessControlList = new ArrayList<>();
						try {
							List<UserAndGroupDO> users = cg
									.getUserRoles();
							for (UserAndGroupDO user : users) {
								AccessControlVO ace = user.toAccessControlVO();
								if (ace != null) {
									accessControlList.add(ace);
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get access controls for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}

						return accessControlList;
					}
				});
	}

	/**
	 * Matches the group's existing roles to the client list by subject id. EDIT grants read and
	 * edit, VIEW grants read only, any other permission id leaves the role as it was, and a role
	 * missing from the list loses both. For example, roles A and B with the list {A: VIEW} leave A
	 * read-only and B with no access.
	 */
	public AsyncProxyTokenVO updateAccessControls(String campGrpId,
			final List<AccessControlVO> acList) throws CIException {
		return runFIFO("updateAccessControl", campGrpId,
				new CampaignGroupRunnable() {
					public void run(CICampaignGroup cg)
							throws Exception {
						try {

							List<UserAndGroupDO> userAndGroupDOs = cg
									.getUserRoles();
							// When acList holds the same subject id twice, the later entry
							// replaces the earlier one in this map. Subjects with no existing role
							// are never added.
							Map<String, AccessControlVO> acListMap = new HashMap<>();
							for (AccessControlVO ace : acList) {
								acListMap.put(ace.subjectId, ace);
							}

							for (UserAndGroupDO ug : userAndGroupDOs) {
								AccessControlVO ace = acListMap
										.get(ug.getId());
								if (ace != null) {
									if (ace.permissionId
											.equals("Permission.EDIT")) {
										ug.setEdit(true);
										ug.setRead(true);
									} else if (ace.permissionId
											.equals("Permission.VIEW")) {
										ug.setRead(true);
										ug.setEdit(false);
									}
								} else {
									ug.setRead(false);
									ug.setEdit(false);
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to update access controls for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
					}
				});
	}

	/**
	 * Converts every notification using the current user's display name, then sorts each one's
	 * child events. The sort runs after the try, so it also covers the notifications converted
	 * before a failure.
	 */
	public AsyncProxyTokenVO getAllNotifications(String campGrpId)
			throws CIException {

		return runFIFO("getAllNotifications", campGrpId,
				new CampaignGroupCallable<List<NotificationVO>>() {
					public List<NotificationVO> call(
							CICampaignGroup cg)
							throws Exception {
						List<NotificationVO> notificationVOs = new ArrayList<>();
						try {
							List<NotificationDO> notificationsDOs = cg
									.getAllNotifications();
							if (notificationsDOs != null) {
								for (NotificationDO notificationDO : notificationsDOs) {
									notificationVOs
											.add(CampaignProxyImpl
													.convertToNotificationVO(
															notificationDO,
															getMAUser()
																	.getDisplayableUserName()));
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid().error("Unable to get all notifications for a campaign group (ID="
									+ campGrpId + ").", throwable);
							handleException(throwable);
						}
						for (NotificationVO notificationVO : notificationVOs) {
							NotificationHelper
									.sortNotificationEventVOs(notificationVO.children);
						}
						return notificationVOs;
					}
				});
	}
	
	/**
	 * Same steps as getAllNotifications, with the sorted list then converted into HTML-client
	 * notification VOs.
	 */
	public AsyncProxyTokenVO getAllHtmlNotifications(String campGrpId)
			throws CIException {

		return runFIFO("getAllHtmlNotifications", campGrpId,
				new CampaignGroupCallable<List<CINotificationVO>>() {
					public List<CINotificationVO> call(
							CICampaignGroup cg)
							throws Exception {
						List<NotificationVO> notificationVOs = new ArrayList<>();
						try {
							List<NotificationDO> notificationsDOs = cg
									.getAllNotifications();
							if (notificationsDOs != null) {
								for (NotificationDO notificationDO : notificationsDOs) {
									notificationVOs
											.add(CampaignProxyImpl
													.convertToNotificationVO(
															notificationDO,
															getMAUser()
																	.getDisplayableUserName()));
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid().error("Unable to get all HTML notifications for a campaign group (ID="
									+ campGrpId + ").", throwable);
							handleException(throwable);
						}
						for (NotificationVO notificationVO : notificationVOs) {
							NotificationHelper
									.sortNotificationEventVOs(notificationVO.children);
						}
						return ControllerHelper.convertToNotificationHtmlVOs(notificationVOs);
					}
				});
	}

	/**
	 * Keeps only notifications whose type is non-null and listed in types. Unlike
	 * getAllNotifications, the child events are not sorted here.
	 */
	public AsyncProxyTokenVO getNotifications(String campGrpId,
			final List<String> types) throws CIException {
		return runFIFO("getNotifications", campGrpId,
				new CampaignGroupCallable<List<NotificationVO>>() {
					public List<NotificationVO> call(
							CICampaignGroup cg)
							throws Exception {
						List<NotificationVO> notificationVOs = new ArrayList<>();
						try {
							List<NotificationDO> notificationsDOs = cg
									.getAllNotifications();
							if (notificationsDOs != null) {
								for (NotificationDO notifDO : notificationsDOs) {
									if (notifDO.getType() != null
											&& types.contains(notifDO.getType())) {
										notificationVOs
												.add(CampaignProxyImpl
														.convertToNotificationVO(
																notifDO,
																getMAUser()
																		.getDisplayableUserName()));
									}
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get notification for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
						return notificationVOs;
					}
				});
	}
	
	/**
	 * Same filter as getNotifications, with the result converted into HTML-client notification VOs
	 * and likewise left unsorted.
	 */
	public AsyncProxyTokenVO getHtmlNotifications(String campGrpId,
			final List<String> types) throws CIException {
		return runFIFO("getHtmlNotifications", campGrpId,
				new CampaignGroupCallable<List<CINotificationVO>>() {
					public List<CINotificationVO> call(
							CICampaignGroup cg)
							throws Exception {
						List<NotificationVO> notificationVOs = new ArrayList<>();
						try {
							List<NotificationDO> notificationsDOs = cg
									.getAllNotifications();
							if (notificationsDOs != null) {
								for (NotificationDO notifDO : notificationsDOs) {
									if (notifDO.getType() != null
											&& types.contains(notifDO.getType())) {
										notificationVOs
												.add(CampaignProxyImpl
														.convertToNotificationVO(
																notifDO,
																getMAUser()
																		.getDisplayableUserName()));
									}
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get HTML notification for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
						return ControllerHelper.convertToNotificationHtmlVOs(notificationVOs);
					}
				});
	}

	/**
	 * Converts every client notification into a new DO and passes the whole list to the group in
	 * one call. A null list changes nothing.
	 */
	public AsyncProxyTokenVO updateNotifications(String campGrpId,
			final List<NotificationVO> notes) throws CIException {
		return runFIFO("updateNotifications", campGrpId,
				new CampaignGroupRunnable() {
					public void run(CICampaignGroup cg)
							throws Exception {
						try {
							if (notes != null) {
								List<NotificationDO> notificationDOs = new ArrayList<>();
								for (NotificationVO notificationVO : notes) {
									NotificationDO notificationDO = new NotificationDO(
											notificationVO);
									notificationDOs
											.add(notificationDO);
								}
								cg.updateNotifications(notificationDOs);
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to update notifications for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
					}
				});
	}

	/**
	 * Returns the first notification whose type equals type, or null when the group has none or
	 * none matches.
	 */
	public AsyncProxyTokenVO getNotification(String campGrpId,
			final String type) throws CIException {
		return runFIFO("getNotifications", campGrpId,
				new CampaignGroupCallable<NotificationVO>() {
					public NotificationVO call(
							CICampaignGroup cg)
							throws Exception {
						NotificationVO notificationVO = null;
						try {
							List<NotificationDO> notificationsDOs = cg
									.getAllNotifications();
							NotificationDO notificationDO = null;
							if (notificationsDOs != null) {
								for (NotificationDO notifDO : notificationsDOs) {
									if (notifDO.getType() != null
											&& notifDO.getType()
													.equals(type)) {
										notificationDO = notifDO;
										break;
									}
								}
								if (notificationDO != null) {
									notificationVO = CampaignProxyImpl
											.convertToNotificationVO(
													notificationDO,
													getMAUser()
															.getDisplayableUserName());
								}

							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to get notification for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
						return notificationVO;
					}
				});
	}

	/**
	 * HTML variant of getNotification. convertToNotificationHtmlVO receives null when nothing
	 * matched or a failure occurred.
	 */
	public AsyncProxyTokenVO getHtmlNotification(String campGrpId, final String type) throws CIException {
		return runFIFO("getHtmlNotifications", campGrpId, new CampaignGroupCallable<CINotificationVO>() {
			public CINotificationVO call(CICampaignGroup cg) throws Exception {
				NotificationVO notificationVO = null;
				try {
					List<NotificationDO> notificationsDOs = cg.getAllNotifications();
					NotificationDO notificationDO = null;
					if (notificationsDOs != null) {
						for (NotificationDO notifDO : notificationsDOs) {
							if (notifDO.getType() != null && notifDO.getType().equals(type)) {
								notificationDO = notifDO;
								break;
							}
						}
						if (notificationDO != null) {
							notificationVO = CampaignProxyImpl.convertToNotificationVO(notificationDO, getMAUser()
									.getDisplayableUserName());
						}
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to get HTML notification for a campaign group (ID=" + campGrpId + ").",
							throwable);
					handleException(throwable);
				}
				return ControllerHelper.convertToNotificationHtmlVO(notificationVO);
			}
		});
	}
	
	/**
	 * Updates only a notification that already exists: the first DO whose type equals note.type is
	 * merged with the client values. A type the group does not have is ignored, and note.type must
	 * be non-null because equals is called on it.
	 */
	public AsyncProxyTokenVO updateNotification(String campGrpId,
			final NotificationVO note) throws CIException {
		return runFIFO("updateNotifications", campGrpId,
				new CampaignGroupRunnable() {
					public void run(CICampaignGroup cg)
							throws Exception {
						try {
							if (note != null) {
								NotificationDO notificationDO = null;
								List<NotificationDO> notificationsDOs = cg
										.getAllNotifications();
								if (notificationsDOs != null) {
									for (NotificationDO notifDO : notificationsDOs) {
										if (note.type.equals(notifDO.getType())) {
											notificationDO = notifDO;
											break;
										}
									}
								}
								if (notificationDO != null){
									NotificationDO newNotificationDO = NotificationDO
											.convertToNotificationDO(note, notificationDO);
	
									cg.updateNotification(newNotificationDO);
								}
							}
						} catch (Throwable throwable) {
							getLogWithSid()
									.error("Unable to update notification for a campaign group (ID="
											+ campGrpId + ").", throwable);
							handleException(throwable);
						}
					}
				});
	}

	/**
	 * Builds the client VO from a group DO. If the MO-installed lookup throws, the flag stays
	 * false and the conversion goes on. Each custom detail page becomes a VO with its id and
	 * label, and gets prompt and builder-prompt groups only for HTML clients. The corrupt-member
	 * and attachment flags are copied at the end.
	 */
	private CampaignGroupVO toDataVO(CampaignGroupDO dataDO,
			String rootDataFolder) throws Exception {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		boolean isMOInstalled = false;
		try {
			isMOInstalled = maConfig.isMOInstalled(getSID());
		} catch (Exception e) {
		}
		CampaignGroupVO cgVO = dataDO.toVO(rootDataFolder, isMOInstalled);
		List<CustomDetailPageVO> customDetailPageVOs = new ArrayList<>();
		List<CustomDetailPageDO> customDetailPageDOs = dataDO
				.getCustomDetailPages();
		if (customDetailPageDOs != null) {

			for (CustomDetailPageDO cdPageDO : customDetailPageDOs) {
				CustomDetailPageVO cdPageVO = new CustomDetailPageVO();
				cdPageVO.pageId = cdPageDO.getPageId();
				cdPageVO.pageLabel = cdPageDO.getPageLabel();

				if (UIClientTypes.HTML
						.equals(UIClientTypeHolder.get())) {
					cdPageVO.prompts = PromptsConverter
							.getPromptsGroupVO(cdPageDO.getValues());
					cdPageVO.builderPrompts = BuilderPromptsConverter
							.getBuilderPromptsGroupVO(cdPageDO.getValues());
				}
				customDetailPageVOs.add(cdPageVO);

				// Pages and checklist steps are matched by id. A page with id P takes followupFlag
				// and status from the first step with id P, and keeps default values when no step
				// matches.
				if (cgVO.checklist != null && cgVO.checklist.size() > 0) {
					CheckListStepVO stepVo = null;

					for (CheckListStepVO vo : cgVO.checklist) {
						if (vo.id.equals(cdPageVO.pageId)) {
							stepVo = vo;
							break;
						}
					}
					if (stepVo != null) {
						cdPageVO.followupFlag = stepVo.followupFlag;
						cdPageVO.pageStatus = stepVo.status;
					}
				}
			}
		}

		cgVO.customDetailPages = customDetailPageVOs;

		// mark whether the group contains corrupt members.
		cgVO.containsCorruptMembers = dataDO.containsCorruptMembers();
		cgVO.attachments = dataDO.containsAttachments();
		return cgVO;
	}

	/**
	 * Copies the VO's fields onto the DO and then rebuilds the DO's page list from scratch. If
	 * either argument is null, nothing changes.
	 */
	private void updateDataDO(CampaignGroupDO dataDO, CampaignGroupVO cgVO)
			throws CIException {
		if (dataDO == null || cgVO == null) {
			return;
		}

		dataDO.updateFromVO(cgVO);
		List<CustomDetailPageDO> customDetailPageDOs = dataDO
				.getCustomDetailPages();

		if (customDetailPageDOs != null) {
			if (customDetailPageDOs.size() > 0) {
				// The existing list is cleared in place, and a new list is created and attached
				// only when the DO had none. Either way the adds below go into the list the DO
				// holds.
				customDetailPageDOs.clear();
			}
		} else {
			customDetailPageDOs = new ArrayList<>();
			dataDO.setCustomDetailPages(customDetailPageDOs);
		}

		List<CustomDetailPageVO> customDetailPageVOs = cgVO.customDetailPages;
		if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {

			for (int i = 0; i < customDetailPageVOs.size(); i++) {
				CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
				CustomDetailPageDO udfDO = new CustomDetailPageDO();
				udfDO.setPageId(udfVO.pageId);
				udfDO.setPageLabel(udfVO.pageLabel);
				// Each new page starts from the fresh DO's own values. For HTML clients, builder
				// prompts are applied first, giving a new PromptValues. Relative-date flags are
				// set again on that result before the regular prompts are merged, and the status
				// map from that merge goes to setValues.
				PromptValues pvi = udfDO.getValues();
				CIPromptUtils.setRelativeDateFlags(pvi);
				Map<String, String> updStatus = null;

				if (UIClientTypes.HTML
						.equals(UIClientTypeHolder.get())) {
					pvi = (PromptValues) BuilderPromptsConverter
							.updateBuilderPromptGroup(pvi,
									udfVO.builderPrompts);
					CIPromptUtils.setRelativeDateFlags(pvi);
					updStatus = PromptsConverter.updatePromptValues(
							pvi, udfVO.prompts);
				}

				udfDO.setValues(pvi, updStatus);

				customDetailPageDOs.add(udfDO);
			}
		}
	}

	/**
	 * Executes the listed member campaigns one after another inside the group's queue. If the
	 * group is open, the list is validated first and the background-execution flag is set before
	 * queuing. A validation problem becomes a UserException passed to handleException.
	 */
	public AsyncProxyTokenVO executeCampaignList(String campGroupId,final List<String> campaignList) throws CIException{
		
		CICampaignGroup cg = (CICampaignGroup) getCampaignGroup(campGroupId);
		
		if (null != cg) {
			ProblemReport pr = null;
			try {
				pr = cg.validateExecuteNow(campaignList, pr);
				if(ProblemReport.hasProblems(pr)){
					throw new UserException(pr);
				}
				else{
					cg.setBackgroundExecutionInProgress(true);
				}
			} catch (Exception e) {
				handleException(e);
			}
		}
		
		
		// Becomes true only after checkCampaignsNotOpen has marked the campaigns as executing, so
		// callComplete clears the execution flags only when they were actually set.
		final AtomicBoolean needsClearExecuting = new AtomicBoolean(false);
		return runFIFO("executeCampaignList", campGroupId, new CampaignGroupCallable<Object>(){
			@Override
			public Object call(CICampaignGroup cg)
					throws Exception {
				
				cg.assertCanExecute();
				
				int rv = -1;
				List<ProblemReportVO> allProblems = new ArrayList<>();
				//Save-Close campaigns
				List<String> campaignsToClose = new ArrayList<>();
				
				// A single handler serves every load and close. It is reset before each use so the
				// next get() does not return the previous campaign's result.
				final LocalResultHandler<ProblemReportVO,Object> sharedHandler = LocalResultHandler.instance();
				try{
					// The value from begin is kept so ProxyContext.end in finally is called only
					// when begin returned a value above -1.
					rv = ProxyContext.begin();
					ProxyContext.setIdentifier(null);
					cg.sendGroupExecuteStartNotification();
					
					// Checks that no listed campaign is open and marks each one executing under
					// the session lock. A UserException here skips both loops, and finally then
					// runs with no campaigns to close.
					checkCampaignsNotOpen(cg, campaignList, true);
					needsClearExecuting.set(true);
					
					List<LocalResultHandler<Object,String>> waitHandlers = new ArrayList<>();
					
					for(String campaignID : MAUtil.nonNullList(campaignList)){
						try{
							sharedHandler.reset();
							ProxyContext.setAsyncResultHandler(sharedHandler);//Same handler is used for load and close
							// The campaign id is set in the ProxyContext around the load, then
							// cleared right after executeCampaign starts.
							ProxyContext.setCampGrpExecutingFlag(campaignID);
							try {
								// A load failure is only logged; the shared handler is still read
								// below, and the campaign is still added to the list to close.
								campaignManagerProxyImpl.loadCampaign(campaignID, false);
							} catch (Exception e) {
								StringBuilder errMess = new StringBuilder();
								errMess.append("Exception reported from campaign execution for campaign with UUID ");
								errMess.append(campaignID);
								errMess.append(" when trying to load campaign in CampaignGroupProxy#executeCampaignList()");
								getLogWithSid().error(errMess.toString(), e);
							}
							// Blocks until the load reports. A non-null report means the load had
							// problems: the campaign is not executed, but it is closed in finally
							// like the others.
							ProblemReportVO problems = sharedHandler.get();
							campaignsToClose.add(campaignID);
							if (null != problems) {
								StringBuilder errMess = new StringBuilder();
								errMess.append("Problems reported from campaign execution loading campaign with UUID ");
								errMess.append(campaignID);
								getLogWithSid().error(errMess.toString(), problems.toString(), null);
								allProblems.add(problems);
							} else {
								// Each execution gets its own handler tied to the campaign id. All
								// executions are started in this loop and awaited in the next one,
								// which uses getAssociatedObject to find the campaign.
								LocalResultHandler<Object, String> executeHandler = LocalResultHandler.<Object, String>associatedInstance(campaignID); 
								ProxyContext.setAsyncResultHandler(executeHandler);
								campaignProxyImpl.executeCampaign(campaignID);
								ProxyContext.setCampGrpExecutingFlag(null);
								waitHandlers.add(executeHandler);
							}
						} catch (Throwable t) {
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception reported from campaign execution for campaign with UUID ");
							errMess.append(campaignID);
							getLogWithSid().error(errMess.toString(), t);
							MAProblemVO exceptionVO = new MAProblemVO();
							// The localized message is preferred, and the plain message is used
							// when it is null or empty. The same rule is repeated in the handlers
							// below.
							if(t.getLocalizedMessage() != null && t.getLocalizedMessage().length() > 0){
								exceptionVO.message = t.getLocalizedMessage();
							}
							else{
								exceptionVO.message = t.getMessage();
							}
							ProblemReportVO exceptionPRVO = ProblemReport.createProblemReportVO(exceptionVO);
							allProblems.add(exceptionPRVO);
						}
					}
					
					// Waits for the executions in the order they started. On success or on
					// CIException, the campaign's execution history and dates are copied into the
					// group's member record. Only String entries of a CIException's problem list
					// become problems. Other exceptions add one problem without updating the
					// member.
					for(LocalResultHandler<Object,String> handler : waitHandlers){
						String thisCampaign = handler.getAssociatedObject();
						try {
							handler.get();//Ignoring return type, as we need to update the campaign details and get failures from exception
							CampaignInterface campaign = getCampaign(thisCampaign);
							CampaignDO campaignDO = campaign.getCampRefData();
							
							cg.updateCampaignMemberExecutionResultsAndDates(thisCampaign, campaignDO.getCampaignExecutionHistoryDO(), campaignDO);
						} catch(CIException cie){
							CampaignInterface campaign = getCampaign(thisCampaign);
							CampaignDO campaignDO = campaign.getCampRefData();
							
							cg.updateCampaignMemberExecutionResultsAndDates(thisCampaign, campaignDO.getCampaignExecutionHistoryDO(), campaignDO);
							StringBuilder errMess = new StringBuilder();
							errMess.append("CIException reported from campaign execution from campaign group while waiting on handlers ");
							getLogWithSid().error(errMess.toString(), cie);
							if(cie.getProblems()!= null && cie.getProblems().size()>0){
								for(Object o : cie.getProblems()){
									if(o instanceof String){
										MAProblemVO exceptionVO = new MAProblemVO();
										exceptionVO.message = (String)o;
										
										ProblemReportVO exceptionPRVO = ProblemReport.createProblemReportVO(exceptionVO);
										allProblems.add(exceptionPRVO);
										errMess.append("Error reported from campaign execution from campaign group while waiting on handlers ");
										getLogWithSid().error(((String)o));
									}
								}
							}
						} catch(Exception e){
							MAProblemVO exceptionVO = new MAProblemVO();
							if(e.getLocalizedMessage() != null && e.getLocalizedMessage().length() > 0){
								exceptionVO.message = e.getLocalizedMessage();
							}
							else{
								exceptionVO.message = e.getMessage();
							}
							ProblemReportVO exceptionPRVO = ProblemReport.createProblemReportVO(exceptionVO);
							allProblems.add(exceptionPRVO);
							
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception reported from campaign execution from campaign group while waiting on handlers ");
							getLogWithSid().error(errMess.toString(), e);
						} 
					}
				} finally{

					// Reinstalls the shared handler, because the loop leaves the last execute
					// handler in the ProxyContext and each close reports through the shared one.
					ProxyContext.setAsyncResultHandler(sharedHandler);
					for(String campaignID : campaignsToClose){
						try{
							sharedHandler.reset();
							if (getLogWithSid().isDebugEnabled()) {
								StringBuilder stb = new StringBuilder();
								stb.append("Closing campaign with ID ");
								stb.append(campaignID);
								stb.append(" in CampaignGroupProxyImpl#executeCampaignList");
								getLogWithSid().debug(stb);
							}
							// Each campaign's execution flag is cleared before it is closed, and
							// the close is awaited before the next begins. A failing close adds a
							// problem, and the loop goes on to the remaining campaigns.
							clearExecutionFlag(campaignID);
							campaignProxyImpl.closeCampaign(campaignID);
							//Block on close
							sharedHandler.get();//Ignoring return type, as we will get problems from exception
							
						} 
						catch(Exception e){
							MAProblemVO exceptionVO = new MAProblemVO();
							if(e.getLocalizedMessage() != null && e.getLocalizedMessage().length() > 0){
								exceptionVO.message = e.getLocalizedMessage();
							}
							else{
								exceptionVO.message = e.getMessage();
							}
							ProblemReportVO exceptionPRVO = ProblemReport.createProblemReportVO(exceptionVO);
							allProblems.add(exceptionPRVO);
							
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception reported from campaign execution from campaign group while saving/closing campaign with UUID ");
							errMess.append(campaignID);
							getLogWithSid().error(errMess.toString(), e);
						}
					}
					
					// The finish notification lists every campaign queued for closing, including
					// those whose load reported problems.
					cg.sendGroupExecuteFinishNotification(campaignsToClose);
					
					if(allProblems != null && allProblems.size()>0){
						List<String> problemStrings = new ArrayList<>(allProblems.size());
						for(ProblemReportVO problemReportVO : allProblems){
							List<MAProblemVO> maProblemVOList = problemReportVO.problemList;
							if((maProblemVOList!= null) && (maProblemVOList.size()>0)){
								for(MAProblemVO maProblemVO :maProblemVOList){
									problemStrings.add(maProblemVO.message);
								}
							}
						}		
					}
					if (rv > -1) {
						ProxyContext.end();
					}
					
					// Any collected problem turns the whole call into a CIException with the
					// hiddenError.txt text and all problem reports. It is thrown only after every
					// campaign has been closed.
					if (allProblems.size() > 0) {
						ResourceHelper helper = new ResourceHelper(
								"com.ralnoro.analytics.crm.cm.client.CmResources",
								LocaleHolder.getLocale());
						String message = helper
								.getResource("hiddenError.txt");
						throw new CIException(message,
								allProblems);
					}
				}
			
				return null;
			}
   	 	
	   	 	// Clears the execution flags of every campaign in the original list when they were
	   	 	// set, and always ends background execution, even when the base completion throws.
	   	 	public void callComplete(final CICampaignGroup arg) throws Exception {
	         try {
	        	 super.callComplete(arg);
	         } finally {
	        	 if (needsClearExecuting.get()) {
	        		 clearExecutionFlags(campaignList);
	        	 }
	        	 arg.setBackgroundExecutionInProgress(false);
	         }
	      }
		});
		
		
	} 
	
	
	/**
	 * Passes horizonStartDate through as given, possibly null. getOptCampaignsToGenData instead
	 * uses the current time when it is null.
	 */
	public AsyncProxyTokenVO getOptCampaignsToExecute(final String campGroupId, final Date horizonStartDate) throws CIException {
		return runFIFO("getOptCampaignsToExecute", campGroupId,
							new CampaignGroupCallable<List<CampaignExecuteNowVO>>() {
								public List<CampaignExecuteNowVO> call(
										CICampaignGroup cg)
										throws Exception {

									return cg.getOptCampaignsToExecute(horizonStartDate);
								}
							});
	}

	
	public AsyncProxyTokenVO getOptCampaignsToGenData(final String campGroupId, final Date horizonStartDate) throws CIException {
		return runFIFO("getOptCampaignsToGenData", campGroupId,
							new CampaignGroupCallable<List<CampaignExecuteNowVO>>() {
								public List<CampaignExecuteNowVO> call(
										CICampaignGroup cg)
										throws Exception {

									return cg.getOptCampaignsToGenData(horizonStartDate == null ? new Date() : horizonStartDate);
								}
							});
	}

	
	/**
	 * Runs optimization for the group starting at the horizon date, which defaults to now. Before
	 * that it sets background execution and checks that no member campaign is open, without
	 * marking them as executing. callComplete clears the flag in finally.
	 */
	public AsyncProxyTokenVO optimize(final String campGroupId, final Date horizonStartDate, final boolean refreshOptData) throws CIException {
		return runFIFO("optimize", campGroupId, new CampaignGroupCallable<ProblemReportVO>(){
			@Override
			public ProblemReportVO call(CICampaignGroup cg) throws Exception{
				ProblemReportVO prVO = null;
				try{
					cg.setBackgroundExecutionInProgress(true);
					// Member ids come from the concise member list, and a null list is treated as
					// empty, so the open check is then skipped.
					final List<CampaignConciseInfoDO> conciseMembers = MAUtil.nonNullList(cg.getMembers());
					final ArrayList<String> members = new ArrayList<>();
					members.ensureCapacity(conciseMembers.size());
					for (final CampaignConciseInfoDO concise : conciseMembers) {
						members.add(concise.getId());
					}
					checkCampaignsNotOpen(cg, members, false);
					ProblemReport probRpt = cg.runOptimizeNow(horizonStartDate == null ? new Date() : horizonStartDate, refreshOptData);
					prVO = probRpt.toProblemReportVO(LocaleHolder.get(), "");
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to run an Optimize-Now operation on campaign group " + cg.getName() + " (ID=" + cg.getId() + ").",
							throwable);
					handleException(throwable);
				}
				return prVO;
			}
			
			@Override
			public void callComplete(final CICampaignGroup arg) throws Exception {
				try{
					super.callComplete(arg);
				} finally{
					arg.setBackgroundExecutionInProgress(false);
				}
			}
		});
		
	}

	/**
	 * Validates an optimize-now run for the horizon start, which defaults to now. Failures are
	 * logged and passed to handleException, leaving the result null.
	 */
	public AsyncProxyTokenVO optimizeValidation(final String campGroupId, final Date horizonStartDate) throws CIException {
		return runFIFO("optimizeValidation", campGroupId, new CampaignGroupCallable<CampaignValidationVO>(){
			@Override
			public CampaignValidationVO call(CICampaignGroup cg) throws Exception{
				CampaignValidationVO validationVO = null;
				try{
					validationVO = cg.validateOptimizeNow(horizonStartDate == null ? new Date() : horizonStartDate);
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to run an optimizeValidation operation on campaign group " + cg.getName() + " (ID=" + cg.getId() + ").", 
							throwable);
					handleException(throwable);
				}
				return validationVO;
			}
		});
		
	}

	/**
	 * Schedule reads and writes below are passed straight to the open group inside its queue, with
	 * no conversion here.
	 */
	public AsyncProxyTokenVO getSchedules(String campGroupId) throws CIException{
		return runFIFO("getSchedules", campGroupId, new CampaignGroupCallable<List<CampaignScheduleVO>>(){
			@Override
			public List<CampaignScheduleVO> call(CICampaignGroup cg)
					throws Exception {
				return cg.getSchedules();
			}
		});
	}
	
	public AsyncProxyTokenVO updateSchedules(String campGroupId, final List<CampaignScheduleVO> schedules) throws CIException{
		return runFIFO("updateSchedules", campGroupId, new CampaignGroupRunnable(){
			@Override
			public void run(CICampaignGroup cg)
					throws Exception {
				cg.updateSchedules(schedules);
			} 
		});
	}
	
	public AsyncProxyTokenVO sendSchedules(String campGroupId, final List<String> memberIds, final Boolean sendAdmin)
			throws CIException {

		return runFIFO("sendSchedules", campGroupId, new CampaignGroupRunnable() {
			public void run(CICampaignGroup cg) throws Exception {
				cg.sendSchedules(memberIds, sendAdmin);
			}
		});
	}
	
	/**
	 * Returns null when the group produces no report, otherwise the report converted for the
	 * current locale with an empty header.
	 */
	public AsyncProxyTokenVO sendAdhocValidation(String campGroupId, final List<String> memberIds) throws CIException {
		return runFIFO("sendAdhocValidation",  campGroupId, new CampaignGroupCallable<ProblemReportVO>(){
			@Override
			public ProblemReportVO call(CICampaignGroup cg) throws Exception {
				try {
					ProblemReport probRpt = cg.sendAdhocValidation(memberIds);
					if (probRpt == null) {
						return null;
					}
					else {
						Locale locale = LocaleHolder.getLocale();
						return probRpt.toProblemReportVO(locale, "");
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to validate adhoc schedules for campaign group (ID=" + campGroupId + ").", 
							throwable);
					handleException(throwable);
					return null;
				}
			}
		});
	}
	
	
	public AsyncProxyTokenVO sendAdhocSchedules(String campGroupId, final List<String> memberIds, final Boolean sendAdmin)
			throws CIException {

		return runFIFO("sendAdhocSchedules", campGroupId, new CampaignGroupRunnable() {
			public void run(CICampaignGroup cg) throws Exception {
				cg.sendAdhocSchedules(memberIds, sendAdmin);
			}
		});
	}
	
	public AsyncProxyTokenVO removeSchedules(String campGroupId, final List<String> memberIds)
			throws CIException {

		return runFIFO("removeSchedules", campGroupId, new CampaignGroupRunnable() {
			public void run(CICampaignGroup cg) throws Exception {
				cg.removeSchedules(memberIds);
			}
		});
	}
	
	public AsyncProxyTokenVO syncSchedule(String campGroupId, final String memberId)
	throws CIException {
		
		return runFIFO("syncSchedule", campGroupId, new CampaignGroupRunnable() {
			public void run(CICampaignGroup cg) throws Exception {
				cg.syncSchedule(memberId);
			}
		});
	}
	
	public AsyncProxyTokenVO validateSchedules(String campGroupId,final List<CampaignScheduleVO> schedules) throws CIException{
		return runFIFO("validateSchedules", campGroupId, new CampaignGroupCallable<List<CampaignScheduleVO>>(){
			@Override
			public List<CampaignScheduleVO> call(CICampaignGroup cg)
					throws Exception {
				return cg.validateSchedules(schedules);
			}
		});
	}
	
	/**
	 * The center point, interval type and boundary type are passed through unchanged; the group
	 * builds the ExecuteCampaignVO itself.
	 */
	public AsyncProxyTokenVO getActualAndPlannedExecutions(String campGroupId, final Date centerPoint, final String intervalType, final String boundaryType)
				throws CIException {
		return runFIFO("getActualAndPlannedExecutions", campGroupId, new CampaignGroupCallable<ExecuteCampaignVO>(){
			@Override
			public ExecuteCampaignVO call(CICampaignGroup cg)
					throws Exception {
				return cg.getActualAndPlannedExecutions(centerPoint, intervalType, boundaryType);
			}
		});
	}
	
	/**
	 * Merges the members' custom details into one VO per distinct detail. Entries with the same
	 * source type, the same name ignoring case, the same data type and, when given, the same page
	 * name are collapsed. For example, a text detail named Region on page Main reported by three
	 * campaigns gives one VO whose usageCount is raised twice after toVO.
	 */
	public AsyncProxyTokenVO getCustomDetailsForOptimization(String campGrpID) throws CIException {
		return runFIFO("getCustomDetailsForOptimization", campGrpID, new CampaignGroupCallable<List<?>>(){
			@Override
			public List<?> call(CICampaignGroup cg) throws Exception {
				List<OptimizationCustomDetailVO> voList = new ArrayList<>();
				try {
					OptimizationCustomDetailData data = cg.getCustomDetailsForOptimization();
					if (data != null && data.getDetails() != null) {
						List<OptimizationCustomDetailDO> optCustomDetails = data.getDetails();
						for (OptimizationCustomDetailDO optCustomDetail : optCustomDetails) {
							// Data type 0 is matched as "numeric" and any other value as "text".
							String dataType = optCustomDetail .getDataType()== 0? "numeric" : "text";
							OptimizationCustomDetailVO vo = findCustomDetail(voList, optCustomDetail.getName(), 
									dataType, optCustomDetail.getPageName(), optCustomDetail.getSourceType());
							if (vo == null) {
								vo = optCustomDetail.toVO();
								// For source type "campaign" the count is the data's total
								// campaigns; for any other source type it is the total
								// communications.
								vo.sourceCount = "campaign".equals(optCustomDetail.getSourceType()) ? 
										data.getTotalCampaigns() : data.getTotalComms();
								voList.add(vo);
							}
							else {
								vo.usageCount++;
							}
						}
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to retrieve custom details for optimization for campaign group (ID=" + campGrpID + ").", 
							throwable);
					handleException(throwable);
				}			
				return voList;
			}
		});
	}
	
	/**
	 * Merges the custom detail tags the same way as getCustomDetailsForOptimization, but without a
	 * page name. Each repeat raises usageCount on the first matching VO.
	 */
	public AsyncProxyTokenVO getCustomDetailTagsForOptimization(String campGrpID) throws CIException {
		return runFIFO("getCustomDetailTagsForOptimization", campGrpID, new CampaignGroupCallable<List<?>>(){
			@Override
			public List<?> call(CICampaignGroup cg) throws Exception {
				List<OptimizationCustomDetailTagVO> tagList = new ArrayList<>();
				try {
					OptimizationCustomDetailData data = cg.getCustomDetailTagsForOptimization();
					if (data != null && data.getTags() != null) {
						List<OptimizationCustomDetailTagDO> optCustomTags = data.getTags();
						for (OptimizationCustomDetailTagDO tag : optCustomTags) {
							// Data type 0 stays 0 and any other value becomes 2. The mapped value
							// is used only to match VOs already in tagList.
							int dataType = tag.getDataType() == 0? 0 : 2;
							OptimizationCustomDetailTagVO tagVO = findCustomTag(tagList, tag.getName(), dataType, tag.getSourceType());
							if (tagVO == null) {
								OptimizationCustomDetailTagVO vo = tag.toVO();
								vo.sourceCount = "campaign".equals(tag.getSourceType()) ? data.getTotalCampaigns() :
										data.getTotalComms();
								tagList.add(vo);
							}
							else {
								tagVO.usageCount++;
							}
						}
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to retrieve custom detail tags for optimization for campaign group (ID=" +
							campGrpID + ").", throwable);
					handleException(throwable);
				}			
				return tagList;
			}
			
		});
	}
	
	/**
	 * Returns the first tag with the same source type, the same name ignoring case, and the same
	 * data type, or null when none matches.
	 */
	private OptimizationCustomDetailTagVO findCustomTag(List<OptimizationCustomDetailTagVO> tagList, String name,
				int dataType, String sourceType) {
		OptimizationCustomDetailTagVO foundVO = null;
		for (OptimizationCustomDetailTagVO tag : tagList) {
			if (tag.sourceType.equals(sourceType) && tag.name.toLowerCase().equals(name.toLowerCase()) &&
					tag.dataType == dataType) {
				return tag;
			}
		}
		return foundVO;
	}
	
	/**
	 * Matches on source type, name ignoring case and data type. A null pageName matches any page;
	 * otherwise the page names must also agree ignoring case. Returns null when nothing matches.
	 */
	private OptimizationCustomDetailVO findCustomDetail(List<OptimizationCustomDetailVO> detailList, String name,
			String dataType, String pageName, String sourceType) {
		OptimizationCustomDetailVO foundVO = null;
		for (OptimizationCustomDetailVO detail : detailList) {
			if (detail.sourceType.equals(sourceType) && detail.name.toLowerCase().equals(name.toLowerCase()) &&
					detail.dataType.equals(dataType)) {
				if (pageName != null) {
					if (detail.pageName.toLowerCase().equals(pageName.toLowerCase())) {
						return detail;
					}
				}
				else {
					return detail;
				}
			}
		}
		return foundVO;
	}
	
	/**
	 * Collects the members' descriptions keyed by campaign id, all data patterns, all channel
	 * definitions and the MO-installed flag, and lets the optimize summary build the settings VO.
	 * Unlike toDataVO, a failing isMOInstalled lookup here fails the whole call.
	 */
	public AsyncProxyTokenVO getOptimizationSettings(String campGrpID) throws CIException{
		return runFIFO("getOptimizationSettings", campGrpID, new CampaignGroupCallable<OptimizationSettingsVO>(){
			@Override
			public OptimizationSettingsVO call(CICampaignGroup cg)
					throws Exception {
				OptimizationSettingsVO optSettings = null;
				try {
					OptimizeSummaryDO optSumDO = cg.getOptimizeSummary();
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					
					List<CampaignConciseInfoDO> campConciseDOs = cg.getMembers();
					Map<String, String> campDescriptionMap = new HashMap<>();
					for (CampaignConciseInfoDO campConciseDO : campConciseDOs) {
						campDescriptionMap.put(campConciseDO.getId(), campConciseDO.getDescription());
					}
					DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
					List<DataPatternDO> dataPatterns = dpm.getDataPatterns(getSID());
					List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					
					optSettings = optSumDO.toOptimizationSettingsVO(cg.getCampaignGroupDO(), allChannels, 
							campDescriptionMap, dataPatterns, maConfig.isMOInstalled(getSID()));
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to get optimization settings of a campaign group (ID=" + campGrpID + ").", 
							throwable);
					handleException(throwable);
				}
				
				return optSettings;
			}
		});
		
	}
	
	/**
	 * Reads the optimize summary, applies the client settings to it, and writes it back to the
	 * group.
	 */
	public AsyncProxyTokenVO updateOptimizationSettings(String campGrpID, final OptimizationSettingsVO settings) throws CIException {
		return runFIFO("updateOptimizationSettings", campGrpID, new CampaignGroupRunnable(){
			@Override
			public void run(CICampaignGroup cg) throws Exception {
				try {
					OptimizeSummaryDO optSumDO = cg.getOptimizeSummary();
					optSumDO.updateFromVO(settings);
					cg.updateOptimizeSummary(optSumDO);
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to update optimization settings of a campaign group (ID=" + campGrpID + ").", 
							throwable);
					handleException(throwable);
				}
			}
		});
	}
	
	public AsyncProxyTokenVO getExecutionHistory(String campGroupId) throws CIException{
		return runFIFO("getExecutionHistory", campGroupId,new CampaignGroupCallable<List<CampaignExeHistoryVO>>(){

			@Override
			public List<CampaignExeHistoryVO> call(CICampaignGroup cg) throws Exception {
				return cg.getExecutionHistory();
			}
		});
	}
	
	/**
	 * Returns the same result as getMembers, queued under a different identifier.
	 */
	public AsyncProxyTokenVO getCampaignGroupMembersVO(String campGroupId) throws CIException{
		return runFIFO("getgetCampaignGroupMembersVO", campGroupId, new CampaignGroupCallable<CampaignGroupMembersVO>(){
			@Override
			public CampaignGroupMembersVO call(CICampaignGroup cg)
					throws Exception {
				return cg.getCampaignGroupMembersVO();
			}
		} );
	}
	
	@Override
	public AsyncProxyTokenVO deleteExecutionOccurrences(String campId)
			throws CIException {
		return null;
	}
	
	
	/**
	 * Removes execution occurrences for the listed member ids in the open group.
	 */
	public AsyncProxyTokenVO deleteExecutionOccurrencesList(String campGroupId,final List<String> memberIds) throws CIException{
		return runFIFO("deleteExecutionOccurrencesList", campGroupId, new CampaignGroupRunnable(){

			@Override
			public void run(CICampaignGroup cgif) throws Exception {
				cgif.deleteExecutionOccurrencesList(memberIds);
			}
		} );
	}
	
	/**
	 * Sets background execution before queuing, so a close issued while this task waits already
	 * sees the flag. callComplete clears it in finally. A null horizon start becomes the current
	 * time.
	 */
	public AsyncProxyTokenVO execute(String campGrpId, final CampaignGroupExecutionRequestVO campGrpExeRqVO, final boolean breakLocks, final Date horizonStartDate) throws CIException{
		CICampaignGroup cg = (CICampaignGroup) getCampaignGroup(campGrpId);
		
		if (null != cg) {
			try {
				cg.setBackgroundExecutionInProgress(true);
			} catch (Exception e) {
				handleException(e);
			}
		}
		return runFIFO("execute", campGrpId, new CampaignGroupCallable<CampaignGroupExecutionResultVO>(){
			@Override
			public CampaignGroupExecutionResultVO call(CICampaignGroup cg) throws Exception {
				try {
					CampaignGroupExecutionResultVO resultVO = cg.execute(campGrpExeRqVO, breakLocks, horizonStartDate == null ? new Date() : horizonStartDate);
					return resultVO;
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to execute campaign group (ID=" + campGrpId + ").",
							throwable);
					handleException(throwable);
				}
				return null;
				
			}
			
			@Override
			public void callComplete(final CICampaignGroup arg) throws Exception {
				try {
					super.callComplete(arg);
				} finally {
					arg.setBackgroundExecutionInProgress(false);
				}
			}
		});
	}
	
	/**
	 * Validates an execute-now request for the horizon start, which defaults to now. Failures are
	 * logged and passed to handleException, leaving the result null.
	 */
	public AsyncProxyTokenVO executeValidation(String campGroupId, final CampaignGroupExecutionRequestVO campGrpExeRqVO, final Date horizonStartDate) throws CIException {
		return runFIFO("executeValidation", campGroupId, new CampaignGroupCallable<CampaignValidationVO>(){
			@Override
			public CampaignValidationVO call(CICampaignGroup cg) throws Exception{
				CampaignValidationVO validationVO = null;
				try{
					validationVO = cg.validateExecuteNow(campGrpExeRqVO, horizonStartDate == null ? new Date() : horizonStartDate);
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to run an optimizeValidation operation on campaign group " + cg.getName() + " (ID=" + cg.getId() + ").", 
							throwable);
					handleException(throwable);
				}
				return validationVO;
			}
		});	
	}
	
	public AsyncProxyTokenVO executeCampaignGroup(final String campGrpId) throws CIException{
		throw new CIException("Bug: this code should not be called");
	}
	
	/**
	 * Customer attributes are fetched first because the available agent tables are computed from
	 * them. Schedule type, schedule and submission state come from the group DO. When a step
	 * fails, the empty VO created at the start is returned.
	 */
	public AsyncProxyTokenVO getOptimizationGroupData(String campGrpID) throws CIException {
		return runFIFO("getOptimizationGroupData", campGrpID, new CampaignGroupCallable<OptimizationGroupDataVO>(){
			@Override
			public OptimizationGroupDataVO call(CICampaignGroup cg) throws Exception {
				OptimizationGroupDataVO dataVO = new OptimizationGroupDataVO();
				try{
					List<VarInfoDO> attributes = cg.getCustomerAttributes();
					List<AgentTableDO> agentTables = cg.getAvailableAgentTables(attributes);
					List<TableConciseDO> optTables = cg.getOptimizationTables();
					CampaignGroupDO groupDO = cg.getCampaignGroupDO();
					OptimizeSummaryDO summary = cg.getOptimizeSummary();
					boolean suppressMomaRefreshDefault = getMAUser().getBusinessContext().getSuppressMomaRefreshDefault();
					
					dataVO = summary.toOptimizationGroupDataVO(attributes, agentTables, optTables, groupDO.getScheduleType(), groupDO.getSchedule(), 
							groupDO.isScheduleCurrentlySubmitted());
					// suppressMomaRefreshDefault comes from the business context, not from the
					// summary, so it is set after the summary builds the VO.
					dataVO.suppressMomaRefreshDefault = suppressMomaRefreshDefault;
					
					if (getLogWithSid().isDebugEnabled()) {
						StringBuilder sb = new StringBuilder("getOptimizationGroupData");
		            	sb.append(" - optimizationGroup=");
		            	sb.append(groupDO.isOptimizationGroup());
		            	sb.append(", treatmentOptimization=");
		            	sb.append(groupDO.isTreatmentOptimization());
		            	sb.append(", optimizationMethod=");
		            	sb.append(summary.getOptimizationMethod());
		            	sb.append(", suppressMomaRefreshDefault=");
		            	sb.append(suppressMomaRefreshDefault);
		            	getLogWithSid().debug(sb.toString());
	            	}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to retrieve optimization group data for campaign group (ID=" + campGrpID + ").", 
							throwable);
					handleException(throwable);
				}			
				return dataVO;
			}
		});
	}

	/**
	 * Applies the client data to the optimize summary and writes it back. A group with no summary
	 * is left unchanged.
	 */
	public AsyncProxyTokenVO updateOptimizationGroupData(String campGrpId, final OptimizationGroupDataVO data) throws CIException {
		return runFIFO("updateOptimizationGroupData", campGrpId, new CampaignGroupRunnable(){
			@Override
			public void run(CICampaignGroup cg) throws Exception {
				try {
					OptimizeSummaryDO summary = cg.getOptimizeSummary();
					if (summary != null) {
						summary.updateFromOptimizationGroupDataVO(data);
						cg.updateOptimizeSummary(summary);
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to update notification for a campaign group (ID="
							+ campGrpId + ").", throwable);
					handleException(throwable);
				}
			}
		});	
	}
	/**
	 * Sets background execution and generates optimization data from the horizon start, which
	 * defaults to now. Any problem in the report is raised as a UserException and goes to
	 * handleException. callComplete clears the flag in finally.
	 */
	public AsyncProxyTokenVO generateOptimizationData(String campGrpId, final Date horizonStartDate) throws CIException{
		return runFIFO("updateOptimizationSettings", campGrpId, new CampaignGroupCallable<Object>(){
			@Override
			public Object call(CICampaignGroup cg) throws Exception {
				try{
					cg.setBackgroundExecutionInProgress(true);
					final ProblemReport probRpt = cg.generateOptimizationDataFromUI(horizonStartDate == null ? new Date() : horizonStartDate);
					if(ProblemReport.hasProblems(probRpt)){
						throw new UserException(probRpt);
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to generate optimization data of a campaign group " + cg.getName() + " (ID=" + cg.getId() + ").", 
							throwable);
					handleException(throwable);
				}	
				return null;
			}
			
			@Override
			public void callComplete(final CICampaignGroup arg) throws Exception {
				try{
					super.callComplete(arg);
				} finally{
					arg.setBackgroundExecutionInProgress(false);
				}
			}
		});
	}
	/**
	 * Converts the same report twice with different flag pairs, once into problems and once into
	 * warnings. A null report leaves both fields unset.
	 */
	public AsyncProxyTokenVO validateGroup(String campGrpId) throws CIException {
		return runFIFO("validateGroup", campGrpId, new CampaignGroupCallable<ValidationResultVO>(){
			@Override
			public ValidationResultVO call(CICampaignGroup cg)
					throws Exception {
				ValidationResultVO validRsltVO = new ValidationResultVO();
				try {
					final ProblemReport probRpt = cg.validateGroup();
					if (probRpt != null) {
						Locale locale = LocaleHolder.get();
						validRsltVO.problems = probRpt.toProblemReportVO(locale, "", true, false);
						validRsltVO.warnings = probRpt.toProblemReportVO(locale, "", false, true);
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to valiate campaign group (ID=" + campGrpId + ").", 
							throwable);
					handleException(throwable);
				}
				
				return validRsltVO;
			}
		});
	}
	
	/**
	 * Returns an empty VO when the group has no scenarios. Otherwise it returns the group's
	 * scenarios with the optimization method from the group DO set on them.
	 */
	public AsyncProxyTokenVO getScenarios(String campGrpId) throws CIException {
		return runFIFO("getScenarios", campGrpId, new CampaignGroupCallable<OptimizationScenariosVO>(){
			@Override
			public OptimizationScenariosVO call(CICampaignGroup cg)
					throws Exception {
				OptimizationScenariosVO vo = new OptimizationScenariosVO();
				try {
					CampaignGroupDO cgDO = cg.getCampaignGroupDO();
					final OptimizationScenariosVO scenarios = cg.getScenarios();
					if (scenarios != null) {
						vo = scenarios;
						vo.optimizationMethod = cgDO.getOptimizationMethod();
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to valiate campaign group (ID=" + campGrpId + ").", 
							throwable);
					handleException(throwable);
				}
				return vo;
			}
		});
	}
	
	/**
	 * Returns the confirmation to show before a method change, or null when none is needed. The
	 * decision is made in the steps below, and failures are logged and passed to handleException.
	 */
	public AsyncProxyTokenVO promptForOptimizationMethodChange(String campGrpId, final String newMethod) throws CIException{
		return runFIFO("promptForOptimizationMethodChange", campGrpId, new CampaignGroupCallable<Object>(){
			@Override
			public Object call(CICampaignGroup cg)
					throws Exception {

				Object retVal = null;
				try {
					OptimizeSummaryDO summaryDO = cg.getOptimizeSummary();
					String currentMethod = summaryDO.getOptimizationMethod();
					// No prompt is needed when the direction is zero or positive, or when the
					// summary has no optimization data yet.
					int moveDirection = OptimizationHelper.methodMovingDirection(currentMethod, newMethod);
					
					//skip the confirmation message when changing optimization method from less advanced to the more advanced.
					if (moveDirection >= 0) {
						return null;
					}
					
					if (!summaryDO.isOptimizationDataExists()) {
						return null;
					}
					
					OptimizationScenariosVO vo = new OptimizationScenariosVO();
					final OptimizationScenariosVO scenarios = cg.getScenarios();
					if (scenarios != null) {
						vo = scenarios;
					}
					
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
									
					// A treatment-optimization group may only move to
					// analytical_treatment_optimization; any other target raises a CIException
					// naming the group and the new method.
					if (cg.isOptimizationGroup() && cg.isTreatmentOptimization()
							&& !"analytical_treatment_optimization".equalsIgnoreCase(newMethod)) {
						ResourceHelper resource = new ResourceHelper( "com.ralnoro.analytics.crm.cm.client.CmResources", locale);
						String[] args = new String[2];
						args[0] = cg.getName();
						args[1] = newMethod;
						String str = resource.getResource("MOMA.validation.updateOptimizationMethodNotAllowed.fmt.txt",args);
						throw new CIException(str);
					}
					
					// With scenarios in use, the result is a ProblemReportVO with one problem per
					// visible scenario plus one for the invisible ones. Otherwise it is a
					// formatted message naming both methods.
					if (vo.usageCount > 0) {
						ProblemReport pr = null;
						int numOfScenarios = 0;
						if (vo.scenarios != null) {
							numOfScenarios = vo.scenarios.size();
						}
						if (numOfScenarios > 0) {
							for (ScenarioVO scenarioVO : vo.scenarios) {
								pr = ProblemReport.addProblem(new MAProblem("userException", 
										ErrorCode.MOMA_DELETE_SCENARIO_MSG, String.valueOf(scenarioVO.id), scenarioVO.name), pr);
							}
						}
						
						// Counts scenarios that are in use but not listed. For example, usageCount
						// 5 with 3 listed scenarios gives 2, which is reported through the
						// removeInvisibleScenarios message.
						int invisible = vo.usageCount - numOfScenarios;
						if (invisible > 0) {
							String[] args = new String[1];
							args[0] = String.valueOf(invisible);
							String warn = helper.getResource("MOMA.validation.removeInvisibleScenarios.fmt.txt", args);
							pr = ProblemReport.addProblem(new MAProblem("userException", warn), pr);
						}
						
						String headerLine = helper.getResource("MOMA.methodChange.confirmationMessage.hasScenario.txt");
						if (pr != null) {
							ProblemReportVO prVO = pr.toProblemReportVO(locale, headerLine);
							retVal = prVO;
						}
					}
					else { //no scenarios at all
						String[] args = new String[2];
						
						// The resource keys are built from the method names, so method X is shown
						// with the text stored under MOMA.optimizationMethod.X.txt.
						args[0] = helper.getResource("MOMA.optimizationMethod." + currentMethod + ".txt");
						args[1] = helper.getResource("MOMA.optimizationMethod." + newMethod + ".txt");
						
						retVal = helper.getResource("MOMA.methodChange.confirmationMessage.noScenario.fmt.txt", args);
					}
					
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to validate optimization method change for campaign group: " + cg.getName() + " to new method: " + newMethod, 
							throwable);
					handleException(throwable);
				}	
				
				return retVal;
			}
		});
	}
	
	/**
	 * Changes the optimization method and returns whether the group reported being saved. The
	 * result is false when the update fails and handleException returns.
	 */
	public AsyncProxyTokenVO updateOptimizationMethod(String campGrpId, final String newMethod) throws CIException{
		return runFIFO("updateOptimizationMethod", campGrpId, new CampaignGroupCallable<Boolean>(){
			@Override
			public Boolean call(CICampaignGroup cg)
					throws Exception {
				boolean groupSaved = false;
				try {
					groupSaved = cg.updateOptimizationMethod(campGrpId, newMethod);
				}catch (Throwable throwable) {
					getLogWithSid().error("Unable to update optimization method for campaign group: " + cg.getName() 
							+ " to new method: " + newMethod, 
							throwable);
					handleException(throwable);
				}	
				
				return groupSaved;
			}
		});
	}
	
	/**
	 * Returns the group's selection summary. The empty VO created first is returned when the call
	 * fails.
	 */
	public AsyncProxyTokenVO getSelectionSummary(final String campGrpId) throws CIException {
		return runFIFO("getSelectionSummary", campGrpId, new CampaignGroupCallable<SelectionSummaryVO>(){
			@Override
			public SelectionSummaryVO call(CICampaignGroup cg) throws Exception {
				SelectionSummaryVO summaryVO = new SelectionSummaryVO();
				try {
					summaryVO = cg.getSelectionSummary();
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to get selection summary of a campaign group (ID="
							+ campGrpId + ").", throwable);
					handleException(throwable);
				}
				return summaryVO;
			}
		});
	}

	/**
	 * Merges the members' optimization data into the group DO through the service bean before
	 * reading the summary, so the result reflects the members' current data.
	 */
	public AsyncProxyTokenVO refreshSelectionSummary(final String campGrpId) throws CIException {
		return runFIFO("refreshSelectionSummary", campGrpId, new CampaignGroupCallable<SelectionSummaryVO>(){
			@Override
			public SelectionSummaryVO call(CICampaignGroup cg) throws Exception {
				SelectionSummaryVO summaryVO = new SelectionSummaryVO();
				try {
					CampaignGroupDO cgdo = cg.getCampaignGroupDO();
					CampaignGroupServiceBean cgService = WebAppContext.getCampaignGroupServiceBean();
					cgService.mergeMembersOptimizationData(getSID(), cgdo);
					summaryVO = cg.getSelectionSummary();
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to refresh selection summary of a campaign group (ID="
							+ campGrpId + ").", throwable);
					handleException(throwable);
				}
				return summaryVO;
			}
		});
	}
	
	/**
	 * Publishes the open group, passing true. Failures are logged and passed to handleException.
	 */
	public AsyncProxyTokenVO publishCampaignGroup(String campGroupId) throws CIException{
		return runFIFO("publish", campGroupId, new CampaignGroupRunnable(){
			@Override
			public void run(CICampaignGroup cg) throws Exception {
				try{
					cg.publish(true);
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to publish campaign group (ID=" + campGroupId + ").", 
							throwable);
					handleException(throwable);
				}
			} 
		});
	}
	
	/**
	 * Sets the group's modified flag. Any failure in runFIFO, including an unknown group, is
	 * swallowed, and the client then gets a null token.
	 */
	public AsyncProxyTokenVO markGroupModified(final String campGroupId, final boolean isModified) throws CIException{
		try {
			return runFIFO("markGroupModified", campGroupId, new CampaignGroupRunnable() {
				@Override
				public void run(CICampaignGroup cg) throws Exception {
					cg.setModified(isModified);
				}
					
			});
		}
		catch (Throwable e1){
			return null;
		}
	}
	
	/**
	 * Removes corrupt members and returns the rebuilt VO, or null when the group returns no DO.
	 */
	public AsyncProxyTokenVO removeCorruptMembers(String campGroupId) throws CIException {
		return runFIFO("removeCorruptMembers", campGroupId, new CampaignGroupCallable<CampaignGroupVO>(){
			@Override
			public CampaignGroupVO call(CICampaignGroup cg) throws Exception {
				CampaignGroupVO campGrpVO = null;
				try {
					CampaignGroupDO cgdo = cg.removeCorruptMembers();
					if (cgdo != null) {
						campGrpVO = toDataVO(cgdo, getMAUser()
								.getBusinessContext()
								.getRootDataFolderPath());
					}
				} catch (Throwable throwable) {
					getLogWithSid().error("Unable to retrieve custom detail tags for optimization for campaign group (ID=" +
							campGroupId + ").", throwable);
					handleException(throwable);
				}			
				return campGrpVO;
			}
			
		});
	}

	
	public CampaignProxy getCampaignProxyImpl() {
		return campaignProxyImpl;
	}


	public void setCampaignProxyImpl(CampaignProxy campaignProxyImpl) {
		this.campaignProxyImpl = campaignProxyImpl;
	}


	public CampaignManagerProxy getCampaignManagerProxyImpl() {
		return campaignManagerProxyImpl;
	}


	public void setCampaignManagerProxyImpl(CampaignManagerProxy campaignManagerProxyImpl) {
		this.campaignManagerProxyImpl = campaignManagerProxyImpl;
	}
	
	/**
	 * Base for queued tasks that act on the open group and return nothing.
	 */
	abstract class CampaignGroupRunnable extends
			RunnableWithInstance<CICampaignGroup> {

	}

	/**
	 * Base for queued tasks that return a value. Its empty callComplete and handleCaughtException
	 * are the hooks that execute, optimize, generateOptimizationData and executeCampaignList
	 * override to clear flags.
	 */
	private abstract class CampaignGroupCallable<T> implements
			CallableWithInstance<T, CICampaignGroup> {

		public void callComplete(CICampaignGroup arg) throws Exception {
		}

		public void handleCaughtException(CICampaignGroup arg, Throwable throwable)
				throws Exception {
		}
	}

	/**
	 * Overload without a result handler, for callers that accept the default token handling.
	 */
	private <T> AsyncProxyTokenVO runFIFO(String identifier,
			String campGrpId,
			CallableWithInstance<T, CICampaignGroup> r)
			throws CIException {
		return runFIFO(identifier, campGrpId, null, r);
	}

	/**
	 * The single entry point for operations on an open group. The id must be in this session's
	 * group map, otherwise OBJECT_DOES_NOT_EXIST is raised. The active session must pass
	 * checkCampaignGroupActiveSessionMine. The task is then queued under the group id with the
	 * instance as its argument. Any failure on this path goes to handleException.
	 */
	private <T> AsyncProxyTokenVO runFIFO(final String identifier,
			final String campGrpId,
			final AsyncResultHandler<T> rh,
			final CallableWithInstance<T, CICampaignGroup> r)
			throws CIException {
		try {
			final CICampaignGroup cgi = (CICampaignGroup) getCampaignGroupMap()
					.get(campGrpId);
			if (null == cgi) {
				throw new CIException(
						ErrorCodeHelper.getErrorMessage(
								ErrorCode.OBJECT_DOES_NOT_EXIST,
								LocaleHolder.getLocale()));
			}
			checkCampaignGroupActiveSessionMine(campGrpId);
			return runDRQ(identifier, campGrpId, rh, r, cgi);
		} catch (final Throwable t) {
			handleException(t);
			return null;// keep compiler happy
		}
	}
	
	/**
	 * Reports the name of a campaign open in this session, or null when getCampaign returns
	 * nothing. checkCampaignsNotOpen installs it in the ProxyContext for the group's check.
	 */
	private CampaignStatusTest getCampaignStatusTest() {
		final CampaignStatusTest retVal = new CampaignStatusTest() {
			public String getOpenCampaignName(final String campId) throws RemoteException, ApplicationException {
				final CampaignInterface ci = getCampaign(campId, false);
				return null == ci ? null : ci.getCampaignName();
			}
		};
		return retVal;
	}

	
	/**
	  * Checks whether the given campaigns are open.
	  * Throws a UserException if there are problems.
	  * @param cg
	  * @param campIds
	  * @param setExecuting if true, campaigns will be marked as executing if there are no problems.
	  * @throws ApplicationException if the check could not be performed; UserException if there are problems.
	  */
	private void checkCampaignsNotOpen(final CICampaignGroup cg, final Collection<String> campIds, final boolean setExecuting) throws ApplicationException {
		// A null or empty id collection skips the check entirely, so nothing is marked as
		// executing.
		if(null != campIds && !campIds.isEmpty()){
			// The check and the marking run under the session's concurrency object, so a second
			// caller waiting on it sees the flags the first one set.
			synchronized (getSessionConcurrencyControlObject()) {
				try {
					// ProxyContext.end in finally closes the context on every path, including when
					// the UserException is thrown.
					ProxyContext.begin();
					ProxyContext.setCampaignStatusTest(this.getCampaignStatusTest());
					ProblemReport pr = null;
					pr = cg.checkCampaignsNotOpen(campIds, pr);
					if(ProblemReport.hasProblems(pr)){
						throw new UserException(pr);
					}
					else if (setExecuting) { // now mark as executing and avoid race conditions
						for (final String campId : campIds) {
							setExecutionFlag(campId);
						}
					}
				} catch (final RemoteException e) {
					throw new ApplicationException("Error on checkCampaignsNotOpen", e);
				} finally {
					ProxyContext.end();
				}
			}
		}
	}

}

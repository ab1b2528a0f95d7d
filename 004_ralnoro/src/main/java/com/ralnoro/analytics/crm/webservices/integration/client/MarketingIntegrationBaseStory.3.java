package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for the integration stories: flow and campaign lookup, saving, permission and
 * treatment updates, and logging. RemoteException and ApplicationException from the back end are
 * always rethrown as MarketingExceptionHolder.
 */
public class MarketingIntegrationBaseStory {

	protected FlowDO getFlowDO(FlowInterface fi) throws MarketingExceptionHolder {
		FlowDO flowDO = null;
		if (fi != null) {
			try {
				// A null FlowInterface returns null rather than failing.
				flowDO = fi.getFlowDO();
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return flowDO;
	}

	protected CampaignDO getCampaignDO(MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		CampaignDO campDO = null;

		// The validated type replaces the argument, and the lookup below uses that value.
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		CampaignInterface ci = getCampaignInterface(maUser, campaignName, folderDO, campaignType, readOnly, throwException);
		if (ci != null) {
			campDO = getCampaignDO(ci);
		}
		return campDO;
	}

	protected CampaignInterface getCampaignInterface(MAUser maUser, String campaignName, FolderDO folderDO, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		// Defaults the campaign type to "selectionCampaign".
		String campaignType = "selectionCampaign";
		return getCampaignInterface(maUser, campaignName, folderDO, campaignType, readOnly, throwException);
	}

	protected CampaignInterface getCampaignInterface(MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		CampaignInterface ci = null;

		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		// If the user, name or folder is null, this returns null without any lookup, even when
		// throwException is true.
		if (maUser != null && campaignName != null && folderDO != null) {
			try {
				// Looks up with tryCampaign on and tryDiagram off, the reverse of the default
				// getFlowInterface.
				String campaignId = getFlowIdFromFlowName(maUser, campaignName, folderDO, campaignType, true, false, throwException);
				// A name that resolves to no id gives a null interface. Whether that throws
				// instead is left to getFlowIdFromFlowName and throwException.
				if (campaignId != null) {
					ci = getCampaignInterface(maUser, campaignId, campaignName, folderDO, campaignType, readOnly);
				}
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return ci;
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		String campaignType = "selectionCampaign";
		return getFlowInterface(maUser, flowName, folderDO, campaignType, readOnly, throwException);
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		boolean tryCampaign = false;
		boolean tryDiagram = true;
		// Searches only as a diagram (tryCampaign false, tryDiagram true).
		return getFlowInterface(maUser, flowName, folderDO, campaignType, readOnly, tryCampaign, tryDiagram, throwException);
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean tryCampaign, boolean tryDiagram, boolean throwException) throws MarketingExceptionHolder {
		FlowInterface fi = null;

		// Type and licence are checked in every overload, so calls that arrive through the
		// overload above run them twice.
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		if (maUser != null && flowName != null && folderDO != null) {
			try {
				String flowId = getFlowIdFromFlowName(maUser, flowName, folderDO, campaignType, tryCampaign, tryDiagram, throwException);
				if (flowId != null) {
					fi = getFlowInterface(maUser, flowId, flowName, folderDO, readOnly);
				}
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return fi;
	}

	protected void doSave(CampaignInterface ci) throws MarketingExceptionHolder {
		if (ci != null) {
			doSave(ci, null);
		}
	}

	protected void doSave(CampaignInterface ci, CampaignDO campaignDO) throws MarketingExceptionHolder {
		if (ci != null) {
			try {
				// Reference data is pushed before saving so the save includes it. A null
				// campaignDO saves the campaign as it is.
				if (campaignDO != null) {
					ci.updateCampRefData(campaignDO);
				}
				ci.saveCampaign();
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
	}

	protected void throwMarketingException(String resource, Object[] args) throws MarketingExceptionHolder {
		String errorTxt = MarketingIntegrationResources.getResource(resource, args);
		UserException ae = new UserException(errorTxt);
		throwMarketingException(ae);
	}

	protected void throwMarketingException(String resource) throws MarketingExceptionHolder {
		String errorTxt = MarketingIntegrationResources.getResource(resource);
		UserException ae = new UserException(errorTxt);
		throwMarketingException(ae);
	}

	protected void throwMissingParameterException(String parameterName) throws MarketingExceptionHolder {
		Object[] args = { parameterName };
		String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args); //$NON-NLS-1$
		UserException e = new UserException(errorTxt);
		throw getMarketingExceptionHolder(e);
	}

	/**
	 * Validates the folder name passed in and returns a FolderDO object if
	 * successful. It will make the assumption that the folder name is
	 * relative to the root data folder. Will throw MarketingExceptionHolder if
	 * validation fails.
	 * 
	 * @param mauser The logged in user.
	 * @param folder The folder to find.
	 * @param businessContextName The business context whose root data folder is used.
	 */
	public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName) throws MarketingExceptionHolder {
		return validateFolderParameter(mauser, folder, businessContextName, false);
	}

	/**
	 * Validates the folder name passed in and returns a FolderDO object if
	 * successful. It will make the assumption that the folder name is
	 * relative to the root data folder. Will throw MarketingExceptionHolder if
	 * validation fails.
	 * 
	 * @param mauser The logged in user.
	 * @param folder The folder to find or create.
	 * @param businessContextName The business context whose root data folder is used.
	 * @param createFolderIfItDoesNotExist Whether it needs to create the folder
	 * if is does not exist.
	 */
	public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName, boolean createFolderIfItDoesNotExist) throws MarketingExceptionHolder {
		String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

		FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);
		// The last argument is the inverse of the create flag. When creation is requested, a
		// missing folder is created instead of being reported.
		boolean folderExists = validateFolderExists(mauser, folderDO, !createFolderIfItDoesNotExist);
		if (!folderExists && createFolderIfItDoesNotExist) {
			MarketingIntegrationHelper.getInstance().createFolder(folderDO, mauser);
		}
		return folderDO;
	}

	protected FolderDO createFolderDO(MAUser mauser, String folder) throws MarketingExceptionHolder {
		FolderDO folderDO = null;
		if (folder == null) {
			// A null folder is treated as empty and resolved against the root data folder.
			folder = ""; //$NON-NLS-1$
		}
		if (mauser != null) {
			// Uses the user's own business context rather than a name passed in, and returns null
			// when there is no user.
			String businessContextName = mauser.getBusinessContext().getName();
			String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
			folderDO = processFolderParameter(folder, bcRootDataFolderPath);
		}
		return folderDO;
	}

	public String buildArtefactKey(String artefactType, String userId, String id, String folderPath, boolean readOnly) {
		return MarketingIntegrationHelper.buildArtefactKey(artefactType, userId, id, folderPath, readOnly);
	}

	public Artefact getFromCache(String key) {
		Artefact artefact = ArtefactCache.get(key);
		return artefact;
	}

	protected String getUserArtefactKey(MAUser mauser) {
		String key = null;
		if (mauser != null) {
			String userName = mauser.getUserName();
			String password = mauser.getPassword();
			CredentialsType credentials = new CredentialsType();
			credentials.setUserName(userName);
			credentials.setPassword(password);
			key = getUserArtefactKey(credentials);
		}
		return key;
	}

	protected String getUserArtefactKey(CredentialsType credentials) {
		if (null != credentials && null != credentials.getUserName() && null != credentials.getPassword()) {
			// The scrambled password is part of the key, so the same user with a different
			// password maps to a different cache entry. Returns null if the name or password is
			// null.
			String key = "MAUSER/"+ credentials.getUserName()+"/"+MarketingIntegrationHelper.scramble(credentials.getPassword()); //$NON-NLS-N$
			return key;
		}
		return null;
	}

	protected void updatePermissions(MAUser mauser, FlowInterface flowInterface, List<String> editGroups, List<String> viewGroups) throws MarketingExceptionHolder {
		try {
			boolean bUpdate = false;
			boolean bViewGroupFound = false;
			// mauser and flowInterface must not be null.
			List<UserAndGroupDO> usersAndGroups = getMAConfig(mauser).getUsersAndGroups(mauser.getSessionId());
			FlowDO flowDOBrief = flowInterface.getFlowDOBrief();
			List<UserAndGroupDO> userRoles = flowDOBrief.getUserRoles();

			UserAndGroupDO editUAGDO = null;
			UserAndGroupDO viewUAGDO = null;

			// If the editGroups list contains any group IDs then set the userRoles param
			if (null != editGroups) {
				for (String editGroup : editGroups) {
					if (null != editGroup && !editGroup.equals("")) { //$NON-NLS-N$
						// Verify an identity group exists with this id
						UserAndGroupDO editGroupUAGDO = new UserAndGroupDO(editGroup, editGroup, false, false, false, false, editGroup);
						int index = usersAndGroups.indexOf(editGroupUAGDO);
						if (index == -1) {
							Object[] args = { editGroup };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							// Aborts before setFlowDO. Roles already changed for earlier groups
							// remain changed in the userRoles list.
							throw getMarketingExceptionHolder(e);
						}

						// If the editGroup corresponds to one of the existing userAndGroup objects then change that object to have edit=true and read=true
						int index2 = userRoles.indexOf(editGroupUAGDO);
						if (index2 == -1) {
							userRoles.add(new UserAndGroupDO(editGroup, editGroup, true, true, false, true, editGroup));
						} else {
							UserAndGroupDO userAndGroupDO = userRoles.get(index2);
							userAndGroupDO.setEdit(true);
							userAndGroupDO.setRead(true);
						}
						bUpdate = true;
					}
				}
			}

			// If the viewGroups list contains any group IDs then set the userRoles param
			if (null != viewGroups) {
				// View groups are applied after edit groups, so a group in both lists ends up with
				// edit turned off. validateGroupParameters rejects that overlap when it is called
				// first.
				for (String viewGroup : viewGroups) {
					if (null != viewGroup && !viewGroup.equals("")) { //$NON-NLS-N$
						// Verify an identity group exists with this id
						UserAndGroupDO viewGroupUAGDO = new UserAndGroupDO(viewGroup, viewGroup, false, false, false, false, viewGroup);
						int index = usersAndGroups.indexOf(viewGroupUAGDO);
						if (index == -1) {
							Object[] args = { viewGroup };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// Don't allow a flow owner to be set to view only
						String owner = flowDOBrief.getOwner();
						String name = flowDOBrief.getName();
						// Compares the group id with the flow owner exactly, using equals.
						if (viewGroup.equals(owner)) {
							Object[] args = { viewGroup, name };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityInvalidForViewOnly.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// If the viewGroup corresponds to one of the existing userAndGroup objects then change that object to have edit=false and read=true
						int index2 = userRoles.indexOf(viewGroupUAGDO);
						if (index2 == -1) {
							userRoles.add(new UserAndGroupDO(viewGroup, viewGroup, true, false, false, true, viewGroup));
						} else {
							UserAndGroupDO userAndGroupDO = userRoles.get(index2);
							userAndGroupDO.setEdit(false);
							userAndGroupDO.setRead(true);
						}
						bUpdate = true;
					}
				}
			}
			// Written back only if at least one non-empty group id was processed. Null or
			// all-empty lists leave the flow untouched.
			if (bUpdate) {
				flowDOBrief.setUserRoles(userRoles);
				flowInterface.setFlowDO(flowDOBrief);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	/**
	 * Will throw MarketingExceptionHolder if the edit and view group
	 * lists are invalid in any way. This procedure does not check the
	 * validity of the individual group ids.
	 * 
	 * @param editGroups The list of edit group IDs.
	 * @param viewGroups The list of view group IDs.
	 * @param atLeastOneRequired Whether at least one of the lists must
	 * contain a non null value.
	 */
	protected void validateGroupParameters(List<String> editGroups, List<String> viewGroups, boolean atLeastOneRequired) throws MarketingExceptionHolder {
		if (atLeastOneRequired) {
			// Each list becomes mandatory when the other is null or empty, so at least one must be
			// supplied.
			if (null == editGroups || editGroups.size() == 0) {
				validateMandatoryParameter(viewGroups, "ViewGroup");
			}

			if (null == viewGroups || viewGroups.size() == 0) {
				validateMandatoryParameter(editGroups, "EditGroup");
			}
		}

		if (null != editGroups && null != viewGroups && editGroups.size() != 0 && viewGroups.size() != 0) {
			for (String editGroup : editGroups) {
				// Null and empty edit ids are skipped. Any id in both lists is rejected, and the
				// comparison is case sensitive.
				if (null != editGroup && null != viewGroups && !editGroup.equals("") && viewGroups.contains(editGroup)) { //$NON-NLS-N$
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidPermissionLists.txt");
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				}
			}
		}
	}

	/**
	 * Returns the name of the method four frames up the call stack.
	 * @return String The method name
	 */
	static public String getMethodName() {
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Index 0 is getStackTrace and 1 is this method, so 4 is three frames above this method's
		// caller. Adding or removing a wrapper between the logged method and this call changes
		// which name is returned.
		return ste[4].getMethodName(); // 4 sets to the method above
	}

	/**
	 * Logs the entry into the calling method, only when the density is at least 5.
	 * @param density The debug density level.
	 */
	protected void logMethodEntry(final int density) {
		// Below 5, nothing is logged and the stack is never walked.
		if (density >= 5) {
			MarketingIntegrationLog.logTrace(">> Into " + getClass().getSimpleName() + ":" + getMethodName());
		}
	}

	/**
	 * Logs the exit from the calling method, only when the density is at least 5.
	 * @param density The debug density level.
	 */
	protected void logMethodExit(int density) {
		if (density >= 5) {
			MarketingIntegrationLog.logTrace("<< Out of " + getClass().getSimpleName() + ":" + getMethodName());
		}
	}

	protected void logTrace(String message, int density) {
		if (density >= 5){
			logTrace(message);
		}
	}

	protected void logTrace(String message) {
		MarketingIntegrationLog.logTrace(message);
	}

	protected void logError(String message) {
		MarketingIntegrationLog.logError(message);
	}

	protected void logError(MarketingExceptionHolder e) {
		String error = null;
		// Prefers the message of the wrapped exception when one is present.
		if (e.getExceptionWithMessage() != null) {
			error = e.getExceptionWithMessage().getExceptionMessage();
		} else {
			error = e.getMessage();
		}
		MarketingIntegrationLog.logError(error);
		logStackTrace(e);
	}

	protected void logError(Exception e) {
		String error = e.getMessage();
		MarketingIntegrationLog.logError(error);
		logStackTrace(e);
	}

	protected void logWarning(Exception e) {
		String error = e.getMessage();
		MarketingIntegrationLog.logWarn(error);
		logStackTrace(e);
	}

	/**
	 * Logs the message of the exception, or the key of its error code when it has no message.
	 * @param e
	 */
	protected void logWarning(UserException e) {
		String error = e.getMessage();
		if (null == error) {
			ErrorCode errorCode = e.getErrorCode(); 
			if (null != errorCode) {
				error = errorCode.getKey();
			}
		}
		MarketingIntegrationLog.logWarn(error);
		logStackTrace(e);
	}

	
	private void logStackTrace(Exception e) {
		// One tab-indented line per frame of this exception only. Causes are not included. It is
		// logged at info level whatever level the message used.
		String strStackTrace = "";
		StackTraceElement[] stackTrace = e.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			strStackTrace += "\t";
			strStackTrace += stackTrace[i].toString();
			strStackTrace += "\n";
		}
		MarketingIntegrationLog.logInfo(strStackTrace);
	}
	
	/**
	 * Logs the entry into the calling method.
	 */
	protected void logMethodEntry() {
		MarketingIntegrationLog.logTrace(">> Into " + getClass().getSimpleName() + ":" + getMethodName());
	}

	/**
	 * Logs the exit from the calling method.
	 */
	protected void logMethodExit() {
		MarketingIntegrationLog.logTrace("<< Out of " + getClass().getSimpleName() + ":" + getMethodName());
	}

	protected static boolean scheduleFlowExists(MAUser mauser, String scheduleFlowId) throws Exception {
		// The scheduler is obtained before the id check. A null or empty id returns false without
		// querying it, but mauser must still be non-null.
		final SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if (scheduleFlowId != null && !scheduleFlowId.equals("")) { //$NON-NLS-N$
			return scheduler.scheduleFlowExists(mauser.getSessionId(), scheduleFlowId);
		}
		return false;
	}

	protected static boolean scheduleFlowSubmitted(MAUser mauser, String scheduleFlowId) throws Exception {
		final SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if (scheduleFlowId != null && !scheduleFlowId.equals("")) { //$NON-NLS-N$
			return scheduler.scheduleFlowSubmitted(mauser.getSessionId(), scheduleFlowId);
		}
		return false;
	}

	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		// Always takes the branch, with keepExisting false, so the campaign's current universe is
		// replaced rather than merged.
		boolean useNewSignature = true;
		if (useNewSignature) {
			boolean keepExisting = false;
			updateTreatments( campaignDO, treatments, keepExisting, mauser, businessContextName);
		}
	}

	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, boolean keepExisting, MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		// If any argument is null, nothing happens and nothing is thrown.
		if (campaignDO != null && treatments != null && mauser != null && businessContextName != null) {
			List<TreatmentDO> newUniverse = new ArrayList<TreatmentDO>();
			boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
			List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);
			if (null == possibleTreatments) {
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Validation.TreatmentsNotFound");
			}
			List<TreatmentDO> newTreatments = getNewTreatments(mauser, treatments, possibleTreatments, useExternalTreatments, businessContextName);
			List<TreatmentDO> currentUniverse = campaignDO.getTreatmentUniverse();
			// With keepExisting, current treatments seed the list. A new treatment then replaces a
			// matching entry only when its version is higher.
			if (currentUniverse != null && keepExisting) {
				newUniverse.addAll(currentUniverse);
			}
			// Keep only the highest version of each treatment
			for (TreatmentDO newTreatment: newTreatments) {
				// Matching uses TreatmentDO.equals, so duplicates within the new treatments
				// collapse the same way. For example, an existing version 2 is replaced by an
				// incoming 3 but kept against another 2, because ties keep the earlier entry.
				int indexInNewUniverse = newUniverse.indexOf(newTreatment);
				if (indexInNewUniverse < 0) {
					newUniverse.add(newTreatment);
				} else {
					TreatmentDO existingTreatment = newUniverse.get(indexInNewUniverse);
					if (newTreatment.getRealVersion() > existingTreatment.getRealVersion()) {
						newUniverse.set(indexInNewUniverse, newTreatment);
					}
				}
			}
			try {
				campaignDO.setTreatmentUniverse(newUniverse);
			} catch (UserException e) {
				// A UserException from setting the universe is rethrown as
				// MarketingExceptionHolder.
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		}
	}

}

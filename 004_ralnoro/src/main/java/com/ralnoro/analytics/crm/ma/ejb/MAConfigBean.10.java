package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.FlowBeanStateHelper;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.SurrogateKeysDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistencemanagers.GlobalContactRulePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SurrogateKeysPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MAConfigBean extends LogAwareBean implements MAConfigInterface {
	private ConfigurationServiceInterface _configService = null;

	public List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException {
		// Delegates with useOldFolder false.
		return getReplyDefinitionsConciseInfo(sid, false);
	}

	public List getReplyDefinitionsConciseInfo(SID sid, boolean useOldFolder)
			throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getConciseInfoList(useOldFolder);
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list: ");
		return list;
	}

	public List getEditableReplyDefinitionsConciseInfo(SID sid) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getEditableConciseInfoList();
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list: ");
		return list;
	}

	public List getReplyDefinitionConciseInfo(SID sid, String subjectID) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getSubjectFilteredConciseInfoList(subjectID);
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list, filtered by subjectID: ");
		return list;
	}

	public ContactRuleDO createGlobalContactRule(SID sid) throws ApplicationException {
		// The rule is built in memory only, with a fresh UUID and default name. Nothing is
		// persisted here.
		ContactRuleDO globalContactRule = new ContactRuleDO(getUUID());
		globalContactRule.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, globalContactRule));

		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bc = maSession.getBusinessContext();
		if (maSession != null && bc != null) {
			globalContactRule.setBusinessContextId(bc.getId());
		}
		return globalContactRule;
	}

	public ContactRuleDO loadGlobalContactRule(SID sid, String globalContactRuleId,
			boolean readOnly) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		ContactRuleDO definition = (ContactRuleDO) persistor.loadObjectByID(globalContactRuleId,
				readOnly);
		// A missing id is reported to the user as a nonexistent object, named by the resource
		// default name.
		if (definition == null) {
			String defName = CmResources.getResource("GlobalContactRule.defaultName.fmt");
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		stopTimer(watch, sid, "Time loading global contact rule: ");
		return definition;
	}

	public void saveGlobalContactRule(SID sid, ContactRuleDO globalContactRuleDO)
			throws ApplicationException {
		// The attachment flag is set before saving so the stored object carries it. Publishing
		// happens only after the save succeeds.
		updateAttachmentFlag(170025L, globalContactRuleDO.getId(),
				globalContactRuleDO);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		persistor.saveObject(globalContactRuleDO);
		Publisher publisher = new Publisher(sid, globalContactRuleDO);
		publisher.publishGlobalContactRule(null);
	}

	public ContactRuleDO saveGlobalContactRuleAs(SID sid, ContactRuleDO globalContactRuleDO,
			String folder) throws ApplicationException {
		// The name is taken before the try so the error message has a value even when the rule is
		// null. The NullPointerException that follows goes to the same handler.
		String name = (globalContactRuleDO == null ? "null" : globalContactRuleDO.getName());
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
			// The copy is a full clone and gets a new UUID and surrogate key, so it shares no
			// identity with the source.
			ContactRuleDO newGlobalContactRuleDO = (ContactRuleDO) globalContactRuleDO.fullClone();
			newGlobalContactRuleDO.setId(getUUID());
			Long surrogateKey = getNextSK(FlowConst.SKCONTACT_RULE, sid);
			newGlobalContactRuleDO.setSurrogateKey(surrogateKey);

			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null) {
				newGlobalContactRuleDO.setBusinessContextId(bc.getId());
			}

			updateAttachmentFlag(170025L, globalContactRuleDO.getId(),
					newGlobalContactRuleDO);
			newGlobalContactRuleDO.setFolder(folderDO);

			// The copy is saved as an editable definition.
			newGlobalContactRuleDO.setReadOnly(false);
			GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
					psdo);
			// The source id and shared id are passed alongside the copy, so the persistence layer
			// knows which definition it was derived from.
			persistor.saveAsObject(globalContactRuleDO.getId(), globalContactRuleDO.getSharedId(),
					newGlobalContactRuleDO, folderDO);
			Publisher publisher = new Publisher(sid, newGlobalContactRuleDO);
			publisher.publishGlobalContactRule(null);
			name = newGlobalContactRuleDO.getName();
			getLog(sid).debug("Saved global contact rule " + name + " in " + timer.toString());
			return newGlobalContactRuleDO;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving global contact rule " + name + ".",
					e);
			return null;
		}
	}

	public void deleteGlobalContactRule(SID sid, String globalContactRuleId)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);

		// The rule is loaded read-only only to confirm it exists and to hand it to the Publisher.
		ContactRuleDO globalContactRuleDO = (ContactRuleDO) persistor.loadObjectByID(
				globalContactRuleId, true);
		if (globalContactRuleDO == null) {
			String defName = CmResources.getResource("GlobalContactRule.defaultName.txt");
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		// The deletion is published before the stored definition is removed. If publishing fails,
		// the definition is still deleted. Any error from that delete is dropped so the publish
		// exception is the one thrown.
		try {
			Publisher publisher = new Publisher(sid, globalContactRuleDO);
			publisher.publishGlobalContactRuleDelete(null);
		} catch (ApplicationException e) {
			try {
				persistor.deleteObject(globalContactRuleDO.getId());
			} catch (Exception ignored) {
			}
			throw e;
		}
		persistor.deleteObject(globalContactRuleId);
	}

	public void releaseGlobalContactRule(SID sid, String globalContactRuleId)
			throws ApplicationException {
		// Failures are routed through handleExceptionForEJB rather than propagated directly.
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
					psdo);
			persistor.releaseObject(globalContactRuleId);
			getLog(sid).debug("Released global contact rule with id " + globalContactRuleId + " in "
					+ timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error releasing global contact rule with id " + globalContactRuleId + ".", e);
		}
	}

	public List<ContactRuleDO> getGlobalContactRulesConciseInfo(SID sid)
			throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		List list = persistor.getConciseInfoList();
		stopTimer(watch, sid, "Time getting global contact rules concise list: ");
		return list;
	}

	protected String getUUID() {
		// Each call yields a new identifier.
		UUID uuid = new UUID();
		return uuid.getUUID();
	}

	@Override
	protected Log getLog(SID sid) {
		return super.getLog(sid);
	}

	public boolean testSDMConfiguration(SID sid, SDMConfigDO config) throws ApplicationException {
		return false;

	}

	@Override
	public String getResponseCodeByName(SID sid, String responseName) throws ApplicationException {
		// A null name, a null list or no match all return null.
		if (responseName != null) {
			List responseList = getResponseList(sid);
			if (responseList != null) {
				Iterator iter = responseList.iterator();
				while (iter.hasNext()) {
					ResponseListItemDO rlido = (ResponseListItemDO) iter.next();
					// The first entry whose name matches exactly, case-sensitive, wins. Null
					// entries and entries with null names are skipped.
					if (rlido != null && rlido.getName() != null
							&& rlido.getName().equals(responseName)) {
						return rlido.getCode();
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getUserDefinedStatusCode(String statusName, SID sid)
			throws ApplicationException {
		Log log = getLog(sid);
		if (log.isDebugEnabled()) {
			String msg = "Entering synchronized method getUserDefinedStatusCode, sid = "
					+ sid.asString() + ", statusName = " + statusName;
			log.debug(msg);
		}
		boolean mapChanged = false;
		String statusCode = null;
		if (statusName != null) {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			SurrogateKeysPersistenceManager persistor = new SurrogateKeysPersistenceManager(psdo);

			// See if the system surrogate keys are locked, and release them if necessary.
			SurrogateKeysDO surrogateKeysDO = persistor.loadObject();
			// Without the surrogate keys object no code can be looked up or allocated, so the call
			// fails instead of returning null.
			if (surrogateKeysDO == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Unable to load the system surrogate keys.");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess);
			} else {
				// If the surrogate keys object is out for update by this user, it is released
				// first, before the map is read and saved below.
				String surrogateKeysId = surrogateKeysDO.getId();
				boolean rel = persistor.isObjectOutForUpdateByUser(surrogateKeysId);
				if (rel) {
					persistor.releaseObject(surrogateKeysId);
				}
			}

			// The lock is taken on the object loaded just above. The object is read again inside
			// the block, so the map that is checked and extended is the stored copy, not the one
			// used for the lock.
			synchronized (surrogateKeysDO) {
				if (log.isDebugEnabled()) {
					String msg = "Entering synchronized block in getUserDefinedStatusCode, sid = "
							+ sid.asString() + ", statusName = " + statusName;
					log.debug(msg);
				}
				// Reloading here means a code added by another caller since the first load is
				// found and reused rather than allocated a second time.
				surrogateKeysDO = persistor.loadObject();
				Map statusCodeMap = surrogateKeysDO.getUserDefStatusMap();
				if (statusCodeMap == null) {
					mapChanged = true;
					statusCodeMap = new HashMap();
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				statusCode = (String) statusCodeMap.get(statusName);
				// An unknown name gets the next number from the "UDStatusCode" sequence, formatted
				// to three characters by MAUtil.intToChar. The long is narrowed to int, so values
				// above Integer.MAX_VALUE wrap.
				if (statusCode == null) {
					mapChanged = true;
					long scNbr = getNextUserDefStatusNumber(sid);
					statusCode = MAUtil.intToChar((int) scNbr, 3).toString();
					statusCodeMap.put(statusName, statusCode);
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				// The object is written only when the map was created or an entry added. A name
				// already mapped returns its stored code with no save.
				if (mapChanged) {
					persistor.saveObject(surrogateKeysDO);
				}
				if (log.isDebugEnabled()) {
					String msg = "Leaving synchronized block getUserDefinedStatusCode, sid = "
							+ sid.asString() + ", mapChanged = " + Boolean.toString(mapChanged)
							+ ", statusName = " + statusName + ", statusCode = " + statusCode;
					log.debug(msg);
				}
			}
		} else {
			// No status name given.
			statusCode = "_99";
		}
		if (log.isDebugEnabled()) {
			String msg = "Leaving synchronized method getUserDefinedStatusCode, sid = "
					+ sid.asString() + ", mapChanged = " + Boolean.toString(mapChanged)
					+ ", statusName = " + statusName + ", statusCode = " + statusCode;
			log.debug(msg);
		}
		return statusCode;
	}

	public String getCICommonUser() {
		String user = MASessionHelper.getOMRUser();
		// When the sas.ci.user system property is set, it overrides the session helper's user.
		user = System.getProperty("sas.ci.user", user);
		return user;
	}

	public String getCICommonPassword() {
		String password = MASessionHelper.getOMRPassword();
		// When the sas.ci.password system property is set, it overrides the session helper's
		// password.
		password = System.getProperty("sas.ci.password", password);
		return password;
	}

	private long getNextUserDefStatusNumber(SID sid) throws ApplicationException {
		// Numbers come from the shared "UDStatusCode" sequence, with 1 passed to its factory.
		return SequenceGenerator.getSequenceGenerator("UDStatusCode", 1).getNextNumber(sid);
	}

	/**
	 * return flowBeanState for given flow state id
	 */
	public FlowBeanState getFlowBeanState(FlowStateID flowStateID) {
		return FlowBeanStateHelper.getFlowBeanState(flowStateID);
	}

	/**
	 * add FlowBeanState for given flow state id
	 */
	public void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowBeanState)
			throws ApplicationException {
		FlowBeanStateHelper.addFlowBeanState(flowBeanStateID, flowBeanState);
	}

	/**
	 * release FlowBeanState
	 */
	public void releaseFlowBeanState(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateID, getLog());
	}

	/**
	 * get all active Flows info
	 */
	public List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException {
		return FlowBeanStateHelper.getActiveFlowStateInfoDOList(null, getLog(sid));
	}

	/**
	 * release FlowBeanState for list of FlowIDs
	 */
	@Override
	public void releaseFlowBeanState(List flowStateIDList) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateIDList, getLog());
	}

	/**
	 * release FlowBeanState for set of FlowIDs
	 */
	public void releaseFlowBeanState(Set flowStateIDSet) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateIDSet, getLog());
	}

	/**
	 * get active flow IDs
	 */
	@Override
	public List getActiveFlowIDs() throws ApplicationException {
		return FlowBeanStateHelper.getActiveFlowIDs();
	}

	/**
	 * release FlowBeanState to all flow id
	 */
	public void releaseAllFlowBeanState() throws ApplicationException {
		FlowBeanStateHelper.releaseAllFlowBeanState();
	}

	/**
	 * release FlowBeanState associated with Session
	 */
	public void releaseAllFlowsForSession(SID sid) throws ApplicationException {
		FlowBeanStateHelper.releaseAllFlowsForSession(sid, getLog(sid));
	}

	/**
	 * get CI version
	 */
	@Override
	public CIVersionDO getVersion(SID sid) throws ApplicationException {
		return CIVersionDO.loadProperties();
	}

	/**
	 * set configuration service
	 */
	public void setConfigurationService(ConfigurationServiceInterface service) {
		_configService = service;
	}

	/**
	 * The service comes from ServiceContext on each call. Any failure is logged and null is
	 * returned, so callers keep their built-in defaults.
	 */
	private ConfigurationServiceInterface getConfigService() {
		try {
			return ServiceContext.get().getConfigurationService();
		} catch (Exception e) {
			getLog().error(e.getMessage(), e);
		}
		return null;
	}

	public String getExportDateFormat(SID sid) throws ApplicationException {
		// The default stays in place when the service is unavailable, the application settings are
		// not found, or the key is absent.
		String result = "DATE9.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_DATE_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public String getExportDateTimeFormat(SID sid) throws ApplicationException {
		// Same fallback rules as the export date format: the default holds unless a non-null
		// setting is read.
		String result = "DATETIME20.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_DATE_TIME_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public String getExportTimeFormat(SID sid) throws ApplicationException {
		// Same fallback rules as the export date format: the default holds unless a non-null
		// setting is read.
		String result = "TOD.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_TIME_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public boolean isMOPrioritizationOptimizationOnly(SID sid) throws ApplicationException {
		boolean result = false;
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Marketing Optimization 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String flag = (String) settings.get(MAConst.MO_OPT_PRIORITIZATION_ONLY_FLAG);
				if (flag != null) {
					// Only the exact string "1" enables the flag. Any other value, including
					// "true", leaves it false.
					result = flag.equals("1");
				}
			}
		}
		return result;
	}

	public boolean getCreateTempTablesForQueryPerformance(SID sid) throws ApplicationException {
		try {
			Boolean result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getCreateTempTablesForQueryPerformance();
			}
			// If the environment holds a null Boolean, unboxing throws here. That exception is
			// caught like any other failure, which yields true.
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			// query logic for fall back
			return true;
		}
	}

	@Override
	public Integer getLogSizePerSessionInBytes(SID sid) throws ApplicationException {
		try {
			Integer result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getLogSizePerSessionInBytes();
			}
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			return null;
		}
	}

	public Integer getMaximumConcurrentProcess(SID sid) throws ApplicationException {
		try {
			Integer result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getLogSizePerSessionInBytes();
			}
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			return null;
		}
	}

	public boolean checkAndReserveName(SID sid, String name, FolderDO folder, String type)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return MAOMRQueries.checkAndReserveName(psdo, name, folder, type);
	}

	public List getDoNotPersistMembers(Class clsDO) throws ApplicationException {
		// A null class, or one that does not produce a BaseDO, yields an empty list rather than
		// null.
		if (clsDO != null) {
			try {
				// The class needs an accessible no-arg constructor. Instantiation failures are
				// wrapped in ApplicationException.
				Object o = clsDO.newInstance();
				if (o instanceof BaseDO) {
					return ((BaseDO) o).getFieldsToNotPersist();
				}
			} catch (InstantiationException ie) {
				throw new ApplicationException(ie);
			} catch (IllegalAccessException iae) {
				throw new ApplicationException(iae);
			}
		}
		return new ArrayList();
	}

	@Override
	public boolean isMigrationInProgress(SID sid) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		try {
			// Migration is signalled by the attribute merely being present; its value is never
			// read.
			return null != session.getSessionContext().getAttribute("CISessionIsMigrating");
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}
}

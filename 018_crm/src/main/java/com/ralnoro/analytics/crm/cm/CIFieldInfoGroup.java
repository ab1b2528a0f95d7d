/*
 * Implements create, load, save, delete, release and list operations for field info groups by
 * building a FieldInfoGroupPersistenceManager over the persistence session obtained from the
 * caller's SID on every call. Creation only builds a new object in memory with a fresh id, while
 * saving stamps the modification date and validates before persisting. Load, save and delete are
 * timed with a StopWatch and reported at debug level through a log created lazily on first use.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.util.Date;
import java.util.List;

public class CIFieldInfoGroup implements FieldInfoGroupInterface {

	private transient Log _log = null;
	
	public CIFieldInfoGroup() {
		
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#createFieldInfo(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public FieldInfoGroupDO createFieldInfo(SID sid) {
		// Only builds the object in memory with a new unique id; nothing is persisted until
		// saveFieldInfoGroup is called.
		FieldInfoGroupDO result = new FieldInfoGroupDO(new UUID().getUUID());
		try {
			result.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
		} catch (ApplicationException e) {
			// If the session user can't be resolved, creation still succeeds with the modifier
			// recorded as "unknown".
			result.setWhoModified("unknown");
		}
		result.setDateModified(new Date());
		return result;
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#deleteFieldInfoGroup(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteFieldInfoGroup(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Deleting custom detail group, ID: " + id);
		StopWatch myWatch = startTimer();
		// The persistence session comes from the caller's session each time, so the manager is
		// never kept between calls.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
		persistor.deleteObject(id);
		stopTimer(myWatch,"Custom detail group, ID: " + id + " deleted in ", false, sid);
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#loadFieldInfo(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
	 */
	public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly) throws ApplicationException {
		getLog(sid).debug("Loading custom detail group, ID: " + id);
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
		FieldInfoGroupDO fieldInfoGroup = (FieldInfoGroupDO)
			persistor.loadObjectByID(id, readOnly);
		// A missing id is reported to the caller as a UserException with OBJECT_DOES_NOT_EXIST
		// rather than a null return; the timer is left unstopped in that case.
		if (fieldInfoGroup == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		stopTimer(myWatch, "Custom detail group, ID: " + id + ", name: " + fieldInfoGroup.getName() + " loaded in ", false, sid);			
		return fieldInfoGroup;
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#releaseFieldInfoGroup(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void releaseFieldInfoGroup(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Releasing custom detail group, ID: " + id);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
		// No timing here, unlike load, save and delete; the id goes straight to the persistence
		// manager.
		persistor.releaseObject(id);
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#saveFieldInfoGroup(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO)
	 */
	public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup) throws ApplicationException {
		

		if (fieldInfoGroup != null){
			getLog(sid).debug("Saving custom detail group, ID: " + fieldInfoGroup.getId() + ", name: " + fieldInfoGroup.getName());
			// The date is stamped and a missing modifier defaulted before validation, so an
			// invalid group passed in is still altered before the exception is thrown.
			fieldInfoGroup.setDateModified(new Date());
			if (fieldInfoGroup.getWhoModified() == null) {
				fieldInfoGroup.setWhoModified("unknown");
			}
		}
		else {
			getLog(sid).error("Tried to save null custom detail group.");
			// A null group is logged and rejected with IllegalArgumentException, unlike the tag
			// variant, which returns quietly.
			throw new IllegalArgumentException("Custom detail group cannot be saved because it is null.");
		}
		if (!fieldInfoGroup.isValid()) {
			throw new IllegalArgumentException("Custom detail group, ID: " + fieldInfoGroup.getId() +
													  ", name: " + fieldInfoGroup.getName() + 
													  " cannot be saved because it is not valid.");
		}
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
		// saveObject receives the same instance the caller passed, carrying the new modification
		// date.
		persistor.saveObject(fieldInfoGroup);
		stopTimer(myWatch, "Custom detail group, ID: " + fieldInfoGroup.getId() + ", name: " + fieldInfoGroup.getName() + " saved in ", false, sid);
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface#getAllFieldInfoGroupConcise(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getAllFieldInfoGroupConcise(SID sid) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
		// Returns the persistence manager's concise list unchanged, without logging or timing.
		return persistor.getConciseInfoList();
	}
	
	/**
	 * Get the log associated to this class
	 * 
	 * @return the log
	 */
	protected Log getLog(SID sid) {
		// The log is created once with the first SID seen and reused for later calls whatever SID
		// they pass; being transient, it is rebuilt lazily after deserialization.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}

		return _log;
	}
	
	/**
	 * start a timer for diagnostic 
	 */
	private StopWatch startTimer() { 
		StopWatch watch = new StopWatch(); 
		// The watch is reset before start so its reading covers only the operation being timed.
		watch.reset();
		watch.start(); 
		return watch;
	}

	/** 
	 * stop timer and report in specific format 
	 */
	protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) { 
		watch.stop();
		// Every caller in this class passes false, so timings go to debug level.
		if (infoLevel)
			getLog(sid).info(title + watch.toString()); 
		else
			getLog(sid).debug(title + watch.toString());
	}

}

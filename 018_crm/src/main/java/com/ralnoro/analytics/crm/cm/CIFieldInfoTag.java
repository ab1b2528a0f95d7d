/*
 * Implements create, list, load, save, delete and release for field info tags, building a
 * FieldInfoTagPersistenceManager from the persistence session bound to the caller's SID on each
 * call. It mirrors the group handler except where missing data is met: a tag not found on load
 * yields null with a warning, and saving a null tag logs an error and returns without throwing.
 * Load is timed only when debug logging is enabled.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.util.Date;
import java.util.List;

public class CIFieldInfoTag implements FieldInfoTagInterface {

	private transient Log _log = null;
	
	public CIFieldInfoTag() {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface#createFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public FieldInfoTagDO createFieldInfoTag(SID sid) {
		// Builds an unsaved tag with a new unique id, recording the session user as modifier or
		// "unknown" when the user lookup throws.
		FieldInfoTagDO result = new FieldInfoTagDO(new UUID().getUUID());
		try {
			result.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
		}
		catch(ApplicationException e){
			result.setWhoModified("unknown");
		}
		result.setDateModified(new Date());
		return result;
	}
	
	/**
	 * Returns the concise info list from the persistence manager without logging or timing.
	 */
	public List getAllFieldInfoTags(SID sid) throws ApplicationException{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(psdo); 
		return persistor.getConciseInfoList();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface#deleteFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteFieldInfoTag(SID sid, String id) throws ApplicationException {
		// The delete is logged and timed at debug level; if deleteObject throws, the timing is
		// never reported.
		getLog(sid).debug("Deleting custom detail tag, ID: " + id);
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(psdo); 
		persistor.deleteObject(id);
		stopTimer(myWatch,"Custom detail tag, ID: " + id + " deleted in ", false, sid);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface#loadFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
	 */
	public FieldInfoTagDO loadFieldInfoTag(SID sid, String id, boolean readOnly) throws ApplicationException {
		/*
		 * Returns null when no tag is found.
		 */
		StopWatch myWatch = null;
		// The timer is created only when debug logging is on, so myWatch stays null otherwise and
		// the timing step below is skipped.
		if ( getLog(sid).isDebugEnabled() ) { getLog(sid).debug("Loading Field Info Tag, ID: " + id); myWatch = startTimer(); }
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(psdo);
		FieldInfoTagDO tag = (FieldInfoTagDO) persistor.loadObjectByID(id, readOnly);
		// Timing is reported only when both a timer exists and the tag was found, since the
		// message includes the tag name.
		if ( null != myWatch && null != tag ) {
			stopTimer(myWatch, "Tag, ID: " + id + ", name: " + tag.getName() + " loaded in ", false, sid);
		}
		if (tag == null) { 		
			// A missing tag is a warning, not an error: callers must handle the null return.
			getLog(sid).warn("Unable to find tag with ID: " + id);
			return null;
		}
		return tag;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface#releaseFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void releaseFieldInfoTag(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Releasing custom detail tag, ID: " + id);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(psdo);
		// Passes the id to the persistence manager's releaseObject without timing.
		persistor.releaseObject(id);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface#saveFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO)
	 */
	public void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTag) throws ApplicationException {		

		if (fieldInfoTag != null){
			getLog(sid).debug("Saving custom detail tag, ID: " + fieldInfoTag.getId() + ", name: " + fieldInfoTag.getName());
			// As in the group handler, the date and default modifier are applied before
			// validation.
			fieldInfoTag.setDateModified(new Date());
			if (fieldInfoTag.getWhoModified() == null) {
				fieldInfoTag.setWhoModified("unknown");
			}
		}
		else {
			getLog(sid).error("Tried to save null custom detail tag.");
			// A null tag ends the call after an error is logged; no exception reaches the caller.
			return;
		}
		if (!fieldInfoTag.isValid()) {
			// Invalid tags are rejected before the persistence session is fetched, so nothing is
			// written.
			throw new IllegalArgumentException("Custom detail tag, ID: " + fieldInfoTag.getId() +
													  ", name: " + fieldInfoTag.getName() + 
													  " cannot be saved because it is not valid.");
		}
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(psdo);
		persistor.saveObject(fieldInfoTag);
		stopTimer(myWatch, "Custom detail tag, ID: " + fieldInfoTag.getId() + ", name: " + fieldInfoTag.getName() + " saved in ", false, sid);
	}

	/**
	 * Get the log associated to this class
	 * 
	 * @return the log
	 */
	protected Log getLog(SID sid) {
		// Lazily created with the first SID and reused afterward; transient, so it is rebuilt
		// after deserialization.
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
		watch.reset();
		watch.start(); 
		return watch;
	}

	/** 
	 * stop timer and report in specific format 
	 */
	protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) { 
		watch.stop();
		// All callers here pass false, so timings are logged at debug level.
		if (infoLevel)
			getLog(sid).info(title + watch.toString()); 
		else
			getLog(sid).debug(title + watch.toString());
	}

}

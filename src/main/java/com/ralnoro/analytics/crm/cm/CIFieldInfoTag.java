package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class CIFieldInfoTag provides business-logic implementation of the
 * FieldInfoTagInterface interface.
 */
public class CIFieldInfoTag implements FieldInfoTagInterface {

    /**
     * Log object private to this class.
     */
    private transient Log _log = null;

    /**
     * Create a field info tag DO
     * 
     * @param sid
     *            SID representing the user making this request.
     * 
     * @return FieldInfoTagDO
     */
    public FieldInfoTagDO createFieldInfoTag(SID sid) {
        // Tags get only an id here, with no shared id or default name. A session or user lookup
        // failure is caught so creation never fails. In that case who-modified is "unknown" and
        // the business context may stay unset.
        FieldInfoTagDO result = new FieldInfoTagDO(getUUID());
        try {
            // get business context id
            MASessionInterface maSession = MASessionHelper
                    .getMASession(sid);
            if (maSession != null) {
                BusinessContextDO bc = maSession
                        .getBusinessContext();
                if (bc != null) {
                    result.setBusinessContextId(bc.getId());
                }
            }
            result.setWhoModified(MASessionHelper.getMAUser(sid)
                    .getDisplayableUserName());
        } catch (ApplicationException e) {
            // just default to unknown
            result.setWhoModified("unknown");
        }
        result.setDateModified(new Date());
        return result;
    }

    /**
     * Retrieve all field info tags in data store.
     * 
     * @param sid
     *            SID representing the user making this request.
     * 
     * @return List
     * @throws ApplicationException
     */
    public List getAllFieldInfoTags(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        List<FieldInfoTagDO> tagDOs = persistor.getDataObjects(true);
        return tagDOs;
    }

    /**
     * Delete field info tag from datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the id of the FieldInfoTagDO to delete.
     * 
     * @throws ApplicationException
     */
    public void deleteFieldInfoTag(SID sid, String id)
            throws ApplicationException {
        getLog(sid).debug("Deleting custom detail tag, ID: " + id);
        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        persistor.deleteDataObjectById(id);
        stopTimer(myWatch, "Custom detail tag, ID: " + id + " deleted in ",
                false, sid);
    }

    /**
     * Loads a specific FieldInfoTagDO from the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the FieldInfoTag id.
     * @param readOnly
     *            if set to <code>true</code> no locks will be taken on the
     *            resource and the resource will be read-only
     * 
     * @return The matching FieldInfoTagDO.
     * 
     * @throws ApplicationException
     *             if no FieldInfoTagDO exists for the specified id.
     */
    public FieldInfoTagDO loadFieldInfoTag(SID sid, String id, boolean readOnly)
            throws ApplicationException {

        // performance considerations recommend using "isDebugEnabled()"
        // so that string concatenation for logging is only performed when
        // debug level logging is enabled
        StopWatch myWatch = null;
        // The message and timer are built only when debug logging is on. Otherwise myWatch stays
        // null, and the check below skips stopTimer.
        if (getLog(sid).isDebugEnabled()) {
            getLog(sid).debug("Loading Field Info Tag, ID: " + id);
            myWatch = startTimer();
        }
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        FieldInfoTagDO tag = persistor.loadDataObjectById(id, readOnly);

        if (tag == null) {
            // defaultName is the string equivalent of the object type (Tag);
            // it is passed as the argument of the exception message.

            String defName = CmResources.getResource("Tag.defaultName.txt");
            Serializable[] args = {defName};
            throw new UserException(
            		ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
        }

        if (null != myWatch) {
            stopTimer(myWatch, "Tag, ID: " + id + ", name: "
                    + tag.getName() + " loaded in ", false, sid);
        }

        // Unlike group loading, the tag is returned with no migration step.
        return tag;
    }

    /**
     * Release a lock on a specific FieldInfoTagDO in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the FieldInfoTag id.
     * 
     * @throws ApplicationException
     */
    public void releaseFieldInfoTag(SID sid, String id)
            throws ApplicationException {
        getLog(sid).debug("Releasing custom detail tag, ID: " + id);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        persistor.releaseDataObjectById(id);
    }

    /**
     * Utility method to check for the presence of an attachment.
     * 
     * @param objectType value describing the type of object using integer value.
     * @param ddo the data object passed in to inspect when an attachment is present.
     */
    private void updateAttachmentFlag(long objectType, DefinitionDO ddo) {
        // The shared id is preferred, with the plain id as fallback. When both are null, the flag
        // is left untouched, unlike the group version, which always writes it.
        boolean attachmentsPresent = false;
        String idToUse = null;

        if (ddo.getSharedId() != null) {
        	idToUse = ddo.getSharedId();
        } else if (ddo.getId() != null) {
        	idToUse = ddo.getId();
        }
        if (idToUse != null) {
            List<Attachment> list = new AttachmentDelegate().findAttachments(
                    objectType, idToUse);
            if (list != null && list.size() > 0) {
                attachmentsPresent = true;
            }
        	ddo.setAttachments(attachmentsPresent);
        }
    }

    /**
     * Saves a specific FieldInfoTagDO in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param fieldInfoTag
     *            FieldInfoTagDO to save.
     * 
     * @throws ApplicationException
     */
    public void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTag)
            throws ApplicationException {
        if (fieldInfoTag != null) {
            getLog(sid).debug(
                    "Saving custom detail tag, ID: "
                            + fieldInfoTag.getId() + ", name: "
                            + fieldInfoTag.getName());

            fieldInfoTag.setDateModified(new Date());
            String whoModified;
            // A failed user lookup does not stop the save; the modification is recorded as
            // "unknown".
            try {
                whoModified = MASessionHelper.getMAUser(sid)
                        .getDisplayableUserName();
            } catch (ApplicationException e) {
                whoModified = "unknown";
            }
            fieldInfoTag.recordModification(whoModified);
        } else {
            getLog(sid).error("Tried to save null custom detail tag.");
            return;
        }

        // Validity is checked after the modification is recorded but before the attachment lookup
        // and the datastore write. An invalid tag raises IllegalArgumentException rather than
        // ApplicationException, and nothing is stored.
        if (!fieldInfoTag.isValid()) {
            throw new IllegalArgumentException("Custom detail tag, ID: "
                    + fieldInfoTag.getId() + ", name: "
                    + fieldInfoTag.getName() + " cannot be saved because it is not valid.");
        }
		updateAttachmentFlag(
				170005L, fieldInfoTag);

        StopWatch myWatch = startTimer();
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);

        // The business context is overwritten from the current session on every save when one
        // exists. Otherwise the tag keeps its stored value.
        BusinessContextDO bc = maSession
                .getBusinessContext();
        if (bc != null) {
            fieldInfoTag.setBusinessContextId(bc.getId());
        }

        persistor.saveDataObject(fieldInfoTag);

        stopTimer(myWatch, "Custom detail tag, ID: "
                + fieldInfoTag.getId() + ", name: "
                + fieldInfoTag.getName() + " saved in ", false, sid);
    }

    /**
     * Save as field info tag DO.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param fieldInfoTag
     *            FieldInfoTagDO to be saved as.
     * @param oldName
     *            name of fieldInfoTag to be renamed or copied.
     * 
     * @throws ApplicationException
     */
    public FieldInfoTagDO saveFieldInfoTagAs(SID sid,
            FieldInfoTagDO fieldInfoTag, String oldName)
            throws ApplicationException {
        // Passing null for newId makes the save-as assign a fresh UUID.
        return this.saveFieldInfoTagAs(sid, fieldInfoTag, null, oldName);
    }

    /**
     * Save as field info tag DO with specified id.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param fieldInfoTag
     *            FieldInfoTagDO to be saved as.
     * @param newId ID to use for the new tag; a new UUID is used if null.
     * @param oldName
     *            name of fieldInfoTag to be renamed or copied.
     * 
     * @throws ApplicationException
     */
    public FieldInfoTagDO saveFieldInfoTagAs(SID sid,
            FieldInfoTagDO fieldInfoTag, String newId, String oldName)
            throws ApplicationException {
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        // All changes below apply to a full clone, so the caller's tag is not modified.
        FieldInfoTagDO newFieldInfoTag = duplicateTag(sid, fieldInfoTag);
        if (newId == null) {
            newId = getUUID();
        }
        // The id is always replaced, either with newId or with a fresh UUID.
        newFieldInfoTag.setId(newId);
        BusinessContextDO bc = maSession
                .getBusinessContext();
        if (bc != null) {
            newFieldInfoTag.setBusinessContextId(bc.getId());
        }
        // Here a failed user lookup propagates, whereas saveFieldInfoTag falls back to "unknown".
        String whoModified = MASessionHelper.getMAUser(sid)
                .getDisplayableUserName();
        newFieldInfoTag.recordModification(whoModified);
		updateAttachmentFlag(
				170005L, newFieldInfoTag);
        persistor.saveAsDataObject(newFieldInfoTag, oldName);
        // The result is reloaded by the name of the tag passed in, not by the new id, with
        // readOnly false.
        return persistor.loadDataObjectByName(fieldInfoTag.getName(), false);
    }

    /**
     * Returns a cloned copy of the specified FieldInfoTagDO.
     * 
     * @param tag
     *            the field info tag to clone.
     * 
     * @return A cloned FieldInfoTagDO.
     * 
     * @throws ApplicationException
     */
    private FieldInfoTagDO duplicateTag(SID sid, FieldInfoTagDO tag)
            throws ApplicationException {
        // The cast relies on fullClone returning a FieldInfoTagDO; sid is not used.
        FieldInfoTagDO newTag = (FieldInfoTagDO) tag.fullClone();
        return newTag;
    }

    /**
     * Helper method to return a universally unique identifier
     * 
     * @return String UUID.
     */
    private String getUUID() {
        UUID uuid = new UUID();
        return uuid.getUUID();
    }

    /**
     * Returns the log used by the CIFieldInfoTag class.
     * 
     * @param sid
     *            SID representing user.
     * 
     * @return the Log object used.
     */
    protected Log getLog(SID sid) {
        // The log is created lazily with the first caller's sid and reused afterwards. Being
        // transient, it is rebuilt after deserialization.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(sid, className);
        }

        return _log;
    }

    /**
     * Starts a stopwatch timer.
     * 
     * @return the StopWatch object.
     */
    private StopWatch startTimer() {
        StopWatch watch = new StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * Stops a stopwatch timer and logs the time stopped at the debug logging
     * level (or the information logging level if specified).
     * 
     * @param watch
     *            the StopWatch object to get the time from.
     * @param title
     *            some descriptive text to use for the log entry.
     * @param infoLevel
     *            if set to <code>true</code> the information logging level is
     *            used; otherwise the debug logging level is used.
     */
    protected void stopTimer(StopWatch watch, String title, boolean infoLevel,
            SID sid) {
        watch.stop();
        if (infoLevel) {
            getLog(sid).info(title + watch.toString());
        } else {
            getLog(sid).debug(title + watch.toString());
        }
    }

    /**
     * Check field info tag name for uniqueness.
     * 
     * @param fieldInfoTag
     *            FieldInfoTagDO to be checked.
     * @return boolean
     * @throws ApplicationException
     */
    public boolean checkFieldInfoTagNameForUniqueness(SID sid,
            FieldInfoTagDO fieldInfoTag) throws RemoteException,
            ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager persistor = new FieldInfoTagPersistenceManager(
                psdo);
        // The uniqueness rule lives entirely in the persistence manager.
        return persistor.checkFieldInfoTagNameForUniqueness(sid, fieldInfoTag);
    }

    /**
     * Get field info tag DOs from previous release.
     * 
     * @return the field info tags retrieved from the previous release.
     * @throws ApplicationException
     */
    public RetrievalResult<FieldInfoTagDO> getFieldInfoTagsFromPreviousRelease(
            SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        // The second constructor argument is true for both retrieval and migration from the
        // previous release.
        FieldInfoTagPersistenceManager fieldInfoPersistenceManager = new FieldInfoTagPersistenceManager(
                psdo, true);
        return fieldInfoPersistenceManager.getDataObjectsFromPreviousRelease();
    }

    /**
     * Migrates field info tags objects from the previous release.
     * 
     * @param oldTags
     *            the old tags
     * @param test
     *            the test
     * @param force
     *            the force
     * @throws ApplicationException
     */
    public List<MigrationResult> migrateFieldInfoTags(SID sid,
            List<FieldInfoTagDO> oldTags, boolean test, boolean force)
            throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoTagPersistenceManager fieldInfoPersistenceManager = new FieldInfoTagPersistenceManager(
                psdo, true);
        // The test and force flags go to the persistence manager unchanged. The results are logged
        // at debug level and returned as given.
        List<MigrationResult> result = fieldInfoPersistenceManager
                .migrateDataObjects(oldTags, test, force);
        getLog(sid).debug(
                "migration results for field info tags:\n"
                        + MigrationResult.migrationResultsAsString(result));
        return result;
    }

    /**
     * Returns a field info tag name, based on the preferred name, that is not
     * used by any existing tag.
     */
    public String getUnusedFieldInfoTagName(SID sid, String preferredName) throws ApplicationException {
	// Example: with existing tags "Region" and "region(1)", preferred "Region" tries "Region" and
	// then "Region(1)", and returns "Region(2)".
	String ret = preferredName;
    	// Get the list of existing UDF tags
    	List<FieldInfoTagDO> existingUDFTags = getAllFieldInfoTags(sid);
    	// Collect the upper-cased names of the existing UDF tags
    	List<String> existingUDFTagNames = new ArrayList<String>();
    	for (FieldInfoTagDO udfTagDO : existingUDFTags) {
    	    // Names are upper-cased on both sides, so names differing only in case count as taken.
    	    existingUDFTagNames.add(udfTagDO.getName().toUpperCase());
    	}
    	String suffix = "";
    	// A result never exceeds 60 characters. The preferred name is cut to leave room for the
    	// suffix: a 62-character name is tried at 60 chars, then as 57 chars plus "(1)", and from
    	// "(10)" on as 56 chars plus the suffix.
    	int i = 1;

    	// Find a unique name for the new UDF tag.  Try prefix without a suffix the first time around.
    	// Upon failure, add a number in parenthesis, such as (1) to the prefix and try again.
    	// We need to make sure we don't end up creating a name with more than 60 characters however.
    	while (true) {
    		// check length of current name and add what we can
    		ret = preferredName.substring(0,Math.min(preferredName.length(), 60 - suffix.length())) + suffix;
    		if (!existingUDFTagNames.contains(ret.toUpperCase())) {
    			break;
    		}
    		// The counter is used before incrementing, so suffixes run (1), (2), (3) and so on.
    		// The loop stops at the first free name, and a finite tag list always has one.
    		suffix = "("+String.valueOf(i++)+")"; 
    	}
    	return ret;
    }
}

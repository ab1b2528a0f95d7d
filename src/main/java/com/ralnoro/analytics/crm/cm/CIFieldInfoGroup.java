package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Class CIFieldInfoGroup provides business-logic implementation of the
 * FieldInfoGroupInterface interface.
 */
public class CIFieldInfoGroup implements FieldInfoGroupInterface {

    /**
     * Log object private to this class.
     */
    private transient Log _log = null;

    /**
     * Creates the new FieldInfoGroupDO object.
     * 
     * @param sid
     *            SID representing the user making this request.
     * 
     * @return The new FieldInfoGroupDO object created.
     * 
     * @throws ApplicationException
     */
    public FieldInfoGroupDO createFieldInfo(SID sid)
            throws ApplicationException {
        // Id and shared id are two separate UUIDs. Attachment lookups use the shared id, so the
        // two are not interchangeable. The name is set after construction because the default-name
        // helper takes the object itself.
        FieldInfoGroupDO result = new FieldInfoGroupDO(getUUID());
        result.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, result));
        result.setSharedId(getUUID());

        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bc = maSession
                .getBusinessContext();
        // The business context id is set only when both a session and a context exist; otherwise
        // it stays as constructed.
        if (maSession != null && bc != null) {
            result.setBusinessContextId(bc.getId());
        }

        // Who-modified records the requesting user's displayable name, and the date records
        // creation time.
        result.setWhoModified(MASessionHelper.getMAUser(sid)
                .getDisplayableUserName());
        result.setDateModified(new Date());
        return result;
    }

    /**
     * Delete field info group.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the id of the FieldInfoGroupDO to delete.
     * 
     * @throws ApplicationException
     */
    public void deleteFieldInfoGroup(SID sid, String id)
            throws ApplicationException {
        getLog(sid).debug("Deleting custom detail group, ID: " + id);
        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(
                psdo);
        persistor.deleteObject(id);
        stopTimer(myWatch, "Custom detail group, ID: " + id
                + " deleted in ", false, sid);
    }

    /**
     * Loads a specific FieldInfoGroupDO from the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the FieldInfoGroup id.
     * @param readOnly
     *            if set to <code>true</code> no locks will be taken on the
     *            resource and the resource will be read-only
     * 
     * @return The matching FieldInfoGroupDO.
     * 
     * @throws ApplicationException
     *             if no FieldInfoGroupDO exists for the specified id.
     */
    public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly)
            throws ApplicationException {
        getLog(sid).debug("Loading custom detail group, ID: " + id);
        StopWatch myWatch = startTimer();
        FieldInfoGroupPersistenceManager persistor;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        persistor = new FieldInfoGroupPersistenceManager(psdo);
        FieldInfoGroupDO fieldInfoGroup = (FieldInfoGroupDO) persistor
                .loadObjectByID(id, readOnly);

        if (fieldInfoGroup == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        // The timer is stopped before migration, so the logged time covers only the datastore
        // load.
        stopTimer(myWatch, "Custom detail group, ID: " + id
                + ", name: " + fieldInfoGroup.getName() + " loaded in ", false, sid);

        // Every load passes the group through migrateCustomDetailGroup. Callers therefore get a
        // group whose old field list has been turned into prompt values and emptied. This holds
        // only when that list was non-empty.
        fieldInfoGroup = migrateCustomDetailGroup(fieldInfoGroup, sid);

        return fieldInfoGroup;
    }

    /**
     * Release a lock on a specific FieldInfoGroupDO in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param id
     *            the FieldInfoGroup id.
     * 
     * @throws ApplicationException
     */
    public void releaseFieldInfoGroup(SID sid, String id)
            throws ApplicationException {
        // This releases a lock taken by a non-read-only load; nothing is timed.
        getLog(sid).debug("Releasing custom detail group, ID: " + id);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(
                psdo);
        persistor.releaseObject(id);
    }

	/**
	 * Utility method to check for the presence of an attachment.
	 * @param objectType value describing the type of object using integer value.  
	 * @param ddo the data object passed in to inspect when an attachment is present.
	 */
	private void updateAttachmentFlag(  long objectType, DefinitionDO ddo) {
		// The flag is set to true only when the lookup by shared id returns a non-empty list. A
		// null or empty result writes false, overwriting any earlier true.
		boolean attachmentsPresent = false;
		
		List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, ddo.getSharedId());
		if(list != null && list.size() > 0) {
			attachmentsPresent = true;
		} 
		ddo.setAttachments(attachmentsPresent);
	}
    /**
     * Saves a specific FieldInfoGroupDO in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param fieldInfoGroup
     *            FieldInfoGroupDO to save.
     * 
     * @throws ApplicationException
     */
    public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup)
            throws ApplicationException {
        if (fieldInfoGroup != null) {
            getLog(sid).debug(
                    "Saving custom detail group, ID: "
                            + fieldInfoGroup.getId()
                            + ", name: "
                            + fieldInfoGroup.getName());

            // The modification date is always refreshed. An existing who-modified value is kept,
            // and only a missing one becomes "unknown".
            fieldInfoGroup.setDateModified(new Date());
            if (fieldInfoGroup.getWhoModified() == null) {
                fieldInfoGroup.setWhoModified("unknown");
            }
        } else {
            getLog(sid).error("Tried to save null custom detail group.");
            throw new IllegalArgumentException("Custom detail group cannot be saved because it is null.");
        }
		// The flag is recomputed on every save, so the stored value reflects attachments at save
		// time. Groups use 170020L as the object type, while tags use 170005L.
		updateAttachmentFlag(
				170020L, fieldInfoGroup);
        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(
                psdo);
        persistor.saveObject(fieldInfoGroup);

        stopTimer(myWatch, "Custom detail group, ID: "
                + fieldInfoGroup.getId() + ", name: "
                + fieldInfoGroup.getName() + " saved in ", false, sid);  
    }

    /**
     * Saves a specific FieldInfoGroupDO in the datastore under a different name
     * and folder. This method can be used to duplicate an existing resource, or
     * to rename or move a resource.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param groupDO
     *            source FieldInfoGroupDO to be renamed.
     * @param newfolder
     *            folder to move FieldInfoGroupDO to. Can be the same folder.
     * @param newlyCreatedDefn
     *            true indicates that the FieldInfoGroupDO was just created and
     *            never saved, so its id is kept; otherwise a new id is
     *            assigned.
     * 
     * @throws ApplicationException
     */
    public FieldInfoGroupDO saveFieldInfoGroupAs(SID sid,
            FieldInfoGroupDO groupDO, String newfolder, boolean newlyCreatedDefn)
            throws ApplicationException {
        // The name is read before the try block so the catch message can still name the group when
        // failure happens before the copy exists. It is the literal "null" when no group is given.
        String name = groupDO == null ? "null" : groupDO.getName();// get name before throwing exception

        try {
            StopWatch timer = new StopWatch();
            timer.start();
            // A null group returns null without touching the datastore or logging anything.
            if (groupDO == null) {
                return null;
            }
            // get folder from id
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            FolderDO folderDO = FolderDO.toFolderDO(newfolder, psdo
                    .getDataFolderPath());

            // clone to avoid modifying user's copy until saved ok
            FieldInfoGroupDO newGroupDO = (FieldInfoGroupDO) groupDO.fullClone();

            // set new id if required
            if (!newlyCreatedDefn) {
                // Only the copy gets the fresh id; groupDO keeps its own id, which the lock
                // release below compares against.
                newGroupDO.setId(getUUID());
            }

            // clear busy flag
            newGroupDO.setReadOnly(false);
            // The folder is set on the copy only; the source keeps its original folder.
            newGroupDO.setFolder(folderDO);

            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            BusinessContextDO bc = maSession
                    .getBusinessContext();
            if (maSession != null && bc != null) {
                newGroupDO.setBusinessContextId(bc.getId());
            }
    		// The attachment flag is computed on the copy after all its fields are set, and uses
    		// its shared id.
    		updateAttachmentFlag(
    				170020L, newGroupDO);

            FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(
                    psdo);
            // The source id and shared id are passed alongside the copy and target folder. The
            // source object itself is not changed by this method.
            persistor.saveAsObject(groupDO.getId(), groupDO.getSharedId(),
                    newGroupDO, folderDO);

            // if doing save as, release lock if the old object was attached
            if (!groupDO.isReadOnly()
                    && !groupDO.getId().equals(newGroupDO.getId())) {
                releaseFieldInfoGroup(sid, groupDO.getId());
            }

            // assign return value to new object
            groupDO = newGroupDO;
            // The name is taken from the copy so that a later failure message names the saved
            // group.
            name = groupDO.getName();//save name in case of exception

            getLog(sid).debug(
                    "Saved campaign definition "
                            + name
                            + " in "
                            + timer.toString());
            return groupDO;
        } catch (Exception e) {
            // Every exception, ApplicationException included, goes to handleExceptionForEJB.
            SystemCheck.handleExceptionForEJB(sid,
                    "Error saving custom detail group as "
                            + name
                            + ".", e);
        }
        // Reached only when the exception handler returns instead of throwing.
        return null;
    }

    /**
     * Retrieves a list containing a concise description about each
     * FieldInfoGroup in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * 
     * @return A list containing concise information about each
     *         FieldInfoGroupDO.
     * 
     * @throws ApplicationException
     */
    public List getAllFieldInfoGroupConcise(SID sid)
            throws ApplicationException {
        // The default uses the current field info folder, not the old one.
        return this.getAllFieldInfoGroupConcise(sid, false);
    }

    /**
     * Retrieves a list containing a concise description about each
     * FieldInfoGroup in the datastore.
     * 
     * @param sid
     *            SID representing the user making this request.
     * @param useOldFolder
     *            if set to <code>true</code> indicates that the old field info
     *            folder should be used.
     * 
     * @return A list containing concise information about each
     *         FieldInfoGroupDO.
     * 
     * @throws ApplicationException
     */
    public List getAllFieldInfoGroupConcise(SID sid, boolean useOldFolder)
            throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        FieldInfoGroupPersistenceManager persistor;
        persistor = new FieldInfoGroupPersistenceManager(psdo);
        return persistor.getConciseInfoList(useOldFolder);
    }

    /**
     * Returns the log used by the CIFieldInfoGroup class.
     * 
     * @return the Log object used.
     */
    protected Log getLog(SID sid) {
        // The log is created lazily with the sid of the first call, and later calls reuse it
        // whatever sid they pass. Because the field is transient, it is null again after
        // deserialization and gets recreated here.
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
        // The watch is reset before start so it measures from this call only.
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
    protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) {
        watch.stop();
        // Every caller in this class passes false, so timings are logged at debug level.
        if (infoLevel) {
            getLog(sid).info(title + watch.toString());
        } else {
            getLog(sid).debug(title + watch.toString());
        }
    }

    /**
     * Helper method to return a universally unique identifier
     * 
     * @return String UUID.
     */
    protected String getUUID() {
        UUID uuid = new UUID();
        return uuid.getUUID();
    }

    public PromptValuesInterface getPromptValuesInterfaceAppendGroups(SID sid,
            Locale locale, String promptLoaderId, List<String> groups, String context)
            throws RemoteException, ApplicationException {
        // Always throws CodingException, whatever the arguments.
        throw new CodingException("Not implemented.");
    }

    /**
     * Converts the group's field list into prompt values, using the requesting user's locale and
     * the application config. A null or empty list leaves the group untouched. The same object
     * that was passed in is returned.
     */
    private FieldInfoGroupDO migrateCustomDetailGroup(FieldInfoGroupDO dataDO,
            SID sid) throws CIException {
        Locale locale = MAUtil.getLocale(sid);
        MAConfigBean config = WebAppContext.getMAConfigBean();

        List fieldInfoDOs = dataDO.getFieldList();
        if (fieldInfoDOs != null && fieldInfoDOs.size() > 0) {
            // Convert the FieldInfoDOs to PromptValues and set the PromptValues
            // on the DataContainer
            PromptValuesInterface pvi = PromptHelper.toPromptValues(config, sid,
                    fieldInfoDOs, false, locale);
            // The list is cleared in place, so the group's own field list is now empty. Running
            // the method again on the same group converts nothing.
            dataDO.setPromptValues(pvi);

            // Clear the old FieldInfoDOs now that they are held as
            // PromptValues.
            fieldInfoDOs.clear();
        }

        return dataDO;
    }


}

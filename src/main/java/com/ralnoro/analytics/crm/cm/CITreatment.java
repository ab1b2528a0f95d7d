package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PromptUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This is the implementation of TreatmentInterface.
 */
public class CITreatment extends LogAwareBean implements TreatmentInterface {

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#createTreatment(com.ralnoro.analytics.crm.security.client.SID)
     */
    public TreatmentDO createTreatment(SID sid) throws ApplicationException {
        // Delegates with retainCode false, so the code is only set when the business context
        // auto-generates treatment codes.
        return createTreatment(sid, false, null);
    }

    /**
     * Builds an unsaved treatment with a fresh UUID. The business context id and code are set only
     * when the session and its business context are both present. retainCode takes priority over
     * auto-generation, and codeToRetain is used even if null. With neither option the code stays
     * unset.
     */
    public TreatmentDO createTreatment(SID sid, boolean retainCode, String codeToRetain) throws ApplicationException {
        TreatmentDO treatmentDO = new TreatmentDO(new UUID().getUUID());
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        if (maSession != null && maSession.getBusinessContext() != null) {
            treatmentDO.setBusinessContextId(maSession.getBusinessContext().getId());

            // If retainCode is true
            if (retainCode) {
                // Set the code to codeToRetain
                treatmentDO.setCode(codeToRetain);
            // If auto generate treatment code options is set to true
            } else if (maSession.getBusinessContext().isAutoGenerateTreatmentCodes()) {
                // Get the next treatment code and use to set the code for newly created treatment
                MAConfigBean config = WebAppContext.getMAConfigBean();
                // Each call draws a new code from the configuration, so codes consumed by
                // treatments that are never saved are not reused.
                String treatmentCode = config.getNextTreatmentCode(sid);
                treatmentDO.setCode(treatmentCode);
            }
        }
        // Set the surrogate key
        treatmentDO.setSurrogateKeyNbr(AudienceDoSkHelper.generateTreatmentSK(treatmentDO.getRealVersion(), sid));
        // Set the who modified
        try {
            // A missing user does not block creation; the display name falls back to "unknown".
            treatmentDO.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
        } catch (ApplicationException e) {
            treatmentDO.setWhoModified("unknown");
        }
        // Set the date modified
        treatmentDO.setDateModified(new Date());
        return treatmentDO;
    }

    /**
     * Deletes the treatment and, when the business context can publish, announces the deletion
     * afterwards.
     */
    public void deleteTreatment(SID sid, String id) throws ApplicationException {
        // Log message indicating what treatment is being deleted
        getLog(sid).debug("Deleting treatment, ID: " + id);
        StopWatch myWatch = startTimer();

        // Getting the user's Marketing Automation session
        MASessionInterface maSession = MASessionHelper.getMASession(sid);

        // Determining if BC can publish
        BusinessContextDO context = maSession.getBusinessContext();
        boolean publishAvailable = context.isPublishAvailable();

        // The concise info must be read before deleteObject, because the record cannot be looked
        // up once it is gone. It stays null when publishing is off, which is what suppresses the
        // publish step below.
        TreatmentConciseInfoDO concise = null;
        if (publishAvailable) {
            // Getting TreatmentConciseInfoDO for later use (only if BC can publish)
            concise = getConciseTreatment(sid, id);
        }

        // Get the persistent manager for treatment and perform the delete of the treatment whose id
        // is 'id'
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        persistor.deleteObject(id);

        // If BC can publish
        if (concise != null) {
            // Instantiating Publisher and publishing deletion of Treatment
            Publisher publisher = new Publisher(sid, concise);
            // Runs only after a successful delete; if deleteObject throws, nothing is published.
            publisher.publishTreatmentDeletion();
        }

        stopTimer(myWatch, "Treatment, ID: " + id + " deleted in ", false, sid);
    }

    /**
     * Checks whether the treatment's name and code are unique.
     *
     * @return boolean[] - 0=name unique, 1=code unique.
     */
    public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        return persistor.checkTreatmentNameAndCodeForUniqueness(sid, treatmentDO);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#getConciseTreatment(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        return (TreatmentConciseInfoDO) persistor.getConciseByID(id);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#loadTreatment(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
     */
    public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly) throws ApplicationException {
        // Logging the treatment to be retrieved
        getLog(sid).debug("Loading treatment, ID: " + id);
        StopWatch myWatch = startTimer();

        // Getting the user's Marketing Automation session
        MASessionInterface session = MASessionHelper.getMASession(sid);

        // Getting persistent manager for given treatment, ID, and read-only flag
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        // readOnly is passed through to the persistence manager. Editable loads also get the
        // version bump below.
        TreatmentDO treatment = (TreatmentDO) persistor.loadObjectByID(id, readOnly);

        // If treatment is null
        if (treatment == null) {
            // Throw treatment does not exist error
            String defName = CmResources.getResource("Treatment.defaultName.txt");
            Serializable[] args = { defName };
            // A missing ID surfaces as a user-level "does not exist" error naming the generic
            // treatment label, never as a null return.
            throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
        }

        // Only an editable, non-migrating load advances the real version, and the surrogate key's
        // version part is rewritten to match. Read-only loads and migration sessions keep the
        // stored version and key.
        // If the user is not opening a treatment for view only purposes and
        // it is not a migration session
        if (!readOnly && null == session.getSessionContext().getAttribute("CISessionIsMigrating")) {
            // Increment the treatment's real version
            treatment.incrementRealVersion();
            // Set the treatment's SK to a new SK
            treatment.setSurrogateKeyNbr(CommunicationSKHelper.replaceTreatmentSKVersion(
                    treatment.getSurrogateKeyNbr().longValue(), treatment.getRealVersion()));
        }

        // If prompt values are null but custom detail list is not
        if (treatment.getPromptValues() == null && treatment.getCustomDetailList() != null) {
            // Converting custom detail list to prompt values and setting the treatment's prompt values
            Locale locale = MAUtil.getLocale(sid);
            // Older treatments store custom details as a list. They are converted to prompt values
            // once here, and the list is cleared so the treatment carries only one representation.
            PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid,
                    treatment.getCustomDetailList(), true, locale);
            treatment.setPromptValues(pvi);
            treatment.setCustomDetailList(null);
        }

        stopTimer(myWatch, "Treatment, ID: " + id + ", name: " + treatment.getName() + " loaded in ", false, sid);
        return treatment;
    }

    /**
     * Releases whatever hold the persistence layer keeps on the treatment. saveTreatment calls
     * this when it skips an unchanged save.
     */
    public void releaseTreatment(SID sid, String id) throws ApplicationException {
        // Logging the treatment to be released
        getLog(sid).debug("Releasing treatment, ID: " + id);

        // Getting the persistent manager for treatment
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

        // Releasing the treatment
        persistor.releaseObject(id);
    }

    /**
     * Checks whether the attachments of a treatment justify a save: the attachments currently
     * stored for the object are compared against the attachment flag of oldTDO.
     * @param objectType
     * @param objectId
     * @param oldTDO
     * @return true if attachments are present now or were present in oldTDO, otherwise false
     */
    private boolean attachmentDelta(long objectType, String objectId, TreatmentDO oldTDO)
    {
    	// Get search attachments associated with the current treatment data object
    	AttachmentDelegate ad = new AttachmentDelegate();
    	// Attachments are looked up in the attachment store by type and ID, not read from the
    	// treatment object.
    	List<Attachment> attList = ad.findAttachments(objectType, objectId);
    	// If there are "attached" attachments 
    	if (attList != null && attList.size() > 0)
    	{
    		// Since there are definitely attachments associated to the newTreatmentDO, there 
    		// are currently attachments so return true e.g. there is a delta.
    		// The value stored in the treatment data object is irrelevant.
    		return true;
    	}
    	// If the treatment data object has attachments
    	if (oldTDO.containsAttachments()	)
    	{
    		// Right now there are no attachments, but there was at one point... so return true
    		return true;
    	}
    	// If there was no attachment found and none stored... return false.
    	return false;
    }
    
    /**
     * Sets the treatment's attachment flag from the attachment store, so it reflects the store at
     * the moment of saving. A null or empty result clears the flag.
     */
    private void updateAttachmentFlag(long objectType, String objectId, DefinitionDO ddo)
    {
    	boolean attachmentsPresent = false;
    	// Get list of attachments based on the attachment objectType and objectid
    	AttachmentDelegate attachmentDelegate = new AttachmentDelegate();
    	List<Attachment> list = attachmentDelegate.findAttachments(objectType, objectId);
    	// If there is a list returned with atleast one item, flip the flag to true
    	if (list != null && list.size() > 0)
    	{
    		attachmentsPresent = true;
    	}
    	// Set the flag in the treatment data object
    	ddo.setAttachments(attachmentsPresent);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#saveTreatment(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.TreatmentDO)
     */
    public void saveTreatment(SID sid, TreatmentDO treatment) throws ApplicationException {
        // Checking that a treatment was passed
        if (treatment != null) {
            // Setting the latest version number and surrogate key for treatment
            treatment.setVersionNumber(BaseDO.getLatestVersionNumber());
            // The surrogate key's version part is re-synced to the real version. For example, a
            // treatment loaded for editing and bumped from real version 3 to 4 is saved with a key
            // carrying 4.
            treatment.setSurrogateKeyNbr(CommunicationSKHelper.replaceTreatmentSKVersion(
                    treatment.getSurrogateKeyNbr().longValue(), treatment.getRealVersion()));

            // If treatment has contact rules
            if (treatment.getContactRules() != null && treatment.getContactRules().size() > 0) {
                // Every save assigns fresh surrogate keys to all contact rules, including
                // unchanged ones.
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();

                // Getting the next SK for the contact rules of the treatment being updated
                for (ContactRuleDO contactRule : treatment.getContactRules()) {
                    // One key is drawn per rule, so N rules consume N keys from the SKCONTACT_RULE
                    // sequence.
                    Long surrogateKey = maConfig.getNextSK(FlowConst.SKCONTACT_RULE, sid);
                    contactRule.setSurrogateKey(surrogateKey);
                }
            }

            // Setting treatment's business context id
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            // The business context is always taken from the current session, overwriting any id
            // the caller set.
            treatment.setBusinessContextId(maSession.getBusinessContext().getId());

            // Getting current user's name for the 'whoModified' field
            String whoModified;
            try {
                // A failed user lookup does not block the save; the modifier is recorded as
                // "unknown".
                whoModified = MASessionHelper.getMAUser(sid).getDisplayableUserName();
            } catch (ApplicationException e) {
                whoModified = "unknown";
            }
            // Recording the modification
            treatment.recordModification(whoModified);

            // Checking for validity before attempting save. If not valid treatment's save is rejected
            if (!treatment.isValid()) {
                // The validity check runs after the modification stamp, so an invalid treatment is
                // rejected with no change stored.
                throw new ApplicationException("Treatment, ID: " + treatment.getId() + ", name: "
                        + treatment.getName() + " cannot be saved because it is not valid.");
            }

            TreatmentDO oldTreatmentDO = null;
            // The stored copy is loaded read-only, so its version is not bumped. Any failure,
            // including a treatment never saved before, leaves it null, and the save then always
            // proceeds.
            try {
                // Loading the old copy of this treatment in the database.
                oldTreatmentDO = loadTreatment(sid, treatment.getId(), true);
            } catch (Exception e) {
            }

            // If this is an old treatment and none of the fields have been modified, skip the save call.
            if ((oldTreatmentDO != null) && isEquivalent(treatment, oldTreatmentDO)) {
                // Log message indicating why this treatment is not saved then release treatment
                // and return from function without saving.
                getLog(sid).debug(
                        "Not saving treatment because no changes made, ID: " + treatment.getId() + ", name: "
                                + treatment.getName());
                // Unchanged treatments are not written, but their hold is still released so it is
                // not left behind.
                releaseTreatment(sid, treatment.getId());
                return;
            }

            List<FieldInfoDO> udfs = null;

            // If the prompt values is not null, check the tags for uniqueness.
            if (treatment.getPromptValues() != null) {
                // Prompt values take precedence. The custom detail list is only converted when no
                // prompt values exist, and tag uniqueness is enforced on whichever form is used.
                MAUtil.checkCustomDetailTagsUnique(treatment.getPromptValues());
            } else {
                // Converting up customDetailList to promptValues struct:
                // If treatment's custom detail is not null and has at least one item
                udfs = treatment.getCustomDetailList();
                // An empty or null list leaves prompt values null; nothing is converted.
                if (udfs != null && udfs.size() > 0) {
                    // Check the user defined fields for uniqueness
                    MAUtil.checkCustomDetailTagsUnique(udfs);
                    Locale locale = MAUtil.getLocale(sid);
                    // Unlike loadTreatment, the custom detail list is left on the treatment after
                    // conversion.
                    treatment.setPromptValues(PromptHelper
                            .toPromptValues(WebAppContext.getMAConfigBean(), sid, treatment.getCustomDetailList(),
                                    true, locale));

                }
            }

            // Log message indicating what treatment is being saved
            getLog(sid).debug("Saving treatment, ID: " + treatment.getId() + ", name: " + treatment.getName());
            
            // Update the data object with the current state of the attachments
            updateAttachmentFlag(170001L, treatment.getId(), treatment);
            
            // Calling persistor and saving the treatment
            StopWatch myWatch = startTimer();
            // The flag is refreshed just before persisting, so it matches the attachment store at
            // save time. The object type must be the same value that isEquivalent passes to
            // attachmentDelta.
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
            persistor.saveObject(treatment);

            // Logging save
            stopTimer(myWatch, "Treatment, ID: " + treatment.getId() + ", name: " + treatment.getName() + ", code: "
                    + treatment.getCode() + ", real version: " + treatment.getRealVersion() + " saved in ", false, sid);
        } else {
            throw new ApplicationException("Tried to save null treatment.");
        }
    }

    /**
     * Returns the concise info of all treatments, hidden ones included.
     */
    public List getAllTreatmentConcise(SID sid) throws ApplicationException {
        // Hidden treatments are included, matching the boolean overload called with true.
        return getAllTreatmentConcise(sid, true);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#getAllTreatmentConcise(com.ralnoro.analytics.crm.security.client.SID, boolean)
     */
    public List getAllTreatmentConcise(SID sid, boolean includeHidden) throws ApplicationException {
        // Getting the persistent manager for treatment and retrieving the list of retrieved
        // treatment info as specified by includeHidden
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        return persistor.getConciseInfoList(includeHidden);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#loadTreatmentUsingName(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public TreatmentDO loadTreatmentUsingName(SID sid, String name) throws ApplicationException {
        // Getting the persistent manager for treatment and retrieving treatment
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
        // Always loaded read-only, so no version bump or key rewrite happens.
        return (TreatmentDO) persistor.loadObjectByName(name, true);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#loadTreatmentUsingCode(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public TreatmentDO loadTreatmentUsingCode(SID sid, String code) throws ApplicationException {
        // A null code returns null without querying. An unmatched code also returns null rather
        // than throwing.
        TreatmentDO treatmentDO = null;

        // If the treatment's code is valid
        if (code != null) {
            // Logging retrieval of treatment indicated by code
            getLog(sid).debug("Checking if treatment using code: " + code + ", exists.");
            String treatmentId = null;
            StopWatch myWatch = startTimer();

            // Retrieving the concise list of treatment infos
            List treatments = getAllTreatmentConcise(sid, true);

            // Hidden treatments are searched too. The scan is linear and the first treatment whose
            // code matches wins, so if codes repeat the later ones are never returned.
            if (null != treatments && treatments.size() > 0) {
                // Looping through all the treatments to find the treatment whose code matches the
                // given code
                for (int i = 0; i < treatments.size(); i++) {
                    // Getting the current treatment and its code
                    TreatmentConciseInfoDO tcido = (TreatmentConciseInfoDO) treatments.get(i);
                    String tcidoCode = tcido.getCode();

                    // If the given code matches the current treatment's code
                    if (code.equals(tcidoCode)) {
                        // Retrieve this treatment's id and stop
                        treatmentId = tcido.getId();
                        break;
                    }
                }
            }

            // if a treatment with the given code exists, load its data object
            if (null != treatmentId) {
                // Loading the treatment
                treatmentDO = loadTreatment(sid, treatmentId, true);
                // Log timer and success
                stopTimer(myWatch, "Treatment found, ID: " + treatmentId + ", code: " + code + ", name: "
                        + treatmentDO.getName() + " loaded in ", false, sid);
            } else {
                // Log mismatch between given treatment code and code of each treatment in the
                // database
                getLog(sid).debug("Treatment with code: " + code + " does not exist.");
            }
        }

        return treatmentDO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#getExternalTreatments(com.ralnoro.analytics.crm.security.client.SID)
     */
    public List getExternalTreatments(SID sid) throws ApplicationException {
        // Getting instance of DataPatternManagerBean
        DataPatternManagerBean dpml = null;
        List rval = null;

        // The timer is stopped in the finally block, so timing is logged even for the early empty
        // return or a thrown error.
        StopWatch myWatch = startTimer();

        try {
            // Retreive an instance of DataPatternManagerBean using the Spring Framework to assemble it
            dpml = WebAppContext.getDataPatternManagerBean();

            // Retreiving External Treatment field data from the BC Object
            ExternalTreatmentsRefDO ref = MASessionHelper.getMASession(sid).getBusinessContext()
                    .getExternalTreatmentsRef();

            if (ref == null) {
                // With no external treatment reference on the business context, the result is an
                // empty list, not null.
                return new ArrayList();
            }

            // Now query external treatment table using information found in the
            // ExternalTreatmentRefDO object
            // Initialize libref and columns

            String[] columns;

            // Optimize to not always always extract both description and asset
            if ((ref.getDescriptionColumn() != null) && (ref.getDescriptionColumn().length() != 0)
                    && (ref.getAssetColumn() != null) && (ref.getAssetColumn().length() != 0)) {
                // Column layout: 0 surrogate key, 1 name, 2 code, 3 description or asset, 4 asset
                // when both are configured. For example, with only an asset column the array has 4
                // entries and the asset sits at index 3. The row-reading branches below must
                // mirror this.
                columns = new String[5];
                columns[3] = ref.getDescriptionColumn();
                columns[4] = ref.getAssetColumn();
            } else if ((ref.getDescriptionColumn() != null) && (ref.getDescriptionColumn().length() != 0)) {
                columns = new String[4];
                columns[3] = ref.getDescriptionColumn();
            } else if ((ref.getAssetColumn() != null) && (ref.getAssetColumn().length() != 0)) {
                columns = new String[4];
                columns[3] = ref.getAssetColumn();
            } else {
                columns = new String[3];
            }

            columns[0] = ref.getSurrogateKeyColumn();
            columns[1] = ref.getNameColumn();
            columns[2] = ref.getCodeColumn();

            try {
                MAConfigBean config = WebAppContext.getMAConfigBean();
                SASLibraryInterface[] libRefs = config.getLibrefs(sid);

                // If no library name matches ref.getLibname(), libref stays empty and the lookup
                // fails with EXTERNAL_LIST_FAILED.
                String librefStatement = "";
                String libref = "";

                for (int i = 0; i < libRefs.length; i++) {
                    // Only the first library whose name matches is used.
                    if (libRefs[i].getName().equals(ref.getLibname())) {
                        librefStatement = libRefs[i].generateLibref();
                        libref = libRefs[i].getLibref();
                        break;
                    }
                }

                if (libref.length() == 0) {
                    throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
                }

                // Qualified as libref.table, for example libref "EXT" and table "TREATS" give
                // "EXT.TREATS".
                String tableName = libref + "." + ref.getTableName();

                TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
                int rows = data.getNumRows();
                rval = new ArrayList();

                // Convert each row into a Treatment Data Object.
                List<Long> skList = new ArrayList<Long>(); // keep a list of all valid surrogate key nbrs

                for (int i = 0; i < rows; i++) {
                    Object tmpKeyNbr = data.getValue(i, 0);
                    // A non-numeric key rejects the whole list, not just the row.
                    if (!(tmpKeyNbr instanceof Number)) {
                        throw new UserException(ErrorCode.EXTERNAL_TREATMENT_SK_VALUE_HAS_WRONG_TYPE);
                    } else if ((tmpKeyNbr instanceof Double) && ((Double) tmpKeyNbr).isNaN()) {
                        // Treatment didn't come from external source. Do nothing.
                    } else {
                        // longValue truncates, so a key of 12.7 becomes 12 and can collide with a
                        // real 12.
                        Long surrogateKeyNbr = new Long(((Number) tmpKeyNbr).longValue());
                        // Any key seen more than once is dropped entirely. The second occurrence
                        // removes the first from the result, and later occurrences find nothing
                        // left to remove. For example, keys 5, 7, 5, 5 yield only 7.
                        if (skList.contains(surrogateKeyNbr)) // remove the duplicate
                        {
                            boolean deleted = false;
                            for (Iterator iter = rval.iterator(); !deleted && iter.hasNext();) {
                                TreatmentDO tdo = (TreatmentDO) iter.next();
                                if (tdo.getSurrogateKeyNbr().equals(surrogateKeyNbr)) {
                                    iter.remove();
                                    deleted = true;
                                }
                            }
                        } else {
                            skList.add(surrogateKeyNbr);

                            String name = trimField(data.getValue(i, 1));
                            String code = trimField(data.getValue(i, 2));
                            String description = null;
                            String asset = null;

                            // Optimize to not always always extract both description and asset
                            if ((ref.getDescriptionColumn() != null) && (ref.getDescriptionColumn().length() != 0)
                                    && (ref.getAssetColumn() != null) && (ref.getAssetColumn().length() != 0)) {
                                // Indices follow the column layout built above; with only an asset
                                // column configured, the asset is read from index 3.
                                description = trimField(data.getValue(i, 3));
                                asset = trimField(data.getValue(i, 4));
                            } else if ((ref.getDescriptionColumn() != null)
                                    && (ref.getDescriptionColumn().length() != 0)) {
                                description = trimField(data.getValue(i, 3));
                            } else if ((ref.getAssetColumn() != null) && (ref.getAssetColumn().length() != 0)) {
                                asset = trimField(data.getValue(i, 3));
                            }

                            // The ID is derived from the key, for example key 42 gives "TREAT42",
                            // so equal keys would give equal IDs.
                            TreatmentDO treatmentDO = new TreatmentDO("TREAT" + surrogateKeyNbr.toString());

                            treatmentDO.setSurrogateKeyNbr(surrogateKeyNbr);
                            treatmentDO.setName(name);
                            treatmentDO.setCode(code);
                            // External treatments have no modifier, so an empty name is used, and
                            // the date is the time of this query.
                            treatmentDO.setWhoModified("");
                            treatmentDO.setDateModified(new Date());
                            treatmentDO.setDescription(description);
                            treatmentDO.setAssetLink(new LinkDO(asset, ""));

                            // verify the treatment passes validation
                            if (treatmentDO.isValid()) {
                                rval.add(treatmentDO);
                            }
                        }
                    }
                }
            } catch (ServiceException e) {
                // Service and number-format failures are reported to the user as the generic
                // external-list error.
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            } catch (NumberFormatException e) {
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            } catch (RemoteException e) {
                // Remote failures are wrapped as infrastructure errors rather than user errors.
                throw new InfrastructureException(e);
            } catch (UserException e) {
                // just throw this one back up the stack, we don't want to wrap this in an InfrastructureException
                throw e;
            } catch (ApplicationException e) {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
        } finally {
            stopTimer(myWatch, "External Treatment loaded in ", false, sid);
        }
        return rval;
    }

    /**
     * Trims the input object by converting it to a String and trimming the whitespace.
     *
     * @param obj
     *            Object to be trimmed of whitespace.
     * @return The input object converted to a String and trimmed of whitespace.
     */
    private String trimField(Object obj) {
        // If the object passed in is a Double and its double value is equal to its long value
        if (obj instanceof Double && ((Double) obj).doubleValue() == ((Double) obj).longValue()) {
            // Return the long value of the double value of the obj as a string with out any whitespace
            return Long.toString(((Double) obj).longValue());
        } else {
            // Return the object as a string with out any whitespace
            return obj.toString().trim();
        }
    }

    /**
     * Compares two dates by value; two nulls count as equal.
     */
    private static boolean isSameDate(Date a, Date b) {
        return a == null ? b == null : b != null && a.getTime() == b.getTime();
    }

    /**
     * Starts the stop watch for performance monitoring.
     *
     * @return the started stop watch
     */
    private StopWatch startTimer() {
        StopWatch watch = new StopWatch();

        // reset before start, so the returned watch measures only from this call.
        watch.reset();
        watch.start();

        return watch;
    }

    /**
     * Stops the watch and writes the title followed by the elapsed time to the log, at info level
     * if infoLevel is set, otherwise at debug level.
     *
     * @param watch
     *            Gets how long it takes to process a particular task between calling startTimer()
     *            and stopTimer().
     * @param title
     *            A title for the output while stopping the timer.
     */
    protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) {
        // Stopping the watch to calculate the time result
        watch.stop();

        // Write the given string with the watch calculation to the log
        if (infoLevel) {
            // Most callers pass false, so the timings appear only at debug level.
            getLog(sid).info(title + watch.toString());
        } else {
            getLog(sid).debug(title + watch.toString());
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#getTreatmentDOFromConciseDO(com.ralnoro.analytics.crm.security.client.SID, java.util.List)
     */
    public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList) throws ApplicationException {
        // A null or empty input gives an empty list. Otherwise the output keeps the input order,
        // and one missing treatment fails the whole call.
        List treatmentDOList = new ArrayList();
        if (conciseDOList != null && conciseDOList.size() > 0) {
            Iterator conciseIter = conciseDOList.iterator();
            while (conciseIter.hasNext()) {
                TreatmentConciseInfoDO conciseDO = (TreatmentConciseInfoDO) conciseIter.next();
                // Each treatment is loaded read-only, so versions are not bumped.
                TreatmentDO treatmentDO = loadTreatment(sid, conciseDO.getId(), true);
                treatmentDOList.add(treatmentDO);
            }
        }
        return treatmentDOList;
    }

    /**
     * Compares treatment oldTreatmentDO which has been saved to the database
     * against the object in memory, newTreatmentDO.  If they are equivalent, true is returned
     * indicating that there are no real changes to save.
     * @param newTreatmentDO
     * @param oldTreatmentDO
     * @return true if no real changes were made, false if there was a modification
     */
    public boolean isEquivalent(TreatmentDO newTreatmentDO, TreatmentDO oldTreatmentDO) {
        // Returns false on the first difference found. The cheaper field checks come first, and
        // the attachment-store lookup comes late. oldTreatmentDO must not be null, because its
        // getters are called unguarded.
        boolean equivalent = false;
        if(null == newTreatmentDO) {
            return equivalent; // new treatment is gone, needs to save!
        } else {
            // Check the name attributes
            if(null != oldTreatmentDO.getName()) {
                // For each nullable field, two nulls count as equal, and a null on only one side
                // counts as a change.
                if (!oldTreatmentDO.getName().equals(newTreatmentDO.getName())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getName()) {
                return equivalent; // changes made!
            }

            // Check the code attributes
            if(null != oldTreatmentDO.getCode()) {
                if (!oldTreatmentDO.getCode().equals(newTreatmentDO.getCode())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getCode()) {
                return equivalent; // changes made!
            }

            // Check the description attributes
            if(null != oldTreatmentDO.getDescription()) {
                if (!oldTreatmentDO.getDescription().equals(newTreatmentDO.getDescription())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getDescription()) {
                return equivalent; // changes made!
            }

            // Check the folder attributes
            if(null != oldTreatmentDO.getFolder() ) {
                if (!oldTreatmentDO.getFolder().equals(newTreatmentDO.getFolder())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getFolder() ) {
                return equivalent; // changes made!
            }

            // Check if prompt values are equivalent
            if (!PromptUtil.arePromptValuesEqual(oldTreatmentDO.getPromptValues(), newTreatmentDO.getPromptValues())) {
                return equivalent; // changes made!
            }

             // Check the asset link attributes
            if(null != oldTreatmentDO.getAssetLink()) {
                if (!oldTreatmentDO.getAssetLink().equals(newTreatmentDO.getAssetLink())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getAssetLink()) {
                return equivalent; // changes made!
            }

            // Check the image link attributes
            if(null != oldTreatmentDO.getImage()) {
                if (!oldTreatmentDO.getImage().equals(newTreatmentDO.getImage())) {
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getImage()) {
                return equivalent; // changes made!
            }
            // Check version flag
            if(null != oldTreatmentDO.getVersionNumber()){
                // saveTreatment sets the new treatment to the latest version number before calling
                // this, so a change in that number alone forces a save.
                if(!oldTreatmentDO.getVersionNumber().equals(newTreatmentDO.getVersionNumber())){
                    return equivalent; // changes made!
                }
            } else if (null != newTreatmentDO.getVersionNumber()) {
                return equivalent; // changes made!
            }
            // Check hidden flag
            if (!oldTreatmentDO.getHidden() == newTreatmentDO.getHidden()) {
                return equivalent; // changes made!
            }
            // Check start date
            if (!isSameDate(oldTreatmentDO.getStartDate(), newTreatmentDO.getStartDate())) {
                return equivalent; // changes made!
            }
            // Check end date
            if (!isSameDate(oldTreatmentDO.getEndDate(), newTreatmentDO.getEndDate())) {
            	return equivalent; // changes made!
            }
            // Check Attachments
            if(attachmentDelta(170001L,newTreatmentDO.getId(),oldTreatmentDO))
            {
            	return equivalent;
            }

            // Check Contact rules.
            if(null != oldTreatmentDO.getContactRules()) {
                // Rules are compared by position, so a reordering counts as a change. If the
                // stored treatment has no rule list, any new rules count as a change.
                if(null == newTreatmentDO.getContactRules()
                        || oldTreatmentDO.getContactRules().size() != newTreatmentDO.getContactRules().size()) {
            		return equivalent; // changes made!
                }
                int i=0;
            	for(ContactRuleDO oldContactRule : oldTreatmentDO.getContactRules()) {
                    ContactRuleDO newContactRule = newTreatmentDO.getContactRules().get(i);
                    if(!oldContactRule.equals(newContactRule)) {
                        return equivalent;// changes made
                    }
                    i++;
                }
            } else if (null != newTreatmentDO.getContactRules() && newTreatmentDO.getContactRules().size() > 0) {
                return equivalent; // changes made!
            }

            // If this point in the code is reached, that must mean no changes were made to any of the fields. Return a true value.
            equivalent = true;
        }

        return equivalent;
    }

    /**
     * Copies the description, custom details and asset link of the treatment that
     * treatmentConcise names into treatment, which is then saved.
     */
    public void duplicateTreatment(SID sid, TreatmentConciseInfoDO treatmentConcise, TreatmentDO treatment) throws ApplicationException {
        // Loaded read-only, so the original's real version and surrogate key are not incremented.
        TreatmentDO oldTreatment = loadTreatment(sid, treatmentConcise.getId(), true);
        if (oldTreatment != null) {
            getLog(sid).debug("Duplicating treatment, ID: " + oldTreatment.getId());
            treatment.setDescription(oldTreatment.getDescription());
            treatment.setCustomDetailList(oldTreatment.getCustomDetailList());
            treatment.setPromptValues(oldTreatment.getPromptValues());
            treatment.setAssetLink(oldTreatment.getAssetLink());
            saveTreatment(sid, treatment);
        } else {
            getLog(sid).error("Unable to duplicate treatment.  Could not find original treatment, ID: " + treatmentConcise.getId());
        }
    }

    /** A name is invalid when null, when it holds the treatment export delimiter or "=", or by the CI name rules. */
    public boolean isValidTreatmentName(SID sid, String name) throws ApplicationException {
        if (name == null || name.indexOf(FlowUtility.getTreatmentExportDelimiterValue(sid, null)) != -1 || name.indexOf("=") != -1) {
            return false;
        }
        CINameValidatorImpl ciNameValidator = new CINameValidatorImpl();
        return ciNameValidator.isValidCIName(name);
    }

    public boolean isValidTreatmentCustomDetailName(SID sid, String name) throws ApplicationException {
        // A null name is invalid; other names are judged only by CINameValidatorImpl.
        if (name == null) {
            return false;
        }
        CINameValidatorImpl ciNameValidator = new CINameValidatorImpl();
        return ciNameValidator.isValidCIName(name);
    }
}

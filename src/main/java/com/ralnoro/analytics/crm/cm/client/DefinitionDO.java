/*
 * DefinitionDO is the base data object for definitions. On top of LockableDO it holds the
 * modification date and user, a business context id, a folder, an old id, sharing state and an
 * attachments flag. Two static name lists extend the parent's lists: the five concise-load fields,
 * and "businessContexts" as a field not to persist. updateLockableVO and updateDO copy the
 * modification date and user in each direction, after the parent has done its part. The copy
 * constructors carry over only the modification date and user; the other fields come from their
 * arguments or keep their defaults.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * DefinitionDO is the base class for definitions.
 *
 *
 */
public class DefinitionDO extends LockableDO implements HasFolder {

    private static final long serialVersionUID = 4L;
    private Date _dateModified;
    /**
     * Starts as an empty string, so getWhoModified returns "" until a value is set, but updateDO
     * can still store null here.
     */
    private String _whoModified = "";

    @Deprecated
    private List _businessContexts;

    //this should be set in place of _businessContexts in new objects
    private String _businessContextId;

    private FolderDO _folder = null;

    private String _oldID = null;

    private boolean _shared = false;
    private String _sharedId = null;
    /**
     * Starts as an empty list, so addShared works without a prior setSharedIn call; after
     * setSharedIn(null), addShared throws NullPointerException.
     */
    private List<SharedDefinitionUseDO> _sharedIn = new ArrayList<SharedDefinitionUseDO>();

    private List<BaseDO> _referencedDefinitions = null; // sharing definitions




    /**
     * Sets only the id; all other fields keep their declared defaults.
     */
    public DefinitionDO(String copyId) {
        setId(copyId);
    }


    /**
     * this(copyDO) copies only the modification date and user; the id, business context and folder
     * then come from the arguments, and sharing state and old id are not copied.
     */
    public DefinitionDO(DefinitionDO copyDO, String copyId, String businessContextId, FolderDO folderDO) {
        this(copyDO);
        setId(copyId);
        setBusinessContextId(businessContextId);
        setFolder(folderDO);
        
    }
    

    /**
     * The first argument is stored as the id.
     */
    public DefinitionDO(String copyName, String businesscontextID, FolderDO folderDO) {
        this();
        setId(copyName);
        setBusinessContextId(businesscontextID);
        setFolder(folderDO);
    }

    /**
     * Names are written without the fields' leading underscore.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(
        "businessContexts"
    );
    @Override
    public List<String> getFieldsToNotPersist() {
        // addAll changes the list the parent returns, so the parent must return a list that can be
        // modified; this level's names go after the parent's.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    private static List<String> fieldsInConciseDO = Arrays.asList(
        "dateModified"
        ,"whoModified"
        ,"businessContextId"
        ,"folder"
        ,"oldID"
    );

    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }


    public DefinitionDO() {
        super();

    }


    /**
     *
     * Return the default name prefix "definition"
     *
     */
    public String getDefaultNamePrefix() {
        return ("definition");
    }


    /**
     * Copies only the date and user; a null argument throws NullPointerException.
     */
    public DefinitionDO(DefinitionDO existingDefinitionDO){
        this();
        _dateModified = existingDefinitionDO.getDateModified();
        _whoModified = existingDefinitionDO.getWhoModified();
    }



   /**
     * @return the dateModified
     */
    public Date getDateModified() {
        return _dateModified;
    }

    /**
     * @param modDate Date
     */
    public void setDateModified(Date modDate) {
        _dateModified = modDate;
    }

    /**
     * @return the whoModified
     */
    public String getWhoModified() {
        return _whoModified;
    }

    /**
     * @param whoModified the whoModified to set
     */
    public void setWhoModified(String whoModified) {
        _whoModified = whoModified;
    }

    /**
     * Same effect as setWhoModified.
     */
    public void setModifiedUser(String who) {
        setWhoModified(who);
    }

    /**
     * Sets the legacy business context list; use #setBusinessContextId(String) instead.
     *
     * @param businessContexts List
     */
    public void setBusinessContexts(List businessContexts) {
        _businessContexts = businessContexts;
    }



    /**
     * Returns the legacy business context list
     */
    public List getBusinessContexts(){
        return _businessContexts;
    }

    @Override
    public void updateLockableVO(LockableVO result) {
        // The parent fills the VO first, then the date and user are written on top.
        super.updateLockableVO(result);

        result.dateModified = getDateModified();
        result.whoModified = getWhoModified();
    }


    @Override
    public void updateDO(LockableVO vo) {
        super.updateDO(vo);
        // The VO's values are copied as they are, so a null whoModified replaces the "" default.
        setDateModified(vo.dateModified);
        setWhoModified(vo.whoModified);

    }

    /**
     * Set the Business Context ID of the DefinitionDO
     * @param bcId String
     */
    public void setBusinessContextId(String bcId){
        this._businessContextId = bcId;
    }

    /**
     * Return the Business Context ID of the DefinitionDO
     * @return String
     */
    public String getBusinessContextId(){
        return _businessContextId;
    }

    @Override
    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    @Override
    public FolderDO getFolder() {
        return _folder;
    }

    public void setOldID(String oldID) {
        _oldID = oldID;
    }

    public String getOldID() {
        return _oldID;
    }

    public void setShared(boolean shared) {
        _shared = shared;
    }

    public boolean isShared() {
        return _shared;
    }

    public void setSharedId(String sharedId) {
        _sharedId = sharedId;
    }

    public String getSharedId() {
        return _sharedId;
    }

    /**
     * Appends a new entry each call without checking for duplicates, so the same pair added twice
     * gives two entries.
     */
    public void addShared(String bcid, String subjectID) {
        _sharedIn.add(new SharedDefinitionUseDO(bcid,subjectID));
    }

    public void setSharedIn(List<SharedDefinitionUseDO> shared) {
        _sharedIn = shared;
    }

    public List<SharedDefinitionUseDO> getSharedIn() {
        return _sharedIn;
    }

    public final void setReferencedDefinitions(List<BaseDO> doList){
    }
    public final List<BaseDO> getReferencedDefinitions(){
        return null;
    }

    /** Whether the definition has attachments. */
    private boolean _attachments;

    /**
     * False unless setAttachments(true) has been called.
     */
    public boolean containsAttachments() {
        return _attachments;
    }

    public void setAttachments(boolean attachments) {
        _attachments = attachments;
    }
}

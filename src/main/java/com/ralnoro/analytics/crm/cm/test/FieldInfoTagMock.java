package com.ralnoro.analytics.crm.cm.test;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-memory FieldInfoTagInterface keyed by tag id. A second map records which SID holds the write
 * lock on each id, and neither map outlives the instance.
 */
public class FieldInfoTagMock implements FieldInfoTagInterface {

    Map fieldInfoTags;
    Map locked;
    
    public FieldInfoTagMock() {
        super();
        fieldInfoTags = new HashMap();
        locked = new HashMap();
    }
    
    /**
     * Create a new fieldInfoTag with a freshly generated id.
     * 
     * @return FieldInfoTagDO - the newly created FieldInfoTagDO
     */ 
    public FieldInfoTagDO createFieldInfoTag(SID sid) {
        // The new tag is not put in the map, so the other methods see it only after
        // saveFieldInfoTag.
        FieldInfoTagDO result = new FieldInfoTagDO(new UUID().getUUID());
        result.setWhoModified(sid.toString());
        result.setDateModified(new Date());        
        return result;
    }
    
    /**
     * Retrieve all of the field info tags.
     * 
     * @return List - the list of fieldInfoTags
     */ 
    public List getAllFieldInfoTags(SID sid) { 
        // The list is new, but its elements are the stored tags themselves, so editing one changes
        // stored state without a save.
        ArrayList outList = new ArrayList();
        Iterator iter = fieldInfoTags.values().iterator();
        while (iter.hasNext()) {
            FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) iter.next();
            outList.add(fieldInfoTagDO);
        }    
        return outList;
    }
    
    /** 
     * Delete the field info tag with the corresponding id.
     * 
     * @param id - id of the tag to be deleted
     */
    public void deleteFieldInfoTag(SID sid, String id) {
        fieldInfoTags.remove(id);
    }

    /**
     * Load the field info tag with specified id.
     * 
     * @param id - id of tag to load
     * @param readOnly - readOnly to be used in locking calls
     * @return FieldInfoTagDO - the loaded tag
     */ 
    public FieldInfoTagDO loadFieldInfoTag(SID sid, String id, boolean readOnly) throws UserException {
        FieldInfoTagDO fit = (FieldInfoTagDO) fieldInfoTags.get(id);
    
        // A write load fails when a different SID holds the lock, compared with equals. The holder
        // may load again, and read-only loads skip the check.
        if (!readOnly && locked.containsKey(id) && !locked.get(id).equals(sid)) {
            Serializable[] args = new Serializable[2];
            args[0] = "mock";
            args[1] = "mock";
            throw new UserException(ErrorCode.LOCKED_BY, args);
        }
        
        // No lock is taken for an id that is not stored, so loading a missing id returns null and
        // leaves the id free.
        if (!readOnly && fit != null) {
            locked.put(id, sid);
        }
        
        return (FieldInfoTagDO) fieldInfoTags.get(id);
    }
    
    /**
     * Release the lock on the field info tag with specified id.
     * 
     * @param id - id of the tag to release
     */ 
    public void releaseFieldInfoTag(SID sid, String id) throws ApplicationException {
        FieldInfoTagDO fig = (FieldInfoTagDO) fieldInfoTags.get(id);
        
        // Only a different holder causes LOCKED_BY. The holder, or anyone when the id is unlocked,
        // passes.
        if (locked.containsKey(id) && !locked.get(id).equals(sid)) {
            Serializable[] args = new Serializable[2];
            args[0] = "mock";
            args[1] = "mock";
            throw new UserException(ErrorCode.LOCKED_BY, args);
        }
        
        // The lock entry is dropped only while the tag is still stored.
        if (fig != null) {
            locked.remove(id);
        }        
    }

    /**
     * Store the given fieldInfoTag in the mock map.
     * 
     * @param fieldInfoTag field info tag to be updated
     */ 
    public void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTag) {
    
        // Validation runs before stamping, so a rejected tag is left unmodified.
        if (!fieldInfoTag.isValid()) {
            throw new IllegalArgumentException ("Custom detail tag with id " + 
                    fieldInfoTag.getId() + " cannot be saved because it is not valid.");    
        }
        
        fieldInfoTag.setWhoModified(sid.toString());
        fieldInfoTag.setDateModified(new Date());
        // Stores the caller's object, not a copy, replacing any tag with the same id.
        fieldInfoTags.put(fieldInfoTag.getId(), fieldInfoTag);
    
    }

    
    /** This test store has no previous release: it holds no tags of one. */
    public com.ralnoro.analytics.crm.persistence.client.RetrievalResult<FieldInfoTagDO> getFieldInfoTagsFromPreviousRelease(SID sid) {
        return new com.ralnoro.analytics.crm.persistence.client.RetrievalResult<FieldInfoTagDO>(new ArrayList<FieldInfoTagDO>(), null);
    }

    /** This test store has no previous release: no tag is migrated. */
    public List migrateFieldInfoTags(SID sid, List oldTags, boolean test, boolean force) {
        return new ArrayList();
    }
}

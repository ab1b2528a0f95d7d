package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class should be the base class for any DO that is lockable.  An
 * object of type LockableDO is part of the hierarchy of lockable objects in
 * winClient/.  The concept of lockable objects is that some things are setup
 * for exclusive read-write access, and others are for read-only access.  The
 * winClient tool will allow read-write access to only one user, and the
 * objects will be locked for that user.  Other users of winClient will be able
 * to look at these types of objects (read-only mode).
 */
public abstract class LockableDO extends BaseDO implements DOWithNameAndID {
    private static final long serialVersionUID = 2L;
    
    public LockableDO() { }
    /**
     * Fields start as "" rather than null, except object type, lock SID, repository id and import
     * details; the metadata type defaults to "Group".
     */
    private String _id = "";
    private boolean _readOnly = false;
    private String _lockedBy = "";
    private String _name = "";
    private String _description = "";
    private String _objectType; //eg, model, cons class map, rcarr, etc
    private String _metadataType = "Group";  //eg - Group, StoredProcess
    private boolean _forced = false;
    private SID _lockedBySID = null;
    private String _repositoryID = null;
    private ImportDetailsDO _importDetails = null;

    /**
     * Appends to the list the parent returns, so super must hand back a modifiable list. Lock
     * state, lock SID and repository id are added to the names kept out of persistence.
     */
    public List<String> getFieldsToNotPersist() {
        List<String> fields = super.getFieldsToNotPersist();
        fields.addAll(fieldsToNotPersist);
        return fields;
    }
    
    private static List<String> fieldsToNotPersist = Arrays.asList(
        "readOnly",
        "lockedBy",
        "lockedBySID",
        "repositoryID");

    /**
     * The concise form carries identity and display fields only. Lock and read-only state are not
     * among them.
     */
    public List<String> getFieldsInConciseDO() {
        List<String> fields = super.getFieldsInConciseDO();
        fields.addAll(fieldsInConciseDO);
        return fields;
    }

    private static List<String> fieldsInConciseDO = Arrays.asList(
            "id",
            "name",
            "description",
            "objectType",
            "importDetails"
            );

    
    public String getId() { return _id; }
    public void setId(String id) { _id = id; }

    /**
     * Use getIsReadOnly() in preference..
     */
    public boolean getReadOnly() { return isReadOnly(); }
    public boolean isReadOnly() { return _readOnly; }
    public void setReadOnly(boolean readOnly) { _readOnly = readOnly; }
    /**
     * Unboxing a null Boolean here throws NullPointerException.
     */
    public void setReadOnly(Boolean readOnly) { _readOnly = readOnly; }
    public boolean getIsReadOnly() { return isReadOnly(); }
    public void setIsReadOnly(boolean readOnly) { setReadOnly(readOnly); }
    
    /**
     * When the object is opened in read-write mode, setLockedBy will be
     * called with the login of the user who read-write locked the object.
     */
    public String lockedBy() { return
         (_lockedBy != null && _lockedBy.length() == 0)? null : _lockedBy; }
    /**
     * Returns the raw field, which is "" when unlocked. lockedBy() instead maps "" to null.
     */
    public Object getLockedBy() { return _lockedBy; }
    public void setLockedBy(Object user) {
        String locker;
        // null or "" clears the locker to "". The lock SID is set only from an MAUser and is left
        // as it was when the lock is cleared. Any other argument must be a String, or the cast
        // throws ClassCastException.
        if (user == null || user == "") {
            locker = "";
        }
        else if (user instanceof MAUser) {
            locker = ((MAUser)user).getUserName();
            setLockedBySID(((MAUser)user).getSessionId());
        }
        else { locker = (String)user; }
        _lockedBy = locker; 
    }
    
    private void setLockedBySID(SID sessionId) {
    	_lockedBySID = sessionId;
	}

	/**
	 * This is the public String form of the lock SID setter. Note the case difference from the
	 * private SID-typed setLockedBySID.
	 */
	public void setLockedBySid(String sid) {
    	this._lockedBySID = new SID(sid);
    }
    
    public SID getLockedBySID() {
    	return _lockedBySID;
    }
    
    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public String getDescription() { return _description; }
    public void setDescription(String description) {
    	// Runs before the assignment so the check sees both the old and the new description.
    	checkFieldPublish("change publish state", _description, description);
    	_description = description;
    }
    
    public String getObjectType() {
        return _objectType;
    }
    public void setObjectType(String type) {
        _objectType = type;
    }
    
    public String getMetadataType() {
        return _metadataType;
    }
    public void setMetadataType(String metadataType) {
        _metadataType = metadataType;
    }

    public boolean isForced() {
        return _forced;
    }
    public void setForced(boolean forced) {
        _forced = forced;
    }

	public String getRepositoryID() {
		return _repositoryID;
	}
	
	public void setRepositoryID(String repositoryID) {
		_repositoryID = repositoryID;
	}

    public ImportDetailsDO getImportDetails() {
        return _importDetails;
    }
    
    public void setImportDetails(ImportDetailsDO details) {
        _importDetails = details;
    }

    /** Copies the lockable fields (id, name, description, type and lock) into the VO. */
    public void updateLockableVO(LockableVO result) {
        result.id = getId();
        result.name = getName();
        result.description = getDescription();
        result.objectType = getObjectType();
        result.readOnly = isReadOnly();
        result.lockedBy = lockedBy();
    }

    /** Mirror of updateLockableVO: takes the id, name and description back from the VO. */
    public void updateDO(LockableVO vo) {
        setId(vo.id);
        setName(vo.name);
        setDescription(vo.description);
    }

    // attachments and comments held while the object is extracted or imported
    private List<AttachmentTemporaryStorageDO> _attachmentsTempStore;
    private List<CommentTemporaryStorageDO> _commentsTempStore;
    private boolean _noWritePermission;

    public List<AttachmentTemporaryStorageDO> getAttachmentsTempStore() {
        return _attachmentsTempStore;
    }

    public void setAttachmentsTempStore(List<AttachmentTemporaryStorageDO> store) {
        _attachmentsTempStore = store;
    }

    public void addAttachmentToTempStore(AttachmentTemporaryStorageDO attachment) {
        if (_attachmentsTempStore == null) {
            _attachmentsTempStore = new ArrayList<AttachmentTemporaryStorageDO>();
        }
        _attachmentsTempStore.add(attachment);
    }

    public List<CommentTemporaryStorageDO> getCommentsTempStore() {
        return _commentsTempStore;
    }

    public void setCommentsTempStore(List<CommentTemporaryStorageDO> store) {
        _commentsTempStore = store;
    }

    public void addCommentToTempStore(CommentTemporaryStorageDO comment) {
        if (_commentsTempStore == null) {
            _commentsTempStore = new ArrayList<CommentTemporaryStorageDO>();
        }
        _commentsTempStore.add(comment);
    }

    /**
     * True when the user may not save the object: it is read only by the user's rights, not by
     * another user's lock.
     */
    public boolean isNoWritePermission() {
        return _noWritePermission;
    }

    public void setNoWritePermission(boolean noWritePermission) {
        _noWritePermission = noWritePermission;
    }

    /** Gives the object a new name. */
    public void rename(String newName) {
        setName(newName);
    }
}

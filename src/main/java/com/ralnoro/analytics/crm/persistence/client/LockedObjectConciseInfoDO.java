package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A class used to store concise data about a locked object.
 */
public class LockedObjectConciseInfoDO extends BaseDO {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;

	private String _name;

	private String _objectType;

	private String _userId;

	private String _userName;

	private String _sessionId;

	private String _lockType;

	private int _clientType;

	private String _midTierId;

	private FolderDO _folder;

	private Date _dateCreated;

	private String _repositoryName;
	
	private boolean _writeableLock;

	private String _businessContext;

	/**
	 * Creates a new LockedObjectConciseInfoDO object
	 * 
	 * @param id 
	 * @param userId
	 * @param userName
	 * @param sessionId
	 * @param name
	 * @param objectType
	 * @param lockType
	 * @param clientType
	 * @param midTierId
	 * @param folder
	 * @param dateCreated
	 * @param repositoryName
	 * @param writeableLock true if the lock is a writable lock, false otherwise
	 */
	public LockedObjectConciseInfoDO(
			String id, 
			String userId, 
			String userName,
			String sessionId,
			String name,
		    String objectType, 
		    String lockType,
		    int clientType, 
		    String midTierId,
		    FolderDO folder,
		    Date dateCreated,
		    String repositoryName,
		    boolean writeableLock) {
		this._id = id;
		this._userId = userId;
		this._userName = userName;
		this._sessionId = sessionId;
		this._name = name;
		this._objectType = objectType;
		this._lockType = lockType;
		this._clientType = clientType;
		this._midTierId = midTierId;
		this._folder = folder;
		this._dateCreated = dateCreated;
		this._repositoryName = repositoryName;
		this._writeableLock = writeableLock;
	}

	/**
	 * Creates a new LockedObjectConciseInfoDO object of a lock that names its business context.
	 */
	public LockedObjectConciseInfoDO(String id, String userId, String userName, String sessionId, String name,
			String businessContext, String objectType, String lockType, int clientType, String midTierId,
			FolderDO folder, Date dateCreated, String repositoryName, boolean writeableLock) {
		this(id, userId, userName, sessionId, name, objectType, lockType, clientType, midTierId, folder,
				dateCreated, repositoryName, writeableLock);
		this._businessContext = businessContext;
	}

	/**
	 * Creates a new LockedObjectConciseInfoDO object of a lock that names its business context and its root folder.
	 */
	public LockedObjectConciseInfoDO(String id, String userId, String userName, String sessionId, String name,
			String businessContext, String objectType, String lockType, int clientType, String midTierId,
			FolderDO folder, Date dateCreated, String repositoryName, boolean writeableLock,
			FolderDO businessContextRootFolder) {
		this(id, userId, userName, sessionId, name, businessContext, objectType, lockType, clientType, midTierId,
				folder, dateCreated, repositoryName, writeableLock);
		this._businessContextRootFolder = businessContextRootFolder;
	}

	public String getId() {
		return _id;
	}

	public String getUserId() {
		return _userId;
	}

	public String getUserName() {
		return _userName;
	}

	public String getSessionId() {
		return _sessionId;
	}

	public String getName() {
		return _name;
	}

	public String getObjectType() {
		return _objectType;
	}

	public int getClientType() {
		return _clientType;
	}

	public String getLockType() {
		return _lockType;
	}

	public String getMidTierId() {
		return _midTierId;
	}

	public FolderDO getFolderDO() {
		return _folder;
	}

	public Date getDateCreated() {
		return _dateCreated;
	}

	public String getRepositoryName() {
		return _repositoryName;
	}

	/**
	 * A method to sort LockedObjectConciseInfoDOs on the userId.
	 * The lockedObjectConciseInfoDOs are assumed to have already been filtered by the locked object id
	 * @param lockedObjectConciseInfoDOs a List of List any List should be sorted so the locks on any given
	 * object should appear in ascending alphabetical userId order. The List of List is a collection of lock
	 * concise info from different midtiers.
	 * @return lockedObjectConciseInfoDOs a List of LockedObjectConciseInfoDO that
	 * is sorted so the locks should appear in ascending alphabetical userId order.
	 */
	public static List<LockedObjectConciseInfoDO> sortByUserId(List<List<LockedObjectConciseInfoDO>> lockedObjectConciseInfoDOs) {
		// A null outer list gives null, not an empty list. A null inner list makes addAll throw a
		// NullPointerException.
		if(null == lockedObjectConciseInfoDOs){
			return null;
		}
		List<LockedObjectConciseInfoDO> unpackedLockedObjectConciseInfoDOs = new ArrayList<LockedObjectConciseInfoDO>();
		// Inner lists are concatenated in outer-list order before sorting, so input order across
		// midtiers only matters for ties.
		for(int i=0; i < lockedObjectConciseInfoDOs.size(); i++){
			unpackedLockedObjectConciseInfoDOs.addAll(lockedObjectConciseInfoDOs.get(i));
		}
		LockedObjectUserIdComparator comparator = new LockedObjectUserIdComparator();
		// Collections.sort is stable, so entries the comparator treats as equal keep their
		// concatenated order.
		Collections.sort(unpackedLockedObjectConciseInfoDOs, comparator);
		return unpackedLockedObjectConciseInfoDOs;
	}
	
	/**
	 * iterate over all of the locked object infos and find the date of lock that is 
	 * the most recent.
	 *
	 * @param lockedObjectConciseInfoDOs
	 * @return the most recent creation date, or null if there is none
	 */
	public static Date getMostRecentDateCreated(List lockedObjectConciseInfoDOs) {
		if(null == lockedObjectConciseInfoDOs) {
			return null;
		}
		// A null or empty list gives null, the same result as a list whose dates are all null.
		if(lockedObjectConciseInfoDOs.size() == 0) {
			return null;
		}
		Date mostRecentDate = null;
		for(int i=0; i<lockedObjectConciseInfoDOs.size(); i++) {
			// The list is raw, so any other element type throws ClassCastException here. A null
			// element throws NullPointerException on the next line.
			LockedObjectConciseInfoDO lociDO = (LockedObjectConciseInfoDO) lockedObjectConciseInfoDOs.get(i);
			Date thisDate = lociDO.getDateCreated();
			// A null date never replaces one already found. Example: null, 10:00, 12:00, null
			// gives 12:00.
			if(null == mostRecentDate) { // no date found yet
				mostRecentDate = thisDate;
			} else if(null != thisDate) {
				// after() is strict, so on equal times the first Date object seen is the one
				// returned.
				if(thisDate.after(mostRecentDate)) { // we have a new most recent date
					mostRecentDate = thisDate;
				}
			}
		}
		return mostRecentDate;
	}

	/**
	 * @return true if the lock is a writable lock, false otherwise
	 */
	public boolean getWritableLock() {
		return _writeableLock;
	}

	/**
	 * Sets whether or not the lock is writable
	 * @param writeableLock
	 */
	public void setWriteableLock(boolean writeableLock) {
		// This is the only setter; every other field is fixed at construction.
		this._writeableLock = writeableLock;
	}

	public String getBusinessContext() {
		return _businessContext;
	}

	public void setBusinessContext(String businessContext) {
		_businessContext = businessContext;
	}

    private com.ralnoro.analytics.crm.ma.client.FolderDO _businessContextRootFolder;

    public com.ralnoro.analytics.crm.ma.client.FolderDO getBusinessContextRootFolder() {
        return _businessContextRootFolder;
    }

    public void setBusinessContextRootFolder(com.ralnoro.analytics.crm.ma.client.FolderDO businessContextRootFolder) {
        _businessContextRootFolder = businessContextRootFolder;
    }

    /**
     * The label of a locked object's type in the given locale: the CmResources text of the key
     * "objectType.TYPE" where the bundle has one, else the type itself.
     */
    public static String getLocalizedTypeLabel(String objectType, java.util.Locale locale) {
        com.ralnoro.analytics.crm.client.ResourceHelper helper = new com.ralnoro.analytics.crm.client.ResourceHelper(
                "com.ralnoro.analytics.crm.cm.client.CmResources", locale == null ? java.util.Locale.getDefault() : locale);
        String key = "objectType." + objectType;
        return helper.keyExists(key) ? helper.getResource(key) : objectType;
    }
}

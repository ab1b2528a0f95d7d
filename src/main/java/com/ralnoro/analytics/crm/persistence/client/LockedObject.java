/*
 * Holds the identity, owner and lock details of one locked repository object as a serializable
 * value. It is filled either from a services Lock, which supplies only id, user, owning session,
 * folder and business context, or from full field lists. Later changes come through the setters,
 * each of which replaces one field without validation, and through the usage counter.
 */
package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.ci.services.common.services.Lock;
import com.ralnoro.ci.services.common.util.PathUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Identification, locking info, and passive info for a locked object.
 */
public class LockedObject implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Named lock type values; setLockType stores any string without comparing it to these.
	 */
	public static final String NORMAL_CHECK_OUT = "normal";
	public static final String LOCKOUT_ALL_SESSIONS = "lockOutAllSession";
	private String _id;
	/**
	 * Starts at zero and has no bounds, so decrementing at zero gives -1.
	 */
	private int _usageCount = 0;
	private String _name;
	private String _businessContext; // BC Id.
	private String _objectType;
	private String _userId;
	private String _userName;
	private String _sessionId;
	private String _clientId;
	private String _lockType;
	private int _clientType;
	private String _midTierId;
	private FolderDO _folder;
	private Date _dateCreated;
	private String _repositoryName;
	private boolean _writeableLock;
	private FolderDO _businessContextRootFolder;
	
	public LockedObject(Lock ciLock) {
		// Fields a Lock does not supply keep their defaults: name, object type, lock type, client
		// id, mid-tier id, creation date, repository name and business context root folder stay
		// null, counts stay zero and writeableLock false. Both user fields come from
		// getLockingUser.
		_id = ciLock.getLockedId();
		_userId = ciLock.getLockingUser();
		_userName = ciLock.getLockingUser();
		_userId = (_userId != null ? _userId : _userName);
		_sessionId = ciLock.getLockOwner();
		if (ciLock.getFolder() != null) {
			// only the last path element is kept as the folder name
			String[] pathElems = PathUtil.split(ciLock.getFolder());
			// The resulting FolderDO carries only that name and no parent path; if the split
			// yields {"A", "B", "C"}, the folder is named "C".
			_folder = new FolderDO(pathElems[pathElems.length - 1]);
		}
		_businessContext = ciLock.getBusinessContext();
	}
	
	public LockedObject(String id, String userId, String userName, String sessionId, String name,
			String businessContext, String objectType, String lockType, int usageCount, int clientType,
			String midTierId, FolderDO folder, Date dateCreated, boolean writeableLock, 
			FolderDO businessContextRootFolder) {
		_id = id;
		_userId = userId;
		_userName = userName;
		_sessionId = sessionId;
		_name = name;
		_businessContext = businessContext;
		_objectType = objectType;
		_lockType = lockType;
		_usageCount = usageCount;
		_clientType = clientType;
		_midTierId = midTierId;
		_folder = folder;
		_dateCreated = dateCreated;
		_writeableLock = writeableLock;
		_businessContextRootFolder = businessContextRootFolder;
	}

	/**
	 * As the constructor above, with the id of the client (of the session) that holds the lock.
	 */
	public LockedObject(String id, String userId, String userName, String sessionId, String clientId, String name,
			String businessContext, String objectType, String lockType, int usageCount, int clientType,
			String midTierId, FolderDO folder, Date dateCreated, boolean writeableLock, 
			FolderDO businessContextRootFolder) {
		this(id, userId, userName, sessionId, name, businessContext, objectType, lockType, usageCount, clientType,
				midTierId, folder, dateCreated, writeableLock, businessContextRootFolder);
		// Set after delegating, because the shorter constructor leaves _clientId null.
		_clientId = clientId;
	}

	/**
	 * returns the id of the locked object
	 * @return String
	 */
	public String getId(){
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

	public String getClientId() {
		return _clientId;
	}

	public int getUsageCount() {
		return _usageCount;
	}
	
	public void incrementUsageCount(){
		_usageCount++;
	}
	
	public void decrementUsageCount(){
		_usageCount--;
	}
	
	
	public String getName() {
		return _name;
	}

	public String getBusinessContext() {
		return _businessContext;
	}
	
	public void setBusinessContext(String bcId) {
		_businessContext = bcId;
	}
	
	public String getObjectType(){
		return _objectType;
	}
	
	public int getClientType()
	{
		return _clientType;
	}
	
	public String getLockType()
	{
		return _lockType;
	}

	/**
	 * Sets the lock type.
	 * @param lockType
	 */
	public void setLockType(String lockType)
	{
		_lockType = lockType;
	}

	public String getMidTierId()
	{
		return _midTierId;
	}
	/**
	 * returns the folder where this object resides in the repository 
	 * @return FolderDO folder 
	 */
	public FolderDO getFolderDO() {
		return _folder;
	}
	
	public void setFolderDO(FolderDO folder) {
		_folder = folder;
	}
	
	public Date getDateCreated()
	{
		return _dateCreated;
	}
	
	public String getRepositoryName()
	{
		return _repositoryName;
	}
	
	public void setRepositoryName(String n){
		// The repository name is assigned only here; no constructor sets it.
		_repositoryName = n;
	}
	public boolean getWritableLock()
	{
		return _writeableLock;
	}

	public void setWriteableLock(boolean writeableLock)
	{
		_writeableLock = writeableLock;
	}
	
	public FolderDO getBusinessContextRootFolder()
	{
		return _businessContextRootFolder;
	}

	public void setBusinessContextRootFolder(FolderDO businessContextRootFolder)
	{
		_businessContextRootFolder = businessContextRootFolder;
	}
}

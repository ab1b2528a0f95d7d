/*
 * Holds the description of one session for session listings. It records the SID, the user's id and
 * names and the business context name. It also has creation and last-touched times, counts of
 * pending or running processes and locked objects, the client type and an edit flag. Finally it
 * keeps where the session lives in a cluster, with the SIDs started from it. Every field is a
 * plain getter/setter pair with no checks, so values come back exactly as stored, and
 * getSessionListItems in SecurityManagerInterface returns lists of it.
 */
package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * List item that contains info about sessions being used
 * by the application.
 */
public class SessionListItemDO extends BaseDO {
  /**
   * Java serialization compares this value, so a copy written by a class with a different value
   * fails to read back.
   */
  private static final long serialVersionUID = 2L;
	private SID _sid;
	private String _userId;
	private String _userName;
	private String _businessContextName;
	private long _creationTime;
	private long _lastTouched;
	private int _numberOfProcessesPendingOrRunning;
	private int _numberOfLockedObjects;
	private int _clientType;
	/**
	 * Starts false, so a listing that never sets it reports no business-context editing.
	 */
	private boolean _allowBCEdit = false;
	private String _omrUserName;
	public SessionListItemDO() {
		super();
	}
	public String getBusinessContextName() {
		return _businessContextName;
	}
	/**
	 * Whatever is passed is stored as the name and returned unchanged by getBusinessContextName.
	 */
	public void setBusinessContextName(String businessContextId) {
		_businessContextName = businessContextId;
	}
	public long getCreationTime() {
		return _creationTime;
	}
	public void setCreationTime(long creationDate) {
		_creationTime = creationDate;
	}
	public long getLastTouched() {
		return _lastTouched;
	}
	public void setLastTouched(long lastTouched) {
		_lastTouched = lastTouched;
	}
	public int getNumberOfLockedObjects() {
		return _numberOfLockedObjects;
	}
	public void setNumberOfLockedObjects(int numberOfLockedObjects) {
		_numberOfLockedObjects = numberOfLockedObjects;
	}
	public int getNumberOfProcessesPendingOrRunning() {
		return _numberOfProcessesPendingOrRunning;
	}
	public void setNumberOfProcessesPendingOrRunning(
			int numberOfProcessesPendingOrRunning) {
		_numberOfProcessesPendingOrRunning = numberOfProcessesPendingOrRunning;
	}
	public SID getSid() {
	  return _sid;
	}
	public void setSid(SID sid) {
	  this._sid = sid;
	}
	public String getUserId() {
	  return _userId;
	}
	public void setUserId(String userId) {
	  this._userId = userId;
	}
	public String getUserName() {
	  return _userName;
	}
	public void setUserName(String userName) {
	  this._userName = userName;
	}
    public void setClientType(int ct) {
        _clientType = ct;
    }
    public int getClientType() {
        return _clientType;
    }
	public void setAllowBCEdit(boolean bcEdit) {
		_allowBCEdit = bcEdit;
	}
	public boolean getAllowBCEdit() {
		return _allowBCEdit;	
	}
	public String getOmrUserName() {
		return _omrUserName;
	}
	public void setOmrUserName(String omrUserName) {
		_omrUserName = omrUserName;
	}

    /** The id of the session on the server that holds it (its shared key). */
    private String _remoteSessionId;
    /** The node of the cluster that holds the session. */
    private String _clusterNodeLabel;
    /** The sessions started from this one. */
    private java.util.List<SID> _relatedSIDs;

    public String getRemoteSessionId() {
        return _remoteSessionId;
    }

    public void setRemoteSessionId(String remoteSessionId) {
        _remoteSessionId = remoteSessionId;
    }

    public String getClusterNodeLabeL() {
        return _clusterNodeLabel;
    }

    public void setClusterNodeLabel(String clusterNodeLabel) {
        _clusterNodeLabel = clusterNodeLabel;
    }

    /**
     * Returns the stored list itself, not a copy, and setRelatedSIDs keeps the caller's list, so
     * changes through either reference show in this item; it is null until set.
     */
    public java.util.List<SID> getRelatedSIDs() {
        return _relatedSIDs;
    }

    public void setRelatedSIDs(java.util.List<SID> relatedSIDs) {
        _relatedSIDs = relatedSIDs;
    }
}

package com.ralnoro.ci.services.common.services;

import java.io.Serializable;
import java.util.Date;

/**
 * A lock held by a lock service: the locked object, the user and session that hold it, and where.
 */
public class Lock implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String _serviceName;
    private final String _lockedId;
    private final String _displayName;
    private final String _folder;
    private final String _businessContext;
    private final String _lockingUser;
    private final String _lockingUserDisplayName;
    private final String _lockOwner;
    private final String _midtierId;
    private final Date _dateCreated;

    /**
     * @param serviceName the lock service that holds the lock
     * @param lockedId the id of the locked object
     * @param displayName the name of the locked object
     * @param folder the path of the folder of the locked object
     * @param businessContext the id of the business context of the locked object
     * @param lockingUser the user who holds the lock
     * @param lockingUserDisplayName the displayed name of that user
     * @param lockOwner the session id that holds the lock
     * @param midtierId the mid tier where the lock was taken
     */
    public Lock(String serviceName, String lockedId, String displayName, String folder, String businessContext,
            String lockingUser, String lockingUserDisplayName, String lockOwner, String midtierId)
    {
        _serviceName = serviceName;
        _lockedId = lockedId;
        _displayName = displayName;
        _folder = folder;
        _businessContext = businessContext;
        _lockingUser = lockingUser;
        _lockingUserDisplayName = lockingUserDisplayName;
        _lockOwner = lockOwner;
        _midtierId = midtierId;
        _dateCreated = new Date();
    }

    public String getServiceName()
    {
        return _serviceName;
    }

    public String getLockedId()
    {
        return _lockedId;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public String getFolder()
    {
        return _folder;
    }

    public String getBusinessContext()
    {
        return _businessContext;
    }

    public String getLockingUser()
    {
        return _lockingUser;
    }

    public String getLockingUserDisplayName()
    {
        return _lockingUserDisplayName;
    }

    public String getLockOwner()
    {
        return _lockOwner;
    }

    public String getMidtierId()
    {
        return _midtierId;
    }

    public Date getDateCreated()
    {
        return _dateCreated;
    }
}

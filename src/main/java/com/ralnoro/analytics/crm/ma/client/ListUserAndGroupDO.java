package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The access controls of an object as one data object: the users and groups (UserAndGroupDO) with
 * their rights on it, so that they can be stored and moved with the object.
 */
public class ListUserAndGroupDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private List<UserAndGroupDO> _usersAndGroups;

    public ListUserAndGroupDO() {
        _usersAndGroups = new ArrayList<UserAndGroupDO>();
    }

    public ListUserAndGroupDO(List usersAndGroups) {
        _usersAndGroups = usersAndGroups == null ? new ArrayList<UserAndGroupDO>()
                : new ArrayList<UserAndGroupDO>(usersAndGroups);
    }

    public List<UserAndGroupDO> getUsersAndGroups() {
        return _usersAndGroups;
    }

    public void setUsersAndGroups(List<UserAndGroupDO> usersAndGroups) {
        _usersAndGroups = usersAndGroups;
    }

    /** True when no user or group is listed. */
    public boolean isEmpty() {
        return _usersAndGroups == null || _usersAndGroups.isEmpty();
    }
}

package com.ralnoro.ci.services.common.permissions;

/**
 * A user as a subject of access control; currentUser tells whether it is the signed-in user.
 */
public class UserSubjectVO extends BaseAccessControlSubjectVO {
    private static final long serialVersionUID = 1L;

    public boolean currentUser;
}

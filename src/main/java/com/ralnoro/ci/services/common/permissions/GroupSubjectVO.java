package com.ralnoro.ci.services.common.permissions;

import java.util.List;

/**
 * A group as a subject of access control, with its members and whether it is inherited.
 */
public class GroupSubjectVO extends BaseAccessControlSubjectVO {
    private static final long serialVersionUID = 1L;

    public List members;
    public boolean isInherited;
}

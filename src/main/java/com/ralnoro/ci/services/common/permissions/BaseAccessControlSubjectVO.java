package com.ralnoro.ci.services.common.permissions;

import java.io.Serializable;

/**
 * A subject of access control (a user or a group): its id, its displayed name, its type and
 * whether it belongs to the current business context.
 */
public class BaseAccessControlSubjectVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String displayName;
    public String type;
    public boolean memberOfCurrentBC;
}

package com.ralnoro.rtdm.smartobj.serializable;

/**
 * The role of a smart object within its type, stored in the repository as the role's name.
 */
public enum RDMSmartTypeRole
{
    Resource_JDBCLibrary
}

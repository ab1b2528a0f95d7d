package com.ralnoro.rtdm.smartobj.serializable;

import com.ralnoro.services.information.Filter;

/**
 * A search of a repository folder for smart objects; its template mask says what is read with each
 * object (its notes, the items it references).
 */
public abstract class FilterBase extends Filter
{
    private static final long serialVersionUID = 1L;

    public static final long GET_NONE = 0x0L;
    public static final long GET_NOTES = 0x1L;
    public static final long GET_REFERENCED_ITEMS = 0x2L;
    public static final long GET_PARENT_ITEMS = 0x4L;

    private final long _templateMask;

    protected FilterBase(long templateMask)
    {
        _templateMask = templateMask;
    }

    public long getTemplateMask()
    {
        return _templateMask;
    }

    /**
     * Whether an item of the given type, name, role and active flag is one that the search finds.
     */
    public abstract boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive);
}

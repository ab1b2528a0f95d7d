/*
 * Narrows FilterType's check for the given type to items whose role is the very same object as the
 * stored role. A filter built with a null role accepts only items with a null role. toString
 * appends the role.
 */
package com.ralnoro.rtdm.smartobj.serializable;

/**
 * A search for the smart objects of one type that are kept under one role.
 */
public class FilterTypeAndRole extends FilterType
{
    private static final long serialVersionUID = 1L;

    private final RDMSmartTypeRole _role;

    public FilterTypeAndRole(RDMSmartType smartType, RDMSmartTypeRole role, long templateMask)
    {
        super(smartType, templateMask);
        _role = role;
    }

    public RDMSmartTypeRole getRole()
    {
        return _role;
    }

    @Override
    public boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive)
    {
        return super.accepts(type, name, role, isActive) && _role == role;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", role " + _role;
    }
}

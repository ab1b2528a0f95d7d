/*
 * Matches smart objects of one RDMSmartType only, passing the template mask on to FilterBase.
 */
package com.ralnoro.rtdm.smartobj.serializable;

/**
 * Finds the smart objects of one type.
 */
public class FilterType extends FilterBase
{
    private static final long serialVersionUID = 1L;

    private final RDMSmartType _smartType;

    public FilterType(RDMSmartType smartType, long templateMask)
    {
        super(templateMask);
        _smartType = smartType;
        // A null smartType throws NullPointerException here, after the superclass constructor has
        // run.
        setType(smartType.toString());
    }

    public RDMSmartType getSmartType()
    {
        return _smartType;
    }

    @Override
    public boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive)
    {
        // Name, role and active flag are ignored; only the type is compared, by identity.
        return _smartType == type;
    }

    @Override
    public String toString()
    {
        return "type " + _smartType;
    }
}

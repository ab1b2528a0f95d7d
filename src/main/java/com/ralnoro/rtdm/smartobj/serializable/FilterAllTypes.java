/*
 * Accepts any item that has a smart type, whatever its name, role or active flag; only an item
 * with a null type is refused.
 */
package com.ralnoro.rtdm.smartobj.serializable;

/**
 * A search for the smart objects of every type.
 */
public class FilterAllTypes extends FilterBase
{
    private static final long serialVersionUID = 1L;

    public FilterAllTypes(long templateMask)
    {
        super(templateMask);
    }

    @Override
    public boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive)
    {
        return type != null;
    }

    @Override
    public String toString()
    {
        return "all types";
    }
}

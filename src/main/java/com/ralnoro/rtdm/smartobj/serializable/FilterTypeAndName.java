/*
 * Narrows FilterType's check for the given type to the item whose name equals the stored name
 * exactly, case included. A null candidate name never matches. toString adds the name to
 * FilterType's text.
 */
package com.ralnoro.rtdm.smartobj.serializable;

/**
 * Finds the smart object of one type and name.
 */
public class FilterTypeAndName extends FilterType
{
    private static final long serialVersionUID = 1L;

    private final String _itemName;

    public FilterTypeAndName(RDMSmartType smartType, String name, long templateMask)
    {
        super(smartType, templateMask);
        _itemName = name;
    }

    public String getItemName()
    {
        return _itemName;
    }

    @Override
    public boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive)
    {
        return super.accepts(type, name, role, isActive) && _itemName.equals(name);
    }

    @Override
    public String toString()
    {
        return super.toString() + ", name " + _itemName;
    }
}

/*
 * Accepts what FilterType accepts for the FLOW type, narrowed to items whose active flag is set;
 * the template mask passes through unchanged.
 */
package com.ralnoro.rtdm.smartobj.serializable;

/**
 * Finds the active flows.
 */
public class FilterActiveFlow extends FilterType
{
    private static final long serialVersionUID = 1L;

    public FilterActiveFlow(long templateMask)
    {
        super(RDMSmartType.FLOW, templateMask);
    }

    @Override
    public boolean accepts(RDMSmartType type, String name, RDMSmartTypeRole role, boolean isActive)
    {
        return super.accepts(type, name, role, isActive) && isActive;
    }

    @Override
    public String toString()
    {
        return "active flows";
    }
}

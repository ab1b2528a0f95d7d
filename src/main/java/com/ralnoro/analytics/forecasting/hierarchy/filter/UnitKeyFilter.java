/*
 * Tests whether a forecastable unit's hierarchy unit key equals the stored key, ignoring case; a
 * null unit, or a unit with a null or empty key, never passes.
 */
package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;

public class UnitKeyFilter extends HierarchyFilterElement
{
    /**
     * Stays null after the no-argument constructor until setUnitKey is called, and while null no
     * unit matches.
     */
    private String unitKey;

    public UnitKeyFilter()
    {
    }

    public UnitKeyFilter(String inUnitKey)
    {
        unitKey = inUnitKey;
    }

    public boolean filter(ForecastableUnit unit)
            throws HierarchyFilterException
    {
        boolean result = false;
        if(unit != null)
        {
            String unitKeyFromUnit = unit.getHierarchyUnitKey();
            // For example, a stored key "East" matches a unit key "EAST".
            if(unitKeyFromUnit != null && unitKeyFromUnit.length() > 0 && unitKeyFromUnit.equalsIgnoreCase(unitKey))
            {
                result = true;
            }
        }
        return result;
    }

    public String getUnitKey()
    {
        return unitKey;
    }

    public void setUnitKey(String newKey)
    {
        unitKey = newKey;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("UnitFilter, unit key: ").append(unitKey);
        return sb.toString();
    }
}

/*
 * Wraps a time-unit name so a combo box can show a localised label while equals compares by the
 * raw name.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;

class UnitData
{
	private String _unit;
	
	public UnitData(String unit)
	{
		_unit = unit;
	}
	
    public String getUnit() 
    {
        return _unit ;    
    }
  
    public boolean equals(Object obj) 
    {    	
        if (obj instanceof UnitData)
        {
            return _unit.equals(((UnitData)obj).getUnit());
        }
        return false;
    }

    public String toString()
    {
        // The resource key is built from the unit name, so "days" gives
        // ScheduleDetails.offset.days.txt.
        return AppResources.getResource("ScheduleDetails.offset." + _unit + ".txt");
    }
}

package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGrid;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGridValues;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Time Grid object.
 */ 
public class IRiskDimTimeGrid extends IRiskDimObject implements RiskDimTimeGrid
{
    /**
     * Internal list to store values.
     */
    private List<RiskDimTimeGridValues> _values = new ArrayList<RiskDimTimeGridValues>();

    // constructors
    /**
     * Used to create an instance of a TimeGrid object.
     * 
     * @param name
     *   Name of the Time Grid object.
     * @param description
     *   Short description of the Time Grid object.
     * @param longDescription
     *   Full description of the Time Grid object.
     * @param modDate
     *   Last modified date of the Time Grid object.
     * @param itype
     *   Inheritance type.
     * @param envLibName
     *   Environment library name.
     * @param envName
     *   Environment name.
     * @param envPath
     *   Environment path.
     */
    protected IRiskDimTimeGrid(String name, String description, String longDescription, Date modDate, RiskDimInheritanceType itype,
                       			String envLibName, String envName, String envPath)
    {
        // The object type is always RISKD_TIME_GRID here, whatever the caller passes; only the
        // descriptive and environment fields come from the arguments.
        super(name, description, longDescription, modDate, itype, 
			RiskDimObjectType.RISKD_TIME_GRID, envLibName, envName, envPath);
    }


    /**
     * Used to create an instance of a TimeGrid object where the description, long description,
     * last modified date, and inheritance state are not known.
     * 
     * @param name
     *   Name of the Time Grid object.
     * @param envLibName
     *   Environment library name.
     * @param envShortName
     *   Environment short name.
     * @param envPath
     *   Environment path.
     */
    protected IRiskDimTimeGrid(String name, String envLibName, String envShortName, String envPath)
    {
    	super( name, RiskDimObjectType.RISKD_TIME_GRID, envLibName, envShortName, envPath );
    }


    /**
     * Used to create an empty instance of a TimeGrid object.
     */
    public IRiskDimTimeGrid()
    {
        super(RiskDimObjectType.RISKD_TIME_GRID);
    }


    /**
     * @see RiskDimTimeGrid#getValues
     */
	public RiskDimTimeGridValues[] getValues()
	{
		// Returns a new array on each call, so resizing or reordering it leaves the grid
		// unchanged. The value objects inside are still shared with the grid.
		RiskDimTimeGridValues[] values = new RiskDimTimeGridValues[_values.size()];
		values = _values.toArray(values);
		
		return values;		
	}


    /**
     * @see RiskDimTimeGrid#setValues
     */
	public void setValues(RiskDimTimeGridValues[] values)
	{
		// Replaces the whole grid rather than merging into it. A null or empty array leaves the
		// grid empty.
		_values = new ArrayList<RiskDimTimeGridValues>();
		
		if(values == null || values.length == 0)
		{
			return;
		}

		// The values are copied into the new list, so later changes to the caller's array do not
		// reach the grid.
		_values.addAll(Arrays.asList(values));
	}

	
    /**
     * @see RiskDimTimeGrid#addValue
     */
	public void addValue(RiskDimTimeGridValues value)
	{
		_values.add(value);
	}
	
	
    /**
     * @see RiskDimTimeGrid#addValue
     */
	public void addValue(RiskDimTimeGridUnitType unit, double num)
	{
		_values.add(createValue(unit, num));
	}


    /**
     * @see RiskDimTimeGrid#removeValue
     */
	public void removeValue(RiskDimTimeGridValues value)
	{
		// Removes only the first match. IRiskDimTimeGridValues does not override equals, so its
		// instances match by identity, not by equal unit and number.
		_values.remove(value);
	}
	
	
	/**
	 * Factory method to create a TimeGridValue object.
	 * 
	 * @param unit The frequency of the time range.
	 * @param num The number of units in the time range.
	 * @return A Time Grid value object.
	 */
	public RiskDimTimeGridValues createValue(RiskDimTimeGridUnitType unit, double num)
	{
		return new IRiskDimTimeGridValues(unit, num);
	}

	
	/**
	 * @see IRiskDimObject#toMap
	 */
	@Override
	public Map<String, Object> toMap()
	{
		Map<String, Object> map = super.toMap();
		// If the base class gives no map, the grid is not written at all and null is returned.
		if(map != null)
		{
			List<Map<String, Object>> grid = new ArrayList<Map<String, Object>>();
			// The GRID list keeps the grid's order, one entry per value, and is empty when the
			// grid has no values.
			map.put("GRID", grid);
			RiskDimTimeGridValues[] values = getValues();
			for(int i = 0; i < values.length; i++)
			{
				Map<String, Object> entry = new HashMap<String, Object>();
				// This goes through getNumber, so a stored 0.5 is written as 1.
				entry.put("NUMBER", values[i].getNumber());
				entry.put("UNIT", values[i].getUnit().tag());
				grid.add(entry);
			}
		}
		return map;
	}
	
	
	/**
	 * @see IRiskDimObject#fromMap
	 */
	@Override
	public void fromMap(Map<String, Object> map)
	{
		if(map == null)
		{
			return;
		}

		// Parsed entries are appended to the values already held, not swapped in for them. Two
		// existing values plus three GRID entries give five.
		super.fromMap(map);
		List<Map<String, Object>> grid = (List<Map<String,Object>>) map.get("GRID");
		if( grid == null || grid.size() == 0 )
		{
			return;
		}
		
		// extract values from grid and add to timegrid
		for(int i = 0; i < grid.size(); i++)
		{
			Map<String, Object> mapgrid = grid.get(i);
			String tag = (String)mapgrid.get("UNIT");
			Number val = (Number)mapgrid.get("NUMBER");
			
			RiskDimTimeGridUnitType unit = null;
			try
			{
				// UNIT may hold the enum constant name or a flex tag. A name that is not a
				// constant, or a null tag, makes valueOf throw, and the flex-tag lookup is tried
				// instead.
				unit = RiskDimTimeGridUnitType.valueOf(tag);
			}
			catch(Exception e)
			{
				unit = RiskDimTimeGridUnitType.fromFlexTag(tag);
			}
			// NUMBER may be any Number, such as Integer or Double, and is widened to double here.
			this._values.add(new IRiskDimTimeGridValues(unit,  val.doubleValue()));
		}

	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGrid#createTimeGridValue
	 */
	public RiskDimTimeGridValues createTimeGridValue(RiskDimTimeGridUnitType unit, double num) {
		// Builds a value the same way as createValue. Like that method, it does not add the value
		// to this grid.
		return new IRiskDimTimeGridValues(unit, num);
	}
}

//-------------------------------------------------------------------------------

/*
 * Holds one dimension of a variable: the owning variable name, a dimension name, a unit and a
 * value. A database row reaches these fields by way of a MappedList keyed by the column constants:
 * toMappedList(session, rs, ml) reads the row into the list, and fromMappedList copies the list
 * into the fields. The other toMappedList writes the fields back out under the same keys, so the
 * two directions stay compatible as long as the key constants are shared.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;

public class IVarDimension implements VarDimension
{
	//add column name indirection layer for reading vars and such
	protected final static String VAR_DIMENSION_TABLE = "RD_VARIABLE_DIMENSION";
	/**
	 * These keys name MappedList entries, not database columns; the row reader maps the real
	 * column names onto them.
	 */
	protected final static String VAR_NAME = "VAR_NAME";
	protected final static String NAME = "NAME";
	protected final static String UNIT = "UNIT";
	protected final static String VALUE = "VALUE";
	protected final static String KIND = "KIND";

	protected String _variableName;
	protected String _name;
	protected String _unit;
	protected Object _value;


	/**
	 * Routing the row through a MappedList means rows and lists are decoded by the single
	 * fromMappedList path.
	 */
	public IVarDimension(ISession session, ResultSet rs)
	{
		MappedList ml = new DefaultMappedList();
		toMappedList(session, rs, ml);

		fromMappedList(ml);
	}


	public IVarDimension(MappedList ml)
	{
		fromMappedList(ml);
	}


	public IVarDimension(String varName, String name, String unit, Object value)
	{
		_variableName = varName;
		_name = name;
		_unit = unit;
		_value = value;
	}


	@Override
	public String getVariableName()
	{
		return _variableName;
	}


	@Override
	public String getName()
	{
		return _name;
	}


	@Override
	public void setName(String name)
	{
		_name = name;
	}


	@Override
	public String getUnit()
	{
		return _unit;
	}


	@Override
	public void setUnit(String s)
	{
		_unit = s;
	}


	/**
	 * Unit description is not a separate field; it reads and writes the same _unit value as
	 * getUnit and setUnit.
	 */
	public String getUnitDescription()
	{
		return _unit;
	}


	public void setUnitDescription(String s)
	{
		_unit = s;
	}


	@Override
	public Object getValue()
	{
		return _value;
	}


	@Override
	public void setValue(Object o)
	{
		_value = o;
	}


	@Override
	public void fromMappedList(MappedList ml)
	{
		if (ml == null)
		{
			return;
		}

		// The variable name has no setter, so it is assigned directly; the other three values go
		// through setters that subclasses can override.
		_variableName = (String) ml.get(VAR_NAME);
		setName((String) ml.get(NAME));
		setUnit((String) ml.get(UNIT));
		setValue(ml.get(VALUE));
	}


	@Override
	public void toMappedList(MappedList ml)
	{
		ml.add(VAR_NAME, getVariableName());
		ml.add(NAME, getName());
		ml.add(UNIT, getUnit());
		ml.add(VALUE, getValue());
		// KIND records the runtime class's simple name, such as IVarDimensionMaturity, and
		// fromMappedList never reads it back.
		ml.add(KIND, getClass().getSimpleName());
	}


	public void toMappedList(ISession session, ResultSet rs, MappedList ml)
	{
		// the variable name is read from PARENT_NM
		try
		{
			// When PARENT_NM is SQL NULL the name stays null; otherwise it is trimmed before the
			// environment converts it to mixed case.
			String var = rs.getString("PARENT_NM");
			if (rs.wasNull())
			{
				var = null;
			}
			else
			{
				var = var.trim();
			}

			var = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(var, ObjectType.OBJ_VARIABLE);

			ml.add(VAR_NAME, var);
			ml.add(NAME, rs.getString("VARIABLE_DIMENSION_NM").trim());
			ml.add(UNIT, rs.getString("DIMENSION_COORD_UOM_CD"));
			ml.add(VALUE, rs.getObject("DIMENSION_COORD_QTY"));
			ml.add(KIND, getClass().getSimpleName());
		}
		catch (Exception e)
		{
			throw new RuntimeException(new RiskException(e));
		}
	}


	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " varName=" + _variableName + " dimname=>" + getName() + "<  >" + getUnit() + "<  value=>" + getValue() + "<";
	}
}

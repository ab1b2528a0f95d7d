/*
 * A dimension whose unit is a maturity unit, which IVarDimensionProxy builds when the dimension
 * name is MATURITY. It adds parsing of the unit string into MaturityUnit and an equals that also
 * matches that enum.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.VarDimensionMaturity;

import java.io.Serializable;
import java.sql.ResultSet;

public class IVarDimensionMaturity extends IVarDimension implements VarDimensionMaturity, Serializable
{
	final static String MATURITY_KEY = "MATURITY";


	public IVarDimensionMaturity(ISession session, ResultSet rs)
	{
		super(session, rs);
	}


	public IVarDimensionMaturity(MappedList ml)
	{
		super(ml);
	}


	public IVarDimensionMaturity(String varName, String name, String unit, Object value)
	{
		super(varName, name, unit, value);
	}


	@Override
	public MaturityUnit getUnitEnum()
	{
		try
		{
			// The unit is trimmed before lookup. A null unit or an unknown code throws, and the
			// empty catch turns this into a null result.
			MaturityUnit mu = MaturityUnit.lookup(getUnit().trim());

			return mu;
		}
		catch (Exception e)
		{
		}

		return null;
	}


	@Override
	public boolean equals(Object o)
	{
		// IVarDimension does not override equals, so this branch is plain identity.
		if (super.equals(o))
		{
			return (true);
		}

		// This lets a dimension compare equal to a MaturityUnit object. For example, a dimension
		// with unit " M " is equal to the enum that "M" looks up to.
		MaturityUnit menum = getUnitEnum();
		if (menum != null && menum.equals(o))
		{
			return (true);
		}

		return false;
	}
}

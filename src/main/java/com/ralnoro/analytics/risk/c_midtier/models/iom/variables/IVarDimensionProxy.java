/*
 * Builds dimensions through a factory and hides them behind a dynamic proxy. Each newInstance
 * overload matches one IVarDimension constructor, passing its argument types and values to
 * createClass. createClass picks the maturity subclass when the dimension name is MATURITY,
 * creates the instance reflectively and wraps it in a Proxy. The handler's invoke then forwards
 * every interface call to the wrapped instance.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.models.VarDimensionMaturity;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IVarDimensionProxy implements InvocationHandler
{
	IVarDimension _varDim = null;


	public static VarDimension newInstance(ISession session, ResultSet rs) throws RiskException
	{
		VarDimension dim = null;
		try
		{
			// The name is read here only to choose the class. The chosen constructor reads the
			// same row again from the ResultSet, so the cursor must not move in between.
			String name = rs.getString("VARIABLE_DIMENSION_NM").trim();
			dim = IVarDimensionProxy.createClass(name, new Class[] { ISession.class, ResultSet.class }, new Object[] { session, rs });
		}
		catch (SQLException se)
		{
			se.printStackTrace();
			throw new RiskException(se);
		}
		return (dim);
	}


	public static VarDimension newInstance(MappedList ml) throws RiskException
	{
		String name = (String) ml.get(IVarDimension.NAME);

		return IVarDimensionProxy.createClass(name, new Class[] { MappedList.class }, new Object[] { ml });
	}


	public static VarDimension newInstance(String varName, String name, String unit, Object value) throws RiskException
	{
		return IVarDimensionProxy.createClass(name, new Class[] { String.class, String.class, String.class, Object.class }, new Object[] { varName, name, unit, value });
	}


	protected static VarDimension createClass(String dimensionName, Class[] argTypes, Object[] args) throws RiskException
	{
		IVarDimension var = null;
		Class ifc = VarDimension.class;

		try
		{
			Class clazz = IVarDimension.class;
			// The match ignores case, so "maturity" or "Maturity" also selects the maturity
			// classes. A null name falls back to plain IVarDimension.
			if (dimensionName != null && dimensionName.equalsIgnoreCase(IVarDimensionMaturity.MATURITY_KEY))
			{
				clazz = IVarDimensionMaturity.class;
				ifc = VarDimensionMaturity.class;
			}

			// getConstructor finds only public constructors whose parameter types exactly match
			// argTypes. A mismatch throws NoSuchMethodException, which ends up wrapped in a
			// RiskException.
			Constructor construct = clazz.getConstructor(argTypes);
			if (construct != null)
			{
				var = (IVarDimension) construct.newInstance(args);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RiskException(e);
		}

		if (var == null)
		{
			return (null);
		}

		// The proxy implements just one interface, so callers can cast the result to
		// VarDimensionMaturity only when the maturity class was chosen.
		return (VarDimension) Proxy.newProxyInstance(VarDimension.class.getClassLoader(), new Class[] { ifc }, new IVarDimensionProxy(var));
	}


	public IVarDimensionProxy(IVarDimension varDim)
	{
		_varDim = varDim;
	}


	/**
	 * A proxy passed to its own equals would reach the target as a foreign object and return
	 * false, because the target compares by identity or by MaturityUnit. hashCode and toString are
	 * forwarded to the target unchanged.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		// A proxy is always equal to itself.
		if (method.getName().equals("equals") && args != null && args.length == 1 && args[0] == proxy)
		{
			return Boolean.TRUE;
		}

		// Reflection wraps anything the target throws in InvocationTargetException; the original
		// error is rethrown here.
		Object retval;
		try
		{
			retval = method.invoke(_varDim, args);
		}
		catch (InvocationTargetException ite)
		{
			throw ite.getTargetException();
		}

		return retval;
	}
}

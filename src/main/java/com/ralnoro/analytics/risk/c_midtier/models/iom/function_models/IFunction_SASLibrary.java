/*
 * Lists SAS packages, their groups and their function names by querying the environment, and sorts
 * groups and function names case-insensitively with a locale-aware comparator. The no-argument and
 * one-argument getFunctionNames pass null for the group (and for the package) to the two-argument
 * form, so every function listing goes through one environment query tagged with the SAS library
 * type.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.util.Arrays;

public class IFunction_SASLibrary extends IFunction_Library
{
	public IFunction_SASLibrary(ISession session)
	{
		super(session);
	}
	@Override
	public FunctionLibraryType getLibraryType()
	{
		return FunctionLibraryType.SAS;
	}
	@Override
	public String[] getPackageNames() throws RiskException
	{
		return getEnvironment().getRiskObjectsNamesAndDesc(
											 ObjectType.OBJ_SASPKG, false);
	}
	@Override
	public String[] getFunctionTypes(String fullPackageName)
	{
		String[] groups;

		try
		{
			groups = getEnvironment().getFunction_PackageGroups(fullPackageName);
			// The array from the environment is sorted in place; any exception, including the one
			// a null result would cause here, makes the method return null instead of throwing.
			Arrays.sort(groups, StringOp.getLocaleAwareCaseInsensitiveComparator());
			return groups;
		}
		catch(Exception exc)
		{
			return null;
		}
	}
	public String[] getFunctionNames() throws RiskException
	{
		return getFunctionNames(null, null);
	}
	@Override
	public String[] getFunctionNames(String pkg) throws RiskException
    {
		return getFunctionNames(null, pkg);
	}
	@Override
	public String[] getFunctionNames(String group, String fullPackageName) throws RiskException
	{
        String[] arr;

        // Unlike getFunctionTypes, an exception from this query or from the sort below reaches the
        // caller.
        arr = getEnvironment().getFunction_FunctionNamesDescs(
			FunctionLibraryType.SAS, fullPackageName, group, false);

        //sort the array
        Arrays.sort(arr, StringOp.getLocaleAwareCaseInsensitiveComparator());

        return arr;
	}
}

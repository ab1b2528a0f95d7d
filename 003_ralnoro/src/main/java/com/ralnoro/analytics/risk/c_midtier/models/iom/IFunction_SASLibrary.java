/*
 * The SAS kind of function library: it reports the SAS library type and lists packages, function
 * groups and function names from the session environment. Group and function names are returned
 * sorted case-insensitively.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;

public class IFunction_SASLibrary extends IFunction_Library
{

    /**
     * Protected constructor
     * @param session the ISession to use
     */
    protected IFunction_SASLibrary(ISession session)
    {
        super(session);
    }

    @Override
    public FunctionLibraryType getLibraryType()
    {
        return FunctionLibraryType.SAS;
    }

    public String[] getPackageNames() throws RiskException
    {
        return getEnvironment().getRiskObjectsNamesAndDesc(ObjectType.OBJ_SASPKG, false);
    }

    /**
     * Any failure, from the lookup or from the sort, makes this return null instead of throwing.
     */
    public String[] getFunctionTypes(String fullPackageName)
    {
        try
        {
            String[] groups = getEnvironment().getFunction_PackageGroups(fullPackageName);
            Arrays.sort(groups, String.CASE_INSENSITIVE_ORDER);
            return groups;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String[] getFunctionNames() throws RiskException
    {
        return getFunctionNames(null, null);
    }

    public String[] getFunctionNames(String pkg) throws RiskException
    {
        return getFunctionNames(null, pkg);
    }

    /**
     * The array from the environment is sorted in place before it is returned. A null group or
     * package name is passed to the environment as it is.
     */
    public String[] getFunctionNames(String group, String fullPackageName) throws RiskException
    {
        String[] names = getEnvironment().getFunction_FunctionNamesDescs(FunctionLibraryType.SAS, fullPackageName, group, false);
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }
}

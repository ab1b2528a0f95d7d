/*
 * Represents a function package named by a dotted full name, and answers name parsing and function
 * lookups for it. The constructor stores the full name both as the object name and in _fullname,
 * and the library and dataset parts are cut from it on demand. Function and group lookups go to
 * the session environment, keyed by the library type each subclass returns from getType. Saving
 * and deleting are not supported and throw UnsupportedOperationException.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public abstract class IFunction_Package extends IRiskObject implements Function_Package
{
    protected String _fullname;

    protected IFunction_Package(ISession session, String fullname)
    {
        super(session);
        setName(fullname);
        _fullname = fullname;
    }

    public ETSPackageSummary getPackageEntity()
    {
        return null;
    }

    @Override
    public void save(boolean saveAndReloadEnv) throws RiskException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete() throws RiskException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getFullName()
    {
        return _fullname;
    }

    /**
     * Gives the text before the first dot only when the name has at least two dots: "LIB.DS.PKG"
     * yields "LIB", while "DS.PKG" and "PKG" both yield "WORK".
     */
    public String getLibName()
    {
        int firstDot = _fullname.indexOf('.');
        int lastDot  = _fullname.lastIndexOf('.');
        if (firstDot == lastDot)
        {
            return "WORK";
        }
        else
        {
            return _fullname.substring(0, firstDot);
        }
    }

    /**
     * With at most one dot the dataset goes to WORK: "PKG" gives "WORK.PKG" and "DS.PKG" gives
     * "WORK.DS". Otherwise everything before the last dot is kept, so "LIB.DS.PKG" gives "LIB.DS".
     */
    public String getDatasetName()
    {
        int firstDot = _fullname.indexOf('.');
        int lastDot  = _fullname.lastIndexOf('.');
        if (firstDot == lastDot)
        {
            return "WORK." + (lastDot == -1 ? _fullname : _fullname.substring(0, lastDot));
        }
        else
        {
            return _fullname.substring(0, lastDot);
        }
    }

    public String[] getFunctionNames() throws RiskException
    {
        return getEnvironment().getFunction_FunctionNamesDescs(getType(), getFullName(), null, false);
    }

    public Function getFunction(String fullName) throws RiskException
    {
        return getEnvironment().getFunction(getType(), fullName);
    }

    public String[] getFunctionTypes() throws RiskException
    {
        return getEnvironment().getFunction_PackageGroups(getFullName());
    }

    public String[] getFunctionNames(String groupName) throws RiskException
    {
        return getEnvironment().getFunction_FunctionNamesDescs(getType(), getFullName(), groupName, false);
    }

    /**
     * A name with no dot is qualified with this package's full name, so "F" in package
     * "LIB.DS.PKG" is fetched as "LIB.DS.PKG.F". A dotted name is used as given.
     */
    public Function getFunction(String type, String name) throws RiskException
    {
        String fullname = name;
        int idx = name.indexOf(".");
        if (idx == -1)
        {
            fullname = getFullName() + "." + name;
        }

        return getEnvironment().getFunction(getType(), fullname);
    }
}

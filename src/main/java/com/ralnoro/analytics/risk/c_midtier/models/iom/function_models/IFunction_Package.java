package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Base for function packages named by a dotted full name such as "LIB.DS.PKG". Saving and deleting
 * are not supported at this level.
 */
abstract public class IFunction_Package extends IRiskObject implements Function_Package
{
	/**
	 * Full name of the package.
	 */
	protected String _fullname = null;

	protected IFunction_Package(ISession session, String fullname)
	{
		super(session);
		setName(fullname);
		_fullname = fullname;
	}
	
	@Override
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
	protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload) throws RiskException
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	/**
     * @return the full name of this package.
     */
    @Override
    public String getFullName()
    {
    	return _fullname;
    }

    @Override
    public String getLibName()
    {
		// With one dot ("DS.PKG") or no dot, both indexes match and the library defaults to WORK.
		// "LIB.DS.PKG" gives "LIB".
		int firstDot = _fullname.indexOf('.');
		int lastDot = _fullname.lastIndexOf('.');
		if(firstDot == lastDot)
			return "WORK";
		else
			return _fullname.substring(0, firstDot);
	}

    @Override
    public String getDatasetName()
    {
		// Examples: "LIB.DS.PKG" gives "LIB.DS", "DS.PKG" gives "WORK.DS", and a name without a
		// dot, "X", gives "WORK.X".
		int firstDot = _fullname.indexOf('.');
		int lastDot = _fullname.lastIndexOf('.');
		if(firstDot == lastDot)
			return "WORK."+(lastDot == -1 ? _fullname : _fullname.substring(0, lastDot));
		else
			return _fullname.substring(0, lastDot);
	}
	
	/**
     * @return an array of String with the names of all functions of all groups in this package.
     * @throws RiskException
     */
    @Override
    public String[] getFunctionNames() throws RiskException
    {
    	// A null group selects the functions of all groups in this package.
    	return getEnvironment().getFunction_FunctionNamesDescs(getType(), getFullName(), null, false);
    }
    
    /**
     * Gets the function from the specified function name.
     * @param fullName the full function name.
     * @return the Function associated to the name.
     * @throws RiskException on error.
     */
    @Override
    public Function getFunction(String fullName) throws RiskException
    {
        return getEnvironment().getFunction(getType(), fullName);
    }


	/**
     * Gets the groups for this Package.
     *
     * @return a String[].
     * @throws RiskException on error.
     */
    @Override
    public String[] getFunctionTypes() throws RiskException
    {
        return getEnvironment().getFunction_PackageGroups(getFullName());
    }

	/**
     * Get the functions of the specified group in this package.
     * @param groupName the name of the group.
     * @return the names of the functions of the specified group.
     * @throws RiskException on error.
     */
    @Override
    public String[] getFunctionNames(String groupName) throws RiskException
    {
    	return getEnvironment().getFunction_FunctionNamesDescs(getType(), getFullName(), groupName, false);
	}
    
    /**
     * Gets the function with the specified name; a name without a dot is taken as relative to this package.
     * @param type not used.
     * @param name the function name.
     * @return the Function associated to the name.
     * @throws RiskException on error.
     */
	@Override
	public Function getFunction(String type, String name) throws RiskException
	{
		// Try to get the fullName
		String fullname = name;
		// A name with any dot is taken as already qualified. "F" becomes "LIB.DS.PKG.F". The type
		// argument is ignored and this package's type is used.
		int idx = name.indexOf(".");
		if(idx == -1)
		{
			fullname = getFullName()+"."+name;
		}

		return getEnvironment().getFunction(getType(), fullname);
	}
}

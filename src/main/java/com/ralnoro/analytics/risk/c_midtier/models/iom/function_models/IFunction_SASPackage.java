/*
 * Models a SAS function package: it fixes both the library type and the object type to SAS and
 * lists package names from the environment.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASPackage;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

public class IFunction_SASPackage extends IFunction_Package implements Function_SASPackage
{
	/**
	 * The index table name is taken from the SAS package object type, so it follows whatever table
	 * that type maps to.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_SASPKG.getTableName();

	public static IFunction_SASPackage newInstance(ISession session, String fullname)
	{
		return new IFunction_SASPackage(session, fullname);
	}

    public IFunction_SASPackage(ISession session, String fullname)
	{
		super(session, fullname);
	}
    
	@Override
	public FunctionLibraryType getType()
	{
		return FunctionLibraryType.SAS;
	}
	@Override
	public String getObjectType()
	{
		return Function_SASPackage.OBJECT_TYPE;
	}
	/**
     * @return an List with the names of other SAS packages in this environment.
     * @throws RiskException on error.
     */
    @Override
    public List getOtherNames() throws RiskException
    {
        String[] namesDescs =
		getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.SAS, false);
        
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // the result throws.
        return Arrays.asList(namesDescs);
    }
}

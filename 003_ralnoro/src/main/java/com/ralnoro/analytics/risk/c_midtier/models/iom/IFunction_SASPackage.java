/*
 * A SAS function package: it sets the library type used for function lookups to SAS, reports the
 * SAS package object type, and lists the other SAS packages as its alternative names.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASPackage;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

public class IFunction_SASPackage extends IFunction_Package implements Function_SASPackage
{
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_SASPKG.getTableName();

    public static IFunction_SASPackage newInstance(ISession session, String fullname)
    {
        return new IFunction_SASPackage(session, fullname);
    }

    protected IFunction_SASPackage(ISession session, String fullname)
    {
        super(session, fullname);
    }

    public FunctionLibraryType getType()
    {
        return FunctionLibraryType.SAS;
    }

    @Override
    public String getObjectType()
    {
        return Function_SASPackage.OBJECT_TYPE;
    }

    @Override
    public List getOtherNames() throws RiskException
    {
        // The names come back as a fixed-size list backed by the environment's array, so adding to
        // it or removing from it throws UnsupportedOperationException.
        String[] names = getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.SAS, false);
        return Arrays.asList(names);
    }
}

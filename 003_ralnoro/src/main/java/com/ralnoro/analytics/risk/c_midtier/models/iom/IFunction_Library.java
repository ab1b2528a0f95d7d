/*
 * Gives function libraries the shared risk-object behaviour and leaves the library-specific parts
 * to subclasses. newInstance picks the subclass from a type name. Each subclass supplies
 * getLibraryType, which getPackage passes with a package name to the session environment. The
 * inherited identity and persistence operations are fixed here: metadata getters return constants
 * or empty strings, validation, save, rename and delete do nothing, and both duplicate calls yield
 * null, so at this level a library is not stored or copied through them.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class IFunction_Library extends IRiskObject implements Function_Library
{

    /**
     * Only the SAS type gives a SAS library; every other type that lookup resolves falls through
     * to the C library.
     */
    public static final Function_Library newInstance(ISession session, String type)
    {
        FunctionLibraryType flt = FunctionLibraryType.lookup(type);
        if (flt.equals(FunctionLibraryType.SAS))
        {
            return new IFunction_SASLibrary(session);
        }
        else
        {
            return new IFunction_CLibrary(session);
        }
    }

    protected IFunction_Library(ISession session)
    {
        super(session);
    }

    public abstract FunctionLibraryType getLibraryType();

    /*
     * Base overrides
     */
    @Override
    public String getObjectType()
    {
        return "FunctionLibrary";
    }

    @Override
    public String getObjectTypeDescription()
    {
        return "FunctionLibrary";
    }

    /**
     * A fixed epoch date, so every library reports the same modification time.
     */
    @Override
    public Date getModificationDate()
    {
        return new Date(0);
    }

    @Override
    public String getInheritanceStatus()
    {
        return "";
    }

    @Override
    public String getEnvironmentName()
    {
        return "";
    }

    @Override
    public String getEnvironmentPath()
    {
        return "";
    }

    @Override
    public void validateName() throws RiskException
    {
        return;
    }

    @Override
    public void validate() throws RiskException
    {
        return;
    }

    @Override
    public void save(boolean saveAndReloadEnv) throws RiskException
    {
        return;
    }

    @Override
    public void rename(String newName) throws RiskException
    {
        return;
    }

    @Override
    public RiskObject duplicate() throws RiskException
    {
        return null;
    }

    @Override
    public RiskObject duplicate(String newName, String newDescription) throws RiskException
    {
        return null;
    }

    @Override
    public void delete() throws RiskException
    {
        return;
    }

    @Override
    public List getOtherNames() throws RiskException
    {
        return new ArrayList();
    }

    /**
     * Looks the package up by this library's type and the full package name. A RiskException from
     * the lookup is rethrown unchecked, as a RuntimeException whose cause is the original
     * exception.
     */
    public Function_Package getPackage(String fullPackageName)
    {
        try
        {
            return getEnvironment().getFunction_Package(getLibraryType(), fullPackageName);
        }
        catch (RiskException re)
        {
            throw new RuntimeException(re);
        }
    }

    /**
     * Keeps the text before the first space, so "PRICE Computes price" becomes "PRICE". A name
     * without a space, and null, come back unchanged.
     */
    protected static String getFunctionName(String name)
    {
        int offset = name != null? name.indexOf(' ') : -1;
        name = offset > -1? name.substring(0, offset) : name;
        return name;
    }
}

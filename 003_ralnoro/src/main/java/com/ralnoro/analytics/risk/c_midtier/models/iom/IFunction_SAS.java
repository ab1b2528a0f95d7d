/*
 * Represents one SAS compiled function and forwards most of its data (code, parameters, flags,
 * group and XML) to an ISASCmpFunctionDetails object, created lazily for the function's full name.
 * Library, dataset and package are parsed from the dotted full name. Together with the short name,
 * these parts locate the function's entity in the session's data-model manager, which delete and
 * rename act on. Save and syntax checking go through the details object and report failures as
 * unchecked exceptions. pullPropertiesFromDataSource builds the base object's property list from
 * the cached details or, failing that, the repository summary.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.fcmp.c_midtier.impl.func.ISASCmpFunctionDetails;
import com.ralnoro.analytics.fcmp.c_shared.CMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

public class IFunction_SAS extends IFunction_SASCodeBase implements Function_SAS
{
    protected ISASCmpFunctionDetails _details;

    public IFunction_SAS(ISession session, String fullname)
    {
        super(session, null, fullname);
    }

    public IFunction_SAS(ISession session, String type, String fullname)
    {
        super(session, type, fullname);
    }

    /**
     * Creates the details object once and caches it. A function that is not new loads its data,
     * and a failed load marks it new instead of failing the call.
     */
    protected ISASCmpFunctionDetails getDetails()
    {
        if (_details == null)
        {
            // The field must be set before isNew runs below, because isNew itself calls
            // getDetails. With the field already set, that inner call returns this object instead
            // of recursing.
            _details = new ISASCmpFunctionDetails(getSession().getFCMPRepository(), getFullName());
            if (!isNew())
            {
                try
                {
                    _details.loadData();
                }
                catch (Exception e)
                {
                    _details.setIsNew(true);
                }
            }
        }
        return _details;
    }

    public String getSource()
    {
        return getDetails().getBodyCode();
    }

    public void setSource(String s)
    {
        getDetails().setBodyCode(s);
    }

    public FunctionLibraryType getFunctionLibraryType()
    {
        return FunctionLibraryType.SAS;
    }

    @Override
    public boolean isEditable()
    {
        return getDetails().isEditable();
    }

    /**
     * Does nothing: editability lives in the details object, which isEditable reads and
     * setIsEditable changes.
     */
    @Override
    protected void setEditable(boolean editable)
    {
        return;
    }

    /**
     * The location is the full dotted name itself.
     */
    public String getLocation()
    {
        return super.getFullName();
    }

    @Override
    protected Variable[] getVariables()
    {
        return new Variable[0];
    }

    /**
     * Any failure from the check is rethrown as a RuntimeException wrapping a RiskException; save
     * handles failures the same way.
     */
    public void syntaxCheck()
    {
        try
        {
            getDetails().syntaxCheck();
        }
        catch (Exception e)
        {
            throw new RuntimeException(new RiskException(e));
        }
    }

    @Override
    public void save(boolean saveAndReloadEnv)
    {
        try
        {
            getDetails().save();
        }
        catch (Exception e)
        {
            throw new RuntimeException(new RiskException(e));
        }
    }

    /**
     * A failed delete is rethrown as a RiskException wrapping the data-model manager's exception.
     */
    @Override
    public void delete() throws RiskException
    {
        try
        {
            ETSFunctionSummary etsSummary = getETSFunctionEntity();
            if (etsSummary == null)
            {
                // No entity found: nothing is deleted
                return;
            }
            etsSummary.getDataModelManager().deleteEntity(etsSummary);
        }
        catch (FeEntityDeleteException e)
        {
            throw new RiskException(e);
        }
    }

    @Override
    public void rename(String newName) throws RiskException
    {
        String name = getName();
        // The entity is looked up by the current name, before any of the checks below.
        ETSFunctionSummary etsSummary = getETSFunctionEntity();

        // Returns quietly when the name is unchanged or no entity is found. A name that fails the
        // SAS-name check is rejected before any rename is attempted.
        if (newName.equals(name))
        {
            return;
        }
        else if (etsSummary == null)
        {
            return;
        }
        else if (!Names.isValidSASName(newName, true))
        {
            throw new InvalidSASNameException(newName);
        }

        try
        {
            // Only the function name changes; library, dataset, package and group are passed back
            // unchanged from the existing entity.
            etsSummary = (ETSFunctionSummary)etsSummary.getDataModelManager().renameEntity(etsSummary,
                                                                                           etsSummary.getLibraryName(),
                                                                                           etsSummary.getDatasetName(),
                                                                                           etsSummary.getPackageName(),
                                                                                           etsSummary.getGroupServerSideName(),
                                                                                           newName);
        }
        catch (FeEntityMoveException e)
        {
            throw new RiskException(e);
        }

        // The object name is taken from the renamed entity, not from newName.
        setName(etsSummary.getName());
    }

    @Override
    protected MappedList pullPropertiesFromDataSource(String name, String objectType) throws RiskException
    {
        CMPRepository cmp = getSession().getFCMPRepository();
        // Cached details are used when present; otherwise the repository summary for the full name
        // is fetched, which may be null.
        SASCmpItemIndexData summary = ((_details != null)? _details : cmp.getCmpSummary(super.getFullName()));

        MappedList list = new NoNullMappedList();

        list.add("NAME", getFullName());
        // Functions report the inherit inheritance type in every case.
        list.add("INHTYPE", InheritanceType.INHERIT.getID());

        // With no summary, the modification time is now and ENVNAME is the first two name parts,
        // so "LIB.DS.PKG.F" gives "LIB.DS". No description is added.
        if (summary == null)
        {
            String fullName = getFullName();
            String[] names = fullName.split("\\.");

            list.add("MODIFIED", new Date(System.currentTimeMillis()));
            list.add("ENVNAME", names[0]+"."+names[1]);
            list.add("GROUP", "");
        }
        else
        {
            list.add("DESC", summary.getDescription());
            list.add("MODIFIED", summary.getModificationDate());
            list.add("ENVNAME", summary.getLibraryName()+"."+summary.getDatasetShortName());
            list.add("GROUP", summary.getGroupName());
        }

        try
        {
            String[] paths = getSession().getLibraryPaths(summary.getLibraryName());
            if (paths != null && paths.length != 0)
            {
                // Turns the bracketed, comma-separated list into a space-separated one: paths /a
                // and /b turn "[/a, /b]" into " /a  /b ".
                list.add("ENVPATH", Arrays.toString(paths).replace(',', ' ').replace('[', ' ').replace(']', ' '));
            }
        }
        catch (Exception e)
        {
            // The library path is optional; leave ENVPATH unset
        }

        return list;
    }

    public String getParameters()
    {
        return getDetails().getParameters();
    }

    public boolean hasVariableParams()
    {
        return getDetails().hasVariableParams();
    }

    public boolean isNew()
    {
        return getDetails().isNew();
    }

    public boolean isNumeric()
    {
        return getDetails().isNumeric();
    }

    public boolean isSubroutine()
    {
        return getDetails().isSubroutine();
    }

    public void setIsEditable(boolean b)
    {
        getDetails().setIsEditable(b);
    }

    public void setIsNew(boolean b)
    {
        getDetails().setIsNew(b);
    }

    public void setIsNumeric(boolean b)
    {
        getDetails().setIsNumeric(b);
    }

    public void setIsSubroutine(boolean b)
    {
        getDetails().setIsSubroutine(b);
    }

    public void setParameters(String p)
    {
        getDetails().setParameters(p);
    }

    public void setVariableParams(boolean b)
    {
        getDetails().setVariableParams(b);
    }

    public String getAllXML()
    {
        return getDetails().getAllXML();
    }

    public String getBodyCode()
    {
        return getDetails().getBodyCode();
    }

    public String getFullCode()
    {
        return getDetails().getFullCode();
    }

    public String getXML(String type, String subtype, String containedName)
    {
        return getDetails().getXML(type, subtype, containedName);
    }

    public void setBodyCode(String code)
    {
        getDetails().setBodyCode(code);
    }

    public String getCMPSubType()
    {
        return getDetails().getCMPSubType();
    }

    /**
     * A four-part name "LIB.DS.PKG.F" yields its dataset ("DS"), and so does a three-part name
     * "DS.PKG.F"; any other length gives "WORK".
     */
    public String getDatasetShortName()
    {
        // A null full name gives null; the library and package getters behave the same way.
        if (getFullName() == null)
        {
            return null;
        }
        String[] names = getFullName().split("\\.");
        return (names.length == 4)? names[1]:((names.length == 3)? names[0]:"WORK");
    }

    public String getGroupName()
    {
        return getDetails().getGroupName();
    }

    public String getIndexKey()
    {
        return getDetails().getIndexKey();
    }

    public String getInterval()
    {
        return "";
    }

    public String getLibraryName()
    {
        if (getFullName() == null)
        {
            return null;
        }
        String lib = getFullName();
        String[] names = lib.split("\\.");
        // Only a four-part name has a library of its own: "LIB.DS.PKG.F" gives "LIB", and anything
        // else gives "WORK".
        return (names.length == 4)? names[0]:"WORK";
    }

    public String getPackageName()
    {
        if (getFullName() == null)
        {
            return null;
        }
        String[] names = getFullName().split("\\.");
        // A four-part name gives its third part and any other name its second: "LIB.DS.PKG.F" and
        // "DS.PKG.F" both give "PKG".
        return (names.length == 4)? names[2]:names[1];
    }

    public boolean isCatalogEntry()
    {
        return getDetails().isCatalogEntry();
    }

    public void setDatasetShortName(String dsname)
    {
        getDetails().setDatasetShortName(dsname);
    }

    public void setGroupName(String grp)
    {
        getDetails().setGroupName(grp);
    }

    public void setLibraryName(String library)
    {
        getDetails().setLibraryName(library);
    }

    public void setModificationDate(long smd)
    {
        getDetails().setModificationDate(smd);
    }

    public void setPackageName(String pkg)
    {
        getDetails().setPackageName(pkg);
    }

    public void loadData() throws SQLException
    {
        getDetails().loadData();
    }

    public String duplicate(String fullName)
    {
        return getDetails().duplicate(fullName);
    }

    public String getLogForLastSubmit()
    {
        return getDetails().getLogForLastSubmit();
    }

    /**
     * Finds the FCMP function entity from the parsed library, dataset and package plus the short
     * name. delete and rename treat a null result as no entity.
     */
    public ETSFunctionSummary getETSFunctionEntity()
    {
        return (ETSFunctionSummary)getSession().getFCmpDMM().getElement(ETSEntitySummaryType.FCMP_FUNCTION,
                getLibraryName(),
                getDatasetShortName(),
                getPackageName(),
                getName());
    }
}

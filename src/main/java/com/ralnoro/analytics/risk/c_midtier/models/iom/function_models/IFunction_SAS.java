package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.fcmp.c_midtier.impl.func.ISASCmpFunctionDetails;
import com.ralnoro.analytics.fcmp.c_shared.CMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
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

/**
 * A SAS function whose body and flags come from details loaded lazily from the FCMP repository.
 * The full name has three parts ("DS.PKG.F") or four parts ("LIB.DS.PKG.F").
 */
public class IFunction_SAS extends IFunction_SASCodeBase implements Function_SAS
{
	protected ISASCmpFunctionDetails _details;
	/**
	 * @param session Session
	 * @param fullname Full name of function
	 */
	public IFunction_SAS(ISession session, String fullname)
	{
		super(session, null, fullname);
	}
	public IFunction_SAS(ISession session, String type, String fullname)
	{
		super(session, type, fullname);
	}

	@Override
	public void save(boolean saveAndReloadEnv)
	{
		try
		{
			getDetails().save();
		}
		catch(Exception e)
		{
			// The override declares no checked exception, so failures leave as a RuntimeException
			// that wraps a RiskException.
			throw new RuntimeException(new RiskException(e));
		}
	}
	protected ISASCmpFunctionDetails getDetails()
	{
		if(_details == null)
		{
			// _details must be assigned before isNew() runs. isNew() calls back into this method
			// and would otherwise recurse.
			_details = new ISASCmpFunctionDetails(getSession().getFCMPRepository(), getFullName());
			if(!isNew())
			{
				try 
				{ 
					_details.loadData(); 
				} 
				catch (Exception e) 
				{
					// A failed load does not propagate. The function is treated as new and unsaved
					// instead.
					_details.setIsNew(true);
				}
			}
		}
		return _details;
	}
	public boolean isNew()
	{
		return getDetails().isNew();
	}
	@Override
	public String getSource()
	{
		return getDetails().getBodyCode();
	}
	@Override
	public void setSource(String s)
	{
		getDetails().setBodyCode(s);
	}
	@Override
	public FunctionLibraryType getFunctionLibraryType()
	{
		return FunctionLibraryType.SAS;
	}
	/**
     * Indicates if the function in this CMP can be edited. 
     * @return true if the function in this CMP can be edited, false otherwise
     */ 
    @Override
	public boolean isEditable()
	{
		return getDetails().isEditable();
	}
	/**
     * The editable flag is taken from the function details; nothing is stored here.
     * @param editable ignored
     */
    @Override
	protected void setEditable(boolean editable)
    {
    }
    /**
     * @return an empty array; no variables are exposed for this function
     */
    @Override
    protected Variable[] getVariables()
    {
    	return new Variable[0];
    }
	@Override
	protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload) throws RiskException
    {
        // delete the function
        ETSFunctionSummary etsSummary = getETSFunctionEntity();
        if (etsSummary == null)
        {
            // No entity found: nothing is deleted
            return;
        }
        try
        {
            etsSummary.getDataModelManager().deleteEntity(etsSummary);
        }
        catch (FeEntityDeleteException ex)
        {
            throw new RiskException(ex);
        }
    }

	/**
     * Renames this function and its contents, if any.
     *
     * @param newName String.
     * @throws RiskException on error.
     */
    @Override
	public void rename(String newName) throws RiskException
    {       
        ETSFunctionSummary etsSummary = this.getETSFunctionEntity();
        String name = getName();
        // An unchanged name returns before the entity lookup or the name check. A missing entity
        // is also a silent no-op.
        if (newName.equals(name))
        {
            return;
        }

        if (etsSummary == null)
        {
            // No entity found: nothing is renamed
            return;
        }

        // Validate the entity name
        if (!Names.isValidSASName(newName, true))
        {
        	throw new InvalidSASNameException(newName);
        }

        // Attempt to rename the entity
        try
        {
            // The library, dataset, package and label stay the same; only the name changes. The
            // local name is then taken from the entity the rename returned.
            etsSummary = (ETSFunctionSummary)etsSummary.getDataModelManager().renameEntity(etsSummary,
                                                  etsSummary.getLibraryName(),
                                                  etsSummary.getDatasetName(),
                                                  etsSummary.getPackageName(),
                                                  newName,
                                                  etsSummary.getLabel());
        }
        catch (FeEntityMoveException ex)
        {
            throw new RiskException(ex);
        }

        // Update the name
        setName(etsSummary.getName());
    }

	@SuppressWarnings({"rawtypes","unchecked"})
	protected MappedList pullPropertiesFromDataSource(String name, String objectType) throws RiskException
	{
		CMPRepository cmp = getSession().getFCMPRepository();
		// Loaded details take precedence over a repository lookup. A null summary means the
		// function has not been saved yet.
		SASCmpItemIndexData summary = _details != null ? _details : cmp.getCmpSummary(super.getFullName());
		MappedList list = new NoNullMappedList();
		list.add("NAME", getFullName());										//full name of the function
		list.add("INHTYPE", InheritanceType.INHERIT.getID());
		if(summary == null)														//new function
		{
			String fullName = getFullName();
			String names[];														//parts of the full name split on dots
			// For a new function, ENVNAME is the first two parts, so "LIB.DS.PKG.F" gives
			// "LIB.DS". The name needs at least two parts.
			names = fullName.split("\\.");
			list.add("MODIFIED", new Date(System.currentTimeMillis()));			//the time right about now
			list.add("ENVNAME", names[0]+ "."+names[1]);						//library.dataset 
			list.add("GROUP", "");												//group is unknown - this must be specified elsewhere
		}
		else					//existing function
		{
			list.add("LONG_LABEL_TXT", "");										//no long label
			list.add("DESC", summary.getDescription());
			list.add("MODIFIED", summary.getModificationDate());
			list.add("ENVNAME", summary.getLibraryName() + "." + summary.getDatasetShortName());	//library.dataset as dataset is the env summary
			list.add("GROUP", summary.getGroupName());
			//Add in the path from the summary
			try 
			{ 
				String [] paths = getSession().getLibraryPaths(summary.getLibraryName());
				if((paths!=null) && (paths.length != 0))
				{
					// Arrays.toString gives "[p1, p2]". Replacing commas and brackets yields " p1
					// p2 ", a space-separated list with padding. Any failure while reading paths
					// only leaves ENVPATH out.
					list.add("ENVPATH",Arrays.toString(paths).replace(',', ' ').replace('[',' ').replace(']',' '));				
				} 
			} 
			catch (Exception e) {	}
		}
		return list;
	}
	
	public String getDatasetShortName() 
	{
		if (getFullName() == null)
			return null;

		String names[] = getFullName().split("\\.");
		// "LIB.DS.PKG.F" gives "DS", and "DS.PKG.F" also gives "DS". Any other part count gives "WORK".
		return (names.length == 4 ? names[1] : (names.length == 3 ? names[0] : "WORK"));
	}

	public String getLibraryName() 
	{
		if (getFullName() == null)
		{
			return null;
		}

		String lib = getFullName();
		String names[] = lib.split("\\.");

		return (names.length == 4 ? names[0] : "WORK");
	}

	public String getPackageName() 
	{
		if (getFullName() == null)
		{
			return null;
		}

		String names[] = getFullName().split("\\.");

		// "LIB.DS.PKG.F" gives "PKG", and "DS.PKG.F" also gives "PKG".
		return (names.length == 4 ? names[2] : names[1]);
	}
	
	public void loadData() throws SQLException
	{
		getDetails().loadData();
	}
    /**
     * @return the ETSFunctionSummary entity that corresponds to this function.
     */
   @Override
public ETSFunctionSummary getETSFunctionEntity()
    {
        // The lookup uses the derived library, dataset and package plus the short name. rename()
        // treats a null result as no entity.
        return (ETSFunctionSummary)getSession().getFCmpDMM().getElement(
			ETSEntitySummaryType.FCMP_FUNCTION, getLibraryName(), getDatasetShortName(),
            getPackageName(), getName());
    }
}

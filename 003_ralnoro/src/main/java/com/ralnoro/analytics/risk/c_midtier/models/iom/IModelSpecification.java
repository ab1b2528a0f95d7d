/*
 * Wraps a model specification held by the function editor's data model manager, addressed by a
 * dot-separated full name. Each property getter resolves the ETSModelSummary again through
 * getETSModelEntity and reads one field from it. Only the full name is kept locally. Saving
 * submits that summary, and deleting removes it through its data model manager. Renaming moves the
 * entity there and rewrites the third part of the stored full name. pullPropertiesFromDataSource
 * turns the summary into the DESC, MODIFIED, ENVNAME, INHTYPE and ENVPATH entries that the rest of
 * the object model reads.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

public class IModelSpecification extends IRiskObject implements ModelSpecification
{
	
	/**
	 * Set by newInstance and rewritten by rename; every lookup of the backing summary is driven by
	 * this value.
	 */
	private String _fullName;


    /** Index table name for model specifications */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_MODSPEC.getTableName();

    /**
     * Static factory method to generate instance of this class
     * @param session the session
     * @param fullName the dot-separated full name of the model specification
     * @throws RiskException
     */
    protected static ModelSpecification newInstance(ISession session, String fullName)
    		throws RiskException
    {
    	IModelSpecification model = new IModelSpecification(session);
    	model._fullName = fullName;
    	return model;
    }

    /**
     * Constructor (used by the static factory)
     * @param session the session
     */
    public IModelSpecification(ISession session)
    {
    	super(session);
    }
    
    
    /**
     * Get the ETSModelSummary object. this is the object from which most of the
     * model spec properties are obtained.
     * @return the model summary for the full name
     */
    public ETSModelSummary getETSModelEntity() {
    	
    	String fullName = getFullName();
    	// The first three dot-separated parts become the lookup coordinates, so the full name must
    	// have at least three parts; "LIB.DS.SPEC" is looked up as LIB, DS and SPEC.
    	String[] names = fullName.split("\\.");
    	
    	return (ETSModelSummary) (getSession().getFCmpDMM().getElement(ETSEntitySummaryType.SPEC_MODEL, names[0], names[1], null, names[2]));

    }
    
    
    /** {@inheritDoc} */
    protected String getIndexDBTableName() {
    	return DB_INDEX_TABLE;
    }
    
    public String getFullName() {
    	return _fullName;
    }
    
    /** {@inheritDoc} */
    public String getObjectType() {
    	return ModelSpecification.OBJECT_TYPE;
    }

    /** {@inheritDoc} */
    public List getOtherNames() throws RiskException
    {
        Environment env = getEnvironment();
        String[] names = env.getModelSpecificationsNamesAndDesc(false);
        // Returns a fixed-size list view over the environment's array, or null when the
        // environment returns none.
        return (names != null ? Arrays.asList(names) : null);
    }
    
    /** {@inheritDoc} */
    public void internalSave(boolean saveEnv) throws RiskException
    {        
    	try {
    		
			getETSModelEntity().submit(null, false);
			
		} catch (FeEntitySubmitChangeException e) {
			throw new RiskException(e);
		} catch (FeEntityDetailsNotFoundException d) {
			throw new RiskException(d);
		}
    	

    }
    
    /** {@inheritDoc} */
    public void delete() throws RiskException
    {        
    	try {
    		
    		ETSModelSummary sum = getETSModelEntity();
    		// A summary that cannot be found makes delete a no-op rather than an error.
    		if (sum != null) {
    			sum.getDataModelManager().deleteEntity(sum);
    		}
    		
    	} catch (FeEntityDeleteException e) {
    		
    		throw new RiskException (e);
    		
    	}
    	
    }

    public String getName() {
    	return  getETSModelEntity().getName();
    }
    
    public String getLibname() {
    	return getETSModelEntity().getLibraryName();
    }
    
    public String getCatalogName() {
    	return  getETSModelEntity().getFullNameDS();
    }
    
    public String getDescription() {
    	return getETSModelEntity().getLabel();
    }
    
    public String getEnvironmentName() {
    	return getETSModelEntity().getDatasetName();
    }
    
    public String getDataSetName() {
    	return  getETSModelEntity().getFullNameDS();
    }
    
    public String getSource() {
    	
    	try {
			// A missing details record yields a null source instead of an exception.
			return getETSModelEntity().getSaSCode();
		} catch (FeEntityDetailsNotFoundException e) {
			return null;
		}
    	
    }
    
    public String getLocation() {
    	return _fullName;
    }
    
	
    /** {@inheritDoc} */
    public void rename(String newName) throws RiskException
    {
        ETSModelSummary etsSummary = getETSModelEntity();
        
        // Nothing is renamed when the backing summary cannot be found.
        if (etsSummary == null) {
        	return;
        }
        
        String name = etsSummary.getName();
        String path = getFullName();
        
        // If the new name is identical to the old name, we done
        if (newName.equals(name)) return;
        
        /* Catalog and catalog-entry names must be valid SAS names */
        if (!Names.isValidSASName(newName, false))
        {
            throw new InvalidSASNameException(newName);
        }

        try {
			// Passes the current library, dataset and group server-side name from the summary
			// together with newName.
			ETSModelSpecSummary  summary = (ETSModelSpecSummary) (etsSummary.getDataModelManager().renameEntity(etsSummary, etsSummary.getLibraryName(), etsSummary.getDatasetName(), "", etsSummary.getGroupServerSideName(), newName));
			
			// The third dot-separated part of the full name is the entity name.
			int start = path.indexOf('.', path.indexOf('.') + 1) + 1;
			int end = path.indexOf('.', start);
			// For "LIB.DS.OLD", start is 7 and end is -1, giving "LIB.DS.NEW"; for "LIB.DS.OLD.X",
			// end is 10 and the trailing ".X" is kept.
			_fullName = path.substring(0, start) + newName + (end < 0 ? "" : path.substring(end));
			
		} catch (FeEntityMoveException e) {
			
			throw new RiskException(e);

		}
        
    }
    
    
    @Override
    protected MappedList pullPropertiesFromDataSource(String name, String objectType) throws RiskException {
    	
    	ETSModelSummary summary = getETSModelEntity();
    	
    	MappedList list = new NoNullMappedList();
    	list.add("DESC", summary.getLabel());
    	// The SAS timestamp is boxed as a Double for the MODIFIED entry.
    	list.add("MODIFIED", new Double( summary.getSasTimestamp()));
    	
    	list.add("ENVNAME", summary.getFullNameDS());
    	
    	// Inheritance type is reported as INHERIT for every model specification.
    	list.add("INHTYPE", InheritanceType.INHERIT.getID());
    	
    	String path = summary.getDataModelManager().getPath(summary.getLibraryName(), summary.getDatasetName());
    	// A null path is stored as an empty string.
    	list.add("ENVPATH", path != null ? path : "");
    	
    	return list;
    }
	
}

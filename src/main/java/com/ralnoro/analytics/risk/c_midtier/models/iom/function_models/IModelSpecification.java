/*
 * Presents a model specification kept by an external data-model manager as a risk object. The
 * object stores only a dotted three-part full name. Every property read, save, delete and rename
 * looks the entity up again through getETSModelEntity, and no result is cached. Rename is the one
 * operation that changes local state: it rewrites the last part of the full name so that later
 * lookups find the renamed entity.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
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
	 * Dotted key in the form part0.part1.part2; it is set by newInstance and rewritten by rename,
	 * and stays null on an instance built only with the constructor, so newInstance must be used
	 * before any lookup.
	 */
	private String _fullName;

    public static final String DB_INDEX_TABLE = ObjectType.OBJ_MODSPEC.getTableName();
    
    /**
     * No lookup happens here, so a name with no matching entity is accepted; the problem shows up
     * on the first getter or save.
     */
    public static ModelSpecification newInstance(ISession session, String fullName) throws RiskException
    {
    	IModelSpecification model = new IModelSpecification(session);
    	model._fullName = fullName;
    	return model;
    }
    
    public IModelSpecification(ISession session)
    {
        super(session);
    }

    /**
     * Splits on literal dots and needs at least three parts; any parts after the third are
     * ignored. For example "LIB.DS.MODEL" becomes getElement(SPEC_MODEL, "LIB", "DS", null,
     * "MODEL"). The result can be null, which deleteAndRefresh and rename check for.
     */
    public ETSModelSummary getETSModelEntity()
    {
    	String fullName = getFullName();
    	String names[] = fullName.split("\\.");
    	return (ETSModelSummary)getSession().getFCmpDMM().getElement(ETSEntitySummaryType.SPEC_MODEL, names[0], names[1], null, names[2]);
    }
    
    protected String getIndexDBTableName()
    {
        return DB_INDEX_TABLE;
    }

    public String getFullName()
    {
    	return _fullName;
    }
    
    public String getObjectType()
    {
        return ModelSpecification.OBJECT_TYPE;
    }

    /**
     * Returns null rather than an empty list when the environment has no names; the list from
     * Arrays.asList is fixed-size.
     */
    public List getOtherNames() throws RiskException
    {
        Environment env = getEnvironment();
        String names[] = env.getModelSpecificationsNamesAndDesc(false);
        return names != null ? Arrays.asList(names) : null;
    }

    /**
     * Both flags are ignored; the entity is fetched again and submitted, and the editor's checked
     * exceptions are wrapped in RiskException.
     */
    public void internalSave(boolean saveEnv, boolean writelists) throws RiskException
    {
		try {
			((com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary) getETSModelEntity()).submit(null, false);
		} catch (FeEntitySubmitChangeException e) {
			throw new RiskException(e);
		} catch (FeEntityDetailsNotFoundException d) {
			throw new RiskException(d);
		}
    }

    /**
     * Neither flag is used; when no entity matches the full name the call does nothing.
     */
    protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload) throws RiskException
    {
		try {
			ETSModelSummary sum = getETSModelEntity();
			if (sum != null)
				sum.getDataModelManager().deleteEntity((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) sum);
		} catch (FeEntityDeleteException e) {
			throw new RiskException(e);
		}
    }

    /**
     * Each getter from here on performs its own fresh lookup, so a sequence of calls can see
     * changes made to the entity in between.
     */
    public String getName()
    {
    	return getETSModelEntity().getName();
    }
    
    public String getLibname()
    {
    	return getETSModelEntity().getLibraryName();
    }

    public String getCatalogName()
    {
    	return ((com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee) getETSModelEntity()).getFullNameDS();
    }
    
    public String getDescription()
    {
        return ((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) getETSModelEntity()).getLabel();
    }

    public String getEnvironmentName()
    {
    	return getETSModelEntity().getDatasetName();
    }

    public String getDataSetName()
    {
    	return ((com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee) getETSModelEntity()).getFullNameDS();
    }

    /**
     * A missing-details exception is swallowed, so callers get null both when the details are
     * missing and when the code itself is null.
     */
    public String getSource()
    {
		String source = null;
		try {
			source = getETSModelEntity().getSaSCode();
		} catch (FeEntityDetailsNotFoundException e) {
		}
		return source;
    }

    /**
     * Returns the dotted key itself rather than a file path.
     */
    public String getLocation()
    {
        return _fullName;
    }

    /**
     * Order matters: a missing entity or an unchanged name returns early before validation, then
     * the SAS name check runs before the manager is asked to rename. Library, dataset and label
     * are kept as they were.
     */
    public void rename(String newName) throws RiskException
    {    	
    	ETSModelSummary etsSummary = getETSModelEntity();
    	if (etsSummary == null)
    		return;
    	String name = etsSummary.getName();
    	getFullName();
		if (newName.equals(name))
			return;
        if (!Names.isValidSASName(newName, false))
            throw new InvalidSASNameException(newName);
		try {
			com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary entity = (com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) etsSummary;
			etsSummary = (ETSModelSpecSummary)etsSummary.getDataModelManager().renameEntity(entity, etsSummary.getLibraryName(), etsSummary.getDatasetName(), "", newName, entity.getLabel());
			String parts[] = _fullName.split("\\.");
			// Keeps the cached key in step with the renamed entity: "LIB.DS.OLD" renamed to "NEW"
			// becomes "LIB.DS.NEW"; without this step every later lookup would miss.
			_fullName = parts[0] + "." + parts[1] + "." + newName;
		} catch (FeEntityMoveException e) {
			throw new RiskException(e);
		}
    }
    
    /**
     * Both parameters are ignored and the values come from the current entity. MODIFIED is the SAS
     * timestamp boxed as a Double, and INHTYPE is always INHERIT.
     */
    protected MappedList pullPropertiesFromDataSource(String objName, String objType) throws RiskException
    {
    	ETSModelSummary summary = getETSModelEntity();
    	
        MappedList list = new NoNullMappedList();
        list.add("DESC", ((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) summary).getLabel());
        list.add("MODIFIED", new Double(((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) summary).getSasTimestamp()));
        list.add("ENVNAME", ((com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee) summary).getFullNameDS());
        list.add("INHTYPE", InheritanceType.INHERIT.getID());
        String[] paths = summary.getDataModelManager().getLibraryPaths(summary.getLibraryName());
        // Only the first library path is used; a null or empty path array gives an empty ENVPATH
        // rather than a missing key.
        String path = paths == null || paths.length == 0 ? null : paths[0];
        list.add("ENVPATH", path != null ? path : "");
        return list;
    }
}

/*
 * Creates and looks up spec-model, fitted-model and model-group summaries by querying an index
 * dataset over the session's JDBC connection, and hands every other entity type to the parent
 * factory. Row queries build their filter with the inherited getWhereClause, run it on a fresh
 * Statement and close the ResultSet and Statement afterward. Each row becomes a fitted or spec
 * summary depending on its SubType column and is filled by populate. Group queries return one
 * summary per distinct library, dataset and group. createETSFittedModelFromAnother combines
 * dataset-name resolution, unique naming, createEntity and value copying to build a new fitted
 * model from an existing entity.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.datamodel.impl;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.ETSEntitySummaryFactory;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelDataKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.IETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.IETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.IETSModelSpecSummary;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ETSEntitySummaryFactory 'getElement' to handle model summarys.
 */
public class ETSModelEntitySummaryFactory extends ETSEntitySummaryFactory
{
	// --------------------------------------------- 
    // static initializer
    // --------------------------------------------- 
    static
    {
        // Runs once when the class is initialized, so both key bundles are loaded before any
        // factory instance is used.
        ResourceManager.loadBundle(FCmpDataKeys.class);
        ResourceManager.loadBundle(ETSModelDataKeys.class);
    }

	public ETSModelEntitySummaryFactory(DataModelManager dmm)
	{
		super (dmm);
	}

	/**
	 * Only the three model types are built here, each as a new unsaved object. Every other type
	 * falls through to the parent factory unchanged.
	 */
	@Override
	public ETSEntitySummary createEntity(
		ETSEntitySummaryType type,
		String libraryName,
		String datasetName,
	    String packageName,
	    String groupName,
		String entityName)
	{
		ETSEntitySummary entity = null;
		if (ETSEntitySummaryType.SPEC_MODEL.equals(type) ||
            ETSEntitySummaryType.FITTED_MODEL.equals(type) ||
            ETSEntitySummaryType.MODEL_GROUP.equals(type))
		{
			// A blank dataset is replaced by the model default, so a FITTED_MODEL with a null
			// dataset ends up in "Models".
			if (StringUtility.isNullOrEmpty(datasetName))
                datasetName = getDefaultDatasetName(type);
			if (ETSEntitySummaryType.MODEL_GROUP.equals(type))
                return new IETSModelGroupSummary(_manager,libraryName, datasetName,entityName);
			ETSModelGroupSummary modelgrp = null;
            if (!StringUtility.isNullOrEmpty(groupName))
            {
                // getElement answers MODEL_GROUP by querying the index and taking the first
                // matching group, or null when none exists.
                modelgrp = (ETSModelGroupSummary)getElement(ETSEntitySummaryType.MODEL_GROUP, libraryName, datasetName, null, groupName);
                if (modelgrp == null)
                    modelgrp = new IETSModelGroupSummary(_manager,libraryName, datasetName,groupName);
            }
            
			if (ETSEntitySummaryType.FITTED_MODEL.equals(type))
				return new IETSFittedModelSummary(_manager,libraryName, datasetName, groupName, entityName);
			if (ETSEntitySummaryType.SPEC_MODEL.equals(type))
				return new IETSModelSpecSummary(_manager, libraryName, datasetName, groupName, entityName);
			if (entity == null)
				throw new RuntimeException("name: " + type);
		}
		return super.createEntity(type, libraryName, datasetName, packageName, groupName, entityName);
	}

    /**
     * Creates a new populated ETSFittedModelSummary from 
     * the passed in ETSEntitySummary (a table sumary or a sas-code summary)
     */
    public ETSFittedModelSummary createETSFittedModelFromAnother(ETSEntitySummary fromThis)
    {
        // The dataset comes from the source's own name if it is a dataset, from its dataset
        // property if it is a containee, and otherwise from the default for the source's type.
        String libraryName = fromThis.getLibraryName();
        String datasetName = (fromThis instanceof ETSDataSetSummary)?fromThis.getName():
        (fromThis instanceof ETSDataSetContainee)?((ETSDataSetContainee)fromThis).getDatasetName():
            getDefaultDatasetName(fromThis.getType());
        // Only SAS code summaries carry a group; for any other source the group is null, so
        // createEntity does no group lookup.
        String groupName = (fromThis instanceof ETSSasCodeSummary)?((ETSSasCodeSummary)fromThis).getGroup():null; 
        // The name is unique only among fitted models already indexed for this library and
        // dataset.
        String newName = getUniqueFittedModelName(libraryName, datasetName);

        ETSFittedModelSummary newItem = (ETSFittedModelSummary)
            createEntity(ETSEntitySummaryType.FITTED_MODEL,
                libraryName,
                datasetName, 
                null,
                groupName,
                newName);
        // Defaults are applied first so that values copied from the source take their place.
        newItem.setInitialValues();
        newItem.copyValues(fromThis);
        ((ETSEntitySummary) newItem).setNew(true);
        return newItem;
    }

    /**
     * The parent's default is computed first and then replaced with "Models" for the three model
     * types, so other types keep the parent's value.
     */
    public String getDefaultDatasetName(ETSEntitySummaryType type)
    {
        String datasetName = super.getDefaultDatasetName(type);
        if (ETSEntitySummaryType.SPEC_MODEL.equals(type) ||
            ETSEntitySummaryType.FITTED_MODEL.equals(type) ||
            ETSEntitySummaryType.MODEL_GROUP.equals(type))
        {
            datasetName = "Models";
        }
        return datasetName;
    }

    /**
     * Because the query orders by libname, dataset and group, the first row in that order wins
     * when several match. Null is returned when nothing matches.
     */
    protected ETSModelSummary getModelSummary(
        ETSEntitySummaryType type, 
        String libraryName, 
        String datasetName, 
        String entityName)
    {
        List<ETSModelSummary> sums = 
            getModelSummaries(type, libraryName, datasetName, entityName);
        if (sums == null)
            return null;
        if (sums.size() == 0)
            return null;
        return sums.get(0);
    }
    
    protected List<ETSModelSummary> getModelSummaries(
        ETSEntitySummaryType type, 
        String libraryName, 
        String datasetName, 
        String name)
    {
        List<ETSModelSummary> summaries = new ArrayList<ETSModelSummary>();
        Statement stmt = null;
        ResultSet row = null;
        try
        {
            // A null type leaves out the Subtype filter entirely. FITTED_MODEL filters on "Model",
            // and any other non-null type, including MODEL_GROUP, filters on "Spec".
            String subtype = "";
            if (type != null)
            {
                if (ETSEntitySummaryType.FITTED_MODEL.equals(type))
                    subtype = "Model";
                else 
                    subtype = "Spec";

                // restrict the index rows by Subtype
                subtype = " Subtype=\"" + subtype + "\"";
            }
            String whereclause = getWhereClause(libraryName, datasetName, null, null, name, null, "M.");
            // The " and " joins the library and dataset filter to the Subtype filter that follows
            // it in the SQL text.
            if (whereclause.trim().length() > 0)
                whereclause += " and ";
            // SubType is aliased to ModelType so the loop can read it under that column name.
            String sql = 
                "select *, SubType as ModelType " + 
                "from " + _manager.getIndexDatasetName() + " " + 
                "where " + whereclause + subtype + " order by libname,dataset,group"; 
            stmt = _manager.getSession().getJDBCConnection().createStatement();
            row = stmt.executeQuery(sql);
            
            while (row.next())
            {
                // The trimmed ModelType decides the class. "Model" gives a fitted summary, and
                // every other value gives a spec summary. Both start with blank names that
                // populate then fills from the row.
                String modeltype = row.getString("ModelType").trim();
                ETSModelSummary sum = null;                
                if (modeltype.equals("Model"))
                    sum = new IETSFittedModelSummary(_manager, "", "", "", "");
                else
                    sum = new IETSModelSpecSummary(_manager, "", "", "", "");
                
                populate(row, (ETSEntitySummary) sum);
                summaries.add(sum);
            }
        }
        catch (SQLException e)
        {
            // SQL failures reach callers as unchecked exceptions, so none of the public lookups
            // declare SQLException.
            throw new RuntimeException(e);
        }
        finally
        {
            // Any exception from closing is swallowed, including the NullPointerException raised
            // when the query or the statement was never created.
            try { row.close(); } catch (Exception w){};
            try { stmt.close(); } catch (Exception w){};
        }
        return summaries;
    }


    /**
     * Model lookups ignore pkgName. Only non-model types pass it on to the parent.
     */
    public ETSEntitySummary getElement(
        ETSEntitySummaryType type, 
        String libraryName, 
        String datasetName, 
        String pkgName, 
        String entityName)
    {
        if (ETSEntitySummaryType.FITTED_MODEL.equals(type) || 
            ETSEntitySummaryType.SPEC_MODEL.equals(type))
        {
            return (ETSEntitySummary) getModelSummary(type, libraryName, datasetName, entityName);
        }
        if (ETSEntitySummaryType.MODEL_GROUP.equals(type))
        {
            List<ETSModelGroupSummary> grps = 
                getETSModelGroupSummaries(libraryName, datasetName, entityName);
            if (grps == null)
                return null;
            if (grps.size() == 0)
                return null;
            return (ETSEntitySummary) grps.get(0);
        }
        return super.getElement(type, libraryName, datasetName, pkgName, entityName);
    }

    /**
     * Null library and dataset filters fetch model entities from every library and dataset. A null
     * type throws NullPointerException at the first equals call.
     */
    public List getEntities(ETSEntitySummaryType type)
    {
        List elements = new ArrayList();
        if (type.equals(ETSEntitySummaryType.FITTED_MODEL))
        {
            List fms = getETSFittedModelSummaries(null, null);
            if (fms != null)
                elements.addAll(fms);
        }
        else if (type.equals(ETSEntitySummaryType.SPEC_MODEL))
        {
            List fms = getETSModelSpecSummaries(null, null);
            if (fms != null)
                elements.addAll(fms);
        }
        else if (type.equals(ETSEntitySummaryType.MODEL_GROUP))
        {
            List fms = getETSModelGroupSummaries(null, null);
            if (fms != null)
                elements.addAll(fms);
        }
        else
            elements = super.getEntities(type);
        return elements;
    }
    
    public List getETSFittedModelSummaries(String libraryName, String datasetName)
    {
        // Argument order differs from the four-argument getModelSummaries, which takes the type
        // first.
        return getModelSummaries(libraryName, datasetName, ETSEntitySummaryType.FITTED_MODEL);
    }


    public List<ETSModelGroupSummary> getETSModelGroupSummaries(
        String libraryName, 
        String datasetName)
    {
        return getETSModelGroupSummaries(libraryName, datasetName, null
        );
    }


    /**
     * Gets the ETSModelGroupSummaries that are contained in the index file. 
     * 
     * @param libraryName the name of the library name that the dataset resides in.
     * If null then all available library names are included.
     * @param datasetName the name of the dataset that the group is in.
     * If null then all available dataset names are included.
     * @param name the name of the group that may match the specifications.
     * If null then all groups names are included.
     * 
     * @return List is a list ETSModelGroupSummaries that are found.
     * Returns an empty list if no ETSModelGroups are found.
     */
    public List<ETSModelGroupSummary> getETSModelGroupSummaries(
        String libraryName, 
        String datasetName, 
        String name)
    {
        List<ETSModelGroupSummary> summaries = new ArrayList<ETSModelGroupSummary>();
        Statement stmt = null;
        ResultSet row = null;
        try
        {
            String whereclause = getWhereClause(libraryName, datasetName, null, name, null, null, "M.");
            if (whereclause.trim().length() > 0)
                whereclause = " where " + whereclause;
            String sql = 
                "select distinct libname, dataset, group " + 
                "from " + _manager.getIndexDatasetName() + whereclause + 
                " order by libname,dataset,group"; 
            stmt = _manager.getSession().getJDBCConnection().createStatement();
            row = stmt.executeQuery(sql);
            List<String> groupnames = new ArrayList<String>();
            while (row.next())
            {
                String lib = row.getString("libname").trim();
                String ds = row.getString("dataset").trim();
                String grp = row.getString("group").trim();
                
                // The key is case-insensitive and built from trimmed values. For example, rows
                // ("Lib","Models","G1") and ("LIB","MODELS","g1 ") both give LIB.MODELS.G1, so
                // only the first row's spelling is kept.
                String existskey = (lib+"."+ds+"."+grp).toUpperCase();
                if (!groupnames.contains(existskey))
                {
                    IETSModelGroupSummary sum = new IETSModelGroupSummary(_manager, lib, ds, grp);
                    summaries.add(sum);
                    groupnames.add(existskey);
                }
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            try { row.close(); } catch (Exception w){};
            try { stmt.close(); } catch (Exception w){};
        }
        return summaries;
    }


    public List getETSModelSpecSummaries(String libraryName, String datasetName)
    {
        // The spec list comes from the same query as fitted models, filtered on Subtype "Spec".
        return getModelSummaries(libraryName, datasetName, ETSEntitySummaryType.SPEC_MODEL);
    }

    public List getModelSummaries(String libraryName, String datasetName, ETSEntitySummaryType type)
    {
        return getModelSummaries(type, libraryName, datasetName, null);
    }

    public List<String> getNamesOfModelDatasets(String libraryName)
    {
        // With no library given, the names of datasets holding index keys that start with "M." are
        // returned from every library.
        if (StringUtility.isNullOrEmpty(libraryName))
            return getNames("Dataset","where Key like \"M.%\"" );
        else
        {
            // double any quotes so the name stays inside the string literal
            libraryName = libraryName.toUpperCase().replace("\"", "\"\"");
            // The library is uppercased before it is compared, so lib a"b is matched as A""B
            // inside the literal.
            return getNames("Dataset","where libname=\"" + libraryName + "\" and Key like \"M.%\"" );
        }
    }

    public List<String> getNamesOfModelGroups(String libraryName, String datasetName)
    {
        // No group or name filter is passed, so all group names under the library and dataset are
        // returned.
        String whereclause = getWhereClause(libraryName, datasetName, null, null, null, null, "M.");
        return getNames("Group", whereclause);
    }

    
    /**
     * The counter starts at the number of existing fitted-model names and rises until a free name
     * is found, comparing case-insensitively. For example, FittedModel_1 and FittedModel_2 give
     * count 2, which is taken, so the result is FittedModel_3. With no existing names the result
     * is FittedModel_1.
     */
    public String getUniqueFittedModelName(String libraryName, String datasetName)
    {
        String prefix = "FittedModel_";
        String uniqueName = null;
        String whereClause = getWhereClause(libraryName, datasetName,null, null,null, "Model",null); 
        List<String> names = getNames("name", whereClause );
        if ((names == null) || (names.size() == 0))
            uniqueName = prefix + "1";
        else
        {
            List<String> uppernames = new ArrayList<String>();
            for (int i = 0; i < names.size(); ++i)
                uppernames.add(names.get(i).toUpperCase());
            int count = uppernames.size();
            uniqueName = prefix + count;
            while (uppernames.contains(uniqueName.toUpperCase()))
                uniqueName = prefix + (++count);
        }                           
        return uniqueName;
    }

    /**
     * The parent fills the common fields first. Interval is read for every entity, so the result
     * set must contain that column or getString throws SQLException. Only fitted models with a
     * non-blank interval receive it.
     */
    public void populate(ResultSet rs, ETSEntitySummary entity) throws SQLException
    {
        super.populate(rs, entity);
        
        String interval = rs.getString("Interval");
        if (interval != null)
            interval = interval.trim();
        if ((entity instanceof ETSFittedModelSummary) && 
            (interval != null) && 
            (interval.trim().length() > 0))
        {
            ((ETSModelSummary)entity).setIntervalName(interval);
        }
    }

}

/*
 * Carries a composite query's saved state as plain fields with getter and setter pairs, which a
 * persistence helper writes and reads. The query constructor fills every field from the query
 * through populateBean. The no-argument constructor only creates an empty directory list.
 * Hierarchy objects are reduced to names: the level's by-variables become their name strings and
 * the hierarchy becomes its name.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

import java.util.LinkedList;

/**
 *	The bean which the composite query is stored into.
 *
 */
public class CompositeQueryImplPersistenceBean 
{
	/**
	 * A file name shared by both composite query types; the chained query also saves its bean
	 * under it in the query directory.
	 */
	public static final String FILE_NAME = "CQ.XML"; 
	
	protected String libname;
	protected String srcLibname;
	protected String srcDataset;
	protected String name;
	protected String description;
	protected String updatedHierarchyName;
	protected String unmatchedHierarchyName;
	protected String []levelByVars;
	protected String hierarchyName;
	
	protected LinkedList<String> iqDirs;  // individual query dirs.
	protected String uniqueID;
	
	public CompositeQueryImplPersistenceBean() 
	{
		// Starts the list as non-null so a freshly built bean returns an empty list rather than
		// null.
		iqDirs = new LinkedList<String> ();
	}
	
	public CompositeQueryImplPersistenceBean(CompositeQueryImpl query) throws QueryException 
	{
		iqDirs = new LinkedList<String> ();
		populateBean(query);
	}
	
	private void populateBean(CompositeQueryImpl query) throws QueryException
	{
		name = query.getName();
		description = query.getDescription();
		// The UUID is stored in its string form, so getUniqueID must not return null here or
		// toString throws NullPointerException.
		uniqueID = query.getUniqueID().toString();

		updatedHierarchyName = query.getUpdatedHierarchyName();
		unmatchedHierarchyName = query.getUnmatchedHierarchyName();
		
		try {
			ByVariable []byVars = query.getHierarchyLevel().getByVariables();
			
			// When the level returns no by-variable array, levelByVars stays null rather than
			// empty. Example: by-variables A and B give the names A and B, in that order.
			if (byVars != null) 
			{
				levelByVars = new String[byVars.length];
				for (int i=0;i<byVars.length;i++) 
				{
					levelByVars[i] = byVars[i].getName();
				}
			}
			
			hierarchyName = query.getHierarchyLevel().getHierarchy().getName();
			
		} catch (HierarchyException e) {
			// The by-variable lookup and the hierarchy lookup share this one catch, so a failure
			// in either gives this same message.
			throw new QueryException("Failed to get the by-variables for the level", e);
		}
		
		libname = query.getLibname();
		
		srcLibname = query.getSourceLibname();
		srcDataset = query.getSourceDataset();
		
		// The query's list is assigned directly to the field, replacing the empty list made in the
		// constructor.
		iqDirs = query.getIndividualQueryDirs();
	}
	
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	
	public String getLibname() { return libname; }
	public void setLibname(String lib) { libname = lib; }
	
	
	public String getSourceLibname() { return srcLibname; }
	public void setSourceLibname(String lib) { srcLibname = lib; }
	
	public String getSourceDataset() { return srcDataset; }
	public void setSourceDataset(String ds) { srcDataset = ds; }

	public String getUpdatedHierarchyName() { return updatedHierarchyName; }
	public void setUpdatedHierarchyName(String name) { updatedHierarchyName = name; }
	
	public String getUnmatchedHierarchyName() { return unmatchedHierarchyName; }
	public void setUnmatchedHierarchyName(String name) { unmatchedHierarchyName = name; }
	
	public String[] getLevelByVars() { return levelByVars; }
	public void setLevelByVars(String []byVars) { levelByVars = byVars; }
	
	public String getHierarchyName() { return hierarchyName; }
	public void setHierarchyName(String hierarchyName) { this.hierarchyName = hierarchyName; }
	
	public LinkedList<String> getIQDirList() { return iqDirs; }
	public void setIQDirList(LinkedList<String> iqDirList) { iqDirs = iqDirList; }
	
	public String getUniqueID () { return uniqueID; }
	public void setUniqueID (String uniqueID) { this.uniqueID = uniqueID; }
}

package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

/**
 * This class manages the persistence of an Segmentation object.
 */
public class SegmentationImplPersistenceBean 
{    
    /**
     * The filename of the persisted Segmentation bean.
     */
    public static final String FILE_NAME = "SEGMENTATION.XML";
    
    // The name of the Segmentation.
    private String name;
    
    // The description of the Segmentation.
    private String description;
    
    // The name of the hierarchy on which this segmentation is built.
    private String hierarchyName;

    // The names of the by-variables that define the level of the hierarchy on which this segmentation is built.
    private String[] levelByVars;    
        
    /**
     * Leaves every field null until it is set through the setters.
     */
    public SegmentationImplPersistenceBean()
    {
    }
    
    /**
     * Copies the name, description, hierarchy name and by-variable names. The segmentation's level
     * must be set, or this throws.
     */
    public SegmentationImplPersistenceBean(SegmentationImpl segmentation) throws SegmentationException
    {
       this.name = segmentation.getName();
       this.description = segmentation.getDescription();       
       try
       {
    	   HierarchyLevel level = segmentation.getHierarchyLevel();
    	   ByVariable[] byVars = level.getByVariables();
    	   // If the level reports no by-variables, levelByVars stays null, and reopening then
    	   // leaves the level unset.
    	   if (byVars != null)
    	   {
    		   // The names keep the level's by-variable order. This array is what the opening
    		   // constructor passes to getLevelByByVariableNames.
    		   this.levelByVars = new String[byVars.length];
    		   for (int i = 0; i < byVars.length; i++)
    		   {
    			   this.levelByVars[i] = byVars[i].getName();
    		   }
    	   }    	   
    	   this.hierarchyName = level.getHierarchy().getName();
       }
       catch (HierarchyException e) 
       {
    	   throw new SegmentationException("Failed to get the by-variables for the level", e);
       }
    }
    
    public String getName() 
    {
        return name;
    }

    public void setName(String name) 
    {
        this.name = name;
    }

    public String getDescription() 
    {
        return description;
    }

    public void setDescription(String desc) 
    {
        this.description = desc;
    }

	public String getHierarchyName() 
	{
		return hierarchyName;
	}

	public void setHierarchyName(String name) 
	{
		this.hierarchyName = name;
	}

	public String[] getLevelByVars() 
	{
		return levelByVars;
	}

	public void setLevelByVars(String[] byVars) 
	{
		this.levelByVars = byVars;
	}
}

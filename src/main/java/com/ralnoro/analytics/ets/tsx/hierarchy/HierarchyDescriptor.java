package com.ralnoro.analytics.ets.tsx.hierarchy;

/**
 * The interface which describes a hierarchy by its name, its By-variable names and its description.
 */
public interface HierarchyDescriptor
{
    
    /**
     * Returns the name of the hierarchy
     * 
     * @return the name of the hierarchy 
     */
    public String getHierarchyName() throws HierarchyException;
    
   
    /**
     * @return the names of the By-variables of the hierarchy
     * @throws HierarchyException
     */
    public String[] getByVariableNames() throws HierarchyException;
    
	
    /**
     * 
     * @return the description of the hierarchy
     * @throws HierarchyException
     */
	public String getDescription() throws HierarchyException;
	
	
	
	

}

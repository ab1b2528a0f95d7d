package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;

import java.util.List;

/** 
 * Represents the market risk solution objects.
 * 
 * 
 */
public interface RiskObject extends RiskDimObject, Comparable
{
	
	/**
	 * Returns an integer for comparing different objects.
	 */
	public int compareTo(Object otherObj);
		
    
    /**
     * Returns the List of other SAS names used by this object in the foundation. The schema
     * of returned List is not specified and may just be null, depending on the object.
     * Usually this is an informational method only and no programmer action is taken. However,
     * list may be useful for caching versions of tables. 
     * @return List of the other SAS names.
     * @throws RiskException
     */
    public List getOtherNames() throws RiskException;
    
    
    /**
     * Returns the object type of the object
     * @return String, the object type.
     */
    public String getObjectType();
    
    
    /**
     * Returns the object type description of the object
     * @return String, the object description type.
     */
    public String getObjectTypeDescription();
    

    /**
     * Returns the inheritance status of the object
     * @return String, the inheritance status.
     */
    
    public String getInheritanceStatus();

    
    /**
     * Returns the environment name of the object
     * @return the environment name of the object
     */
    public String getEnvironmentName();
    
    /**
     * Returns the environment of the object
     * @return the environment of the object
     */
    public Environment getEnvironment() throws RiskException;
    
    
    /**
     * Returns the CustomDetail Workspace for this object.
     * 
     * @return IWorkspace
     * @throws RiskException
     */
    public IWorkspace getWorkspace() throws RiskException;
    
    /**
     * Validate the name of this object, using current name 
     * UI construction in the GUI. This routine throws an
     * error if the name is somehow adjusted
     * @throws RiskException if name adjusted.
     */
    public void validateName() throws RiskException;
    
    
    /**
     * Validate the name of this object, passed in as a 
     * parameter. This routine throws an error if the name
     * is somehow adjusted as compared to the input name.
     * @param objName
     * @throws RiskException if name adjusted.
     */
    public void validateName(String objName) throws RiskException;
    
    
    /**
    * Validate this object, ensuring it is valid. There write nothing and does not 
	* return anything. This routine validate the object by getting its definition.
	* @throws RiskException The exception if the validation fails.
	*/
    public void validate() throws RiskException;
    
    
    /**
     * Saves changes back underlying foundation.
     */
    public void save() throws RiskException;
    
    
    /**
     * Saves changes back underlying foundation and reload environment.
     */
    public void saveWithEnvSaveReload() throws RiskException;
    
    
    /**
     * Saves changes back to the object in the foundation. Potentially validate the name
     * provided on the save call.
     * @param validateName whether to validate the name
     * @throws RiskException The exception from a the operation
     */
 	public void save(boolean validateName) throws RiskException;
    
 	
    /**
     * Saves changes back to the object in the foundation. Potentially validate the name
     * provided on the save call and potentially refresh the object after an update.
     * @param validateName whether to validate the name
     * @param refresh whether to refresh the object after an update 
     * @throws RiskException The exception from a the operation
     */
 	public void save(boolean validateName, boolean refresh) throws RiskException;
    
 	
	/**
	 * Renames this object. Note all associated records (e.g. children) must be updated
	 * too.
	 * @param objectName The new-name for the object, the existing object that is the 
	 * 					 subject of the rename is updated with the new name.
	 * @throws RiskException The exception if the rename fails.
	 */
	public void rename(String objectName) throws RiskException;
	
	
    /**
     * Renames this object, returning a new RiskObject representing the
     * renamed copy of this object. The original object is unchanged, no children
     * are copied. So if there are previously created children for this original
     * object, these are not referenced in the renamed copy.
     * @param newName the new name
     * @return a RiskObject instance
     * @throws RiskException The exception if the rename fails.
     */
    public RiskObject renameWNewObject(String newName) throws RiskException;
	
	
	/**
	 * Duplicates an object, making a copy in the foundation. Recursively copies any children.
	 * Returns a new RiskObject that represents the duplicated object.
	 * @return The duplicated object.
	 * @throws RiskException
	 */
	public RiskObject duplicate() throws RiskException;
	
	
	/**
     * Duplicates this object, making a copy in the foundation. Does no recursion.
     * Returns a new RiskObject that represents the duplicated object.
     * Note this method does not trigger a refresh.
     * @param name The name of the duplicated object, if a name is not supplied this serves as a seed to generate a name.
     * @return The duplicated object.
     * @throws RiskException
     */
    public RiskObject duplicate(String name, String description) throws RiskException;
	
    
    /**
     * Duplicates this object, making a copy in the foundation. Recursion can be specified.
     * Returns a new RiskObject that represents the duplicated object.
     * Note this method does not trigger a refresh.
     * @param name The name of the duplicated object, if a name is not supplied this serves as a seed to generate a name.
     * @param description The description of the duplicated object.
     * @return The duplicated object.
     * @throws RiskException
     */
    public RiskObject duplicate(String name, String description, boolean recurse) throws RiskException;
    
    	
    /**
     * Returns a default name for a duplicate. Each succesive call returns the next available
     * duplicate name based on checking the names in the underlying the INDEXES table..
     * @return The next duplicated name.
     */    
    public String getDuplicateName() throws RiskException;
    
    
	/**
	 * Remove this object (and children) from the foundation
	 */
	public void delete() throws RiskException;

	
	/**
     * Remove this object (and children) from the foundation
     * and reload objects
     * @param refresh - whether to reaload the environment
     */
    public void deleteAndRefresh(boolean refresh) throws RiskException;
    
    
	/**
     * Remove this object (and children) from the foundation
     * and save and reload environment
     */
    public void deleteWithEnvSaveReload() throws RiskException;

	
	/**
	 * Generate a default name for this object.
	 * @throws RiskException The exception if this operation fails.
	 */
	public String getDefaultName() throws RiskException;
	    
    
}

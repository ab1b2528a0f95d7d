package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

/**
 * This interface provides the most common methods shared among all objects that represent FCMP Source Code.
 */
public interface ETSSasCodeSummary extends ETSDataSetContainee
{
	/**
	 * Property name for the kind of code an entity holds.
	 */
	public static final String CODE_TYPE = "Code Type";
	
	/**
	 * Property names for the temporary output library, dataset and kind.
	 */
	public static final String TEMP_OUT_LIB = "Temp_OutLib";
	public static final String TEMP_OUT_DS = "Temp_OutDs";
    public static final String TEMP_OUT_KIND = "Temp_OutKind";
 
	/**
	 * Property name for the code body without its header.
	 */
	public static final String BODY_CODE = "BodyCode";	
	/**
	 * Property name for the group the code belongs to.
	 */
	public static final String GROUP_PROPERTY  		= "Group";
	

	  /**
	   * These getters return the values set by setTempOutDS and setTempOutLib.
	   */
	  public String getTempOutDS();
	  public String getTempOutLib();
	  
	  public void setTempOutLib(String string);
	  public void setTempOutDS(String string);
	  
	  /**
	   * Sends the code for this entity, with parentRef as the parent entity; quietMode is passed
	   * through to the submit.
	   */
	  public void submit( ETSSasCodeSummary parentRef, boolean quietMode ) 
  				throws FeEntitySubmitChangeException, FeEntityDetailsNotFoundException;

  	
  	/**
	 * @param parentRef not null
	 * @param quietMode
	 * @return
	 * @throws FeEntitySubmitChangeException
	 * @throws FeEntityDetailsNotFoundException
	 */
	public String submitReturnLog( ETSSasCodeSummary parentRef, boolean quietMode ) throws FeEntitySubmitChangeException, FeEntityDetailsNotFoundException;
  	
	
	/**
	 * Return the Full SAS Code
	 * 
	 * @return
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public String getSaSCode() throws FeEntityDetailsNotFoundException;
	
	
  /**
   * @param string - a string representation of the SAS Code body without the header info.
   */
  public void setBodyCode( String string );


  /**
   * Returns the Source Code representation of the body as a String.
   * @return a String representing the source code of the entity.
   * @throws FeEntityDetailsNotFoundException
   */
  public String getBodyCode() throws FeEntityDetailsNotFoundException;


  /**
   * Load Details for the entity from its underlying Details Dataset.
   * @throws FeEntityDetailsNotFoundException
   */
  public void loadDetailsFromDataset() throws FeEntityDetailsNotFoundException;

  
  
  
  
	/**
	 * @param ref
	 * @return true if the location has changed
	 */
	public boolean locationChanged(ETSSasCodeSummary ref);


	/**
	 * Return the Name of the Function ( ie proc name )
	 * 
	 */
	public String getProcName();

    
  /**
   * Redeclared here from ETSEntitySummary; callers must cast the copy.
   */
  public Object clone();

	
	/**
	 * Copies values from the given object into this entity.
	 */
	public void copyValues( Object OBJ );

	
	/**
	 * Takes the server-side group name; getGroupDisplayName gives the localized form.
	 */
	public void setGroupServerSideName( String groupServerSideName ) ;
	
	
  /**
   * Returns the Group into which the entity is 
   * conceptually bound.
   * @return The Group the Entity is currently in 
   */  
  public String getGroupServerSideName() ;
  
  
  /**
   * Returns the localized name of the serverside Name.  A more user-friendly version,
   * if you will.
   * @return
   * @see #getGroupServerSideName()
   */
  public String getGroupDisplayName();
  
  
  /**
   * @param groupName - String Group name
   * @return  the GroupDisplayName (localized) of the argument groupName.
   */
  public String getGroupDisplayName( String groupName );
	

	
}

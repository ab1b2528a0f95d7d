package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.util.Observer;

/**
* A ETSEntitySummary is a lightweight entity that describes the core
* attributes of any SAS object in the data model, among them:
* <ul>
* <li>Label.
* <li>Name.
* </ul>
 */
public  interface  ETSEntitySummary 
{	


  /**
   * Property names are human-readable strings, some containing spaces such as "Original Name", so
   * they must be matched exactly.
   */
  String PARENT_PROPERTY 				  			= "Parent";
  String NAME_PROPERTY 				  	  			    = "Name";
  String ORIGINAL_NAME_PROPERTY			   			= "Original Name";
  String LIBRARY_NAME_PROPERTY						= "Library Name";
  String DATASET_NAME_PROPERTY			   			= "Dataset Name";
  String PACKAGE_NAME_PROPERTY			   			= "Package Name";
  String LABEL_PROPERTY 				   			= "Label";
  String TIMESTAMP_PROPERTY 			   			= "Timestamp";
  String PATH_PROPERTY 				   				= "Path";
  String TYPE_PROPERTY 				   				= "Type";
  /**
   * Interface fields are implicitly public static final, so this is declared the same way as its
   * neighbours.
   */
  public static final String ENCRYPTED_PROPERTY			  	= "Encrypted";

  /**
   * Names the property that holds the temporary converted dataset returned by
   * get92TmpConvertedLibDS.
   */
  String CONVERTED_TEMP_92DS_PROPERTY 	  			= "ConvertedFor92 DataSet";


  /**
   * Set the current name
   * @param curName the current name
   */
  public void setName( String curName );


  public void setLabel( String newLabel );


	/**
	 * Release the resources held by the entity.
	 */
	public void cleanup();

  public boolean hasBeenDestroyed();


  public DataModelManager getDataModelManager();


  /**
   * The new flag is read through isNew and changed only through setNew.
   */
  public boolean isNew();


  public void setNew( boolean isNew );


	/**
	 * @return the name of the entity
	 */
	public String getName();


  /**
   * Use with Caution.  The returned array might in fact be a reference to Class Data.
   * 
   * @return an array of strings that identify the entity.
   */
  public String[] getIdentifyingInfoHack();


  /**
   * @return String the name of the SAS library containing the entity
   */
  public String getLibraryName();
  

  /**
   * 
   * @return Database key identifies this entity relative to it's library
   */
  public String getDBKey();

  
  public String getPath();
	
	
	public void setPath( String path );
	

	/**
	 * @return String the library and dataset of the converted temporary dataset; may be null
	 */
	public String get92TmpConvertedLibDS();


	/**
	 * @see ETSEntitySummary#get92TmpConvertedLibDS()
	 */
	public String getPrimaryAlternateQueryLibDS();


  	public String getLabel();

  	/**
  	 * The timestamp has two getters, a SAS double and a long; setTimestamp accepts only the double
  	 * form.
  	 */
  	public double getSasTimestamp();

  	public long getTimestamp();

	public boolean isPre92();

	public boolean isReadOnly();

	public void setEncrypted( boolean flag );

	public boolean isEncrypted();

	public void set92TmpConvertedLibDS( String string );
 
  /**
   * This method returns the library and short name of the entity
   * @return String the full name to the Entity ( ie. libname.shortname )
   */
  public String getFullName();
  

  public String getResourceKey();
  

  /**
   * Return the name of the entity as a String
   *
   * @return 		a String representation of the entity
   */
  public String toString();
  
  
  /**
   * Compare this entity against another object and see if they are equal.
   * 
   * @param o object to be compared for equality with this entity.
   * @return true if the specified object is equal to this entity.
   */
  public boolean equals( Object o);
  
	/**
	 * Returns Object, so callers must cast the copy back to the entity type.
	 */
	public Object clone();

  
  public void copyValues( Object newOBJ );


  /**
   * Exposes the entity's kind as an ETSEntitySummaryType.
   */
  public ETSEntitySummaryType getType();


  public void deleteObserver(Observer o);


  public void addObserver(Observer o);


  /**
   * Sets the key that getDBKey returns, relative to the entity's library.
   */
  public void setDBKey( String dBKey );


  public void setLibraryName( String libraryName );


  public void setTimestamp(double timestamp);


  public void setPre92(boolean b);
  

}

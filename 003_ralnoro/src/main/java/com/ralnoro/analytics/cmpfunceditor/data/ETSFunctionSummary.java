package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;

import java.util.HashMap;

/**
 * A lightweight entity that summarizes the core attributes
 * of an ETS Function (PROC FCMP).  
 * <br>
 * Each function has a name and belongs to a package.
 */
public interface ETSFunctionSummary extends ETSSasCodeSummary, ETSPackageContainee
{   
	/**
	 * Codes returned by getReturnType and accepted by setReturnType.
	 */
	public static final int NUMERIC =0;
	public static final int CHARACTER =1;
	/**
	 * The name given to the temporary package.
	 */
	public static final String TEMP_PACKAGE = "Temp_Package";


	/**
	 * Return the Name of the Function ( ie proc name )
	 * 
	 */
	public String getProcName();
	
	
	/**
	 * @param tempPackage the temporary package
	 */
    public void setTempPackage( String tempPackage );
    
    
    /**
     * Returns the user-friendly label associated with the package
     * @return the label
     */
    public String getPackageLabel();   
    
    
	/**
	 * An accessor to the default kinds Hashmap.
	 * 
	 * @return
	 */
	public HashMap getDefaultKinds_ns();
	
	
	/**
	 * @return Package Shortname String
	 */
	public String getDefaultPackageName();

		
	/**
	 * 
	 * @return the library and datasets included in the function
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public String getIncludedLibraries() throws FeEntityDetailsNotFoundException;
	
	
	/**
	 * @param includes - String representation of the included libraries / dataset
	 */
	public void setIncludedLibraries( String includes );
	
	
	/**
	 * 
	 * @return a String representation of the function's formal parameters
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public String getParameters() throws FeEntityDetailsNotFoundException;
	
	
	/**
	 * @param parms - String representation of the function's formal parameters
	 */
	public void setParameters( String parms );


	/**
	 * @return Returns the subroutine.
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public boolean isSubroutine() throws FeEntityDetailsNotFoundException;
	
	
	/**
	 * @return the return type ({@link #NUMERIC} or {@link #CHARACTER})
	 */
	public int getReturnType();
	
	
	/**
	 * @param returnType The return type to set.
	 */
	public void setReturnType( int returnType );
	
	
	/**
	 * @param subroutine The subroutine to set.
	 */
	public void setSubroutine( boolean subroutine );


	/**
	 * @return a flag indicating a M_VARARGS function
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public boolean hasVariableArgumentList() throws FeEntityDetailsNotFoundException;


	/**
	 * @param isVararg a flag indicating a M_VARARGS function
	 */
	public void setVariableArgumentList( boolean isVararg );



	/**
	 * @param groupServerSideName the server-side group name
	 */
	public void setGroupServerSideName( String groupServerSideName );


	
	/**
	 * @param Ref  the entity in another location
	 * @return true if the location has changed.
	 */
	public boolean locationChanged( ETSSasCodeSummary Ref );



  
  /** 
   * Used to create a new entity that duplicates the values of 
   * the original.
   */  
  public Object clone();
  
  
	/**
	 * A specialized copy method.
	 * 
	 * @param newOBJ
	 */
  public void copyValues( Object newOBJ );

  
  /**
   * Gives the string form of the function summary.
   */
  public String toString();
	
  
	/**
	 * @param srcLibrary
	 * @param srcMember
	 * @param targetLibrary
	 * @param targetDataset
	 * @throws FeEntityCopyException
	 */
	public void oldCopy(String srcLibrary, String srcMember, String targetLibrary, String targetDataset) throws FeEntityCopyException;
	
	
	/**
	 * Builds the text of a delete or convert step for one keyed entry in the given library and
	 * dataset.
	 */
	public String getDeletePhrase(String libnm, String dsname, String keyedName);

  public String getConvertPhrase(String libnm, String dsName, String keyedName);


  /**
   * Set the package.
   * 
   * @param pkg
   */
  public void setPackageName( String pkg );
	
}

package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;

/**
 * This class represents the result of a libary attributes validation.
 *
 */
public class LibraryAttributesValidationResult implements Serializable
{
	/**
	 * Each flag records one failed check, and true means that check failed. All flags default to
	 * false, so a freshly created result is valid until a flag is set.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean libraryDoesNotExist;
	private boolean librefNotAssigned;
	private boolean physicalPathMissing;
	private boolean physicalPathDoesNotExist;
	private boolean physicalPathNotAccessible;
	private boolean databaseNotAccessible;
	/**
	 * This flag is only counted by isValid when the caller asks for it; the other six always
	 * count.
	 */
	private boolean libraryAlreadyInUseForInputData;

	
	/**
	 * @return the libraryDoesNotExist
	 */
	public boolean isLibraryDoesNotExist()
	{
		return libraryDoesNotExist;
	}
	
	/**
	 * @param libraryDoesNotExist the libraryDoesNotExist to set
	 */
	public void setLibraryDoesNotExist(boolean libraryDoesNotExist)
	{
		this.libraryDoesNotExist = libraryDoesNotExist;
	}
	
	/**
	 * @return the librefNotAssigned
	 */
	public boolean isLibrefNotAssigned()
	{
		return librefNotAssigned;
	}
	
	/**
	 * @param librefNotAssigned the librefNotAssigned to set
	 */
	public void setLibrefNotAssigned(boolean librefNotAssigned)
	{
		this.librefNotAssigned = librefNotAssigned;
	}
	
	/**
	 * @return the physicalPathMissing
	 */
	public boolean isPhysicalPathMissing()
	{
		return physicalPathMissing;
	}
	
	/**
	 * @param physicalPathMissing the physicalPathMissing to set
	 */
	public void setPhysicalPathMissing(boolean physicalPathMissing)
	{
		this.physicalPathMissing = physicalPathMissing;
	}
	
	/**
	 * @return the physicalPathDoesNotExist
	 */
	public boolean isPhysicalPathDoesNotExist()
	{
		return physicalPathDoesNotExist;
	}
	
	/**
	 * @param physicalPathDoesNotExist the physicalPathDoesNotExist to set
	 */
	public void setPhysicalPathDoesNotExist(boolean physicalPathDoesNotExist)
	{
		this.physicalPathDoesNotExist = physicalPathDoesNotExist;
	}
	
	/**
	 * @return the physicalPathNotAccessible
	 */
	public boolean isPhysicalPathNotAccessible()
	{
		return physicalPathNotAccessible;
	}
	
	/**
	 * @param physicalPathNotAccessible the physicalPathNotAccessible to set
	 */
	public void setPhysicalPathNotAccessible(boolean physicalPathNotAccessible)
	{
		this.physicalPathNotAccessible = physicalPathNotAccessible;
	}
	
	/**
	 * @return the databaseNotAccessible
	 */
	public boolean isDatabaseNotAccessible()
	{
		return databaseNotAccessible;
	}
	
	/**
	 * @param databaseNotAccessible the databaseNotAccessible to set
	 */
	public void setDatabaseNotAccessible(boolean databaseNotAccessible)
	{
		this.databaseNotAccessible = databaseNotAccessible;
	}

	/**
	 * @return the libraryAlreadyInUseForInputData
	 */
	public boolean isLibraryAlreadyInUseForInputData()
	{
		return libraryAlreadyInUseForInputData;
	}

	/**
	 * @param libraryAlreadyInUseForInputData the libraryAlreadyInUseForInputData to set
	 */
	public void setLibraryAlreadyInUseForInputData(boolean libraryAlreadyInUseForInputData)
	{
		this.libraryAlreadyInUseForInputData = libraryAlreadyInUseForInputData;
	}

	/**
	 * This method returns true when the hold state, represented by the flags, is valid; false otherwise.
	 * A library is valid when it is completely defined and accessible. This includes the library existence,
	 * the assignment of a libref, the physical path existence and accessibility and database accessibility.
	 * 
	 * @param checkIfLibraryIsAlreadyInUseForInputData Boolean flag indicating if a library already in use for
	 * 		  an input data association makes the state invalid.
	 * @return boolean True if the hold state is valid; false otherwise.
	 */
	public boolean isValid(boolean checkIfLibraryIsAlreadyInUseForInputData)
	{
		// Being in use for an input data makes the result invalid only on request. With only this
		// flag set, isValid(false) returns true and isValid(true) returns false.
		boolean invalidAssociationWithInputData = checkIfLibraryIsAlreadyInUseForInputData && 
		                                          libraryAlreadyInUseForInputData;
		
		// A single true failure flag is enough to make the result invalid. The checks have no side
		// effects, so their order does not matter.
		return !libraryDoesNotExist && !librefNotAssigned && !physicalPathMissing && !physicalPathDoesNotExist &&
			!physicalPathNotAccessible && !databaseNotAccessible && !invalidAssociationWithInputData;		
	}
}

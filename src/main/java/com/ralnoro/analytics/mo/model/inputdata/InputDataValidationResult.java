package com.ralnoro.analytics.mo.model.inputdata;

/**
 * What validating an input data's library gave: the library, and the results for its tables and its attributes.
 */
public class InputDataValidationResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String inputDataName;
    private SASLibraryDO libraryDO;
    private LibraryTablesValidationResult libraryTablesValidationResult;
    private LibraryAttributesValidationResult libraryAttributesValidationResult;

    public String getInputDataName ()
    {
        return inputDataName;
    }

    public void setInputDataName (String inputDataName)
    {
        this.inputDataName = inputDataName;
    }

    public SASLibraryDO getLibraryDO ()
    {
        return libraryDO;
    }

    public void setLibraryDO (SASLibraryDO libraryDO)
    {
        this.libraryDO = libraryDO;
    }

    public LibraryTablesValidationResult getLibraryTablesValidationResult ()
    {
        return libraryTablesValidationResult;
    }

    public void setLibraryTablesValidationResult (LibraryTablesValidationResult libraryTablesValidationResult)
    {
        this.libraryTablesValidationResult = libraryTablesValidationResult;
    }

    public LibraryAttributesValidationResult getLibraryAttributesValidationResult ()
    {
        return libraryAttributesValidationResult;
    }

    public void setLibraryAttributesValidationResult (LibraryAttributesValidationResult libraryAttributesValidationResult)
    {
        this.libraryAttributesValidationResult = libraryAttributesValidationResult;
    }

    /** Whether the library's tables and attributes are valid (the flag: whether a library already used by other input data fails). */
    public boolean isValid (boolean checkIfLibraryIsAlreadyInUseForInputData)
    {
        return (libraryTablesValidationResult == null || libraryTablesValidationResult.isValid())
            && (libraryAttributesValidationResult == null || libraryAttributesValidationResult.isValid(checkIfLibraryIsAlreadyInUseForInputData));
    }

}

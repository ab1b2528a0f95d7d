package com.ralnoro.analytics.mo.model.storedprocess;

/**
 * This class contains a stored process return value and the result package
 * file contents which are returned in an array of Strings.
 */
public class ResultPackageFileContent
{
    private StoredProcessReturnValue returnValue;
    private String[] fileContent;

    public StoredProcessReturnValue getReturnValue()
    {
        return returnValue;
    }

    public void setReturnValue(StoredProcessReturnValue returnValue)
    {
        this.returnValue = returnValue;
    }

    public String[] getFileContent()
    {
        return fileContent;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setFileContent(String[] fileContent)
    {
        this.fileContent = fileContent;
    }

    /**
     * This method checks to see if the return value indicates an error.
     * 
     * @return true if the return value indicates an error
     */
    public boolean isError()
    {
        // The return value must be set before isError or isWarning is called, because a null
        // return value throws NullPointerException.
        return returnValue.isError();
    }

    /**
     * This method checks to see if the return value indicates a warning.
     * 
     * @return true if the return value indicates a warning
     */
    public boolean isWarning()
    {
        return returnValue.isWarning();
    }

}

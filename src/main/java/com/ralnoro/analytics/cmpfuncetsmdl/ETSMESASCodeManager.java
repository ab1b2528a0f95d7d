package com.ralnoro.analytics.cmpfuncetsmdl;

import com.ralnoro.analytics.ets.common.SASCodeManager;

public class ETSMESASCodeManager
{
    private static String CODEREPOSITORY;
    
    /**
     *  Retrieves the SAS code (file contents) from the given filename.  Does not
     *  substitute parameters in the code.  Returns the code as a string.
     *  
     *  @param filename filename string for the resource to retrieve.
     *  
     *  @return String representation of the resource.
     */
    public static String getSASCode(String filename)
    {
        // The repository path is derived from this class on the first call and reused by every
        // later call.
        if(CODEREPOSITORY == null)
            CODEREPOSITORY = SASCodeManager.getCodeRelativePath(ETSMESASCodeManager.class);

        return SASCodeManager.getSASCode(CODEREPOSITORY, filename);
    }
}

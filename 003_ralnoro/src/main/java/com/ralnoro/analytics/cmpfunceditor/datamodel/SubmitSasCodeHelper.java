package com.ralnoro.analytics.cmpfunceditor.datamodel;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * This interface supports a very simple submission of SAS Code.
 *
 */

public interface SubmitSasCodeHelper
{

    /**
     * Send the code to the application
     * @param code
     * @return
     */
    SubmitSasResults submitSasCode(String code);

    /**
     * Set the IWorkspace.  
     * @param iw
     */
    void setIWorkspace(IWorkspace iw);
    IWorkspace getIWorkspace();
    
    /**
     * The results of a submission
     */
    public   interface SubmitSasResults
    {
        /**
         * In DefaultSubmitSasCodeHelper this is false if the write failed or the run produced any
         * non-blank error text, even with no exception.
         */
        public boolean succeeded();
        public String[] getErrors();
        public String[] getWarnings();
        public Exception getException();
       
    }
    
    /**
     * Adds the full log, error and submitted code text. DefaultSubmitSasResults implements this,
     * so its results can be cast to read the log.
     */
    public   interface SubmitSasResults2 extends SubmitSasResults
    {
        public String getLogText();
        public String getErrorText();
        public String getCodeText();
        
       
    }

}

package com.ralnoro.analytics.forecasting.client.api.overrides;

/**
 * Any one of the following conditions causes this exception:
    <ol> 
    <li/> Overrides project property seems to have been compromised. OR, 
    
    <li/> Communication with the sever failed and override information 
          could not be obtained or updated.</ol>
 */
public class OverrideException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param string Cause description
     */
    public OverrideException(String string) {
        super(string);
    }
    
    /**
     * Constructor.
     * @param string Cause description
     * @param e Exception originating the cause
     */
    public OverrideException(String string, Exception e) {
        // Keeps e as the cause, so the originating failure stays in the stack trace of this
        // exception.
        super(string, e);
    }
}

package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ValidationResponse.
 * Only the members that the suite calls; no server is reached here.
 */
public class ValidationResponse {

    private java.lang.String pMessage;
    private int pReturnCode;

    public void setMessage(java.lang.String p0) {
        this.pMessage = p0;
    }

    public void setReturnCode(int p0) {
        this.pReturnCode = p0;
    }
}

/*
 * Carries a client-facing error as a resource key, optional parameters and an optional
 * already-localized message. BaseAction fills these through the setters and then calls toXML,
 * which hands the work to CIWebExceptionHelper.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.Serializable;

public class CIWebException extends Exception {
    public CIWebException() {
        super();
    }

    public CIWebException(ApplicationException appEx) {
    }

    public void setParameters(Serializable[] params) {
        parameters = params;
    }

    public void setResourceKey(String key) {
        resKey = key;
    }

    public void setExtErrorMsg(String in) {
        extErrorMsg = in;
    }

    public Serializable[] getParameters() {
        return parameters;
    }

    public String getResourceKey() {
        return resKey;
    }


    public String getExtErrorMsg() {
        return extErrorMsg;
    }

    /**
     * Always returns "default". The helper groups entries by the CIWebValidationException class,
     * not by this value.
     */
    public String getType() {
        return DEFAULT_EXCEPTION;
    }

    public static String toXML(CIWebException[] exArr) {
        return CIWebExceptionHelper.toXML(exArr);
    }

    /**
     * Wraps this exception in a one-element array, so a single error produces the same document
     * shape as a list.
     */
    public String toXML() {
        return toXML(new CIWebException[] { this });
    }

    private static final String DEFAULT_EXCEPTION = "default";
    private String resKey;
    private Serializable[] parameters;
    private String extErrorMsg;
}

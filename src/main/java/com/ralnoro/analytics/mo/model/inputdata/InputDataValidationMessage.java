/*
 * Holds one validation message, both as plain text and as a localization key with its parameters
 * in a single string, and stamps it with the time the object was created.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.Date;

/**
 * A message of an input data's validation; its time is the time it was made.
 */
public class InputDataValidationMessage implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String message;
    private String localizedMessageKeyAndParameters;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getLocalizedMessageKeyAndParameters ()
    {
        return localizedMessageKeyAndParameters;
    }

    public void setLocalizedMessageKeyAndParameters (String localizedMessageKeyAndParameters)
    {
        this.localizedMessageKeyAndParameters = localizedMessageKeyAndParameters;
    }

    /**
     * Set once, when the object is constructed, and final, so there is no setter. Default Java
     * deserialization restores this field from the stream instead of running the initializer
     * again, so a message read back keeps the time it was first made.
     */
    private final Date timestamp = new Date();

    public Date getTimestamp ()
    {
        return timestamp;
    }

}

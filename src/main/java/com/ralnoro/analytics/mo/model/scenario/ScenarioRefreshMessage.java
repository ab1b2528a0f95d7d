/*
 * A bean for one import or refresh message: a type string, message and reason texts, their
 * localized key-and-parameter strings, and a timestamp fixed when the object is built. The
 * is-methods compare the type string against the two constants.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.util.Date;

/**
 * A message of a scenario's import or refresh, with its reason; its time is the time it was made.
 */
public class ScenarioRefreshMessage implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String messageType;
    private String message;
    private String reason;
    private String localizedMessageKeyAndParameters;
    private String localizedReasonKeyAndParameters;

    public String getMessageType ()
    {
        return messageType;
    }

    public void setMessageType (String messageType)
    {
        this.messageType = messageType;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getReason ()
    {
        return reason;
    }

    public void setReason (String reason)
    {
        this.reason = reason;
    }

    public String getLocalizedMessageKeyAndParameters ()
    {
        return localizedMessageKeyAndParameters;
    }

    public void setLocalizedMessageKeyAndParameters (String localizedMessageKeyAndParameters)
    {
        this.localizedMessageKeyAndParameters = localizedMessageKeyAndParameters;
    }

    public String getLocalizedReasonKeyAndParameters ()
    {
        return localizedReasonKeyAndParameters;
    }

    public void setLocalizedReasonKeyAndParameters (String localizedReasonKeyAndParameters)
    {
        this.localizedReasonKeyAndParameters = localizedReasonKeyAndParameters;
    }

    public static final String IMPORT_MESSAGE_TYPE = "IMPORT";
    public static final String REFRESH_MESSAGE_TYPE = "REFRESH";

    /**
     * This is set once at construction. On deserialization the field initializer does not run, so
     * the value read from the stream is kept.
     */
    private final Date timestamp = new Date();

    public Date getTimestamp ()
    {
        // Returns the stored Date itself, so a caller that changes it changes this message's time.
        return timestamp;
    }

    public boolean isImportMessageType ()
    {
        // Calling equals on the constant makes a null type give false rather than throw. Any other
        // string, such as "import" in lower case, is also false.
        return IMPORT_MESSAGE_TYPE.equals(messageType);
    }

    public boolean isRefreshMessageType ()
    {
        return REFRESH_MESSAGE_TYPE.equals(messageType);
    }

}

// Stand-in for the platform's editable properties files (com.ralnoro.storage.editableproperties.UnexpectedLocalizationException,
// outside code that cannot be had here): a failure while reading or writing an object's properties.
package com.ralnoro.storage.editableproperties;

public class UnexpectedLocalizationException extends Exception
{
    public UnexpectedLocalizationException(String message) { super(message); }
    public UnexpectedLocalizationException(Throwable cause) { super(cause); }
}

// Stand-in for the platform's editable properties files (com.ralnoro.storage.editableproperties.UnexpectedSubstitutionException,
// outside code that cannot be had here): a failure while reading or writing an object's properties.
package com.ralnoro.storage.editableproperties;

public class UnexpectedSubstitutionException extends RuntimeException
{
    public UnexpectedSubstitutionException(String message) { super(message); }
    public UnexpectedSubstitutionException(Throwable cause) { super(cause); }
}

/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ValueProviderException (outside code that cannot be
 * had here): values that a value provider cannot give.
 */
package com.ralnoro.storage.valueprovider;

public class ValueProviderException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ValueProviderException(String message) { super(message); }
    public ValueProviderException(String message, Throwable cause) { super(message, cause); }
}

// Stand-in for the platform's com.ralnoro.services.information.ItemAlreadyExistsException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class ItemAlreadyExistsException extends java.lang.RuntimeException
{
    public ItemAlreadyExistsException() { }
    public ItemAlreadyExistsException(java.lang.String message) { super(message); }
    public ItemAlreadyExistsException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ItemAlreadyExistsException(java.lang.Throwable cause) { super(cause); }
    public ItemAlreadyExistsException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}

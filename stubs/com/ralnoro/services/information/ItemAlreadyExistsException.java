// Stand-in for the platform's com.ralnoro.services.information.ItemAlreadyExistsException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class ItemAlreadyExistsException extends java.lang.RuntimeException
{
    public ItemAlreadyExistsException() { }
    public ItemAlreadyExistsException(java.lang.String a0) { super(a0); }
    public ItemAlreadyExistsException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ItemAlreadyExistsException(java.lang.Throwable a0) { super(a0); }
    public ItemAlreadyExistsException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}

/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IOptionServicePackage.SetError (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS.IOptionServicePackage;

public class SetError extends java.lang.RuntimeException
{
    public SetError() {}
    public SetError(String message) { super(message); }
    public SetError(String message, Throwable cause) { super(message, cause); }
    public SetError(Throwable cause) { super(cause); }
    public int value() { return 0; }
}

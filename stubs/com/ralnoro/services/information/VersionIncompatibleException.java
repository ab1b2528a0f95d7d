/*
 * Stand-in for the platform's com.ralnoro.services.information.VersionIncompatibleException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class VersionIncompatibleException extends java.lang.RuntimeException
{
    public VersionIncompatibleException() {}
    public VersionIncompatibleException(String message) { super(message); }
    public VersionIncompatibleException(String message, Throwable cause) { super(message, cause); }
    public VersionIncompatibleException(Throwable cause) { super(cause); }
    /** The object's class could not use the object's usage version. */
    public VersionIncompatibleException(String className, com.ralnoro.util.UsageVersion supported, com.ralnoro.util.UsageVersion found) { super(className); }
}

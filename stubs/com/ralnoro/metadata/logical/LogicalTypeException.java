// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.LogicalTypeException,
// outside code that cannot be had here): a failure of an operation on a logical object or type.
package com.ralnoro.metadata.logical;

public class LogicalTypeException extends Exception
{
    public LogicalTypeException(String message) { super(message); }
    public LogicalTypeException(Throwable cause) { super(cause); }
}

// Stand-in for the platform's com.ralnoro.metadata.MdException (outside code that cannot be had here): a failure of
// the metadata model or of its metadata server.
package com.ralnoro.metadata;

public class MdException extends Exception
{
    public MdException() { }
    public MdException(String message) { super(message); }
    public MdException(String message, Throwable cause) { super(message, cause); }
}

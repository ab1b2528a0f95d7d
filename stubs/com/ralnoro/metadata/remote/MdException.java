// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdException).
package com.ralnoro.metadata.remote;

public class MdException extends Exception {
    public MdException() {}
    public MdException(String message) { super(message); }
    public MdException(String message, Throwable cause) { super(message, cause); }
    public MdException(Throwable cause) { super(cause); }
}

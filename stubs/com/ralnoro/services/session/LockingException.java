// Stand-in for the platform's class (com.ralnoro.services.session.LockingException).
package com.ralnoro.services.session;

public class LockingException extends RuntimeException {
    public LockingException() {}
    public LockingException(String message) { super(message); }
    public LockingException(String message, Throwable cause) { super(message, cause); }
}

// Stand-in for the platform's class (com.ralnoro.svcs.commons.NestedRuntimeException): a runtime
// exception that carries its cause.
package com.ralnoro.svcs.commons;

public class NestedRuntimeException extends RuntimeException {
    public NestedRuntimeException(String message) { super(message); }
    public NestedRuntimeException(String message, Throwable cause) { super(message, cause); }
}

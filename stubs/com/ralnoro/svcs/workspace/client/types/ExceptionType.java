// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.ExceptionType: the message of a service fault.
package com.ralnoro.svcs.workspace.client.types;

public class ExceptionType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}

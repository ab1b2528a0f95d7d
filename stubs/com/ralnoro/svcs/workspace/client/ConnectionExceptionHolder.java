package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class ConnectionExceptionHolder: only the members the factory-mining code calls. */
public class ConnectionExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConnectionExceptionHolder() {
    }

    public ConnectionExceptionHolder(String message) {
        super(message);
    }

    private com.ralnoro.svcs.workspace.client.types.ExceptionType exceptionType;

    public ConnectionExceptionHolder(com.ralnoro.svcs.workspace.client.types.ExceptionType exceptionType) {
        super(exceptionType == null ? null : exceptionType.getMessage());
        this.exceptionType = exceptionType;
    }

    public ConnectionExceptionHolder(Throwable cause) {
        super(cause);
    }

    /** The fault's type; one made from the message where none was given. */
    public com.ralnoro.svcs.workspace.client.types.ExceptionType getExceptionType() {
        if (exceptionType == null) {
            exceptionType = new com.ralnoro.svcs.workspace.client.types.ExceptionType();
            exceptionType.setMessage(getMessage());
        }
        return exceptionType;
    }
}

// Stand-in for the platform's class (com.ralnoro.services.connection.ConnectionFactoryException).
package com.ralnoro.services.connection;

public class ConnectionFactoryException extends Exception {
    public ConnectionFactoryException() {}
    public ConnectionFactoryException(String message) { super(message); }
    public ConnectionFactoryException(String message, Throwable cause) { super(message, cause); }
}

/*
 * Stand-in for the platform's com.ralnoro.storage.exception.ServerConnectionException (outside code that cannot be had
 * here): the failure to reach a data server.
 */
package com.ralnoro.storage.exception;

/** A data server could not be reached. */
public class ServerConnectionException extends RuntimeException
{
    public ServerConnectionException(String message) { super(message); }
    public ServerConnectionException(String message, Throwable cause) { super(message, cause); }
}

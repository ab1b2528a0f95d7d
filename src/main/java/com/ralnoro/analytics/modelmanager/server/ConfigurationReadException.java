/*
 * Checked exception with the four standard Exception constructors plus one taking the cause before
 * the message, which passes both to the superclass in message, cause order.
 */
package com.ralnoro.analytics.modelmanager.server;

public class ConfigurationReadException extends java.lang.Exception
{
    public ConfigurationReadException() { }
    public ConfigurationReadException(java.lang.String message) { super(message); }
    public ConfigurationReadException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ConfigurationReadException(java.lang.Throwable cause) { super(cause); }
    public ConfigurationReadException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}

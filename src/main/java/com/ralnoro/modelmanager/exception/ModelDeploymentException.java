/*
 * Checked, so code that throws it must declare it. It keeps no state of its own, and the four
 * argument-taking constructors hand message and cause straight to Exception.
 */
package com.ralnoro.modelmanager.exception;

public class ModelDeploymentException extends java.lang.Exception
{
    public ModelDeploymentException() { }
    public ModelDeploymentException(java.lang.String message) { super(message); }
    public ModelDeploymentException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ModelDeploymentException(java.lang.Throwable cause) { super(cause); }
    public ModelDeploymentException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}

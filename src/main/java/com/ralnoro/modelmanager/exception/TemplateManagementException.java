/*
 * Checked, so throwers must declare it. It adds no state, and its argument-taking constructors
 * forward message and cause to Exception, with the cause-first form reordered.
 */
package com.ralnoro.modelmanager.exception;

public class TemplateManagementException extends java.lang.Exception
{
    public TemplateManagementException() { }
    public TemplateManagementException(java.lang.String message) { super(message); }
    public TemplateManagementException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public TemplateManagementException(java.lang.Throwable cause) { super(cause); }
    public TemplateManagementException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}

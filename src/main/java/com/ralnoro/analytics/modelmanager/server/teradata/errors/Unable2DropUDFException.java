/*
 * Checked exception, so throwers must declare it. Each constructor passes its arguments to
 * Exception.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class Unable2DropUDFException extends java.lang.Exception
{
    public Unable2DropUDFException() { }
    public Unable2DropUDFException(java.lang.String message) { super(message); }
    public Unable2DropUDFException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public Unable2DropUDFException(java.lang.Throwable cause) { super(cause); }
    /**
     * The order is swapped only in the signature; the message and cause stored match the
     * constructor above.
     */
    public Unable2DropUDFException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}

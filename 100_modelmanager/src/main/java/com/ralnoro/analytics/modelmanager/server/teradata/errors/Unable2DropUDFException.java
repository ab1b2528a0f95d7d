package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class Unable2DropUDFException extends java.lang.Exception
{
    public Unable2DropUDFException() { }
    public Unable2DropUDFException(java.lang.String a0) { super(a0); }
    public Unable2DropUDFException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public Unable2DropUDFException(java.lang.Throwable a0) { super(a0); }
    public Unable2DropUDFException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}

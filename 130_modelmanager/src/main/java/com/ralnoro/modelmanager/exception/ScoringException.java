package com.ralnoro.modelmanager.exception;

public class ScoringException extends java.lang.Exception
{
    public ScoringException() { }
    public ScoringException(java.lang.String a0) { super(a0); }
    public ScoringException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ScoringException(java.lang.Throwable a0) { super(a0); }
    public ScoringException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}

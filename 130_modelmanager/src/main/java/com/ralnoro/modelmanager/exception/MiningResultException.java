package com.ralnoro.modelmanager.exception;

public class MiningResultException extends java.lang.Exception
{
    public MiningResultException() { }
    public MiningResultException(java.lang.String a0) { super(a0); }
    public MiningResultException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public MiningResultException(java.lang.Throwable a0) { super(a0); }
    public MiningResultException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}

package com.ralnoro.modelmanager.exception;

public class ModelDeploymentException extends java.lang.Exception
{
    public ModelDeploymentException() { }
    public ModelDeploymentException(java.lang.String a0) { super(a0); }
    public ModelDeploymentException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ModelDeploymentException(java.lang.Throwable a0) { super(a0); }
    public ModelDeploymentException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}

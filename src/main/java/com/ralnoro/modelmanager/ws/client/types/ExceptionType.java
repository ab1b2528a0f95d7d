package com.ralnoro.modelmanager.ws.client.types;

/** The fault a model-management web service reports: its type and message. */
public class ExceptionType implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private java.lang.String type;
    private java.lang.String message;
    public java.lang.String getType()
    {
        return type;
    }
    public java.lang.String getMessage()
    {
        return message;
    }
}

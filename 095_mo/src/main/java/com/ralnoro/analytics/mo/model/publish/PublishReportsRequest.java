package com.ralnoro.analytics.mo.model.publish;

public class PublishReportsRequest implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}

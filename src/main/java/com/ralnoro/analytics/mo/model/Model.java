package com.ralnoro.analytics.mo.model;

/**
 * A model object that the client's views list and select: it has a name.
 */
public abstract class Model implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    public abstract String getName ();
}

package com.ralnoro.analytics.mo.model.moma;

/**
 * A subject level of the marketing automation server: its id and name.
 */
public class Subject implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }
}

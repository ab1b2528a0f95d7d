package com.ralnoro.analytics.mo.model.moma;

/**
 * An object of the marketing automation server known only by its id and name (a customer
 * attribute of a subject level, for one).
 */
public class MAModel implements IMAModel, java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public MAModel (String id, String name)
    {
        this.id = id;
        this.name = name;
    }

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
}

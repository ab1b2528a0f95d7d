/*
 * Holds a business context's name and description as a serializable bean, filled either by the
 * two-argument constructor or by the setters; the no-argument constructor leaves both null.
 */
package com.ralnoro.analytics.mo.model.moma;

/**
 * A business context of the marketing automation server: its name and description.
 */
public class BusinessContext implements java.io.Serializable
{
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;

    public BusinessContext () {}

    public BusinessContext (String name, String description)
    {
        this.name = name;
        this.description = description;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

}

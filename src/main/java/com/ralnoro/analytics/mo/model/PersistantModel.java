package com.ralnoro.analytics.mo.model;

/**
 * A model object stored in the database: its id (-1 until the database gives one, and again when the object is
 * reset to be saved as a copy), its name, and whether it changed since it was read or saved.
 */
public abstract class PersistantModel extends Model implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private int id = -1;
    private String name;
    private boolean dirty;

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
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

    /** Whether the object has not been saved yet. */
    public boolean isNew ()
    {
        return id == -1;
    }

    public boolean isDirty ()
    {
        return dirty;
    }

    public void setDirty (boolean dirty)
    {
        this.dirty = dirty;
    }
}

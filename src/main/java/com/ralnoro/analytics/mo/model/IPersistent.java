package com.ralnoro.analytics.mo.model;

/** A model object stored in the database, known by its id. */
public interface IPersistent
{
    int getId();
    void setId(int id);
    boolean isNew();
    boolean isDirty();
    void setDirty(boolean dirty);
}

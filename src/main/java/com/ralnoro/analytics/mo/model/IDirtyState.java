package com.ralnoro.analytics.mo.model;

/** A model object that knows whether it changed since it was saved. */
public interface IDirtyState
{
    boolean isDirty();
}

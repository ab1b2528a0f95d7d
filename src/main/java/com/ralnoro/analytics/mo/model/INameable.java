package com.ralnoro.analytics.mo.model;

/** A model object with a name. */
public interface INameable
{
    String getName();
}

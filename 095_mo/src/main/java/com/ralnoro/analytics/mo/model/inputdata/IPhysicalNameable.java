package com.ralnoro.analytics.mo.model.inputdata;

/** An input data object with a physical (table or column) name. */
public interface IPhysicalNameable
{
    String getPhysicalName();
}

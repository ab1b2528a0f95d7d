package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.INameable;

/** An input data object with a name and a physical (table or column) name. */
public interface IPhysicalNameable extends INameable
{
    String getPhysicalName();
}

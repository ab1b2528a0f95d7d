package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.PersistantModel;

/**
 * A communication attribute (a column of the communications) of an input data: its id and name.
 */
public class CommunicationAttribute extends PersistantModel
{
    private static final long serialVersionUID = 1L;
}

package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An event run as a test, with the values of global variables for the run.
 */
public class TestInput extends EventType
{
    protected List<GlobalValue> globalValue;

    public List<GlobalValue> getGlobalValue()
    {
        if (globalValue == null) {
            globalValue = new ArrayList<GlobalValue>();
        }
        return globalValue;
    }
}

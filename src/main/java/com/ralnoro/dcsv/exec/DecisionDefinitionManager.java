package com.ralnoro.dcsv.exec;

import com.ralnoro.rtdm.implementation.Engine;

/**
 * Serves the decisions (events) with their inputs and outputs that the engine runs. Written from its one caller, which makes it over the engine
 * that the engine manager gives; the REST layer that reads it is in no part.
 */
public class DecisionDefinitionManager
{
    private final Engine _engine;

    public DecisionDefinitionManager(Engine engine)
    {
        _engine = engine;
    }
}

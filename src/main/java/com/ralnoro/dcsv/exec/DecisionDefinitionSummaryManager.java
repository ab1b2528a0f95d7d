package com.ralnoro.dcsv.exec;

import com.ralnoro.rtdm.implementation.Engine;

/**
 * Serves the summaries of the decisions (events) that the engine runs. Written from its one caller, which makes it over the engine
 * that the engine manager gives; the REST layer that reads it is in no part.
 */
public class DecisionDefinitionSummaryManager
{
    private final Engine _engine;

    public DecisionDefinitionSummaryManager(Engine engine)
    {
        _engine = engine;
    }
}

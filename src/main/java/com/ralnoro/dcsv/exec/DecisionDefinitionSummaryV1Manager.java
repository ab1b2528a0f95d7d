package com.ralnoro.dcsv.exec;

import com.ralnoro.rtdm.implementation.Engine;

/**
 * Serves the summaries of the decisions (events) in the REST interface's first form that the engine runs. Written from its one caller, which makes it over the engine
 * that the engine manager gives; the REST layer that reads it is in no part.
 */
public class DecisionDefinitionSummaryV1Manager
{
    private final Engine _engine;

    public DecisionDefinitionSummaryV1Manager(Engine engine)
    {
        _engine = engine;
    }
}

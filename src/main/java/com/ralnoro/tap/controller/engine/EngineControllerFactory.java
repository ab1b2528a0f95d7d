package com.ralnoro.tap.controller.engine;

import com.ralnoro.tap.controller.batch.EngineInfo;

/**
 * Gives the controller of an engine of the cluster.
 */
public interface EngineControllerFactory
{
    EngineController getEngineController(EngineInfo engineInfo);
}

package com.ralnoro.analytics.risk.c_shared.models;

/**
 * An interface for models that have a scoring program associated with them.
 */

public interface ScoreMethodProgram extends MethodProgram
{
}

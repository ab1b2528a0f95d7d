package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A tag interface used to indicate classes in which the classes
 * must be AnalysisSet to be able to use an Analysis without user-interaction.
 * 
 */
public interface AnalysisBase
{
}

/*
 * Empty interface with no members.
 */
package com.ralnoro.analytics.simulation.block;

public interface StatsGenerator
{
}

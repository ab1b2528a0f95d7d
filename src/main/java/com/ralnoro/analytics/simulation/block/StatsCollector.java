/*
 * Interface that adds nothing beyond OutputFileAccess.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.OutputFileAccess;

public interface StatsCollector extends OutputFileAccess
{
}

/*
 * A Viewer that also returns an Experiment.
 */
package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.Experiment;

public interface ExperimentViewer extends Viewer {
  Experiment getExperiment();
}

package com.ralnoro.analytics.simulation;

/**
 * The listener of an experiment state event.
 */
public interface ExperimentStateListener {
  /**
   * Is used to notify the state change of an experiment.
   */
  public void stateChanged(ExperimentStateEvent event);
}

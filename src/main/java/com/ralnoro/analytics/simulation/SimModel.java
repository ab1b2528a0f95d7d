package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.visual.SimModelViewer;

/**
 * Simulation model is a container of various simulation blocks.
 */
public interface SimModel {
  /**
   * Gets the package path of this simulation model.
   *
   * @return the package path of this simulation model.
   */
  public String getPackagePath();

  /**
   * Sets the name of this simulation model.
   *
   * @param name the name of this object.
   */
  public void setModelName(String name);

  /**
   * Gets the name of this simulation model.
   *
   * @return the name of this simulation model.
   */
  public String getModelName();

  /**
   * Is invoked to initialize a simulation model before the simulation is about to begin.
   *
   * @param experiment the experiment being run on.
   */
  public void init(Experiment experiment);

  /**
   * Is invoked when the model is about to start warming up.
   */
  public void warmUp();

  /**
   * Is invoked when the system is about to start running.
   */
  public void preRun();

  /**
   * Is invoked when the system is just started to run.
   */
  public void start();

  /**
   * Is invoked when the system just finished running.
   */
  public void postRun();

  /**
   * Is called when the simulation is about to terminate.
   */
  public void terminate();

  /**
   * Gets the viewer of this simulation model.
   *
   * @return the viewer of this simulation model.
   */
  public SimModelViewer getViewer();
}

package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.visual.SimModelViewer;

/**
 * <p>Title: SimModel</p>
 * <p>Description: Simulation model interface (for runtime)</p>
 *
 */
public interface SimModel
{
  /**
   * Call order over one execution cycle: init when loaded, warmUp once, then preRun, start and
   * postRun for each run, and finally terminate once, even after an abort.
   */
  void setModelName(String name);
  String getModelName();

  /**
   * Model initialization.  This method is called when the model is loaded.
   * Used by anchored classes to build relation with Experiment object.
   */
  void init(Experiment experiment);

  /**
   * Warm up the model.  This method is called only once per execution cycle
   * at the beginning of the first experiment run.
   */
  void warmUp();

  /**
   * Prerun.  This method is called at the beginning of every experiment run
   * before the model is started.
   */
  void preRun();

  /**
   * Start the model.  This method is called at the beginning of every experiment run
   * when the model is about to begin executing the underlying agents.
   */
  void start();

  /**
   * Postrun.  This method is called at the end of every experiment run
   * after the model execution is over.  The model is supposed to generate all
   * the appropriate statistics.
   */
  void postRun();

  /**
   * Terminate the SimModel.
   * This method is called only once per execution cycle at the end of the last
   * experiment run.  It is called even if the simulation is aborted
   * before all the experiments have finished.
   */
  void terminate();
  

  /**
   * return the runtime model viewer.
   */
  SimModelViewer getViewer();
}

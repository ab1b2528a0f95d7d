/*
 * Carries the simulation directory list saved as the simulation manager's metadata; the
 * no-argument constructor and setter let a loader fill it, while the other constructor copies a
 * manager's current directories.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.simulation;

public class SimulationManagerImplPersistenceBean
{
  /**
   * File name that the manager's save joins to the project's simulations location to store this
   * bean.
   */
  public final static String FILE_NAME = "SIMULATION_MANAGER.XML";

  SimulationManagerImpl manager;
  
  private String[] dirs;
  
  public SimulationManagerImplPersistenceBean()
  {
    super();
  }

  public SimulationManagerImplPersistenceBean(SimulationManagerImpl manager)
  {
    this.dirs = manager.getDirectories();
  }
  
  public String[] getDirectories()
  {
    return dirs;
  }
  
  public void setDirectories(String[] dirs)
  {
    this.dirs = dirs;
  }
}

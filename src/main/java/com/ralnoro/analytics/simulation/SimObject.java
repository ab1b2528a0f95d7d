package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.visual.Viewer;

import java.util.UUID;

/**
 * Shared identity of simulation objects. DefaultSimModel creates its UUID on first request.
 */
public interface SimObject {
  /**
   * Gets the name of this object.
   *
   * @return the name of this object.
   */
  public String getName();

  /**
   * Gets the UUID of this object.
   *
   * @return the UUID of this object.
   */
  public UUID getUUID();

  /**
   * Gets the viewer of this object.
   *
   * @return the viewer of this object.
   */
  public Viewer getViewer();
}

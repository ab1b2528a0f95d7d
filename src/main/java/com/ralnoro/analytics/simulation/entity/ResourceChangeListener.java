/*
 * Callback that receives a ResourceChangeEvent describing a resource entity change.
 */
package com.ralnoro.analytics.simulation.entity;

public interface ResourceChangeListener {
  void resourceChanged(ResourceChangeEvent e);
}

package com.ralnoro.analytics.simulation.visual;

/**
 * A view of a simulation object.
 */
public interface Viewer {
}

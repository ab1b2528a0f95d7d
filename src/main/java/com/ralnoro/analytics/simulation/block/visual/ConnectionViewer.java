/*
 * Marker interface for connection viewers; declares nothing beyond Viewer.
 */
package com.ralnoro.analytics.simulation.block.visual;

import com.ralnoro.analytics.simulation.visual.Viewer;

public interface ConnectionViewer extends Viewer {

}

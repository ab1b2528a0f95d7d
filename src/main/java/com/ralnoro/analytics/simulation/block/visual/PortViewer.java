/*
 * Marker interface for port viewers; declares nothing beyond Viewer.
 */
package com.ralnoro.analytics.simulation.block.visual;

import com.ralnoro.analytics.simulation.visual.Viewer;

public interface PortViewer extends Viewer {

}

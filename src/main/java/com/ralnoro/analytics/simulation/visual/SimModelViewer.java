/*
 * Declares a viewer contract that adds one query taking an item and two ports.
 */
package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.block.Port;

public interface SimModelViewer extends Viewer {
    /**
     * Implementations decide what the boolean result means for the item passing from origin to
     * destination.
     */
    public boolean flow(Object item, Port origin, Port destination);
}

package com.ralnoro.analytics.simulation.tracing;

/**
 * An adapter class for classes that implement the TracerListener interface.
 * @see TracerListener
 *
 */
public class TracerAdapter implements TracerListener {
    /**
     * Empty implementation to satisfy the inteferace requirement.
     */
    public void traceAdded(TracerEvent e) {}

    /**
     * Empty implementation to satisfy the inteferace requirement.
     */
    public void traceCleared(TracerEvent e) {}

    /**
     * Empty implementation to satisfy the inteferace requirement.
     */
    public void tracerToggled(TracerEvent e) {}

    /**
     * Empty implementation to satisfy the inteferace requirement.
     */
    public void tracerReset(TracerEvent e) {}
}

package com.ralnoro.analytics.simulation.tracing;

/**
 * This class receives callback notifications from a Tracer when
 * significant events occur. Typically, this would be used as a means
 * for displaying trace messages in an output device external to the
 * Simulation engine, such as a GUI.
 *
 * @see Tracer
 *
 */
public interface TracerListener {
    /**
     * Called by Tracers to signal that a trace message has been created.
     * This event passes along a TracerRecord containing both the textual
     * description of the message and optional attachments such as an Object
     * that represents the source of the message.
     */
    public void traceAdded(TracerEvent e);

    /**
     * Called by Tracers to signal that the accumulated trace records
     * have been cleared.
     */
    public void traceCleared(TracerEvent e);

    /**
     * Called by Tracers to signal that a Tracer has been enabled or
     * disabled, which controls whether or not it collect trace messages.
     */
    public void tracerToggled(TracerEvent e);

    /**
     * Called by Tracers to signal that a Tracer has been reset.
     * @see Tracer.reset
     */
    public void tracerReset(TracerEvent e);

    /**
     * Called when a tracer has no more records to deliver.
     */
    public default void tracerFinished(TracerEvent e) {
    }
}

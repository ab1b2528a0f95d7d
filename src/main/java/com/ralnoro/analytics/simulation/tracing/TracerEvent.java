package com.ralnoro.analytics.simulation.tracing;

import java.util.EventObject;

/**
 * Creates a TracerEvent for the specified tracer. Can optionally pass
 * a set of TraceRecords all at once when managing a group of records.
 * This is useful for any time you have many messages in a burst that
 * are related or may need to be processed as a single unit.
 *
 * @see Tracer
 *
 *
 */
public class TracerEvent extends EventObject {
    private TraceRecord[] _records;

    /**
     * Creates a TracerEvent for the specified tracer. Can optionally pass
     * a set of TraceRecords all at once when managing a group of records.
     * This is useful for any time you have many messages in a burst that
     * are related or may need to be processed as a single unit.
     * @param tracer the source of the event
     * @param records the records to embed in the event
     */
    public TracerEvent(Object tracer, TraceRecord[] records) {
        super(tracer);
        // The array is kept as passed, not copied. Tracer passes null for toggle and reset events,
        // one record for an add, and every removed record for a clear.
        _records = records;
    }

    /**
     * Returns the accumulated TraceRecords from the Tracer that
     * produced this event. The array order will match the order in which
     * records were added via the trace methods.
     * @return the accumulated records belonging to the tracer that generated this event
     */
    public TraceRecord[] getTraceRecords() {
        return _records;
    }
}

package com.ralnoro.analytics.simulation.tracing;

import java.util.ArrayList;

/**
 * This class is a convenient tool for developers to create debug or trace messages, which can be easily
 * toggled on or off and applied to selected Simulation objects. By gathering trace records with a Tracer,
 * you can easily keep them separate from system console output and manage the ability to conditionally
 * trace messages without changing them in your code - you can control messages from within a Tracer object.
 * A Tracer is freely instantiated and it is entirely up to your imagination how and for what you would
 * like to use it.
 *
 * @see TraceRecord
 *
 *
 */
public class Tracer {
    private String _name = "";
    private boolean _isEnabled = false;
    /**
     * Records stay in insertion order. Each listener appears at most once, because
     * addTraceListener checks with equals before adding.
     */
    private ArrayList _traceRecords = new ArrayList();
    private ArrayList _listeners = new ArrayList();

    /**
     * Constructs a Tracer.
     */
    public Tracer() {
        this("");
    }

    /**
     * Constructs a Tracer.
     */
    public Tracer(String name) {
        setName(name);
    }

    /**
     * Sets the name of this tracer
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Returns the name of this Tracer.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the enabled state of this tracer. When disabled, the trace() methods effectively do nothing
     * and no trace records are retained.
     * @param value true to enable this tracer or false to disable it
     */
    public void setEnabled(boolean value) {
        // Only a real change of state notifies listeners. The toggled event carries no records, so
        // a listener reads isEnabled to learn the new state.
        if (_isEnabled == value) return;
        _isEnabled = value;
        if (_listeners.size() == 0) return;
        TracerEvent e = new TracerEvent(this, null);
        for(int i = 0; i < _listeners.size(); i++) {
            TracerListener tl = (TracerListener)_listeners.get(i);
            tl.tracerToggled(e);
        }
    }

    /**
     * Returns true if this tracer is enabled and false otherwise.
     */
    public boolean isEnabled() {
        return _isEnabled;
    }

    /**
     * Adds the trace message to the list of accumulated trace records.
     * @param msg
     */
    public void trace(String msg) {
        this.trace(null, msg, null);
    }

    /**
     * Adds the trace message to the list of accumulated trace records and associates
     * it with the specified source.
     * @param source the source of the message
     * @param msg
     */
    public void trace(Object source, String msg) {
        this.trace(source, msg, null);
    }

    /**
     * Adds the trace message to the list of accumulated trace records and associates
     * it with the specified source and subject event.
     * @param source the source of the message
     * @param message
     * @param subject the subject event of the message or null if none is relevant
     */
    public void trace(Object source, String message, Object subject) {
        // A disabled tracer drops the record entirely: nothing is stored and no listener hears of
        // it.
        if (!this.isEnabled()) return;
        TraceRecord r = new TraceRecord(source, message, subject);
        _traceRecords.add(r);
        if (_listeners.size() == 0) return;
        // Each added record is delivered on its own, as a one-element array.
        TracerEvent e = new TracerEvent(this, new TraceRecord[] {r});
        for(int i = 0; i < _listeners.size(); i++) {
            TracerListener tl = (TracerListener)_listeners.get(i);
            tl.traceAdded(e);
        }
    }

    /**
     * Returns the current number of trace records in this Tracer.
     */
    public int getTraceRecordsCount() {
        return _traceRecords.size();
    }

    /**
     * Returns the current list of TraceRecords held by this manager. The array order will match
     * the order in which records were added via the trace methods. This method
     * can be used in conjunction with a Tracer instance, which can be used to combine filtered
     * trace records from multiple Tracers within a single Tracer and then retrieve ordered an ordered
     * list of records.
     */
    public TraceRecord[] getTraceRecords() {
        // Returns a fresh array each call. An empty tracer gives a zero-length array, never null.
        return (TraceRecord[])_traceRecords.toArray(new TraceRecord[0]);
    }

    /**
     * Clears the current list of TraceRecords held by this manager.
     */
    public void clearTraceRecords() {
        // Clearing an empty tracer does nothing and sends no traceCleared event.
        if (_traceRecords.isEmpty()) return;
        TraceRecord[] rs = null;
        if (_listeners.size() > 0) {
            // Records are copied before clearing only when someone is listening, so the event can
            // hand over exactly what was removed.
            rs = (TraceRecord[])_traceRecords.toArray(new TraceRecord[0]);
        }
        _traceRecords.clear();
        _traceRecords.trimToSize();
        if (rs != null && rs.length > 0) {
            TracerEvent e = new TracerEvent(this, rs);
            for(int i = 0; i < _listeners.size(); i++) {
                TracerListener tl = (TracerListener)_listeners.get(i);
                tl.traceCleared(e);
            }
        }
    }

    /**
     * Resets this Tracer, which clears all TraceRecords and notifies any TracerListeners.
     * @see clearTraceRecords
     */
    public void reset() {
        // Unlike clearTraceRecords, the reset event carries no records. An empty tracer sends no
        // tracerReset event at all.
        if (_traceRecords.isEmpty()) return;
        _traceRecords.clear();
        _traceRecords.trimToSize();
        TracerEvent e = new TracerEvent(this, null);
        for(int i = 0; i < _listeners.size(); i++) {
            TracerListener tl = (TracerListener)_listeners.get(i);
            tl.tracerReset(e);
        }
    }

    /**
     * Adds a TracerListener to this Tracer.
     */
    public void addTraceListener(TracerListener listener) {
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    /**
     * Removes the specified TracerListener from this Tracer.
     */
    public void removeTraceListener(TracerListener listener) {
        _listeners.remove(listener);
    }
}

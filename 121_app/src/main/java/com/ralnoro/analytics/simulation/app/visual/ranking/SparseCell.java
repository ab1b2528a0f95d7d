package com.ralnoro.analytics.simulation.app.visual.ranking;

/**
 * A cell that may hold a value.
 */
public class SparseCell<V> {
    private V _value;

    public V getValue() {
        return _value;
    }

    public void setValue(V value) {
        _value = value;
    }

    public boolean hasValue() {
        return _value != null;
    }

    public String toString() {
        return String.valueOf(_value);
    }
}

package com.ralnoro.analytics.simulation.app.visual.ranking;

/**
 * A cell of a sparse matrix: its row, its column and the value it may hold.
 */
public class SparseCell<V> {
    private V _value;
    private int _row;
    private int _column;

    public int getRow() {
        return _row;
    }

    public void setRow(int row) {
        _row = row;
    }

    public int getColumn() {
        return _column;
    }

    public void setColumn(int column) {
        _column = column;
    }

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

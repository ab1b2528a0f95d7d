/*
 * Holds one by-group row as two parallel string arrays, values and labels, sized once by the
 * column count and indexed by the same zero-based column position.
 */
package com.ralnoro.iquery.dataretrieval.convenience;

import com.ralnoro.codepolicy.SASScope;

/**
 * Holds the values and labels of one by-group row
 */
@SASScope
public class ByGroupRowData {

    private String[] _values = null;
    private String[] _labels = null;

    /**
     * Both arrays start full of nulls; any position outside 0 to columnCount-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ByGroupRowData(int columnCount) {
        _values = new String[columnCount];
        _labels = new String[columnCount];
    }

    public void setValue(String value, int columnPos) {
        _values[columnPos] = value;
    }

    public String getValue(int columnPos) {
        return _values[columnPos];
    }

    /**
     * Returns the live array, so caller edits show in later getValue calls.
     */
    public String[] getValues() {
        return _values;
    }

    public void setLabel(String value, int columnPos) {
        _labels[columnPos] = value;
    }

    public String getLabel(int columnPos) {
        return _labels[columnPos];
    }

    public String[] getLabels() {
        return _labels;
    }
}

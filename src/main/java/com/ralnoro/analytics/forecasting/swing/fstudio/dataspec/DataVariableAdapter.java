/*
 * Pairs a variable's metadata with an optional list position and uses the metadata's trimmed name
 * as its string form.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;

public class DataVariableAdapter {
    protected VariableMetaData variableMetaData;

    /**
     * Stays -1 unless a constructor or setPosition supplies a position.
     */
    protected int position = -1;

    public DataVariableAdapter() {
    }

    public DataVariableAdapter(VariableMetaData variableMetaData) {
        this.variableMetaData = variableMetaData;
    }

    public DataVariableAdapter(VariableMetaData variableMetaData, int position) {
        this(variableMetaData);
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public VariableMetaData getVariableMetaData() {
        return variableMetaData;
    }

    public void setVariableMetaData(VariableMetaData variableMetaData) {
        this.variableMetaData = variableMetaData;
    }

    /**
     * Lists that render this adapter through toString show the trimmed variable name.
     */
    @Override
    public String toString() {
        return variableMetaData.getName().trim();
    }
}

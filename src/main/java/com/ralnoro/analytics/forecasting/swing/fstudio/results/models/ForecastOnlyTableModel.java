/*
 * Aggregated table that hides the first horizontalStartIndex columns by shrinking the column count
 * and shifting every column index, names included, by that amount.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

public class ForecastOnlyTableModel extends  AggregationByRowsTableModel {
    int horizontalStartIndex;
    
    public ForecastOnlyTableModel(AbstractForecastTableModel[] models, int horizontalStartIndex) {
        super(models);
        this.horizontalStartIndex = horizontalStartIndex;
    }
    /**
     * Example: 36 columns with a start of 12 shows 24, and view column 0 reads column 12.
     */
    public int getColumnCount() {
        if ((allModels != null) && (allModels.size() > 0))
            return ((AbstractForecastTableModel) allModels.get(0)).getColumnCount() - horizontalStartIndex;
        else
            return 0;
    }
    protected int mapColumn(int index) {
        return index + horizontalStartIndex;
    }
}

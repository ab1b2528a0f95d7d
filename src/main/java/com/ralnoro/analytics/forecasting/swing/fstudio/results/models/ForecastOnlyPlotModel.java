/*
 * Transposed plot model that skips the first horizontalStartIndex underlying rows and, when
 * endIndex is non-negative, shows exactly endIndex rows instead of all the rest.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

public class ForecastOnlyPlotModel extends TransposedAbstractForecastModel {
    private int horizontalStartIndex;
    private int endIndex;
    public ForecastOnlyPlotModel(AbstractForecastTableModel model, int horizontalStartIndex, int endIndex) {
        super(model);
        this.horizontalStartIndex = horizontalStartIndex;
        this.endIndex = endIndex;
    }
    public int getRowCount() {
        if (endIndex < 0) 
            return super.getRowCount() - horizontalStartIndex;
        else
            return endIndex;
    }
    /**
     * With 24 underlying rows and a start of 6, 18 rows show and row 0 maps to index 6.
     */
    protected int mapRow(int index) {
        return index + horizontalStartIndex;
    }
}

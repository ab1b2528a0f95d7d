/*
 * Supplies one plotted series of a rolling simulation to the chart overlay. The constructor pairs
 * two transposed table models over the same forecast holder. Slot 0 holds time IDs; slot 1 holds
 * simulated forecasts or actual values, depending on the model ID. getDataModel lazily builds a
 * chart data model whose column 0 is the time ID and whose other columns come from slot 1, filling
 * only the trailing back-value-plus-lead rows when that sum is positive. The same sum decides
 * whether the series is drawn as a scatter or a line.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ResourceBundle;

public class SimulationScatterElementModel implements ScatterElementModelType {

    /**
     * Format given to the time ID column (column 0) of the chart data model.
     */
    private SASFormat _format;
    /**
     * Built on the first getDataModel call and returned as is by every later call.
     */
    private SgDataModel dataModel = null;
    private SimulationModelId _modelId;
    /**
     * With _leadPlus, sets how many trailing rows carry data and whether the series is a scatter
     * or a line; also appended to the simulation model ID label.
     */
    private int _backValue;
    private ForecastHolder _forescastHolder;
    private TransposedSimTableModel[] _forecastModels;
    private FormatHelper _simHelper;
    private int _leadPlus;
    /**
     * Read by the plot helper, which skips this series when false; starts true.
     */
    private boolean plotAllowed = true;
    /**
     * Null until setColor is called; passed unchanged to the element type built in getElementType.
     */
    private Color colour;

    /**
     * Selects which table model fills slot 1 and which label getModelId returns.
     */
    public enum SimulationModelId {
        HISTORIC_DATA_MODEL, SIMULATION_DATA_MODEL
    }

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

    /**
     * colCount and startPoint reach both table models; backValue and backValueRange only reach the
     * simulation table model, while leadPlus is kept here for row selection.
     */
    public SimulationScatterElementModel(SASFormat timeFormat, SimulationModelId modelId,
            int colCount, int startPoint, int backValue, int leadPlus,
            int backValueRange, ForecastHolder forecastHolder, FormatHelper simHelper) throws ForecastingProjectException {
        _format = timeFormat;
        _modelId = modelId;
        _backValue = backValue;
        _leadPlus = leadPlus;
        _forescastHolder = forecastHolder;
        _simHelper = simHelper;
        // Slot 0 supplies the row count and time values; slot 1 supplies column names and data
        // values.
        _forecastModels = new TransposedSimTableModel[2];//forecast and time id. needed to show different lines
        _forecastModels[0] = new TransposedSimTableModel(
                new SimulationTimeIdTableModel(forecastHolder, colCount, startPoint));
        if (_modelId == SimulationModelId.SIMULATION_DATA_MODEL){
            _forecastModels[1] = new TransposedSimTableModel(new SimulationTableModel(
                    forecastHolder, colCount, backValue, startPoint,
                    backValueRange));
        } else {
            _forecastModels[1] = new TransposedSimTableModel(new ActualValueTableModel(forecastHolder,colCount,startPoint));
        }
    }

    public void setColor(Color c) {
        colour = c;
    }

    @Override
    public SgDataModel getDataModel() {
        // Columns are the sum of both slots' column counts, and rows are slot 0's row count.
        // Column 0 is named from the bundle; column i above 0 takes slot 1's column i-1 name and
        // the plot number format. If slot 0 reports 1 column and slot 1 reports 3, the model has 4
        // columns, and column 2 is named after slot 1's column 1.
        if (dataModel == null) {
            int totalColCount = getAggregateColumnCount();
            dataModel = new SgDataModel(totalColCount, _forecastModels[0].getRowCount());
            for (int i = 0; i < totalColCount; i++) {
                dataModel.addVars(i, 1, "Numeric Variable");
                if (i == 0) {
                    dataModel.setVarName(i, getRoleXColumnName());
                    dataModel.setVarFormat(i, _format);
                } else {
                    dataModel.setVarName(i, _forecastModels[1].getColumnName(i - 1));
                    dataModel.setVarFormat(i, _simHelper.getNumberFormatForPlot());
                }
            }
            initializeSGDataModel();
        }
        return dataModel;
    }

    /**
     * Nothing is written when slot 0 has no rows.
     */
    private void initializeSGDataModel() {
        int totalColCount = getAggregateColumnCount();
        int totalObs = _forecastModels[0].getRowCount();
        if (totalObs > 0) {
            for (int i = 0; i < totalColCount; i++) {
                if (i == 0) {
                    dataModel.setValue(i, 0, totalObs - 1, getValuesForTimeID());
                } else {
                    // With a positive backValue + leadPlus, only the last backValue + leadPlus rows
                    // are filled. For example, 20 rows with backValue 4 and leadPlus 2 fills rows 14
                    // to 19.
                    if (getSumOfBackAndLead() > 0) {
                        //only need to get the values for the backRange and leadPlus...
                        dataModel.setValue(i, totalObs - _backValue - _leadPlus,
                                totalObs - 1, getValuesForData(i));
                    } else {
                        // With a sum of zero, every row from 0 to the last is written.
                        dataModel.setValue(i, 0, totalObs - 1, getValuesForData(i));
                    }
                }
            }
        }
    }
    

    /**
     * Reads column 0 of slot 0 for each row, one time value per row.
     */
    private double[] getValuesForTimeID() {
        int totalObs = _forecastModels[0].getRowCount();
        double[] vals = new double[totalObs];
        for (int i = 0; i < totalObs; i++) {
            vals[i] = _forecastModels[0].getPrimitiveValueAt(i, 0);
        }
        return vals;
    }

    /**
     * Chart column col maps to slot 1 column col-1, because chart column 0 holds the time ID. The
     * array length equals the row range initializeSGDataModel writes: 20 rows with back value 4
     * and lead 2 read rows 14 to 19 into positions 0 to 5, and a zero sum reads all rows.
     */
    private double[] getValuesForData(int col) {
        int totalObs = _forecastModels[0].getRowCount();
        int tempBackVal = _backValue + _leadPlus;
        if (tempBackVal == 0) {
            tempBackVal = totalObs;
        }
        double[] vals = new double[tempBackVal];

        int j = 0;
        for (int i = totalObs - tempBackVal; i < totalObs; i++) {
            vals[j] = _forecastModels[1].getPrimitiveValueAt(i, col - 1);
            j++;
        }
        return vals;
    }

    @Override
    public ScatterElementType getElementType() {
        ScatterElementType element = null;
        if (getSumOfBackAndLead() == 1) {
            element = ScatterElementType.createScatterElement(colour);
        } else {
            element = ScatterElementType.createLineElement(colour);
        }
        return element;
    }

    @Override
    public String getRoleXColumnName() {//x-series
        return rb.getString("SimulationScatterElementModel.timeId.colName.txt");
    }

    @Override
    public String[] getRoleYColumnNames() {//y-series when historic model add actual otherwise add forecast
        // The array has total columns minus one entries, which equals slot 1's column count only
        // when slot 0 reports exactly one column.
        String[] yColumnNames = new String[getAggregateColumnCount() - 1];
        TransposedSimTableModel model = _forecastModels[1];//always the forecast value model
        for (int i = 0; i < yColumnNames.length; i++) {
            yColumnNames[i] = model.getColumnName(i);
        }
        return yColumnNames;
    }

    @Override
    public Integer[] getYRoleTypes() {
        return new Integer[]{RoleInterface.ROLE_Y};//always despite what its ID is
    }

    /**
     * Returns 0 when the slot array is missing or empty.
     */
    private int getAggregateColumnCount() {
        int totalCols = 0;
        TransposedSimTableModel model = null;
        if (_forecastModels != null && _forecastModels.length > 0) {
            for (int i = 0; i < _forecastModels.length; i++) {
                model = _forecastModels[i];
                totalCols += model.getColumnCount();
            }
        }
        return totalCols;
    }
    
    /**
     * Historic models use a fixed actual-values label. Simulation models append the back value to
     * a label, so a back value of 4 gives that label followed by 4. The plot helper sets this as
     * the chart element's ID.
     */
    @Override
    public String getModelId() {
        String modelName = null;
        if (_modelId == SimulationModelId.HISTORIC_DATA_MODEL) {
            modelName = rb.getString("SimulationScatterElementModel.actualValues.colName.txt");
        } else {
            modelName = rb
                    .getString("SimulationScatterElementModel.backValues.colName.txt")
                    + _backValue;
        }
        return modelName;
    }

    public void setPlotAllowed(boolean plotAllowed) {
        this.plotAllowed = plotAllowed;
    }

    public boolean getPlotAllowed() {
        return plotAllowed;
    }

    /**
     * Drives both the scatter-versus-line choice and how many trailing rows are filled.
     */
    public int getSumOfBackAndLead() {
        return _backValue + _leadPlus;
    }

}

/*
 * Supplies one error statistic, chosen by PLOT, as a line series against lead for the chart
 * overlay. It wraps the statistics in a SimulationStatsModel. On the first getDataModel call it
 * builds a two-column chart data model: column 0 holds leads 1 to leadTimeRange, and column 1
 * holds the chosen statistic for each lead. The Y column name and the values follow the same PLOT
 * choice, so the series label matches its data. The plot helper always plots these models, with no
 * plot-allowed check.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Color;
import java.util.ResourceBundle;

public class StatsScatterElementModel implements ScatterElementModelType {

    /**
     * One-slot array; only index 0 is ever set or read.
     */
    private SimulationStatsModel[] _errorModels = new SimulationStatsModel[1];
    private PLOT _plot;
    
    /**
     * Picks which statistic getYValues reads and which label names the Y column.
     */
    public enum PLOT {
        MEAN, MAE, MAPE, MAD, MADMEANRATIO
    }

    /**
     * Built on the first getDataModel call and reused afterwards.
     */
    private SgDataModel dataModel = null;
    /**
     * Row count of the chart data model and number of leads plotted; the statistics array needs at
     * least this many entries, or reading values throws an index exception.
     */
    private int _leadTimeRange;

    

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

    private FormatHelper simHelper;

    public StatsScatterElementModel(RollingSimulationStatistics[] statistics, 
            int leadTimeRange, PLOT plot, FormatHelper simHelper) {
        _plot = plot;
        this.simHelper = simHelper;
        _leadTimeRange = leadTimeRange;
        // The stats table's row count comes from the statistics array, not from leadTimeRange.
        _errorModels[0] = new SimulationStatsModel(statistics, leadTimeRange);
    }

    @Override
    public SgDataModel getDataModel() {
        if (dataModel == null) {
            // Both columns use the helper's plot format, the X column included.
            dataModel = new SgDataModel(2, _leadTimeRange);
            dataModel.addVars(0, 1, "Numeric Variable");
            dataModel.addVars(1, 1, "Numeric Variable");
            dataModel.setVarName(0, getRoleXColumnName());
            dataModel.setVarFormat(0, simHelper.getPlotFormat());
            dataModel.setVarName(1, getRoleYColumnNames()[0]);
            dataModel.setVarFormat(1, simHelper.getPlotFormat());
            initializeSGDataModel();
        }
        return dataModel;
    }

    private void initializeSGDataModel(){
        dataModel.setValue(0, 0, _leadTimeRange-1, getXValues());
        dataModel.setValue(1, 0, _leadTimeRange-1, getYValues());
    }

    /**
     * Leads are 1-based, matching the stats table's lead column: a range of 3 gives 1, 2, 3.
     */
    private double[] getXValues(){
        double[] values = new double[_leadTimeRange];
        for(int i=1;i<=_leadTimeRange;i++){
            values[i-1] = i;
        }
        return values;
    }

    /**
     * Row i reads the statistic for lead i+1, and at most one if in the chain matches each PLOT
     * value. A null plot leaves every value at 0.0.
     */
    private double[] getYValues(){
        double[] values = new double[_leadTimeRange];
        for(int i=0;i<_leadTimeRange;i++){
            if(_plot == PLOT.MEAN){
                values[i] = _errorModels[0].getMean(i, 0);
            } 
            if(_plot == PLOT.MAD){
                values[i] = _errorModels[0].getMAD(i, 0);
            } 
            if(_plot == PLOT.MAPE) {
                values[i] = _errorModels[0].getMAPE(i, 0);
            }
            if(_plot == PLOT.MAE){
                values[i] = _errorModels[0].getMeanAbsoluteError(i, 0);
            } 
            if(_plot == PLOT.MADMEANRATIO){
                values[i] = _errorModels[0].getMeanMADRatio(i, 0);
            }
        }
        return values;
    }

    @Override
    public String getRoleXColumnName() {
        return rb.getString("StatsScatterElementModel.XColName.txt");
    }

    @Override
    public String[] getRoleYColumnNames() {
        String[] yRoleName = new String[1];
        if(_plot == PLOT.MEAN){
            yRoleName[0] = rb.getString("StatsScatterElementModel.yRoleName.Mean.txt");
        } 
        if(_plot == PLOT.MAD){
            yRoleName[0] = rb.getString("StatsScatterElementModel.yRoleName.MAD.txt");
        } 
        if(_plot == PLOT.MAPE) {
            yRoleName[0] = rb.getString("StatsScatterElementModel.yRoleName.MAPE.txt");
        }
        if(_plot == PLOT.MAE){
            yRoleName[0] = rb.getString("StatsScatterElementModel.yRoleName.MeanError.txt");
        } 
        if(_plot == PLOT.MADMEANRATIO){
            yRoleName[0] = rb.getString("StatsScatterElementModel.yRoleName.MADMEANRatio.txt");
        }
        return yRoleName;
    }

    @Override
    public ScatterElementType getElementType() {
        // Always a blue line element, whatever the lead count.
        ScatterElementType element = ScatterElementType.createLineElement(Color.BLUE);
        return element;
    }

    @Override
    public String getModelId() {
        return null;
    }

    @Override
    public Integer[] getYRoleTypes() {
        return new Integer[]{RoleInterface.ROLE_Y};//always despite what its ID is
    }



}

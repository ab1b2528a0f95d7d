/*
 * Shows rolling simulation statistics as a seven-column Swing table, one row per statistics entry.
 * Column 0 is the lead, derived as row index plus one. Columns 1 to 5 read N, mean, mean absolute
 * error, MAPE and MAD from that row's entry, and column 6 is computed as MAD divided by mean.
 * StatsScatterElementModel calls the public getters directly to build its plot values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SimulationStatsModel extends AbstractTableModel {

    private RollingSimulationStatistics[] _statistics;
    private static final int COL_COUNT = 7;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

    /**
     * The row count follows the length of the statistics array passed here.
     */
    public SimulationStatsModel(RollingSimulationStatistics[] statistics, int leadTimeRange) {
        _statistics = statistics;
    }

    @Override
    public int getColumnCount() {
        return COL_COUNT;
    }

    @Override
    public int getRowCount() {
        return _statistics.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Every cell is boxed as a Double, including the integer lead and N; a column outside 0 to
        // 6 gives null.
        switch (col) {
            case 0://lead
                return new Double(getLeadValue(row,col));
            case 1://n
                return new Double(getN(row,col));
            case 2://mean
                return new Double(getMean(row,col));
            case 3://abs error
                return new Double(getMeanAbsoluteError(row,col));
            case 4://mape
                return new Double(getMAPE(row,col));
            case 5://mad
                return new Double(getMAD(row,col));
            case 6://mad/mean ratio
                return new Double(getMeanMADRatio(row,col));
            default:
                return null;
        }
    }

    /**
     * Leads are 1-based: row 0 is lead 1. The col argument is ignored by every getter in this
     * class.
     */
    public int getLeadValue(int row, int col){
        return row+1;
    }
    
    public int getN(int row, int col){
        return _statistics[row].getN();
    }
    
    public double getMean(int row, int col){
        return _statistics[row].getMean();
    }
    
    public double getMeanAbsoluteError(int row, int col){
        return _statistics[row].getMeanAbsoluteError();
    }
    
    public double getMAPE(int row, int col){
        return _statistics[row].getMAPE();
    }
    
    public double getMAD(int row, int col){
        return _statistics[row].getMAD();
    }
    
    /**
     * Uses double division, so a mean of 0 gives an infinite value, or NaN when MAD is also 0.
     */
    public double getMeanMADRatio(int row, int col){
        return (getMAD(row,col)/getMean(row,col));
    }
    
    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0://lead
                return rb.getString("StatsScatterElementModel.XColName.txt");
            case 1:
                return rb.getString("StatsScatterElementModel.yRoleName.N.txt");
            case 2:
                return rb.getString("StatsScatterElementModel.yRoleName.Mean.txt");
            case 3:
                return rb.getString("StatsScatterElementModel.yRoleName.MeanError.txt");
            case 4:
                return rb.getString("StatsScatterElementModel.yRoleName.MAPE.txt");
            case 5:
                return rb.getString("StatsScatterElementModel.yRoleName.MAD.txt");
            case 6:
                return rb.getString("StatsScatterElementModel.yRoleName.MADMEANRatio.txt");
            default:
                return null;
        }
    }
}

/*
 * Presents the final goal seek forecast as one read-only row whose columns before the prediction
 * horizon stay empty. The constructor fixes the horizon start and fetches the current model's
 * modified forecast holder once; getPrimitiveValueAt then reads final forecast points from that
 * holder per column, and getValueAt boxes the result. If construction throws a
 * ForecastingException, it is printed and every cell falls back to NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModifiedForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/******************************************************************************
 * GSFinalForecasttableModel provides a read-only tabular arrangement of the
 * final goal seek forecast points.
 ******************************************************************************/
public class GSFinalForecasttableModel extends AbstractForecastTableModel {

    private static final long serialVersionUID = -2276387141207250601L;
    private static final int ROW_COUNT = 1;
    //Private data members
    //---------------------
    String _modelName = null;

    /**
     * Fetched once at construction, so later calls read from this holder rather than fetching
     * again; null when the fetch failed.
     */
    private ModifiedForecastHolder _goalSeekForecast;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");

    //Index of the first point of the prediction horizon.
    private int horizonStartIndex = -1;

    /**
     * Nothing shown here sets this to true, so isEditable and isCellEditable both report false.
     */
    private boolean _editable = false;

    /**
     * *****************************************************************************
     * Constucter for the table model Initiates the object's data members.
     * *****************************************************************************
     */
    public GSFinalForecasttableModel(final ForecastableUnitHolder unitHolder,
                                     final GoalSeekHolder analysis) {
        super(unitHolder);

        try {
            // A getBack of 0 selects the single-step horizon start, any other value the multi-step
            // one; if either lookup throws, the field keeps -1 and the forecast below is never
            // fetched.
            horizonStartIndex = _unit.getBack() == 0 ? _unit.getHorizonStartIndex() : _unit.getMultiStepHorizonStartIndex();
            _goalSeekForecast = analysis.getModifiedForecastForCurrentModel();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getPrimitiveValueAt(int row,
                                      int col) {
        double d = Double.NaN;

        // Example: with horizonStartIndex 12, column 11 stays NaN and column 12 reads the final
        // forecast; the null check covers a failed constructor.
        if (col >= horizonStartIndex && _goalSeekForecast != null) {
            try {
                d = _goalSeekForecast.getFinalForecast(col);

            } catch (ForecastPointException ex) {
                // The stack trace is printed and the cell keeps NaN instead of failing the table.
                ex.printStackTrace();
            }
        }

        return d;
    }

    public boolean isEditable() {
        return _editable;

    }

    /**
     * *************************************************************************
     * Returns true if the cell at the given row and column position is editable.
     * *************************************************************************
     */
    public boolean isCellEditable(int row,
                                  int column) {
        return _editable;
    }

    /**
     * *****************************************************************************
     * Return a ListModel for the row header (the time line)
     * *****************************************************************************
     */
    public ListModel getRowHeaderListModel() {
        // One localized label for the single row.
        String[] rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("GSInputTable.FinalForecast.RowHeaderLabel.txt");
        DefaultListModel rowHeaderList = new DefaultListModel();
        for (int i = 0; i < rowHeaders.length; i++) {
            rowHeaderList.addElement(rowHeaders[i]);
        }
        return rowHeaderList;
    }

    /**
     * *****************************************************************************
     * Return a identifier for the model type (Original,Modified,Held out
     * forecast,AggregationByRows)
     * *****************************************************************************
     */
  
    public int getModelID() {
        // Always 0, the same identifier the other goal seek table models return.
        return 0;
    }

    /**
     * *************************************************************************
     * Returns the number of rows in this table
     * *************************************************************************
     */
    public int getRowCount() {
        return ROW_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {
        // Row is ignored; the double is boxed for the Object-typed table model contract.
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

}

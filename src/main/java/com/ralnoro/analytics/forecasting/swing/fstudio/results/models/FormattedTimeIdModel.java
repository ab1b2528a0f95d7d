package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Returns the time ids formatted with the given format in the model.
 * <p>
 * This class does not represent a model with no value position. Therefore, the
 * method getValueAt(i, j) will not return i. The print value at column position
 * i is the value of the time id in the model's historical data at position i.
 * Therefore, <b>be cautious</b> because the position i correspond to the
 * position i relative to the first observation (contrary to other methods such
 * as getTimeID() in the holders or getPrimitiveValueAt(i))
 * 
 */
public class FormattedTimeIdModel extends AbstractForecastTableModel {

    /**
     * The table always has exactly one row, so the row index is ignored when reading values.
     */
    private final static int ROW_COUNT = 1;

    SASFormat _format;
    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * Default constructor. One row with the formatted value of the timeid at the col i
     * @param format The format to use to display the formatted value.
     */
    public FormattedTimeIdModel(SASFormat format) {
        super();
        _format = format;
    }

    /**
     * Constructor using a forecastable unit holder.
     * @param unitHolder The unit's holder behind that model
     * @param format The format to use to display the formatted value.
     */
    public FormattedTimeIdModel(ForecastableUnitHolder unitHolder, SASFormat format) {
        super(unitHolder);
        _format = format;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#getModelID()
     */
    public int getModelID() {
        return 10;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#getPrimitiveValueAt(int,int)
     */
    public double getPrimitiveValueAt(int row, int col) {
        // With no forecast, or a point that cannot be read, NaN is returned, and getValueAt turns
        // it into an empty string.
        if (_forecast != null) {
            try {
                // The column index is passed straight to getTimeId; the row index plays no part.
                return _forecast.getTimeId(col);
            } catch (ForecastPointException e1) {
            }
        }
        return Double.NaN;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return ROW_COUNT;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];
        // ResourceBundle.getString throws MissingResourceException if the key is absent, so the
        // header key must exist in the bundle.
        rowHeaders[0] = rb.getString("FormattedTimeID.lable.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        double timeId = getPrimitiveValueAt(rowIndex, columnIndex);
        // Any non-NaN time id is boxed and formatted with the format given at construction, so
        // _format must be non-null once a forecast is present.
        if (!Double.isNaN(timeId))
            return _format.format(new Double(timeId)).toString();
        return "";
    }
}

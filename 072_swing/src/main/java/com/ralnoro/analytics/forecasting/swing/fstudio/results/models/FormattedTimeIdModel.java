package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * An <code>AbstractForecastTableModel</code> representing the formatted values for
 * timeIDs corresponding to the elements in a forecast holder.
 * <br>
 * The <code>TableModel</code> will be read-only, and will apply the given <code>SASFormat</code>
 * to each time ID.
 */
public class FormattedTimeIdModel extends AbstractForecastTableModel
{
	/**
	 * A single row, holding one formatted time ID per column.
	 */
	private static final int ROW_COUNT = 1;
	SASFormat _format;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/**
	 * Creates an instance of <code>FormattedTimeIdModel</code> using the given
	 * SAS format.
	 */
	public FormattedTimeIdModel(SASFormat format){
		_format = format;
	}
	
	/**
	 * Creates an instance of <code>FormattedTimeIdModel</code> using the given
	 * forecast holder and SAS format.
	 */
	public FormattedTimeIdModel(ForecastableUnitHolder unitHolder, SASFormat format)
	{
		super(unitHolder);		
		_format = format;
	}
	
	/**
	 * This method returns the ID for the model.
	 * @return the ID for this model
	 */
	public int getModelID(){
		return 10;
	}
	
	@Override
	public double getPrimitiveValueAt(int row, int col)
	{
		if (_forecast != null) {
			try {
				// The column index selects the time point. The row is ignored because there is
				// only one row.
				return _forecast.getTimeId(col);
			} catch (ForecastPointException ex) {
				// A missing time point gives NaN, which getValueAt shows as an empty string.
				return Double.NaN;
			}	        
		}

		return Double.NaN;
	}
	
	public int getRowCount(){
		return ROW_COUNT;
	}
	
	@Override
	public ListModel getRowHeaderListModel()
	{
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = rb.getString("FormattedTimeID.lable.txt"); 
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement( rowHeaders[0] );

		return rowHeaderList;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{    
	    double timeId = getPrimitiveValueAt(rowIndex, columnIndex);
	    // _format is used only for non-NaN values, so it must be set whenever a forecast is
	    // present.
	    return !Double.isNaN(timeId) ? _format.format(new Double(timeId)).toString(): "";
	}
	
}

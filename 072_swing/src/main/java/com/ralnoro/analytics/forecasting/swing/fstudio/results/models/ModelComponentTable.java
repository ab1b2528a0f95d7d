package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * This class will be used to represent the different components used in arriving at final reconciled forecast. 
 * This table model contains one row for component all components.This table is automatically updated when 
 * the underlying forecast holder is altered.
 */
public class ModelComponentTable extends AbstractForecastTableModel
{

	private static final int ROW_COUNT =1; 

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	private ModelComponentList _componentList;

	/**
	 * Creates an instance of <code>ModelComponentTable</code> using the given
	 * forecast holder, using the default date time format.
	 * @param unitHolder ForecastableUnitHolder to use for the table contents
	 */
	public ModelComponentTable(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}
	
	@Override
	public ListModel getRowHeaderListModel()
	{
		String[] rowHeaders = new String[ROW_COUNT];
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaders[0] = rb.getString("ModelComponentTable.Table.Header.txt");
		rowHeaderList.addElement( rowHeaders[0] );

		return rowHeaderList;
	}

	@Override
	public double getPrimitiveValueAt(int row, int col) {

		// NaN is returned before the first successful update, when the time point is missing, or
		// when the lookup fails.
		double d= Double.NaN;
		try{
			if (_componentList != null) {
				// Combined cumulative event and input impact at the time point of this column. The
				// row is ignored.
				Double dVal= _componentList.getCumulativeEventAndInputImpact(_forecast.getTimeId(col));
				if (dVal != null){
					d = dVal.doubleValue();
				}
			}
		} catch (ForecastPointException pointEx)
		{

		}
		catch (ForecastingException forecastEx)
		{

		}

		return d;
	}

	public int getModelID() {

		return 12;
	}

	public int getRowCount() {

		return ROW_COUNT;
	}

	public Object getValueAt(int row, int col) {

		double d = this.getPrimitiveValueAt(row, col);
		if (Double.isNaN(d)){
			// Missing values are shown as "." rather than passed to the number format.
			return ".";
		}
		else {
			// Requires a data format; the factory sets the table number format on every model it
			// creates.
			return getDataFormat().format(new Double(d));
		}
	}
	@Override
	protected void updateData(){
		// Refreshes the component list from the unit's baseline model after the base update. If
		// the forecasting lookup fails, the list is cleared.
		super.updateData();
		try{
			String baselineModelName =_unit.getFittedModelListHolder().getBaselineModel().getName().toString();
			_componentList = _unit.getForecastImpact(baselineModelName);
		}
		catch(SASNameException ex){}
		catch(ForecastingException ex){ _componentList = null; }
	}
}

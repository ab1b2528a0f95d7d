package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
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
public class ModelOutlierImactTable extends AbstractForecastTableModel
{

	private static final int ROW_COUNT =1; 
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	private ModelComponentList _componentList;

	/**
		 * Creates an instance of <code>ModelOutlierImactTable</code> using the given
		 * forecast holder, using the default date time format.
		 * @param unitHolder ForecastableUnitHolder to use for the table contents
		 */
		public ModelOutlierImactTable(ForecastableUnitHolder unitHolder) {
			super(unitHolder);
		}

		@Override
		public double getPrimitiveValueAt(int row, int col)
		{
			// Stays NaN with no component list, a missing time point or a unit lookup failure.
			double d= Double.NaN;
			try{
				if(_componentList!= null)
				{    
					// Only the cumulative outlier impact at the time point of this column. The row
					// is ignored.
					Double dVal= _componentList.getCumulativeOutlierImpact(_forecast.getTimeId(col));
					if (dVal != null){
						d = dVal.doubleValue();
					}
				}	
			} catch (ForecastPointException pointEx)
			{

			}
			catch (ForecastableUnitException unitEx)
			{

			}	

			return d;
		}

		@Override
		public ListModel getRowHeaderListModel()
		{
			String[] rowHeaders = new String[ROW_COUNT];
			DefaultListModel rowHeaderList = new DefaultListModel();
			rowHeaders[0] = rb.getString("ModelOutlierTable.Table.Header.txt");
			rowHeaderList.addElement( rowHeaders[0] );

			return rowHeaderList;
		}

		public int getModelID() {

			return 14;
		}

		public int getRowCount() {

			return ROW_COUNT;
		}

		public Object getValueAt(int row, int col) {

			double d = this.getPrimitiveValueAt(row, col);
			// Returns the unformatted Double; NaN is passed through as is.
			return new Double(d);
		}
		@Override
		protected void updateData(){
			// The base update runs first. The component list is then taken from the baseline
			// model; a name failure keeps the previous list and a forecasting failure clears it.
			super.updateData();
			try{
				String baselineModelName =_unit.getFittedModelListHolder().getBaselineModel().getName().toString();
				_componentList= _unit.getForecastImpact(baselineModelName);
			}
			catch(SASNameException ex)
			{
			}
			catch(ForecastingException ex){ _componentList = null; }
		}
}

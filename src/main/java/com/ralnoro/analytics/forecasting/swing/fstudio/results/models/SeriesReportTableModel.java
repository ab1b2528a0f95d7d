/*
 * Labels the rows of a forecast table of report series. Each variable name from
 * SeriesVariableTableModel is passed as argument {0} to a localized pattern, giving one header per
 * row in row order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * A Swing {@link javax.swing.table.TableModel TableModel}
 * 	for {@link com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastTable
 *  ForecastTable}
 *  to represent the ForecastResult same as the report variables specified in the role.
 */
public class SeriesReportTableModel extends SeriesVariableTableModel
{
    private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/**
	 * With no unit or names, the parent keeps an empty name array, so there are zero rows and no
	 * headers.
	 */
	public SeriesReportTableModel()
	{
	}

	public SeriesReportTableModel(ForecastableUnitHolder unitHolder, String [] inputNames)
	{		
	    super(unitHolder, inputNames);
	}
	

    public int getModelID()
    {
        return 16;
    }
	
    public ListModel getRowHeaderListModel()
    {
        String [] rowHeaders = getVarNames();
        DefaultListModel rowHeaderList = new DefaultListModel();
        
        // Header i labels row i because both come from the same name array. With a pattern such as
        // "{0} (report)", the name Sales shows as "Sales (report)".
        for (int i = 0; i < rowHeaders.length; i++)
            rowHeaderList.addElement(MessageFormat.format(
                    rb.getString("ReportingVariables.label.postfix.fmt.txt"), //$NON-NLS-1$
                    rowHeaders[i]));
        
        return rowHeaderList;
    }
}

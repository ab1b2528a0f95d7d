/*
 * Wraps the JDBC table model so cells come back as formatted text: getValueAt reads the raw value
 * and the column format, formats through SASFormat, and returns the raw value when no format
 * applies or formatting throws.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;

public class FmtTableAdapter extends JDBCToTableModelAdapter{
	
	/*
	 * Construct an adapter from the given result set
	 */
	public FmtTableAdapter(ResultSet rs){
		super(rs);
	}

	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.storage.jdbc.JDBCToTableModelAdapter#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col) {
		Object value = super.getValueAt(row, col);
		String fmtval = null;
		try {
			String fmt = super.getFormat(col);
			if (fmt.length() > 0) {
				SASFormat sfmt = SASFormat.getInstance(fmt);
				fmtval = sfmt.format(value);
			} else if (super.getColumnClass(col).equals(Double.class)) {
				SASFormat sfmt = SASFormat.getInstance("NLBEST12."); 
				fmtval = sfmt.format(value);
				
			}
		} catch (Exception e) {
			fmtval = null; //unformatted
		} 
		return (fmtval == null )? value : fmtval;
	}

}

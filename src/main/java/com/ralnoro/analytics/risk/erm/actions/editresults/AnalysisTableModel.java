/*
 * Presents a list of AnalysisInfo entries as a two-column Swing table, description then ID, by
 * overriding the DefaultTableModel lookups instead of using that class's own row storage.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AnalysisTableModel
	extends DefaultTableModel
{
	private static final long serialVersionUID = -7778445066387873258L;

	/**
	 * Raw list whose elements must all be AnalysisInfo, or getValueAt fails with a
	 * ClassCastException; it is held by reference as passed to the constructor.
	 */
	private List analysisList;
	
	public AnalysisTableModel(List analysisList)
	{
		this.analysisList = analysisList;
	}
	
	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName(int column)
	{
		String colName = "";
		
		// Any column other than 0 or 1 gets an empty header.
		switch (column)
		{
			case 0:
				colName = "Description";
				break;
				
			case 1:
				colName = "ID";
				break;
		}
		
		return colName;
	}

	@Override
	public int getRowCount()
	{
		// A null list gives zero rows rather than failing.
		int result = 0;
		if (null != analysisList)
		{
			result = analysisList.size();
		}
		return result;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// With a null list every cell reads as an empty string.
		if (null == analysisList)
			return "";

		AnalysisInfo analysisInfo = (AnalysisInfo) analysisList.get(row);
		Object result = null;
		
		switch (column)
		{
			case 0:
				result = analysisInfo.getAnalysisResultDesc();
				break;
				
			case 1:
				result = analysisInfo.getAnalysisResultId();
				break;

			case 2:
				result = analysisInfo.getAnalysisResultSK();
				break;
		}

		return result;
	}
}

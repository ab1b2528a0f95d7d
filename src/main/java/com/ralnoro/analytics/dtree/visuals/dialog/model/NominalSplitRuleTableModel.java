package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of a nominal split rule, with one row per value and an optional missing-values
 * row at the end.
 */
public class NominalSplitRuleTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 6802355641117519761L;

	private Vector<String> colNames = new Vector<String>(2);
	/**
	 * Column indexes must match the order used in createColumns.
	 */
	public static final int COLUMN_BRANCH = 0;
	public static final int COLUMN_VALUE = 1;
	
	/**
	 * @param nominals the nominal values of the branch in question
	 */	
	public NominalSplitRuleTableModel(ArrayList<RuleValue> nominals, boolean hasMissingValueBranch) 
	{
		super();
		createColumns();
		addRows(nominals, hasMissingValueBranch);
	}
	
	/**
	 * @param nominals the nominal values of the branch in question
	 */	
	public NominalSplitRuleTableModel(ArrayList<RuleValue> nominals) 
	{
		super();
		createColumns();
		addRows(nominals, false);
	}
	
	public void updateTableModel(ArrayList<RuleValue> branchList)
	{
		// An update never adds the missing-values row, whatever the constructor was given.
		addRows(branchList, false);
	}
	private void addRows(ArrayList<RuleValue> nominals, boolean hasMissingValue) 
	{
		int size = hasMissingValue?nominals.size()+1:nominals.size();
		Vector<Vector<?>> data = new Vector<Vector<?>>(size);
		// iterate over the nominal values and add one row per value
		DecimalFormat integerFmt = DecisionTreeMDIApp.getIntegerFormat();
		Iterator<RuleValue> i = nominals.iterator();
		while (i.hasNext()) 
		{
			RuleValue rv = i.next();
			Vector<Object> v = new Vector<Object>();
			// branch number is first
			v.add(integerFmt.format(rv.getBranch()));
			// The RuleValue object itself is stored as the cell, not a string.
			v.add(rv);
			data.add(v);
		}
		
		// if we have any variables with missing values, add a section for them
		if(hasMissingValue)
		{
			Vector<String> v = new Vector<String>(1);
			// empty branch column is first
			v.add(" ");
			// range column should be populated with 'Missing Values'
			v.add(TXT.missingValuesTxt);
			data.add(v);
		}
		setDataVector(data, colNames);
	}

	private void createColumns() 
	{
		// Note:  the column names must be Strings
		colNames.add(TXT.branchTxt);
		colNames.add(TXT.valueTxt); 
	}
	
	public boolean isCellEditable(int row, int column) 
	{
		// users cannot edit cells in this table
		return false;
	}
}

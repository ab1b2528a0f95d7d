package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of an interval split rule, with branch number, comparison symbol and split
 * point, plus an optional missing-values row.
 */
public class IntervalSplitRuleTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = -6574199858614910805L;

	private Vector<String> colNames = new Vector<String>(3);
	private static final String splitPointTxt = RB.getSTRING("IntervalSplitRuleTableModel-splitPoint.txt");
	private DecimalFormat integerFmt = DecisionTreeMDIApp.getIntegerFormat();
	private DecimalFormat splitPrecisionFmt = DecisionTreeMDIApp.getSplitPrecisionFormat();
/**
 * @param intervals the intervals of the rule in question
 */	
public IntervalSplitRuleTableModel(ArrayList<RuleValue> intervals)
{
	super();
	createColumns();
	addRows(intervals, false);
}

public IntervalSplitRuleTableModel(ArrayList<RuleValue> intervals, boolean hasMissingValueBranch)
{
	super();
	createColumns();
	addRows(intervals, hasMissingValueBranch);
}

public void updateTableModel(ArrayList<RuleValue> intervals, boolean hasMissingValueBranch)
{
	// Columns were built by the constructor and are kept. Only the rows are replaced, because
	// calling createColumns again would append duplicate headers.
	addRows(intervals, hasMissingValueBranch);
}
private void addRows(ArrayList<RuleValue> intervals, boolean hasMissingValues) 
{
	// One extra row is reserved for the missing-values branch, and this count is also its branch
	// number. Example: 3 intervals plus a missing branch give rows 1 "<", 2 "<", 3 ">=" and 4
	// "Missing Values".
	int size = hasMissingValues?intervals.size()+1:intervals.size();
	Vector<Vector<?>> data = new Vector<Vector<?>>(size);
	// iterate over the intervals and add one row per branch
	int i = 1;
	Iterator<RuleValue> it = intervals.iterator();
	while (it.hasNext()) 
	{
		// String representing the branch number is first
		Vector<String> rowData = new Vector<String>(4);
		rowData.add(integerFmt.format(i));
		RuleValue interval = (RuleValue)it.next();
		// rule type 3 marks a missing-values branch
		if (interval.getRuleType() == 3)
		{
			rowData.add(" ");
		}
		else
		{
			// Every interval except the last is shown as "<" its split point, and the last one as
			// ">=".
			if (it.hasNext())		// not last branch
				rowData.add("<");
			else
			{
				 rowData.add(">=");
			}
		}
		// test for the "all non-missing values" case
		if (interval.getValue().equalsIgnoreCase(TXT.nonMissingValuesTxt))
		   rowData.add(interval.getValue());
		else
		   rowData.add(splitPrecisionFmt.format(interval.getInterval()));
		data.add(rowData);
		++i; // increment i so it contains the next branch number
	}
	// if we have any variables with missing values, add a section for them
	if (hasMissingValues)
	{
		Vector<String> rowData = new Vector<String>(3);
		// String representing the last branch number
		rowData.add(DecisionTreeMDIApp.getIntegerFormat().format(size));
		// delimiter column should be empty for the missing values row
		rowData.add("");
		// range column should be populated with 'Missing Values'
		rowData.add(TXT.missingValuesTxt);
		data.add(rowData);
	}
	setDataVector(data, colNames);
}
private void createColumns() 
{
	colNames.add(TXT.branchTxt); 
	colNames.add("");  // for < or >= symbols
	colNames.add(splitPointTxt);
}
public boolean isCellEditable(int row, int column) 
{
	// users cannot edit cells in this table
	return false;
}
}

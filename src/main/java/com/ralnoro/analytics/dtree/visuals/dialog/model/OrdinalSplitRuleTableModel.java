/*
 * Builds a read-only Swing table for an ordinal split, with one row per rule value. Each row holds
 * the branch number, the value and its order position. Rows keep the order of the input list, and
 * no missing-values row is added.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class OrdinalSplitRuleTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = -1239218077154719686L;

	private Vector<String> colNames = new Vector<String>(3);
	/**
	 * These indexes match the order in which createColumns adds the headers and addRows fills each
	 * row's cells.
	 */
	public static final int COLUMN_BRANCH = 0;
	public static final int COLUMN_VALUE = 1;
	public static final int COLUMN_ORDER = 2;
	
	/**
	 * @param ordinalRules the ordinal values of the rule in question
	 */	
	public OrdinalSplitRuleTableModel(ArrayList<RuleValue> ordinalRules) 
	{
		super();
		createColumns();
		addRows(ordinalRules);
	}
	public void updateTableModel(ArrayList<RuleValue> branchList)
	{
		addRows(branchList);
	}
	private void addRows(ArrayList<RuleValue> ordinals) 
	{
		// The capacity is one row per value; an empty list gives a table with headers and no rows.
		Vector<Vector<?>> data = new Vector<Vector<?>>(ordinals.size());
		// iterate over the ordinal values and add one row per value
		DecimalFormat integerFmt = DecisionTreeMDIApp.getIntegerFormat();
		Iterator<RuleValue> i = ordinals.iterator();
		while (i.hasNext()) 
		{
			RuleValue rv = i.next();
			Vector<Object> v = new Vector<Object>();
			// branch number is first
			v.add(integerFmt.format(rv.getBranch()));
			// The RuleValue object itself goes into the cell rather than text, so the default
			// renderer shows its toString output and callers can read the object back at
			// COLUMN_VALUE.
			v.add(rv);
			// Uses the same integer format as the branch column, so an order of 2 shows as "2".
			v.add(integerFmt.format(rv.getOrder()));
			data.add(v);
		}
		setDataVector(data, colNames);
	}
	private void createColumns() 
	{
		colNames.add(TXT.branchTxt);
		colNames.add(TXT.valueTxt); 
		colNames.add(TXT.orderTxt);
	}
	public boolean isCellEditable(int row, int column) 
	{
		// users cannot edit cells in this table
		return false;
	}
}

/*
 * Table model for the assessment table, showing the initially selected target's sequence data as
 * formatted text. Each row gives a leaf count and a training assessment value, plus a validation
 * value when a validation data set exists. The constructor fills the table, and updateTableModel
 * re-reads the properties before rebuilding the columns and rows.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Data model for the assessment table. 
 */

public class AssessmentTableModel extends DefaultTableModel {		


	/**
	 * Positions within each sequence data row, which are also the order of the output columns.
	 */
	private final int COLUMN_LEAFNUMBERS = 0;

	private final int COLUMN_ASSESSMENT = 1;

	private final int COLUMN_ASSESSMENT_FOR_VALIDATION = 2;

	/**
	 * Five decimal places with at least one integer digit, e.g. 0.123456 becomes "0.12346".
	 */
	private DecimalFormat decf = new DecimalFormat("#######0.00000");

	/**
	 * Leaf counts are shown as whole numbers, e.g. 12.0 becomes "12".
	 */
	private DecimalFormat decfForCount = new DecimalFormat("########");

	private DTreeProperties _properties;

	private boolean _hasValid;

	private static Logger logger = Logger.getLogger(AssessmentTableModel.class.getPackage().toString());	
	
	/**
	 * Create new data model for current variable
	 */
	public AssessmentTableModel() {
		updateTableModel();
	}
	
	public void updateTableModel(){
		
		_properties = DecisionTreeMDIApp.getDT().getProperties();
		// The validation flag is set before the columns and rows are built so both include or omit
		// the third column together.
		_hasValid = _properties.hasValidationDataSet();		
		
		createColumns();
		addRows();		
	}
	
	/**
	 * Add the rows to the table.
	 */
	private void addRows() {
		
		// Outer loop repeats because removing by a rising index skips rows.
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}		
		
		Variable target = _properties.getVariables()
				.getInitiallySelectedTarget();

		if (target == null) {
			logger.warn("Target is null");
			return;
		}
		
		// Sequence data is keyed by target name; without it the table keeps its columns but has no
		// rows.
		double[][] seqData = _properties.getSequenceDataMap().get(target.getName());	

		if(seqData == null){
			logger.warn("Sequence data is null");
			return;
		}
		
		String s = "";
		
		int dataLen = seqData.length;
		
		// Each sequence row becomes one row of strings, with the validation value read only when
		// that column exists.
		for (int i = 0; i < dataLen; i++) {
			Vector<String> v = new Vector<String>();			
			s = decfForCount.format(seqData[i][COLUMN_LEAFNUMBERS]);
			v.add(s);
			s = decf.format(seqData[i][COLUMN_ASSESSMENT]);
			v.add(s);
			if(_hasValid){
				s = decf.format(seqData[i][COLUMN_ASSESSMENT_FOR_VALIDATION]);
				v.add(s);
			}			
			addRow(v);
		}
	}
	
	/**
	 * Create the columns for the table.
	 */
	private void createColumns() {
		
		columnIdentifiers.removeAllElements();		

		addColumn(RB.getString("AssessmentTableModel-numberOfLeaves.txt"));
		addColumn(RB.getString("AssessmentTableModel-trainAssessmentValue.txt"));
		if (_hasValid) {
			addColumn(RB.getString("AssessmentTableModel-validationAssessmentValue.txt"));
		}
	}

}

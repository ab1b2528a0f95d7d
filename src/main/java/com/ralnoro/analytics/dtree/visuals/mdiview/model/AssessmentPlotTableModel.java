/*
 * Table model for the assessment plot, built from the sequence data stored for the initially
 * selected target. It has a leaf-count column, a training column, and a validation column only
 * when a validation data set exists. The constructor fills it at once, and updateTableModel
 * re-reads the properties and rebuilds the columns and rows.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Data model for the assessment plot table. 
 */

public class AssessmentPlotTableModel extends DefaultTableModel {		
	
	private DTreeProperties _properties;
		
	private boolean _hasValid;	
	
	private static Logger logger = Logger.getLogger(AssessmentPlotTableModel.class.getPackage().toString());
	
	/**
	 * Create new data model for current variable
	 */
	public AssessmentPlotTableModel() {
		updateTableModel();
	}
	
	
	public void updateTableModel(){
		
		_properties = DecisionTreeMDIApp.getDT().getProperties();
		// The flag is read before createColumns and addRows so the column count and the row width
		// agree.
		_hasValid = _properties.hasValidationDataSet();
		
		createColumns();
		addRows();		
	}

	protected void createColumns() {
		
		columnIdentifiers.removeAllElements();
		
		addColumn(RB.getString("AssessmentPlotModel-numberOfLeaves.txt"));
		addColumn(RB.getString("AssessmentPlotModel-train.txt"));
		if(_hasValid){
			addColumn(RB.getString("AssessmentPlotModel-validation.txt"));
		}
	}
	
	protected void addRows() {
		
		// Outer loop repeats because removing by a rising index skips every other row.
		while (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
		}
		
		Variable target = _properties.getVariables()
				.getInitiallySelectedTarget();
		
		// A missing target or missing sequence data leaves the table with columns but no rows.
		if (target == null) {
			logger.warn("Target is null");
			return;
		}
		
		double[][] data = null;
		
		data = _properties.getSequenceDataMap().get(target.getName());
		
		if(data == null){
			logger.warn("Sequence data is null");
			return;
		}		

		// Each sequence row holds the leaf count at index 0, the training value at 1 and, only
		// with validation data, the validation value at 2.
		for(int i = 0; i < data.length; i++){								
			Vector<Double> v = new Vector<Double>();			
			v.add(new Double(data[i][0]));			
			v.add(new Double(data[i][1]));
			if(_hasValid){
				v.add(new Double(data[i][2]));
			}			
			addRow(v);
		}		
	}		
}

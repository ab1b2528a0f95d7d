/*
 * Builds a Swing table of a categorical target's classification matrix. It has one row per
 * observed/predicted level pair with training counts and percentages, adds validation counts and
 * percentages when the properties report a validation data set, and ends with a total row. Each
 * update first reads the target's value list and matrix and sums the cells, then rebuilds the
 * columns, then the rows, which read the fields the first step set.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.TargetValue;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ClassificationMatrixTableModel extends DefaultTableModel 
{

	protected TargetValues _tarvals;
	private double trainTotal;
	private double validTotal;
	private double trainPctTotal;
	private double validPctTotal;
	/**
	 * Rows are observed levels and columns predicted levels; with a validation data set the matrix
	 * has twice as many rows, training first, so with 3 levels rows 0-2 are training and rows 3-5
	 * validation.
	 */
	private double[][] misclassMatrix;
	private final DecimalFormat decf = new DecimalFormat("#0.000");
	private final DecimalFormat decfForCount = new DecimalFormat("#######");
	private DTreeProperties _properties;

public ClassificationMatrixTableModel(Variable selectedTarget) 
{
	super();
		
	updateTableDataModelPerTarget(selectedTarget);
}

/**
 * this method is called when user switches to a different target.
 * @param selectedTarget Variable
 */
public void updateTableDataModelPerTarget (Variable selectedTarget)
{
	_properties = DecisionTreeMDIApp.getDT().getProperties();
    
	// The sums must run first: they set _tarvals, misclassMatrix and the totals that createColumns
	// and addRows read.
	computeRowAndColumnSums(selectedTarget);
    createColumns(selectedTarget);
	addRows();
    
}
/**
 * this method calculates the training and validation totals over all cells of the 
 * misclassification table.
 * @param target Variable
 */
private void computeRowAndColumnSums(Variable target) 
{
	_tarvals = _properties.getTargetValuesMap().get(target.getName());
	int i, j, rowCount, colCount;

	// reset the total sum to 0.0
	trainTotal = 0.0;
	validTotal = 0.0;

	misclassMatrix = _properties.getTreeStatisticsMatrixForCategoricalTarget(target.getName());

	// no iteration is needed
	if ((misclassMatrix == null) || (misclassMatrix.length == 0)) {
		return;
	}

	rowCount = misclassMatrix.length;
	colCount = misclassMatrix[0].length;

	if (!_properties.hasValidationDataSet()) 
	{
		for (i = 0; i < rowCount; i++) {
			for (j = 0; j < colCount; j++) {
				trainTotal += misclassMatrix[i][j];
			}
		}
	}
	else // has validation data set: first half of the rows is training, second half validation
	{
		
		// rowCount / 2 splits the rows: for 6 rows, rows 0-2 add to trainTotal and rows 3-5 to
		// validTotal.
		for (i = 0; i < rowCount / 2; i++) 
		{
			for (j = 0; j < colCount; j++) {
				trainTotal += misclassMatrix[i][j];
			}
		}

		for (i = rowCount / 2; i < rowCount; i++) 
		{
			for (j = 0; j < colCount; j++) {
				validTotal += misclassMatrix[i][j];
			}
		}
	}
}
protected void createColumns(Variable targetVariable) 
{
	columnIdentifiers.removeAllElements();
	// An interval target, or one with no value list in the map, gets one blank column instead of
	// the level columns.
	if (targetVariable.isInterval() || _tarvals == null) {
		addColumn("");
	} else {
		addColumn( RB.getString("ClassificationMatrixTableModel-observedTargetValue.txt"));
		addColumn(RB.getString("ClassificationMatrixTableModel-predictedTargetValue.txt"));
		addColumn(RB.getString("ClassificationMatrixTableModel-trainFrequency.txt"));
		addColumn(RB.getString("ClassificationMatrixTableModel-trainPercent.txt") );
		if (_properties.hasValidationDataSet()) 
		{
			addColumn(RB.getString("ClassificationMatrixTableModel-validationFrequency.txt"));
			addColumn(RB.getString("ClassificationMatrixTableModel-validationPercent.txt"));
		}
	}
}

protected void addRows() 
{
	if (_tarvals == null) {
		return;

	}
	
	// Each removal shifts later rows up, so the ascending loop skips some rows; the outer while
	// repeats until the model is empty.
	while (getRowCount() > 0) 
	{
		for(int i=0; i<getRowCount(); i++)
		{
		   removeRow(i);
		}
	}
	
	int i, targetLevels;
	boolean hasValid =
		_properties.hasValidationDataSet();
	// With n levels the nested loops add n*n rows, for example 9 for 3 levels, before the total
	// row.
	targetLevels = _tarvals.size();
	trainPctTotal = 0.0;
	validPctTotal = 0.0;
	
	for (i = 0; i < targetLevels; i++) 
	{
		TargetValue obsTarget = _tarvals.get(i);
		String obsLevel = obsTarget.getValue().toString();
		for (int j = 0; j < targetLevels; j++) 
		{
			Vector<Object> v = new Vector<Object>();
            TargetValue predictTarget = _tarvals.get(j);
            String predictLevel = predictTarget.getValue().toString();
           
			v.add(obsLevel);
			v.add(predictLevel);
			v.add(decfForCount.format(misclassMatrix[i][j]));
			if (trainTotal > 0.0) 
			{
				// This is the cell's share of all training cases: a cell of 30 with trainTotal 120
				// gives 25.000, and each share is added to the total row's percent.
				double pct = misclassMatrix[i][j] / trainTotal *100.0;
				trainPctTotal += pct;
				v.add(decf.format(pct));
			} else {
				v.add(RB.getString("ClassificationMatrixTableModel-notApplicable.txt"));
			}
			if (hasValid) 
			{
				// The validation counterpart of cell (i, j) sits targetLevels rows further down,
				// which matches the row split in computeRowAndColumnSums.
				v.add(decfForCount.format(misclassMatrix[i + targetLevels][j]));
				if (validTotal > 0.0) {
					double validPct = misclassMatrix[i + targetLevels][j] / validTotal*100.0;
					validPctTotal += validPct;
					v.add(decf.format(validPct));
				} else {
					v.add(RB.getString("ClassificationMatrixTableModel-notApplicable.txt"));
				}
			}
			addRow(v);
		}
	   
	}
	//the last row is Total
	Vector<Object> totalv = new Vector<Object>();
	// The predicted column stays blank; when a total is 0.0 its percent total stays 0.0 and prints
	// as 0.000 rather than the not-applicable text.
	totalv.add(RB.getString("ClassificationMatrixTableModel-total.txt"));
	totalv.add("");
	totalv.add(decfForCount.format(trainTotal));
	totalv.add(decf.format(trainPctTotal));
	if (hasValid) 
	{
		totalv.add(decfForCount.format(validTotal));
		totalv.add(decf.format(validPctTotal));
	}
	addRow(totalv);
}

}

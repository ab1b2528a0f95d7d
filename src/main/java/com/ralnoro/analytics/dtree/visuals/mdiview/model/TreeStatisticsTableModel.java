package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Class to populate the table containing the tree statistics.
 * @see DefaultTableModel
 */
public class TreeStatisticsTableModel extends DefaultTableModel 
{      
    //
    // Variable declarations
    //
      
    protected DTreeModel _model;
	private DecimalFormat decf;
	private DecimalFormat decfForCount;
    private DTreeProperties _properties;
    
    /**
     * Construct a pre-populated <code>TreeStatisticsTableModel</code>.
     * @param model The model that contains the information for population of the table
     */
      public TreeStatisticsTableModel(DTreeModel model, Variable selectedTargetVariable)
      {
          super();
          _model = model;
          // Properties come from the application and are fetched again on every update. That keeps
          // the validation column in step with the current settings.
          _properties = DecisionTreeMDIApp.getDT().getProperties();
          // Define the decimal formatting object
          decf = new DecimalFormat("#########0.000");
		  decfForCount = new DecimalFormat("###########");
          updateTableDataModelPerTarget(selectedTargetVariable);
      }
	  
	  /**
	   * 
	   * Updates the table model based on a new target variable and populates the cells with the
	   * appropriate statistics.
	   */
	  public void updateTableDataModelPerTarget(Variable selectedTargetVariable)
	  {
          _properties = DecisionTreeMDIApp.getDT().getProperties();
		  createColumns();
		  createRows(selectedTargetVariable);
	  }

    /**
     * Create the columns of the table model.
     * 
     * @see TableModel#getColumnCount
     */
    protected void createColumns() 
    {
      columnIdentifiers.removeAllElements();
      addColumn(RB.getString("TreeStatisticsTableModel-statistics.txt"));
      addColumn(RB.getString("TreeStatisticsTableModel-train.txt"));
      // The validation column exists only when a validation data set is present. Each row adds its
      // third cell under the same check so rows and columns stay aligned.
      if(_properties.hasValidationDataSet())
    	  addColumn(RB.getString("TreeStatisticsTableModel-validation.txt"));

    }
  
    /**
     * Create the rows of the table for the given target variable
     * 
     * @see TableModel#getRowCount     
     */
    protected void createRows(Variable targetVariable)
    {
	  // targetVariable must not be null.
	  String target = targetVariable.getName();
	  boolean hasValid =  _properties.hasValidationDataSet();

		// Rows 0 to 4 of column 0 hold the training statistics, and rows 5 to 9 hold the
		// validation statistics in the same order.
		double[][] treeStatMatrix = DecisionTreeMDIApp.getDT().getProperties().getTreeStatisticsMatrixForIntervalTarget(target);
		// This returns before rows are cleared, so earlier rows stay under the columns just
		// rebuilt.
		if(treeStatMatrix == null){  //No table is found
			return;
		}
	  
	  while(this.getRowCount() > 0) {
		for(int i=0; i<this.getRowCount(); i++)
			removeRow(i);
	  }
	  
	  //Add the tree statistic descriptors, and training/validation values per target
		Vector<String> v = new Vector<String>();
		v.add(RB.getString("TreeStatisticsTableModel-frequency.txt"));
		v.add(decfForCount.format(treeStatMatrix[0][0]));		
		if(hasValid)
			v.add(decfForCount.format(treeStatMatrix[5][0]));
		addRow(v);
	  	
		v = new Vector<String>();
		v.add(RB.getString("TreeStatisticsTableModel-average.txt"));
		v.add(decf.format(treeStatMatrix[1][0]));		
		if(hasValid)
			v.add(decf.format(treeStatMatrix[6][0]));
		addRow(v);
	  	
		v = new Vector<String>();
		v.add(RB.getString("TreeStatisticsTableModel-aveSqErr.txt"));
		v.add(decf.format(treeStatMatrix[2][0]));		
		if(hasValid)
			v.add(decf.format(treeStatMatrix[7][0]));
		addRow(v);
		
		v = new Vector<String>();
		v.add(RB.getString("TreeStatisticsTableModel-aseRoot.txt"));
		v.add(decf.format(treeStatMatrix[3][0]));		
		if(hasValid)
			v.add(decf.format(treeStatMatrix[8][0]));
		addRow(v);
	  	  
		v = new Vector<String>();
		v.add(RB.getString("TreeStatisticsTableModel-rSquare.txt"));
		v.add(decf.format(treeStatMatrix[4][0]));		
		if(hasValid)
			v.add(decf.format(treeStatMatrix[9][0]));
		addRow(v);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
    	return false;
    }
  }

package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.VariableImportance;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A TableModel for variable usage.
 *
 */
public class VariableUsageTableModel extends DefaultTableModel {
  
    //
    // Variable declarations
    //
      
    private String[] variables;
    private short[] columnids;
    private double[][] importance;
	/**
	 * Shows up to three decimals and drops trailing zeros and a leading zero. For example, 2.0
	 * becomes "2", 0.5 becomes ".5" and 1.23456 becomes "1.235".
	 */
	private DecimalFormat decf;
	private DecimalFormat decfForCount;
    
    /**
     * Creates a model with a VariableImportance bean.  If null is passed, the table will be empty.
     *
     */
      public VariableUsageTableModel(VariableImportance vi)
      {
          super();

          // Define the decimal formatting object
          decf = new DecimalFormat("#####.###");

          // Without a bean, no columns or rows are created.
          if(vi == null)
          {        	  
        	  return;
          }
          
          //Initial information           
          variables = vi.getVariables();
          columnids = vi.getColumnids();
          importance = vi.getImportance();
		  
          createColumns();
          addRows();
      }
      
      /*
       *  Updates the table model based on the VariableImportance bean.
       *  If null is passed, the table will remain with its current data.
       */
      public void updateTableModel(VariableImportance vi)
      {
    	 // A null bean keeps the current columns and rows.
    	 if(vi == null)
    		 return;
    	  
          variables = vi.getVariables();
          columnids = vi.getColumnids();
          importance = vi.getImportance();
          
          createColumns();
          addRows();
      }
	 /**
	  * Method to add rows to the model.
	  */
	  protected void addRows()
	  {      
		while(this.getRowCount() > 0) {
			for(int i=0; i<this.getRowCount(); i++)
				removeRow(i);
		}

		if(variables == null)
        	return;

		//One row per variable, one column per requested statistic.
		for (int i = 0; i < variables.length; i++)
		{
			Vector<String> v = new Vector<String>();
			v.add(variables[i].trim());

			// Cells are placed by position, so importance[i] must list statistics in the same
			// order as the recognized column ids. NaN is shown as the not-applicable text.
			for(int j = 0; j < importance[i].length; j++){

				if(!Double.isNaN(importance[i][j]))
					v.add(decf.format(importance[i][j]));
				else
					v.add(RB.getString("VariableUsageTableModel-notApplicable.txt"));
			}
			addRow(v);
		}
	  }

    /**
     * Define the columns based on the statistics to include.
     */
    protected void createColumns() 
    {
    	//Nothing to create without column ids.
    	if(columnids == null)
    		return;

    	// A single id of 0 leaves the existing columns unchanged.
    	if(columnids.length == 1 && columnids[0] == 0)
    		return;
    	
      columnIdentifiers.removeAllElements();
      addColumn(RB.getString("VariableUsageTableModel-variable.txt"));


      //Add the columns to display based on the selection.
      for (int i = 0; i < columnids.length; i++)
      {  	
    	    // Only ids 1, 2 and 3 add a column. Any other id adds nothing, which shifts later
    	    // cells against the headers.
    	    if(columnids[i] == 1)
    		  addColumn(RB.getString("VariableUsageTableModel-nodes.txt"));
    	    else if(columnids[i] == 3)
    	     	  addColumn(RB.getString("VariableUsageTableModel-relativeImportance.txt"));
    	    else if(columnids[i] == 2)
    	    	addColumn(RB.getString("VariableUsageTableModel-surrogate.txt"));
    	    
      }
    }
  }

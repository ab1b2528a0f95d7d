package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.Rule;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Class for creating and maintaining surogate rules
 * for a particular node.
 * @see DefaultTableModel
 */
public class SurrogateRulesTableModel extends DefaultTableModel {

  //
  // Variable declarations
  //
  protected Rule _rules[];
  /**
   * Agreement is shown with two decimals, for example 0.8712 becomes "0.87".
   */
  protected DecimalFormat decf;

  /**
   * Construct a pre-populated <code>SurrogateRulesTableModel</code>.
   * @param rules Rules array which has to be populated in the table.
   */
  public SurrogateRulesTableModel(Rule rules[]) {
    super();
    _rules = rules;

    // Define the decimal formatting object
    decf = new DecimalFormat("####0.00");
    
    createColumns();
    addRows();
  }
  
  /**
   * Updates the table model based on a input rules array
   * @param rules Rules array which has to be populated into the table.
   */
  
  public void updateTableModel(Rule rules[]) {
    _rules = rules;
    createColumns();
    addRows();
  }

  /**
   * Create the columns of the table model.
   * 
   * @see TableModel#getColumnCount
   */
  protected void createColumns() {
    columnIdentifiers.removeAllElements();
    addColumn(RB.getString("SurrogateRulesTableModel-variable.txt"));
    addColumn(RB.getString("SurrogateRulesTableModel-agreement.txt"));
    // The branch header reuses the CompetingRulesTableModel key from the same bundle.
    addColumn(RB.getString("CompetingRulesTableModel-branch.txt"));
  }
  
  /**
   * Create the rows of the table based on the input rules array
   * 
   * @see TableModel#getRowCount
   */
  protected void addRows() {
      
    while(this.getRowCount() > 0) {
		for(int i=0; i<this.getRowCount(); i++)
    			removeRow(i);
    }
      
    // A null array leaves the table empty after the rows are cleared.
    if(_rules != null){
      for (int i = 0; i < _rules.length; i++) {
        Rule rule = _rules[i];      
        Vector<String> v = new Vector<String>();
        // Cells follow the column order: label, agreement, then branch count.
        v.add(rule.getLabel());
        v.add(decf.format(rule.getAgreement()));
        v.add(Integer.toString(rule.getBranches()));
        addRow(v); 
      }
    }
  }
}

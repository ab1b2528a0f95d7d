package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;

/**
 * Retrieves the surrogate rules from the node.    
 */
public class SurrogateRulesDetailTableModel extends RulesDetailTableModel
{
	//
	//Constructor
	//
	public SurrogateRulesDetailTableModel(DTreeNode node)
	{
		// The superclass constructor already fills the rows for this node.
		super(node);
	}
      
  /**
   * 
   * Updates the table model based on a new node and populates a new TableModel.
   */   
  public void updateTableModel(DTreeNode node){
	_node = node;  
	createColumns();
    addRows();
  }


  /**
   * Create the rows of the table based on the surrogate rules of the node
   *   
   * @see TableModel#getRowCount
   */
  @Override
  protected void addRows() {
      
    while(this.getRowCount() > 0) {
        for(int i=0; i<this.getRowCount(); i++)
      removeRow(i);
      }
      
    // A null node leaves the table empty.
    if(_node != null){
      
      // Each surrogate rule appends its own set of branch rows in list order, and branch numbers
      // restart for every rule.
      int size = _node.getSurrogateRuleList().size();
      
      for(int j = 0; j < size; j++) {        
      Rule surrogateRule = _node.getSurrogateRuleList().get(j);          
      addRuleDetais(surrogateRule);
      }
    }
  }
}

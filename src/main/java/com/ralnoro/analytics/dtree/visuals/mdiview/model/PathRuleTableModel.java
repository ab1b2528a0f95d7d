package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.visuals.util.SplitRuleUtils;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * TableModel class for the Path Rules Panel in the View Path Rules Panel
 *
 */
@Deprecated
public class PathRuleTableModel extends DefaultTableModel {
  
    //
    // Variable declarations
    //
    private static final int COLUMN_VARIABLE = 0;
    private static final int COLUMN_VALUE = 1;
    private DTreeNode _node;
    private DTreeModel _model;
    
    /**
     * Construct a new <code>PathRuleTableModel</code>.  Need to invoke
     * the <code>updateTableModel</code> method to make the model complete.
     */
    public PathRuleTableModel() {
      // The model stays incomplete here: _model is null until updateTableModel sets it, and
      // addRows needs it to look up parents.
      super();
    }
    
    /**
     * Constructor for the <code>PathRuleTableModel</code>.
     * @param node Node whose path to the root is shown
     * @param model Model used to look up the parent nodes
     */
    
     public PathRuleTableModel(DTreeNode node, DTreeModel model) {
        super();
        _model = model;
        _node = node;
        createColumns();
        addRows(_node);
      }           
      
     /**
      * Updates the table model based on the input new node, and model.
      */     
     public void updateTableModel(DTreeNode node, DTreeModel model){
        // _model must be set before addRows, because both addRows and processNode resolve parents
        // through it.
        _model = model;
        _node = node;
        createColumns();
        addRows(_node);
         
     }
    /**
     * Create the rows of the table based on  node
     * 
     * @see TableModel#getRowCount
     */
    protected void addRows(DTreeNode node) {
        
    	// Removing at i shifts the later rows down, so one pass of the inner loop skips every
    	// other row. The outer loop repeats passes until the table is empty.
    	while(this.getRowCount() > 0) {
    		for(int i=0; i<this.getRowCount(); i++)
    			removeRow(i);
        }
         
      // Traverse the node till one hit the ROOT (node ID 1)
      while (node.getID() != 1) {
      
      // Node 1 gets no row of its own. Rows run from the given node up to the root's child, each
      // showing the split that leads from the parent into that node.
      Vector<String> v = processNode(node);
          
      // Add each vector as a row in the Table Model     
      if (v != null && v.size() > 0)
        addRow(v);
      // Advance node to its parent 
      node = _model.getNodeByID(node.getParentID());
      }
    }
    
    /**
     * Builds one row as split label, split text and rule type, matching the column order in
     * createColumns. It returns an empty vector when the node has no parent or the parent has no
     * primary rule, and addRows skips empty vectors.
     */
    protected Vector<String> processNode(DTreeNode node) {
        
     Vector<String> v = new Vector<String>();
       
     Rule parentPrimaryRule = null;         
     // A parent ID of 0 means the node has no parent, so no rule is looked up.
     if (node.getParentID() != 0) {          
        DTreeNode parent = _model.getNodeByID(node.getParentID());
        if(parent != null)
          parentPrimaryRule = parent.getPrimaryRule();
        }
        
          if (parentPrimaryRule != null) {
           // Add values to the vector.The order of the values   
           // should be same as the order of columns in the Table          
           v.add(parentPrimaryRule.getLabel());
           // An unrecognized rule type leaves this cell empty rather than shortening the row.
           String ruleType = "";
           // Rule types: 0 = interval, 1 = nominal, 2 = ordinal
           if (parentPrimaryRule.getRuleType() == 0) {
            ruleType = RB.getString("PathRuleTableModel-Interval.txt");
           }
           else if (parentPrimaryRule.getRuleType() == 1) {
            ruleType = RB.getString("PathRuleTableModel-Nominal.txt");
           }
           else if (parentPrimaryRule.getRuleType() == 2) {
            ruleType = RB.getString("PathRuleTableModel-Ordinal.txt");
           }
           // The split text is added before the rule type even though the type is resolved first.
           // The cell order must follow the column order.
           v.add(SplitRuleUtils.getSplitRuleText(node));
           v.add(ruleType);
                        
     }
        
            
     return v;
      }
      
    /**
     * Create the columns of the table model.
     * 
     * @see TableModel#getColumnCount
     */
    protected void createColumns() {
      // Identifiers are cleared first so that repeated updates do not append duplicate columns.
      columnIdentifiers.removeAllElements();
      addColumn(RB.getString("PathRuleTableModel-splitVariable.txt"));
      addColumn(RB.getString("PathRuleTableModel-value.txt"));
      addColumn(RB.getString("PathRuleTableModel-ruleType.txt"));
      
      
    }
  
    /**
     * @see TableModel#isCellEditable
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }

/*
 * Builds a table with one row per rule, showing its label, its worth rounded to two decimals and
 * its branch count. Rules come either from a node, primary rules first and then competing ones, or
 * from an array given to the other constructor. A node, when set, takes precedence over the array.
 * updateTableModel swaps in a new node and rebuilds columns and rows.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CompetingRulesTableModel extends DefaultTableModel 
{

	/**
     * Competing rules passed to the constructor.
     */
    protected Rule[] _rules;
    
    protected DecimalFormat decf;
    
    protected DTreeNode _node;
	
	public CompetingRulesTableModel(Rule[] rules) {
		super();
		
        _rules = rules;
        decf = new DecimalFormat("####0.00");
        createColumns();
        createRows();
	}
	
	public CompetingRulesTableModel(DTreeNode node){
		super();
		_node = node;
		decf = new DecimalFormat("####0.00");
		createColumns();
		createRows();
	}

    // update the table model when switching nodes
	public void updateTableModel(DTreeNode node){
		_node = node;
		createColumns();
		createRows();
	}
    protected void createColumns() {
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("CompetingRulesTableModel-variable.txt"));
        addColumn(RB.getString("CompetingRulesTableModel-logP.txt"));
        addColumn(RB.getString("CompetingRulesTableModel-branch.txt"));
    }
    
    protected void createRows() {
    	// reset the model
    	while (getRowCount() > 0) {
    		// Each removal shifts later rows up, so the inner loop misses some; the outer while
    		// repeats until none are left.
    		for(int i=0; i<getRowCount(); i++) {
    			removeRow(i);
    		}
    	}
    	
    	if (_node != null) {
    		// add primary rule
    		int ruleSize = _node.getPrimaryRuleList().size();
            
    		for (int j=0; j<ruleSize; j++) {
    			Rule primRule = _node.getPrimaryRuleList().get(j);
    			addRow(primRule);
    		}
            
    		// add competing rules
    		ruleSize = _node.getCompetingRuleList().size();
            
    		for (int i=0; i<ruleSize; i++) {
    			Rule competeRule = _node.getCompetingRuleList().get(i);
    			addRow(competeRule);
    		}	
    	} else if (_rules != null) {
    		for (int k=0; k<_rules.length; k++) {
    			addRow(_rules[k]);
    		}
    	}
    }
    
    
    private  void addRow(Rule rule) 
    {
    	// A null entry, in the array or the node's lists, is skipped without adding a row.
    	if (rule == null) {
    		return;
    	}
    	Vector<Object> v = new Vector<Object>();
    	v.add(rule.getLabel());
    	// round the worth to two decimals; an infinite worth is kept as it is
    	double worthD = rule.getWorthD();
    	if (!Double.isInfinite(worthD) && !Double.isNaN(worthD)) {
    		// BigDecimal.valueOf works from the double's decimal text and HALF_EVEN sends ties to
    		// the even digit, so 3.14159 becomes 3.14 and 2.665 becomes 2.66; NaN passes through
    		// unrounded as well.
    		worthD = BigDecimal.valueOf(worthD).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    	}
    	v.add(Double.valueOf(worthD));
    	v.add(Integer.valueOf(rule.getBranches()));
    	addRow(v);
    }

}

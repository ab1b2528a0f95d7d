/*
 * Table model listing the branches of an interval split, one row per RuleValue numbered from 1.
 * Each row has a comparison label and the split point. The two-argument constructor and
 * updateTableModel can add a trailing missing-values row. The list passed in is kept by reference,
 * and rows are rebuilt from it on each update.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class IntervalSplittingRuleTableModel extends DefaultTableModel {
    
    //	 Model's data
    protected ArrayList<RuleValue> branches;
    
    
    public IntervalSplittingRuleTableModel(ArrayList<RuleValue> branchList) {
        branches = branchList;
        createColumns();
        addRows();
    }
    
    public IntervalSplittingRuleTableModel(ArrayList<RuleValue> branchList, boolean hasMissingValueBranch){
        updateTableModel(branchList,hasMissingValueBranch);
    }
    
    public void updateTableModel(ArrayList<RuleValue> branchList, boolean hasMissingValueBranch) {
        branches=branchList;
        createColumns();
        addRows(hasMissingValueBranch);    
    }
    
    /**
     * Example: with 3 branches and the flag set, rows 1 to 3 come from the list and a fourth row
     * numbered 4 holds the missing-values text with an empty comparison cell.
     */
    protected void addRows(boolean hasMissingValue) {
        addRows();
        if (hasMissingValue) {
            Vector v1 = new Vector();
            v1.add(Integer.toString(branches.size()+1));
            v1.add("");
            v1.add(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.missingValues.txt"));
            addRow(v1);
        }
    }
    
    protected void addRows() {
        while(getRowCount()>0){
            for(int i=0; i<getRowCount(); i++){
                removeRow(i);
            }
            
        }
        // No grouping and no trailing zeros, at most eight fraction digits; 3.0 prints as 3, and
        // 0.5 as .5 because no integer digit is required.
        DecimalFormat decf = new DecimalFormat("########.########");
        int i=1;
        for (Iterator it = branches.iterator(); it.hasNext(); ) {
            Vector v = new Vector();
            v.add(Integer.toString(i));
            RuleValue interval = (RuleValue)it.next();
            // rule type 3: missing values branch
            if (interval.getRuleType()==3) {
                v.add(" ");
            }
            else {
                // Every branch but the last gets the "less" label and the last gets the "greater
                // or equal" label, e.g. split points 10 and 20 give rows less-than 10 and
                // greater-or-equal 20.
                if (it.hasNext()){
                    v.add(RB.getString("IntervalSplittingRuleTableModel-less.txt"));
                }
                else {
                    v.add(RB.getString("IntervalSplittingRuleTableModel-greaterEqual.txt"));
                }
            }
            
            // A value equal to the non-missing-values resource text, ignoring case, is shown as
            // is; any other value is parsed as a double and then formatted.
            if (interval.getValueOfRule().equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.nonMissingValues.txt"))) {
                v.add(interval.getValueOfRule());
            }            
            else{
                v.add(decf.format(Double.valueOf(interval.getValueOfRule())));
            }
            addRow(v);
            i++;
        }
    }
    
    protected void createColumns() {
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("IntervalSplittingRuleTableModel-branch.txt"));
        
        // The middle column has an empty header and holds the comparison label.
        addColumn("");
        addColumn(RB.getString("IntervalSplittingRuleTableModel-splitPoint.txt"));
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return(false);
    }
    
}

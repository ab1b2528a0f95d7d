/*
 * Table model listing a node's candidate split rules, one row each, sorted so that the highest
 * score comes first. A row holds the variable name, the Rule object, a score and the branch count.
 * The score column's header is logP or worth, chosen from the selected target's measurement and,
 * failing that, from its splitting criterion in the properties map. Scores are stored as text, so
 * the model, acting as its own Comparator, parses them back to numbers when sorting. findRow looks
 * up a rule's row by variable name.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.TargetProperties;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SplitNodeTableModel extends DefaultTableModel implements Comparator {
    private static final int COLUMN_VARIABLE = 0;
    /**
     * Index of the score column, whichever header it gets; column 0 holds the variable name that
     * findRow matches.
     */
    private static final int COLUMN_LOGP = 2;
    private static final int COLUMN_BRANCHES = 3;
 private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.dialog.model.SplitNodeTableModel.java");  
    public SplitNodeTableModel(DTreeNode node, DTreeProperties properties) {
        super();
        
        createColumns(node, properties);
        addRows(node);
    }
    
    public void updateTableModel(DTreeNode node, DTreeProperties properties) {
        createColumns(node,properties);
        addRows(node);
        
    }
    protected void addRows(DTreeNode node) {
        
        while(getRowCount()>0){
            for(int i=0; i<getRowCount(); i++){
                removeRow(i);
            }
        }
        
        // A null candidate array leaves the table empty; the sort and the change event still run.
        Rule[] rules = node.getCandidateRules();
        DecimalFormat decf = new DecimalFormat("####0.00000");
        if (rules != null) {
            for (int i=0; i<rules.length; i++) {
                // The capacity is 3 but four cells are added; the Vector grows to fit.
                Vector v = new Vector(3);
                v.add(rules[i].getVariableName());
                v.add(rules[i]);
                
                // An infinite worth is stored as resource text rather than formatted, and compare
                // maps that same text back to infinity.
                if(rules[i].getWorthD() == Double.POSITIVE_INFINITY) {
                    v.add(RB.getString("SplitNodeTableModel-positiveInfinity.txt"));
                }
                else {
                    // At least one integer digit and exactly five fraction digits, rounded
                    // half-even, e.g. 0.123456 becomes 0.12346.
                    v.add(decf.format(rules[i].getWorthD()));
                }
                v.add(Integer.toString(rules[i].getBranches()));
                addRow(v);
                
            }
        }
        // Sorts the row vectors in place, bypassing the per-row events, so a full data-change
        // event must follow for views to repaint.
        Collections.sort(dataVector, this);
        fireTableDataChanged();
    }
    
    /**
     * Returns the first row whose variable cell equals the rule's variable name, trimmed and
     * ignoring case, or -1 if no row matches.
     */
    public int findRow(Rule rule) {
        int row = -1;
        
        for (int i=0; i<getRowCount(); i++) {
            if (rule.getVariableName().trim().equalsIgnoreCase(getValueAt(i,SplitNodeTableModel.COLUMN_VARIABLE).toString().trim())) {
                row = i;
                return row;
            }
        }
        return row;
        
    }
    
    protected void createColumns(DTreeNode node, DTreeProperties properties) {
        columnIdentifiers.removeAllElements();
        
        addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-variable.txt"));
        addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-variableDescription.txt"));
        
        Variable target = node.getSelectedTarget();
        
        // Measurement 1 always gets the logP header; any other target looks up its
        // TargetProperties by name and gets logP only for criterion 8, else worth.
        if (target.getMeasurement()==1) {
            addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-logP.txt"));
        }
        else {
            // Requires the properties map to hold an entry under the target's name.
            if (((properties.getTargetPropertiesMap()).get(target.getName())).getTargetSplittingCriterion() == 8) {
                addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-logP.txt"));
            }
            else {
                addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-worth.txt"));
            }
        }
        addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-branches.txt"));
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return(false);
    }
    
    // Sorts rows by the worth column, largest first; null rows go last.
    public int compare(Object o1, Object o2) {
        Vector v1 = (Vector) o1;
        Vector v2 = (Vector) o2;
        
        if (v1 == null && v2 == null) {
            return 0;
        }
        else if (v1 == null) {
            return 1;
        }
        else if (v2 == null){
            return -1;
        }
        
        // Both start at -1.0, so a score that fails to parse is ranked as -1.0 and sorts below any
        // non-negative score.
        Double d1;
        Double d2;
        d1 = -1.0;
        d2 = -1.0;
        NumberFormat numFmt = NumberFormat.getInstance();
        
 try{
     if (v1.get(COLUMN_LOGP).toString().equalsIgnoreCase(RB.getString("SplitNodeTableModel-positiveInfinity.txt"))) {
         d1 = Double.POSITIVE_INFINITY;
     }
     else {
         d1 = Double.valueOf(numFmt.parse(v1.get(COLUMN_LOGP).toString()).doubleValue());
     }
     if (v2.get(COLUMN_LOGP).toString().equalsIgnoreCase(RB.getString("SplitNodeTableModel-positiveInfinity.txt"))) {
         d2 = Double.POSITIVE_INFINITY;
     }
     
     else {
         d2 = Double.valueOf(numFmt.parse(v2.get(COLUMN_LOGP).toString()).doubleValue());
     }
        }
         catch(ParseException e) {
               logger.error("SplitNodeTableModel ParseException: ");
               e.printStackTrace();
         }   
        
        
        // Equal scores return 0, so the stable sort keeps their addRows order; a larger d1 returns
        // -1 and comes first, e.g. 0.9 before 0.4, and infinity before any finite score.
        if (d1.doubleValue() == d2.doubleValue()) {
            return 0;
        }
        if (d1 <d2) {
            return 1;
        }
        else{
            return -1;
        }
 
    }
    
}

/*
 * Turns a decision-tree node's splitting rules into table rows, one row per branch, holding the
 * branch number, the variable label, a readable condition and the rule type. The constructor
 * stores the node, builds the four columns and then calls the abstract addRows, which subclasses
 * implement by passing each rule to addRuleDetais. That method picks the interval, nominal or
 * ordinal builder by rule type. Each builder appends rows through addRow and may end with a row
 * for missing values. The builders share _node and the decf formatter.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Base class for getting the node splitting detail information.  This is based on the node.
 */
public abstract class RulesDetailTableModel extends DefaultTableModel {

	
	
    //
    // Variable declarations
    //
	protected DTreeNode _node;
	/**
	 * Formats interval cut points with two decimals, so 3.14159 shows as 3.14 and 12345.678 as
	 * 12345.68.
	 */
	protected DecimalFormat decf;
    
    /**
     * Construct a pre-populated <code>RulesDetailTableModel</code>.
     * @param node 
     */
    public RulesDetailTableModel(DTreeNode node) {
      // addRows runs inside this constructor, before any subclass field initializers, so a
      // subclass's addRows can rely only on _node and decf.
      super();
      _node = node;
      
      // Define the decimal formatting object
      decf = new DecimalFormat("####0.00");
      
      createColumns();
      addRows();
    }
    
    
  
    /**
     * Create the columns of the table model.
     * 
     * @see TableModel#getColumnCount
     */
    protected void createColumns() {
      // Clearing the identifiers first lets the method run again on an update without adding a
      // second set of columns.
      columnIdentifiers.removeAllElements();
      addColumn(RB.getString("RulesDetailTableModel-branch.txt"));
      
      addColumn(RB.getString("RulesDetailTableModel-variable.txt"));
      addColumn(RB.getString("RulesDetailTableModel-value.txt"));
      addColumn(RB.getString("RulesDetailTableModel-ruleType.txt"));
            
    }
    
    /**
     * Populate the rows based on allowing the inner classes to fill the rows.
     */
    protected abstract void addRows();

    /**
     * A null rule or a null value list adds no rows, and so does any rule type other than 0, 1 or
     * 2.
     */
    protected void addRuleDetais(Rule rule) {

        if(rule == null || rule.getValues() == null){            
            return;
        }

        // Rule types: 0 = interval, 1 = nominal, 2 = ordinal
        if(rule.getRuleType() == 0){            
            processIntervalRules(rule);
        }
        else if(rule.getRuleType() == 1){
            processNominalRules(rule);
        }
        else if(rule.getRuleType() == 2){
            processOrdinalRules(rule);
        }
    }
    
    private void processIntervalRules(Rule rule){
        
        Vector<String> v = null; 
        String val = ""; 
        StringBuilder sb = null;    
        int valueSize = rule.getValues().size();

        if(valueSize < 0){
            return;
        }
        
        // With no cut points, rows appear only when missing values are routed to branch 2 under
        // the "MISSING VALUES ONLY" setting (case ignored). Branch 1 is then the non-missing
        // values and branch 2 the missing ones. Otherwise the rule adds nothing.
        if(valueSize == 0){
            
            //Single Missing numeric value for root node           
            if(rule.getMissingD() == 2.0 && rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")){
                sb = new StringBuilder();
                v = new Vector<String>();
                sb.append(RB.getString("RulesDetailTableModel-nonMissingValues.txt"));
                
                v.add(Integer.toString(1));
                v.add(rule.getLabel());
                v.add(sb.toString().trim());
                addRuleTypeToVector(rule, v);
                addRow(v);
                
                sb = new StringBuilder();
                v = new Vector<String>();
                sb.append(RB.getString("RulesDetailTableModel-missingValues.txt"));
                
                v.add(Integer.toString(2));
                v.add(rule.getLabel());
                v.add(sb.toString().trim());
                addRuleTypeToVector(rule, v);
                addRow(v);           
            }
            
        }
        else{
            
            // n cut points give n+1 numbered branches. With cut points 10 and 20, i=0 adds branch
            // 1 (less than 10.00) and branch 2 (at least 10.00 and less than 20.00), and i=1 adds
            // branch 3 (at least 20.00). A missing-values row may follow.
            for (int i = 0; i < valueSize; i++) { 
                // Each value's text is parsed as a double, so a value that is not numeric throws
                // NumberFormatException and stops the table build.
                val = decf.format(Double.parseDouble (rule.getValues().get(i).toString().trim()));

                /////////
                //First branch to be everything less than something
                if(i == 0){
                    v = new Vector<String>();
                    sb = new StringBuilder();
                    sb.append(RB.getString("RulesDetailTableModel-lessThan.txt"));
                    sb.append(val);
                    // getMissingD holds the number of the branch that also takes missing values,
                    // so only that branch gets the "or missing" suffix.
                    if(rule.getMissingD() == i + 1){              
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
                    }

                    v.add((Integer.toString(i + 1)));
                    v.add(rule.getLabel());
                    v.add(sb.toString().trim());
                    addRuleTypeToVector(rule, v);

                    addRow(v);
                }

                /////////
                    sb = new StringBuilder();
                    v = new Vector<String>();
                    sb.append(RB.getString("RulesDetailTableModel-greaterThanEqualTo.txt"));
                    sb.append(val);
                    // The last cut point gets no upper bound, which leaves its branch open-ended.
                    if(i < valueSize - 1){  //Make sure not the last interval
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-andLessThan.txt"));
                        sb.append(decf.format(Double.parseDouble(rule.getValues().get(i + 1).toString().trim())));
                }
                    if(rule.getMissingD() == i + 2){
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
                }

                    v.add(Integer.toString(i + 2));
                    v.add(rule.getLabel());
                    v.add(sb.toString().trim()); 
                    addRuleTypeToVector(rule, v);

                    addRow(v);
                
            }

            /////////
            //Last branch for missing values
            addMissingValuesRow(rule);
        }
    }

    /**
     * Adds an extra row only under the "MISSING VALUES ONLY" setting. Its branch number comes from
     * getBranches(), so it is numbered with the rule's total branch count and not counted on from
     * the rows above.
     */
    private void addMissingValuesRow(Rule rule){
                //Only added when missing values have their own branch.
            if(rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")){
                StringBuilder sb = new StringBuilder();
                Vector<String> v = new Vector<String>();
                // Nominal rules use the "missing values and others" text. Interval and ordinal
                // rules use plain "missing values".
                if(rule.getRuleType() == 1){
                    sb.append(RB.getString("RulesDetailTableModel-missingValuesAndOthers.txt"));
                }
                else{
                    sb.append(RB.getString("RulesDetailTableModel-missingValues.txt"));
                }
                v.add(Integer.toString(rule.getBranches()));                  
                v.add(rule.getLabel());
                v.add(sb.toString().trim());
                addRuleTypeToVector(rule, v);
                addRow(v);
            }
    }

    /**
     * The empty string for an unknown type keeps each row at four cells, matching the four
     * columns.
     */
    private void addRuleTypeToVector(Rule rule, Vector<String> v){
        if(rule.getRuleType() == 0){
          v.add(RB.getString("RulesDetailTableModel-interval.txt"));
        }
    	else if(rule.getRuleType() == 1){
          v.add(RB.getString("RulesDetailTableModel-nominal.txt"));
        }
        else if(rule.getRuleType() == 2){
          v.add(RB.getString("RulesDetailTableModel-ordinal.txt"));
        }
        else
          v.add("");
    }

    /**
     * Consecutive values with the same branch number are joined into one comma-separated row.
     * Values A and B on branch 1 followed by C on branch 2 give the rows "1: A, B" and "2: C". If
     * a branch's values are not next to each other, the same branch number shows up in more than
     * one row.
     */
    private void processNominalRules(Rule rule){
        
        Vector<String> v = new Vector<String>(); 
        StringBuilder sb = new StringBuilder();

        int valueSize = rule.getValues().size();

        if(valueSize <= 0){
            return;
        }
    
        RuleValue ruleVal = null;
        // prevBranch starts at the first value's branch, so the first pass through the loop never
        // flushes an empty row.
        int prevBranch = rule.getValues().get(0).getBranch();
        int currentBranch = 0;

        for (int i = 0; i < valueSize; i++) {
            //internal values of rule               
            ruleVal = rule.getValues().get(i); 
            currentBranch = ruleVal.getBranch();

            /////////////////////////////
            //Section manipulates any non-missing values
            /////////////////////////////
                //Branch changed, make a new row
            if(prevBranch != currentBranch){

                    // The last separator is removed because every value is followed by a comma and
                    // a space. "A, B, " becomes "A, B " and is trimmed to "A, B".
                    if(sb.toString().length() > 0){
                        //Display the current branch
                        int lastComma = sb.toString().lastIndexOf(RB.getString("RulesDetailTableModel-comma.txt"));
                        if(lastComma > 0){
                            sb.deleteCharAt(lastComma);
                        }
                        
                        ////////////////////////////
                        //Add on the missing value portion if missing values go to this branch.
                        ////////////////////////////
                        
                    if(rule.getMissingD() == prevBranch){
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
                    }
                    
                        //End missing value portion
                        v.add((Integer.toString(prevBranch)));                  
                        v.add(rule.getLabel());                           
                        v.add(sb.toString().trim());
                        addRuleTypeToVector(rule, v);
                        addRow(v);
                    }
                // Both the buffer and the row are reset only when the branch changes, so values
                // keep collecting until then.
                sb = new StringBuilder();
                v = new Vector<String>();
                }
            
            sb.append(ruleVal.getValueOfRule());
            sb.append(RB.getString("RulesDetailTableModel-comma.txt"));
            sb.append(" ");

            //update the previous branch with the current.
            prevBranch = currentBranch;
        }
       
        // The loop flushes a run only when the next branch begins, so the final run is written
        // here. currentBranch still holds the last value's branch.
        if(sb.toString().length() > 0){
            //Display the current branch
            int lastComma = sb.toString().lastIndexOf(RB.getString("RulesDetailTableModel-comma.txt"));
            if(lastComma > 0){
                sb.deleteCharAt(lastComma);
            }

            ////////////////////////////
            //Add on the missing value portion if missing values go to this branch.
            ////////////////////////////

            if(rule.getMissingD() == currentBranch){
                sb.append(" ");
                sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
            }
            v = new Vector<String>();
            v.add((Integer.toString(currentBranch)));                  
            v.add(rule.getLabel());                           
            v.add(sb.toString().trim());
            addRuleTypeToVector(rule, v);
            addRow(v);
        }      
        // Nominal rules always try to add the missing-values row, and under "MISSING VALUES ONLY"
        // it reads "missing values and others".
        addMissingValuesRow(rule);
    }
    
    /**
     * Ordinal rules follow the same branch layout as interval rules. The only difference is that
     * the values are shown as their trimmed text, without numeric parsing or decimal formatting.
     */
    private void processOrdinalRules(Rule rule){
                
        Vector<String> v = null; 
        String val = ""; 
        StringBuilder sb = null;    
        int valueSize = rule.getValues().size();

        if(valueSize < 0){
            return;
        }
        
        ///////////////////
        //Branch with all missing values
        if(valueSize == 0){
            sb = new StringBuilder();
            v = new Vector<String>();
            
            //Special missing and non-missing branches if just missing values exist for ordinal.
            
            if(rule.getMissingD() == 2.0 && rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")){ //Doing a branch to contain non-missing values for the node
                sb.append(RB.getString("RulesDetailTableModel-nonMissingValues.txt"));
                v.add(Integer.toString(1));
                v.add(rule.getLabel());
                v.add(sb.toString().trim());
                addRuleTypeToVector(rule, v);
                addRow(v);
                
                sb = new StringBuilder();
                v = new Vector<String>();
                sb.append(RB.getString("RulesDetailTableModel-missingValues.txt"));
                v.add(Integer.toString(2));
                v.add(rule.getLabel());
                v.add(sb.toString().trim());
                addRuleTypeToVector(rule, v);
                addRow(v);
            }
        }
        else{
            ///////////////////
            //Ordinal branches with values
            for (int i = 0; i < valueSize; i++) {
                // Using the raw text lets ordinal levels that are labels, not numbers, show up
                // unchanged.
                val = rule.getValues().get(i).toString().trim(); 

                ///////////
                //First branch to be everything less than something
                if(i == 0){
                    v = new Vector<String>();
                    sb = new StringBuilder();
                    sb.append(RB.getString("RulesDetailTableModel-lessThan.txt"));
                    sb.append(val);
                    if(rule.getMissingD() == i + 1){              
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
                    }

                    v.add((Integer.toString(i + 1)));
                    v.add(rule.getLabel());
                    v.add(sb.toString().trim());
                    addRuleTypeToVector(rule, v);

                    addRow(v);
                }

                ///////////
                    sb = new StringBuilder();
                    v = new Vector<String>();
                    sb.append(RB.getString("RulesDetailTableModel-greaterThanEqualTo.txt"));
                    sb.append(val);
                    // As for intervals, the last ordinal value gets no upper bound.
                    if(i < valueSize - 1){  //Make sure not the last interval
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-andLessThan.txt"));
                        sb.append(rule.getValues().get(i + 1).toString().trim());                     
                }
                    // i + 2 is the number of the branch built in this pass, so the "or missing"
                    // suffix goes with the row it belongs to.
                    if(rule.getMissingD() == i + 2){
                        sb.append(" ");
                        sb.append(RB.getString("RulesDetailTableModel-orMissing.txt"));
                }

                    v.add(Integer.toString(i + 2));
                    v.add(rule.getLabel());
                    v.add(sb.toString().trim()); 
                    addRuleTypeToVector(rule, v);

                    addRow(v);
                
            }

            /////////
            //Last branch for missing values
            addMissingValuesRow(rule);
        }
    }

    
}

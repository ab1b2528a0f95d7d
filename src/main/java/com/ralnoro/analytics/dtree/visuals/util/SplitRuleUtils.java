package com.ralnoro.analytics.dtree.visuals.util;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * A collection of methods to determine split rule text.
 *
 */
public class SplitRuleUtils{
	
	
    /**
     * Gets the split rule text of a node, derived from the primary rule of its parent.
     *
     * @param activeNode
     * @param maxTextLength maximum length of nominal rule text, 0 for no limit
     * @return splitRuleText
     */
    public static String getSplitRuleText(DTreeNode activeNode, int maxTextLength){
        // Stays null for the root or an unknown parent, which selects the all-cases text.
        Rule parentPrimaryRule = null;
        DTreeModel treeModel = DecisionTreeMDIApp.getDT().getDecisionTreeModel();        

        // A parent ID of 0 marks a node without a parent.
        if (activeNode.getParentID() != 0){
             DTreeNode parent = treeModel.getNodeByID(activeNode.getParentID());
             if(parent != null){
                 parentPrimaryRule = parent.getPrimaryRule();
             }
        }

        StringBuilder sb = new StringBuilder();
 
        // Rule types other than 0, 1 and 2 fall through and yield an empty string.
        if (parentPrimaryRule == null)    {
             sb.append(RB.getString("SplitRuleUtils-allCases.txt"));
         }
         else{
                // rule types: 0 interval, 1 nominal, 2 ordinal
                if(parentPrimaryRule.getRuleType() == 0){
                   sb.append(SplitRuleUtils.getIntervalRule(activeNode, parentPrimaryRule, maxTextLength));  
                }
                else if (parentPrimaryRule.getRuleType() == 1){
                   sb.append(SplitRuleUtils.getNominalRule(activeNode, parentPrimaryRule, maxTextLength));   
                }
                else if(parentPrimaryRule.getRuleType() == 2){
                   sb.append(SplitRuleUtils.getOrdinalRule(activeNode, parentPrimaryRule, maxTextLength));  
                }
         }
        
        return sb.toString();
    }
    
    /**
     * Same as the two-argument form with no limit on nominal text length.
     */
    public static String getSplitRuleText(DTreeNode activeNode){
    	return getSplitRuleText(activeNode, 0);
    }

    /**
     * Computes the split rule value texts for an interval split rule.
     *
     * @param activeNode node to be labelled
     * @param parentPrimaryRule rule to work on
     * @param maxTextLength maximum text length (not used for interval rules)
     * @return String containing a textual representation of the rule
     */
    private static String  getIntervalRule(DTreeNode activeNode, Rule parentPrimaryRule, int maxTextLength)
    {
      String pathRule = "";
      if ( activeNode == null || parentPrimaryRule == null)
	return pathRule;

      int ruleCount = parentPrimaryRule.getValues().size();

     
      StringBuilder sb = new StringBuilder();
      // At most four fraction digits, with no grouping; 12.345678 formats as "12.3457".
      DecimalFormat decfmt  = new DecimalFormat( "########.####" );

      // if there is something funny with the model in the GUI
      if ( ruleCount < 0) return pathRule;

      // no rule values, distinguish non-missing and missing
      if ( ruleCount == 0 ) {
          // With no split values, only the missing-values-only mode gets a label: branch 1 is
          // non-missing and branch 2 is missing. Every other case yields an empty string.
          if ( (parentPrimaryRule.getMissingD() == 2.0) && (parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) ){
               if (activeNode.getBranch() == 1){
                   sb.append(RB.getString("SplitRuleUtils-nonMissingValues.txt"));
               }
               else if(activeNode.getBranch() == 2){
                   sb.append(RB.getString("SplitRuleUtils-missingValues.txt"));
               }
          }
      }

      // left-most node has label "less"
      else if ( activeNode.getBranch() == 1 ) {
          // Branch 1 is bounded above by the first split value.
          double splitValue = parentPrimaryRule.getValues().get(0).getInterval();
          Object[] msgArgs = {decfmt.format(splitValue)}; 
          MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-less.fmt.txt"));
          sb.append(msgFmt.format(msgArgs));
      }

      // right-most node of a split with other than two branches
      // has label "greater or equal", or "missing values" if it is
      // the missing branch in the missing-values-only mode
      else if ( activeNode.getBranch() == parentPrimaryRule.getBranches() && parentPrimaryRule.getBranches() != 2) {
          //Sometimes we get here if have missing as a branch, must take care if
          // missing is interpreted as "greater or equal"
            if(activeNode.getBranch() != parentPrimaryRule.getMissingD()) {
              // The last branch is bounded below by the last split value. Two-branch splits skip
              // this block and reach the general case.
              double splitValue = parentPrimaryRule.getValues().get(ruleCount - 1).getInterval();
              Object[] msgArgs = {decfmt.format(splitValue)}; 
              MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
              sb.append(msgFmt.format(msgArgs));
          }
          else if ((ruleCount>1) && (!parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ) ){
              double splitValue = parentPrimaryRule.getValues().get(ruleCount - 1).getInterval();
              Object[] msgArgs = {decfmt.format(splitValue)}; 
              MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
              sb.append(msgFmt.format(msgArgs));
          }
          else{
              sb.append(RB.getString("SplitRuleUtils-missingValues.txt"));
          }
      }

      // the rest of the nodes have label "greater or equal" for
      // first values of range, and "less" for last value of range if there is one
      else {                //TODO Consider the missing value node in general cases.
        // Branch b lies between values[b-2] and values[b-1]. With values [10, 20, 30], branch 3
        // reads ">= 20 and < 30". A branch-2 node of a two-branch split has only values[0], so it
        // reads ">= values[0]".
        double leftSplitValue=0.0, rightSplitValue=Double.NaN;
        // An out-of-range index leaves the left bound at 0.0 and the right bound unset (NaN). The
        // exception is swallowed on purpose, and an unset right bound selects the greater-or-equal form.
        try {
            leftSplitValue=parentPrimaryRule.getValues().get( activeNode.getBranch() - 2 ).getInterval();
            rightSplitValue=parentPrimaryRule.getValues().get( activeNode.getBranch() - 1 ).getInterval();
        }
        catch (Throwable t){
        }
	if ( Double.isNaN(rightSplitValue) ) {
          Object[] msgArgs = {decfmt.format(leftSplitValue)}; 
          MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
          sb.append(msgFmt.format(msgArgs));
        }
	else {
          Object[] msgArgs = {decfmt.format(leftSplitValue),decfmt.format(rightSplitValue)};
          MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqualAndLess.fmt.txt"));
          sb.append(msgFmt.format(msgArgs));
        }
      }

      //Append the missing clause if the current node is the missing branch
      //and we are NOT in the mode having only missing values.
      if ( (parentPrimaryRule.getMissingD() == activeNode.getBranch()) &&
            !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ){
                sb.append(" ");
                sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));
      }


      return sb.toString();  	   	
    }

   
    /**
     * Gets the NominalRule attribute.
     *
     * @param activeNode the active node.
     * @param parentPrimaryRule the primary rule of the parent node.
     * @param maxTextLength maximum length of the value list, 0 for no limit
     * @return The NominalRule value
     */
   private static String getNominalRule(DTreeNode activeNode, Rule parentPrimaryRule, int maxTextLength){
        String pathText = "";
        
        StringBuilder sb = new StringBuilder();
        String ruleValue = "";
        //the branch of the last rule value, taken as the biggest branch;
        //this may not be the real max branch number.
        int ruleBranch = 0;
        RuleValue rulVal = null;
        int size = parentPrimaryRule.getValues().size();

        // Collects every value mapped to this node's branch, each followed by the comma text and a
        // space.
        for(int i=0; i<size; i++){
            rulVal = parentPrimaryRule.getValues().get(i);
            ruleValue = rulVal.getValueOfRule().toString();
            ruleBranch = rulVal.getBranch();
            if(rulVal.getBranch() == activeNode.getBranch()){
            	 sb.append(ruleValue);
            	 sb.append(RB.getString("SplitRuleUtils-comma.txt"));                 
            	 sb.append(" ");
            }            
        }
     

        // Truncation comes before the others text is added, so that text is never cut.
        int lastComma = sb.toString().lastIndexOf(RB.getString("SplitRuleUtils-comma.txt"));
        if(maxTextLength > 0){
                sb = new StringBuilder(getTruncatedTextString(maxTextLength, sb.toString()));
                if(lastComma >= maxTextLength) lastComma = -1;
        }
        // A branch beyond ruleBranch has no listed values and gets the missing-values-and-others
        // label.
        if(activeNode.getBranch() > ruleBranch){
                sb.append(RB.getString("SplitRuleUtils-missingValuesAndOthers.txt"));
        }

        // Removes a single character, so the comma text is assumed to be one character. Index 0 is
        // never removed.
        if(lastComma > 0){          
             sb = sb.deleteCharAt(lastComma);
        }
       
        //Append the missing clause if the current node is the missing branch
        //and we are NOT in the mode having only missing values.
        if ( (parentPrimaryRule.getMissingD() == activeNode.getBranch()) &&
                !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ){
               sb.append(" ");
               sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));                   
        }
        // In the distribute modes every branch gets the "or missing" suffix.
        if (parentPrimaryRule.getMissingS().equalsIgnoreCase("DISTRIBUTE") ||
                parentPrimaryRule.getMissingS().equalsIgnoreCase("DISTRIBUTION") ){
                sb.append(" ");
                sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));
        }
        pathText = sb.toString();   
        
        return pathText;
    }

 

/**
 * Keeps maxTextLength characters, then adds " " and the etc text. With a limit of 10 and 15
 * characters, 10 characters are kept.
 */
private static String getTruncatedTextString(int maxTextLength, String text){
        StringBuilder sb = new StringBuilder(text);
        if(sb.length() > maxTextLength){
                sb.delete(maxTextLength, sb.length());
                sb.append(" ");                
                sb.append(RB.getString("SplitRuleUtils-etc.txt"));                
        }

        return sb.toString();
}
   /**
    * Gets the OrdinalRule attribute .
    *
    * @param activeNode the active node.
    * @param parentPrimaryRule the primary rule of the parent node.
    * @param maxTextLength maximum text length (not used for ordinal rules)
    * @return The OrdinalRule value
    */
  private static String getOrdinalRule(DTreeNode activeNode, Rule parentPrimaryRule, int maxTextLength){
  String pathText = "";

      int ruleCount = parentPrimaryRule.getValues().size();

      StringBuilder sb = new StringBuilder();
      String splitValue="";

            // No split values means no ordinal label.
            if ( ruleCount <= 0 ){
            	return pathText;
            }


            // left-most node has label "less"
            else if ( activeNode.getBranch() == 1 ) {
             splitValue=parentPrimaryRule.getValues().get(0).getValueOfRule().trim();
               
             // A blank first value makes the whole label empty, including any missing clause.
             if(splitValue.length() == 0) return pathText;
             Object[] msgArgs = {splitValue}; 
             MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-less.fmt.txt"));
             sb.append(msgFmt.format(msgArgs));
             
              //Append the missing clause if the current node is the missing branch
              //and we are NOT in the mode having only missing values.
              if ( (parentPrimaryRule.getMissingD() == activeNode.getBranch()) &&
                    !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ){
                        sb.append(" ");   
                        sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));
              }


            }

            // right-most node of a split with other than two branches
            // has label "greater or equal"
            else if ( activeNode.getBranch() == parentPrimaryRule.getBranches() && parentPrimaryRule.getBranches() != 2 ) {
              //Sometimes we get here if have missing as a branch, must take care if
              // missing is interpreted as "greater or equal"
              splitValue=parentPrimaryRule.getValues().get(ruleCount - 1).getValueOfRule().trim();

              // A blank last value makes the whole label empty.
              if(splitValue.length() == 0) return pathText;

              if(activeNode.getBranch() != parentPrimaryRule.getMissingD()) {
            	  Object[] msgArgs = {splitValue}; 
                  MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
                  sb.append(msgFmt.format(msgArgs));
            	
              }

              //The current node is the missing branch: in the mode having only
              //missing values it holds missing values and others, otherwise
              //the missing clause is appended.
              else if ( parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ) {
                 sb.append(RB.getString("SplitRuleUtils-missingValuesAndOthers.txt"));
                }
              else {
                  Object[] msgArgs = {splitValue}; 
                  MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
                  sb.append(msgFmt.format(msgArgs));
                sb.append(" ");
                sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));
                 }
            }

            // the rest of the nodes have label "greater or equal" for
            // first values of range, and "less" for last value of range if there is one
            else {
              // Same indexing as the interval case, but the values are not trimmed. An
              // out-of-range index leaves a value empty, and the exception is swallowed on
              // purpose.
              String leftSplitValue="", rightSplitValue="";
              try {
                  leftSplitValue=parentPrimaryRule.getValues().get(activeNode.getBranch() - 2).getValueOfRule();
                  rightSplitValue=parentPrimaryRule.getValues().get(activeNode.getBranch() - 1).getValueOfRule();
              }
              catch (Throwable t){
              }
              // If the left value is empty, no range text is written and only a missing clause can
              // appear.
              if(leftSplitValue.length() > 0){
                if ( rightSplitValue.length() > 0 ) {
                	Object[] msgArgs = {leftSplitValue,rightSplitValue}; 
                    MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqualAndLess.fmt.txt"));
                    sb.append(msgFmt.format(msgArgs));
                }
                else {          
               	    Object[] msgArgs = {leftSplitValue}; 
                    MessageFormat msgFmt = new MessageFormat(RB.getString("SplitRuleUtils-greaterEqual.fmt.txt"));
                    sb.append(msgFmt.format(msgArgs));
                }
              }

              //Append the missing clause if the current node is the missing branch
              //and we are NOT in the mode having only missing values.
              if ( (parentPrimaryRule.getMissingD() == activeNode.getBranch()) &&
                     !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ){
                    sb.append(" ");   
                    sb.append(RB.getString("SplitRuleUtils-orMissing.txt"));
              }
            }

      pathText = sb.toString();

      return pathText;
 }



}

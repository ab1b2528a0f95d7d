/*
 * Contract for one decision tree node: its ID, parent ID and branch number, a fixed set of
 * children, overall and per-target-value statistics, and four groups of split rules (primary,
 * competing, surrogate, candidate), each readable as an array or a list. It also covers a path and
 * the selected target variable, and cleanup releases the rules and statistics.
 */
package com.ralnoro.analytics.dtree.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * This interface represents an individual Decision Tree Node
 */

public interface DTreeNode {
	
	public DTreeNode[] getChildren();
	public int getID();
	public int getParentID();
	public int getBranch();
	public void setBranch(int branch);
	public DTreeNode getChild(int index);
	/**
	 * Children are filled in the order setChild is called.
	 */
	public void setChild(DTreeNode node);
	public int getChildIndex(DTreeNode node);
	public int getChildCount();
	public DTreeNodeStatistics getStatistics();
	public void setStatistics(DTreeNodeStatistics stats);
    
    public Rule[] getCandidateRules();
    public ArrayList<Rule> getCandidateRuleList();
    public void setCandidateRules(Rule[] rule);
    public void setCandidateRules(ArrayList<Rule> rule);
    
    public Rule getPrimaryRule();
    public void setPrimaryRule(Rule rule);
    public Rule[] getPrimaryRules();
    public ArrayList<Rule> getPrimaryRuleList();
    public void setPrimaryRules(ArrayList<Rule> rule);
    
    public Rule[] getCompetingRules();
    public ArrayList<Rule> getCompetingRuleList();
    public void setCompetingRules(Rule[] rule);
    public void setCompetingRules(ArrayList<Rule> rule);
    /**
     * threshold caps how many competing rules are kept after the new one is added.
     */
    public void addCompetingRule(Rule rule, int threshold);
    
    public Rule[] getSurrogateRules();
    public ArrayList<Rule> getSurrogateRuleList();
    public void setSurrogateRules(Rule[] rule);
    public void setSurrogateRules(ArrayList<Rule> rule);
    
	public Path getPath(int nodeID);
	public void setPath(Path path);
	
	public void setTargetName(String target);
	public String getTargetName();
	public String getTargetLabel();
	public void setTargetLabel(String label);
    
    public void setStatsForFlag(String statsForFlag);
    public String getStatsForFlag();
    public void setNodeStatistics(Map<String, DTreeNodeStatistics> statistics);
    public Map<String, DTreeNodeStatistics> getNodeStatistics();
    
    public void setSelectedTarget(Variable target);
    public Variable getSelectedTarget();
    
    public void cleanup();
}

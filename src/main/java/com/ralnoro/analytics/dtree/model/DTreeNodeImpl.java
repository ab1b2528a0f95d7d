/*
 * Stores one decision tree node: identity fields set once in the constructor, a child array whose
 * size is fixed by the caller and filled by setChild, and rule lists that setters either copy from
 * arrays or adopt as given. Array getters build a fresh array from the list on each call, while
 * list getters hand out the stored list itself, so changes made through them affect the node.
 * cleanup empties and drops every rule list and clears the per-target statistics map after
 * cleaning each entry.
 */
package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DTreeNodeImpl implements DTreeNode, Serializable {

	private int _id;
	private int _branch;
	private int _leaf;
	private int _parentid;
	/**
	 * Length is fixed by the array passed to the constructor; getChildCount reports it even before
	 * setChild has filled every slot.
	 */
	private DTreeNode[] _children;
	/**
	 * Next free slot in _children, advanced by each setChild call.
	 */
	private int _setChildren = 0;
	private DTreeNodeStatistics _statistics;
	private Rule _primaryRule;
    
	private ArrayList<Rule> _surrogateRules;
	private ArrayList<Rule> _competingRules;
    private ArrayList<Rule> _candidateRules;
    
	private ArrayList<Rule> _primaryRules;
	private Path _path;
    
	private String _targetName;
	private String _targetLabel;
	private Variable _targetVar;
    private String _statsForFlag;
	// statistics for each target level
	private Map<String, DTreeNodeStatistics> _statMap; 

	/**
	 * children must be non-null, since getChildCount and getChild read its length; an empty array
	 * gives a node with no children.
	 */
	public DTreeNodeImpl(int id, int parentid, int branch, int leaf,
			DTreeNode[] children) {
		this._id = id;
		this._parentid = parentid;
		this._branch = branch;
		this._leaf = leaf;
		this._children = children;
		this._statMap = new HashMap<String, DTreeNodeStatistics>();
	}
	
	public DTreeNode[] getChildren() {
		return _children;
    }
    
	public int getID() {
		return _id;
    }
    
	public int getParentID() {
		return _parentid;
    }
    
	public int getBranch() {
		return _branch;
	}
	
    public void setBranch(int b) {
        _branch=b;
    }
    
	public int getLeaf() {
		return _leaf;
    }
    
	public DTreeNode getChild(int index) {
		// Valid indexes run from 0 to getChildCount()-1; anything else throws
		// IllegalArgumentException rather than reading the array.
		if(	index<0 ||
			index >= _children.length ){
            throw new IllegalArgumentException(RB.getString("DTreeNodeImpl-invalidIndex.txt"));
        }else{
            return this._children[index]; 
        }
	}
    
	public int getChildIndex(DTreeNode child) {
		// Maps the child's branch number to an index by subtracting one, so branch 2 gives index
		// 1; the child does not have to be in _children.
		return child.getBranch()-1;
    }
    
	public int getChildCount() {
		return this._children.length;
    }
    
    public void setChild(DTreeNode child) {
        // Filling past the array length throws ArrayIndexOutOfBoundsException, and slots already
        // set are never replaced.
        this._children[_setChildren] = child;
        _setChildren++;
    }
    
	public DTreeNodeStatistics getStatistics() {
		return _statistics;
    }
    
	public void setStatistics(DTreeNodeStatistics stats) {
		this._statistics=stats;           
    }
    
    public Rule getPrimaryRule(){
        return _primaryRule;
    }
    
    public Rule[] getPrimaryRules(){
        // An empty list and a missing list both give null here, unlike getSurrogateRules and
        // getCandidateRules, which give an empty array for an empty list.
        if(_primaryRules==null){
            return null;
        }else if(_primaryRules.size()>0){
            return _primaryRules.toArray(new Rule[_primaryRules.size()]);
        }else{
            return null;
        }
    }
    
    public Rule[] getCompetingRules(){
        if(_competingRules==null){
            return null;
        }else if(_competingRules.size()>0){
            return _competingRules.toArray(new Rule[_competingRules.size()]);
        }else{
            return null;
        }
    }
    
    public Rule[] getSurrogateRules(){
        if(_surrogateRules==null){
            return null;
        }else{
            return _surrogateRules.toArray(new Rule[_surrogateRules.size()]);
        }
            
    }
    
    public void setPrimaryRule(Rule rule){
        this._primaryRule = rule;
    }
    
    public void setPrimaryRules(Rule[] rules){
        // The caller's array is copied into a new list, so later changes to the array do not reach
        // the node; rules must be non-null.
        this._primaryRules = new ArrayList<Rule>();
        for(int i=0; i<rules.length; i++){
            this._primaryRules.add(rules[i]);
        }
    }
    
    public void setSurrogateRules(Rule[] rules){
        this._surrogateRules = new ArrayList<Rule>();
        for(int i=0 ;i<rules.length;i++){
            this._surrogateRules.add(rules[i]);
        }
    }
    
    public void setCompetingRules(Rule[] rules){
        this._competingRules = new ArrayList<Rule>();
        for(int i=0 ;i<rules.length;i++){
            this._competingRules.add(rules[i]);
        }
        
    }
    public void addCompetingRule(Rule rule, int maxRules){
        // The new rule goes first. With maxRules 3 and the list [a,b,c], adding d gives [d,a,b,c],
        // and then the fourth element is removed, leaving [d,a,b]. Only one element is removed per
        // call, and the list must already exist.
        this._competingRules.add(0,rule);
        if(this._competingRules.size()>maxRules) _competingRules.remove(maxRules);
    }

    public Path getPath(int nodeID){ 
		return _path;
    }
    
	public void setPath(Path path){
    	this._path = path;   
	}
    
	public String getTargetName(){
        // Reads from the selected target variable, so setTargetName does not change what this
        // returns; a target must be set first.
        return( getSelectedTarget().getName() );
    }
    
    public void setTargetName(String newTarget){
        this._targetName = newTarget;
    }
    
	public String getTargetLabel(){
        return( getSelectedTarget().getLabel() );   
    }
    
	public void setTargetLabel(String newLabel){
        this._targetLabel = newLabel;
    }
    
    public String getStatsForFlag(){
        return( this._statsForFlag );
    }

    public void setNodeStatistics(Map<String, DTreeNodeStatistics> stats){
        this._statMap = stats;
    }

    public void setStatsForFlag(String statsForVariable){
        this._statsForFlag = statsForVariable;
    }
    
    /**
	 * Returns the node's statistics for each target value
	 */
	public Map<String, DTreeNodeStatistics> getNodeStatistics() {
	    return(this._statMap);
    }

	public void setSelectedTarget(Variable target){
        this._targetVar = target;
        // Also updates the stored name, so target must be non-null.
        this._targetName = target.getName();
    }
    
    public Variable getSelectedTarget(){
        return(this._targetVar);
    }
    
    public Rule[] getCandidateRules(){
        if(_candidateRules==null){
            return null;
        }else{
            return _candidateRules.toArray(new Rule[_candidateRules.size()]);
        }
            
    }
    
    public void setCandidateRules(Rule[] rules){
        this._candidateRules = new ArrayList<Rule>();
        for(int i=0 ;i<rules.length;i++){
            this._candidateRules.add(rules[i]);
        }
        
    }
    
    public void setCandidateRules(ArrayList<Rule> rule){
        // Stores the caller's list itself, so later changes made by either side are shared.
        this._candidateRules = rule;
    }
    
    public void setCompetingRules(ArrayList<Rule> rule){
        this._competingRules = rule;
    }
    
    public void setSurrogateRules(ArrayList<Rule> rule){
        this._surrogateRules = rule;
    }
    
    public void setPrimaryRules(ArrayList<Rule> rule){
        this._primaryRules = rule;
    }
    
    public ArrayList<Rule> getCandidateRuleList(){
        return(this._candidateRules);
    }
    
    public ArrayList<Rule> getCompetingRuleList(){
        return(this._competingRules);
    }
    
    public ArrayList<Rule> getPrimaryRuleList(){
        return(this._primaryRules);
    }
    
    public ArrayList<Rule> getSurrogateRuleList(){
        return(this._surrogateRules);
    }
    
    public void cleanup(){
        if(this._surrogateRules!=null){
            this._surrogateRules.clear();
            this._surrogateRules = null;
        }
        if(this._competingRules!=null){
            this._competingRules.clear();
            this._competingRules = null;
        }
        if(this._candidateRules!=null){
            this._candidateRules.clear();
            this._candidateRules = null;
        }
        if(this._primaryRules!=null){
            this._primaryRules.clear();
            this._primaryRules = null;
        }
        // clean up the per-target statistics
        Iterator iter = _statMap.keySet().iterator(); 
        while (iter.hasNext())
        {
            // Each statistics object gets its own cleanup call before the map drops its entries.
            Object k = iter.next();
            _statMap.get(k).cleanup();
        }
        this._statMap.clear();
    }

}

package com.ralnoro.analytics.crm.flow;

/**
 * A class containing query related properties of an MANode. We may be able
 * to deduce these properties when they are needed but deducing them is likely
 * to be somewhat complicated. 
 *
 */
public class MANodeQueryProperties {
    
    private final String nodeName;
    private final String nodeID;
    
    // The name of the surrogate member table.
    private String surrogateTableName = null;  
    
    // If true the node will be counted until it has a count.
    private boolean countNeeded = false;  
    
    /**
     * Holds the data pattern and precedent task list; null until setDPBAP is called.
     */
    private DataPatternBaseAndPrecedence dpbap = null;
    
    /**
     * Name and ID are fixed for the object's lifetime. The surrogate table name starts as null and
     * countNeeded as false.
     */
    public MANodeQueryProperties(String nodeName, String nodeID){
        this.nodeName = nodeName;
        this.nodeID = nodeID;
    }   
    
    public void setSurrogateTableName(String surrogateTableName){
        this.surrogateTableName = surrogateTableName;
    }
    public String getSurrogateTableName(){
        return surrogateTableName;
    }
    public boolean isCountNeeded(){ return countNeeded; }
    public void setCountNeeded(boolean b){ countNeeded = b; }
    
    public DataPatternBaseAndPrecedence getDPBAP(){ return dpbap; }
    public void setDPBAP(DataPatternBaseAndPrecedence dpbap){ this.dpbap = dpbap; }
}

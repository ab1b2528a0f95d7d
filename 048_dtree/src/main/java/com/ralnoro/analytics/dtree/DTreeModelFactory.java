package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/*****************************************************************************
 * The interface for a low level wrapper class around the decision tree service
 *****************************************************************************/
public interface DTreeModelFactory {

    public void setDecisionTreePath(DecisionTreePath dtPath);

    public void setLogModel(SASLogModel logModel);

    public String getTreeModelDataset() throws DecisionTreeExceptionHolder;

    public DecisionTreeInterface getDecisionTreeService();
    
    /**
     * Each tree-changing call returns a TreeModelDTO instead of void. Failures come back as the
     * checked DecisionTreeExceptionHolder, so every caller must catch or declare it.
     */
    public TreeModelDTO loadTree(String fileName)
        throws DecisionTreeExceptionHolder;;
    
    public void disposeArbor() throws DecisionTreeExceptionHolder;;
    
    public void close() throws DecisionTreeExceptionHolder;
        
    public TreeModelDTO train(int nodeId)
        throws DecisionTreeExceptionHolder;

    public TreeModelDTO splitWithVariable(int nodeId, String xVarName)
        throws DecisionTreeExceptionHolder;

    /**
     * The split values arrive as three typed lists (integer, double and string), so one signature
     * serves values of each type.
     */
    public TreeModelDTO splitWithRule(int nodeId,
      String varName,
      IntegerArrayList intValues,
      DoubleArrayList doubleValues,
      StringArrayList stringValues)
          throws DecisionTreeExceptionHolder;
    
    public TreeModelDTO copyDescendants(int nodeId)
        throws DecisionTreeExceptionHolder;
        
    public TreeModelDTO pasteDescendants(int nodeId)
        throws DecisionTreeExceptionHolder;
    
    public TreeModelDTO prune(int nodeId) throws DecisionTreeExceptionHolder;
    
    public TreeModelDTO subtreeSequence(int nodeId) 
    throws DecisionTreeExceptionHolder;
    
    public void saveTree(String fileName, String description)
        throws DecisionTreeExceptionHolder;
    
    /**
     * These take an int named subtree where other methods take nodeId.
     */
    public StringArrayList getCharacterVariableValues(int subtree,  
        String xVarName) throws DecisionTreeExceptionHolder;
    
    public TreeModelDTO useTarget(int subtree, String targetValue) throws 
        DecisionTreeExceptionHolder;

    /***************************************************************************
    * Pastes a saved tree into a node of the mining project's tree.
    ***************************************************************************/
    public TreeModelDTO pasteSavedTree(String savedArbor, String metaMiningProject, String yVarName, int nodeId, int subtreeSequenceNdx)
        throws DecisionTreeExceptionHolder;
    
    public TreePropertiesDTO getTreeProperties() throws DecisionTreeExceptionHolder;

    public TreeModelDTO getTreeModelDTO() throws DecisionTreeExceptionHolder;

    /**
     * Even this boolean query is declared to throw DecisionTreeExceptionHolder, so callers must
     * handle a service failure here as well.
     */
    public boolean isLeafNode(int subtree) throws DecisionTreeExceptionHolder;
    
}

package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;

/*****************************************************************************
 * The interface of the decision tree's model factory: each step on the tree
 * (train, prune, split, copy and paste of descendents, undo and redo) works on
 * the selected node and gives back the tree's model after the step; the tree's
 * properties are read after each step. ArborIomDTreeModelFactory runs the steps
 * on the workspace server's tree engine, DTreeModelRmiProxy through RMI.
 *****************************************************************************/
public interface DTreeModelFactory {

    public DTreeModel newTree(DTreeProperties properties, boolean trainInteractively)
        throws DecisionTreeCreateException;

    public DTreeModel loadTree(String treeDataset, DTreeProperties properties)
        throws DecisionTreeCreateException;

    public boolean saveTree(String library, String dataset) throws DecisionTreeCreateException;

    public DTreeModel train(DTreeNode node) throws DecisionTreeAppException;

    public DTreeModel prune(DTreeNode node) throws DecisionTreeAppException;

    public DTreeModel undo(DTreeNode node) throws DecisionTreeAppException;

    public int getUndoCount() throws DecisionTreeAppException;

    public DTreeModel redo(DTreeNode node) throws DecisionTreeAppException;

    public int getRedoCount() throws DecisionTreeAppException;

    /**
     * The rule's values arrive as the statistic of each branch and its numeric or character
     * values.
     */
    public DTreeModel splitWithRule(DTreeNode node, String variableName, short[] stat,
        double[] numericValue, String[] characterValue) throws DecisionTreeAppException;

    public DTreeModel splitWithVariable(DTreeNode node, String variableName)
        throws DecisionTreeAppException;

    public void startInteractiveTraining() throws DecisionTreeAppException;

    public void stopInteractiveTraining() throws DecisionTreeAppException;

    public void setProperties(DTreeProperties properties) throws DecisionTreeAppException;

    public DTreeProperties getProperties() throws DecisionTreeAppException;

    public void restart() throws DecisionTreeAppException;

    public void dispose() throws DecisionTreeAppException;

    public WorkspaceSession getWorkspaceSession();

    public boolean isLeafNode(int nodeID);

    public String[] getCategoricalVariableValues(int nodeID, String variableName)
        throws DecisionTreeAppException;

    public DTreeModel copyDescendents(DTreeNode node, int copyFromNodeID) throws DecisionTreeAppException;

    public DTreeModel pasteDescendents(DTreeNode node, int pasteToNodeID) throws DecisionTreeAppException;

    public DTreeModel useTarget(DTreeNode node, Variable target) throws DecisionTreeAppException;

    /***************************************************************************
    * Pastes the clade of a node of a saved tree into a node of the tree.
    ***************************************************************************/
    public DTreeModel pasteSavedTree(DTreeNode node, String libname, String memname, int innode)
        throws DecisionTreeAppException;

    public void processVariableImportance() throws DecisionTreeAppException;

    public void processSequenceData() throws DecisionTreeAppException;

    public double[][] processSequenceDataOptions(double liftDepth) throws DecisionTreeAppException;
}

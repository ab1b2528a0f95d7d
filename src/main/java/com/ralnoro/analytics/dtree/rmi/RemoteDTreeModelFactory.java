/*
 * Declares the RMI contract for a factory that creates, loads, saves and edits a decision tree,
 * where edits take a DTreeNode rather than the integer node IDs used by RemoteDTreeModel. Editing
 * calls return the resulting DTreeModel, while setProperties and getProperties carry the tree's
 * DTreeProperties across the connection. Further methods expose the workspace session, copy and
 * paste of node descendants, categorical values of a variable, retargeting, and
 * variable-importance and sequence-data processing. Every method declares RemoteException.
 */
package com.ralnoro.analytics.dtree.rmi;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.eminer.session.WorkspaceSessionService;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteDTreeModelFactory extends Remote {
	public DTreeModel newTree(DTreeProperties properties, boolean buildTree)throws DecisionTreeCreateException, RemoteException;
	public DTreeModel loadTree(String treeLibraryName, DTreeProperties properties)  throws DecisionTreeCreateException, RemoteException;
	public boolean saveTree(String libName, String treeName) throws  DecisionTreeCreateException, RemoteException;
	/**
	 * Unlike the creation methods above, these edits declare DecisionTreeAppException rather than
	 * DecisionTreeCreateException.
	 */
	public DTreeModel train(DTreeNode selectedNode) throws DecisionTreeAppException, RemoteException;
	public void setProperties(DTreeProperties properties)  throws DecisionTreeAppException, RemoteException;
	public DTreeProperties getProperties()  throws DecisionTreeAppException, RemoteException;
	public DTreeModel prune(DTreeNode selectedNode)  throws DecisionTreeAppException, RemoteException;
	public DTreeModel undo(DTreeNode selectedNode)  throws DecisionTreeAppException, RemoteException;
	public int getUndoCount()  throws DecisionTreeAppException, RemoteException;
	public DTreeModel redo(DTreeNode selectedNode)  throws DecisionTreeAppException, RemoteException;
	public int getRedoCount()  throws DecisionTreeAppException, RemoteException;
	public DTreeModel splitWithRule(DTreeNode selectedNode, String varname, short[] stat, double[] numericValues, String[] characterValues)  throws DecisionTreeAppException, RemoteException;
	public DTreeModel splitWithVariable(DTreeNode selectedNode, String varname)  throws DecisionTreeAppException, RemoteException;
	public void startInteractiveTraining() throws DecisionTreeAppException, RemoteException;
	public void stopInteractiveTraining()  throws DecisionTreeAppException, RemoteException;
	public void restart()  throws DecisionTreeAppException, RemoteException;
	/**
	 * dispose appears here but has no counterpart on RemoteDTreeModel.
	 */
	public void dispose() throws DecisionTreeAppException, RemoteException;

	/**
	 * Returns a WorkspaceSessionService, so a caller reaches the workspace through this factory;
	 * only RemoteException is declared.
	 */
	public WorkspaceSessionService getWorkspaceSession() throws RemoteException;

	public boolean isLeafNode(int nodeid) throws RemoteException;
	/**
	 * copyDescendents and pasteDescendents take both a node and a separate nodeid.
	 */
	public DTreeModel copyDescendents(DTreeNode node, int nodeid) throws DecisionTreeAppException, RemoteException;
	public DTreeModel pasteDescendents(DTreeNode node, int nodeid) throws DecisionTreeAppException, RemoteException;
	public String[] getCategoricalVariableValues(int varid, String namemap) throws DecisionTreeAppException, RemoteException;
	public DTreeModel useTarget(DTreeNode node, Variable target) throws DecisionTreeAppException, RemoteException;
	public DTreeModel pasteSavedTree(DTreeNode node, String treelib, String treename, int nodeid) throws DecisionTreeAppException, RemoteException;
	public void processVariableImportance() throws DecisionTreeAppException, RemoteException;

	public void processSequenceData() throws DecisionTreeAppException, RemoteException;
	/**
	 * Unlike processSequenceData, this takes a lift depth and returns a double matrix.
	 */
	public double [][] processSequenceDataOptions(double liftDepth)throws DecisionTreeAppException, RemoteException;
}

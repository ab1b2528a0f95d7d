/*
 * Declares the RMI contract for a tree model addressed by integer node ID. Each editing call
 * (train, prune, split, undo, redo) returns a DTreeModel, and every method can fail with
 * RemoteException besides its own checked exceptions. Tree creation, loading and saving declare
 * DecisionTreeCreateException instead of DecisionTreeAppException.
 */
package com.ralnoro.analytics.dtree.rmi;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeProperties;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteDTreeModel extends Remote {
    public DTreeModel train(int selectedNodeID) throws DecisionTreeAppException, RemoteException;
    public void setProperties(DTreeProperties properties) throws DecisionTreeAppException, RemoteException;
    public DTreeModel prune(int selectedNodeID) throws DecisionTreeAppException, RemoteException;
    public DTreeModel undo() throws DecisionTreeAppException, RemoteException;
    public int getUndoCount() throws DecisionTreeAppException, RemoteException;
    public DTreeModel redo() throws DecisionTreeAppException, RemoteException;
    public int getRedoCount() throws DecisionTreeAppException, RemoteException;
    /**
     * stat, numericValue and characterValue travel together as arrays; this interface sets no
     * length rule between them.
     */
    public DTreeModel splitWithRule(int selectedNodeID, String varname, short[] stat, double[] numericValue, String[] characterValue) throws DecisionTreeAppException, RemoteException;
    public DTreeModel splitWithVariable(int selectedNodeID, String varname) throws DecisionTreeAppException, RemoteException;
    public void startInteractiveTraining() throws DecisionTreeAppException, RemoteException;
    public void stopInteractiveTraining() throws DecisionTreeAppException, RemoteException;
    public void restart() throws DecisionTreeAppException, RemoteException;
    public DTreeModel newTree(DTreeProperties properties, boolean buildTree) throws DecisionTreeCreateException, RemoteException;
    public DTreeModel loadTree(String treeLibraryName, DTreeProperties properties) throws DecisionTreeCreateException, RemoteException;
    public boolean saveTree(String libName, String treeName) throws DecisionTreeCreateException, RemoteException;
    /**
     * The only method here with no application exception; it declares RemoteException alone.
     */
    public double[][] getSequenceData() throws RemoteException;
}

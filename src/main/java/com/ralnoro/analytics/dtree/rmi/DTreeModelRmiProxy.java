/*
 * Implements DTreeModelFactory by forwarding each call to a RemoteDTreeModelFactory held in one
 * field. Each forwarding method turns a RemoteException into a checked exception of the local
 * interface. The create, load and save calls raise DecisionTreeCreateException, and the training,
 * editing, undo/redo and analysis calls raise DecisionTreeAppException. The proxy keeps no tree,
 * property or history state of its own. Counts, properties and models therefore come back from the
 * service on every call, and each call is a separate round trip. Three members differ from this
 * pattern: getWorkspaceSession, isLeafNode and getPath.
 */
package com.ralnoro.analytics.dtree.rmi;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Explicitly delegate all the method calls to a RemoteDTreeModelFactory.
 */
public class DTreeModelRmiProxy implements DTreeModelFactory, Serializable {
	/**
	 * The only state, package-private and not final. Each method dereferences it, so a null
	 * service would surface as a NullPointerException, which none of the catch blocks intercept.
	 */
	RemoteDTreeModelFactory _service;
	
	/**
	 * Stores the reference as given, with no null check and no remote call. Failures therefore
	 * appear only at the first delegated call.
	 */
	public DTreeModelRmiProxy(RemoteDTreeModelFactory service) {
		_service = service;
	}
	
	/**
	 * The remote exception is passed to the wrapper's constructor, so its cause is kept for
	 * callers that inspect it.
	 */
	public DTreeModel newTree(DTreeProperties properties, boolean autobuild) throws DecisionTreeCreateException {
		try {
			return _service.newTree(properties, autobuild);
		} catch (RemoteException e) {
			throw new DecisionTreeCreateException(e);
		}
	}
	
	/**
	 * The arguments and the returned model go to and come from the service unchanged. The proxy
	 * does no validation of libname or properties.
	 */
	public DTreeModel loadTree(String libname, DTreeProperties properties) throws DecisionTreeCreateException {
		try {
			return _service.loadTree(libname, properties);
		} catch (RemoteException e) {
			throw new DecisionTreeCreateException(e);
		}
	}
	
	/**
	 * The boolean result is the service's answer. A transport failure never shows up as false
	 * here, because it becomes an exception instead.
	 */
	public boolean saveTree(String libname, String memname) throws DecisionTreeCreateException {
		try {
			return _service.saveTree(libname, memname);
		} catch (RemoteException e) {
			throw new DecisionTreeCreateException(e);
		}
	}
	
	/**
	 * From here on, remote failures are reported as DecisionTreeAppException rather than the
	 * creation exception used by the three methods above.
	 */
	public DTreeModel train(DTreeNode node) throws DecisionTreeAppException {
		try {
			return _service.train(node);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}
	
	public void setProperties(DTreeProperties properties) throws DecisionTreeAppException  {
		try {
			_service.setProperties(properties);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeProperties getProperties() throws DecisionTreeAppException  {
		try {
			return _service.getProperties();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel prune(DTreeNode node) throws DecisionTreeAppException  {
		try {
			return _service.prune(node);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel undo(DTreeNode node) throws DecisionTreeAppException {
		try {
			return _service.undo(node);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * Nothing is cached. Calling this twice makes two remote calls, and the value reflects the
	 * service's history at the moment of each call.
	 */
	public int getUndoCount() throws DecisionTreeAppException {
		try {
			return _service.getUndoCount();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel redo(DTreeNode node) throws DecisionTreeAppException {
		try {
			return _service.redo(node);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public int getRedoCount() throws DecisionTreeAppException  {
		try {
			return _service.getRedoCount();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * The three value arrays are handed over as they are. The proxy checks neither their lengths
	 * nor whether they agree, and null arrays pass straight through.
	 */
	public DTreeModel splitWithRule(DTreeNode node, String varname, short[] stat, double[] numericValue,String[] characterValue) throws DecisionTreeAppException {
		try {
			return _service.splitWithRule(node, varname, stat, numericValue, characterValue);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel splitWithVariable(DTreeNode node, String varname) throws DecisionTreeAppException {
		try {
			return _service.splitWithVariable(node, varname);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * The proxy tracks no training mode. Start, stop and restart are forwarded in whatever order
	 * the caller issues them.
	 */
	public void startInteractiveTraining() throws DecisionTreeAppException {
		try {
			_service.startInteractiveTraining();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public void stopInteractiveTraining() throws DecisionTreeAppException {
		try {
			_service.stopInteractiveTraining();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public void restart() throws DecisionTreeAppException  {
		try {
			_service.restart();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * After dispose the proxy still holds the same service reference and keeps forwarding any
	 * further calls to it.
	 */
	public void dispose() throws DecisionTreeAppException {
		try {
			_service.dispose();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * Always null, with no remote call; the remote side returns a WorkspaceSessionService, a
	 * different type from WorkspaceSession.
	 */
	@Override
	public WorkspaceSession getWorkspaceSession() {
		return null;
	}

	/**
	 * A remote failure is printed and reported as false, which callers cannot tell apart from a
	 * real non-leaf answer.
	 */
	public boolean isLeafNode(int nodeid) {
		// Only RemoteException is caught. The stack trace goes to standard error through
		// printStackTrace, not to a logger.
		try {
			return _service.isLeafNode(nodeid);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void getPath(int nodeid) {
	}

	/**
	 * From here on, RemoteException is wrapped in a DecisionTreeAppException and thrown.
	 */
	public String[] getCategoricalVariableValues(int varid, String namemap) throws DecisionTreeAppException {
		try {
			return _service.getCategoricalVariableValues(varid, namemap);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * The node and the node id are sent together. The proxy does not relate them, so any check
	 * that the id belongs to the node's tree happens outside this class.
	 */
	public DTreeModel copyDescendents(DTreeNode node, int nodeid) throws DecisionTreeAppException {
		try {
			return _service.copyDescendents(node, nodeid);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel pasteDescendents(DTreeNode node, int nodeid) throws DecisionTreeAppException {
		try {
			return _service.pasteDescendents(node, nodeid);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public DTreeModel useTarget(DTreeNode node, Variable target) throws DecisionTreeAppException {
		try {
			return _service.useTarget(node, target);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * The saved tree is named by library and name strings that are forwarded unchanged, as in
	 * loadTree.
	 */
	public DTreeModel pasteSavedTree(DTreeNode node, String treelib, String treename, int nodeid) throws DecisionTreeAppException {
		try {
			return _service.pasteSavedTree(node, treelib, treename, nodeid);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * A remote failure is wrapped in a DecisionTreeAppException and thrown.
	 */
	public void processVariableImportance() throws DecisionTreeAppException {
		try {
			_service.processVariableImportance();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	public void processSequenceData() throws DecisionTreeAppException {
		try {
			_service.processSequenceData();
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}

	/**
	 * The returned two-dimensional array, or null, is whatever the service sends back. The depth
	 * argument is not checked for range.
	 */
	public double[][] processSequenceDataOptions(double depth) throws DecisionTreeAppException {
		try {
			return _service.processSequenceDataOptions(depth);
		} catch (RemoteException e) {
			throw new DecisionTreeAppException(e);
		}
	}
}

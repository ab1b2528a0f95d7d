package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;

/**
 * Factory class for creating MA specific node objects.
 */
public class MANodeFactory extends CINodeFactory {
	/**
	 * Created lazily and then kept, so whichever getLog runs first decides whether it is bound to
	 * a SID; later calls with another SID reuse it.
	 */
	private Log _log = null;

	/**
	 * One watch per factory instance; startTimer resets it before each start.
	 */
	private StopWatch _watch = new StopWatch();

	/**
	 * Create a MA Node.
	 * 
	 * @param nodeDefID the optional node-definition id for this node
	 * @param ciFlow the flow in which this MANode will be added
	 * @throws ApplicationException 
	 */
	public MANode createMANode(String nodeDefID, CIFlow ciFlow) throws ApplicationException {
		// The cast throws ClassCastException if the created node is not an MANode.
		return (MANode) createCINode(nodeDefID, ciFlow);
	}

	public MANode createMANode(int nodeType, CIFlow ciFlow) throws ApplicationException {
		return (MANode) createCINode(nodeType, ciFlow);
	}
	public MANode createMANode(String nodeDefinitionID, int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException {
		// "tmp" is the base node name used when the caller gives none.
		return createMANode(nodeDefinitionID, nodeType, "tmp", ciFlow, nodeID, nodeDefID, commCode); // $NON-NLS-1$
	}
	/**
	 * Create a MANode.
	 * @param nodeType the integer type of the node to be created
	 * @param ciFlow the flow in which this node will be added
	 * @param nodeID CINode.getNodeID()
	 * @throws ApplicationException 
	 */
	public MANode createMANode(String nodeDefinitionID, int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException {
		return createMANode(nodeDefinitionID, nodeType, "tmp", ciFlow, nodeID, nodeDefID); // $NON-NLS-1$
	}

	protected MANode createMANode(String nodeDefinitionID, int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException {
		// No comm code is passed on this path.
		return createMANode(nodeDefinitionID, nodeType, baseNodeName, ciFlow, nodeID, nodeDefID, null);
	}
	
	protected MANode createMANode(String nodeDefinitionID, int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException {
		return (MANode) createCINode(nodeType, baseNodeName, ciFlow, nodeID, nodeDefID, commCode);
	}

	protected MANode createMANode(int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException {
		return (MANode) createCINode(nodeType, baseNodeName, ciFlow, nodeID, nodeDefID);
	}

	private Log getLog(SID sid) {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			final String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	private Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			final String className = getClass().getName();
			_log = ls.getLog(className);
		}
		return _log;
	}

	private void startTimer() {
		_watch.reset();
		_watch.start();
	}

	private void stopTimer(SID sid, String title) {
		_watch.stop();
		getLog(sid).debug(title + _watch.toString());
	}

}

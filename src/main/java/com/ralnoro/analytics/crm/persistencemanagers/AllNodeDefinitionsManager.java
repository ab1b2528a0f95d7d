package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over four node-definition stores: default and custom, each for marketing automation and
 * interaction builder. A separate legacy manager serves calls with useOldPersistence set. Each
 * manager is created on first use and then cached for this instance, and all of them share the one
 * session.
 */
public class AllNodeDefinitionsManager implements NodeDefinitionPersistenceInterface {

	private NodeDefinitionPersistenceManager origManager;
	private PersistenceSessionDO persistenceSessionDO;

	private DefaultMANodePersistenceManager defaultMANodeManager;
	private DefaultIBNodePersistenceManager defaultIBNodeManager;
	private CustomMANodePersistenceManager customMANodeManager;
	private CustomIBNodePersistenceManager customIBNodeManager;

	public AllNodeDefinitionsManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		this.persistenceSessionDO = persistenceSessionDO;
	}

	protected NodeDefinitionPersistenceManager getOrigManager() throws ApplicationException {
		if (origManager == null) {
			origManager = new NodeDefinitionPersistenceManager(persistenceSessionDO);
		}
		return origManager;
	}

	protected DefaultMANodePersistenceManager getDefaultMANodeManager() throws ApplicationException {
		if (defaultMANodeManager == null) {
			defaultMANodeManager = new DefaultMANodePersistenceManager(persistenceSessionDO, Boolean.TRUE);
		}
		return defaultMANodeManager;
	}

	protected DefaultIBNodePersistenceManager getDefaultIBNodeManager() throws ApplicationException {
		if (defaultIBNodeManager == null) {
			defaultIBNodeManager = new DefaultIBNodePersistenceManager(persistenceSessionDO, Boolean.TRUE);
		}
		return defaultIBNodeManager;
	}

	protected CustomMANodePersistenceManager getCustomMANodeManager() throws ApplicationException {
		if (customMANodeManager == null) {
			customMANodeManager = new CustomMANodePersistenceManager(persistenceSessionDO, Boolean.TRUE);
		}
		return customMANodeManager;
	}

	protected CustomIBNodePersistenceManager getCustomIBNodeManager() throws ApplicationException {
		if (customIBNodeManager == null) {
			customIBNodeManager = new CustomIBNodePersistenceManager(persistenceSessionDO, Boolean.TRUE);
		}
		return customIBNodeManager;
	}

	/**
	 * Produces the aggregate object persistence manager for operations on
	 * "custom" node definitions that are of the specified definition type.
	 *
	 * @param definitionType
	 * @return the aggregate object persistence manager
	 * @throws ApplicationException
	 */
	protected AggregateObjectPersistenceManager<CustomNodeDefinitionDO> getCustomNodeManager(int definitionType)
			throws ApplicationException {
		// Only type 1 goes to the marketing automation manager. Every other value, including 4 and
		// unknown types, goes to the interaction builder manager.
		if (definitionType == 1) {
			return this.getCustomMANodeManager();
		} else {
			// interaction builder definition type
			return this.getCustomIBNodeManager();
		}
	}

	/**
	 * Produces the aggregate object persistence manager for operations on
	 * "default" (built-in) node definitions that are of the specified
	 * definition type.
	 *
	 * @param definitionType
	 * @return the aggregate object persistence manager
	 * @throws ApplicationException
	 */
	protected AggregateObjectPersistenceManager<NodeDefinitionDO> getDefaultNodeManager(int definitionType)
			throws ApplicationException {
		// Same split as getCustomNodeManager: 1 selects marketing automation and any other value
		// selects interaction builder.
		if (definitionType == 1) {
			return this.getDefaultMANodeManager();
		} else {
			// interaction builder definition type
			return this.getDefaultIBNodeManager();
		}
	}

	/**
	 * Accesses a list of aggregate object persistence managers used to load
	 * specific node definitions when the ID of the requested node is not
	 * initially known.
	 * <p>
	 * The default node managers are always included; the custom node managers
	 * are only included when the current session has a business context.
	 * This method constructs a new list with each invocation, so repeated
	 * invocation should be avoided.
	 * </p>
	 *
	 * @return A list of AggregateObjectPersistenceManager<? extends
	 *         NodeDefinitionDO>
	 * @throws ApplicationException
	 */
	protected List<AggregateObjectPersistenceManager<? extends NodeDefinitionDO>> getAggregateObjectPersistenceManagers()
			throws ApplicationException {
		// The order sets lookup priority. Default managers are searched before custom ones, so an
		// ID present in both resolves to the default node.
		final ArrayList<AggregateObjectPersistenceManager<? extends NodeDefinitionDO>> result;
		result = new ArrayList<AggregateObjectPersistenceManager<? extends NodeDefinitionDO>>();
		result.add(this.getDefaultMANodeManager());
		result.add(this.getDefaultIBNodeManager());
		// there is a current business context, so search the custom managers
		// as well looking for the target node ID.
		if (!outsideBCContext()) {
			result.add(this.getCustomMANodeManager());
			result.add(this.getCustomIBNodeManager());
		}
		return result;
	}

	protected PersistenceSessionDO getPersistenceSessionDO() {
		return persistenceSessionDO;
	}

	/**
	 * Evaluates the current users presence outside the context of any business context.
	 * Custom nodes cannot be read when outside a business context.
	 *
	 * @return - true if the current persistence session has no active business context.
	 */
	protected boolean outsideBCContext() {
		return (getPersistenceSessionDO().getBusinessContext() == null);
	}

	/**
	 * Retrieves a collection of the currently defined default (non-custom) node
	 * definitions of both the marketing automation and interaction builder types.
	 *
	 * @return - the default node definitions
	 * @throws ApplicationException
	 */
	@Override
	public List<NodeDefinitionDO> createDefaultNodeDefinitions() throws ApplicationException {
		final List<NodeDefinitionDO> result = new ArrayList<NodeDefinitionDO>();

		// Marketing automation nodes come first, then interaction builder nodes. Filter nodes are
		// not removed here.
		result.addAll(this.getDefaultMANodeManager().getDataObjects(false));
		result.addAll(this.getDefaultIBNodeManager().getDataObjects(false));

		return result;
	}

	@Override
	public void deleteAllNodeDefinitions(final boolean deleteCustomDefinitions) throws ApplicationException {
		throw new RuntimeException("deleteAllNodeDefinitions is no longer supported");
	}

	@Override
	public void deleteObject(final String id, final boolean useOldPersistence) throws ApplicationException {
		if (useOldPersistence) {
			this.getOrigManager().deleteObject(id);
			return;
		}

		// Existence is checked across every manager, default ones included. Only the custom
		// managers then receive the delete.
		final BaseDO baseDO = this.getConciseByID(id);

		if (baseDO == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}

		// The node type is not known, so the delete is sent to both custom managers. Outside a
		// business context nothing is deleted and no error is raised.
		if (!outsideBCContext()) {
			this.getCustomMANodeManager().deleteDataObjectById(id);
			this.getCustomIBNodeManager().deleteDataObjectById(id);
		}

	}

	@Override
	public List<NodeDefinitionConciseInfoDO> getAuthorizedNodeDefinitions(final Integer definitionType,
			final boolean filterNodes, final boolean defaultNodes, final boolean customNodes)
			throws ApplicationException {
		final List<NodeDefinitionConciseInfoDO> retList = new ArrayList<NodeDefinitionConciseInfoDO>();
		final List<NodeDefinitionConciseInfoDO> allNodeDefs = this.getAllNodeDefinitions(definitionType, filterNodes,
				defaultNodes, customNodes, false);
		final MAUser user = this.getPersistenceSessionDO().getMAUser();
		for (final NodeDefinitionConciseInfoDO conciseDO : allNodeDefs) {
			// Permission 0 always hides the node. Permission 1 also needs the MAAllowAdvancedNode
			// action. Permission 2 skips the capability check below.
			final int role = conciseDO.getPermission();
			if (role == 0) {
				continue;
			}
			if (role == 1
					&& !user.allowAction("MAAllowAdvancedNode")) {
				continue;
			}
			final String capability = conciseDO.getCapability();

			// A null or empty capability adds no restriction.
			if (capability != null && capability.length() > 0) {
				if (!user.allowAction(capability) && role != 2) {
					continue;
				}
			}
			retList.add(conciseDO);
		}
		return retList;
	}

	@Override
	public BaseDO getConciseByID(final String guid) throws ApplicationException {
		// The node is loaded read-only through the new persistence path only.
		final NodeDefinitionDO ndo = (NodeDefinitionDO) this.loadObjectByID(guid, true, false);
		if (ndo == null) {
			return null;
		}

		return ndo.toNodeDefinitionConciseInfoDO();

	}

	@Override
	public List<NodeDefinitionConciseInfoDO> getConciseInfoList(final boolean useOldPersistence)
			throws ApplicationException {
		return this.getAllNodeDefinitions(null, false, true, true, useOldPersistence);
	}

	@Override
	public BaseDO loadObjectByID(final String guid, final boolean readOnly, final boolean useOldPersistence)
			throws ApplicationException {
		if (useOldPersistence) {
			return this.getOrigManager().loadObjectByID(guid, readOnly);
		}

		NodeDefinitionDO ndo = null;
		for (final AggregateObjectPersistenceManager<? extends NodeDefinitionDO> persistenceManager : this
				.getAggregateObjectPersistenceManagers()) {
			// The first manager that returns a non-null object wins, and later managers are not
			// queried.
			ndo = persistenceManager.loadDataObjectById(guid, readOnly);
			if (ndo != null) {
				return ndo;
			}
		}

		// No manager knows the ID; callers handle a null result rather than an
		// exception.
		return null;
	}

	@Override
	public void saveNodeDefinition(
			final boolean create,
			final String oldId,
			final String oldName,
			final BaseDO baseDO,
			final String name) throws ApplicationException {
		if (!(baseDO instanceof NodeDefinitionDO)) {
			throw new UnsupportedOperationException("cannot save this type of node " + baseDO);
		}
		final NodeDefinitionDO ndo = (NodeDefinitionDO) baseDO;
		// node type 100 is a custom node
		if (ndo.getNodeType() == 100) {
			final CustomNodeDefinitionDO customNodeDefinitionDO = (CustomNodeDefinitionDO) ndo;
			// The folder is always cleared. The business context ID is stamped only when the
			// session has one, and the stored name is replaced by the name argument.
			customNodeDefinitionDO.setFolder(null);
			if (null != this.getPersistenceSessionDO().getBusinessContext()) {
				customNodeDefinitionDO.setBusinessContextId(this.getPersistenceSessionDO()
						.getBusinessContext()
						.getId());
			}
			customNodeDefinitionDO.setName(name);
			if (create) {
				// A create goes through saveAsDataObject with oldName. An update saves in place.
				this.getCustomNodeManager(ndo.getDefinitionType()).saveAsDataObject(customNodeDefinitionDO, oldName);
			} else {
				this.getCustomNodeManager(ndo.getDefinitionType()).saveDataObject(customNodeDefinitionDO);
			}

		} else {
			// For default nodes the create, oldId, oldName and name arguments play no part.
			this.getDefaultNodeManager(ndo.getDefinitionType()).saveDataObject(ndo);
		}
	}

	@Override
	public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(
			final Integer definitionType,
			final boolean includeFilterNodes,
			final boolean defaultNodes,
			final boolean customNodes,
			final boolean useOldPersistence) throws ApplicationException {
		// The legacy path ignores every filter argument and returns its full concise list.
		if (useOldPersistence) {
			return this.getOrigManager().getConciseInfoList();
		}

		final List<NodeDefinitionDO> allNDOs = this.getAllNodeDefinitionsComplete(definitionType,
				includeFilterNodes,
				defaultNodes,
				customNodes);

		final ArrayList<NodeDefinitionConciseInfoDO> result = new ArrayList<NodeDefinitionConciseInfoDO>();
		for (final NodeDefinitionDO ndo : allNDOs) {
			result.add(ndo.toNodeDefinitionConciseInfoDO());
		}

		return result;

	}

	/**
	 * Collects the NodeDefinitionDOs that are of specified type, and were
	 * selected based on the input arguments.
	 *
	 * @param definitionType
	 * @param includeFilterNodes
	 * @param defaultNodes
	 * @param customNodes
	 * @return - List<NodeDefinitionDO>
	 * @throws ApplicationException
	 */
	protected List<NodeDefinitionDO> getAllNodeDefinitionsComplete(
			final Integer definitionType,
			final boolean includeFilterNodes, final boolean defaultNodes,
			final boolean customNodes) throws ApplicationException {
		final List<NodeDefinitionDO> allNDOs = new ArrayList<NodeDefinitionDO>();

		if (defaultNodes) {

			// Marketing Automation Nodes
			if (definitionType == null ||
					definitionType.intValue() == 1) {
				this.addNodesToList(allNDOs, includeFilterNodes, this.getDefaultMANodeManager().getDataObjects(false));
			}

			// Interaction Builder Nodes
			if (definitionType == null ||
					definitionType.intValue() == 4) {
				this.addNodesToList(allNDOs,
						includeFilterNodes,
						this.getDefaultIBNodeManager().getDataObjects(false));
			}
		}

		// the "custom" nodes are only retrieved when there is a business
		// context at play
		if (customNodes && !outsideBCContext()) {
			// Marketing Automation Nodes
			if (definitionType == null ||
					definitionType.intValue() == 1) {
				allNDOs.addAll(this.getCustomMANodeManager().getDataObjects(false));
			}

			// Interaction Builder Nodes
			if (definitionType == null ||
					definitionType.intValue() == 4) {
				allNDOs.addAll(this.getCustomIBNodeManager().getDataObjects(false));
			}
		}

		return allNDOs;
	}

	/**
	 * Counts the custom node definitions of the given definition type in the
	 * given business context.
	 *
	 * @param definitionType
	 * @param bcId
	 * @return the number of custom node definitions, or 0 for an unknown type
	 */
	@Override
	public int getAllNodeDefinitionsCount(final int definitionType, final String bcId) throws ApplicationException {
		// Only custom definitions are counted. Any type other than 1 or 4 yields 0.
		int count = 0;

		// Marketing Automation Nodes
		if (definitionType == 1) {
			count = this.getCustomMANodeManager().getBcObjectCount(bcId);
		}

		// Interaction Builder Nodes
		if (definitionType == 4) {
			count = this.getCustomIBNodeManager().getBcObjectCount(bcId);
		}

		return count;
	}

	protected NodeDefinitionConciseInfoDO getNodeByName(
			final String nodeName,
			final Integer definitionType,
			final boolean useOldPersistence) throws ApplicationException {

		// useOldPersistence plays no part here. Filter, default and custom nodes are all searched,
		// and the first exact, case-sensitive name match is returned.
		final List<NodeDefinitionConciseInfoDO> nodes = this.getAllNodeDefinitions(definitionType,
				true,
				true,
				true,
				false);

		for (final NodeDefinitionConciseInfoDO node : nodes) {
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}

		return null;
	}

	/**
	 * Used on objects read from the previous release. A null definitionType matches every type,
	 * and a null or empty businessContextName disables the business-context check.
	 */
	protected static boolean nodeMatchesCriteria(final BaseDO baseDO,
			final Integer definitionType,
			final boolean includeFilterNodes,
			final boolean includeDefaultNodes,
			final boolean includeCustomNodes, final String businessContextName) {
		if (!(baseDO instanceof NodeDefinitionDO)) {
			return false;
		}

		final NodeDefinitionDO nodeDO = (NodeDefinitionDO) baseDO;

		if (definitionType != null && nodeDO.getDefinitionType() != definitionType.intValue()) {
			return false;
		}

		// node types 1 and 53 are filter nodes
		if (!includeFilterNodes && (nodeDO.getNodeType() == 1 || nodeDO.getNodeType() == 53)) {
			return false;
		}

		if (nodeDO.getNodeType() == 100) {
			if (!includeCustomNodes) {
				return false;
			}
			if (businessContextName != null && !businessContextName.isEmpty()) {
				final CustomNodeDefinitionDO customDO = (CustomNodeDefinitionDO) nodeDO;
				// The match is exact and compares the custom node's business context with the
				// given name.
				if (!customDO.getBusinessContext().equals(businessContextName)) {
					return false;
				}
			}

		} else { // a default node
			if (!includeDefaultNodes) {
				return false;
			}
		}

		return true;
	}

	protected void addNodesToList(final List<NodeDefinitionDO> listToUpdate, final boolean includeFilterNodes,
			final List<NodeDefinitionDO> listOfNodes) {
		for (final NodeDefinitionDO ndo : listOfNodes) {
			if (includeFilterNodes) {
				listToUpdate.add(ndo);
			} else {
				// The same filter-node types (1 and 53) as in nodeMatchesCriteria.
				if (ndo.getNodeType() != 1 && ndo.getNodeType() != 53) {
					listToUpdate.add(ndo);
				}
			}
		}
	}

	/**
	 * Releases on every manager in getAggregateObjectPersistenceManagers. Custom managers are
	 * therefore skipped outside a business context.
	 */
	@Override
	public void releaseNodeDefinition(final String guid) throws ApplicationException {

		// Because we don't know what type of node it is we need to try all
		// managers.
		for (final AggregateObjectPersistenceManager<? extends NodeDefinitionDO> persistenceManager : this
				.getAggregateObjectPersistenceManagers()) {
			persistenceManager.releaseDataObjectById(guid);
		}
	}


	public void renameNodeDefinition(
			final String id,
			final String oldName,
			final String newName,
			final String user) throws ApplicationException {
		// Probes the custom marketing automation store read-only. Any ID not found there is handed
		// to the interaction builder manager, whether or not it exists there.
		if (this.getCustomMANodeManager().loadDataObjectById(id, true) != null) {
			this.getCustomMANodeManager().renameObject(id, oldName, newName, user);
		} else {
			this.getCustomIBNodeManager().renameObject(id, oldName, newName, user);
		}
	}

	public static RetrievalResult<NodeDefinitionDO> getNodeDefinitionsFromPreviousRelease(
			final Log log,
			final PersistenceSessionDO psdo,
			final Integer definitionType,
			final boolean defaultNodes,
			final boolean customNodes,
			final String businessContextName) throws ApplicationException {
		final List<NodeDefinitionDO> retrievedDOs = new ArrayList<NodeDefinitionDO>();
		final ProblemReport problemReport = new ProblemReport();

		// Reads every CINodeDefinition object with the given template.
		final List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIList(
				psdo.getFoundationRepository(),
				"Group",
				"CINodeDefinition",
				"<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>",
				null,
				false,
				true);
		for (final MASmartObjectIOInterface mi : miList) {
			try {
				final BaseDO baseDO = mi.loadObject();
				// Filter nodes are always included here. Only type, default/custom and business
				// context narrow the result.
				if (nodeMatchesCriteria(
						baseDO,
						definitionType,
						true,
						defaultNodes,
						customNodes,
						businessContextName)) {
					retrievedDOs.add((NodeDefinitionDO) baseDO);
				}

			} catch (final Exception e) {
				log.error("could not load object " + mi, e);
				final String[] args = { mi.toString() };
				final MAProblem maProblem = new MAProblem(
						"appException",
						ErrorCode.COULD_NOT_LOAD_OBJECT,
						null,
						null,
						args);
				ProblemReport.addProblem(maProblem, problemReport);
			}
		}

		return new RetrievalResult<NodeDefinitionDO>(retrievedDOs, problemReport);
	}

}

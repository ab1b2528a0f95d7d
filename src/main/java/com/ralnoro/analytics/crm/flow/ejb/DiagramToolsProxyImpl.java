package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CustomIBNodeDefinitionVO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionVO;
import com.ralnoro.analytics.crm.flow.client.DiagramToolsProxy;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseVO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionVO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.AllNodeDefinitionsManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiagramToolsProxyImpl extends BaseProxyImpl implements DiagramToolsProxy {

	/**
	 * Gets a list of valid node definitions for the given flow type
	 *
	 * @param flowType - string representing flow type (ma or ib)
	 * @return list of valid visible nodes
	 * @throws CIException
	 */

	public List<NodeDefinitionConciseVO> getValidNodeDefinitions(String flowType) throws CIException {

		List<NodeDefinitionConciseVO> result = new ArrayList<NodeDefinitionConciseVO>();
		try {

			// Get the handle to config bean via spring
			MAConfigBean cm = WebAppContext.getMAConfigBean();

			List<NodeDefinitionConciseInfoDO> dos = cm.getValidNodeDefinitions(getSID(), flowType);

			// This method always hides nodes with permission 3; use getAllNodeDefinitions to
			// include them.
			final boolean includeInvisibleNodes = false;

			result = getListOfConciseVOs(dos, includeInvisibleNodes);

		} catch (final Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}


	/**
	 * Gets a list of all node definitions - ma or ibflow, default or custom, and visible nodes only or including invisible nodes
	 *
	 * @param flowType - string representing flow type (ma or ib)
	 * @param includeDefault     -- true if the default nodes should be fetched
	 * @param includeCustom    -- true if the custom nodes should be fetched
	 * @param includeInvisibleNodes - boolean determines whether to include invisible nodes in the list
	 *
	 * @return list of all nodes that satisfy the query of flow type
	 * @throws CIException
	 */

	public List<NodeDefinitionConciseVO> getAllNodeDefinitions(String flowType, boolean includeDefault, boolean includeCustom, boolean includeInvisibleNodes) throws CIException {

		List<NodeDefinitionConciseVO> result = new ArrayList<NodeDefinitionConciseVO>();
		try {

			final Integer definitionType = convertFlowTypeToDefinitionType(flowType);

			// check capabilities for the requested flow type
			if (definitionType != null) {
				// A null definition type, from an unknown or null flow type, skips the capability
				// check and queries every definition type.
				if (1 == definitionType.intValue())
					CapabilityHelper.assertMACapability(null,
							"MAUseSelectionDiagramToolsPlugin",
							getLog(getSID()), getSID());
				else if (4 == definitionType.intValue())
					CapabilityHelper
					.assertRDMCapability(null,
							"MAUseDecisionDiagramToolsPlugin",
							getLog(getSID()), getSID());
			}


//			Get handle to config bean via spring
			MAConfigBean cm = WebAppContext.getMAConfigBean();

//			call config method, passing arguments
			List<NodeDefinitionConciseInfoDO> dos = cm.getAllNodeDefinitions(getSID(), definitionType, false, includeDefault, includeCustom, false);

			result = getListOfConciseVOs(dos, includeInvisibleNodes);


		} catch (final Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Gets the full definition for the selected node.
	 *
	 * @param nodeDefId - the id of the node
	 * @param readOnly - true to fetch the node read-only
	 * @return full node definition value object
	 * @throws CIException
	 */
	public NodeDefinitionVO getNodeDefinition(String nodeDefId, boolean readOnly) throws CIException {
		NodeDefinitionVO result = new NodeDefinitionVO();
		try {

//			Get handle to config bean via spring
			MAConfigBean cm = WebAppContext.getMAConfigBean();

//			call config method, passing arguments
			NodeDefinitionDO nodeDef = cm.getNodeDefinition(getSID(), nodeDefId, readOnly, false);
			assertDefnIsInCurrentBC(getSID(), nodeDef);

			if (nodeDef == null) {
				String defName = CmResources.getResource("CustomDiag.defaultName.txt");
				Serializable[] args = { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			String rootFolder = getRootProcessFolderPath(nodeDef.getDefinitionType(), nodeDef.getNodeType());
			String clientLabel = DefaultNodeDefinitions.getClientLabelForDefaultNode(nodeDef.getNodeType(), nodeDef.getLabel());
			result = nodeDef.toNodeDefinitionVO(rootFolder, clientLabel);
			result.saved = true;
		} catch (Throwable throwable) {
			// Every failure, including the not-found UserException above, calls
			// releaseNodeDefinition for the id before handleException runs.
			releaseNodeDefinition(nodeDefId);
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Creates an editable clientside version of the NodeDefinitionDO for a new custom node.  The properties such as name, id are set to reasonable defaults,
	 * and the object is returned.  It needs a corresponding web method to actually put it into the persistence layer.
	 * @param flowType - string representing flow type (ma or ib)
	 * @return the new unsaved custom node definition, or null on failure
	 * @throws CIException
	 */
	public NodeDefinitionVO createCustomNodeDefinitionObject(String flowType) throws CIException {
		NodeDefinitionVO rv = null;

		try {

			// Only the exact string "ibFlow" selects the IB variant; null or any other value, even
			// one convertFlowTypeToDefinitionType maps to null, yields an MA custom node.
			if ("ibFlow".equals(flowType)) {
				CapabilityHelper.assertRDMCapability(null, "MAUseDecisionDiagramToolsPlugin", getLog(getSID()), getSID());
				rv = new com.ralnoro.analytics.crm.flow.client.CustomIBNodeDefinitionVO();
				rv.definitionType = 4;

			} else {
				CapabilityHelper.assertMACapability(null, "MAUseSelectionDiagramToolsPlugin", getLog(getSID()), getSID());
				rv = new com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionVO();
				rv.definitionType = 1;
			}

			// Node type 100 marks a custom node; createOrUpdateNodeDefinition, validateVO and
			// deleteNodeDefinition all branch on this value.
			rv.nodeType =  100;
			rv.permission = 2;
			rv.sortOrder = 500;
			rv.groupOrder = 5;
			rv.excludeIconPath = "";

			rv.whoModified = getMAUser().getDisplayableUserName();
			rv.dateModified = new Date();

			rv.id = new UUID().getUUID();
			rv.description = "";
			rv.tooltip = "";
			// Marking it unsaved makes the first save-as send an empty old name and keep this id.
			rv.saved = false;

			// now we insert a unique default name - will just look for one til it finds one
			final NodeDefinitionDO myDO = new NodeDefinitionDO();
			myDO.setDefinitionType(rv.definitionType);

			boolean foundUniqueName = false;
			// The loop ends only when DefaultNamesHelper returns a label that isNameUnique
			// accepts. Only custom nodes of the same definition type are checked, not default
			// nodes.
			while (!foundUniqueName) {

				// we get a default name and do an existence check
				myDO.setName(DefaultNamesHelper.getDefaultDefinitionName(getSID(), myDO));

				if (isNameUnique(myDO.getName(), rv.definitionType, false, true))
					foundUniqueName = true;
			}
			rv.name = myDO.getName();

			return rv;

		} catch (Throwable th) {
			handleException(th);
			// Reached only if handleException returns without throwing; callers must allow for
			// null.
			return null;
		}
	}



	public void releaseNodeDefinition(String nodeDefId) throws CIException {
		try {

			// Get the handle to config bean via spring
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.releaseNodeDefinition(getSID(), nodeDefId);

		} catch (Throwable th) {
			handleException(th);
		}
	}

	/**
	 *
	 * @param nodeDefVO node definition view object to be saved.  createCustomNodeDefinitionObject MUST have been previously called to generate a new custom node
	 * @return the saved node definition
	 * @throws CIException
	 */
	public NodeDefinitionVO saveNodeDefinition(NodeDefinitionVO nodeDefVO) throws CIException {
		try {
			return createOrUpdateNodeDefinition(nodeDefVO, null);
		} catch (Throwable th) {
			handleException(th);
		}
		return null;
	}

	/**
	 * Saves the node definition under a new name, or saves it in place when the name is unchanged.
	 *
	 * @param nodeDefVO node definition to save
	 * @param newName the name to save under
	 * @return the reloaded node definition
	 * @throws CIException
	 */
	public NodeDefinitionVO saveAsNodeDefinition(NodeDefinitionVO nodeDefVO, String newName) throws CIException {
		try {

			// A saved definition whose name is unchanged or omitted is saved in place. Anything
			// else goes through the save-as path, including an unsaved definition with a null
			// newName, which then reaches updateNodeDefinition.
			if (nodeDefVO.saved && (newName == null || newName.equals(nodeDefVO.name))) {
				return saveNodeDefinition(nodeDefVO);
			} else {

				NodeDefinitionVO nodeVO =createOrUpdateNodeDefinition(nodeDefVO, newName);
				//save-as must release the previous node
				if (nodeDefVO.saved && !nodeDefVO.readOnly) {
					// Get the handle to config bean via spring
					MAConfigBean config = WebAppContext.getMAConfigBean();
					config.releaseNodeDefinition(getSID(), nodeDefVO.id);
				}
				// The result is re-read by its id with readOnly false rather than returned
				// directly, so the caller gets the stored state for editing.
				return getNodeDefinition(nodeVO.id, false);
			}
		} catch (Throwable th) {
			handleException(th);
		}
		return null;
	}

	/**
	 * This method is used to generate the entity that then has an insert or an update called against it
	 * depending on the value of newName.  newName is null when an existing entity is being updated.
	 * @param nodeDefVO node definition to persist
	 * @param newName the new name for a save-as, or null for an update
	 * @return the persisted node definition
	 * @throws Exception
	 */
	protected NodeDefinitionVO createOrUpdateNodeDefinition(NodeDefinitionVO nodeDefVO, String newName) throws Exception {
		NodeDefinitionVO nodeVO = null;
		try {

			// only custom nodes can be saved under a new name
			if (nodeDefVO.nodeType != 100 && newName != null)
				throw new UnsupportedOperationException("can create custom node definition only " + nodeDefVO);

			validateVO(nodeDefVO, newName);
			NodeDefinitionDO nodeDefDO = null;

			DefinitionDO ddo;
			if (nodeDefVO.nodeType != 100) {
				// Could be updating permission for RDM
				CapabilityHelper.assertMAorRDMCapability(null,
						"MAUseBuiltInDiagramToolsPlugin", getLog(getSID()), getSID());
				ddo = createDefaultNodeDefinitionDO(nodeDefVO);
			} else {
				// Definition type 1 must arrive as a CustomNodeDefinitionVO and any other type as
				// a CustomIBNodeDefinitionVO, otherwise the cast throws ClassCastException;
				// createCustomNodeDefinitionObject builds the matching pair.
				if (nodeDefVO.definitionType == 1)
					ddo = createMACustomNodeDefinitionDO((CustomNodeDefinitionVO) nodeDefVO);
				else
					ddo = createIBCustomNodeDefinitionDO((CustomIBNodeDefinitionVO) nodeDefVO);
			}


			// The modifier and timestamp are stamped on both the update and the save-as path,
			// overwriting what the client sent.
			String whoModified = getMAUser().getDisplayableUserName();
			((NodeDefinitionDO)ddo).setWhoModified(whoModified);
			((NodeDefinitionDO)ddo).setDateModified(new Date());

			// Get the handle to config bean via spring
			MAConfigBean config = WebAppContext.getMAConfigBean();

//			 Call persist api based on whether this is create or update
			if (newName == null)
				config.updateNodeDefinition(getSID(),(NodeDefinitionDO) ddo);
			else {
				String oldName = nodeDefVO.name;

				// if we were saved, then we need to create a new UUID for this item; otherwise
				// we send an empty string for the old name
				if (nodeDefVO.saved) {
					((NodeDefinitionDO)ddo).setId(new UUID().getUUID());
				} else {
					oldName = "";
				}

				((NodeDefinitionDO)ddo).setLabel(newName);
				((NodeDefinitionDO)ddo).setName(newName);
				config.saveNodeDefinitionAs(getSID(), nodeDefVO.id, oldName, ((NodeDefinitionDO) ddo));
			}

			String rootFolder = getRootProcessFolderPath(((NodeDefinitionDO)ddo).getDefinitionType(), ((NodeDefinitionDO)ddo).getNodeType());
			String clientLabel = DefaultNodeDefinitions.getClientLabelForDefaultNode(((NodeDefinitionDO)ddo).getNodeType(), ((NodeDefinitionDO)ddo).getLabel());
			nodeVO = ((NodeDefinitionDO)ddo).toNodeDefinitionVO(rootFolder, clientLabel);
			// Marks the result as persisted so a later save-as with an unchanged name is treated
			// as a plain save.
			nodeVO.saved = true;

		} catch (Throwable th) {
			handleException(th);
		}

		return nodeVO;
	}

	public void deleteNodeDefinition(String nodeDefId) throws CIException {
		try {

			// Get the handle to config bean via spring
			MAConfigBean config = WebAppContext.getMAConfigBean();

//			 Get persisted node definition from db
			NodeDefinitionDO nodeDef = config.getNodeDefinition(getSID(), nodeDefId);

			if (nodeDef == null) {
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}
			assertDefnIsInCurrentBC(getSID(), nodeDef);
			if (nodeDef.getDefinitionType() == 1)
				CapabilityHelper.assertMACapability(null, "MAUseSelectionDiagramToolsPlugin", getLog(getSID()), getSID());
			else
				CapabilityHelper.assertRDMCapability(null, "MAUseDecisionDiagramToolsPlugin", getLog(getSID()), getSID());

//			 Only custom nodes can be deleted
			if (nodeDef.getNodeType() == 100)
				config.deleteNodeDefinition(getSID(),nodeDef);
			else
				throw new UnsupportedOperationException("cannot delete this type of node " + nodeDef);

		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	public List<NodeDefinitionVO> createDefaultNodeDefinitions() throws CIException {
		// Always throws; default definitions are not created through this proxy.
		throw new UnsupportedOperationException("cannot create default node definitions");
	}

	public void deleteAllNodeDefinitions(String flowType, boolean deleteDefault, boolean deleteCustom) throws CIException {
		// Always throws regardless of the arguments.
		throw new UnsupportedOperationException("cannot delete all node definitions");
	}

	public void renameNodeDefinition(String id, String oldName, String newName) throws CIException {
		try {
			getNodeDefinitionsMgr().renameNodeDefinition(id, oldName, newName, getMAUser().getDisplayableUserName());
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}


	protected AllNodeDefinitionsManager getNodeDefinitionsMgr() throws CIException, ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		// A new manager is built on every call, bound to the persistence session of the current MA
		// session.
		AllNodeDefinitionsManager manager = new AllNodeDefinitionsManager(psdo);
		return manager;
	}



	protected NodeDefinitionDO createDefaultNodeDefinitionDO(NodeDefinitionVO nodeVO) throws Exception {
		try {
			NodeDefinitionDO defaultDO = DefaultNodeDefinitions
					.getDefaultNodeDefinitionFromNodeType(nodeVO.nodeType);

			// clone so we do not mess with the shared instance
			NodeDefinitionDO ndo = (NodeDefinitionDO)defaultDO.clone();

			// Assign only permission and capability to the default definition
			ndo.setPermission(nodeVO.permission);
			// Every other field of the incoming VO is ignored, so edits to a default node only
			// change permission and capability.
			ndo.setCapability(nodeVO.capability);
			return ndo;
		} catch( CloneNotSupportedException e) {
			// A failed clone surfaces as an unchecked exception rather than returning the shared
			// instance.
			throw new RuntimeException(e);
		}
	}

	protected CustomNodeDefinitionDO createMACustomNodeDefinitionDO(CustomNodeDefinitionVO customNodeVO) throws Exception {

		CapabilityHelper.assertMACapability(null,
				"MAUseSelectionDiagramToolsPlugin",
				getLog(getSID()), getSID());

		BusinessContextDO bc = getMAUser().getBusinessContext();

		CustomNodeDefinitionDO customNodeDefDO = new CustomNodeDefinitionDO(customNodeVO, bc.getId(), bc.getName());

		// Populate StoredProcessDO
		MAConfigBean config = WebAppContext.getMAConfigBean();

		List<StoredProcDetailDO> storedProcesses = config.getStoredProcessList(getSID());
		StoredProcDetailDO myStoredProcess = null;
		if (customNodeVO.storedProcess != null) {
			for (StoredProcDetailDO storedProcess : storedProcesses) {
				if (storedProcess.getOmrId().equals(customNodeVO.storedProcess.omrId)) {
					myStoredProcess = storedProcess;
					break;
				}
			}
			// If no stored process has a matching OMR id this sets null; when the VO has no stored
			// process the field is left as the constructor set it.
			customNodeDefDO.setStoredProcess(myStoredProcess);
		}

		// Populate SubjectDOs
		final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		if (customNodeVO.subjectIn != null) {
			SubjectDO subjectInDO = dpml.getSubject(getSID(), customNodeVO.subjectIn.id);
			customNodeDefDO.setSubjectIn(subjectInDO);
		}

		// This covers both a VO without an input subject and a lookup that returns null. The
		// output subject gets no such fallback.
		if (customNodeDefDO.getSubjectIn() == null){
			// No input subject, set the default subject
			customNodeDefDO.setSubjectIn(new SubjectDO("sAsSubjectNotDefined"));
		}

		if (customNodeVO.subjectOut != null) {
			SubjectDO subjectOutDO = dpml.getSubject(getSID(), customNodeVO.subjectOut.id);
			customNodeDefDO.setSubjectOut(subjectOutDO);
		}
		return customNodeDefDO;
	}


	protected CustomNodeDefinitionDO createIBCustomNodeDefinitionDO(CustomIBNodeDefinitionVO customNodeVO) throws Exception {

		CapabilityHelper.assertRDMCapability(null,
				"MAUseDecisionDiagramToolsPlugin",
				getLog(getSID()), getSID());

		BusinessContextDO bc = getMAUser().getBusinessContext();
		CustomNodeDefinitionDO customNodeDefDO = new CustomNodeDefinitionDO(customNodeVO, bc.getId(), bc.getName());

//		 Populate ProcessDO
		if (customNodeVO.process != null && customNodeVO.process.id != null) {
			ProcessDO myProcess = WebAppContext.getInboundAssets().loadProcess(getSID(), customNodeVO.process.id, true);
			customNodeDefDO.setProcess(myProcess);
		}
		return customNodeDefDO;
	}

	protected void validateVO(NodeDefinitionVO vo, String newName) throws ApplicationException, CIException {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		List<String> validationErrors = new ArrayList<String>();

		String testName = vo.name;
		// A save-as validates the new name, not the current one.
		if (newName != null) {
			testName = newName;
		}

		// Check for required fields
		if (testName == null || testName.length() == 0) {
			validationErrors.add(resource.getResource("validation.diagramTool.missingName.txt"));
		}

		// Either icon path is enough; the error is added only when both are null or empty.
		if ((vo.iconPath == null || vo.iconPath.length() == 0) &&
				(vo.iconHtmlPath == null || vo.iconHtmlPath.length() == 0)) {
			validationErrors.add(resource.getResource("validation.diagramTool.missingIcon.txt"));
		}


		if (vo.nodeType == 100) {
			if (vo.definitionType == 1) {
				CustomNodeDefinitionVO mavo = (CustomNodeDefinitionVO) vo;
				if (mavo.storedProcess == null) {
					validationErrors.add(resource.getResource("validation.diagramTool.missingProcess.txt"));
				}
				if (mavo.subjectIn == null) {
					validationErrors.add(resource.getResource("validation.diagramTool.missingSubjectIn.txt"));
				}
				if (mavo.subjectOut == null) {
					validationErrors.add(resource.getResource("validation.diagramTool.missingSubjectOut.txt"));
				}
			} else {
				CustomIBNodeDefinitionVO ibvo = (CustomIBNodeDefinitionVO) vo;
				if (ibvo.process == null) {
					validationErrors.add(resource.getResource("validation.diagramTool.missingProcess.txt"));
				}
			}

		}
		// All missing fields are collected first so one exception reports every problem together.
		if (!validationErrors.isEmpty()) {
			// Throw new CIException passing in the list of validation failure messages
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}

	}

	/**
	 * checks the nodes that exist for the same type - does case-insensitive string matching of labels to check uniqueness.
	 *
	 * @param newName the name to check
	 * @param definitionType the definition type of the nodes to check against
	 * @param checkDefaultNodes true to check default nodes
	 * @param checkCustomNodes true to check custom nodes
	 * @return true if no node has the given name
	 */
	protected boolean isNameUnique(String newName, int definitionType, boolean checkDefaultNodes, boolean checkCustomNodes) throws ApplicationException, CIException {

		// Get the handle to config bean via spring
		MAConfigBean config = WebAppContext.getMAConfigBean();

		List<NodeDefinitionConciseInfoDO> allDefs = config.getAllNodeDefinitions(getSID(),definitionType, true, checkDefaultNodes,
				checkCustomNodes, false);

		for (NodeDefinitionConciseInfoDO nodeDef : allDefs) {

			// nodes without a label are skipped
			if (nodeDef.getLabel() != null && nodeDef.getLabel().equalsIgnoreCase(newName)) {
				return false;
			}
		}
		return true;
	}


	protected String getRootProcessFolderPath(int definitionType, int nodeType) throws CIException, ApplicationException {

		String rootFolder = ""; //the default for all node types
		// Only custom IB nodes (definition type 4, node type 100) have a root process folder;
		// every other combination returns the empty string.
		if (definitionType == 4)
			if (nodeType == 100) {
				// Get the handle to config bean via spring
				MAConfigBean config = WebAppContext.getMAConfigBean();

				rootFolder = config.getRootFolder(getSID()).getFullPathName();
			}


		return rootFolder;
	}


	// Unknown or null flow types map to null (all definition types)
	protected Integer convertFlowTypeToDefinitionType(String flowType) {
		Integer definitionType = null;
		if (flowType != null) {
			// Matching is exact and case-sensitive, so "MAFlow" maps to null.
			if (flowType.equals("maFlow")) {
				definitionType = Integer.valueOf(1);
			}
			if (flowType.equals("ibFlow")) {
				definitionType = Integer.valueOf(4);
			}
		}
		return definitionType;
	}

	protected List<NodeDefinitionConciseVO> getListOfConciseVOs(List<NodeDefinitionConciseInfoDO> dos, boolean includeInvisibleNodes) throws CIException, ApplicationException {

		String rootFolderForCustomIB = null;

		// Collections.sort reorders the caller's list in place, so the list passed in comes back
		// sorted by NodeDefinitionComparator as well as being copied into VOs.
		Collections.sort(dos, new NodeDefinitionComparator());
		List<NodeDefinitionConciseVO> result = new ArrayList<NodeDefinitionConciseVO>();
		for (NodeDefinitionConciseInfoDO myDO : dos) {

			// permission 3 marks an invisible node
			if (includeInvisibleNodes || myDO.getPermission() != 3) {
				String rootFolder = "";
				if (myDO.getDefinitionType() == 4) {
					if (myDO.getNodeType() == 100) {
						// The root folder is looked up at most once per call, and only if a custom
						// IB node (definition type 4, node type 100) is actually in the list;
						// every other node gets an empty root folder.
						if (rootFolderForCustomIB == null)
							rootFolderForCustomIB = getRootProcessFolderPath(4, 100);
						rootFolder = rootFolderForCustomIB;
					}
				}
				String clientLabel = DefaultNodeDefinitions.getClientLabelForDefaultNode(myDO.getNodeType(), myDO.getLabel());
				result.add(myDO.toNodeDefinitionConciseVO(rootFolder, clientLabel));
			}
		}
		return result;
	}


}

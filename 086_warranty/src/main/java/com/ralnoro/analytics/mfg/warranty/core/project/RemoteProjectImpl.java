/*
 * Serves one warranty project as a remote object per project ID, kept in a static cache that all
 * sessions share, and turns client requests on the project's tree of data and analysis nodes into
 * persistence commands, each followed by a node event posted to the application. A session joins
 * through getProject, which registers it, and leaves through close or
 * closeProjectsOpenedBySession; close drops the cache entry when the last session leaves and no
 * run context is pending. Analysis runs are grouped by the data node above them, wrapped in
 * AnalysisNodeRunContext objects, tracked in a shared vector and handed to AnalysisManager, which
 * reports back through readyToSubmit, success and failure. Deleting a project is refused while any
 * session or run context remains.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisManager;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.dview.AnalysisOptionXMLCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchMetaAnalysisOptionsCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.report.RemoteReportWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectTreeHelper;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements AnalysisRunListenerInterface so that the instance itself is passed to AnalysisManager
 * as the callback for the runs it submits.
 */
public class RemoteProjectImpl extends UnicastRemoteObject implements RemoteProjectInterface, AnalysisRunListenerInterface {

	private static final long serialVersionUID = 16448L;
	
	private static final LoggerInterface LOGGER = Logger.getLogger(RemoteProjectImpl.class.getName());
	/**
	 * Maps project ID to its single live instance; every read and write locks on the map itself,
	 * and static helpers copy it under the lock before iterating.
	 */
	private static final Map _projectCache = new HashMap();
	
	/**
	 * Returns null, without touching the cache, when the descriptor command yields nothing for
	 * this session and ID; otherwise returns the cached or newly exported instance with the
	 * session registered.
	 */
	static RemoteProjectImpl getProject(SessionInfo sessionInfo, ID pid) throws RemoteException, WarrantyException {
		RemoteProjectImpl project = null;
		
		// The descriptor fetch runs before any lock is taken, so the cache lock is not held while
		// the command executes.
		BaseCommand cmd = new FetchProjectDescriptorCommand(sessionInfo, pid);		
		ProjectDescriptor pd = (ProjectDescriptor) cmd.execute();
		if (pd != null) {
			synchronized (_projectCache) {
				project = (RemoteProjectImpl) _projectCache.get(pid);
				if (project == null) {
					project = new RemoteProjectImpl(pid);
					_projectCache.put(pid, project);
				}
				// open runs for new and cached instances alike, and inside the cache lock, so
				// close cannot evict the entry between the lookup and the session's registration.
				project.open(sessionInfo);
			}
		}
		return project;
	}
	
	
	
	/**
	 * Fills in the session and running-analysis flags on the given descriptors for projects that
	 * are currently cached; descriptors for uncached projects and null entries are left unchanged.
	 */
	static void setActiveProjectFlags(Collection projectDescriptors) throws RemoteException, WarrantyException {
		if (projectDescriptors != null && !projectDescriptors.isEmpty()) {
			HashMap projects = null;
			synchronized (_projectCache) {
				if (!_projectCache.isEmpty()) {
					// Works on a snapshot so the cache lock is not held while each project's own
					// locks are taken by hasRegisteredSessions and hasRunningAnalyses.
					projects = new HashMap(_projectCache);	
				}
			}
			
			if (projects != null) {
				Iterator itr = projectDescriptors.iterator();
				while (itr.hasNext()) {
					ProjectDescriptor pd = (ProjectDescriptor) itr.next();
					if (pd != null) {
						RemoteProjectImpl project = (RemoteProjectImpl) projects.get(pd.getId());
						if (project != null) {
							pd.setHasRegisteredSessions(project.hasRegisteredSessions());
							pd.setHasRunningAnalyses(project.hasRunningAnalyses());
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Closes every cached project for the session; a project the session never opened is still
	 * checked and is evicted if it has no sessions and no pending runs.
	 */
	static void closeProjectsOpenedBySession(SessionInfo sessionInfo) {
		ArrayList projects;
		synchronized (_projectCache) {
			// close removes entries from the cache, so iterating the live values view here would
			// fail; the copy is iterated instead.
			projects = new ArrayList(_projectCache.values());
		}
		Iterator itr = projects.iterator();
		while (itr.hasNext()) {
			RemoteProjectImpl project = (RemoteProjectImpl) itr.next();
			project.close(sessionInfo);	
		}		
	}
	
	
	/**
	 * Holds the cache lock throughout so no session can open the project between the checks and
	 * the removal; the lock is reentrant, so the nested getProject call can take it again.
	 */
	static void deleteProject(SessionInfo sessionInfo, ID pid) throws RemoteException, WarrantyException {
		synchronized (_projectCache) {
			RemoteProjectImpl project = (RemoteProjectImpl) _projectCache.get(pid);
			if (project == null) {
				// An uncached project is loaded through getProject, which also registers this
				// session, so the close below has a registration to undo.
				project = getProject(sessionInfo, pid);	
			}
			if (project != null) {
				// close unregisters the caller first; if any other session or run context remains,
				// destroy throws CANNOT_DELETE_ACTIVE_PROJECT and the cache entry is kept.
				project.close(sessionInfo);	
				project.destroy(sessionInfo);
				_projectCache.remove(pid);
			}
		}
	}
	
	
	
	/**
	 * Lets other server classes post a node event for a project by ID; nothing is posted when the
	 * project is not in the cache.
	 */
	public static void fireProjectNodeEvent(SessionInfo initiatedBy, ID projectId, ID nodeId, ProjectNodeEvent.EventType eventType) {
		RemoteProjectImpl p = null;
		synchronized(_projectCache) {
			p = (RemoteProjectImpl) _projectCache.get(projectId);	
		}
		if (p != null) {
			p.fireProjectNodeEvent(initiatedBy, nodeId, eventType);	
		}
	}
	
	
	
	
	private RemoteListenerHelper _listenerHelper = new RemoteListenerHelper();
	/**
	 * Sessions that opened this project, each listed once thanks to the contains check in open;
	 * guarded by locking on the list itself.
	 */
	private List _registeredSessions = new ArrayList();
	/**
	 * Run contexts submitted but not yet reported back; the Vector synchronizes each add and
	 * remove, and entries compare equal by node ID, so removal from a callback finds the submitted
	 * context.
	 */
	private Vector _analysisNodeRunContexts = new Vector();
	private final ID _projectId;
	
	
	/**
	 * Exports the object over RMI with the port and SSL socket factories configured for this
	 * class; only reachable through getProject, which caches it.
	 */
	private RemoteProjectImpl(ID projectId) throws RemoteException, WarrantyException {
		super (
				SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteProjectImpl.class)
				, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteProjectImpl.class)
				, SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteProjectImpl.class)
		);
		_projectId = projectId;
	}
	
	
	private synchronized void open(SessionInfo sessionInfo) {
		synchronized (_registeredSessions) {
			if (!_registeredSessions.contains(sessionInfo)) {
				_registeredSessions.add(sessionInfo);
			}	
		}
	}
	
	
	/**
	 * Locks the cache before the session list, the same order getProject follows, so the two paths
	 * cannot deadlock each other.
	 */
	public void close(SessionInfo sessionInfo) {
		synchronized (_projectCache) {
			synchronized (_registeredSessions) {
				_registeredSessions.remove(sessionInfo);
				if (_registeredSessions.isEmpty()) {
					if (_analysisNodeRunContexts.isEmpty()) {
						//cleanup initiated by most recently closed instance
						_projectCache.remove(_projectId);	
					}
				}
			}
		}
	}
	

	
	/**
	 * Runs the delete command only when no session is registered and no analysis is pending; the
	 * check and the command happen under the instance lock, which runAnalyses and
	 * refreshDataNodeDefinition-style submissions through synchronized methods also need.
	 */
	synchronized void destroy(SessionInfo sessionInfo) throws RemoteException, WarrantyException {
		synchronized (_registeredSessions) {
			if (!(_registeredSessions.isEmpty() && _analysisNodeRunContexts.isEmpty())) {
				throw new WarrantyException(ErrorCode.CANNOT_DELETE_ACTIVE_PROJECT);
			}
		}
		//run the 'delete project' command
		DeleteProjectCommand cmd = new DeleteProjectCommand(sessionInfo, _projectId);
		cmd.execute();
		
		// The command reports whether deleting the project left a filter subset without owners;
		// only then is the cleanup task started.
		if (cmd.wasFilterSubsetOrphaned()) {
			//delete the filter subset views asynchronously
			AnalysisManager.runFilterSubsetCleanupTask(sessionInfo);	
		}
	}
	
	
	boolean hasRegisteredSessions() {
		boolean rv;
		synchronized (_registeredSessions) {
			rv = !_registeredSessions.isEmpty();	
		}
		return rv;
	}
	
	
	/**
	 * Synchronized on the instance, so it waits for any synchronized project operation already in
	 * progress.
	 */
	synchronized boolean hasRunningAnalyses() {
		return !_analysisNodeRunContexts.isEmpty();
	}
	
	
	public synchronized ProjectDescriptor getProjectDescriptor(SessionInfo sessionInfo) throws WarrantyException {	
		BaseCommand cmd = new FetchProjectDescriptorCommand(sessionInfo, _projectId);
		return (ProjectDescriptor) cmd.execute();
	}
	
	
	public synchronized Tree getProjectTree(SessionInfo sessionInfo) throws WarrantyException {
		FetchProjectHierarchyCommand cmd = new FetchProjectHierarchyCommand(sessionInfo, _projectId, null);
		return (Tree) cmd.execute();
	}
	
	
	/**
	 * Fetches only the hierarchy under nodeId; callers treat the returned tree's root as that
	 * node's own descriptor.
	 */
	private Tree getSubtree(SessionInfo si, ID nodeId) throws WarrantyException {
		FetchProjectHierarchyCommand cmd = new FetchProjectHierarchyCommand(si, _projectId, nodeId);
		return (Tree) cmd.execute();
	}
	
	
	/**
	 * A null descriptor is ignored; one whose ID belongs to another project is rejected before
	 * anything is persisted.
	 */
	public synchronized void updateProjectDescriptor(SessionInfo sessionInfo, ProjectDescriptor pd) throws WarrantyException {
		if (pd != null) {
			if (!_projectId.equals(pd.getId())) {
				throw new IllegalArgumentException("Passed project descriptor not valid for this project.");	
			}
			UpdateProjectDescriptorCommand cmd = new UpdateProjectDescriptorCommand(sessionInfo, pd);
			cmd.execute();
		}
	}
	
	
	/**
	 * The new data node carries only this project's ID, so it starts with no filter or parent.
	 */
	public synchronized ID createDataNode(SessionInfo sessionInfo) throws RemoteException, WarrantyException {		
		//create and persist a new empty session data node
		DataNode node = new DataNode(null, _projectId, null, null);
		return addDataNode(sessionInfo, node);
	}
	
	
	
	
	public synchronized ID createSubsettingDataNode(SessionInfo sessionInfo, ID analNodeId, DrillType drillType, List drillIndices)
	throws RemoteException, WarrantyException {		
		// The command persists a data node that subsets the analysis node's data by the drill type
		// and indices, and returns its new ID, which is then announced as added.
		PersistSubsettingDataNodeCommand cmd = new PersistSubsettingDataNodeCommand(sessionInfo, _projectId, analNodeId, drillType, drillIndices);
		
		ID sufNodeId = (ID) cmd.execute();
		
		fireProjectNodeEvent(sessionInfo, sufNodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		
		return sufNodeId;
	}
	
	
	public AnalysisNodeFactory getAnalysisNodeFactory(SessionInfo si, ID dataNodeId, AnalysisType definitionType)
	throws RemoteException, WarrantyException {
		FetchAnalysisNodeFactoryCommand cmd = new FetchAnalysisNodeFactoryCommand(si, _projectId, dataNodeId, definitionType);
		return (AnalysisNodeFactory) cmd.execute();
	}
	
	
	/**
	 * For a non-empty list returns a three-element list: the nodes as given, the option-holder map
	 * and the option-view XML map, both keyed as the fetch commands return them; a null or empty
	 * list is returned unchanged.
	 */
	public List populateAnalysisNodes(SessionInfo si, List analysisNodes)
	throws RemoteException, WarrantyException {
		if (analysisNodes != null && !analysisNodes.isEmpty()) {
			
			ArrayList rv = new ArrayList(3);
			
			HashSet analysisTypes = new HashSet(analysisNodes.size());
			ID dataFilterId = null;
			WarrantyType wrtyType = null;
			//unique list of analysis types to query
			int len = analysisNodes.size();
			// Each pass overwrites the filter ID and warranty type, so the values of the last node
			// are the ones queried, while the HashSet keeps each analysis type once; for nodes of
			// types A, B, A the query gets {A, B}.
			for (int i = 0; i < len; i++) {
				AnalysisNode node = (AnalysisNode) analysisNodes.get(i);
				dataFilterId = node.getAnalysis().getDataFilterId();
				wrtyType = node.getAnalysis().getWarrantyType();
				analysisTypes.add(node.getAnalysis().getAnalysisType());
			}
			rv.add(analysisNodes);
		
			BaseCommand cmd = new FetchMetaAnalysisOptionsCommand(si, dataFilterId, wrtyType, analysisTypes, MetadataCache.isCachingActive());
			Map inputFieldHolderMap = (Map) cmd.execute();
			rv.add(inputFieldHolderMap);
			
			// A failure here is logged and replaced by an empty map, which keeps the XML map in
			// third position, while a failure of the first fetch still propagates.
			try {
				cmd = new AnalysisOptionXMLCommand(si, dataFilterId, wrtyType, analysisTypes);
				Map inputFieldViewXMLMap = (Map) cmd.execute();
				rv.add(inputFieldViewXMLMap);
			} catch (WarrantyException e) {
				LOGGER.error("Problem fetching InputFieldView XML", e);
				rv.add(new HashMap(0));
			}
			return rv;
		}
		return analysisNodes;
	}
	
	
	public Collection addAnalysisNodes(SessionInfo si, Collection analysisNodes)
	throws RemoteException, WarrantyException {
		// Rejects a null or empty collection and any node from another project before persisting,
		// so nothing is written for an invalid batch.
		assertAddAnalysisNodes(analysisNodes);
		//persist node
		PersistProjectNodeCommand cmd = new PersistProjectNodeCommand(si, analysisNodes);
		List analNodeIds = (List) cmd.execute();
		//fire project node added event
		fireAnalysisNodeEvent(si, analNodeIds);
		return analNodeIds;
	}
	
	
	/**
	 * Fires one add event for the whole batch, using the first ID, and nothing for an empty list.
	 */
	private void fireAnalysisNodeEvent(SessionInfo si, List analNodeIds) {
		if (!analNodeIds.isEmpty()) {
			ID firstAnalNodeId = (ID) analNodeIds.get(0);//analysis nodes created in batch - fire for the first only
			fireProjectNodeEvent(si, firstAnalNodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		}
	}
	
	
	/**
	 * The error message includes the whole collection, not only the offending node.
	 */
	private void assertAddAnalysisNodes(Collection analysisNodes) {
		if (analysisNodes == null || analysisNodes.isEmpty()) {
			throw new IllegalArgumentException("null or empty analysisNodes: " + analysisNodes);	
		}
		Iterator itr = analysisNodes.iterator();
		while (itr.hasNext()) {
			AnalysisNode analNode = (AnalysisNode) itr.next();
			if (!_projectId.equals(analNode.getProjectId())) {
				throw new IllegalArgumentException("One or more analysis nodes are invalid for this project: " + analysisNodes);
			}
		}
	}
	
	
	public synchronized void analyzeSubset(SessionInfo si, ID analysisNodeId, DrillType dt, List drillIndices, List populatedAnalysisNodes, AnalysisBatchType analBatchType) 
	throws RemoteException, WarrantyException {
		// Separate analysis applies only to more than one index with INDEX or BY drilling; three
		// INDEX indices give true, while a single index or another drill type gives false.
		boolean analyzeSeparately = drillIndices.size() > 1
				&& (DrillType.INDEX.equals(dt) || DrillType.BY.equals(dt));
		
		assertAnalyzeSubset(dt, drillIndices, analyzeSeparately);
		//persist the new filter subset and duplicated analysis definitions
		PersistAnalyzeSubsetCommand cmd = new PersistAnalyzeSubsetCommand(si, _projectId, analysisNodeId, dt, drillIndices, populatedAnalysisNodes, analyzeSeparately);
		HashMap result = (HashMap) cmd.execute();
		//fire project node added events
		fireSubsetDataNodeEvent(si, analyzeSeparately, result);
		// The persisted analysis node IDs are stored under the PersistProjectNodeTask key of the
		// result map.
		List analNodeIds = (List) result.get(PersistProjectNodeTask.class.getName());
		//fire an analysis node event
		fireAnalysisNodeEvent(si, analNodeIds);
		
		// A batch type other than LATER or NOW persists the nodes without running them.
		if (AnalysisBatchType.LATER.equals(analBatchType)) {
			runAnalysesLater(si, analNodeIds);	
		} else if (AnalysisBatchType.NOW.equals(analBatchType)) {
			boolean afterDataFilterEdit = false;
			runAnalyses(si, analNodeIds, afterDataFilterEdit);	
		}
	}
	
	
	/**
	 * With separate analysis the result holds a list of data node IDs, one event each; otherwise
	 * it holds a single ID under the same key.
	 */
	private void fireSubsetDataNodeEvent(SessionInfo si, boolean analyzeSeparately, HashMap result) {
		if (analyzeSeparately) {
			List subsetDatanodeIds = (List) result.get(PersistSubsettingDataNodeTask.class.getName());
			for (int index = 0; index < subsetDatanodeIds.size(); index++) {
				fireProjectNodeEvent(si, (ID) subsetDatanodeIds.get(index) , ProjectNodeEvent.EVENT_TYPE_ADD);
			}	
		} else {
			ID subsetDatanodeId = (ID) result.get(PersistSubsettingDataNodeTask.class.getName());
			fireProjectNodeEvent(si, subsetDatanodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		}
	}
	
	
	private void assertAnalyzeSubset(DrillType dt, List drillIndices, boolean analyzeSeparately) 
	throws WarrantyException {
		
		// Checked before the command runs, so an empty drill selection persists nothing.
		if (drillIndices == null || drillIndices.size() == 0) {
			throw new WarrantyException("Cannot analyze subset with no drill indices");	
		}
		
		if (drillIndices.size() == 1 && analyzeSeparately) {
			throw new WarrantyException("Cannot analyze subset as a group with one drill index");	
		}
				
	}
	
	
	public synchronized void updateNodeDescription(SessionInfo sessionInfo, ProjectNode node)
	throws RemoteException, WarrantyException {
		// The node must have an ID and belong to this project; only its description is written.
		if (node == null || node.getNodeId() == null || !(_projectId.equals(node.getProjectId()))) {
			throw new IllegalArgumentException("Node is invalid for this project: " + node);	
		}
		//update the object in persistence
		UpdateProjectNodeCommand cmd = new UpdateProjectNodeCommand(sessionInfo, node, UpdateProjectNodeCommand.DESCRIPTION);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, node.getNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE);
	}
	
	
	/**
	 * Only the analysis definition is written; the update event lets other sessions reload the
	 * node.
	 */
	public synchronized void updateAnalysisNodeDefinition(SessionInfo sessionInfo, AnalysisNode analNode)
	throws RemoteException, WarrantyException {
		
		if (analNode == null || !(_projectId.equals(analNode.getProjectId()))) {
			throw new IllegalArgumentException("Node is invalid for this project.");	
		}
		//update the object in persistence
		BaseCommand cmd = new UpdateProjectNodeCommand(sessionInfo, analNode, UpdateProjectNodeCommand.DEFINITION);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, analNode.getNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE);
	}
	
	
	
	/**
	 * Not synchronized, so replaceDataFilter can call it while holding the instance lock; the node
	 * ID is not checked against this project here.
	 */
	public void resetNode(SessionInfo sessionInfo, ID dataNodeId, DataSource dataSource) throws RemoteException, WarrantyException {
		ResetDataNodeCommand cmd = new ResetDataNodeCommand(sessionInfo, _projectId, dataNodeId, dataSource);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
	}
	
	
	
	public synchronized void replaceDataFilter(SessionInfo sessionInfo, ID dataNodeId, ID newFilterId) throws RemoteException, WarrantyException {
		// A null filter means the node falls back to a reset with no data source, followed by the
		// same update event.
		if (newFilterId == null) {
			//treat as reset
			resetNode(sessionInfo, dataNodeId, null);
			return;	
		}
		
		ReplaceDataFilterCommand cmd = new ReplaceDataFilterCommand(sessionInfo, _projectId, dataNodeId, newFilterId);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
	}
	
	
	
	/**
	 * Saves the node's selections as a named simple filter plus named product and event
	 * selections, returns the command's new filter ID and marks the data node updated.
	 */
	public ID saveDataNodeAsSimpleFilter(SessionInfo sessionInfo, ID dataNodeId, String simpleFilterName, String productSelectionName, String eventSelectionName) throws RemoteException, WarrantyException {
		SaveDataNodeAsSimpleFilterCommand cmd = new SaveDataNodeAsSimpleFilterCommand(sessionInfo, _projectId, dataNodeId, simpleFilterName, productSelectionName, eventSelectionName);
		ID wsFilterId = (ID) cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
		return wsFilterId;
	}
	
	
	public ID saveDataNodeAsProductSelection(SessionInfo sessionInfo, ID dataNodeId, String productSelectionName) throws RemoteException, WarrantyException {
		// The same command type serves product and event selections; only the DataSelectionType
		// differs, PRODUCT here and CLAIM for events.
		SaveDataNodeAsDataSelectionCommand cmd = new SaveDataNodeAsDataSelectionCommand(sessionInfo, _projectId, dataNodeId, productSelectionName, DataSelectionType.PRODUCT);
		ID wsFilterId = (ID) cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
		return wsFilterId;
	}
	
	
	public ID saveDataNodeAsEventSelection(SessionInfo sessionInfo, ID dataNodeId, String eventSelectionName) throws RemoteException, WarrantyException {
		SaveDataNodeAsDataSelectionCommand cmd = new SaveDataNodeAsDataSelectionCommand(sessionInfo, _projectId, dataNodeId, eventSelectionName, DataSelectionType.CLAIM);
		ID wsFilterId = (ID) cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
		return wsFilterId;
	}
	
	
	public ID saveDataNodeAsSubsettingDataFilter(SessionInfo sessionInfo, ID dataNodeId, String subsettingDataFilterName) throws RemoteException, WarrantyException {
		SaveDataNodeAsSubsettingFilterCommand cmd = new SaveDataNodeAsSubsettingFilterCommand(sessionInfo, _projectId, dataNodeId, subsettingDataFilterName);
		ID wsFilterId = (ID) cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
		return wsFilterId;
	}
	
	
	/**
	 * Shared by node creation paths: persist first, then announce, so listeners only see nodes
	 * that already exist in storage.
	 */
	private ID addDataNode(SessionInfo sessionInfo, DataNode node)
	throws RemoteException, WarrantyException {
		//persist node
		PersistProjectNodeCommand cmd = new PersistProjectNodeCommand(sessionInfo, node);
		ID dataNodeId = (ID) cmd.execute();
		//fire project node added event
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		
		return dataNodeId;
	}
	
	
	public synchronized ProjectNode getNode(SessionInfo sessionInfo, ID nodeId)
	throws WarrantyException {
		// The two flags are false here; cloneAnalysisNodeForDetachedWindow uses the same command
		// with the second flag true.
		BaseCommand cmd = new FetchProjectNodeCommand(sessionInfo, _projectId, nodeId, false, false);
		return (ProjectNode) cmd.execute();
	}
	
	
	public AnalysisNode cloneAnalysisNodeForDetachedWindow(SessionInfo si, ID analNodeId) 
	throws RemoteException, WarrantyException {
		BaseCommand cmd = new FetchProjectNodeCommand(si, _projectId, analNodeId, false, true);
		return (AnalysisNode) cmd.execute();
	}
	
	
	
	/**
	 * Not synchronized; returns whatever holder the command builds for the node.
	 */
	public PopulatedProjectNodeHolder getNodeHolder(SessionInfo si, ID id) throws WarrantyException {
		FetchPopulatedProjectNodeHolderCommand cmd = new FetchPopulatedProjectNodeHolderCommand(si, _projectId, id);
		PopulatedProjectNodeHolder rv = (PopulatedProjectNodeHolder) cmd.execute(); 
		return rv;
	}
	
	
	/**
	 * The remove event is posted before the orphaned-subset cleanup is started, so clients update
	 * without waiting for that task.
	 */
	public synchronized void deleteNode(SessionInfo sessionInfo, ID nodeId) throws RemoteException, WarrantyException {
		
		DeleteProjectNodeCommand cmd = new DeleteProjectNodeCommand(sessionInfo, _projectId, nodeId);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, nodeId, ProjectNodeEvent.EVENT_TYPE_REMOVE);
		
		if (cmd.wasFilterSubsetOrphaned()) {
			//delete the filter subset views asynchronously
			AnalysisManager.runFilterSubsetCleanupTask(sessionInfo);	
		}
	}
	
	
	/**
	 * Without children a single copy is made and its ID returned; with children the subtree is
	 * copied in breadth-first order and the root copy's ID is returned, or null when no subtree is
	 * found.
	 */
	public synchronized ID copyNode(SessionInfo sessionInfo, ID id, boolean includeChildren) throws RemoteException, WarrantyException {
		if (!includeChildren) {
			//no hierarchy required
			CopyProjectNodeCommand cmd = new CopyProjectNodeCommand(sessionInfo, _projectId, id, null, false);
			return (ID) cmd.execute(); 
		}
		//include descendants
		//use a breadth-first listing so each parent is copied before its children
		ID rootId = null;
		Map nodeIdMap = new HashMap();
		Tree subtree = getSubtree(sessionInfo, id);
		if (subtree != null) {
			List nodes = subtree.breadthFirstListing();
			int len = nodes.size();
			for (int i = 0; i < len; i++) {
				ProjectNodeDescriptor node = (ProjectNodeDescriptor) nodes.get(i);
				// The root's parent is not in the map, so the root copy gets a null new parent;
				// for root A with children B and C, A becomes A' first, and B and C are then
				// placed under A' through the map.
				ID newParentId = (ID) nodeIdMap.get(node.getParentId());
				CopyProjectNodeCommand cmd = new CopyProjectNodeCommand(sessionInfo, _projectId, node.getNodeId(), newParentId, true);
				ID copyNodeId = (ID) cmd.execute();
				if (i == 0) {
					//this is the root of this subtree and its new ID has to be returned
					rootId = copyNodeId;
				}
				nodeIdMap.put(node.getNodeId(), copyNodeId);
			}
		}
		return rootId;
	}
	
	
	
	/**
	 * Groups the requested analysis nodes by their parent data node and submits one batch per
	 * group; any non-analysis ID or node already UPDATING aborts the call before anything is
	 * submitted.
	 */
	public synchronized void runAnalyses(SessionInfo sessionInfo, Collection analNodeIds,
			boolean afterDataFilterEdit)
	throws RemoteException, WarrantyException {
		//get the project hierarchy
		Tree projectTree = getProjectTree(sessionInfo);
		//a map of analysis nodes keyed by parent data node (selections to execute against)
		HashMap analNodesByParentDataNode = new HashMap();
		//build the map and validate against nodes included in the given collection of node identifiers
		Iterator itr = analNodeIds.iterator();
		while (itr.hasNext()) {
			ID analNodeId = (ID) itr.next();
			ProjectNodeDescriptor analNode = ProjectTreeHelper.getProjectNode(projectTree, analNodeId);
			if (!ProjectNodeType.ANALYSIS_NODE.equals(analNode.getNodeType())) {
				throw new IllegalArgumentException("analNodeIds contains at least one non-analysis node identifier: " + analNodeIds);				
			}
			if (ProjectNodeStatus.UPDATING.equals(analNode.getStatus())) {
				throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_ERROR);	
			}
			//uses descriptor equals() and hashCode()
			ProjectNodeDescriptor parentDataNode = ProjectTreeHelper.getParentDataNode(projectTree, analNodeId);
			// Nodes under the same parent data node share one list; for analyses X and Y under
			// data node D and Z under E, the map becomes D to [X, Y] and E to [Z].
			List downstreamAnalNodes = (List) analNodesByParentDataNode.get(parentDataNode);
			if (downstreamAnalNodes == null) {
				downstreamAnalNodes = new ArrayList();
				analNodesByParentDataNode.put(parentDataNode, downstreamAnalNodes);
			}
			downstreamAnalNodes.add(analNode);
		}
		Set entrySet = analNodesByParentDataNode.entrySet();
		Iterator itr1 = entrySet.iterator();
		while (itr1.hasNext()) {
			Map.Entry entry = (Map.Entry) itr1.next();
			ProjectNodeDescriptor parentDataNode = (ProjectNodeDescriptor) entry.getKey();
			List downstreamAnalNodes = (List) entry.getValue();
			//separate into two lists: nodes directly under the parent data node and nodes under other data nodes
			ArrayList parentContexts = new ArrayList();
			ArrayList childContexts = new ArrayList();
			int len = downstreamAnalNodes.size();
			for (int i = 0; i < len; i++) {
				ProjectNodeDescriptor analNode = (ProjectNodeDescriptor) downstreamAnalNodes.get(i);
				ProjectNodeDescriptor dataNode = ProjectTreeHelper.getProjectNode(projectTree, analNode.getParentId());
				// ETL refresh is ignored unless the run follows a data filter edit; after an edit
				// only the first context of each group is asked to delete the filter subset views,
				// so they are dropped once per group.
				AnalysisNodeRunContext context = new AnalysisNodeRunContext(dataNode.getDefinitionId(), parentDataNode.getDefinitionId(), !afterDataFilterEdit, i == 0 ? afterDataFilterEdit : false, analNode, afterDataFilterEdit, AnalysisBatchType.NOW);
				
				// Analyses hanging directly under the group's data node are kept apart from those
				// under deeper data nodes.
				if (dataNode.getNodeId().equals(parentDataNode.getNodeId())) {		
					parentContexts.add(context);
				} else {
					childContexts.add(context);
				}
			}
			 
			//combine the two lists into the final run analysis contexts list
			ArrayList contexts = new ArrayList(parentContexts);
			contexts.addAll(childContexts);
			
			//submit them all together
			submitAnalysisNodeRunContexts(sessionInfo, contexts);
		}
	}
	
	
	
	/**
	 * Refreshes the data node's definition, announces it, then reruns every analysis below it in
	 * one batch; an UPDATING analysis anywhere below makes it throw after the refresh has been
	 * saved.
	 */
	public void refreshDataNodeDefinition(SessionInfo sessionInfo, ID dataNodeId, boolean isDataFilterDefinitionOutdated) 
	throws RemoteException, WarrantyException {
		// The node type is read from the ID itself, so a wrong ID is rejected before any command
		// runs.
		if (!ProjectNodeType.DATA_NODE.equals(IDHelper.getProjectNodeTypeFromProjectNodeId(dataNodeId))) {
			throw new IllegalArgumentException("Node ID does not identify a data node: " + dataNodeId);	
		}
		
		//refresh the data node definition
		RefreshDataNodeDefinitionCommand cmd = new RefreshDataNodeDefinitionCommand(sessionInfo, _projectId, dataNodeId);
		cmd.execute();
		fireProjectNodeEvent(sessionInfo, dataNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);
		
		//now run the analyses
		//get the hierarchy below the data node
		Tree subTree = getSubtree(sessionInfo, dataNodeId);
		//get the parent data node
		ProjectNodeDescriptor dataNode = (ProjectNodeDescriptor) subTree.getRoot();
		//assert the analysis nodes all have a status not equal to 'updating'
		List nodes = subTree.breadthFirstListing();
		
		//filter the nodes on the pre-condition that they are analysis nodes
		//this leaves the nodes in their original order
		Iterator itr = nodes.iterator();
		while (itr.hasNext()) {
			ProjectNodeDescriptor pnd = (ProjectNodeDescriptor) itr.next();
			if (ProjectNodeType.ANALYSIS_NODE.equals(pnd.getNodeType())) {
				if (ProjectNodeStatus.UPDATING.equals(pnd.getStatus())) {
					throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_HIERARCHY_ERROR);	
				}		
			} else {
				// Removing non-analysis entries through the iterator keeps the breadth-first order
				// of the analyses that remain.
				itr.remove();	
			}	
		}
		
		//build context
		ArrayList contexts = new ArrayList();
		int nNodes = nodes.size();
		// Every context keeps the ETL refresh, and only the first one deletes the filter subset
		// views; the outdated flag is the caller's value for all of them.
		for (int i = 0; i < nNodes; i++) {
			ProjectNodeDescriptor pnd = (ProjectNodeDescriptor) nodes.get(i);
			//2nd parameter is the same as the first since this is a data filter definition refresh
			AnalysisNodeRunContext context = new AnalysisNodeRunContext(dataNode.getDefinitionId(), dataNode.getDefinitionId(), false, i == 0 ? true : false, pnd, isDataFilterDefinitionOutdated, AnalysisBatchType.NOW);
			contexts.add(context);	
		}
		
		//submit them all together
		if (!contexts.isEmpty()) {
			submitAnalysisNodeRunContexts(sessionInfo, contexts);
		}
	}
	
	
	
	/**
	 * Not synchronized itself; both callers hold the instance lock while it runs.
	 */
	private void submitAnalysisNodeRunContexts(SessionInfo sessionInfo, List contexts)throws WarrantyException, RemoteException {
		if (!contexts.isEmpty()) {
			//run all analyses with a common parent asynchronously 
			_analysisNodeRunContexts.addAll(contexts);
			try {
				AnalysisManager.runAsynchronously(sessionInfo, contexts, this, "IMMEDIATE");
			} catch (WarrantyException e) {
				//remove the contexts from the vector of currently running analysis nodes
				int len = contexts.size();
				for (int i = 0; i < len; i++) {
					AnalysisNodeRunContext context = (AnalysisNodeRunContext) contexts.get(i);
					// Removal matches by node ID through the context's equals, undoing the
					// registration when the run cannot be started; the exception is then rethrown.
					_analysisNodeRunContexts.remove(context);
				}
				throw e;
			}
		}
	}
	
	
	
	
	
	/**
	 * Only persists the deferred-run request through the command; no context is registered, so
	 * hasRunningAnalyses is not affected.
	 */
	public synchronized void runAnalysesLater(SessionInfo si, Collection analNodeIds)
	throws RemoteException, WarrantyException {
		RunAnalysisNodeLaterCommand cmd = new RunAnalysisNodeLaterCommand(si, _projectId, analNodeIds);
		cmd.execute();
	}
	
	
	
	/**
	 * Adds the report as a new data node and, unless stub-out mode is on, starts copying the
	 * report's analysis result in the background; the new node ID is returned without waiting for
	 * the copy.
	 */
	public synchronized ID addReport(SessionInfo sessionInfo, Report report) throws RemoteException, WarrantyException {
		AddReportToProjectCommand cmd = new AddReportToProjectCommand(sessionInfo, _projectId, report);
		
		ID newDataNodeId = (ID) cmd.execute(); 
		
		
		//now copy the associated result
		if (!Configuration.isStubOutModeEnabled()) {
			
			AddReportCopyAnalysisResultContext context = cmd.getCopyAnalysisResultContext();
			
			// The listener announces the analysis node when the copy is about to start and both
			// the data node and the analysis node once it ends.
			CopyAnalysisResultListenerInterface listener = new CopyAnalysisResultListenerInterface() {

				public void readyToCopy(SessionInfo si,
						CopyAnalysisResultContextInterface context) {
					fireProjectNodeEvent(si, ((AddReportCopyAnalysisResultContext) context).getProjectId(), ((AddReportCopyAnalysisResultContext) context).getAnalysisNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE);
				}

				public void copyCompleted(SessionInfo si,
						CopyAnalysisResultContextInterface context) {
					fireProjectNodeEvent(si, ((AddReportCopyAnalysisResultContext) context).getProjectId(), ((AddReportCopyAnalysisResultContext) context).getDataNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE);
					fireProjectNodeEvent(si, ((AddReportCopyAnalysisResultContext) context).getProjectId(), ((AddReportCopyAnalysisResultContext) context).getAnalysisNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE);
				}
				
			};
			AnalysisManager.runCopyAnalysisResultTask(sessionInfo, context, listener);	
		}
		
		// The add event is posted right after the copy task is started, so clients may see the
		// node before its result is copied.
		fireProjectNodeEvent(sessionInfo, newDataNodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		return newDataNodeId;
	}
	
	
	
	public synchronized ID addEmergingIssueAlert(SessionInfo sessionInfo, ID runGroupId, ID alertId, EIType eiType) throws RemoteException, WarrantyException {
		AddEmergingIssueAlertToProjectCommand cmd = new AddEmergingIssueAlertToProjectCommand(sessionInfo, _projectId, runGroupId, alertId, eiType);
		
		// The command creates the data node for the alert of the given run group and returns its
		// ID, which is announced as added.
		ID newDataNodeId = (ID) cmd.execute(); 
		
		fireProjectNodeEvent(sessionInfo, newDataNodeId, ProjectNodeEvent.EVENT_TYPE_ADD);
		return newDataNodeId;
	}
	
	
	
	
	
	/**
	 * Builds an event with the initiating session's remote info, or null when that session is not
	 * found, and posts it; any exception is only logged, so an event failure never undoes the
	 * persisted change.
	 */
	private void fireProjectNodeEvent(SessionInfo initiatedBy, ID nodeId, ProjectNodeEvent.EventType eventType) {
		try {
			RemoteSession rsession = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(initiatedBy);
			ProjectNodeEvent event = new ProjectNodeEvent(this, (rsession != null ? rsession.getInfo() : null), _projectId, nodeId, eventType, initiatedBy.getUserIdentity());
			RemoteWarrantyAnalysisApplicationImpl.getInstance().postEvent(event);
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}
	
	
    
	
	/**
	 * Listener registration is delegated to the helper held by this instance.
	 */
	public void addRemoteListener(RemoteSession o) {
		_listenerHelper.addRemoteListener(o);
	}
	
	
	
	public void deleteRemoteListener(RemoteSession o) throws RemoteException {
		_listenerHelper.deleteRemoteListener(o);
	}
	
	
	public String toString() {
		return _projectId != null ? _projectId.toString() : "null";	
	}
	
	
	/**
	 * Describes one analysis node run for AnalysisManager; the analysis type, filter subset ID and
	 * results locale stay null until set through their setters.
	 */
	private static class AnalysisNodeRunContext implements AnalysisRunContextInterface {
	
		private ID _analysisId;
		private ID _nodeId;
		private ID _dataSelectionId;
		private ID _parentDataSelectionId;
		private ID _filterSubsetId;
		private boolean _ignoreETLRefresh;
		private String _name;
		private String _analysisType;
		private AnalysisBatchType _analysisBatchType;
		private String _preExistingJobId;
		private boolean _deleteFilterSubsetViews;
		private Locale _intendedResultsLocale;
		/**
		 * Starts as FALSE and is switched to TRUE only by the constructor flag, so it is never
		 * null.
		 */
		private Boolean _isParentDataFilterOutdatedByDefinition = Boolean.FALSE;
		
		/**
		 * The analysis definition ID, node ID and name come from the descriptor; the data
		 * selection IDs are the definition IDs of the node's own and grouping data nodes.
		 */
		AnalysisNodeRunContext(ID dataSelectionId, ID parentDataSelectionId, boolean ignoreETLRefresh, boolean deleteFilterSubsetVeiws, ProjectNodeDescriptor analNode, boolean isDataFilterDefinitionOutdated, AnalysisBatchType analysisBatchType) {
			_analysisId = analNode.getDefinitionId();
			_nodeId = analNode.getNodeId();
			_name = analNode.getName();
			_dataSelectionId = dataSelectionId;
			_parentDataSelectionId = parentDataSelectionId;
			_ignoreETLRefresh = ignoreETLRefresh;
			_deleteFilterSubsetViews = deleteFilterSubsetVeiws;
			_analysisBatchType = analysisBatchType;
			if (isDataFilterDefinitionOutdated) {
				_isParentDataFilterOutdatedByDefinition = Boolean.TRUE;	
			}	
		}
		
		
		ID getNodeId() {
			return _nodeId;
		}
		
		
		public ID getAnalysisId() {
			return _analysisId;
		}
		
		
		public String getAnalysisName() {
			return _name;
		}
		
		
		public void setAnalysisType(String type) {
			_analysisType = type;
		}
		
		public String getAnalysisType() {
			return _analysisType;
		}
		
		public ID getDataSelectionId() {
			return _dataSelectionId;
		}
		
		
		public ID getParentDataSelectionId() {
			return _parentDataSelectionId;
		}
		
		
		public void setFilterSubsetId(ID id) {
			_filterSubsetId = id;
		}
		
		
		public ID getFilterSubsetId() {
			return _filterSubsetId;
		}
		
		
		public void setIgnoreETLRefresh(boolean set) {
			_ignoreETLRefresh = set;
		}
		
		public boolean getIgnoreETLRefresh() {
			return _ignoreETLRefresh;
		}
		
		public AnalysisBatchType getBatchTypeToSet() {
			return _analysisBatchType;
		}
		
		public String getPreExistingJobId() {
			return _preExistingJobId;
		}
		
		public void setDeleteFilterSubsetViews(boolean set) {
			_deleteFilterSubsetViews = set;	
		}
		
		public boolean getDeleteFilterSubsetViews() {
			return _deleteFilterSubsetViews;	
		}
		
		/**
		 * Equality and hash code use only the node ID, so two contexts for the same node are
		 * treated as one in the tracking vector.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof AnalysisNodeRunContext) {
				return _nodeId.equals((((AnalysisNodeRunContext) obj)._nodeId));	
			}
			return false;
		}
		
		
		public int hashCode() {
			return _nodeId.hashCode();	
		}



		public void setIntendedLocaleForResults(Locale locale) {
			_intendedResultsLocale = locale;	
		}



		public Locale getIntendedLocaleForResults() {
			return _intendedResultsLocale;
		}
		
		public Boolean isParentDataFilterOutdatedByDefinition() {
			return _isParentDataFilterOutdatedByDefinition;	
		}
	}



	/**
	 * Removes the finished context so the project can be closed or deleted again, then posts an
	 * update so clients reread the node's status.
	 */
	public void failure(SessionInfo si, AnalysisRunContextInterface context) {
		if (context instanceof AnalysisNodeRunContext) {
			_analysisNodeRunContexts.remove(context);
			ID analNodeId = ((AnalysisNodeRunContext) context).getNodeId();
			fireProjectNodeEvent(si, analNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);	
		}
	}



	/**
	 * Posts an update for the node without removing its context, since the run is still pending.
	 */
	public void readyToSubmit(SessionInfo si,
			AnalysisRunContextInterface context) {
		if (context instanceof AnalysisNodeRunContext) {
			ID analNodeId = ((AnalysisNodeRunContext) context).getNodeId();
			fireProjectNodeEvent(si, analNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);	
		}
	}



	/**
	 * Same handling as failure: the context leaves the pending set and the node is announced as
	 * updated.
	 */
	public void success(SessionInfo si, AnalysisRunContextInterface context) {
		if (context instanceof AnalysisNodeRunContext) {
			_analysisNodeRunContexts.remove(context);
			ID analNodeId = ((AnalysisNodeRunContext) context).getNodeId();
			fireProjectNodeEvent(si, analNodeId, ProjectNodeEvent.EVENT_TYPE_UPDATE);	
		}
	}
	
	
	/**
	 * Creates a report from the analysis node and, unless stub-out mode is on, starts copying the
	 * analysis result into it in the background, posting report update events as the copy starts
	 * and ends.
	 */
	public ID createReport(SessionInfo si, ID analNodeId, Report newReport, List permissions, boolean isShared, AutoUpdateType autoUpdateType)
	throws WarrantyException {
		
		CreateNewReportCommand cmd = new CreateNewReportCommand(si, _projectId, analNodeId, newReport, permissions, isShared, autoUpdateType);
		cmd.execute();
		
		SaveAsReportCopyAnalysisResultContext context = cmd.getCopyAnalysisResultContext();
		
		if (!Configuration.isStubOutModeEnabled()) {
			
			CopyAnalysisResultListenerInterface listener = new CopyAnalysisResultListenerInterface() {

				public void readyToCopy(SessionInfo si,
						CopyAnalysisResultContextInterface context) {
					fireReportUpdateEvent(si, context);
				}

				public void copyCompleted(SessionInfo si,
						CopyAnalysisResultContextInterface context) {
					fireReportUpdateEvent(si, context);		
				}
				
				
				// Errors are only logged so a failed event never disturbs the copy task; a context
				// without a report ID gets its own log message.
				private void fireReportUpdateEvent(SessionInfo si, CopyAnalysisResultContextInterface context) {
					try {
						ID reportId = ((SaveAsReportCopyAnalysisResultContext) context).getReportId();
						if (reportId != null) {
							ArrayList ids = new ArrayList(1);
							ids.add(reportId);
							RemoteReportWorkspaceImpl.fireReportEvent(si, ids, ReportEvent.EVENT_TYPE_UPDATE);
						} else {
							LOGGER.error("Unable to fire report update event for: " + context + " --- No report ID");	
						}
					} catch (Exception e) {
						LOGGER.error("Unable to fire report update event for: " + context);	
					}
				}
				
			};
			AnalysisManager.runCopyAnalysisResultTask(si, context, listener);	
		}
		
		// The report ID is read from the command's copy context, so it is returned in stub-out
		// mode too, where no copy task is started.
		return context.getReportId();
	}
	
	
}

/*
 * Holds a diagram on the client: nodes keyed by id in insertion order, each with its tool,
 * properties, place and parent ids, plus the name, notes and a status bit set shared with the run
 * watcher thread. Node edits fire workspace events to listeners; name and notes changes go to
 * property-change listeners. A run builds the mid tier's diagram once, in this process, and a
 * daemon thread polls it until it leaves RUNNING, then clears the bit and reports completion or
 * failure. The SAS methods each wrap the project's SAS workspace anew and fail when there is none;
 * the existence checks answer false instead. Work needing a diagram server throws through
 * refused().
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningDGraph;
import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningDiagram;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.svcs.jobexecution.client.impl.LocalJobExecutionService;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A mining diagram of a project, held by the client: its name, notes and status, its nodes (each
 * made from its tool, with the tool's initial property values, a place and the nodes it takes
 * input from) and the listeners told of its changes; it is written as XML from these. Its SAS
 * services are those of the project's SAS session. A node's run goes through the mid tier's
 * diagram, run in this process on the project's workspace server (see runNodeAsynch). Reports,
 * variables, the variable editor, copy and paste and reading a diagram's XML are the diagram
 * server's work: the mid tier gives this client no diagram service for them, so they are refused.
 */
public class MiningWorkspaceImpl implements MiningWorkspace {

	private final MiningProject project;
	private final EnterpriseMiner em;
	private final String id;
	private String name;
	private String notes = "";
	/**
	 * Bit flags (OPEN, RUNNING, LOCKED, SERVER_LOCK). Changes are read-modify-write under the lock
	 * on this object, because the run watcher thread clears RUNNING; volatile lets readers see the
	 * latest value without the lock.
	 */
	private volatile int status = AVAILABLE;
	private boolean deleted;
	/**
	 * Node id to node in creation order; this order is the order of the XML and of the graph's
	 * node list.
	 */
	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	/**
	 * Returned live by getProperties, which refreshes the four standard keys on each call.
	 */
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
	private final List<MiningWorkspaceListener> listeners = new ArrayList<MiningWorkspaceListener>();
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private SASLogModel sasLogModel;
	private String orientation = DIAGRAM_LAYOUT_HORIZONTAL;
	private int logLineSize;
	private boolean importDiagram;
	private boolean nodeCut;
	private boolean flowStopInProgress;
	/**
	 * The mid tier's diagram, built on the first run and reused; null until then, which
	 * getRunStatus reports as no run.
	 */
	private MiningDiagram diagram;
	/**
	 * Id of the node last run; getRunStatus gives it as the failed node.
	 */
	private String runNode;
	/**
	 * Ids of nodes whose run finished without an exception; the watcher thread adds to it while
	 * other threads read it, hence the synchronized set.
	 */
	private final Set<String> completedNodes = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * @param project the project the diagram is in (null for a diagram of its own)
	 * @param em the client whose tools the nodes are made from (null: nodes without a tool)
	 */
	public MiningWorkspaceImpl(MiningProject project, EnterpriseMiner em, String id, String name) {
		this.project = project;
		this.em = em;
		this.id = id;
		this.name = name;
	}

	private void fire(int eventId, String nodeId) {
		fire(new MiningWorkspaceEvent(eventId, this, nodeId));
	}

	private void fire(MiningWorkspaceEvent event) {
		// Iterates over a copy so listeners may change the listener list while being told; events
		// from a run are told on the watcher thread.
		for (MiningWorkspaceListener l : new ArrayList<MiningWorkspaceListener>(listeners)) {
			l.workspaceEvent(event);
		}
	}

	private static ApplicationException refused(String what) {
		return new ApplicationException("No diagram server " + what + " for this client.");
	}

	private Node node(String nodeName) throws ApplicationException {
		// The shared lookup for the node methods: a missing id becomes an ApplicationException
		// rather than a null.
		Node n = (Node) getNode(nodeName);
		if (n == null) throw new ApplicationException("The diagram " + name + " has no node " + nodeName + ".");
		return n;
	}

	/** The SAS services of the project's SAS session (null without one). */
	private SASService session() {
		SASWorkspace ws = project != null ? project.getSASWorkspace() : null;
		// A new wrapper on each call, over whatever SAS workspace the project holds at that
		// moment.
		return ws != null ? new WorkspaceSessionSASService(ws) : null;
	}

	private SASService sas() throws ApplicationException {
		SASService s = session();
		if (s == null) throw new ApplicationException("The diagram " + name + " has no SAS session.");
		return s;
	}

	// ---- the diagram

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws ApplicationException {
		String old = this.name;
		this.name = name;
		// PropertyChangeSupport fires nothing when old and new are equal and neither is null.
		changes.firePropertyChange(NAME, old, name);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		String old = this.notes;
		this.notes = notes;
		changes.firePropertyChange(NOTES, old, notes);
	}

	public MiningProject getProject() {
		return project;
	}

	public Map<String, Object> getProperties() {
		// Writes the current name, id, status and notes into the shared map before returning it,
		// so callers always see these four as they are now.
		properties.put(NAME, name);
		properties.put(ID, id);
		properties.put(STATUS, Integer.valueOf(status));
		properties.put(NOTES, notes);
		return properties;
	}

	/**
	 * The diagram's properties as the property sheet shows them: its name, the rest read only.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		String[] names = { ID, NAME, STATUS, NOTES };
		PropertyDescriptor[] pds = new PropertyDescriptor[names.length];
		for (int i = 0; i < names.length; i++) {
			Map<String, String> args = new HashMap<String, String>();
			args.put("name", names[i]);
			args.put("displayName", names[i]);
			// Only the NAME descriptor is editable; the others go out with edit "false".
			args.put("edit", String.valueOf(NAME.equals(names[i])));
			pds[i] = new PropertyDescriptor(args, null);
		}
		return pds;
	}

	public MiningDiagramPath getMiningDiagramPath() {
		MiningDiagramPath p = new MiningDiagramPath();
		p.setId(id);
		p.setName(name);
		// Without a project the path carries only the id, name and log line size.
		if (project != null) {
			p.setProjectName(project.getName());
			p.setProjectPath(project.getPath());
			p.setSeparator(project.getSeparator());
			p.setWorkspaceName(project.getProjectPath().getWorkspaceName());
		}
		p.setLogLineSize(logLineSize);
		return p;
	}

	/** The mid tier's diagram service: none serves this client. */
	public MiningDiagramInterface getMiningDiagram() {
		return null;
	}

	public void updateDiagramMetadata(DiagramMetadata metaData) {
		// Null fields leave the current value; unlike setName and setNotes, no property-change
		// event is fired.
		if (metaData.getName() != null) name = metaData.getName();
		if (metaData.getNotes() != null) notes = metaData.getNotes();
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public void setLogLineSize(int lineSize) {
		logLineSize = lineSize;
	}

	public String getEncoding() {
		return null;
	}

	public String getDataRepresentation() {
		return null;
	}

	public boolean isNativeOS() {
		return true;
	}

	// ---- status

	public int getStatus() {
		return status;
	}

	public int getStatusClient() {
		return status;
	}

	public int refreshStatus() {
		return status;
	}

	/**
	 * The state of the mid tier diagram's last run: the node running, or the node that failed and
	 * why.
	 */
	public MiningWorkspaceRunStatus getRunStatus() {
		// Before any run, an empty map.
		if (diagram == null) return new MiningWorkspaceRunStatus(Collections.emptyMap(), 0);
		RunningDiagramInfo info = diagram.getRunningDiagramInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("LASTSTATUS", info.getRunningStatus());
		List<String> running = new ArrayList<String>();
		// Lists the id of every node the mid tier reports as running.
		for (RunningNodeInfo n : info.getNodes()) {
			running.add(n.getId());
		}
		// STATUS is present only while the run is still RUNNING; LASTSTATUS always carries the raw
		// status.
		if ("RUNNING".equals(info.getRunningStatus())) map.put("STATUS", "RUNNING");
		map.put("RUNNING", running);
		if (info.getException() != null) {
			// The failed node is taken to be the node last asked to run.
			map.put("FAILEDNODE", runNode);
			map.put("FAILUREMESSAGE", info.getException().getExceptionMessage());
		}
		return new MiningWorkspaceRunStatus(map, 0);
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isOpen() {
		// Bit tests: for example, a status of OPEN | RUNNING is both open and running but not
		// locked.
		return (status & OPEN) != 0;
	}

	public boolean isRunning() {
		return (status & RUNNING) != 0;
	}

	public boolean isLocked() {
		// Either lock bit counts as locked.
		return (status & (LOCKED | SERVER_LOCK)) != 0;
	}

	public boolean isLayoutOnly() {
		return false;
	}

	public String getLockedUser() {
		return null;
	}

	public void open() {
		synchronized (this) {
			status |= OPEN;
		}
		fire(MiningWorkspaceEvent.WORKSPACE_OPENED, null);
	}

	public void close() {
		synchronized (this) {
			status &= ~OPEN;
		}
		fire(MiningWorkspaceEvent.WORKSPACE_CLOSED, null);
	}

	public void delete() {
		// Order: close tells the diagram's listeners first, then the nodes go, and then the
		// project forgets the diagram and tells its own listeners. Only a MiningProjectImpl is
		// told.
		close();
		nodes.clear();
		deleted = true;
		if (project instanceof MiningProjectImpl) ((MiningProjectImpl) project).removeWorkspace(this);
	}

	public void unlock() {
		synchronized (this) {
			// Clears both lock bits together, so breakServerLock has the same effect as unlock.
			status &= ~(LOCKED | SERVER_LOCK);
		}
	}

	public void breakServerLock() {
		unlock();
	}

	/** The diagram is held as it changes: nothing is left to save. */
	public void save() {
	}

	public void saveUpdate(Map workspace) {
		// Only non-null NAME and NOTES entries are taken, as strings; no event is fired.
		if (workspace.get(NAME) != null) name = workspace.get(NAME).toString();
		if (workspace.get(NOTES) != null) notes = workspace.get(NOTES).toString();
	}

	public void saveModifiedProperties(String nodeID) {
	}

	public void setNodesModifiedPropertiesAll() {
	}

	public boolean isImportDiagram() {
		return importDiagram;
	}

	public void setImportDiagram(boolean isImportDiagram) {
		importDiagram = isImportDiagram;
	}

	public Map<String, String> getImportModelMap() {
		return new LinkedHashMap<String, String>();
	}

	public String getActionNode() {
		return null;
	}

	public boolean isNodeCut() {
		return nodeCut;
	}

	public void setNodeCut(boolean isCut) {
		nodeCut = isCut;
	}

	public boolean isFlowStopInProgress() {
		return flowStopInProgress;
	}

	public void setFlowStopInProgress(boolean flowStopInProgress) {
		this.flowStopInProgress = flowStopInProgress;
	}

	public void setSASLogModel(SASLogModel sasLogModel) {
		this.sasLogModel = sasLogModel;
	}

	public SASLogModel getSASLogModel() {
		return sasLogModel;
	}

	// ---- listeners

	public void addWorkspaceListener(MiningWorkspaceListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeWorkspaceListener(MiningWorkspaceListener listener) {
		listeners.remove(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	/** The server's messages about the diagram: no server sends any to a diagram held here. */
	public void messageReceived(Message message) {
	}

	// ---- tools and nodes

	public ComponentInfo getTool(String name) {
		if (em == null) return null;
		try {
			ComponentMap tools = em.getComponents();
			// Falls back to the WIP components only when the main map is null; any failure gives
			// null.
			if (tools == null) tools = em.getComponentsWIP();
			return tools != null ? tools.get(name) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public MiningDGraph getGraph() {
		// A view over the live node map: getNode sees later changes, and getNodes returns a copy
		// taken at call time.
		return new MiningDGraph() {
			public MiningNode getNode(String nodeId) {
				return nodes.get(nodeId);
			}

			public Collection<MiningNode> getNodes() {
				return new ArrayList<MiningNode>(nodes.values());
			}
		};
	}

	/**
	 * The node of the id (the name by which the diagram's callers know it).
	 */
	public MiningNode getNode(String nodeName) {
		return nodes.get(nodeName);
	}

	public MiningNode createNode(String nodeType, Point location) throws ApplicationException, PlatformException {
		return createNode(nodeType, location, null, null);
	}

	public MiningNode createNode(String nodeType, Point location, String name) throws ApplicationException, PlatformException {
		return createNode(nodeType, location, name, null);
	}

	/**
	 * Makes a node of the tool: its id is the tool's prefix (the type without one), numbered from
	 * the second node of a tool on; its properties are the tool's initial values, then those given.
	 */
	public MiningNode createNode(String nodeType, Point location, String name, Map<String, String> properties)
			throws ApplicationException, PlatformException {
		ComponentInfo tool;
		try {
			ComponentMap tools = em != null ? em.getComponents() : null;
			// The same lookup as getTool, but a failure here is raised with its message instead of
			// giving null.
			if (em != null && tools == null) tools = em.getComponentsWIP();
			tool = tools != null ? tools.get(nodeType) : null;
		} catch (Exception e) {
			throw new ApplicationException(e.getMessage());
		}
		String prefix = tool != null && tool.getPrefix() != null ? tool.getPrefix() : nodeType;
		String nodeId = prefix;
		// The first node of a tool takes the bare prefix; later ones count up from 2: with "Tree"
		// and "Tree2" held, the loop ends at "Tree3".
		for (int i = 2; nodes.containsKey(nodeId); i++) {
			nodeId = prefix + i;
		}
		// The label is the given name, else the tool's display name, else the type.
		String label = name != null ? name : tool != null && tool.getDisplayName() != null ? tool.getDisplayName() : nodeType;
		Node n = new Node(nodeId, label, tool);
		if (tool != null && tool.getPropertyDescriptors() != null) {
			for (PropertyDescriptor pd : tool.getPropertyDescriptors()) {
				// Tool defaults go in first, so the properties given next override them key by
				// key.
				if (pd.getInitialValue() != null) n.properties.put(pd.getName(), pd.getInitialValue());
			}
		}
		if (properties != null) n.properties.putAll(properties);
		// Without a location the node stays at 0, 0.
		if (location != null) {
			n.x = location.x;
			n.y = location.y;
		}
		nodes.put(nodeId, n);
		// A new node is announced as WORKSPACE_NODE_UPDATED.
		fire(MiningWorkspaceEvent.WORKSPACE_NODE_UPDATED, nodeId);
		return n;
	}

	public MiningNode createNode(String nodeType, Map properties) throws ApplicationException, PlatformException {
		return createNode(nodeType, null, null, properties);
	}

	public String createNode(String nodeType) throws ApplicationException, PlatformException {
		return createNode(nodeType, null, null, null).getID();
	}

	public void deleteNode(String nodeName) throws ApplicationException {
		Node n = node(nodeName);
		nodes.remove(n.id);
		// Also drops the node from every other node's parent list, so no connection points at a
		// missing node.
		for (Node o : nodes.values()) {
			o.parents.remove(n.id);
		}
		fire(MiningWorkspaceEvent.WORKSPACE_NODE_DELETED, n.id);
	}

	public void connectNodes(String outputNodeName, String inputNodeName) throws ApplicationException {
		Node from = node(outputNodeName);
		Node to = node(inputNodeName);
		// A second connect between the same pair adds no duplicate edge.
		if (!to.parents.contains(from.id)) to.parents.add(from.id);
	}

	public void disconnectNodes(String outputNodeName, String inputNodeName) throws ApplicationException {
		// Both nodes must exist, or node() throws; disconnecting nodes that are not connected
		// changes nothing.
		node(inputNodeName).parents.remove(node(outputNodeName).id);
	}

	/**
	 * @return a copy of the node's properties; setNodeProperties writes them back
	 */
	public Map getNodeProperties(String nodeName) throws ApplicationException {
		// A copy, so edits reach the node only through setNodeProperties, which fires the change
		// event.
		return new LinkedHashMap<String, Object>(node(nodeName).properties);
	}

	public void setNodeProperties(String nodeName, Map properties) throws ApplicationException {
		Node n = node(nodeName);
		// Merges: keys not in the given map keep their values.
		n.properties.putAll(properties);
		fire(MiningWorkspaceEvent.WORKSPACE_NODE_PROPERTIES_CHANGED, n.id);
	}

	public void setDataSet(String nodeId, Map properties) throws ApplicationException {
		setNodeProperties(nodeId, properties);
	}

	public void updateNode(String nodeName) throws ApplicationException {
		fire(MiningWorkspaceEvent.WORKSPACE_NODE_UPDATED, node(nodeName).id);
	}

	public StringBuffer getPersistentGraphs(String nodeName, String graphName) throws ApplicationException {
		if (project == null) throw new ApplicationException("The diagram " + name + " is in no project.");
		try {
			// The project is asked with the diagram's id in the session-id slot; the node name is
			// not passed on.
			return project.getPersistentGraphs(id, graphName);
		} catch (IOException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	// ---- the diagram server's work

	public String doRequest(String nodeName, String requestType, String request) throws ApplicationException {
		throw refused("answers node requests");
	}

	/**
	 * A node that has not run to completion has no results: its results document is empty. The
	 * results of a node that ran are the diagram server's to report.
	 */
	public String getReportMetadata(String nodeName) throws ApplicationException {
		// node() throws first for an unknown node; only ids in completedNodes reach the refusal.
		if (!completedNodes.contains(node(nodeName).id)) return "<Results/>";
		throw refused("reports nodes");
	}

	public void reportNodeAsynch(String nodeName, Map properties) throws ApplicationException {
		throw refused("reports nodes");
	}

	/**
	 * Runs the diagram up to the node through the mid tier's diagram (its runner submits the run
	 * as a job and keeps the job's id on the project's workspace server). The listeners are told
	 * that the run began, then that it completed, or that it failed with the reason.
	 */
	public void runNodeAsynch(String nodeName, String actionType, RunOptions options) throws ApplicationException {
		final String nodeId = node(nodeName).id;
		// The run is handed to the mid tier before any local state changes; if the mid tier
		// refuses it, status, runNode and listeners are untouched.
		final MiningDiagram d = midTierDiagram();
		try {
			d.run(nodeId, options);
		} catch (MiningDiagramExceptionHolder e) {
			throw new ApplicationException(e.getMiningDiagramException().getExceptionMessage());
		}
		runNode = nodeId;
		synchronized (this) {
			status |= RUNNING;
		}
		fire(MiningWorkspaceEvent.WORKSPACE_RUN_STARTED, nodeId);
		// Polls the mid tier every 200 ms until the status is no longer RUNNING, then clears the
		// RUNNING bit before telling listeners, so a listener sees the diagram as idle.
		Thread watch = new Thread("run of " + name) {
			public void run() {
				RunningDiagramInfo info;
				try {
					while ("RUNNING".equals((info = d.getRunningDiagramInfo()).getRunningStatus())) {
						Thread.sleep(200);
					}
				} catch (InterruptedException e) {
					// An interrupt ends the watch with the RUNNING bit still set and no event
					// fired.
					return;
				}
				synchronized (MiningWorkspaceImpl.this) {
					status &= ~RUNNING;
				}
				if (info.getException() == null) {
					// The node is marked completed before the event, so a listener asking for its
					// report gets the refusal rather than the empty document.
					completedNodes.add(nodeId);
					fire(MiningWorkspaceEvent.WORKSPACE_RUN_COMPLETED, nodeId);
					return;
				}
				MiningWorkspaceEvent event = new MiningWorkspaceEvent(MiningWorkspaceEvent.WORKSPACE_RUN_FAILED, MiningWorkspaceImpl.this, nodeId);
				event.setException(new ApplicationException(info.getException().getExceptionMessage()));
				fire(event);
			}
		};
		// A daemon thread, so an unfinished watch does not keep the JVM alive.
		watch.setDaemon(true);
		watch.start();
	}

	/** The run options as the diagram window gives them: grid processing, its user, the Java package. */
	public void runNodeAsynch(String nodeName, Map options) throws ApplicationException {
		RunOptions ro = new RunOptions();
		// Each option is cast to String; an absent key is passed as null. No action type is sent.
		ro.setGridOption((String) options.get("GridProcessing"));
		ro.setGridUserid((String) options.get("GridUserId"));
		ro.setGridPassword((String) options.get("GridPwd"));
		ro.setJavaPackageName((String) options.get("JavaPackageName"));
		runNodeAsynch(nodeName, null, ro);
	}

	/**
	 * The mid tier's diagram of this one, when the client runs the mid tier in this process: on
	 * the workspace factory of its project service, with the platform's job services.
	 */
	private synchronized MiningDiagram midTierDiagram() throws ApplicationException {
		if (diagram == null) {
			MiningProjectServiceInterface s = em != null ? em.getMiningProjectService() : null;
			// Runs only when the client's project service is the in-process MiningProjectService
			// and the diagram belongs to a project; anything else is refused.
			if (!(s instanceof MiningProjectService) || project == null) throw refused("runs diagrams");
			LocalJobExecutionService jobs = new LocalJobExecutionService();
			// The diagram path is taken once here, so a later rename or log line size does not
			// reach the mid tier's diagram. The same job service fills both job-service
			// parameters.
			diagram = new MiningDiagram(getMiningDiagramPath(), ((MiningProjectService) s).getWorkspaceFactoryService(), jobs, jobs);
		}
		return diagram;
	}

	public void reconnectToRunningDiagram() throws ApplicationException {
		throw refused("runs diagrams");
	}

	/** No run has left results in the diagram: there is nothing to reset. */
	public void resetDiagram() {
	}

	public VariableEditorInfo openVariableEditor(String nodeName, String tableName_var, String editorType, String postXML)
			throws ApplicationException {
		throw refused("edits variables");
	}

	public void closeVariableEditor(String nodeName, String tableName, String changedColumnNames, String closeType, String xml)
			throws ApplicationException {
		throw refused("edits variables");
	}

	public VariablesModel getVariables(String nodeId) throws ApplicationException {
		throw refused("gives variables");
	}

	public VariablesModel getVariables(String nodeId, String measurement) throws ApplicationException {
		throw refused("gives variables");
	}

	public VariablesModel getVariables(String nodeId, String measurement, String port) throws ApplicationException {
		throw refused("gives variables");
	}

	public String importModel(MiningResultDTO results, String part) throws ApplicationException {
		throw refused("imports models");
	}

	public String copy(CopyNodes nodes, Connections connections) throws ApplicationException {
		throw refused("copies nodes");
	}

	public void paste(String selectedNodes, int x, int y) throws ApplicationException {
		throw refused("pastes nodes");
	}

	public String saveAsXML() throws ApplicationException {
		return getContentsXMLTextNode(true);
	}

	/**
	 * The diagram as XML: a Workspace element (Id, Name) with its Notes, its Nodes (Id, Label,
	 * Component, X, Y and, where asked, each Property's Name and Value) and its Connections (From,
	 * To).
	 */
	public String getContentsXMLTextNode(boolean includeNodeProperties) throws ApplicationException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Workspace");
			root.setAttribute("Id", id);
			root.setAttribute("Name", name);
			doc.appendChild(root);
			Element notesElement = doc.createElement("Notes");
			notesElement.setTextContent(notes);
			root.appendChild(notesElement);
			Element nodesElement = doc.createElement("Nodes");
			Element connections = doc.createElement("Connections");
			// The connections come from each node's parent ids, written as From parent To node in
			// node order, then parent order.
			for (Node n : nodes.values()) {
				Element e = doc.createElement("Node");
				e.setAttribute("Id", n.id);
				e.setAttribute("Label", n.label);
				// A node without a tool has an empty Component; a null property value is written
				// as an empty Value.
				e.setAttribute("Component", n.component != null ? n.component.getName() : "");
				e.setAttribute("X", String.valueOf(n.x));
				e.setAttribute("Y", String.valueOf(n.y));
				if (includeNodeProperties) {
					for (Map.Entry<String, Object> p : n.properties.entrySet()) {
						Element pe = doc.createElement("Property");
						pe.setAttribute("Name", p.getKey());
						pe.setAttribute("Value", p.getValue() != null ? p.getValue().toString() : "");
						e.appendChild(pe);
					}
				}
				nodesElement.appendChild(e);
				for (String parent : n.parents) {
					Element c = doc.createElement("Connection");
					c.setAttribute("From", parent);
					c.setAttribute("To", n.id);
					connections.appendChild(c);
				}
			}
			root.appendChild(nodesElement);
			root.appendChild(connections);
			StringWriter out = new StringWriter();
			// The DOM is serialised with a default Transformer; any failure in building or writing
			// becomes an ApplicationException with its message.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	public void setContentsXML(String xml, String mode) throws ApplicationException {
		throw refused("reads diagrams");
	}

	// ---- the readers of a node's data, on the project's SAS session

	public Reader getReader(MiningNode node, String libRef, String libName, int lineSize,
			String localObjType) throws ApplicationException {
		return sas().getReader(libRef, libName, lineSize, localObjType);
	}

	public Reader getReader(MiningNode node, String libRef, String libName) throws ApplicationException {
		return sas().getReader(libRef, libName);
	}

	/** The data named by the node's property. */
	public Reader getReader(MiningNode node, String property) throws ApplicationException {
		// The node's property value, as a string, is the reference read; an absent value fails
		// before any SAS session is needed.
		Object ref = node.getProperties().get(property);
		if (ref == null) throw new ApplicationException("The node " + node.getID() + " has no " + property + ".");
		return sas().getReader(ref.toString());
	}

	// ---- the SAS services of the project's session

	public SASServiceStatus submitSASCode(String code) throws ApplicationException {
		return sas().submitSASCode(code);
	}

	public SASServiceStatus submitSASCode(String code, boolean isSASConsole) throws ApplicationException {
		return sas().submitSASCode(code, isSASConsole);
	}

	public SASServiceStatus submitSASCode(String code, SASLogModel sasLogModel) throws ApplicationException {
		return sas().submitSASCode(code, sasLogModel);
	}

	public SASServiceStatus submitSASCode(String code, SASLogModel sasLogModel, boolean isSASConsole) throws ApplicationException {
		return sas().submitSASCode(code, sasLogModel, isSASConsole);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars) throws ApplicationException {
		return sas().submitSASCode(code, macroVars);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, boolean isSASConsole) throws ApplicationException {
		return sas().submitSASCode(code, macroVars, isSASConsole);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, Map<String,String> options) throws ApplicationException {
		return sas().submitSASCode(code, macroVars, options);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, Map<String,String> options, boolean isSASConsole) throws ApplicationException {
		return sas().submitSASCode(code, macroVars, options, isSASConsole);
	}

	public LinesResponseType getSASLog() throws ApplicationException {
		return sas().getSASLog();
	}

	public LinesResponseType getSASOutput() throws ApplicationException {
		return sas().getSASOutput();
	}

	public ResultSet submitSQLQuery(String query) throws ApplicationException, SQLException {
		return sas().submitSQLQuery(query);
	}

	public ResultSet submitSQLQuery(String query, int numberOfRows) throws ApplicationException, SQLException {
		return sas().submitSQLQuery(query, numberOfRows);
	}

	public int submitSQLUpdate(String update) throws ApplicationException {
		return sas().submitSQLUpdate(update);
	}

	public int[] submitBatchSQLUpdate(String[] statement) throws ApplicationException {
		return sas().submitBatchSQLUpdate(statement);
	}

	public ResultSet getTableColumnMetadata(String libraryName, String tableName) throws ApplicationException, SQLException {
		return sas().getTableColumnMetadata(libraryName, tableName);
	}

	public void symput(String macroName, String value) throws ApplicationException {
		sas().symput(macroName, value);
	}

	public void symput(Map<String, String> macros) throws ApplicationException {
		sas().symput(macros);
	}

	public String symget(String macroName) throws ApplicationException {
		return sas().symget(macroName);
	}

	public Map<String, String> symget(List<String> macroNames) throws ApplicationException {
		return sas().symget(macroNames);
	}

	public boolean doesTableExist(String tableRef) {
		// Without a SAS session the existence checks answer false rather than throw.
		SASService s = session();
		return s != null && s.doesTableExist(tableRef);
	}

	public boolean isTableProtected(String tableRef) {
		SASService s = session();
		return s != null && s.isTableProtected(tableRef);
	}

	public boolean doesFileExist(String filePath) {
		SASService s = session();
		return s != null && s.doesFileExist(filePath);
	}

	public boolean doesFolderExist(String folderPath) {
		SASService s = session();
		return s != null && s.doesFolderExist(folderPath);
	}

	public MiningInputStream openInputStream(String inputRef) throws ApplicationException {
		return sas().openInputStream(inputRef);
	}

	public MiningInputStream openInputStream(String inputRef, String sasFileType) throws ApplicationException {
		return sas().openInputStream(inputRef, sasFileType);
	}

	public MiningOutputStream openOutputStream(String outputRef) throws ApplicationException {
		return sas().openOutputStream(outputRef);
	}

	public MiningOutputStream openOutputStream(String outputRef, String sasFileType) throws ApplicationException {
		return sas().openOutputStream(outputRef, sasFileType);
	}

	public void closeStream(MiningInputStream inputStream) throws ApplicationException {
		sas().closeStream(inputStream);
	}

	public void closeStream(MiningOutputStream outputStream) throws ApplicationException {
		sas().closeStream(outputStream);
	}

	public Reader getReader(String libRef, String memName, int bufferSize, String dataRepresentation) throws ApplicationException {
		return sas().getReader(libRef, memName, bufferSize, dataRepresentation);
	}

	public Reader getReader(String libRef, String memName) throws ApplicationException {
		return sas().getReader(libRef, memName);
	}

	public Reader getReader(String libRef) throws ApplicationException {
		return sas().getReader(libRef);
	}

	public void copyTextFile(String sourceFileref, String targetFileref) throws ApplicationException, PlatformException {
		sas().copyTextFile(sourceFileref, targetFileref);
	}

	public StringBuffer readTextFile(String fileref) throws ApplicationException {
		return sas().readTextFile(fileref);
	}

	public boolean writeTextFile(String fileref, String data) throws ApplicationException {
		return sas().writeTextFile(fileref, data);
	}

	public boolean writeTextFile(String fileReference, List<String> data) throws ApplicationException {
		return sas().writeTextFile(fileReference, data);
	}

	public boolean writeTextFile(String fileReference, List<String> data, String lineEncoding, String lineTerminator) throws ApplicationException {
		return sas().writeTextFile(fileReference, data, lineEncoding, lineTerminator);
	}

	public void copyBinaryFile(String sourcePath, String targetPath) throws ApplicationException {
		sas().copyBinaryFile(sourcePath, targetPath);
	}

	public StringList listFiles(String folder, String filter) throws ApplicationException {
		return sas().listFiles(folder, filter);
	}

	public DataTable getColumnsMetadata(String libraryName, String libraryRef) throws ApplicationException {
		return sas().getColumnsMetadata(libraryName, libraryRef);
	}

	public VariableEditorInfo openVariableEditor(String xml) throws ApplicationException {
		return sas().openVariableEditor(xml);
	}

	public void closeVariableEditor(String nodeName, String tableName, String changedColumnNames) throws ApplicationException {
		sas().closeVariableEditor(nodeName, tableName, changedColumnNames);
	}

	public void commitChange(DataTable commitXML) throws ApplicationException {
		sas().commitChange(commitXML);
	}

	public SASServiceStatus getSASServiceStatus() throws ApplicationException {
		return sas().getSASServiceStatus();
	}

	public void stopRun() throws ApplicationException {
		sas().stopRun();
	}

	/**
	 * A node of the diagram.
	 */
	private class Node implements MiningNode {

		private final String id;
		private String label;
		private final ComponentInfo component;
		private int x;
		private int y;
		/**
		 * Returned live by getProperties, so writes through that map skip the change event that
		 * setProperties fires.
		 */
		private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
		/**
		 * Parent node ids in connect order; deleteNode keeps them free of deleted ids.
		 */
		private final List<String> parents = new ArrayList<String>();

		Node(String id, String label, ComponentInfo component) {
			this.id = id;
			this.label = label;
			this.component = component;
		}

		public String getID() {
			return id;
		}

		public String getLabel() {
			return label;
		}

		public ComponentInfo getComponent() {
			return component;
		}

		/**
		 * Moving a node fires no event.
		 */
		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		/** The node's data is made by runs: none is made here. */
		public NodePort[] getImports() {
			return new NodePort[0];
		}

		public NodePort[] getExports() {
			return new NodePort[0];
		}

		/** The nodes this node takes its input from. */
		public Iterator getParents() {
			List<MiningNode> l = new ArrayList<MiningNode>();
			for (String p : parents) {
				// Ids no longer in the diagram are skipped.
				if (nodes.containsKey(p)) l.add(nodes.get(p));
			}
			return l.iterator();
		}

		public Map getProperties() {
			return properties;
		}

		public void setProperties(Map properties) throws ApplicationException {
			// Goes through the diagram so the merge and WORKSPACE_NODE_PROPERTIES_CHANGED event
			// are the same as setNodeProperties.
			setNodeProperties(id, properties);
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}
}

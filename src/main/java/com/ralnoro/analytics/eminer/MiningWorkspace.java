package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.DiagramLockedException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

import java.awt.Point;
import java.io.Reader;
import java.util.Map;

/**
 * A mining diagram as seen by the client. It also inherits the low-level SAS code, SQL and file
 * services of SASService, so an implementation must supply those as well as the diagram operations
 * declared here.
 */
public interface MiningWorkspace extends PropertiesBean, PropertyChangeNotificationProvider, MessageSubscriber, SASService {

	/**
	 * Status codes. OPEN, RUNNING, SERVER_RUNNING, REPORTING, SERVER_LOCK and LOCKED are single
	 * bits, but RUN_PENDING is 9 (8 + 1) and RUN_CANCEL_PENDING is 10 (8 + 2). A bit test such as
	 * (status & SERVER_RUNNING) != 0 therefore also matches both pending codes, and (status &
	 * OPEN) != 0 matches RUN_CANCEL_PENDING, so compare the pending codes with ==.
	 */
	public static final int AVAILABLE = 0;
	public static final int OPEN = 2;
	public static final int RUNNING = 4;
	public static final int SERVER_RUNNING = 8;
	public static final int RUN_PENDING = 9;
	public static final int RUN_CANCEL_PENDING = 10;
	public static final int REPORTING = 16;
	public static final int SERVER_LOCK = 32;
	public static final int LOCKED = 64;

	/**
	 * Variable-set selectors. The all-variables selector has the value NODE, not ALL, so match on
	 * the constant rather than on a literal.
	 */
	public static final String VARIABLES_ALL = "NODE";
	public static final String VARIABLES_CLASS = "CLASS";
	public static final String VARIABLES_INTERVAL = "INTERVAL";
	
	public static final String GRID_OPTION = "GridProcessing";
	public static final String GRID_USERID = "GridUserId";
	public static final String GRID_PASSWORD = "GridPwd";
	
	/**
	 * Named keys for workspace attributes. The strings themselves are what gets matched, so
	 * changing one (for example WorkspacePath for PATH) breaks lookups made under the old text.
	 */
	public static final String NAME = "Name";
	public static final String STATUS = "Status";
	public static final String ID = "Id";
	public static final String PATH = "WorkspacePath";
	public static final String STOP_FILE = "StopFile";
	public static final String RUN_PENDING_FILE = "RunPendingFile";
	public static final String NOTES = "Notes";
	public static final String LOCKUSER = "LockUser";
	public static final String IMPORT_PORTS = "ImportPorts";
	public static final String EXPORT_PORTS = "ExportPorts";
	public static final String PROPERTIES = "Properties";
	
	/**
	 * Layout direction values. They are plain strings, matching the String type of getOrientation
	 * and setOrientation.
	 */
	public static final String DIAGRAM_LAYOUT_VERTICAL = "Down";
	public static final String DIAGRAM_LAYOUT_HORIZONTAL = "Right";
	
	/**
	 * Creates a new node in the workspace diagram.
	 * 
	 * @param nodeType The type identifier of the tool or node to create.
	 * @param location The location in the workspace to place the node.
	 * 
	 * @return The new mining node that was created.
	 * 
	 * @throws ApplicationException
	 */
	public MiningNode createNode(String nodeType, Point location) throws ApplicationException, PlatformException;
	
	/**
	 * Creates a new node in the workspace diagram using the specified name.
	 * 
	 * @param nodeType The type identifier of the tool or node to create.
	 * @param location The location in the workspace to place the node.
	 * @param name The name of the new node.
	 * 
	 * @return The new mining node that was created.
	 * 
	 * @throws ApplicationException
	 */
	public MiningNode createNode(String nodeType, Point location, String name) throws ApplicationException, PlatformException;
		
	/**
	 * Creates a new node in the workspace diagram using the specified name and initial properties for
	 * the new node.
	 * 
	 * @param nodeType The type identifier of the tool or node to create.
	 * @param location The location in the workspace to place the node.
	 * @param name The name of the new node.
	 * @param properties The properties to set in the new node.
	 * 
	 * @return The new mining node that was created.
	 * 
	 * @throws ApplicationException
	 */
	public MiningNode createNode(String nodeType, Point location, String name, Map<String, String> properties)
		throws ApplicationException, PlatformException;
	
	/**
	 * Adds the specified workspace change listener to the workspace. Client applications use this method
	 * to request asynchronous notification of changes to the workspace. 
	 * 
	 * @param listener The workspace listener to add.
	 */
	public void addWorkspaceListener(MiningWorkspaceListener listener);
	
	/**
	 * Close the client application workspace.
	 * 
	 * @throws ApplicationException
	 */
	public void close() throws ApplicationException;
	
	/**
	 * This method is used to connect nodes (output -> input).
	 * 
	 * @throws ApplicationException
	 */
	public void connectNodes(String outputNodeName, String inputNodeName) throws ApplicationException;
	
	/**
	 * Deletes the workspace and associated temporary data.
	 * 
	 * @throws PlatformException
	 */
	public void delete() throws ApplicationException, PlatformException;
	
	/**
	 * Delete the named node from the workspace.
	 *  
	 * @param nodeName The name of the node to delete.
	 * 
	 * @throws ApplicationException
	 */
	public void deleteNode(String nodeName) throws ApplicationException;
	
	/**
	 * Disconnect the nodes (output -> input)
	 * @throws ApplicationException
	 */
	
	public void disconnectNodes(String outputNodeName, String inputNodeName) throws ApplicationException;
	
	/**
	 * Execute an ad-hoc request on an existing node.
	 * 
	 * @param nodeName The name of the node to operate on.
	 * @param requestType The request type of the operation.
	 * @param request The input request string.
	 * 
	 * @return The response string (or null).
	 * 
	 * @throws ApplicationException
	 */
	public String doRequest(String nodeName, String requestType, String request) throws ApplicationException;
	
	/**
	 * Returns the property input indicating which node in the active diagram was used to 
	 * action the current model import process.
	 * 
	 */
	
	public String getActionNode();
	
	/**
	 * Get the nodes and connections of the current mining diagram.
	 * 
	 * @return The mining nodes.
	 */
	public MiningDGraph getGraph();
	
	/**
	 * Retrieves the name of this workspace.
	 * 
	 * @return The name of the workspace.
	 */
	public String getName();
	
	/**
	 * Get the named node in the workspace.
	 * 
	 * @param nodeName The name of the node to retrieve.
	 * 
	 * @return The mining node (or null).
	 */
	public MiningNode getNode(String nodeName);
	
	/**
	 * Obtain information about the named node. The node information includes property
	 * descriptions and property values.
	 * 
	 * @param nodeName The name of the node to query.
	 * 
	 * @return Node information map.
	 * 
	 * @throws ApplicationException
	 */
	public Map getNodeProperties(String nodeName) throws ApplicationException;
	
	/**
	 * Retrieve memo notes about the workspace. The notes are stored as a text string. 
	 * 
	 * @return The notes associated with the diagram.
	 * 
	 * @throws ApplicationException
	 */
	public String getNotes() throws ApplicationException;
	
	/**
	 * Get the parent mining project of this workspace.
	 * 
	 * @return The parent project.
	 */
	public MiningProject getProject();

	/**
	 * Returns the properties of this workspace.
	 */
	public Map<String, Object> getProperties();
	
	public PropertyDescriptor[] getPropertyDescriptors();
	
	/**
	 * Return the report metadata of the given node. 
	 * 
	 * @param nodeName The name of the node to query.
	 * 
	 * @return String of property metadata associated with the given node.
	 * 
	 * @throws ApplicationException
	 */
	public String getReportMetadata(String nodeName) throws ApplicationException;
	
	/**
	 * These getters declare no checked exceptions, so a failure to reach the server cannot come
	 * back to the caller as ApplicationException or PlatformException.
	 */
	public MiningWorkspaceRunStatus getRunStatus() ;
	public String getId() ;
	public MiningDiagramPath getMiningDiagramPath() ;
	public MiningDiagramInterface getMiningDiagram() ;
	public int getStatus() ;
	
	/**
	 * Refresh the status for this Workspace, with a quick trip to the server.
	 */
	public int refreshStatus();
	
	/**
	 * Separate from getStatus and refreshStatus. Only refreshStatus is documented as making a trip
	 * to the server.
	 */
	public int getStatusClient();
	
	/**
	 * Returns component metadata for a tool, not a MiningNode in the diagram. Use getNode for
	 * diagram nodes.
	 */
	public ComponentInfo getTool(String name) ;
	/**
	 * Boolean state checks, kept apart from the int status codes. None of them declares a checked
	 * exception.
	 */
	public boolean isDeleted();
	public boolean isOpen();
	public boolean isRunning();
	public boolean isLocked();
	public boolean isLayoutOnly() ;
	
	/**
	 * Open this mining workspace within the client application.
	 * 
	 * @throws ApplicationException
	 */
	public void open() throws ApplicationException, PlatformException, DiagramLockedException;
	
	/**
	 * Remove the specified workspace change listener.
	 * 
	 * @param listener The listener to remove.
	 */
	public void removeWorkspaceListener(MiningWorkspaceListener listener);
	
	/**
	 * This method requests, asynchronously, generation of the report for the named node. This call
	 * returns immediately and any persisted properties of the node are updated.
	 * 
	 * @param nodeName The name of the node.
	 * @param properties The properties of the node.
	 * 
	 * @throws ApplicationException
	 */
	public void reportNodeAsynch(String nodeName, Map properties) throws ApplicationException;
	
	/**
	 * This method is used to request execution of the named node. This is an asynchronous request. Therefore
	 * this method returns immediately and any persisted properties of the node are updated. 
	 * 
	 * @param nodeName The name of the node.
	 * @param actionType The action type to perform.
	 * @param options The nodes action options (or null).
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void runNodeAsynch(String nodeName, String actionType, RunOptions options) throws ApplicationException, PlatformException;
	
	/**
	 * Reconnect to a running diagram.
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void reconnectToRunningDiagram() throws ApplicationException, PlatformException;
	
	/**
	 * Set the new name of the workspace. Note this is only the user-visible name of the workspace. It is not the 
	 * id or key used for look up.
	 * 
	 * @param name The new name to assign to the workspace.
	 * 
	 * @throws ApplicationException
	 */
	public void setName(String name) throws ApplicationException;
	
	/**
	 * This method is used to set the properties of a node.
	 * 
	 * @param nodeName The name of the node.
	 * @param properties The properties for the node.
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void setNodeProperties(String nodeName, Map properties) throws ApplicationException, PlatformException;
	
	/**
	 * Update or modify the notes about the workspace.
	 * 
	 * @param notes The notes string to apply to the workspace.
	 * 
	 * @throws ApplicationException
	 */
	public void setNotes(String notes) throws ApplicationException;
	
	/**
	 * Unlock the workspace and break any server locks.
	 * 
	 * @throws ApplicationException
	 */
	public void unlock() throws ApplicationException, PlatformException;
	
	/**
	 * This method requests update of the named node.
	 * 
	 * @param nodeName The name of the node.
	 * 
	 * @throws ApplicationException
	 */
	public void updateNode(String nodeName) throws ApplicationException;
	
	/**
	 * Save the workspace.
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void save() throws ApplicationException, PlatformException;
	
	/**
	 * Perform a save of a workspace, but update another workspace.
	 * 
	 * @param workspace The workspace to update and save.
	 * 
	 * @throws ApplicationException
	 * @throws PlatformException
	 */
	public void saveUpdate(Map workspace) throws ApplicationException, PlatformException;
	
	/**
	 * Save node properties that have changed.
	 * 
	 * @param nodeID The ID of the node.
	 * 
	 * @throws ApplicationException
	 */
	public void saveModifiedProperties(String nodeID) throws ApplicationException ;

	/**
	 * This method is used to check if the currently selected single node action results 
	 * in an import of an existing EM mining diagram.
	 * 
	 * @return true if it the current action results in import of a mining diagram 
	 * 
	 */
	
	public boolean isImportDiagram();

	public void setImportDiagram(boolean isImportDiagram);

	/**
	 * Returns a map of Models and their respective node names that are candidates for import in an external EM diagram
	 * 
	 *
	 */
	
	public Map<String,String> getImportModelMap() throws ApplicationException;
	
	/**
	 * Declares PlatformException as well as ApplicationException, unlike most node operations
	 * here.
	 */
	public void resetDiagram() throws ApplicationException, PlatformException;
	public boolean isNodeCut();
	public void setNodeCut(boolean isCut);

	public StringBuffer getPersistentGraphs(String nodeName, String graphName) throws ApplicationException; 
	
	/**
	 * Open a variable editor for the named table.
	 * 
	 *
	 */
	public VariableEditorInfo openVariableEditor(String nodeName, String tableName_var, String editorType, String postXML) throws ApplicationException;

	/**
	 * This five-argument form differs from the three-argument closeVariableEditor inherited from
	 * SASService. Both overloads exist on a workspace, so pick the one by its parameters.
	 */
	public void closeVariableEditor(String nodeName, String tableName, String changedColumnNames, String closeType, String xml) throws ApplicationException;
	
	/**
	 * Get a reader for the contents of a dm-style or data library properties.
	 * 
	 * 
	 */
	public Reader getReader(MiningNode node, String libRef , String libName , int lineSize,String localObjType) throws ApplicationException;
	/**
	 * Node-scoped readers take a MiningNode first, unlike the library-only getReader overloads
	 * inherited from SASService. This form leaves line size and object type to the implementation.
	 */
	public Reader getReader(MiningNode node, String libRef , String libName) throws ApplicationException;

	/**
	 * Names the content by a node property instead of a library reference and name.
	 */
	public Reader getReader(MiningNode node, String property)  throws ApplicationException;

	/**
	 * Workspace-level log model. SASService also offers submitSASCode overloads that take a
	 * SASLogModel on each call.
	 */
	public void setSASLogModel(SASLogModel sasLogModel);
	public SASLogModel getSASLogModel();
	
	/**
	 * Request automatic import of a the selected model within EM diagram
	 * 
	 *
	 */
	
	public String importModel(MiningResultDTO results, String part) throws ApplicationException;
	
	/**
	 * copy returns a String and paste takes a String of selected nodes. paste places them by int x
	 * and y, unlike createNode, which takes a Point.
	 */
	public String copy(CopyNodes nodes, Connections connections) throws ApplicationException;
	public void paste(String selectedNodes, int x, int y) throws ApplicationException, PlatformException;
	public String saveAsXML() throws ApplicationException  ;
	
	public String getOrientation() ;
	public void setOrientation(String orientation);
	public void setLogLineSize(int lineSize);
	public void updateDiagramMetadata(DiagramMetadata metaData);

	/**
	 * Encoding and data representation are reported separately. SASService.getReader documents its
	 * dataRepresentation parameter as an encoding, so check which of the two values it expects.
	 */
	public String getEncoding();
	public String getDataRepresentation();

	public boolean isNativeOS();
	public boolean isFlowStopInProgress();
	public void setFlowStopInProgress(boolean flowStopInProgress);


	/**
	 * @return the user who holds the diagram's lock, or null
	 */
	public String getLockedUser();

	/**
	 * Breaks the lock that the server holds on the diagram.
	 */
	public void breakServerLock() throws ApplicationException, PlatformException;

	/**
	 * @return the diagram's contents as XML text
	 * @param includeNodeProperties whether the nodes' properties are written too
	 */
	public String getContentsXMLTextNode(boolean includeNodeProperties) throws ApplicationException;

	/**
	 * Replaces the diagram's contents by the XML.
	 * @param mode R: replace, A: add to the diagram
	 */
	public void setContentsXML(String xml, String mode) throws ApplicationException, PlatformException;

	/**
	 * @return the variables of the node's (exported) data
	 */
	public VariablesModel getVariables(String nodeId) throws ApplicationException, PlatformException;

	/**
	 * @param measurement the variables of a measurement level (VARIABLES_CLASS, VARIABLES_INTERVAL ...)
	 */
	public VariablesModel getVariables(String nodeId, String measurement) throws ApplicationException, PlatformException;

	/**
	 * @param port the port whose data's variables are given
	 */
	public VariablesModel getVariables(String nodeId, String measurement, String port) throws ApplicationException, PlatformException;

	/**
	 * Sets the data set of an input data node.
	 */
	public void setDataSet(String nodeId, Map properties) throws ApplicationException, PlatformException;

	/**
	 * Marks the properties of every node as changed, so that each is saved and run again.
	 */
	public void setNodesModifiedPropertiesAll() throws ApplicationException;

	/**
	 * Creates a node of the tool with the properties given, where the diagram places it.
	 */
	public MiningNode createNode(String nodeType, Map properties) throws ApplicationException, PlatformException;

	/**
	 * Creates a node of the tool where the diagram places it.
	 *
	 * @return the id of the new node
	 */
	public String createNode(String nodeType) throws ApplicationException, PlatformException;

	/**
	 * Runs the node (asynchronously) with the options (name to value).
	 */
	public void runNodeAsynch(String nodeName, Map options) throws ApplicationException, PlatformException;
}

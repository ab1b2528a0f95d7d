/*
 * Declares the calls on a mining diagram session, each taking the session id first: creating or
 * opening the diagram, adding, wiring, editing and running nodes, submitting SAS and SQL, file and
 * table checks, text and binary streams, the variable editor, copy and paste as XML, and layout.
 * Each stream open returns a String and the matching close takes a String streamKey. Every call
 * declares MiningDiagramExceptionHolder except getRunLayout and getStatus.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

/**
 * The calls that the Flex client makes on the endpoint MiningDiagramInterfaceFlexEndpoint.
 */
public interface MiningDiagramFlexInterface
{
	/**
	 * Takes the MiningDiagramPath for the session and returns nothing; create and
	 * getDiagramMetadata return DiagramMetadata.
	 */
	void init(String miningDiagramInterfaceId, MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder;

	DiagramMetadata create(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	DiagramMetadata getDiagramMetadata(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * open and openAndBreakLock both answer a DiagramOpenStatus.
	 */
	DiagramOpenStatus open(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	DiagramOpenStatus openAndBreakLock(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Reads one node by name as an EMNode, while setNodeProperties takes and returns a Nodes
	 * batch.
	 */
	EMNode getNodeProperties(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder;

	Nodes setNodeProperties(String miningDiagramInterfaceId, Nodes nodes) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a workspace id and a node id and returns a String, as getGroupingNodeService does.
	 */
	String getBinningNodeService(String miningDiagramInterfaceId, String workspaceId, String nodeId) throws MiningDiagramExceptionHolder;

	String getGroupingNodeService(String miningDiagramInterfaceId, String workspaceId, String nodeId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes int x and y coordinates, a tool prefix, a tool type, a node server class and
	 * Properties.
	 */
	EMNode addNode(String miningDiagramInterfaceId, String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder;

	/**
	 * Takes the same arguments as addNode plus a data source name before the node server class.
	 */
	EMNode addDataSourceNode(String miningDiagramInterfaceId, String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String datasourceName, String nodeServerClass, Properties properties) throws MiningDiagramExceptionHolder;

	void deleteNode(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder;

	/**
	 * Returns a Layout, as getRunLayout, paste and reset do.
	 */
	Layout getProperties(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Nodes are named by from and to ids; disconnectNodes takes the same pair.
	 */
	void connectNodes(String miningDiagramInterfaceId, String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder;

	void disconnectNodes(String miningDiagramInterfaceId, String fromNodeId, String toNodeId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a node name and RunOptions and returns nothing; getRunLayout and getStatus return a
	 * Layout and an int without declaring any checked exception.
	 */
	void run(String miningDiagramInterfaceId, String nodeName, RunOptions runOptions) throws MiningDiagramExceptionHolder;

	Layout getRunLayout(String miningDiagramInterfaceId);

	int getStatus(String miningDiagramInterfaceId);

	void updateNode(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder;

	String getNotes(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	void setNotes(String miningDiagramInterfaceId, String diagramNotes) throws MiningDiagramExceptionHolder;

	/**
	 * Returns the report metadata as a String for the named node.
	 */
	String getReportMetadata(String miningDiagramInterfaceId, String nodeName) throws MiningDiagramExceptionHolder;

	MacroVariables symget(String miningDiagramInterfaceId, StringList stringList) throws MiningDiagramExceptionHolder;

	void symput(String miningDiagramInterfaceId, MacroVariables macroVariables) throws MiningDiagramExceptionHolder;

	/**
	 * Takes code, input MacroVariables, a StringList and a boolean, and returns MacroVariables.
	 */
	MacroVariables submitSASCode(String miningDiagramInterfaceId, String code, MacroVariables macroVariables, StringList stringList, boolean trueOrFalse) throws MiningDiagramExceptionHolder;

	String submitSQLQuery(String miningDiagramInterfaceId, SQLQueryInfo sqlQueryInfo) throws MiningDiagramExceptionHolder;

	/**
	 * Returns an int for one SQL string; submitBatchSQLUpdate takes a StringList and returns an
	 * IntegerList.
	 */
	int submitSQLUpdate(String miningDiagramInterfaceId, String sql) throws MiningDiagramExceptionHolder;

	IntegerList submitBatchSQLUpdate(String miningDiagramInterfaceId, StringList sqlList) throws MiningDiagramExceptionHolder;

	String getTableColumnMetadata(String miningDiagramInterfaceId, String libref, String datasetName) throws MiningDiagramExceptionHolder;

	void close(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes the node name and report name plus C score, Java score and Java package name strings.
	 */
	MiningResultMetadata createMiningResult(String miningDiagramInterfaceId, String nodeName, String reportName, String reportCScore, String reportJScore, String reportJavaPackageName) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a device name, an int line size and a charset name; openTextOutputStream takes
	 * OpenTextOptions instead.
	 */
	String openTextInputStream(String miningDiagramInterfaceId, String filename, String deviceName, int lineSize, String charsetName) throws MiningDiagramExceptionHolder;

	String openTextOutputStream(String miningDiagramInterfaceId, String filename, OpenTextOptions openTextOptions) throws MiningDiagramExceptionHolder;

	void closeTextStream(String miningDiagramInterfaceId, String streamKey) throws MiningDiagramExceptionHolder;

	/**
	 * The binary opens take a filename and a device name and return a String, which
	 * closeBinaryStream takes as streamKey.
	 */
	String openBinaryInputStream(String miningDiagramInterfaceId, String filename, String deviceName) throws MiningDiagramExceptionHolder;

	String openBinaryOutputStream(String miningDiagramInterfaceId, String filename, String deviceName) throws MiningDiagramExceptionHolder;

	void closeBinaryStream(String miningDiagramInterfaceId, String streamKey) throws MiningDiagramExceptionHolder;

	DatabaseMetadataType getDatabaseMetadata(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes an action name, a node name and an XML string, and returns a String.
	 */
	String doRequest(String miningDiagramInterfaceId, String actionName, String nodeName, String xml) throws MiningDiagramExceptionHolder;

	/**
	 * openVariableEditor returns a VariableEditorInfo; closeVariableEditor takes a
	 * CloseVariableEditorInfo and returns nothing.
	 */
	VariableEditorInfo openVariableEditor(String miningDiagramInterfaceId, OpenVariableEditorInfo openVariableEditorInfo) throws MiningDiagramExceptionHolder;

	void closeVariableEditor(String miningDiagramInterfaceId, CloseVariableEditorInfo closeVariableEditorInfo) throws MiningDiagramExceptionHolder;

	LinesResponseType getSASLog(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	LinesResponseType getSASOutput(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * These three checks each take one name and return a boolean.
	 */
	boolean isTableProtected(String miningDiagramInterfaceId, String datasetName) throws MiningDiagramExceptionHolder;

	boolean doesTableExist(String miningDiagramInterfaceId, String datasetName) throws MiningDiagramExceptionHolder;

	boolean doesFileExist(String miningDiagramInterfaceId, String filename) throws MiningDiagramExceptionHolder;

	DataTable getColumnsMetadata(String miningDiagramInterfaceId, String tableId, String columns) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a whole DataTable and returns an EnterpriseMinerStatus.
	 */
	EnterpriseMinerStatus commitChange(String miningDiagramInterfaceId, DataTable dataTable) throws MiningDiagramExceptionHolder;

	StringList listFiles(String miningDiagramInterfaceId, String libref, String folderName) throws MiningDiagramExceptionHolder;

	/**
	 * Takes a MiningResultDTO and a node id and returns a StringList.
	 */
	StringList importModel(String miningDiagramInterfaceId, MiningResultDTO miningResult, String nodeId) throws MiningDiagramExceptionHolder;

	RunningDiagramInfo getRunningDiagramInfo(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes only the session id; getRunningDiagramInfo before it returns a RunningDiagramInfo.
	 */
	void stopRun(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * Takes CopyNodes and Connections and returns a String; paste takes an XML String and int x
	 * and y coordinates and returns a Layout.
	 */
	String copy(String miningDiagramInterfaceId, CopyNodes copyNodes, Connections connections) throws MiningDiagramExceptionHolder;

	Layout paste(String miningDiagramInterfaceId, String xml, int xCoordinate, int yCoordinate) throws MiningDiagramExceptionHolder;

	String saveAsXML(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;

	/**
	 * The orientation is passed as a String.
	 */
	void setOrientation(String miningDiagramInterfaceId, String orientation) throws MiningDiagramExceptionHolder;

	/**
	 * Takes only the session id and returns a Layout.
	 */
	Layout reset(String miningDiagramInterfaceId) throws MiningDiagramExceptionHolder;
}

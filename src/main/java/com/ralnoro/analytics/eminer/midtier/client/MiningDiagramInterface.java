package com.ralnoro.analytics.eminer.midtier.client;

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
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

//$---
// This Interface declares all the methods needed by the client to open a mining
// diagram.
//---
public interface MiningDiagramInterface
{

//$---
// Create a mining diagram handle.
//---
	void init(
		MiningDiagramPath miningDiagramPath)
			throws MiningDiagramExceptionHolder;


//$---
//Create a new diagram in the Mining Project.
//---
	public DiagramMetadata create() 
		throws MiningDiagramExceptionHolder;



//$---
// Get the metadata for a diagram.
//---
	DiagramMetadata getDiagramMetadata()
		throws MiningDiagramExceptionHolder;


//$---
// Opens the diagram to run the nodes.
//---
	DiagramOpenStatus open()
		throws MiningDiagramExceptionHolder;


//$---
// Opens the diagram to run the nodes and breaks any locks
//---
	DiagramOpenStatus openAndBreakLock()
		throws MiningDiagramExceptionHolder;



//$---
// Get all the properties of a mining diagram node
//---
	EMNode getNodeProperties(
		String path)
			throws MiningDiagramExceptionHolder;


	/**
	 * Takes and returns a Nodes collection, while getNodeProperties reads one EMNode by path.
	 */
	Nodes setNodeProperties(
			Nodes nodeDataImpl)
				throws MiningDiagramExceptionHolder;


//$---
// Get the binning node object which has the bins.
//---
	BinningServiceInterface getBinningNodeService(String nodeName, String inputVariableName)
		throws MiningDiagramExceptionHolder;
	
//$---
// Get the grouping node object which has the groups.
//---
	BinningServiceInterface getGroupingNodeService(String nodeName, String inputVariableName)
		throws MiningDiagramExceptionHolder;
	
	
//$---
// Add a node to the mining diagram.
//---
	EMNode addNode(
		String nodeName,
		int nodeXLocation,
		int nodeYLocation,
		String nodeToolName,
		String userLabel,
		String subType,
		Properties nodeProperties)
			throws MiningDiagramExceptionHolder;


//$---
// Add a data source node to the mining diagram.
//---
	EMNode addDataSourceNode(
		String path,
		int nodeXLocation,
		int nodeYLocation,
		String datasetLibref,
		String datasetMember,
		String userLabel,
		String subType,
		Properties nodeProperties)
			throws MiningDiagramExceptionHolder;


	/**
	 * Nodes are addressed by path here, in getNodeProperties and in updateNode; addNode takes a
	 * nodeName instead.
	 */
	void deleteNode(
		String path)
			throws MiningDiagramExceptionHolder;


	/**
	 * Returns a Layout, the same type that getRunLayout, paste and reset return.
	 */
	Layout getProperties()
		throws MiningDiagramExceptionHolder;


	/**
	 * The first argument is the source node and the second the target; disconnectNodes takes them
	 * in the same order.
	 */
	void connectNodes(
		String source,
		String target)
			throws MiningDiagramExceptionHolder;


	void disconnectNodes(
		String source,
		String target)
			throws MiningDiagramExceptionHolder;


//$---
// Run the nodes in the mining diagram.
//---
	void run(
		String pathName,
		RunOptions runOptions)
			throws MiningDiagramExceptionHolder;


//$---
// Get the layout after running the diagram.
//--
	Layout getRunLayout();


	/**
	 * Unlike most methods here, this and getRunLayout declare no MiningDiagramExceptionHolder, so
	 * an implementation can only fail with an unchecked exception.
	 */
	int getStatus();


	void updateNode(
		String path)
			throws MiningDiagramExceptionHolder;


	/**
	 * Notes are read and written as one String.
	 */
	String getNotes()
		throws MiningDiagramExceptionHolder;


	void setNotes(
		String text)
			throws MiningDiagramExceptionHolder;

	
//$---
//	Get the reports metadata.
//---
	String getReportMetadata(String reportNode)
		throws MiningDiagramExceptionHolder;


//$---
// Get the values of SAS macro variables.
//---
	MacroVariables symget(
		StringList variableNames)
			throws MiningDiagramExceptionHolder;


//$---
//Set the values of the macro variables.
//---
	void symput(
		MacroVariables macroVariables)
			throws MiningDiagramExceptionHolder;


//$---
//Submit a SAS program.
//---
	MacroVariables submitSASCode(
		String program,
		MacroVariables macroVariables,
		StringList macroVariableNames,
		boolean returnLibraryMembers)
			throws MiningDiagramExceptionHolder;


//$---
//Submit a SELECT statement.
//---
	String submitSQLQuery(
		SQLQueryInfo sqlQueryInfo)
			throws MiningDiagramExceptionHolder;


//$---
//Submit an UPDATE statement.
//---
	int submitSQLUpdate(
		String sqlStatement)
			throws MiningDiagramExceptionHolder;


//$---
//Submit multiple UPDATE statements.
//---
	IntegerList submitBatchSQLUpdate(
		StringList sqlStatements)
			throws MiningDiagramExceptionHolder;


//$---
// Get the metadata for the given database or library table.
//---
	String getTableColumnMetadata(
		String path,
		String type)
			throws MiningDiagramExceptionHolder;


//$---
//Close the Mining Diagram handle
//---
	void close()
		throws MiningDiagramExceptionHolder;


	/**
	 * Returns MiningResultMetadata; importModel takes a MiningResultDTO instead.
	 */
	MiningResultMetadata createMiningResult(
		String path,
		String label,
		String analysisType,
		String summaryText,
		String title)
			throws MiningDiagramExceptionHolder;


	/**
	 * The returned String names the stream; pass it to closeTextStream when done.
	 */
	String openTextInputStream(
		String path,
		String cachePolicy,
		int bufferSize,
		String endianMarker)
			throws MiningDiagramExceptionHolder;


	/**
	 * Also returns a stream name, closed with closeTextStream.
	 */
	String openTextOutputStream(
		String path,
		OpenTextOptions optionsToAdd)
			throws MiningDiagramExceptionHolder;


	/**
	 * For text streams only; binary streams go to closeBinaryStream.
	 */
	void closeTextStream(
		String streamName)
			throws MiningDiagramExceptionHolder;


	/**
	 * Returns a stream name to be passed to closeBinaryStream.
	 */
	String openBinaryInputStream(
		String endianMarker,
		String cachePolicy)
			throws MiningDiagramExceptionHolder;


	/**
	 * Returns a stream name; close it with closeBinaryStream.
	 */
	String openBinaryOutputStream(
		String path,
		String cachePolicy)
			throws MiningDiagramExceptionHolder;


	void closeBinaryStream(
		String streamName)
			throws MiningDiagramExceptionHolder;


	/**
	 * The result type comes from the result-set viewing service types, not from this package.
	 */
	DatabaseMetadataType getDatabaseMetadata()
		throws MiningDiagramExceptionHolder;


	/**
	 * Streams are passed by their String names, the same form the open stream methods return.
	 */
	String doRequest(
		String inputStream,
		String outputStream,
		String method)
			throws MiningDiagramExceptionHolder;


//$---
// Open a dialog for editing metadata properties of variables.
//---
	VariableEditorInfo openVariableEditor(
		OpenVariableEditorInfo openVariableEditorInfo)
			throws MiningDiagramExceptionHolder;


	/**
	 * Counterpart of openVariableEditor.
	 */
	void closeVariableEditor(
		CloseVariableEditorInfo closeVariableEditorInfo)
			throws MiningDiagramExceptionHolder;


//$---
// Get the text content of SAS log messages.
//---
	LinesResponseType getSASLog()
		throws MiningDiagramExceptionHolder;


//$---
// Get the SAS Output messages.
//---
	LinesResponseType getSASOutput()
		throws MiningDiagramExceptionHolder;


//$---
// Check if a table is protected.
//---
	boolean isTableProtected(
			String tableName)
			throws MiningDiagramExceptionHolder;


//$---
// Check if a table exists.
//---
	boolean doesTableExist(
			String tableName)
			throws MiningDiagramExceptionHolder;


//$---
// Check if a file exists.
//---
	boolean doesFileExist(
			String fileName)
			throws MiningDiagramExceptionHolder;


//$---
// Get a DataTable containing ColumnMetadata information.
//---
	DataTable getColumnsMetadata(
			String varName,
			String varMeta)
			throws MiningDiagramExceptionHolder;


//$---
//	Commit the changes in the DataTable to the server
//---
	EnterpriseMinerStatus commitChange(
		DataTable columnMetaDataTable) 
			throws MiningDiagramExceptionHolder;


// $---
// 	Get a list of files matching a pattern.
// ---
	StringList listFiles(
		String directory,
		String filePattern) 
			throws MiningDiagramExceptionHolder;

	/**
	 * Returns a StringList rather than a single status.
	 */
	StringList importModel(
		MiningResultDTO miningResult,
		String tableName) 
			throws MiningDiagramExceptionHolder;

	
	/**
	 * Takes no arguments, unlike run, which takes a path and RunOptions.
	 */
	RunningDiagramInfo getRunningDiagramInfo() 
			throws MiningDiagramExceptionHolder;

	void stopRun() 
			throws MiningDiagramExceptionHolder;


	/**
	 * Returns a String; paste takes a pathName plus an x, y location and returns the resulting
	 * Layout.
	 */
	String copy(
		CopyNodes nodesToCopy,
		Connections connections) 
			throws MiningDiagramExceptionHolder;


	/**
	 * Locations are ints, as in addNode's nodeXLocation and nodeYLocation.
	 */
	Layout paste(
		String pathName,
		int xLocation,
		int yLocation) 
			throws MiningDiagramExceptionHolder;


	/**
	 * Returns the XML as a String rather than writing it to a stream.
	 */
	String saveAsXML() 
		throws MiningDiagramExceptionHolder;
	
	/**
	 * Orientation is a free String; this interface defines no allowed values.
	 */
	void setOrientation(String orientation)
			throws MiningDiagramExceptionHolder;
	/**
	 * Returns a Layout, like paste.
	 */
	Layout reset() throws MiningDiagramExceptionHolder;
	
}

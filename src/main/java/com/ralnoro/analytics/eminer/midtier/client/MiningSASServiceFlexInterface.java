/*
 * Declares the SAS service's calls: init and open, macro variable get and put, SAS code and SQL
 * submission, text and binary streams, table, file and folder checks, column metadata, the
 * variable editor, logs, project libnames and stopping a run. Every call declares
 * MiningSASServiceExceptionHolder, and each stream open returns a String that the matching close
 * takes as its key.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

/**
 * The calls that the Flex client makes on the endpoint MiningSASServiceInterfaceFlexEndpoint: the SAS service's calls,
 * each with the id of the stateful service instance first.
 */
public interface MiningSASServiceFlexInterface
{
	/**
	 * Takes a MiningProjectPath, while open takes only the id; both return nothing.
	 */
	void init(String objectId, MiningProjectPath miningProjectPath) throws MiningSASServiceExceptionHolder;

	void open(String objectId) throws MiningSASServiceExceptionHolder;

	/**
	 * symget takes names as a StringList and returns MacroVariables; symput takes MacroVariables
	 * and returns nothing.
	 */
	MacroVariables symget(String objectId, StringList macroVars) throws MiningSASServiceExceptionHolder;

	void symput(String objectId, MacroVariables macroVars) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes the code, input MacroVariables, a StringList of macros to load and a storeCode flag,
	 * and returns MacroVariables.
	 */
	MacroVariables submitSASCode(String objectId, String sasCode, MacroVariables macroVars, StringList macrosToLoad, boolean storeCode) throws MiningSASServiceExceptionHolder;

	String submitSQLQuery(String objectId, SQLQueryInfo sqlqueryinfo) throws MiningSASServiceExceptionHolder;

	/**
	 * Returns an int for one SQL string; submitBatchSQLUpdate takes a StringList and returns an
	 * IntegerList.
	 */
	int submitSQLUpdate(String objectId, String sqlToExecute) throws MiningSASServiceExceptionHolder;

	IntegerList submitBatchSQLUpdate(String objectId, StringList sqlToExecute) throws MiningSASServiceExceptionHolder;

	/**
	 * Names the table by libname and memname and returns the metadata as a String.
	 */
	String getTableColumnMetadata(String objectId, String libname, String memname) throws MiningSASServiceExceptionHolder;

	void close(String objectId) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes a type, a file name, an int lrecl and an encoding; openTextOutputStream takes only a
	 * libName and fileName.
	 */
	String openTextInputStream(String objectId, String type, String fileName, int lrecl, String encoding) throws MiningSASServiceExceptionHolder;

	String openTextOutputStream(String objectId, String libName, String fileName) throws MiningSASServiceExceptionHolder;

	void closeTextStream(String objectId, String key) throws MiningSASServiceExceptionHolder;

	/**
	 * Binary input takes a type and a file name; binary output takes a libName and a fileName.
	 */
	String openBinaryInputStream(String objectId, String type, String fileName) throws MiningSASServiceExceptionHolder;

	String openBinaryOutputStream(String objectId, String libName, String fileName) throws MiningSASServiceExceptionHolder;

	void closeBinaryStream(String objectId, String key) throws MiningSASServiceExceptionHolder;

	DatabaseMetadataType getDatabaseMetadata(String objectId) throws MiningSASServiceExceptionHolder;

	VariableEditorInfo openVariableEditor(String objectId, OpenVariableEditorInfo openVariableEditorInfo) throws MiningSASServiceExceptionHolder;

	void closeVariableEditor(String objectId, CloseVariableEditorInfo closeVariableEditorInfo) throws MiningSASServiceExceptionHolder;

	LinesResponseType getSASLog(String objectId) throws MiningSASServiceExceptionHolder;

	LinesResponseType getSASOutput(String objectId) throws MiningSASServiceExceptionHolder;

	boolean isTableProtected(String objectId, String libName) throws MiningSASServiceExceptionHolder;

	boolean doesTableExist(String objectId, String name) throws MiningSASServiceExceptionHolder;

	boolean doesFileExist(String objectId, String name) throws MiningSASServiceExceptionHolder;

	/**
	 * doesFolderExist appears only here among these interfaces.
	 */
	boolean doesFolderExist(String objectId, String name) throws MiningSASServiceExceptionHolder;

	DataTable getColumnsMetadata(String objectId, String tableId, String fields) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes its own MiningProjectPath beside the id, apart from the one given to init.
	 */
	void assignProjectLibnames(String objectId, MiningProjectPath projectPath) throws MiningSASServiceExceptionHolder;

	EnterpriseMinerStatus commitChange(String objectId, DataTable data) throws MiningSASServiceExceptionHolder;

	/**
	 * Takes a libref and a file spec and returns a StringList.
	 */
	StringList listFiles(String objectId, String libref, String fileSpec) throws MiningSASServiceExceptionHolder;

	void stopRun(String objectId) throws MiningSASServiceExceptionHolder;
}

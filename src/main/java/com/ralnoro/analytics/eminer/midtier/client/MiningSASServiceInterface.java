/*
 * Declares low-level access to a SAS workspace session for one mining project. It covers macro
 * variable get and put, SAS program and SQL submission, text and binary file streams, table, file
 * and folder checks, column metadata, variable editor dialogs, and the session log and output.
 * Instances come from MiningProjectServiceInterface.initSASService. The open-stream methods return
 * a String, and the close methods take one. Every method throws MiningSASServiceExceptionHolder.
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

public interface MiningSASServiceInterface {
	// low level workspace server access methods

	void init(MiningProjectPath miningProjectLocation)
			throws MiningSASServiceExceptionHolder;


	/**
	 * Takes no argument, whereas init takes the project path.
	 */
	void open()
			throws MiningSASServiceExceptionHolder;


	MacroVariables symget(
			StringList variableNames)
					throws MiningSASServiceExceptionHolder;


	void symput(
			MacroVariables assignments)
					throws MiningSASServiceExceptionHolder;


	/**
	 * Returns MacroVariables, the same type that symget returns and symput accepts.
	 */
	MacroVariables submitSASCode(
			String program,
			MacroVariables macroVariables,
			StringList macroVariableNames,
			boolean returnLibraryMembers)
					throws MiningSASServiceExceptionHolder;


	String submitSQLQuery(
			SQLQueryInfo sqlQueryInfo)
					throws MiningSASServiceExceptionHolder;


	int submitSQLUpdate(
			String sqlStatement)
					throws MiningSASServiceExceptionHolder;


	IntegerList submitBatchSQLUpdate(
			StringList updateStatements)
					throws MiningSASServiceExceptionHolder;


	/**
	 * Shares its name and return type with MiningDiagramInterface.getTableColumnMetadata, but the
	 * parameters here are named libref and memberName rather than path and type.
	 */
	String getTableColumnMetadata(
			String libref,
			String memberName)
					throws MiningSASServiceExceptionHolder;


	void close()
			throws MiningSASServiceExceptionHolder;


	// file access
	String openTextInputStream(
			String href,
			String mode,
			int inputType,
			String code)
					throws MiningSASServiceExceptionHolder;


	String openTextOutputStream(
			String href,
			String code)
					throws MiningSASServiceExceptionHolder;


	void closeTextStream(
			String tmpOutputStream)
					throws MiningSASServiceExceptionHolder;


	/**
	 * The parameter order is mode then href, the reverse of openTextInputStream's href-first
	 * order, so positional arguments are easy to swap.
	 */
	String openBinaryInputStream(
			String mode,
			String href)
					throws MiningSASServiceExceptionHolder;


	/**
	 * Takes a mode and an extension but no href, unlike openTextOutputStream.
	 */
	String openBinaryOutputStream(
			String mode,
			String extension)
					throws MiningSASServiceExceptionHolder;


	void closeBinaryStream(
			String tmpOutputStreamXML)
					throws MiningSASServiceExceptionHolder;


	DatabaseMetadataType getDatabaseMetadata()
			throws MiningSASServiceExceptionHolder;


	VariableEditorInfo openVariableEditor(
			OpenVariableEditorInfo openVariableEditorInfo)
					throws MiningSASServiceExceptionHolder;


	void closeVariableEditor(
			CloseVariableEditorInfo closeVariableEditorInfo)
					throws MiningSASServiceExceptionHolder;

	LinesResponseType getSASLog()
			throws MiningSASServiceExceptionHolder;


	LinesResponseType getSASOutput()
			throws MiningSASServiceExceptionHolder;


	boolean isTableProtected(
			String tableName)
					throws MiningSASServiceExceptionHolder;


	boolean doesTableExist(
			String tablePath)
					throws MiningSASServiceExceptionHolder;


	boolean doesFileExist(
			String filePath)
					throws MiningSASServiceExceptionHolder;


	/**
	 * MiningDiagramInterface has no matching folder check, only table and file checks.
	 */
	boolean doesFolderExist(
			String folderPath)
					throws MiningSASServiceExceptionHolder;


	/**
	 * Returns a DataTable of the type that commitChange below takes to send changes back.
	 */
	DataTable getColumnsMetadata(
			String outputTableName,
			String sourceTableName)
					throws MiningSASServiceExceptionHolder;


	/** Assigns the librefs of the project given in the session. */
	void assignProjectLibnames(
			MiningProjectPath projectPath)
					throws MiningSASServiceExceptionHolder;


	EnterpriseMinerStatus commitChange(
			DataTable columnMetaDataTable)
					throws MiningSASServiceExceptionHolder;


	StringList listFiles(
			String pathName,
			String filePattern)
					throws MiningSASServiceExceptionHolder;


	void stopRun()
			throws MiningSASServiceExceptionHolder;
}

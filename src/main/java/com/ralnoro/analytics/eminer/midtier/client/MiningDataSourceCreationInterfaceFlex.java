/*
 * Declares the calls that check datasets, read and advise on table and column metadata, run SQL
 * and SAS code, add a data source and commit edits. Results come back as typed holders:
 * MacroVariables from the advise, symget and submitSASCode calls, DataTable from
 * getColumnsMetadata and getDataTableSQL, and EnterpriseMinerStatus from existDataset,
 * commitChange and close. Every call declares MiningDataSourceExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

/**
 * The calls that the Flex client makes on the endpoint MiningDataSourceCreationInterfaceFlexEndpoint: the data source
 * creation session's calls, each with the id of the stateful session first.
 */
public interface MiningDataSourceCreationInterfaceFlex
{
	/**
	 * Takes a workspace name, while initWorkspace takes a MiningDataSourcePath; both return
	 * nothing.
	 */
	void initCreationBean(String miningDataSourceCreationInterfaceId, String workspaceName) throws MiningDataSourceExceptionHolder;

	void initWorkspace(String miningDataSourceCreationInterfaceId, MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes only a dataset name and answers a boolean, whereas existDataset also takes a libref
	 * and answers a status.
	 */
	boolean isTableProtected(String miningDataSourceCreationInterfaceId, String datasetName) throws MiningDataSourceExceptionHolder;

	EnterpriseMinerStatus existDataset(String miningDataSourceCreationInterfaceId, String libref, String datasetName) throws MiningDataSourceExceptionHolder;

	/**
	 * Looks up by table id and a key string, returning DataRows rather than a DataTable.
	 */
	DataRows getTableMetadata(String miningDataSourceCreationInterfaceId, String tableId, String key) throws MiningDataSourceExceptionHolder;

	MacroVariables setTableAdvise(String miningDataSourceCreationInterfaceId, String tableId) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes a Properties argument that setTableAdvise does not.
	 */
	MacroVariables setColumnAdvise(String miningDataSourceCreationInterfaceId, String tableId, Properties properties) throws MiningDataSourceExceptionHolder;

	DataTable getColumnsMetadata(String miningDataSourceCreationInterfaceId, String tableId, String procopt) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes a raw SQL string; submitSQL takes SQL plus a macro string and returns a String, and
	 * submitSQLQuery takes a structured SQLQueryInfo.
	 */
	DataTable getDataTableSQL(String miningDataSourceCreationInterfaceId, String sqlstr) throws MiningDataSourceExceptionHolder;

	String submitSQL(String miningDataSourceCreationInterfaceId, String sql, String macro) throws MiningDataSourceExceptionHolder;

	String submitSQLQuery(String miningDataSourceCreationInterfaceId, SQLQueryInfo sqlQueryInfo) throws MiningDataSourceExceptionHolder;

	/**
	 * Returns a MiningDataSourceInfoList, not a single entry.
	 */
	MiningDataSourceInfoList addDataSource(String miningDataSourceCreationInterfaceId, MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	void loadMetadataTable(String miningDataSourceCreationInterfaceId, EMTable emTable) throws MiningDataSourceExceptionHolder;

	String getMetadataSetupCode(String miningDataSourceCreationInterfaceId, String filename) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes a whole DataTable back and answers with a status.
	 */
	EnterpriseMinerStatus commitChange(String miningDataSourceCreationInterfaceId, DataTable dataTable) throws MiningDataSourceExceptionHolder;

	EnterpriseMinerStatus close(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder;

	LinesResponseType getSASLog(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder;

	LinesResponseType getSASOutput(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder;

	MacroVariables symget(String miningDataSourceCreationInterfaceId, StringList stringList) throws MiningDataSourceExceptionHolder;

	/**
	 * Takes a procopt string, input MacroVariables, a StringList of output macro variable names
	 * and a register flag, and returns MacroVariables.
	 */
	MacroVariables submitSASCode(String miningDataSourceCreationInterfaceId, String procopt, MacroVariables emParams, StringList outputMacroVariables, boolean register) throws MiningDataSourceExceptionHolder;

	/**
	 * maxClassLevel is passed as a String, not a number.
	 */
	void generateStatsMetadata(String miningDataSourceCreationInterfaceId, String projectPath, String name, String datasetName, String maxClassLevel) throws MiningDataSourceExceptionHolder;
}

/*
 * Declares the steps for building a mining data source: preparing the creation bean and workspace,
 * inspecting data sets and their metadata, recording table and column advice, running SQL or SAS
 * code, committing changes, adding the source and closing. Every method throws
 * MiningDataSourceExceptionHolder on failure.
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

public interface MiningDataSourceCreationInterface {

	/**
	 * initCreationBean takes only a data source name, while initWorkspace takes a full
	 * MiningDataSourcePath.
	 */
	void initCreationBean(String dataSourceName)
	        throws MiningDataSourceExceptionHolder;

	void initWorkspace(MiningDataSourcePath miningDataSourcePath)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * Data sets are named here by a libref and a member name, but by a single data set name in
	 * isTableProtected.
	 */
	EnterpriseMinerStatus existDataset(String libref, String memname)
	        throws MiningDataSourceExceptionHolder;

	boolean isTableProtected(String datasetName)
	        throws MiningDataSourceExceptionHolder;

	/** Computes the data set's column statistics in the project's session (its librefs assigned first). */
	void generateStatsMetadata(String projectPath, String projectName, String datasetName, String maxClassLevels)
	        throws MiningDataSourceExceptionHolder;

	DataRows getTableMetadata(String libref, String memname)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * Both advice setters return MacroVariables; the column form also takes the column name and a
	 * Properties set of options.
	 */
	MacroVariables setTableAdvise(String advise)
	        throws MiningDataSourceExceptionHolder;

	MacroVariables setColumnAdvise(final String columnName,
	        final Properties options) throws MiningDataSourceExceptionHolder;

	DataTable getColumnsMetadata(String libref, String id)
	        throws MiningDataSourceExceptionHolder;

	DataTable getDataTableSQL(String query)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * submitSQL takes the query and a libref as separate strings, while submitSQLQuery takes a
	 * SQLQueryInfo object instead; both return a String.
	 */
	String submitSQL(final String queryString, final String libref)
	        throws MiningDataSourceExceptionHolder;

	String submitSQLQuery(SQLQueryInfo sqlQueryInfo)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * Returns a MiningDataSourceInfoList for the target path rather than a single info object.
	 */
	MiningDataSourceInfoList addDataSource(MiningDataSourcePath targetPath)
	        throws MiningDataSourceExceptionHolder;

        void loadMetadataTable(EMTable emTable) throws
                MiningDataSourceExceptionHolder;

        String getMetadataSetupCode(String name) throws MiningDataSourceExceptionHolder;
        
        /**
         * Takes a whole DataTable and reports the outcome as an EnterpriseMinerStatus.
         */
        EnterpriseMinerStatus commitChange(DataTable xdata) throws
                MiningDataSourceExceptionHolder;

	/**
	 * close reports an EnterpriseMinerStatus instead of returning nothing, unlike the void close
	 * methods of the other service interfaces.
	 */
	EnterpriseMinerStatus close() throws MiningDataSourceExceptionHolder;

	LinesResponseType getSASLog()
	        throws MiningDataSourceExceptionHolder;

	LinesResponseType getSASOutput()
	        throws MiningDataSourceExceptionHolder;

	/**
	 * symget takes a list of macro variable names and returns their values as MacroVariables.
	 */
	MacroVariables symget(StringList names)
	        throws MiningDataSourceExceptionHolder;

	/**
	 * Takes the code, a MacroVariables set, a StringList named Parent and a flag named
	 * isIncludeLog, and returns MacroVariables.
	 */
	MacroVariables submitSASCode(String sasCode, MacroVariables spropVars,
	        StringList Parent, boolean isIncludeLog)
	        throws MiningDataSourceExceptionHolder;

}

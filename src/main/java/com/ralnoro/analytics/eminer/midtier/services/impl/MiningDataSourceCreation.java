/*
 * Wraps one SAS workspace session, held in _sas, for creating a data source. initCreationBean must
 * run first, because every other call except close reaches the session through sas(), which throws
 * while no session is open. initWorkspace then sets up the project environment and stores _path,
 * whose separator later table and work-file reads use. Table lookups, advice macro variables, SQL
 * and addDataSource follow, and close ends the session. Failures reach callers as
 * MiningDataSourceExceptionHolder through failure().
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectGetDataSourcesResponseParser;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.List;

/**
 * The session of the data source wizard: a workspace session on the project's server, through which
 * the wizard looks up the source table, gives its advice (as the macro variables EM_TABLEADVISE and
 * EM_COLUMNADVISE_&lt;column&gt;_&lt;option&gt; that the data source macro reads), submits its code and
 * queries, and adds the new data source to the project.
 */
public class MiningDataSourceCreation implements MiningDataSourceCreationInterface {

	/**
	 * Encoding passed to every table read and work-file read or write below.
	 */
	private static final String UTF8 = "UTF-8";

	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private SessionServiceInterface _sessionService;
	private InformationServiceInterface _informationService;
	/**
	 * Null until initCreationBean succeeds, and null again after close; sas() checks it.
	 */
	private MiningSASWorkspace _sas;
	/**
	 * Stored by initWorkspace; later calls only read its separator, through separator().
	 */
	private MiningDataSourcePath _path;

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface service) {
		_workspaceFactoryService = service;
	}

	public void setSessionService(SessionServiceInterface service) {
		_sessionService = service;
	}

	public void setInformationService(InformationServiceInterface service) {
		_informationService = service;
	}

	/**
	 * A holder thrown by an inner call is rethrown as it is rather than converted again; any other
	 * exception is converted by the helper.
	 */
	private static MiningDataSourceExceptionHolder failure(Exception e) {
		return e instanceof MiningDataSourceExceptionHolder ? (MiningDataSourceExceptionHolder) e
				: EMExceptionHelper.getMiningDataSourceException(e);
	}

	/**
	 * Every session call except close goes through this check, so calls made before
	 * initCreationBean or after close fail with this message.
	 */
	private MiningSASWorkspace sas() throws MiningDataSourceExceptionHolder {
		if (_sas == null) {
			throw EMExceptionHelper.getMiningDataSourceException("The data source session is not open.");
		}
		return _sas;
	}

	/**
	 * Falls back to "/" when initWorkspace has not run or the path gives no separator.
	 */
	private String separator() {
		return _path == null || _path.getSeparator() == null ? "/" : _path.getSeparator();
	}

	/** Opens the session on the workspace server of that name. */
	@Override
	public void initCreationBean(String workspaceName) throws MiningDataSourceExceptionHolder {
		try {
			MiningSASWorkspace sas = new MiningSASWorkspace();
			sas.init(_workspaceFactoryService, workspaceName, null);
			// _sas is assigned only after init returns, so a failed init leaves the field as it
			// was.
			_sas = sas;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** Sets up the project's environment (libraries, init code) in the session. */
	@Override
	public void initWorkspace(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Stored before the setup calls, so the path is kept even when the setup below throws.
		_path = miningDataSourcePath;
		try {
			sas().setServerSASLogging(miningDataSourcePath.isServerSASLogging());
			sas().initProjectEnvironment(miningDataSourcePath.getProjectPath(), miningDataSourcePath.getProjectName(),
					miningDataSourcePath.getServerInitCode());
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public EnterpriseMinerStatus existDataset(String libref, String memname) throws MiningDataSourceExceptionHolder {
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		// The status string is "true" or "false".
		status.setStatus(Boolean.toString(sas().isDatasetExist(libref, memname)));
		return status;
	}

	@Override
	public boolean isTableProtected(String datasetName) throws MiningDataSourceExceptionHolder {
		return sas().isTableProtected(datasetName);
	}

	/**
	 * The data source wizard's column statistics, as the desktop wizard computes them: with the project's librefs
	 * assigned, the advisor's statistics macro writes the columns' metadata to WORK.COLUMNMETABAK and their
	 * statistics to WORK.STATISTIC.
	 */
	@Override
	public void generateStatsMetadata(String projectPath, String projectName, String datasetName, String maxClassLevels)
			throws MiningDataSourceExceptionHolder {
		try {
			sas().assignProjectLibnames(projectPath, projectName);
			// Arguments go into the code unquoted; for example, datasetName LIB.T and
			// maxClassLevels 20 give "%EmAdviseStat(LIB.T, maxClassLevels= 20, metadata=
			// WORK.COLUMNMETABAK, statisticData = WORK.STATISTIC); run;".
			sas().submitSASCode("%EmAdviseStat(" + datasetName + ", maxClassLevels= " + maxClassLevels
					+ ", metadata= WORK.COLUMNMETABAK, statisticData = WORK.STATISTIC); run;", null, null, true);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** The first row of the table (its columns' values by name); an empty row for an empty table. */
	@Override
	public DataRows getTableMetadata(String libref, String memname) throws MiningDataSourceExceptionHolder {
		DataTable table = sas().getDataTable(libref, memname, separator(), UTF8);
		// Only the first row is returned; any later rows are dropped.
		return table.getTableRows().isEmpty() ? new DataRows() : table.getTableRows().get(0);
	}

	@Override
	public MacroVariables setTableAdvise(String advise) throws MiningDataSourceExceptionHolder {
		MacroVariables vars = new MacroVariables();
		vars.getVariable().add(pair("EM_TABLEADVISE", advise));
		return put(vars);
	}

	@Override
	public MacroVariables setColumnAdvise(String columnName, Properties options) throws MiningDataSourceExceptionHolder {
		MacroVariables vars = new MacroVariables();
		// Each option becomes one variable; for example, column AGE with option LEVEL set to
		// INTERVAL gives EM_COLUMNADVISE_AGE_LEVEL=INTERVAL. With no options, nothing is added and
		// put reads back no names.
		for (NameValuePair option : options.getProperty()) {
			vars.getVariable().add(pair("EM_COLUMNADVISE_" + columnName + "_" + option.getName(), option.getValue()));
		}
		return put(vars);
	}

	/**
	 * Writes the variables and then reads the same names back, so the caller gets the values as
	 * the session holds them, not the values passed in.
	 */
	private MacroVariables put(MacroVariables vars) throws MiningDataSourceExceptionHolder {
		try {
			sas().symput(vars);
			StringList names = new StringList();
			for (NameValuePair nv : vars.getVariable()) {
				names.getItem().add(nv.getName());
			}
			return sas().symget(names);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	private static NameValuePair pair(String name, String value) {
		NameValuePair nv = new NameValuePair();
		nv.setName(name);
		nv.setValue(value);
		return nv;
	}

	@Override
	public DataTable getColumnsMetadata(String libref, String id) throws MiningDataSourceExceptionHolder {
		return sas().getDataTable(libref, id, separator(), UTF8);
	}

	@Override
	public DataTable getDataTableSQL(String query) throws MiningDataSourceExceptionHolder {
		return sas().getDataTableSQL(query, null, null);
	}

	/** Runs the query against the library; the key of its result set. */
	@Override
	public String submitSQL(String queryString, String libref) throws MiningDataSourceExceptionHolder {
		SQLQueryInfo info = new SQLQueryInfo();
		info.setSql(queryString);
		// Only the SQL text is set on the query info before it is passed on.
		return submitSQLQuery(info);
	}

	@Override
	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningDataSourceExceptionHolder {
		try {
			return sas().submitSQLQuery(sqlQueryInfo);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** Adds the data source to the project and lists the project's data sources afterwards. */
	@Override
	public MiningDataSourceInfoList addDataSource(MiningDataSourcePath targetPath) throws MiningDataSourceExceptionHolder {
		try {
			// The new name is written as a request file in the session's work folder before any
			// code is submitted.
			List<String> nameXml = MiningDataSourceHelper.getNewDataSourceNameXML(targetPath.getName(), null);
			sas().writeWorkFile(nameXml, MiningDataSourceHelper.DATASOURCE_REQUEST_NEWNAME_FILENAME, targetPath.getSeparator(), UTF8);
			SubmitLinesType submitLines = new SubmitLinesType();
			// Code supplied with the path, when present, goes first, ahead of the lines the helper
			// appends to create the data source and to list the project's data sources.
			if (targetPath.getCodeSAS() != null) {
				submitLines.getSourceLine().add(targetPath.getCodeSAS());
			}
			MiningDataSourceHelper.prepareSubmitCreateSampleDataSource(submitLines, targetPath);
			MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines, targetPath);
			// Everything is submitted in one call; check throws when the returned macro variables
			// carry a server exception, so the listing file is not read after a failed run.
			check(sas().submitSASCode(submitLines));
			// Reads the listing that the submitted code wrote to the work folder and parses it
			// into the returned list.
			StringBuffer xml = sas().readWorkFile(MiningDataSourceHelper.DATASOURCE_OUTPUT_GET_ALL_FILENAME, targetPath.getSeparator(), UTF8);
			return new ProjectGetDataSourcesResponseParser().parse(xml);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/**
	 * Turns an exception string reported through the session's macro variables into a thrown
	 * holder; a null string means the run succeeded.
	 */
	private static void check(MacroVariables vars) throws MiningDataSourceExceptionHolder {
		String serverException = EMExceptionHelper.getEMExceptionString(vars);
		if (serverException != null) {
			throw EMExceptionHelper.getMiningDataSourceException(serverException, "EMEXCEPTIONSTRING");
		}
	}

	/** Reads the table of the data source's metadata into the session (its library and member). */
	@Override
	public void loadMetadataTable(EMTable emTable) throws MiningDataSourceExceptionHolder {
		try {
			SubmitLinesType submitLines = new SubmitLinesType();
			// Library and table names are put into the code as given; the copy replaces any
			// earlier WORK._EMMETA.
			submitLines.getSourceLine().add("data work._emmeta; set " + emTable.getLibrary() + "." + emTable.getSasTableName() + "; run;");
			check(sas().submitSASCode(submitLines));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** The setup code of the data source's metadata: the text of that file of the session's work folder. */
	@Override
	public String getMetadataSetupCode(String filename) throws MiningDataSourceExceptionHolder {
		try {
			// The file is read from the session's work folder with the separator from
			// initWorkspace.
			return sas().readWorkFile(filename, separator(), UTF8).toString();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public EnterpriseMinerStatus commitChange(DataTable xdata) throws MiningDataSourceExceptionHolder {
		try {
			sas().commitChange(xdata);
			// The status is returned with no fields set; a failed commit throws instead.
			return new EnterpriseMinerStatus();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public EnterpriseMinerStatus close() throws MiningDataSourceExceptionHolder {
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		// Closing with no open session is not an error and returns an empty status.
		if (_sas != null) {
			try {
				_sas.close();
			} catch (Exception e) {
				throw failure(e);
			} finally {
				// Cleared even when close throws, so the old session is never used again and later
				// calls fail in sas() until initCreationBean runs again.
				_sas = null;
			}
		}
		return status;
	}

	@Override
	public LinesResponseType getSASLog() throws MiningDataSourceExceptionHolder {
		try {
			// Returns the session's log as the workspace gives it.
			return sas().getSASLog();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public LinesResponseType getSASOutput() throws MiningDataSourceExceptionHolder {
		try {
			return sas().getSASOutput();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public MacroVariables symget(StringList names) throws MiningDataSourceExceptionHolder {
		try {
			// Passed straight to the session; only failures are converted.
			return sas().symget(names);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public MacroVariables submitSASCode(String sasCode, MacroVariables spropVars, StringList names, boolean isIncludeLog)
			throws MiningDataSourceExceptionHolder {
		try {
			return sas().submitSASCode(sasCode, spropVars, names, true);
		} catch (Exception e) {
			throw failure(e);
		}
	}
}

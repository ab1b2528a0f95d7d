/*
 * Wraps one remote SAS workspace session. init creates the workspace, obtains its language service
 * and resets the lazy state. After that, SAS code is submitted as lines, with macro variables set
 * before each run and read back afterwards through a short-lived data service. Files move through
 * filerefs and text or binary streams from a file service that is fetched on first use, and many
 * paths are resolved under the cached WORK directory. SQL and metadata calls each open and destroy
 * their own data service and connection, while close releases open stream filerefs and then the
 * file, language and workspace services.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.VariableAttributeParser;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.exceptions.MutatedException;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FilePermissionException;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.ExceptionType;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MiningSASWorkspace implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by init and null again after close; every data, utilities and file service used below is
	 * obtained from it.
	 */
	private WorkspaceServiceInterface workspaceService = null;
	/**
	 * Created by init with language events on and log events off; submit, the log and output
	 * flushes, and stop all go through it.
	 */
	private LanguageServiceInterface languageService = null;
	/**
	 * Fetched at most once per init by getFileService, guarded by initFileService; it stays null
	 * if that single fetch threw.
	 */
	private FileServiceInterface fileService = null;
	private WorkspaceFactoryServiceInterface workspaceFactoryService;
	/**
	 * Value of the WORK option cached by getWorkPath; it is the empty string when the lookup
	 * failed, so work-file paths then start with the separator.
	 */
	private String workPathName = null;
	/**
	 * Maps the key returned when an open stream is stored to the fileref backing it, so
	 * closeStream and close can destroy that fileref. It is created by init, so the stream methods
	 * need init first.
	 */
	private Map<String, FilerefServiceInterface> streamFilerefMap;
	/**
	 * When true, every submit passes the language service to MiningLogHelper.printLog right after
	 * the lines are sent.
	 */
	private boolean serverSASLogging = false;
	/**
	 * Number of lines requested per flush in getSASLog and getSASOutput.
	 */
	private int logLineSize = 10000;

	/**
	 * True until getWorkPath has resolved WORK once; init sets it again so a new workspace
	 * re-reads its own path.
	 */
	private boolean initWorkPath = true;
	/**
	 * True until getFileService has made its one fetch attempt; init sets it again for a new
	 * workspace.
	 */
	private boolean initFileService = true;
	/**
	 * False until the first submit; while false, submitSASCode prepends a lone ";" line and
	 * getWorkPath submits a lone ";" before querying WORK.
	 */
	private boolean codeSubmitted = false;
	
	public static final Logger logger = Logger.getLogger(MiningSASWorkspace.class );

	/**
	 * Server log printing stays off; the object cannot submit or read anything until init has run.
	 */
	public MiningSASWorkspace() {
		this(false);
	}

	public MiningSASWorkspace(boolean serverSASLogging) {
		super();
		this.serverSASLogging = serverSASLogging;
	}

	/**
	 * Zero or negative sizes are ignored and the previous size is kept, e.g. setLogLineSize(0)
	 * leaves 10000.
	 */
	public void setLogLineSize(int logLineSize) {
		if (logLineSize > 0) {
			this.logLineSize = logLineSize;
		}
	}

	public long getLogLineSize() {
		return this.logLineSize;
	}

	/**
	 * Same as the four-argument init with async set to false.
	 */
	public void init(
			WorkspaceFactoryServiceInterface workspaceFactoryService,
			String workspaceName,
			StreamFactoryServiceInterface streamFactoryService)
			throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException {
		init(workspaceFactoryService, workspaceName, streamFactoryService,
				false);
	}

	/**
	 * A non-empty name selects newWorkspaceByLogicalName, and null or "" falls back to
	 * newWorkspace. The fileref map is replaced with an empty one, and the three flags are reset
	 * so the work path and file service are fetched again from the new workspace.
	 */
	public void init(
			WorkspaceFactoryServiceInterface workspaceFactoryService,
			String workspaceName,
			StreamFactoryServiceInterface streamFactoryService, boolean async)
			throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException {
		this.streamFilerefMap = new HashMap<String, FilerefServiceInterface>();
		this.workspaceFactoryService = workspaceFactoryService;
		if ((workspaceName != null) && (!workspaceName.equals(""))) {
			this.workspaceService = this.workspaceFactoryService
					.newWorkspaceByLogicalName(workspaceName);
		} else {
			this.workspaceService = this.workspaceFactoryService
					.newWorkspace();
		}

		// Language events are listened for but log events are not; log text is pulled on demand
		// through flushLogLines in getSASLog.
		LanguageServiceEventsProfileType eventsProfile = new LanguageServiceEventsProfileType();

		eventsProfile.setListeningForLanguageEvents(true);
		eventsProfile.setListeningForLanguageLogEvents(false);
		this.languageService = workspaceService
				.getLanguageService(eventsProfile);
		// The caller's async flag is handed to the language service before any code is submitted.
		SetAsync setAsync = new SetAsync();
		setAsync.setAsync(async);
		this.languageService.setAsync(setAsync);
		// A fresh workspace has run nothing, so the first submitSASCode call again gets its
		// leading ";" line and the cached work path and file service are discarded.
		this.codeSubmitted = false;
		this.initWorkPath = true;
		this.initFileService = true;
	}

	/**
	 * Releases resources in a fixed order: each fileref held for an open stream, then the file
	 * service, the language service and the workspace service. Each destroy is wrapped so a
	 * failure only prints its stack trace and the later resources are still released. Each field
	 * is set to null, so a second close skips everything.
	 */
	public void close() throws GeneralServiceExceptionHolder {
		boolean debugEnabled = logger.isDebugEnabled();
		if (this.streamFilerefMap != null) {
			logger.debug("close(): cleaning up fileref map");
			Collection<FilerefServiceInterface> filerefs = this.streamFilerefMap.values();
			for (FilerefServiceInterface fileref : filerefs) {
				if (fileref != null) {
					if (debugEnabled) {
						logger.debug("close(): destroying fileref " + fileref);
					}
					try {
						fileref.destroy();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			try {
				this.streamFilerefMap.clear();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.streamFilerefMap = null;
		}

		if (this.fileService != null) {
			logger.debug("close(): destroying fileService");
			try {
				this.fileService.destroy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.fileService = null;
		}

		if (this.languageService != null) {
			logger.debug("close(): destroying languageService");
			try {
				this.languageService.destroy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.languageService = null;
		}

		if (this.workspaceService != null) {
			logger.debug("close(): destroying workspaceService");
			try {
				this.workspaceService.destroy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.workspaceService = null;
		}
	}

	/**
	 * Returns null before init and after close.
	 */
	public LanguageServiceInterface getLanguageService() {
		return languageService;
	}

	public void setServerSASLogging(boolean serverSASLogging) {
		this.serverSASLogging = serverSASLogging;
	}

	/**
	 * Builds one program: it includes macro source from a catalog entry through the temporary
	 * fileref _emenv, clears that fileref, and sets WIP_PROJPATH and WIP_PROJNAME to macro-encoded
	 * values before running proc display. It uses plain submit, so there are no status resets, no
	 * read-back and no EMEXCEPTIONSTRING check.
	 */
	public void initProjectEnvironment(String projectPath, String projectName,
			String sasInitCode) throws GeneralServiceExceptionHolder {
		SubmitLinesType submitLines = new SubmitLinesType();
		submitLines
				.getSourceLine()
				.add("filename _emenv catalog 'sashelp.emwip.em_loadmacros.source';");
		submitLines.getSourceLine().add("%inc _emenv;");
		submitLines.getSourceLine().add("filename _emenv;");
		submitLines.getSourceLine().add(
				"%let WIP_PROJPATH="
						+ MiningDiagramHelper.macroEncodedString(projectPath,
								true) + ";");
		submitLines.getSourceLine().add(
				"%let WIP_PROJNAME="
						+ MiningDiagramHelper.macroEncodedString(projectName,
								true) + ";");
		submitLines.getSourceLine().add(
				"proc display c=sashelp.emwip.em_init.scl; run;");
		// Only a non-blank path is included, through fileref _wipsmc, and it is placed inside
		// single quotes exactly as given.
		if ((sasInitCode != null) && (sasInitCode.trim().length() > 0)) {
			submitLines.getSourceLine().add(
					"filename _wipsmc '" + sasInitCode + "';");
			submitLines.getSourceLine().add("%inc _wipsmc;");
			submitLines.getSourceLine().add("filename _wipsmc;");
			// Recovery line run after the included code: it closes a comment or quoted string the
			// code may have left open, ends any running step with quit, and sets syscc back to 0.
			submitLines.getSourceLine().add("/*; *\"; *'; */; quit; %let syscc=0;");
		}
		this.submit(submitLines);
	}

	/**
	 * Goes through submitSASCode, so a non-blank EMEXCEPTIONSTRING left by the macro is raised as
	 * GeneralServiceExceptionHolder.
	 */
	public void assignProjectLibnames(String projectPath, String projectName)
			throws GeneralServiceExceptionHolder {
		SubmitLinesType submitLines = new SubmitLinesType();
		submitLines.getSourceLine().add(
				"%em_project(action=ASSIGNLIBNAMES, projpath="
						+ MiningDiagramHelper.macroEncodedString(projectPath,
								true) + ", projname="
						+ MiningDiagramHelper.macroEncodedString(projectName, true) + ");");
		this.submitSASCode(submitLines);
	}

	public void initDiagramEnvironment(MiningDiagramPath diagramPath)
			throws GeneralServiceExceptionHolder {
	}

	/**
	 * No extra macro variables, only the default status values read back, and errors are checked.
	 */
	public MacroVariables submitSASCode(SubmitLinesType submitLines)
			throws GeneralServiceExceptionHolder {
		return submitSASCode(submitLines, null, null, true);
	}
	

	/**
	 * Splits only on "\n", so a "\r" from CRLF text stays at the end of each line. For example,
	 * "a;\nb;\n" becomes the two lines "a;" and "b;", because String.split drops trailing empty
	 * strings.
	 */
	public MacroVariables submitSASCode(String code, MacroVariables macroVariables, StringList variableList, boolean checkForErrors) throws GeneralServiceExceptionHolder {
		SubmitLinesType submitLines = new SubmitLinesType();
		for (String line : Arrays.asList(code.split("\n"))) {
			submitLines.getSourceLine().add(line);
		}
		return submitSASCode(submitLines, macroVariables, variableList, checkForErrors);
	}


	/**
	 * Same as the four-argument form with checkForErrors set to true.
	 */
	public MacroVariables submitSASCode(SubmitLinesType submitLines,
			MacroVariables macroVariables, StringList variableList)
			throws GeneralServiceExceptionHolder {
	  return submitSASCode(submitLines, macroVariables, variableList, true);
	}
	
	/**
	 * Sends a single submission made of an optional ";" (first submission only), one %let per
	 * caller variable followed by SYSCC=0, SYSRC=0, EMEXCEPTIONSTRING= and SYSMSG=, and then the
	 * caller's lines. It then reads back the caller's names plus SYSCC, SYSRC, SYSERR, SYSMSG and
	 * EMEXCEPTIONSTRING. The status entries are appended to the caller's own MacroVariables and
	 * StringList objects, so passing the same objects again adds them a second time.
	 */
	public MacroVariables submitSASCode(SubmitLinesType submitLines,
			MacroVariables macroVariables, StringList variableList, boolean checkForErrors)
			throws GeneralServiceExceptionHolder {
		MacroVariables returnVariables = null;
		SubmitLinesType allLines = new SubmitLinesType();
		if (!this.codeSubmitted) {
			allLines.getSourceLine().add(";");
		}
		if (macroVariables == null) {
			macroVariables = new MacroVariables();
		}
		// These resets follow the caller's entries, so a caller entry named SYSCC is overridden by
		// the later %let SYSCC=0. Values read afterwards therefore reflect only this submission.
		macroVariables.getVariable().add(getNameValuePair("SYSCC", "0"));
		macroVariables.getVariable().add(getNameValuePair("SYSRC", "0"));
		macroVariables.getVariable().add(
				getNameValuePair("EMEXCEPTIONSTRING", ""));
		macroVariables.getVariable().add(getNameValuePair("SYSMSG", ""));

		// Values are inserted unquoted after "%let name=", so the caller must pass text that is
		// valid there.
		allLines.getSourceLine().addAll(generateMacroVariableSets(macroVariables).getSourceLine());

		allLines.getSourceLine().addAll(submitLines.getSourceLine());

		submit(allLines);

		if (variableList == null) {
			variableList = new StringList();
		}

		variableList.getItem().add("SYSCC");
		variableList.getItem().add("SYSRC");
		variableList.getItem().add("SYSERR");
		variableList.getItem().add("SYSMSG");
		variableList.getItem().add("EMEXCEPTIONSTRING");

		// Returns every pair the server reports, not only the status values, so callers look up
		// their own names in the result.
		returnVariables = symget(variableList);
		if (checkForErrors) {
			checkEMException(returnVariables);
		}
		return returnVariables;
	}

	/**
	 * Runs the query on a fresh connection and stores the resulting viewer under a key, which is
	 * returned. The empty initial key is never returned, because failures propagate. The destroy
	 * calls here are not wrapped, so an exception from destroy leaves the finally block and
	 * propagates.
	 */
	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo)
			throws GeneralServiceExceptionHolder,
			ResultSetViewingServiceExceptionHolder {
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		String resultSetKey = "";

		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			ResultSetViewerInterface datasetService = submitLocalSQLQuery(
					sqlQueryInfo, dataConnectionService);
			resultSetKey = datasetService.store(BigInteger.ZERO);
		} finally {
			if (dataConnectionService != null)
				dataConnectionService.destroy();
			if (dataService != null) {
				dataService.destroy();
			}
		}
		return resultSetKey;
	}

	/**
	 * The caller owns the returned connection and must destroy it; this object keeps no reference
	 * to it or to the data service it came from.
	 */
	public DataConnectionServiceInterface getDataConnectionService()
			throws GeneralServiceExceptionHolder {
		DataServiceInterface dataService = this.workspaceService
				.getDataService(null);
		DataConnectionServiceInterface dataConnectionService = dataService
				.createDataConnection(null);

		return dataConnectionService;
	}

	/**
	 * Returns "" when the connection yields no viewer. The view size is fixed at 1000 rows, and a
	 * rejected size is ignored so the viewer keeps its default. Destroy failures only print stack
	 * traces.
	 */
	public String getTableColumnMetadata(String catalogName,
			String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws GeneralServiceExceptionHolder,
			ResultSetViewingServiceExceptionHolder {
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		String resultSetKey = "";

		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			ResultSetViewerInterface resultSetViewer = dataConnectionService
					.getColumns(catalogName, schemaPattern, tableNamePattern,
							columnNamePattern);

			if (resultSetViewer != null) {
				try {
					resultSetViewer.setViewSize(BigInteger.valueOf(1000));
				} catch (com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder iaex) {
					// NO-OP
				}
				resultSetKey = resultSetViewer.store(BigInteger.ZERO);
			}
		} finally {
			if (dataConnectionService != null)
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return resultSetKey;
	}

	/**
	 * The caller supplies and owns the connection. The view size comes from sqlQueryInfo; if the
	 * viewer rejects it, the stack trace is printed and the viewer is returned with its default
	 * size.
	 */
	private ResultSetViewerInterface submitLocalSQLQuery(
			SQLQueryInfo sqlQueryInfo,
			DataConnectionServiceInterface dataConnectionService)
			throws GeneralServiceExceptionHolder,
			ResultSetViewingServiceExceptionHolder {
		ResultSetViewerInterface resultSetViewer = dataConnectionService
				.executeQuery(sqlQueryInfo.getSql());
		try {
			resultSetViewer.setViewSize(BigInteger.valueOf(sqlQueryInfo
					.getViewSize()));
		} catch (com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder iaex) {
			iaex.printStackTrace();
		}
		return resultSetViewer;
	}

	/**
	 * Returns the count reported by executeUpdate. Execution errors propagate, while cleanup
	 * failures only print.
	 */
	public int submitSQLUpdate(String sql) throws GeneralServiceExceptionHolder,
			ResultSetViewingServiceExceptionHolder {
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		int rowCount = 0;
		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			rowCount = dataConnectionService.executeUpdate(sql);
		} finally {
			if (dataConnectionService != null)
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}
		return rowCount;
	}
	
	/**
	 * Runs every statement on one connection in list order and records one count per statement at
	 * the same index, e.g. two updates touching 3 and 0 rows give [3, 0]. The first failure
	 * propagates, so no list is returned, and this code does nothing to undo statements that
	 * already ran.
	 */
	public IntegerList submitBatchSQLUpdate(StringList sqlList) throws GeneralServiceExceptionHolder,
	ResultSetViewingServiceExceptionHolder {
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		IntegerList rowCountList = new IntegerList();
		int rowCount = 0;
		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			for (String sql : sqlList.getItem()) {				
				rowCount = dataConnectionService.executeUpdate(sql);
				rowCountList.getItem().add(rowCount);
			}
		} finally {
			if (dataConnectionService != null)
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}
		return rowCountList;
	}
	
	/**
	 * Uses a fresh connection only for this call; errors fetching the metadata propagate, while
	 * cleanup failures only print.
	 */
	public DatabaseMetadataType getDatabaseMetadata() throws GeneralServiceExceptionHolder,
	ResultSetViewingServiceExceptionHolder {
		DatabaseMetadataType metadata = null;
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			metadata = dataConnectionService.getDatabaseMetadata();
		} finally {
			if (dataConnectionService != null)
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}
		return metadata;
	}

	/**
	 * A null or empty list returns an empty result without contacting the server. Each returned
	 * row is read as name in cell 0 and value in cell 1. Names may come back in different case,
	 * which is why getMacroVariable and doesTableExist compare without regard to case.
	 */
	public MacroVariables symget(StringList variables)
			throws GeneralServiceExceptionHolder {
		DataServiceInterface dataService = null;
		MacroVariables macroVariables = new MacroVariables();

		if ((variables == null) || (variables.getItem().size() <= 0)) {
			return macroVariables;
		}
		try {
			dataService = this.workspaceService.getDataService(null);
			ArrayOfStringsType variableList = new ArrayOfStringsType();
			variableList.setItem(variables.getItem());
			GetOutputVariables getOutputVariables = new GetOutputVariables();
			getOutputVariables.setOutputVariableNames(variableList);
			GetOutputVariablesResponse response = dataService
					.getOutputVariables(getOutputVariables);
			TableOfStringsType values = response.getValues();
			List<RowOfStringsType> rows = values.getRows();
			for (RowOfStringsType row : rows) {
				List<String> cells = row.getCells();
				macroVariables.getVariable().add(
						getNameValuePair(cells.get(0), cells.get(1)));
			}
		} finally {
			if (dataService != null)
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}

		return macroVariables;
	}

	/**
	 * Uses plain submit, so the values are set without the status resets, read-back or exception
	 * check; null or empty input submits nothing.
	 */
	public void symput(MacroVariables macroVariables)
			throws GeneralServiceExceptionHolder {
		if ((macroVariables != null)
				&& (macroVariables.getVariable().size() > 0)) {
			SubmitLinesType lines = generateMacroVariableSets(macroVariables);
			submit(lines);
		}
	}

	/**
	 * Exchanges files in WORK. A non-null args string is first written as one UTF-8 line to
	 * DiagramDoRequestArgs.xml. The code built by MiningDiagramHelper.doRequest is then submitted,
	 * and DiagramDoRequestResponse.xml is read back. A missing response file makes readFile throw
	 * rather than return null.
	 */
	public String doRequest(String actionName,
			MiningDiagramPath miningDiagramPath, String nodeName, String args)
			throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		List<String> xmlRequest = null;

		if (args != null) {
			xmlRequest = new ArrayList<String>();
			xmlRequest.add(args);
			writeWorkFile(xmlRequest, "DiagramDoRequestArgs.xml",
					miningDiagramPath.getSeparator(), "UTF-8");
		}

		submitSASCode(MiningDiagramHelper.doRequest(actionName,
				miningDiagramPath, nodeName, args));

		StringBuffer xml = readWorkFile("DiagramDoRequestResponse.xml",
				miningDiagramPath.getSeparator(), "UTF-8");
		if (xml == null) {
			return null;
		} else {
			return xml.toString();
		}
	}

	/**
	 * The path is the WORK directory plus separator plus name, e.g. "W" + "/" + "a.xml" gives
	 * "W/a.xml". The first call may submit ";" through getWorkPath.
	 */
	public boolean doesWorkFileExist(String filename, String separator)
			throws GeneralServiceExceptionHolder {
		return doesFileExist(getWorkPath() + separator + filename);
	}

	/**
	 * The name is trimmed first. A permission error counts as not existing, while other service
	 * errors propagate.
	 */
	public boolean doesFileExist(String checkFilename)
			throws GeneralServiceExceptionHolder {
		boolean exists = false;
		try {
			String filename = checkFilename.trim();
			exists = getFileService().doesFileExist(filename);
		} catch (FilePermissionException ex) {
			exists = false;
		}
		return exists;
	}
	
	/**
	 * A service error during the existence check counts as a missing folder. Write access is
	 * tested by writing a one-line permtest.txt inside the folder; success marks the folder
	 * writeable. The test file is deleted in finally whether or not the write worked, and delete
	 * errors are ignored, so an existing file with that name is overwritten and removed.
	 */
	public FolderStatus checkFolderPermissions(String pathname, String separator) throws GeneralServiceExceptionHolder {
		FolderStatus status = new FolderStatus();
		status.setFolderExists(false);
		status.setWriteable(false);
		
		try {
			if (doesFileExist(pathname)) {
				status.setFolderExists(true);
			}
		} catch (GeneralServiceExceptionHolder ex) {
		}
		
		if (status.isFolderExists()) {
		 	String testFileName = pathname + separator + "permtest.txt";
		  	try {  
		  		List<String> contents = new ArrayList<String>();
		  		contents.add("permissiontest");
		  		this.writeFile(contents, testFileName, "UTF-8");
		  		status.setWriteable(true);
		  	} catch (GeneralServiceExceptionHolder ex) {
		  		// folder is not writeable
		  	} finally {
		 		try {
		  			this.deleteFile(testFileName);
		  		} catch (Exception ex) {
		  		}		 				
		  	}
		}
		return status;
	}

	/**
	 * Uses a directory listing instead of doesFileExist: a non-null listed path means the folder
	 * exists, and any exception means it does not.
	 */
	public boolean doesFolderExist(String folderpath)
			throws GeneralServiceExceptionHolder {
		boolean exists = false;
		try {
			FilesInPathType pathType = new FilesInPathType();
			pathType.setPath(folderpath);
			ListFilesResponse response = getFileService().listFilesInPath(
					pathType);
			String listPath = response.getListedPath();
			if (listPath != null) {
				exists = true;
			}
		} catch (Exception ex) {
			exists = false;
		}
		return exists;
	}

	/**
	 * Errors from the file service propagate to the caller.
	 */
	public void deleteFile(String fileName) throws GeneralServiceExceptionHolder {
		DeleteFile deleteFile = new DeleteFile();
		deleteFile.setPath(fileName);
		getFileService().deleteFile(deleteFile);
	}

	public void deleteWorkFile(String filename, String separator)
			throws GeneralServiceExceptionHolder {
		deleteFile(getWorkPath() + separator + filename);
	}

	/**
	 * Every code path that runs SAS code ends here, so this is the only place codeSubmitted
	 * becomes true apart from getWorkPath.
	 */
	private void submit(SubmitLinesType submitLines)
			throws GeneralServiceExceptionHolder {
		this.languageService.submitLines(submitLines);
		this.codeSubmitted = true;
		if (this.serverSASLogging) {
			MiningLogHelper.printLog(this.languageService);
		}
	}

	/**
	 * Produces one %let per pair in list order, e.g. name A with value 1 gives "%let A=1;". A null
	 * value is concatenated as the text "null".
	 */
	private SubmitLinesType generateMacroVariableSets(
			MacroVariables macroVariables) {
		SubmitLinesType lines = new SubmitLinesType();
		for (NameValuePair variable : macroVariables.getVariable()) {
			lines.getSourceLine().add(
					"%let " + variable.getName() + "=" + variable.getValue()
							+ ";");
		}
		return lines;
	}

	/**
	 * No device is given, so the fileref uses the default device and the encoding gets the nobom
	 * option.
	 */
	public void writeWorkFile(List<String> contents, String filename,
			String separator, String encoding)
			throws GeneralServiceExceptionHolder {
		writeWorkFile(contents, filename, null, separator, encoding);
	}

	/**
	 * The target path is the WORK directory plus separator plus filename, resolved by getWorkPath.
	 */
	public void writeWorkFile(List<String> contents, String filename,
			String deviceName, String separator, String encoding)
			throws GeneralServiceExceptionHolder {
		writeFile(contents, getWorkPath() + separator + filename, deviceName, encoding);
	}

	/**
	 * Requests at most logLineSize lines in one flush.
	 */
	public LinesResponseType getSASLog() throws GeneralServiceExceptionHolder {
		FlushLinesInputType inputType = new FlushLinesInputType();
		inputType.setNumLinesRequested(BigInteger.valueOf(this.logLineSize));
		return this.languageService.flushLogLines(inputType);
	}

	/**
	 * Same as getSASLog, but it flushes the listing output instead of the log.
	 */
	public LinesResponseType getSASOutput() throws GeneralServiceExceptionHolder {
		FlushLinesInputType inputType = new FlushLinesInputType();
		inputType.setNumLinesRequested(BigInteger.valueOf(this.logLineSize));
		return this.languageService.flushListLines(inputType);
	}

	/**
	 * The fileref is requested with the empty name and no encoding. The stream is stored and only
	 * its key is kept, while the map holds the fileref so closeStream or close can destroy it
	 * later.
	 */
	public String openBinaryStream(String filename, String deviceName,
			StreamOpenModeType mode) throws GeneralServiceExceptionHolder {
		String streamKey = null;
		FilerefServiceInterface filerefService = assignFileref("", filename,
				deviceName);
		BinaryStreamServiceInterface stream = filerefService
				.openBinaryStream(mode);
		streamKey = stream.store(BigInteger.ZERO);
		this.streamFilerefMap.put(streamKey, filerefService);
		return streamKey;
	}

	/**
	 * An encoding is passed, so the fileref gets encoding host options, with nobom unless the
	 * device is CATALOG.
	 */
	public String openTextStream(String filename, String deviceName,
			TextStreamOpenMode mode, String encoding)
			throws GeneralServiceExceptionHolder {
		String streamKey = null;
		FilerefServiceInterface filerefService = assignFileref("", filename,
				deviceName, encoding);
		TextStreamServiceInterface stream = filerefService.openTextStream(mode);
		streamKey = stream.store(BigInteger.ZERO);
		this.streamFilerefMap.put(streamKey, filerefService);
		return streamKey;
	}

	/**
	 * An unknown key does nothing. The entry is removed before destroy, so it is gone even if
	 * destroy throws. The fileref is destroyed here without a deassign call.
	 */
	public void closeStream(String streamKey)
			throws GeneralServiceExceptionHolder {
		if (this.streamFilerefMap.containsKey(streamKey)) {
			FilerefServiceInterface filerefService = this.streamFilerefMap
					.get(streamKey);
			this.streamFilerefMap.remove(streamKey);
			filerefService.destroy();
		}
	}

	/**
	 * Reads with UTF-8 on the default device.
	 */
	protected StringBuffer readFile(String filename)
			throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		return readFile(filename, "UTF-8");
	}

	/**
	 * Assigns a fileref requested as _inputfile, reads through it, and in finally deassigns and
	 * then destroys it, so the name is released for the next read or write.
	 */
	protected StringBuffer readFile(String filename, String encoding)
			throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		FilerefServiceInterface filerefService = null;
		StringBuffer buffer = null;

		try {
			filerefService = assignFileref("_inputfile", filename, null,
					encoding);
			buffer = readFile(filerefService);
		} finally {
			if (filerefService != null) {
				deassignFileref(filerefService);
				filerefService.destroy();
			}
		}

		return buffer;
	}

	/**
	 * Same as the two-argument-plus-encoding read, but the device name is passed through to the
	 * fileref.
	 */
	protected StringBuffer readFile(String filename, String deviceName,
			String encoding) throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		FilerefServiceInterface filerefService = null;
		StringBuffer buffer = null;

		try {
			filerefService = assignFileref("_inputfile", filename, deviceName,
					encoding);
			buffer = readFile(filerefService);
		} finally {
			if (filerefService != null) {
				deassignFileref(filerefService);
				filerefService.destroy();
			}
		}

		return buffer;
	}

	/**
	 * No device is given, so the fileref uses the default device.
	 */
	public void writeFile(List<String> contents, String filename, String encoding)
			throws GeneralServiceExceptionHolder {
		writeFile(contents, filename, null, encoding);		
	}
	
	
	/**
	 * Writes all lines in one call through a text stream on an _inputfile fileref. A
	 * GeneralServiceExceptionHolder is rethrown as is, a MutatedException is wrapped, and any
	 * other exception is wrapped with its toString as the message. In finally the stream is
	 * destroyed, then the fileref is deassigned and destroyed.
	 */
	public void writeFile(List<String> contents, String filename, String deviceName,
			String encoding) throws GeneralServiceExceptionHolder {
		FilerefServiceInterface filerefService = null;
		TextStreamServiceInterface textStreamService = null;
		boolean debugEnabled = logger.isDebugEnabled(); 
		try {
			filerefService = assignFileref("_inputfile", filename, deviceName,
					encoding);
			TextStreamOpenMode openMode = new TextStreamOpenMode();
			openMode.setOpenMode(StreamOpenModeType.WRITE);
			
			// the stream's max line length must cover the longest encoded line
			int maxLength = 2048;
			// The byte length of each line is used, not its character count, e.g. 3000 "é"
			// characters in UTF-8 are 6000 bytes, which raises the limit from 2048 to 6000.
			for (String line : contents) {
				int len = 0;
				try {
					byte[] bytes_line;
					// A null or empty encoding measures bytes with the platform default charset.
					if((encoding!=null) && (!encoding.equalsIgnoreCase(""))) {
						bytes_line = line.getBytes(encoding);
						if (debugEnabled) {
							logger.debug("writeFile encoding->"+encoding);
						}
					}
					else {
						bytes_line = line.getBytes();
						if (debugEnabled) {
							logger.debug("writeFile encoding is null.");
						}
					}
					len= bytes_line.length;
				} catch (UnsupportedEncodingException ex) {
					// An unknown encoding name falls back to the character count for that line.
					len= line.length();
				}
				if (len > maxLength) {				
					maxLength = len;
				}
			}
			logger.debug("writeFile MaxLength->"+maxLength);
			openMode.setMaxLineLength(maxLength);
			 
			textStreamService = filerefService.openTextStream(openMode);
			WriteLines lines = new WriteLines();
			com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType array = new com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType();
			array.setItem(contents);
			lines.setTextLines(array);
			textStreamService.writeLines(lines);
		} 
		catch (GeneralServiceExceptionHolder e) {
			logger.debug("Error MiningSASWorkspace writeFile : "+e.getMessage());
			throw e;
		}
		catch (MutatedException muEx) {
			logger.debug("Error MiningSASWorksapce writeFile : "+muEx.getMessage());
			throw new GeneralServiceExceptionHolder(muEx);
		}		
		catch (Exception e) {
			ExceptionType et = new ExceptionType();
			et.setMessage(e.toString());
			e.printStackTrace(); 						
			throw new GeneralServiceExceptionHolder(et);
		} finally {
			if (textStreamService != null) {
				try {
					textStreamService.destroy();
				} catch (Exception ex) {
					// A failure destroying the stream is thrown as a new
					// GeneralServiceExceptionHolder with no message.
					throw new GeneralServiceExceptionHolder();
				}
			}
			if (filerefService != null) {
				deassignFileref(filerefService);
				filerefService.destroy();
			}
		}
	}

	/**
	 * Runs a data _null_ step that stores whether the name exists as a view or a data set in
	 * _EXIST, submitted with checkForErrors off. Single quotes are doubled, e.g. a'b becomes
	 * exist('a''b','VIEW'), and a null name is appended as the text null. The first returned
	 * _EXIST, matched without regard to case, is true only when it equals "1". Any exception gives
	 * false.
	 */
	public boolean doesTableExist(String table) {

		StringBuffer buf = new StringBuffer();

		buf.append("data _null_; \n");
		String quotedTable = (table == null) ? null : table.replace("'", "''");
		buf.append(" num = exist('").append(quotedTable).append("','VIEW') or exist('")
				.append(quotedTable).append("','DATA');\n");
		buf.append(" call symput('_EXIST', num);\nrun;\n");

		boolean exists = false;

		try {
			StringList variablesToFetch = new StringList();
			variablesToFetch.getItem().add("_EXIST");

			MacroVariables variables = submitSASCode(buf.toString(), null,
					variablesToFetch, false);

			String exist = null;
			Iterator<NameValuePair> pairs = variables.getVariable().iterator();
			while (pairs.hasNext() && (exist == null)) {
				NameValuePair pair = pairs.next();
				String name = pair.getName();

				if (name.toUpperCase().equals("_EXIST")) {
					exist = pair.getValue();
				}
			}
			if ((exist != null) && (exist.length() > 0)) {
				exists = exist.equals("1");
			}

		} catch (Exception e) {
			exists = false;
		}
		return exists;

	}

	/**
	 * The name must have a libref and a member separated by a dot, e.g. "work.t" queries LIBNAME
	 * 'WORK' and MEMNAME 'T'. A name without a dot throws NoSuchElementException, which is caught,
	 * so the method returns false. No row, "---" or an empty protect value means unprotected, and
	 * any other value means protected. Every exception is printed and gives false, and cleanup
	 * closes the result set, then the connection, then the data service.
	 */
	public boolean isTableProtected(String tableName) {
		ResultSet resultSet = null;
		boolean exists = false;
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		
		try {
			StringTokenizer st = new StringTokenizer(tableName, ".");
			String lib = st.nextToken().toUpperCase();
			String mem = st.nextToken().toUpperCase();

			StringBuffer buf = new StringBuffer();

			buf.append("select protect as TABLE_PASS from SASHELP.VTABLE where LIBNAME=");
			buf.append("'").append(lib.replace("'", "''")).append("'").append(" and MEMNAME=")
					.append("'").append(mem.replace("'", "''")).append("'");

			SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
			sqlQueryInfo.setSql(buf.toString());
			
			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			ResultSetViewerInterface resultSetViewer = submitLocalSQLQuery(
					sqlQueryInfo, dataConnectionService);

			resultSet = new RSVResultSetImpl(resultSetViewer);
			String password = null;

			if (resultSet.next()) {
				password = resultSet.getString("TABLE_PASS");
			}

			if ((password != null)
					&& ((password.equals("---")) || (password.equals("")))) {
				password = null;
			}
			exists = (password != null) ? true : false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (dataConnectionService != null) {
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
		}
		return exists;
	}

	/**
	 * Throws with a formatted message naming the physical file and status unless the status is
	 * FILE_EXISTS. It then reads batches of 20 lines of up to 8192 characters until an empty batch
	 * arrives. Each line gets "\n", so the lines "a" and "b" give "a\nb\n". Only the stream is
	 * destroyed here, and the fileref stays with the caller.
	 */
	protected StringBuffer readFile(FilerefServiceInterface filerefService)
			throws com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder,
			GeneralServiceExceptionHolder {
		StringBuffer buffer = null;
		TextStreamServiceInterface textStreamService = null;

		try {
			FileInfoStatusType fsType = filerefService.getFileInfo().getStatus().getValue();
			
			if (fsType != FileInfoStatusType.FILE_EXISTS) {
				ExceptionType et = new ExceptionType();
				String msg =MessageFormat
						.format(RB.getStringResource("MiningSASWorkspace.read.file.failure.fmt.txt"),
												filerefService.getFileInfo()
														.getPhysicalName()
														,fsType.toString());
				et.setMessage(msg);
				GeneralServiceExceptionHolder exception = new GeneralServiceExceptionHolder(
						et);
				throw exception;
			}
			TextStreamOpenMode openMode = new TextStreamOpenMode();
			openMode.setOpenMode(StreamOpenModeType.READ);
			openMode.setMaxLineLength(8192);
			textStreamService = filerefService.openTextStream(openMode);
			ReadLines readLines = new ReadLines();
			readLines.setNumLinesRequested(20);
			ReadLinesResponse response = textStreamService.readLines(readLines);
			List<String> linesList = response.getTextLines().getItem();
			buffer = new StringBuffer();
			while (linesList.size() > 0) {
				for (Iterator<String> lineIterator = linesList.iterator(); lineIterator
						.hasNext();) {
					buffer.append(lineIterator.next() + "\n");
				}
				response = textStreamService.readLines(readLines);
				linesList = response.getTextLines().getItem();
			}
		} finally {
			if (textStreamService != null) {
				textStreamService.destroy();
			}
			textStreamService = null;
		}

		return buffer;
	}

	/**
	 * Resolves the name under the WORK directory, so the first call may trigger getWorkPath's
	 * initial submission.
	 */
	protected StringBuffer readWorkFile(String filename, String separator, String encoding)
			throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		return readFile(getWorkPath() + separator + filename, encoding);
	}

	/**
	 * No encoding, so no host options are set.
	 */
	private FilerefServiceInterface assignFileref(String filerefName,
			String pathName, String deviceName)
			throws GeneralServiceExceptionHolder {
		return assignFileref(filerefName, pathName, deviceName, null);
	}

	/**
	 * Host options are set only when an encoding is given. For example, UTF-8 on the default
	 * device gives encoding="UTF-8" nobom, and on the CATALOG device (any case) gives
	 * encoding="UTF-8". A null fileref name requests no name.
	 */
	private FilerefServiceInterface assignFileref(String filerefName,
			String pathName, String deviceName, String encoding)
			throws GeneralServiceExceptionHolder {
		AssignFileref fileref = new AssignFileref();
		fileref.setExternalFile(pathName);
		if (filerefName != null) {
			fileref.setRequestedName(filerefName);
		}
		boolean nobom = true;
		if (deviceName != null) {
			fileref.setAccessMethodOrDevice(deviceName);
			if (deviceName.equalsIgnoreCase("CATALOG")) {
				nobom = false;
			}
		}
		if (encoding != null) {
			StringBuffer encodingOption = new StringBuffer("encoding=\"");
			encodingOption.append(encoding);
			encodingOption.append("\"");
			if (nobom) {
				encodingOption.append(" nobom");
			}
			fileref.setHostOptions(encodingOption.toString());
		}
		return getFileService().assignFileref(fileref);
	}

	/**
	 * Deassigns by the fileref's own name; the service object itself is left for the caller to
	 * destroy.
	 */
	private void deassignFileref(FilerefServiceInterface filerefService)
			throws GeneralServiceExceptionHolder {
		DeassignFileref nofileref = new DeassignFileref();
		nofileref.setName(filerefService.getFilerefName());
		getFileService().deassignFileref(nofileref);
	}

	/**
	 * With a non-blank libref, the folder is taken relative to the first physical path of that
	 * library, e.g. path "P", folder "f" and "/" give "P/f". Otherwise the folder is used as
	 * given. Each entry is returned as folderPath + separator + file name. Exceptions are printed,
	 * and whatever was collected so far is returned.
	 */
	public StringList listFiles(String libref, String folder, String separator)
			throws GeneralServiceExceptionHolder {
		StringList fileList = new StringList();
		DataServiceInterface dataService = null;
		LibrefServiceInterface library = null;

		try {
			String folderPath = folder;
			if ((libref != null) && (!libref.trim().equals(""))) {
				dataService = this.workspaceService.getDataService(null);
				UseLibref useLibref = new UseLibref();
				useLibref.setLibrefName(libref);
				library = dataService.useLibref(useLibref);
				LevelInfoType levelInfoType = new LevelInfoType();
				levelInfoType.setIncludePhysicalName(true);
				LevelInfoResponseType levelInfo = library
						.levelInfo(levelInfoType);
				ArrayOfStringsType physicalName = levelInfo.getPhysicalName();
				folderPath = physicalName.getItem().get(0) + separator
						+ folder;
			}

			FilesInPathType pathType = new FilesInPathType();
			pathType.setPath(folderPath);

			ListFilesResponse response = getFileService().listFilesInPath(
					pathType);
			for (SASFile sasFile : response.getFiles()) {
				String fname = folderPath + separator + sasFile.getFileName();
				fileList.getItem().add(fname);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (library != null)
				try {
					library.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}
		return fileList;
	}

	/**
	 * Works in two phases: %em_variableeditor writes the column attributes to getattributes.xml in
	 * WORK, which is parsed into the table, and then SELECT COUNT(*) supplies the row count. The
	 * libref and name are inserted unquoted. Any exception is printed and the table is returned as
	 * filled so far, e.g. attributes set but no count, while the finally cleanup still runs.
	 */
	public DataTable getDataTable(String libref, String name, String separator, String encoding) {

		DataTable dataTable = new DataTable();
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnectionService = null;
		ResultSetViewerInterface rsViewer = null;

		try {
			SubmitLinesType submitLines = new SubmitLinesType();

			// Building submitLines and submit getattributes
			MiningDataSourceHelper.addDataSourceLoadMacro(submitLines);
			submitLines.getSourceLine().add(
					"%em_variableeditor(action=getAttributes, columnmeta="
							+ libref + "." + name
							+ ", outfile=getattributes.xml);");

			// Goes through submitSASCode, so a non-blank EMEXCEPTIONSTRING aborts before the XML
			// is read.
			submitSASCode(submitLines, null, null);

			StringBuffer sb = readWorkFile("getattributes.xml",
					separator, encoding);

			VariableAttributeParser vAttrParser = new VariableAttributeParser();
			VariableAttributes vAttrs = vAttrParser.parse(sb);
			dataTable.setVariableAttributes(vAttrs);

			// get number of records from data set
			SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();

			sqlQueryInfo.setSql("SELECT COUNT(*) FROM " + libref + "." + name);

			dataService = this.workspaceService.getDataService(null);
			dataConnectionService = dataService.createDataConnection(null);
			rsViewer = submitLocalSQLQuery(sqlQueryInfo, dataConnectionService);
			List<RowType> rowType = rsViewer.viewNext().getRows();
			String s = ((CellType) rowType.get(0).getRowData().getCells().get(0)).getContent();

			// The cell is parsed as a double before truncation, so "1.2E4" gives 12000, and a
			// count beyond the int range becomes Integer.MAX_VALUE.
			dataTable.setResultCount(Double.valueOf(s).intValue());

		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			return dataTable;
		} catch (Exception e) {			
			e.printStackTrace();
			return dataTable;
		} finally {
			if (rsViewer != null) {
				try {
					rsViewer.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (dataConnectionService != null) {
				try {
					dataConnectionService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}
		return dataTable;
	}

	/**
	 * Cancels the running code first, then resets the language service.
	 */
	public void stop() throws GeneralServiceExceptionHolder {
		getLanguageService().cancel();
		getLanguageService().reset();
	}

	/**
	 * The engine and engine options are set on the connection only when they are non-null. Reading
	 * is delegated to MiningDatasetHelper.getDataTable. Only GeneralServiceExceptionHolder is
	 * caught here; it is printed and an empty DataTable is returned.
	 */
	public DataTable getDataTableSQL(String sql,String engine,String engineOptions) {

		CreateDataConnection createDataConnection = new CreateDataConnection();
		if (engine != null){
			createDataConnection.setEngine(engine);
		}
		if (engineOptions != null){
			createDataConnection.setEngineOptions(engineOptions);
		}
		DataTable dataTable = new DataTable();
		DataServiceInterface dataService = null;
		DataConnectionServiceInterface dataConnection = null;

		try {
			dataService = this.workspaceService.getDataService(null);
			dataConnection = dataService.createDataConnection(createDataConnection);
			dataTable = MiningDatasetHelper.getDataTable(dataConnection, sql, logger);
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			return dataTable;
		} finally {
			if (dataConnection != null) {
				try {
					dataConnection.destroy();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}

		return dataTable;
	}

	/**
	 * this method is for commit change from Variable editor to work.transaction
	 * 
	 * @param table
	 * @throws GeneralServiceExceptionHolder
	 */
	public void commitChange(DataTable table)
			throws GeneralServiceExceptionHolder {
		// Without attributes, only a fixed set of columns is written, and only NAME, ROLE, LEVEL,
		// REPORT, ORDER, DROP, LOWERLIMIT and UPPERLIMIT are recognized, with other names skipped.
		VariableAttributes vAttrs = table.getVariableAttributes();
		boolean hasVariableAttribute = true;
		if (vAttrs == null || vAttrs.getVariableAttribute() == null
				|| vAttrs.getVariableAttribute().size() == 0) {
			hasVariableAttribute =false;
		}

		Map<String, String> nameTypeMap = new HashMap<String, String>();
		StringBuffer transactionData = new StringBuffer();
		transactionData.append("data WORK.TRANSACTION;");
		// Declares the underscore as a special missing value for the numeric columns filled below.
		transactionData.append("missing _;");
		transactionData.append("length _TRANSACTION_ 8;");

		if (!hasVariableAttribute) {
			transactionData.append("length NAME $64 ");
			transactionData.append("ROLE $32 ");
			transactionData.append("LEVEL $8 ");
			transactionData.append("REPORT $1 ");
			transactionData.append("ORDER $8 ");
			transactionData.append("DROP $1;");
		} else {
			transactionData.append("length ");

			// The length statement follows the attribute list, e.g. NAME of type C and length 32
			// plus COST of length 8 give "length NAME $32 COST 8 ;". The upper-cased name maps to
			// its type for the row loop.
			for (VariableAttribute va : vAttrs.getVariableAttribute()) {
				transactionData.append(va.getName().toUpperCase() + " ");
				if ("C".equalsIgnoreCase(va.getType())) {
					transactionData.append("$");
				}
				transactionData.append(va.getLength() + " ");
				nameTypeMap.put(va.getName().toUpperCase(), va.getType());
			}
			transactionData.append(";");
		}
		logger.debug("commit transactiondata : " + transactionData.toString());
		List<DataRows> dataRowsList = table.getTableRows();
		// Rows are numbered from 1 in list order and each one ends with an output, so each
		// DataRows becomes one observation.
		int transactionNum = 0;
		for (DataRows dataRows : dataRowsList) {
			transactionNum++;
			transactionData.append("_transaction_=" + transactionNum + ";");

			List<NameValuePair> dataRowList = dataRows.getDataRow();
			for (NameValuePair nv : dataRowList) {
				if (!hasVariableAttribute) {
					// NAME, LEVEL and ORDER values are trimmed, while ROLE is not; a null value
					// becomes an empty string.
					if ("NAME".equalsIgnoreCase(nv.getName())) {
						if (nv.getValue() != null) {
							transactionData.append("NAME='"
									+ MiningResultDatasetHelper
											.encodeSingleQuote(
													nv.getValue().trim())
									+ "';");
						} else {
							transactionData.append("NAME='';");
						}

					}

					else if ("ROLE".equalsIgnoreCase(nv.getName())) {
						if (nv.getValue() != null) {
							transactionData.append("ROLE='"
									+ MiningResultDatasetHelper
											.encodeSingleQuote(nv.getValue())
									+ "';");
						} else {
							transactionData
									.append("ROLE='';");
						}
					}

					else if ("LEVEL".equalsIgnoreCase(nv.getName())) {
						if (nv.getValue() != null) {
							transactionData.append("LEVEL='"
									+ MiningResultDatasetHelper
											.encodeSingleQuote(nv.getValue()
													.trim()) + "';");
						} else {
							transactionData.append("LEVEL='';");
						}
					}

					else if ("REPORT".equalsIgnoreCase(nv.getName())) {
						// REPORT and DROP values are passed without trimming and without a null
						// check.
						transactionData.append("REPORT='"
								+ MiningResultDatasetHelper.encodeSingleQuote(nv
										.getValue()) + "';");
					}

					else if ("ORDER".equalsIgnoreCase(nv.getName())) {
						if (nv.getValue() != null) {
							transactionData.append("ORDER='"
									+ MiningResultDatasetHelper
											.encodeSingleQuote(nv.getValue()
													.trim()) + "';");
						} else {
							transactionData.append("ORDER='';");
						}
					}

					else if ("DROP".equalsIgnoreCase(nv.getName())) {
						transactionData
								.append("DROP='"
										+ MiningResultDatasetHelper
												.encodeSingleQuote(nv
														.getValue()) + "';");
					}
					
					else if ("LOWERLIMIT".equalsIgnoreCase(nv.getName())) {
						// A null limit becomes the SAS numeric missing value.
						if (nv.getValue() == null){
							transactionData.append("LOWERLIMIT=.;");
						}
						else {
							transactionData.append("LOWERLIMIT=" + numericValue(nv.getValue()) + ";");
						}
					}
					
					else if ("UPPERLIMIT".equalsIgnoreCase(nv.getName())) {
						if (nv.getValue() == null) {
							transactionData.append("UPPERLIMIT=.;");
						}
						else {
							transactionData.append("UPPERLIMIT=" + numericValue(nv.getValue()) + ";");
						}						
					}
				} else {
					// The column type is looked up by upper-cased name; a name absent from the
					// attributes gets a null type and is written as numeric.
					transactionData.append(nv.getName().toUpperCase() + "=");

					String type = nameTypeMap.get(nv.getName().toUpperCase());
					if ("C".equalsIgnoreCase(type)) {
						if (nv.getValue() == null) {
							transactionData.append("'';");
						} else {
							transactionData.append("'"
									+ MiningResultDatasetHelper
											.encodeSingleQuote(nv.getValue())
									+ "';");
						}
					} else {
						if (nv.getValue() == null) {
							transactionData.append(".;");
						} else {
							// Text that does not parse as a number is converted at run time by
							// numericValue instead of being written raw.
							transactionData.append("" + numericValue(nv.getValue()) + ";");
						}
					}
				}
				
			}
			transactionData.append("output;");
		}
		transactionData.append("run;");
		logger.debug("transactionData table :");
		logger.debug(transactionData.toString());
	
		SubmitLinesType submitLines = new SubmitLinesType();
		// The data step goes through submitSASCode, so an exception string set by the loaded
		// macros stops the method here.
		MiningDataSourceHelper.addDataSourceLoadMacro(submitLines);
	    	    
		submitLines.getSourceLine().add(transactionData.toString());
		this.submitSASCode(submitLines, null, null);
		// Starts a fresh line list so the transaction step is not submitted again.
		submitLines = new SubmitLinesType();
		
		// Only the data source wizard path applies the transactions to WORK.COLUMNMETABAK; the
		// variable editor path leaves just WORK.TRANSACTION.
		if (table.isDSWizard()) {
			submitLines.getSourceLine().add(
					"%em_datasource(action=APPLYCHANGE, columnmeta=WORK.COLUMNMETABAK, transactionmeta=WORK.TRANSACTION);");						
			this.submitSASCode(submitLines, null, null);
		} else {
			logger.debug("come from variable editor, just create work.transaction");
		}

	}

	/**
	 * The match is an exact, case-sensitive List.contains; any error is printed and gives false.
	 */
	public boolean isLibrefExist(String libref)
			throws GeneralServiceExceptionHolder {
		boolean librefExist = false;

		DataServiceInterface dataService = null;
		List<String> librefs = null;

		try {
			dataService = this.workspaceService.getDataService(null);
			librefs = dataService.listLibrefs();
			if (librefs.contains(libref)) {
				librefExist = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}

		return librefExist;
	}

	// check the given datasetname if it exists or not in the give libref
	public boolean isDatasetExist(String libref, String datasetName)
			throws GeneralServiceExceptionHolder {
		boolean datasetExist = false;

		LibrefServiceInterface librefService = null;
		DataServiceInterface dataService = null;

		UseLibref useLibref = new UseLibref();
		useLibref.setLibrefName(libref.trim().toUpperCase());

		try {
			dataService = this.workspaceService.getDataService(null);
			librefService = dataService.useLibref(useLibref);
			DatasetList datasets = librefService.listDatasets();
			for (String name : datasets.getDatasetName()) {
				if (name.equalsIgnoreCase(datasetName)) {
					datasetExist = true;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (librefService != null)
				try {
					librefService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
		}

		return datasetExist;
	}

	/**
	 * Returns the original text, untrimmed, when its trimmed form parses, e.g. " 3.5" stays "
	 * 3.5". Otherwise it wraps the text in an input call with the best32. informat, e.g. abc
	 * becomes input('abc', ?? best32.).
	 */
	private String numericValue(String value) {
		try {
			Double.parseDouble(value.trim());
			return value;
		} catch (NumberFormatException ex) {
			return "input('" + MiningResultDatasetHelper.encodeSingleQuote(value)
					+ "', ?? best32.)";
		}
	}

	private NameValuePair getNameValuePair(String name, String value) {
		NameValuePair pair = new NameValuePair();
		pair.setName(name);
		pair.setValue(value);
		return pair;
	}

	/**
	 * On the first call after init, a lone ";" is submitted if nothing has run yet; a failure
	 * there only prints, and the flag is still set. The WORK option is then read through a
	 * utilities service that is destroyed afterwards. A failed lookup caches "" and is not retried
	 * until the next init.
	 */
	private String getWorkPath() {
	    UtilitiesServiceInterface utilitiesService = null;

		if (this.initWorkPath) {
			if (!this.codeSubmitted) {
				try {
					SubmitLinesType lines = new SubmitLinesType();
					lines.getSourceLine().add(";");
					submit(lines);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				this.codeSubmitted = true;
			}
			try {				
				utilitiesService = this.workspaceService.getUtilitiesService();
				OptionType workOption = utilitiesService.getOption("WORK");
				this.workPathName = workOption.getValue();
			} catch (Exception ex) {
				this.workPathName = "";
			} finally {
				if (utilitiesService != null) {
					try {
						utilitiesService.destroy();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			this.initWorkPath = false;
		}

		return this.workPathName;
	}

	/**
	 * Makes one attempt per init; if it fails, null is returned until init resets the flag.
	 */
	private FileServiceInterface getFileService() {
		if (this.initFileService) {
			try {
				this.fileService = this.workspaceService.getFileService();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.initFileService = false;
		}
		return fileService;
	}
	
	/**
	 * Returns the value of the first entry whose name matches without regard to case, or null if
	 * none matches.
	 */
	private String getMacroVariable(String name, MacroVariables v) {
		for (NameValuePair variable : v.getVariable())  {
			if (variable.getName().equalsIgnoreCase(name)) {
				return variable.getValue();
			}
		}
		return null;
	}
	
	/**
	 * A null list, a missing entry, or a blank or whitespace-only value raises nothing; any other
	 * text becomes the exception message.
	 */
	private void checkEMException(MacroVariables v) throws GeneralServiceExceptionHolder {
		if (v != null) {
			String emExceptionString =  getMacroVariable("EMEXCEPTIONSTRING", v);
			if (emExceptionString != null && !emExceptionString.trim().isEmpty()) {
				ExceptionType et = new ExceptionType();
				et.setMessage(emExceptionString);
				GeneralServiceExceptionHolder exception = new GeneralServiceExceptionHolder(et);
				throw exception;			
			}
		}
	}

}

/*
 * Wraps one MiningSASWorkspace, opened with both the workspace and stream factories, that init or
 * open sets up from the project path. Nearly every public method reaches it through sas(), which
 * opens it again when it was closed, and passes each failure through failure(). The variable
 * editor methods submit code built by MiningProjectHelper and check the returned macro variables
 * for a server error. openVariableEditor then reads the editor's output file from the work folder
 * and binds its XML attributes onto a VariableEditorInfo. listFiles filters the server's file list
 * locally with a wildcard pattern.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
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
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.AttributeBinder;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The SAS services of a project: one workspace session on the project's server (opened by init
 * over the project's path), through which code and SQL are submitted, macro variables read and set,
 * files and tables looked up and streamed. Every failure comes back as a MiningSASServiceExceptionHolder.
 */
public class MiningSASService implements MiningSASServiceInterface {

	/**
	 * Failures are logged here at debug level, with their stack trace, before they are wrapped.
	 */
	private static final Logger _logger = Logger.getLogger(MiningSASService.class);
	/**
	 * Encoding used when work files and data tables are read back from the server.
	 */
	private static final String UTF8 = "UTF-8";

	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private StreamFactoryServiceInterface _streamFactoryService;
	private MiningProjectPath _projectPath;
	/**
	 * Null until open succeeds and again after close; sas() reopens it when null.
	 */
	private MiningSASWorkspace _sas;

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface service) {
		_workspaceFactoryService = service;
	}

	public void setStreamFactoryService(StreamFactoryServiceInterface service) {
		_streamFactoryService = service;
	}

	/**
	 * Requires init to have run first, because open throws when no project path is set.
	 */
	private MiningSASWorkspace sas() throws MiningSASServiceExceptionHolder {
		if (_sas == null) {
			open();
		}
		return _sas;
	}

	/**
	 * A holder is returned unchanged so that nested calls are not wrapped twice; any other
	 * exception, such as an IOException, is logged and wrapped in a new holder.
	 */
	private static MiningSASServiceExceptionHolder failure(Exception e) {
		if (e instanceof MiningSASServiceExceptionHolder) {
			return (MiningSASServiceExceptionHolder) e;
		}
		_logger.debug(e.getMessage(), e);
		return new MiningSASServiceExceptionHolder(e);
	}

	/** Opens the session on the project's workspace server and sets up the project's environment. */
	@Override
	public void init(MiningProjectPath miningProjectLocation) throws MiningSASServiceExceptionHolder {
		// Stored before open because open reads every setting from the path.
		_projectPath = miningProjectLocation;
		open();
	}

	@Override
	public void open() throws MiningSASServiceExceptionHolder {
		if (_projectPath == null) {
			throw new MiningSASServiceExceptionHolder(new IllegalStateException("no project: init was not called"));
		}
		MiningSASWorkspace sas = null;
		try {
			// Any earlier session is closed and cleared first; if that close throws, no new
			// session is built and the failure goes to the caller.
			close();
			sas = new MiningSASWorkspace(_projectPath.isServerSASLogging());
			sas.init(_workspaceFactoryService, _projectPath.getWorkspaceName(), _streamFactoryService);
			sas.initProjectEnvironment(_projectPath.getServerPath(), _projectPath.getName(), _projectPath.getServerInitCode());
			_sas = sas;
		} catch (Exception e) {
			// The check keeps a session that is already assigned from being closed; the new
			// session's close failure is only logged, so the original cause is the one thrown.
			if (sas != null && sas != _sas) {
				try {
					sas.close();
				} catch (Exception closeFailure) {
					_logger.debug(closeFailure.getMessage(), closeFailure);
				}
			}
			throw failure(e);
		}
	}

	@Override
	public MacroVariables symget(StringList variableNames) throws MiningSASServiceExceptionHolder {
		try {
			return sas().symget(variableNames);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void symput(MacroVariables assignments) throws MiningSASServiceExceptionHolder {
		try {
			sas().symput(assignments);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public MacroVariables submitSASCode(String program, MacroVariables macroVariables, StringList macroVariableNames,
			boolean returnLibraryMembers) throws MiningSASServiceExceptionHolder {
		try {
			return sas().submitSASCode(program, macroVariables, macroVariableNames, true);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) throws MiningSASServiceExceptionHolder {
		try {
			return sas().submitSQLQuery(sqlQueryInfo);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public int submitSQLUpdate(String sqlStatement) throws MiningSASServiceExceptionHolder {
		try {
			return sas().submitSQLUpdate(sqlStatement);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public IntegerList submitBatchSQLUpdate(StringList updateStatements) throws MiningSASServiceExceptionHolder {
		try {
			return sas().submitBatchSQLUpdate(updateStatements);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public String getTableColumnMetadata(String libref, String memberName) throws MiningSASServiceExceptionHolder {
		try {
			return sas().getTableColumnMetadata(null, libref, memberName, null);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void close() throws MiningSASServiceExceptionHolder {
		if (_sas != null) {
			try {
				_sas.close();
			} catch (Exception e) {
				throw failure(e);
			} finally {
				_sas = null;
			}
		}
	}

	/**
	 * Sets only the open mode on the text mode object, taking it from streamMode.
	 */
	private static TextStreamOpenMode textMode(String mode) {
		TextStreamOpenMode open = new TextStreamOpenMode();
		open.setOpenMode(streamMode(mode));
		return open;
	}

	private static StreamOpenModeType streamMode(String mode) {
		// Any mode whose first letter is W, in either case, opens for writing; null or anything
		// else reads. For example, "write" gives WRITE, while "RW" and "append" give READ.
		return mode != null && mode.toUpperCase().startsWith("W") ? StreamOpenModeType.WRITE : StreamOpenModeType.READ;
	}

	@Override
	public String openTextInputStream(String href, String mode, int inputType, String code) throws MiningSASServiceExceptionHolder {
		try {
			return sas().openTextStream(href, "", textMode(mode), code);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public String openTextOutputStream(String href, String code) throws MiningSASServiceExceptionHolder {
		try {
			// "WRITE" always maps to StreamOpenModeType.WRITE through streamMode.
			return sas().openTextStream(href, "", textMode("WRITE"), code);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void closeTextStream(String tmpOutputStream) throws MiningSASServiceExceptionHolder {
		try {
			// As with every method here, a closed session is reopened first, so the stream id is
			// looked up in the new session.
			sas().closeStream(tmpOutputStream);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public String openBinaryInputStream(String mode, String href) throws MiningSASServiceExceptionHolder {
		try {
			return sas().openBinaryStream(href, "", streamMode(mode));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** A new binary file in the session's work folder, with the extension given. */
	@Override
	public String openBinaryOutputStream(String mode, String extension) throws MiningSASServiceExceptionHolder {
		try {
			// The name is "em", then the hex digits of System.nanoTime, then a dot and the
			// extension. For example, a time of 255 with extension "xml" gives "emff.xml"; a null
			// extension adds no dot.
			String name = "em" + Long.toHexString(System.nanoTime()) + (extension == null ? "" : "." + extension);
			// A null mode opens for writing; any other mode goes through streamMode, so "READ"
			// opens the new file for reading.
			return sas().openBinaryStream(name, "", streamMode(mode == null ? "WRITE" : mode));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void closeBinaryStream(String tmpOutputStreamXML) throws MiningSASServiceExceptionHolder {
		try {
			sas().closeStream(tmpOutputStreamXML);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public DatabaseMetadataType getDatabaseMetadata() throws MiningSASServiceExceptionHolder {
		try {
			return sas().getDatabaseMetadata();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** Runs the variable editor's open action on the data source and reads the tables it names. */
	@Override
	public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo info) throws MiningSASServiceExceptionHolder {
		try {
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper.prepareSubmitOpenVariableEditor(submitLines, info.getDatasourceId());
			// A server-side error reported in the returned macro variables is raised here, before
			// any attempt to read an output file that may not exist.
			checkEMException(sas().submitSASCode(submitLines));
			// The path separator comes from the project path, so init must already have run.
			StringBuffer xml = sas().readWorkFile(MiningProjectHelper.PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE,
					_projectPath.getSeparator(), UTF8);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
			VariableEditorInfo result = new VariableEditorInfo();
			// The root's attributes are bound first and then those of each direct child element.
			// When the same setter is hit twice, the later element's value is the one that stays;
			// text and other non-element nodes are skipped.
			AttributeBinder.bind(result, root);
			for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					AttributeBinder.bind(result, (Element) n);
				}
			}
			return result;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void closeVariableEditor(CloseVariableEditorInfo info) throws MiningSASServiceExceptionHolder {
		try {
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningProjectHelper.prepareSubmitCloseVariableEditor(submitLines, info.getDatasourceId(),
					info.getColumnMetadataTable(), info.getTransactionTable());
			checkEMException(sas().submitSASCode(submitLines));
		} catch (Exception e) {
			throw failure(e);
		}
	}

	private static void checkEMException(MacroVariables variables) throws MiningSASServiceExceptionHolder {
		// A null result means the submitted code reported no error; otherwise the returned string
		// becomes the exception's message.
		String serverException = EMExceptionHelper.getEMExceptionString(variables);
		if (serverException != null) {
			throw new MiningSASServiceExceptionHolder(new Exception(serverException));
		}
	}

	@Override
	public LinesResponseType getSASLog() throws MiningSASServiceExceptionHolder {
		try {
			return sas().getSASLog();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public LinesResponseType getSASOutput() throws MiningSASServiceExceptionHolder {
		try {
			return sas().getSASOutput();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public boolean isTableProtected(String tableName) throws MiningSASServiceExceptionHolder {
		// Unlike most methods here, a runtime exception from this call and from doesTableExist
		// goes out unwrapped and unlogged.
		return sas().isTableProtected(tableName);
	}

	@Override
	public boolean doesTableExist(String tablePath) throws MiningSASServiceExceptionHolder {
		return sas().doesTableExist(tablePath);
	}

	@Override
	public boolean doesFileExist(String filePath) throws MiningSASServiceExceptionHolder {
		try {
			return sas().doesFileExist(filePath);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public boolean doesFolderExist(String folderPath) throws MiningSASServiceExceptionHolder {
		try {
			return sas().doesFolderExist(folderPath);
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** The columns of the source table (LIBREF.MEMBER) read into a data table. */
	@Override
	public DataTable getColumnsMetadata(String outputTableName, String sourceTableName) throws MiningSASServiceExceptionHolder {
		// The name is split at its first dot, and a name with no dot refers to the WORK library.
		// "MYLIB.CARS" gives MYLIB and CARS, "CARS" gives WORK and CARS, and "A.B.C" gives A and
		// "B.C".
		int dot = sourceTableName.indexOf('.');
		String libref = dot < 0 ? "WORK" : sourceTableName.substring(0, dot);
		String member = dot < 0 ? sourceTableName : sourceTableName.substring(dot + 1);
		return sas().getDataTable(libref, member, _projectPath.getSeparator(), UTF8);
	}

	/** Assigns the librefs of the project given (its folder on the server and its name) in the session. */
	@Override
	public void assignProjectLibnames(MiningProjectPath projectPath) throws MiningSASServiceExceptionHolder {
		try {
			// Uses the project passed in rather than the one given to init.
			sas().assignProjectLibnames(projectPath.getServerPath(), projectPath.getName());
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public EnterpriseMinerStatus commitChange(DataTable columnMetaDataTable) throws MiningSASServiceExceptionHolder {
		try {
			sas().commitChange(columnMetaDataTable);
			// Success returns a new, empty status object; every failure is thrown instead.
			return new EnterpriseMinerStatus();
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public StringList listFiles(String pathName, String filePattern) throws MiningSASServiceExceptionHolder {
		try {
			StringList all = sas().listFiles(null, pathName, _projectPath.getSeparator());
			// A null or empty pattern returns the full list as the server gave it.
			if (filePattern == null || filePattern.length() == 0) {
				return all;
			}
			// Dots are escaped before stars become ".*", so the dot that each star adds is not
			// escaped too. For example, "*.xml" becomes ".*\.xml", which matches "tree.xml" but
			// not "treexml", since matches must cover the whole name.
			String regex = filePattern.replace(".", "\\.").replace("*", ".*").replace("?", ".");
			StringList matched = new StringList();
			for (String name : all.getItem()) {
				if (name.matches(regex)) {
					matched.getItem().add(name);
				}
			}
			return matched;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	@Override
	public void stopRun() throws MiningSASServiceExceptionHolder {
		try {
			sas().stop();
		} catch (Exception e) {
			throw failure(e);
		}
	}
}

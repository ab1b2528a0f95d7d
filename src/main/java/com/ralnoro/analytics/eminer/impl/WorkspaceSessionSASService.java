/*
 * Adapts a workspace session to the SASService interface. Code goes to the session, and the status
 * of each submission is then built by reading SYSCC, SYSERR, SYSMSG and any requested macro
 * variables through symget. symget looks these up in dictionary.macros over a JDBC connection that
 * is opened on first use and kept for later calls. SQL queries, updates, batches and table
 * metadata share that connection. Logs, output, streams, text and binary files, macro assignment,
 * the variable editor and commits throw ApplicationException, and the file, folder and protection
 * checks answer false.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SAS services of a workspace session: code is submitted to it, its tables are queried and
 * updated over its JDBC connection, macro variables are read from its dictionary, its files are
 * read. Streams, text files, the log and the variable editor are not reachable through it.
 */
public class WorkspaceSessionSASService implements SASService {

	private final WorkspaceSession session;
	/**
	 * Created by connection() on first use and then shared by every SQL call and macro lookup.
	 */
	private Connection connection;
	/**
	 * Set by each successful submitSASCode; null until the first one.
	 */
	private SASServiceStatus status;

	public WorkspaceSessionSASService(WorkspaceSession session) {
		this.session = session;
	}

	/**
	 * If the session cannot create the connection, its exception becomes an SQLException, so
	 * callers' SQL error handling covers it. The field stays null, so the next call tries again.
	 */
	private Connection connection() throws SQLException {
		if (connection == null) {
			try {
				connection = session.createDBConnection();
			} catch (com.ralnoro.apps.session.PlatformException e) {
				throw new SQLException(e.getMessage(), e);
			}
		}
		return connection;
	}

	private static ApplicationException unavailable(String what) {
		return new ApplicationException("A workspace session gives no " + what + " to this client.");
	}

	/**
	 * Parses the trimmed text: " 4 " gives 4, while null or non-numeric text gives null instead of
	 * throwing.
	 */
	private static Integer integer(String s) {
		try {
			return s != null ? Integer.valueOf(s.trim()) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public SASServiceStatus submitSASCode(String code) throws ApplicationException {
		return submitSASCode(code, null, null, false);
	}

	public SASServiceStatus submitSASCode(String code, boolean isSASConsole) throws ApplicationException {
		return submitSASCode(code, null, null, isSASConsole);
	}

	/**
	 * The log model is not passed on, because the log is not reachable through this service.
	 */
	public SASServiceStatus submitSASCode(String code, SASLogModel sasLogModel) throws ApplicationException {
		return submitSASCode(code, null, null, false);
	}

	public SASServiceStatus submitSASCode(String code, SASLogModel sasLogModel , boolean isSASConsole) throws ApplicationException {
		return submitSASCode(code, null, null, isSASConsole);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars) throws ApplicationException {
		return submitSASCode(code, macroVars, null, false);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, boolean isSASConsole) throws ApplicationException {
		return submitSASCode(code, macroVars, null, isSASConsole);
	}

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, Map<String,String> options) throws ApplicationException {
		return submitSASCode(code, macroVars, options, false);
	}

	/**
	 * Non-empty options are rejected before anything is submitted; null or empty options are
	 * accepted.
	 */
	public SASServiceStatus submitSASCode(String code, List<String> macroVars, Map<String,String> options, boolean isSASConsole) throws ApplicationException {
		if (options != null && !options.isEmpty()) throw unavailable("macro assignments with the code");
		try {
			// If submission fails, the exception is wrapped and status keeps its previous value.
			session.submit(code);
		} catch (com.ralnoro.apps.session.PlatformException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
		// Caller's names come first, and the LinkedHashMap in symget keeps this order. With
		// macroVars ["A"], the lookups are A, SYSCC, SYSERR, SYSMSG. A caller name equal to one of
		// the three status names shares its map entry.
		List<String> names = new ArrayList<String>();
		if (macroVars != null) names.addAll(macroVars);
		names.add("SYSCC");
		names.add("SYSERR");
		names.add("SYSMSG");
		Map<String, String> values = symget(names);
		// SYSCC and SYSERR go through integer(), so a missing or non-numeric value becomes null.
		// The whole map, status names included, goes with the status.
		status = new SASServiceStatus(integer(values.get("SYSCC")), integer(values.get("SYSERR")), values.get("SYSMSG"), values, null);
		return status;
	}

	public LinesResponseType getSASLog() throws ApplicationException {
		throw unavailable("getSASLog");
	}

	public LinesResponseType getSASOutput() throws ApplicationException {
		throw unavailable("getSASOutput");
	}

	/**
	 * -1 means no row limit, since setMaxRows is only called for values of zero or more.
	 */
	public ResultSet submitSQLQuery(String query) throws ApplicationException, SQLException {
		return submitSQLQuery(query, -1);
	}

	public ResultSet submitSQLQuery(String query, int numberOfRows) throws ApplicationException, SQLException {
		Statement st = connection().createStatement();
		try {
			if (numberOfRows >= 0) st.setMaxRows(numberOfRows);
			ResultSet rs = st.executeQuery(query);
			// The statement closes when the caller closes the returned result set, so the caller
			// must close it.
			st.closeOnCompletion();
			return rs;
		} catch (SQLException e) {
			// On failure, the statement is closed here and the SQLException is rethrown unwrapped,
			// unlike the update methods, which wrap it.
			st.close();
			throw e;
		}
	}

	/**
	 * The statement is closed whether or not the update succeeds. Any SQLException, including a
	 * failure to get the connection, becomes an ApplicationException.
	 */
	public int submitSQLUpdate(String update) throws ApplicationException {
		try {
			Statement st = connection().createStatement();
			try {
				return st.executeUpdate(update);
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	/**
	 * All statements go in one batch on one statement, and the update counts come back in the
	 * order of the array.
	 */
	public int[] submitBatchSQLUpdate(String[] statement) throws ApplicationException {
		try {
			Statement st = connection().createStatement();
			try {
				for (String s : statement) st.addBatch(s);
				return st.executeBatch();
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public ResultSet getTableColumnMetadata(String libraryName, String tableName) throws ApplicationException, SQLException {
		// The null column pattern puts no filter on columns, so every column of the table is
		// returned. The library and table names are passed as given, without the upper-casing that
		// doesTableExist applies.
		return connection().getMetaData().getColumns(null, libraryName, tableName, null);
	}

	public void symput(String macroName, String value) throws ApplicationException {
		throw unavailable("symput");
	}

	public void symput(Map<String, String> macros) throws ApplicationException {
		throw unavailable("symput");
	}

	/**
	 * Returns null when the macro variable is not defined.
	 */
	public String symget(String macroName) throws ApplicationException {
		return symget(java.util.Collections.singletonList(macroName)).get(macroName);
	}

	/**
	 * One prepared statement serves every name. Matching is case-insensitive because both sides
	 * are upper-cased, but the map key keeps the caller's spelling: "sysCC" finds SYSCC and is
	 * stored as "sysCC". An undefined name maps to null, and only the first matching row is read.
	 * Any failure discards the partial map.
	 */
	public Map<String, String> symget(List<String> macroNames) throws ApplicationException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		try {
			PreparedStatement ps = connection().prepareStatement("select value from dictionary.macros where upcase(name) = ?");
			try {
				for (String name : macroNames) {
					ps.setString(1, name.toUpperCase());
					ResultSet rs = ps.executeQuery();
					values.put(name, rs.next() ? rs.getString(1) : null);
					rs.close();
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
		return values;
	}

	public boolean doesTableExist(String tableRef) {
		// "sashelp.class" gives library SASHELP and member CLASS, and "class" gives WORK and
		// CLASS. ".x" has its dot at position 0, so it gives WORK and ".x".
		int dot = tableRef.indexOf('.');
		String lib = dot > 0 ? tableRef.substring(0, dot) : "WORK";
		String mem = dot > 0 ? tableRef.substring(dot + 1) : tableRef;
		try {
			ResultSet rs = connection().getMetaData().getTables(null, lib.toUpperCase(), mem.toUpperCase(), null);
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Every table is reported as not protected, and the file and folder checks below likewise
	 * answer false.
	 */
	public boolean isTableProtected(String tableRef) {
		return false;
	}

	public boolean doesFileExist(String filePath) {
		return false;
	}

	public boolean doesFolderExist(String folderPath) {
		return false;
	}

	public MiningInputStream openInputStream(String inputRef) throws ApplicationException {
		throw unavailable("openInputStream");
	}

	public MiningInputStream openInputStream(String inputRef, String sasFileType) throws ApplicationException {
		throw unavailable("openInputStream");
	}

	public MiningOutputStream openOutputStream(String outputRef) throws ApplicationException {
		throw unavailable("openOutputStream");
	}

	public MiningOutputStream openOutputStream(String outputRef, String sasFileType) throws ApplicationException {
		throw unavailable("openOutputStream");
	}

	public void closeStream(MiningInputStream inputStream) throws ApplicationException {
		throw unavailable("closeStream");
	}

	public void closeStream(MiningOutputStream outputStream) throws ApplicationException {
		throw unavailable("closeStream");
	}

	public Reader getReader(String libRef, String memName, int bufferSize, String dataRepresentation) throws ApplicationException {
		throw unavailable("getReader");
	}

	public Reader getReader(String libRef, String memName) throws ApplicationException {
		throw unavailable("getReader");
	}

	/**
	 * Only this overload reaches the session; the overloads taking a member name throw.
	 */
	public Reader getReader(String libRef) throws ApplicationException {
		try {
			return session.getReader(libRef);
		} catch (com.ralnoro.apps.session.PlatformException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public void copyTextFile(String sourceFileref, String targetFileref) throws ApplicationException, PlatformException {
		throw unavailable("copyTextFile");
	}

	public StringBuffer readTextFile(String fileref) throws ApplicationException {
		throw unavailable("readTextFile");
	}

	public boolean writeTextFile(String fileref, String data) throws ApplicationException {
		throw unavailable("writeTextFile");
	}

	public boolean writeTextFile(String fileReference, List<String> data) throws ApplicationException {
		throw unavailable("writeTextFile");
	}

	public boolean writeTextFile(String fileReference, List<String> data, String lineEncoding, String lineTerminator) throws ApplicationException {
		throw unavailable("writeTextFile");
	}

	public void copyBinaryFile(String sourcePath, String targetPath) throws ApplicationException {
		throw unavailable("copyBinaryFile");
	}

	public StringList listFiles(String folder, String filter) throws ApplicationException {
		throw unavailable("listFiles");
	}

	public DataTable getColumnsMetadata(String libraryName, String libraryRef) throws ApplicationException {
		throw unavailable("getColumnsMetadata");
	}

	public VariableEditorInfo openVariableEditor(String xml) throws ApplicationException {
		throw unavailable("openVariableEditor");
	}

	public void closeVariableEditor(String nodeName, String tableName, String changedColumnNames) throws ApplicationException {
		throw unavailable("closeVariableEditor");
	}

	/**
	 * VariablesModelWIPImpl calls this when it has no creation service, so with this service its
	 * commit ends in this exception.
	 */
	public void commitChange(DataTable commitXML) throws ApplicationException {
		throw unavailable("commitChange");
	}

	/**
	 * Returns the status of the last successful submission, or null before any.
	 */
	public SASServiceStatus getSASServiceStatus() throws ApplicationException {
		return status;
	}

	/**
	 * Session failures while cancelling are wrapped in ApplicationException.
	 */
	public void stopRun() throws ApplicationException {
		try {
			session.cancel();
		} catch (com.ralnoro.apps.session.PlatformException e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}
}

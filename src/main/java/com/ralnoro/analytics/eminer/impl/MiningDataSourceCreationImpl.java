/*
 * Adapts the mid tier's data-source creation interface to the SASService contract for one project.
 * Code submission, log and listing retrieval, SQL queries, macro reads, table existence checks,
 * column metadata and committing changes are forwarded to the creation object, and each
 * MiningDataSourceExceptionHolder it throws is rethrown as an ApplicationException with the same
 * message. Query answers arrive as DataTable objects and are copied into an in-memory
 * CachedRowSet. File, stream, reader, update, symput, variable-editor and stop operations throw at
 * once, and three existence checks answer false without a remote call. The status of the latest
 * submission is kept for getSASServiceStatus.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTableMeta;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * The SAS session of a data source being created, as the mid tier's data-source creation service
 * gives it: code, macro variables, the log and listing, queries of tables (as rows read into
 * memory), the column metadata and its changes. Files, streams and SQL updates are not reachable
 * through it.
 */
public class MiningDataSourceCreationImpl implements SASService {

	private final MiningDataSourceCreationInterface creation;
	private final MiningProject project;
	/**
	 * The status of the latest successful submission, null until submitSASCode first returns; a
	 * failed submission leaves the previous one.
	 */
	private SASServiceStatus status;

	public MiningDataSourceCreationImpl(MiningDataSourceCreationInterface creation, MiningProject project) {
		this.creation = creation;
		this.project = project;
	}

	public MiningProject getProject() {
		return project;
	}

	/**
	 * Only builds the exception; each caller throws it at once, naming the unsupported method in
	 * the message.
	 */
	private static ApplicationException unavailable(String what) {
		return new ApplicationException("The session of a data source being created has no " + what + ".");
	}

	private static NameValuePair pair(String name, String value) {
		NameValuePair p = new NameValuePair();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/**
	 * Keeps the server's order; a repeated name keeps its last value, and a null argument gives an
	 * empty map.
	 */
	private static Map<String, String> toMap(MacroVariables mv) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (mv != null) {
			for (NameValuePair p : mv.getVariable()) map.put(p.getName(), p.getValue());
		}
		return map;
	}

	/**
	 * Trims and parses, answering null instead of failing: " 4 " gives 4, while null, "" or "4.0"
	 * give null.
	 */
	private static Integer integer(String s) {
		try {
			return s != null ? Integer.valueOf(s.trim()) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @return the rows of the table (at most max, all where max &lt; 0) as a result set; columns of
	 *         type N are numbers
	 */
	static ResultSet toResultSet(DataTable table, int max) throws SQLException {
		// Builds an in-memory row set whose columns follow the table metas, numbered JDBC-style
		// from 1.
		CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
		// A null table gives a result set with no columns and no rows.
		List<DataTableMeta> metas = table != null ? table.getTableMetas() : new java.util.ArrayList<DataTableMeta>();
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		md.setColumnCount(metas.size());
		for (int i = 0; i < metas.size(); i++) {
			md.setColumnName(i + 1, metas.get(i).getName());
			md.setColumnLabel(i + 1, metas.get(i).getName());
			// A type of N in any case makes a DOUBLE column; every other type, null included,
			// makes a VARCHAR column.
			md.setColumnType(i + 1, "N".equalsIgnoreCase(metas.get(i).getType()) ? Types.DOUBLE : Types.VARCHAR);
		}
		rs.setMetaData(md);
		int n = 0;
		if (table != null) {
			for (DataRows row : table.getTableRows()) {
				// The post-increment counts rows already inserted: with max 2, rows one and two go
				// in and the third breaks; max 0 gives none, and a negative max gives all.
				if (max >= 0 && n++ >= max) break;
				rs.moveToInsertRow();
				for (NameValuePair p : row.getDataRow()) {
					// Columns are found by pair name; a name not among the metas makes findColumn
					// throw SQLException, and columns missing from a row are left unset.
					int c = rs.findColumn(p.getName());
					if (md.getColumnType(c) == Types.DOUBLE) {
						// A missing or unparseable number becomes SQL NULL instead of failing the
						// whole query; catching Exception also covers the NullPointerException of
						// a null value.
						try {
							rs.updateDouble(c, Double.parseDouble(p.getValue()));
						} catch (Exception e) {
							rs.updateNull(c);
						}
					} else {
						rs.updateString(c, p.getValue());
					}
				}
				rs.insertRow();
			}
			// Leaves the insert row so the cursor can be positioned again.
			rs.moveToCurrentRow();
		}
		// Places the cursor before the first row so the caller's first next() reads it.
		rs.beforeFirst();
		return rs;
	}

	public SASServiceStatus submitSASCode(String code) throws ApplicationException {
		// Every overload funnels into the four-argument form, with null macro names and options
		// where none are given.
		return submitSASCode(code, null, null, false);
	}

	public SASServiceStatus submitSASCode(String code, boolean isSASConsole) throws ApplicationException {
		return submitSASCode(code, null, null, isSASConsole);
	}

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

	public SASServiceStatus submitSASCode(String code, List<String> macroVars, Map<String,String> options, boolean isSASConsole) throws ApplicationException {
		// The options are sent as macro variable assignments alongside the code.
		MacroVariables assignments = new MacroVariables();
		if (options != null) {
			for (Map.Entry<String, String> e : options.entrySet()) assignments.getVariable().add(pair(e.getKey(), e.getValue()));
		}
		StringList names = new StringList();
		if (macroVars != null) names.getItem().addAll(macroVars);
		// The three status variables are always requested after the caller's names, so the status
		// can be built even when no names are passed.
		names.getItem().add("SYSCC");
		names.getItem().add("SYSERR");
		names.getItem().add("SYSMSG");
		try {
			Map<String, String> values = toMap(creation.submitSASCode(code, assignments, names, true));
			// SYSCC and SYSERR become integers, or null when absent or not numeric, SYSMSG stays
			// text, and the full returned map travels with the status.
			status = new SASServiceStatus(integer(values.get("SYSCC")), integer(values.get("SYSERR")), values.get("SYSMSG"),
					values, null);
			return status;
		} catch (MiningDataSourceExceptionHolder e) {
			// The mid tier's failure is wrapped with its message, as in every forwarded call
			// below; the status field is not updated.
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public LinesResponseType getSASLog() throws ApplicationException {
		try {
			return creation.getSASLog();
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public LinesResponseType getSASOutput() throws ApplicationException {
		try {
			return creation.getSASOutput();
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public ResultSet submitSQLQuery(String query) throws ApplicationException, SQLException {
		// -1 lets toResultSet copy every row.
		return submitSQLQuery(query, -1);
	}

	public ResultSet submitSQLQuery(String query, int numberOfRows) throws ApplicationException, SQLException {
		try {
			// The whole answer arrives before trimming, so numberOfRows limits only the rows
			// copied, not the query.
			return toResultSet(creation.getDataTableSQL(query), numberOfRows);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public int submitSQLUpdate(String update) throws ApplicationException {
		// Thrown at once without a remote call, like every other method built on unavailable.
		throw unavailable("submitSQLUpdate");
	}

	public int[] submitBatchSQLUpdate(String[] statement) throws ApplicationException {
		throw unavailable("submitBatchSQLUpdate");
	}

	public ResultSet getTableColumnMetadata(String libraryName, String tableName) throws ApplicationException, SQLException {
		throw unavailable("getTableColumnMetadata");
	}

	public void symput(String macroName, String value) throws ApplicationException {
		throw unavailable("symput");
	}

	public void symput(Map<String, String> macros) throws ApplicationException {
		throw unavailable("symput");
	}

	public String symget(String macroName) throws ApplicationException {
		// Goes through the list form, so the answer is null when the server returns no value of
		// that name.
		return symget(java.util.Collections.singletonList(macroName)).get(macroName);
	}

	public Map<String, String> symget(List<String> macroNames) throws ApplicationException {
		StringList names = new StringList();
		names.getItem().addAll(macroNames);
		try {
			return toMap(creation.symget(names));
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public boolean doesTableExist(String tableRef) {
		// Splits at the first dot: MYLIB.SALES gives library MYLIB and member SALES, while a name
		// without a dot, or starting with one, is looked up whole in WORK.
		int dot = tableRef.indexOf('.');
		String lib = dot > 0 ? tableRef.substring(0, dot) : "WORK";
		String mem = dot > 0 ? tableRef.substring(dot + 1) : tableRef;
		try {
			EnterpriseMinerStatus st = creation.existDataset(lib, mem);
			String v = st != null ? st.getStatus() : null;
			// Only true, Y or YES in any case count as existing; any other status, a null status
			// or a remote failure answers false instead of throwing.
			return v != null && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("Y") || v.equalsIgnoreCase("YES"));
		} catch (MiningDataSourceExceptionHolder e) {
			return false;
		}
	}

	public boolean isTableProtected(String tableRef) {
		// Answers false without asking the server, as do doesFileExist and doesFolderExist.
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

	public Reader getReader(String libRef) throws ApplicationException {
		throw unavailable("getReader");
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
		try {
			return creation.getColumnsMetadata(libraryName, libraryRef);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public VariableEditorInfo openVariableEditor(String xml) throws ApplicationException {
		throw unavailable("openVariableEditor");
	}

	public void closeVariableEditor(String nodeName, String tableName, String changedColumnNames) throws ApplicationException {
		throw unavailable("closeVariableEditor");
	}

	public void commitChange(DataTable commitXML) throws ApplicationException {
		try {
			// Forwards the changed column table to the mid tier as given.
			creation.commitChange(commitXML);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	public SASServiceStatus getSASServiceStatus() throws ApplicationException {
		// Returns the stored status without a remote call; null before any submission has
		// succeeded.
		return status;
	}

	public void stopRun() throws ApplicationException {
		throw unavailable("stopRun");
	}
}

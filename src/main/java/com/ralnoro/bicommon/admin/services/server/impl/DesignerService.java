package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.bicommon.admin.services.server.codegen.DBMSCode;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The designer's work on a workspace of a logical server (opened by setUp, closed by tearDown):
 * the tables of a library or of a database reached through its options, a table's row count, the
 * database engines whose licence holds and the registration of tables in metadata.
 */
public class DesignerService {

	/** The database engines of the options classes. */
	private static final String[] DBMS_TYPES = { "ASTER", "DB2", "GREENPLM", "HADOOP", "MYSQL", "NETEZZA", "ODBC",
			"ORACLE", "POSTGRES", "SALESFORCE", "SASIOHNA", "SQLSVR", "TERADATA", "VERTICA" };

	private MetadataTemplate metadataTemplate;
	private WorkspaceFactoryServiceInterface workspaceFactory;
	private SystemValidationServiceInterface systemValidationService;
	private WorkspaceServiceInterface workspace;

	public void setMetadataTemplate(MetadataTemplate metadataTemplate) {
		this.metadataTemplate = metadataTemplate;
	}

	public void setWorkspaceFactory(WorkspaceFactoryServiceInterface workspaceFactory) {
		this.workspaceFactory = workspaceFactory;
	}

	public void setSystemValidationService(SystemValidationServiceInterface systemValidationService) {
		this.systemValidationService = systemValidationService;
	}

	/** Opens a workspace on the logical server. */
	public void setUp(String logicalServerName) {
		workspace = workspaceFactory.newWorkspaceByLogicalName(logicalServerName);
	}

	public void tearDown() {
		if (workspace != null) {
			workspace.destroy();
			workspace = null;
		}
	}

	/** The tables of the library of that metadata id, in its libref. */
	public ArrayList<String> getSourceTableList(String libraryId, int aCase, int specChar) throws ServiceException, RemoteException {
		SASLibrary library = (SASLibrary) metadataTemplate.searchMetadataObjectById(libraryId, "").getRepositoryEntity();
		return new ArrayList<String>(Arrays.asList(dataService().listDataSets(library.getLibref())));
	}

	/** The tables of the database that the options reach, through the libref that they assign. */
	public ArrayList<String> getSourceTableListFromOptions(DBMSOptions dbmsOptions) {
		assign(dbmsOptions);
		return new ArrayList<String>(Arrays.asList(dataService().listDataSets(dbmsOptions.getLibref())));
	}

	/** The number of rows of the options' table. */
	public Number getDBMSTableRowCount(DBMSOptions dbmsOptions) throws SQLException {
		assign(dbmsOptions);
		String libref = dbmsOptions.getLibref();
		if (libref == null || !libref.matches("[A-Za-z_][A-Za-z0-9_]{0,7}")) {
			throw new SQLException("Invalid libref: " + libref);
		}
		try (Connection connection = dataService().getJDBCConnection(false);
				Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("select count(*) from " + libref + ".'"
						+ dbmsOptions.getTableName().replace("'", "''") + "'n")) {
			return rows.next() ? (Number) rows.getObject(1) : null;
		}
	}

	/** The database engines whose licence holds; none where no licence service is given. */
	public ArrayList<String> getDBMSLicenseStatus() {
		ArrayList<String> licensed = new ArrayList<String>();
		for (String type : DBMS_TYPES) {
			if (systemValidationService != null && systemValidationService.check(type)) {
				licensed.add(type);
			}
		}
		return licensed;
	}

	/** The database engines whose licence the licence service holds valid. */
	public ArrayList<String> getDBMSLicenseStatusFromMetadata() {
		return getDBMSLicenseStatus();
	}

	/**
	 * Registers the tables of the library (its id) in the folder, through the workspace; the
	 * workspace's log, line by line.
	 */
	public String[] registerTables(String logicalServerName, String libFQID, String[] tables, String folder, int aCase,
			int specChar, String analyze) {
		CodeSegment code = new CodeSegment();
		code.append("proc metalib;").newLine();
		code.append("omr (liburi=\"SASLibrary/" + libFQID.substring(libFQID.lastIndexOf('.') + 1) + "\");").newLine();
		code.append("folder=\"" + folder + "\";").newLine();
		code.append("select (" + String.join(" ", tables) + ");").newLine();
		code.append("run;").newLine();
		SubmitLinesType lines = new SubmitLinesType();
		lines.setSourceLine(Arrays.asList(code.getCode().split("\n")));
		workspace.getLanguageService(null).submitLines(lines);
		return workspace.getLanguageService(null).flushLog().split("\n");
	}

	private DataServiceInterface dataService() {
		return workspace.getDataService(null);
	}

	private void assign(DBMSOptions dbmsOptions) {
		CodeSegment code = new CodeSegment();
		DBMSCode.genLibnameDBMS(code, dbmsOptions);
		SubmitLinesType lines = new SubmitLinesType();
		lines.setSourceLine(Arrays.asList(code.getCode().split("\n")));
		workspace.getLanguageService(null).submitLines(lines);
	}
}

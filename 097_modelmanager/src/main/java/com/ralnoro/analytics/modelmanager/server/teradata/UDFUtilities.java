/*
 * Runs SQL over the shared UpdateService.con connection to support publishing. It checks whether
 * projects and model revisions already exist in the metadata tables, looks up function and project
 * names, renames a project, drops a function, and builds a function signature from a published
 * model's Score.xml. Table names get a schema prefix only when the database type is DB2 or
 * Greenplum. Each query method prepares its statement, reads the result and closes it. SQL errors
 * go to SqlErrorHandler or the logger, and the method then falls back to false or null. An
 * UpdateService must be constructed first so that con is open, and it must not yet be closed by
 * postUDFProcess.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingUDFNameException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.PublishUDFException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.Unable2DropUDFException;
import com.ralnoro.analytics.modelmanager.util.Utility;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UDFUtilities {

	/**
	 * Lists parameters from the dbc.ColumnsV dictionary view. The column type falls back from the
	 * UDT name to the built-in type via coalesce, and the single-letter SPParameterType code is
	 * spelled out, with any unmatched code shown as In. The query has no WHERE clause of its own:
	 * UDFParamWhere1, 2 and 3 are appended in that order, and the caller supplies the quoted
	 * database and function names between them.
	 */
	public static final String getUDFParameters = " SELECT ColumnName AS Name, "
			+ "coalesce(ColumnUDTName,ColumnType) AS \"Type\", "
			+ "ColumnLength AS Length,"
			+ "ColumnFormat AS \"Format\", "
			+ "CASE SPParameterType "
			+ "WHEN 'I' THEN 'In'"
			+ "WHEN 'O' THEN 'Out' "
			+ "WHEN 'B' THEN 'In/Out'"
			+ "WHEN 'R' THEN 'Result'"
			+ "WHEN 'S' THEN 'Self as Result'"
			+ "ELSE 'In' "
			+ "END (TITLE 'In/Out') "
			+ "FROM dbc.ColumnsV";
	public static final String UDFParamWhere1 = " WHERE UPPER ( DatabaseName ) = ";
	public static final String UDFParamWhere2 = " AND TableName = ";
	/**
	 * Finishes the query: output parameters are excluded and rows come back in declaration order
	 * by ColumnId.
	 */
	public static final String UDFParamWhere3 = "  AND SPParameterType <> 'O' ORDER BY ColumnId;";

	/**
	 * Wraps the result of readSystemUDFParameters in parentheses after the name. For example,
	 * udfName scoreIt with params a,b gives scoreIt(a,b). If reading fails, params is empty and
	 * the result is scoreIt().
	 */
	public static String publishUDFSignature(String udfName, String dbType, ProjectInterface currentProject,
			AnalyticalModelInterface currentModel, boolean isProjectLevel,
			PublishedModelInterface publishedModelFolder)
			throws PublishUDFException {
		String params;
		params = readSystemUDFParameters(udfName, dbType, currentProject, currentModel, isProjectLevel,
				publishedModelFolder);
		String udfSignature = udfName + "(" + params + ")";
		return udfSignature;
	}

	/**
	 * Of the arguments, only publishedModelFolder is read: its Score.xml is handed to
	 * Utility.parseXml with a comma separator. Any exception, including one from a null folder, is
	 * printed, and the empty string is returned.
	 */
	public static String readSystemUDFParameters(String udfName, String dbType, ProjectInterface currentProject,
			AnalyticalModelInterface currentModel, boolean isProjectLevel,
			PublishedModelInterface publishedModelFolder) {
		String test = "";
		try {
			MMFolderInterface currentFolder = publishedModelFolder;
			InputStream srcStream = currentFolder.getBinaryFile("Score.xml");

			test = Utility.parseXml(srcStream, ",");

		} catch (Exception ex) {
			System.out.print(ex.getLocalizedMessage());
		}
		return test;
	}

	/**
	 * Applies the same prefix rule as getStatement, but uses the dbType argument instead of
	 * UpdateService.dbType. For example, DB2 with schema S yields "S.", and any other type yields
	 * an empty prefix so the table name stays unqualified.
	 */
	private static String getSchema(String dbType) {
		String schema = "";
		if (dbType.equalsIgnoreCase("DB2") || dbType.equalsIgnoreCase("Greenplum")) {
			schema = UpdateService.dbSchema + ".";
		}
		return schema;
	}

	/**
	 * Fills the {0} placeholder with the schema prefix. MessageFormat treats single quotes as
	 * quoting, so SQL string literals passed here must double them (''T'' becomes 'T'); a lone
	 * quote would swallow the placeholder.
	 */
	public static String getStatement(String sql) {
		String schema = "";
		if (UpdateService.dbType.equalsIgnoreCase("DB2") || UpdateService.dbType.equalsIgnoreCase("Greenplum")) {
			schema = UpdateService.dbSchema + ".";
		}
		return MessageFormat.format(sql, schema);
	}

	public static boolean check4DuplicateModels(String modelID, String revision, String dbType) {
		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;
		try {

			// count(*) returns one row, so the loop reads it once. If the query fails, count stays
			// 0 and the method reports no duplicate.
			ps = UpdateService.con.prepareStatement(getStatement("Select count(*) as modelcount from {0}model_metadata where model_uuid = ? and code_revision_no = ? "));
			ps.setString(1, modelID);
			ps.setString(2, revision);
			ps.executeQuery();

			rset = ps.getResultSet();
			while (rset.next()) {
				count = rset.getInt("modelcount");
			}
			rset.close();
			ps.close();

		} catch (SQLException ex) {
			// The error is handed to SqlErrorHandler and not rethrown, so callers see false rather
			// than an exception.
			SqlErrorHandler.SQLExHandler(ex, dbType);
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				SqlErrorHandler.SQLExHandler(e1, dbType);
			}
		}
		if (count > 0) {
			exist = true;
		}
		return exist;
	}

	/**
	 * Works like check4DuplicateModels but against project_model_info, counting only rows whose
	 * model_enabled is F, meaning the revision is present but disabled.
	 */
	public static boolean check4DuplicateModelIsInActive(String modelID, String revision, String dbType) {
		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;
		try {
			ps =
					UpdateService.con.prepareStatement(getStatement("Select count(*) as modelcount from {0}project_model_info "
							+ "where model_uuid = ? and code_revision_no = ? and model_enabled = ''F'' "));
			ps.setString(1, modelID);
			ps.setString(2, revision);
			ps.execute();

			rset = ps.getResultSet();
			while (rset.next()) {
				count = rset.getInt("modelcount");
			}
			rset.close();
			ps.close();

		} catch (SQLException ex) {
			SqlErrorHandler.SQLExHandler(ex, dbType);
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				SqlErrorHandler.SQLExHandler(e1, dbType);
			}

		}
		if (count > 0) {
			exist = true;
		}
		return exist;
	}

	/**
	 * Returns true when project_metadata already holds the project id; a failed query yields
	 * false.
	 */
	public static boolean check4DuplicateProject(String projectID, String dbType) {
		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;
		try {
			ps =
					UpdateService.con.prepareStatement(getStatement("Select count(*) as projectcount from {0}project_metadata where project_uuid  = ? "));
			ps.setString(1, projectID);
			ps.executeQuery();

			rset = ps.getResultSet();
			while (rset.next()) {
				count = rset.getInt("projectcount");
			}
			rset.close();
			ps.close();
		} catch (SQLException ex) {
			SqlErrorHandler.SQLExHandler(ex, dbType);
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				SqlErrorHandler.SQLExHandler(e1, dbType);
			}

		}
		if (count > 0) {
			exist = true;
		}
		return exist;
	}

	/**
	 * Works in two steps: it finds the enabled model of the given champion/challenger kind for the
	 * project, then looks up that model's udf_name in model_metadata. If several enabled rows
	 * match, the last row read wins; if none match, null is returned without running the second
	 * query.
	 */
	public static String getCurrentModelUDFName(String projectID, String champChalFlag, String dbType) throws MissingUDFNameException {
		String name = null;
		String modelID = null;
		String revision = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		try {

			ps =
					UpdateService.con.prepareStatement(getStatement("Select id, model_uuid, code_revision_no from {0}project_model_info "
							+ "where project_uuid = ? and champ_or_chal_model = ? and model_enabled = ''T''  "));
			ps.setString(1, projectID);
			ps.setString(2, champChalFlag);
			ps.execute();

			rset = ps.getResultSet();
			while (rset.next()) {
				modelID = rset.getString("model_uuid");
				revision = rset.getString("code_revision_no");
			}
			rset.close();
			ps.close();
			// With no enabled model there is no function name to look up.
			if (modelID == null) {
				return name;
			}
			ps =
					UpdateService.con.prepareStatement(getStatement("Select udf_name from {0}model_metadata where  model_uuid = ? and code_revision_no = ?"));
			ps.setString(1, modelID);
			ps.setString(2, revision);
			ps.execute();
			rset = ps.getResultSet();
			while (rset.next()) {
				name = rset.getString("udf_name");

			}
			rset.close();
			ps.close();
		} catch (SQLException ex) {
			SqlErrorHandler.SQLExHandler(ex, dbType);
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				SqlErrorHandler.SQLExHandler(e1, dbType);
			}

		}
		return name;
	}

	/**
	 * Returns the trimmed project name, or null if no row matches or the query fails. The finally
	 * block closes again after the normal close; closing an already closed JDBC statement or
	 * result set has no effect.
	 */
	public static String getPrjName(String projectID) {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			String queryName = null;

			String sql = getStatement("select project_name from {0}project_metadata where project_uuid = ?");
			ps = UpdateService.con.prepareStatement(sql);
			ps.setString(1, projectID);
			ps.execute();
			rset = ps.getResultSet();
			while (rset.next()) {
				queryName = rset.getString("project_name").trim();
			}
			rset.close();
			ps.close();
			return queryName;
		} catch (SQLException ex) {
			Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
					null, ex);
			return null;
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
						null, e1);
			}
		}
	}

	/**
	 * The rename is committed here because the connection runs with auto-commit off. An
	 * SQLException is only logged, leaving the change uncommitted.
	 */
	public static void updatePrjName(String projectID, String projectName) {
		PreparedStatement ps = null;
		try {
			String sql = getStatement("update {0}project_metadata " + "set project_name = ? where project_uuid = ?");
			ps = UpdateService.con.prepareStatement(sql);
			ps.setString(1, projectName);
			ps.setString(2, projectID);
			ps.executeUpdate();
			// commit the transaction of updating the project name
			UpdateService.con.commit();
			ps.close();
		} catch (SQLException ex) {
			Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
					null, ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
						null, e1);
			}
		}
	}

	/**
	 * Issues DROP FUNCTION with the name spliced into the SQL text. Returns true on success; any
	 * SQLException is reported and turned into Unable2DropUDFException, so false is never
	 * returned.
	 */
	public static boolean dropUDF(String udfName, String dbType)
			throws Unable2DropUDFException {
		boolean success = false;
		ResultSet rset = null;
		Statement stmt = null;
		try {
			stmt = UpdateService.con.createStatement();
			stmt.executeUpdate("Drop function " + udfName + ";");
			success = true;
		} catch (SQLException ex) {
			SqlErrorHandler.SQLExHandler(ex, dbType);
			throw new Unable2DropUDFException(
					"[Fatal Error] Unable to drop udf named = " + udfName);
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e1) {
				SqlErrorHandler.SQLExHandler(e1, dbType);
			}
		}

		return success;
	}

	/**
	 * Runs the same three existence checks as check4DuplicateProject, check4DuplicateModels and
	 * check4DuplicateModelIsInActive in one pass and gathers the results in a UDFMetadata. Returns
	 * null if any query fails, after reporting the error.
	 */
	public static UDFMetadata getUDFMetadata(String projectID, String modelID, String codeVersion, String dbType) {
		String schema = getSchema(dbType);
		StringBuilder sb = new StringBuilder();
		ResultSet rset = null;
		PreparedStatement ps = null;
		try {
			UDFMetadata meta = new UDFMetadata();
			sb.append("Select count(*) as sas_count from ").append(schema).append("project_metadata where project_uuid  = ?");
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, projectID);
			ps.execute();

			rset = ps.getResultSet();
			while (rset.next()) {
				int count = rset.getInt("sas_count");
				meta.projDuplicate = (count > 0);
			}
			rset.close();
			ps.close();

			sb.setLength(0);
			sb.append("Select count(*) as sas_count from ").append(schema).append("model_metadata where model_uuid = ?").append(" and code_revision_no = ?");
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, modelID);
			ps.setString(2, codeVersion);
			ps.execute();
			rset = ps.getResultSet();
			while (rset.next()) {
				int count = rset.getInt("sas_count");
				meta.modelDuplicate = (count > 0);
			}
			rset.close();
			ps.close();

			sb.setLength(0);
			// Built with StringBuilder rather than MessageFormat, so the F literal needs only
			// single quotes here.
			sb.append("Select count(*) as sas_count from ").append(schema).append("project_model_info where model_uuid = ?")
			                .append(" and code_revision_no = ?").append(" and model_enabled = 'F' ");
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, modelID);
			ps.setString(2, codeVersion);
			ps.execute();

			rset = ps.getResultSet();
			while (rset.next()) {
				int count = rset.getInt("sas_count");
				meta.isModelInActive = (count > 0);
			}
			// The third result set and statement are still open at this return; the finally block
			// closes them.
			return meta;
		} catch (SQLException ex) {
			SqlErrorHandler.SQLExHandler(ex, dbType);
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e1) {
				// ignore
			}
		}
		return null;
	}
}

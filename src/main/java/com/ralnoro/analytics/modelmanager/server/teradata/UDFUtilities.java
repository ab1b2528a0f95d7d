package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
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

/**
 * Static helpers that all run on the shared UpdateService.con, so an UpdateService must have
 * opened that connection before any method here is called.
 */
public class UDFUtilities {

	/**
	 * Catalog query listing a UDF's parameters from dbc.ColumnsV, with the one-letter
	 * SPParameterType code mapped to a label and any unknown code shown as 'In'.
	 */
	public static final String getUDFParameters = " SELECT ColumnName AS Name, "
			+ "coalesce(ColumnUDTName,ColumnType) AS \"Type\", ColumnLength AS Length,"
			+ "ColumnFormat AS \"Format\", " + "CASE SPParameterType "
			+ "WHEN 'I' THEN 'In'" + "WHEN 'O' THEN 'Out' "
			+ "WHEN 'B' THEN 'In/Out'" + "WHEN 'R' THEN 'Result'"
			+ "WHEN 'S' THEN 'Self as Result'" + "ELSE 'In' "
			+ "END (TITLE 'In/Out') FROM dbc.ColumnsV";

	public static final String UDFParamWhere1 = " WHERE UPPER ( DatabaseName ) = ";

	public static final String UDFParamWhere2 = " AND TableName = ";

	/**
	 * Output parameters are left out, and rows come back in declaration order (ColumnId).
	 */
	public static final String UDFParamWhere3 = "  AND SPParameterType <> 'O' ORDER BY ColumnId;";
	
	/**
	 * Constructs the signature of the given UDF from its parameter names,
	 * in the form udfName("param1", "param2", ...).
	 * 
	 * @param udfName - the unique name of the publish UDF
	 * @param dbType - the type of database we are working with (this will be used in other areas of the class
	 * to identify database trigger errors)
	 * @param currentProject - the current project being updated
	 * @param currentModel - the current model being updated
	 * @param isProjectLevel - is the current node project level?
	 * @return String - the UDF signature
	 * @throws PublishUDFException 
	 */
	public static String publishUDFSignature(final String udfName,
			final String dbType, final ProjectInterface currentProject,
			final AnalyticalModelInterface currentModel, boolean isProjectLevel) throws PublishUDFException {
	
		// Worked example: udfName score_fn with parameters a and b gives score_fn("a", "b"); an
		// empty parameter list gives score_fn().
		String params = readSystemUDFParameters(udfName, dbType, currentProject,
				currentModel, isProjectLevel);
		final String udfSignature = udfName + "(" + params + ")";
		return udfSignature;
	}

	/**
	 * Reads the parameter names of the UDF. For Teradata they are read from
	 * the database catalog, for all other database systems from the Score.xml
	 * file of the current project or model.
	 * 
	 * @param udfName - the unique name of the publish UDF
	 * @param dbType - the type of database we are working with (this will be used in other areas of the class
	 * to identify database trigger errors)
	 * @param currentProject - the current project being updated
	 * @param currentModel - the current model being updated
	 * @param isProjectLevel - is the current node project level?
	 * @return String - comma delimited string of all of the parameters read from the metadata
	 */
	public static String readSystemUDFParameters(String udfName, String dbType,
			ProjectInterface currentProject,
			AnalyticalModelInterface currentModel, boolean isProjectLevel) {

		//Checking to see if this is an Teradata database
		if (dbType.equalsIgnoreCase("Teradata")) {
			
			//this is used in the looping string below to construct the function description
			StringBuffer sb = new StringBuffer();
			// The query upper-cases DatabaseName, so the bound value is upper-cased too and the
			// database match ignores case; dbname must be set by the UpdateService constructor,
			// since toUpperCase on null throws.
			final String dbname = UpdateService.dbname.toUpperCase();
			// Both names are bound as parameters rather than spliced into the text; TableName is
			// compared as given, so udfName must match the catalog's case.
			String queryString = (new StringBuilder())
					.append(" SELECT ColumnName AS Name, ")
					.append("coalesce(ColumnUDTName,ColumnType) AS \"Type\", ColumnLength AS Length,")
					.append("ColumnFormat AS \"Format\", ")
					.append("CASE SPParameterType ")
					.append("WHEN 'I' THEN 'In'")
					.append("WHEN 'O' THEN 'Out' ")
					.append("WHEN 'B' THEN 'In/Out'").append("WHEN 'R' THEN 'Result'")
					.append("WHEN 'S' THEN 'Self as Result'").append("ELSE 'In' ")
					.append("END (TITLE 'In/Out') FROM dbc.ColumnsV")
					.append(" WHERE UPPER ( DatabaseName ) = ").append("?")
					.append(" AND TableName = ").append("?")
					.append("  AND SPParameterType <> 'O' ORDER BY ColumnId;")
					.toString();

			ResultSet rset = null;
			PreparedStatement ps = null;

			try {

				
				//create the JDBC statement and get results to be used later
				ps = UpdateService.con.prepareStatement(queryString);
				// Placeholder order: 1 is the database name, 2 is the UDF name.
				ps.setString(1, dbname);
				ps.setString(2, udfName);
				rset = ps.executeQuery();

				//iterate over the returned rows
				while (rset.next()) {
					//skip output parameters
					if (rset.getString(5)
							.equalsIgnoreCase("Out")) {
						continue;
					}
					String parameterName = rset.getString("Name");
					// Each name is wrapped in double quotes and joined with ", ", for example "a",
					// "b".
					sb.append("\"" + parameterName + "\"");

					if (!rset.isLast()) {
						sb.append(", ");
					}
				}
				rset.close();
				ps.close();

			} catch (SQLException ex) {
				// SQL errors go to SqlErrorHandler and are not rethrown, so the caller receives
				// whatever was collected so far, possibly an empty string.
				SqlErrorHandler.SQLExHandler(ex,dbType);

				try {

					if (rset != null) rset.close();
					if (ps != null) ps.close();

				} catch (SQLException e) {

					SqlErrorHandler.SQLExHandler(e,dbType);

				}
			}
			// Empty string when the UDF has no matching parameter rows.
			return sb.toString();

		} else {

			//Returns a string of parameter metadata returned from Score.xml file			
			String test = "";
			// For other databases, isProjectLevel picks whether Score.xml is read from the project
			// or from the model; any failure is printed and an empty string is returned.
			try {
				MMFolderInterface currentFolder;
				if (isProjectLevel)
					currentFolder = currentProject;
				else
					currentFolder = currentModel;
				InputStream srcStream = currentFolder
						.getBinaryFile("Score.xml");
				test = Utility.parseXml(srcStream, ",");
			} catch (Exception ex) {
				System.out.print(ex.getLocalizedMessage());
			}
			return test;
		}
	}

	/**
	 * Wraps a name in double quotes and doubles any embedded quote, for example my"fn becomes
	 * "my""fn".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Only DB2 and Greenplum get a schema prefix, for example dbSchema mm gives "mm."; every other
	 * type uses unqualified table names.
	 */
	private static String getSchema(String dbType) {
		String schema = "";
		if (dbType.equalsIgnoreCase("DB2")
				|| dbType.equalsIgnoreCase("Greenplum")) {
			schema = UpdateService.dbSchema + ".";
		}
		return schema;
	}

	/**
	 * return a fully qualified statement if required by database.
	 * 
	 * @param sql
	 * @return String
	 */
	public static String getStatement(String sql) {
		// Fills the {0} placeholder with the schema prefix taken from UpdateService.dbType, for
		// example "from {0}model_metadata" becomes "from mm.model_metadata". MessageFormat treats
		// single quotes as quoting, so SQL literals passed here must be written doubled, as ''F'',
		// to come out as 'F'.
		String schema = "";

		if (UpdateService.dbType.equalsIgnoreCase("DB2")
				|| UpdateService.dbType.equalsIgnoreCase("Greenplum")) {
			schema = UpdateService.dbSchema + ".";
		}

		return MessageFormat.format(sql, schema);

	}

	/*
	 * After reading the metadata xml files for the model and project verify if
	 * a duplicate model exist in the database for a given project.
	 * 
	 * @param String modelID - the model GUID
	 * 
	 * @param String revision - the code version
	 */

	public static boolean check4DuplicateModels(String modelID,
			String revision, String dbType) {

		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;

		try {

			// count(*) yields one row; any count above zero means the model and revision pair
			// already exists.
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

			SqlErrorHandler.SQLExHandler(ex,dbType);

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				SqlErrorHandler.SQLExHandler(e,dbType);

			}
		}

		if (count > 0) {

			exist = true;
		}

		return exist;
	}

	/*
	 * After reading the metadata xml files for the model and project obtained
	 * from the export.xml file, verify whether the model is inactive in the
	 * database.
	 * 
	 * @param String modelID - the model GUID
	 * 
	 * @param String revision - the code version
	 */
	public static boolean check4DuplicateModelIsInActive(String modelID,
			String revision, String dbType) {
		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;

		try {

			// The doubled quotes become 'F' after getStatement's MessageFormat pass.
			ps = UpdateService.con.prepareStatement(getStatement("Select count(*) as modelcount from {0}project_model_info where model_uuid = ? and code_revision_no = ? and model_enabled = ''F'' "));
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

			SqlErrorHandler.SQLExHandler(ex,dbType);

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				SqlErrorHandler.SQLExHandler(e,dbType);

			}
		}

		if (count > 0) {

			exist = true;
		}
		return exist;
	}

	/*
	 * After reading the metadata xml files for the model and project obtained
	 * from the export.xml file, verify if a duplicate project exist in the
	 * database.
	 * 
	 * @param String projectID - the project GUID
	 */
	public static boolean check4DuplicateProject(String projectID, String dbType) {

		boolean exist = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;

		try {

			ps = UpdateService.con.prepareStatement(getStatement("Select count(*) as projectcount from {0}project_metadata where project_uuid  = ? "));
			ps.setString(1, projectID);

			ps.executeQuery();
			rset = ps.getResultSet();

			while (rset.next()) {

				count = rset.getInt("projectcount");
			}

			rset.close();
			ps.close();

		} catch (SQLException ex) {

			SqlErrorHandler.SQLExHandler(ex,dbType);

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				SqlErrorHandler.SQLExHandler(e,dbType);
			}
		}

		if (count > 0) {

			exist = true;
		}

		return exist;
	}

	/*
	 * Look up the enabled model of the given project with the given
	 * champion/challenger flag and return the name of the udf for this model,
	 * or null if there is no such model.
	 * 
	 * @param String projectID - the project GUID
	 * 
	 * @param String champChalFlag - the champion/challenger flag to match
	 * 
	 * @throws MissingUDFNameException 
	 */
	public static String getCurrentModelUDFName(String projectID,
			String champChalFlag, String dbType)
			throws MissingUDFNameException {

		String name = null;
		String modelID = null;
		String revision = null;

		ResultSet rset = null;
		PreparedStatement ps = null;

		try {

			// Two steps: find the enabled model with this champion/challenger flag, then read its
			// UDF name by model UUID and revision. If several rows match, the last one read wins.
			ps = UpdateService.con.prepareStatement(getStatement("Select id, model_uuid, code_revision_no from {0}project_model_info where project_uuid = ? and champ_or_chal_model = ? and model_enabled = ''T''  "));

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

			// No enabled model gives null without running the second query.
			if (modelID == null) {

				return name;

			} else {

				ps = UpdateService.con.prepareStatement(getStatement("Select udf_name from {0}model_metadata where  model_uuid = ? and code_revision_no = ?"));

				ps.setString(1, modelID);
				ps.setString(2, revision);

				ps.execute();

				rset  = ps.getResultSet();

				while (rset.next()) {

					name = rset.getString("udf_name");
				}

				rset.close();
				ps.close();

			}

		} catch (SQLException ex) {

			SqlErrorHandler.SQLExHandler(ex,dbType);

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				SqlErrorHandler.SQLExHandler(e,dbType);
			}
		}

		return name;
	}

	/**
	 * Returns the trimmed stored name, or null when no row matches or on an SQLException.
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

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
						null, e);
			}

			return null;

		}

	}

	/**
	 * Renames the project and commits at once.
	 */
	public static void updatePrjName(String projectID, String projectName) {

		PreparedStatement ps = null;

		try {


			String sql = getStatement("update {0}project_metadata set project_name = ?"
							+ " where project_uuid = ?");

			ps = UpdateService.con.prepareStatement(sql);
			ps.setString(1, projectName);
			ps.setString(2, projectID);

			ps.executeUpdate();
			// Needed because the UpdateService constructor turns auto-commit off; without it the
			// update stays uncommitted.
			UpdateService.con.commit();

			ps.close();

		} catch (SQLException ex) {

			Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
					null, ex);

			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE,
							null, e);
				}
			}

		}

	}

	/**
	 *
	 * @param udfName
	 *            the name of the UDF to drop
	 * @throws Unable2DropUDFException
	 *            if the UDF could not be dropped
	 */
	public static boolean dropUDF(String udfName, String dbType)
			throws Unable2DropUDFException {

		// Failure is reported by throwing Unable2DropUDFException after the error has been passed
		// to SqlErrorHandler.
		boolean success = false;
		ResultSet rset = null;
		Statement stmt = null;

		try {

			stmt = UpdateService.con.createStatement();
			stmt.executeUpdate("Drop function " + quoteIdentifier(udfName) + ";");
			success = true;

		} catch (SQLException ex) {

			SqlErrorHandler.SQLExHandler(ex,dbType);
			throw new Unable2DropUDFException("[Fatal Error] Unable to drop udf named = "
							+ udfName);

		} finally {

			try {

				if (rset != null) {

					rset.close();
				}

				if (stmt != null) {

					stmt.close();
				}

			} catch (SQLException e) {

				SqlErrorHandler.SQLExHandler(e,dbType);
			}
		}

		return success;

	}
	
	/**
	 * Runs three count queries in order and fills projDuplicate, modelDuplicate and
	 * isModelInActive. A null result means a query failed, not that nothing was found.
	 */
	public static UDFMetadata getUDFMetadata(String projectID, String modelID, String codeVersion, String dbType)
	{
		
		// The prefix comes from the dbType argument here, not from UpdateService.dbType.
		String schema = getSchema(dbType);
		StringBuilder sb = new StringBuilder();
		ResultSet rset = null;
		PreparedStatement ps = null;
		UDFMetadata meta = null;
		
		try {

			meta = new UDFMetadata();
			
			//check to see if there is a project by the current ID already
			sb.append("Select count(*) as sas_count from ").append(schema).
			append("project_metadata where project_uuid  = ?");
			
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, projectID);
			ps.execute();
			rset = ps.getResultSet();

			while (rset.next()) {

				int count = rset.getInt("sas_count");
				meta.projDuplicate = (count > 0 ? true: false);
			}

			rset.close();
			ps.close();
			// Cleared so the next statement is built from an empty buffer.
			sb.setLength(0);
			
			
			//check to see if there is already a model exist with the same ID and version number
			sb.append("Select count(*) as sas_count from ").append(schema)
			.append("model_metadata where model_uuid = ?")
			.append(" and code_revision_no = ?");
			
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, modelID);
			ps.setString(2, codeVersion);
			ps.execute();
			rset = ps.getResultSet();

			while (rset.next()) {

				int count = rset.getInt("sas_count");
				meta.modelDuplicate = (count > 0 ? true: false);
			}

			rset.close();
			ps.close();
			sb.setLength(0);
			
			//check to see if the existing model is not enabled
			sb.append("Select count(*) as sas_count from ")
			.append(schema).append("project_model_info where model_uuid = ?")
			.append(" and code_revision_no = ?")
			.append(" and model_enabled = 'F' ");

			// This SQL does not go through MessageFormat, so 'F' is written with single quotes.
			ps = UpdateService.con.prepareStatement(sb.toString());
			ps.setString(1, modelID);
			ps.setString(2, codeVersion);
			ps.execute();
			rset = ps.getResultSet();

			while (rset.next()) {

				int count = rset.getInt("sas_count");
				meta.isModelInActive = (count > 0 ? true: false);
			}
		} catch (SQLException ex) {

			SqlErrorHandler.SQLExHandler(ex,dbType);
			return null;

		} finally {

			try {

				if (rset != null) rset.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {

				// failures while closing are ignored
			}
		}

		return meta;
		
	}
	
}

/*
 * Reads and writes input data template records in mometa.input_data_template over a JDBC
 * connection that the caller supplies and keeps open, wrapping SQLException in MOException. An
 * insert first takes a new id from the injected query helper, the current maximum plus one, and
 * then binds eighteen values in placeholder order. Both reads go through one row-mapping method
 * that runs a second query per row for that template's customer attribute column names. The
 * connection must therefore stay usable while the outer result set is iterated. The query helper
 * must be set before inserting or checking names.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class InputDataTemplateDB implements IInputDataTemplateDB {
	
	/**
	 * Shared by both select statements; its order fixes the positions getNextInputDataTemplate
	 * reads, so adding or moving a column means changing that mapping too. Each fragment ends in
	 * whitespace so the concatenated SQL stays valid.
	 */
	private static final String INPUT_DATA_TEMPLATE_COLUMNS =
			"a.input_data_template_id, a.input_data_template_name, a.input_data_template_description, \t\t\t\t\t" +
				"a.datetime_created, a.customer_table_name, a.control_table_name, a.customer_id_column_name, \t\t\t\t" +
				"a.household_id_column_name, a.campaign_table_name, a.communication_table_name, a.channel_table_name, \t\t"+
				"a.time_period_table_name, a.agent_table_name, a.agent_column_name, a.constraint_table_name, \t\t\t\t" +
				"a.contact_policy_table_name, a.contact_history_table_name, a.communication_history_table_name\t\t\t\t" ;
	
	/**
	 * Uses the insert ... set form instead of a values list; the order of the eighteen
	 * placeholders must match the setter calls in insertInputDataTemplate.
	 */
	private static final String INSERT_INPUT_DATA_TEMPLATE_SQL_STRING =
			"insert into mometa.input_data_template\t\t\t\t\t\t\t\t\t\t\t\t" +
				"set input_data_template_id = ?, input_data_template_name = ?, input_data_template_description = ?, \t\t" +
				"datetime_created = ?, customer_table_name = ?, control_table_name = ?, customer_id_column_name = ?,\t\t" +
			"household_id_column_name = ?, campaign_table_name = ?, communication_table_name = ?,\t\t\t\t\t\t" +
							"channel_table_name = ?, time_period_table_name = ?, agent_table_name = ?, agent_column_name = ?, \t\t\t" +
				"constraint_table_name = ?, contact_policy_table_name = ?, \t\t\t\t\t\t\t\t\t\t\t\t\t" +
										"contact_history_table_name = ?, communication_history_table_name = ?\t\t\t\t\t\t\t\t\t\t" ;
	
	private static final String SELECT_ALL_INPUT_DATA_TEMPLATE_SQL_STRING =
			"select " + INPUT_DATA_TEMPLATE_COLUMNS +
				"from mometa.input_data_template a\t\t\t\t\t\t\t\t\t\t\t\t\t" ;
	
	private static final String SELECT_INPUT_DATA_TEMPLATE_SQL_STRING =
			"select " + INPUT_DATA_TEMPLATE_COLUMNS +
				"from mometa.input_data_template a\t\t\t\t\t\t\t\t\t\t\t\t\t" + 
					"where a.input_data_template_id = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" ;

	private static final String SELECT_CUSTOMER_ATTRIBUTE_COLUMN_NAMES_SQL_STRING =
			"select column_name \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + 
				"from mometa.template_customer_columns a\t\t\t\t\t\t\t\t\t\t\t" +
					"where a.input_data_template_id = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" ;

	private static final String RENAME_INPUT_DATA_TEMPLATE_SQL_STRING =
			"update mometa.input_data_template\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
				"set input_data_template_name = ?, input_data_template_description = ?\t\t\t\t\t\t\t\t\t\t" + 
					"where input_data_template_id = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" ;

	private static final String DELETE_INPUT_DATA_TEMPLATE_SQL_STRING =
			"delete from mometa.input_data_template\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
				"where input_data_template_id = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" ;
	
	/**
	 * getNewId adds one to this result, so a table whose highest id is 41 yields 42 for the next
	 * insert.
	 */
	private static final String SELECT_MAX_INPUT_DATA_TEMPLATE_ID_SQL_STRING =
			"select max(input_data_template_id)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
				"from mometa.input_data_template\t\t\t\t\t\t\t\t\t\t\t\t\t" ;
	
	/**
	 * An exact match on the stored name; a count of zero is read as the name being free.
	 */
	private static final String SELECT_NUMBER_OF_RECORDS_WITH_NAME_SQL_STRING =
			"select count(a.input_data_template_id)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + 
				"from mometa.input_data_template a\t\t\t\t\t\t\t\t\t\t\t\t\t" +
					"where a.input_data_template_name = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" ;

	/**
	 * Runs single-value integer queries for getNewId and isNameUnique; it stays null until
	 * setDbQueryUtil is called.
	 */
	private IDBQueryUtil dbQueryUtil ;
	
	public IDBQueryUtil getDbQueryUtil() {
		return this.dbQueryUtil ;
	}

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil) {
		this.dbQueryUtil = dbQueryUtil ;
	}

	/**
	 * Returns the id it assigned, which callers need because the template object itself is not
	 * updated with it.
	 */
	public int insertInputDataTemplate(Connection connection, InputDataTemplate inputDataTemplate) throws MOException {
		int id = 0 ;
		PreparedStatement ps = null ;
		try {
			// The creation time is converted to a long before any database work, so a failing
			// conversion leaves nothing half done.
			long dateTimeCreated = DateTimeUtil.getSasGmtDateTime(inputDataTemplate.getCreated()) ;
			id = getNewId(connection) ;
			ps = connection.prepareStatement(INSERT_INPUT_DATA_TEMPLATE_SQL_STRING) ;
			int columnIndex = 1 ;
			// columnIndex is incremented after each bind, so the first value goes to placeholder 1
			// and the eighteenth to communication_history_table_name.
			ps.setInt(columnIndex++, id) ;
			ps.setString(columnIndex++, inputDataTemplate.getName()) ;
			ps.setString(columnIndex++, inputDataTemplate.getDescription()) ;
			ps.setLong(columnIndex++, dateTimeCreated) ;
			ps.setString(columnIndex++, inputDataTemplate.getCustomerTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getControlTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getCustomerIdColumn()) ;
			ps.setString(columnIndex++, inputDataTemplate.getHouseholdIdColumn()) ;
			ps.setString(columnIndex++, inputDataTemplate.getCampaignTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getCommunicationTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getChannelTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getTimePeriodTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getAgentTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getAgentIdColumn()) ;
			ps.setString(columnIndex++, inputDataTemplate.getConstraintTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getContactPolicyTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getContactHistoryTable()) ;
			ps.setString(columnIndex++, inputDataTemplate.getCommunicationHistoryTable()) ;

			// The returned row count is not checked; success is assumed when no SQLException is
			// thrown.
			ps.executeUpdate() ;
		} catch (SQLException e) {
			throw new MOException(e) ;
		} finally {
			// Closes the statement on both success and failure, while the connection stays with
			// the caller.
			WorkspaceConnection.close(ps) ;
		}
		return id ;
	}

	/**
	 * Returns a raw ArrayList of InputDataTemplate objects in the order the database returns rows,
	 * since the query has no ordering; an empty table gives an empty list, not null.
	 */
	public ArrayList getInputDataTemplateList(Connection connection) throws MOException {
		ArrayList list = new ArrayList() ;
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		try {
			ps = connection.prepareStatement(SELECT_ALL_INPUT_DATA_TEMPLATE_SQL_STRING) ;
			rs = ps.executeQuery() ;
			while (rs.next()) {
				// Mapping a row issues a nested query on the same connection while this result set
				// is still open, so listing N templates runs N + 1 queries.
				InputDataTemplate inputDataTemplate = getNextInputDataTemplate(connection, rs) ;
				list.add(inputDataTemplate) ;
			}
		} catch (SQLException e) {
			throw new MOException(e) ;
		} finally {
			WorkspaceConnection.close(rs) ;
			WorkspaceConnection.close(ps) ;
		}
		return list ;
	}

	/**
	 * Returns null when no row has the given id; at most the first matching row is mapped.
	 */
	public InputDataTemplate getInputDataTemplate(Connection connection, int inputDataTemplateId) throws MOException {
		InputDataTemplate inputDataTemplate = null ;
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		try {
			ps = connection.prepareStatement(SELECT_INPUT_DATA_TEMPLATE_SQL_STRING) ;
			ps.setInt(1, inputDataTemplateId) ;
			rs = ps.executeQuery() ;
			if (rs.next()) {
				inputDataTemplate = getNextInputDataTemplate(connection, rs) ;
			}
		} catch (SQLException e) {
			throw new MOException(e) ;
		} finally {
			WorkspaceConnection.close(rs) ;
			WorkspaceConnection.close(ps) ;
		}
		return inputDataTemplate ;
	}

	/**
	 * Reads columns by position 1 to 18 to match INPUT_DATA_TEMPLATE_COLUMNS, and trim is called
	 * on every string column, so those columns are expected to be non-null.
	 */
	private InputDataTemplate getNextInputDataTemplate(Connection connection, ResultSet rs) throws SQLException, MOException {
		InputDataTemplate inputDataTemplate = new InputDataTemplate() ;
		int columnIndex = 1 ;
		inputDataTemplate.setId(rs.getInt(columnIndex++)) ;
		inputDataTemplate.setName(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setDescription(rs.getString(columnIndex++).trim()) ;

		// The creation time is fetched as a generic object and cast to Timestamp only when
		// present, so a null value leaves the created field unset.
		Object created = rs.getObject(columnIndex++) ;
		if (created != null) {
			Timestamp timestamp = (Timestamp)created ;
			inputDataTemplate.setCreated(DateTimeUtil.getLocalDateTime(timestamp)) ;
		}
		inputDataTemplate.setCustomerTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setControlTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setCustomerIdColumn(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setHouseholdIdColumn(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setCampaignTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setCommunicationTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setChannelTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setTimePeriodTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setAgentTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setAgentIdColumn(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setConstraintTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setContactPolicyTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setContactHistoryTable(rs.getString(columnIndex++).trim()) ;
		inputDataTemplate.setCommunicationHistoryTable(rs.getString(columnIndex++).trim()) ;
		
		// Filled by a separate query keyed on the id just read, so the id must be set before this
		// call.
		inputDataTemplate.setCustomerAttributeColumnNames(getCustomerAttributeColumnNames(connection, inputDataTemplate.getId())) ;
		
		return inputDataTemplate ;
	}
	
	/**
	 * SQLException is not caught here but passes to the public method that called the mapper,
	 * which wraps it; a template with no attribute rows gets an empty list.
	 */
	private ArrayList getCustomerAttributeColumnNames(Connection connection, int inputDataTemplateId) throws SQLException, MOException {
		ArrayList customerAttributeColumnNames = new ArrayList() ;
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		try {
			ps = connection.prepareStatement(SELECT_CUSTOMER_ATTRIBUTE_COLUMN_NAMES_SQL_STRING) ;
			ps.setInt(1, inputDataTemplateId) ;
			rs = ps.executeQuery() ;
			while (rs.next()) {
				String columnName = rs.getString(1).trim() ;
				customerAttributeColumnNames.add(columnName) ;
			}
		} finally {
			WorkspaceConnection.close(rs) ;
			WorkspaceConnection.close(ps) ;
		}		
		return customerAttributeColumnNames ;
	}

	/**
	 * Changes only the name and description, keyed by id; an id with no row updates nothing and
	 * raises no error.
	 */
	public void renameInputDataTemplate(Connection connection, InputDataTemplate inputDataTemplate) throws MOException {
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		try {
			ps = connection.prepareStatement(RENAME_INPUT_DATA_TEMPLATE_SQL_STRING) ;
			int columnIndex = 1 ;
			ps.setString(columnIndex++, inputDataTemplate.getName()) ;
			ps.setString(columnIndex++, inputDataTemplate.getDescription()) ;
			ps.setInt(columnIndex++, inputDataTemplate.getId()) ;
			ps.executeUpdate() ;
		} catch (SQLException e) {
			throw new MOException(e) ;
		} finally {
			WorkspaceConnection.close(rs) ;
			WorkspaceConnection.close(ps) ;
		}
	}

	/**
	 * Removes only the row in input_data_template; this statement does not touch rows in
	 * template_customer_columns, and an unknown id is not an error.
	 */
	public void deleteInputDataTemplate(Connection connection, int inputDataTemplateId) throws MOException {
		PreparedStatement ps = null ;
		ResultSet rs = null ;
		try {
			ps = connection.prepareStatement(DELETE_INPUT_DATA_TEMPLATE_SQL_STRING) ;
			int columnIndex = 1 ;
			ps.setInt(columnIndex, inputDataTemplateId) ;
			ps.executeUpdate() ;
		} catch (SQLException e) {
			throw new MOException(e) ;
		} finally {
			WorkspaceConnection.close(rs) ;
			WorkspaceConnection.close(ps) ;
		}
	}


	/**
	 * Allocation reads the current maximum separately from the insert that uses it.
	 */
	private int getNewId(Connection connection) throws MOException {
		return this.dbQueryUtil.getIntValueQuery(connection, SELECT_MAX_INPUT_DATA_TEMPLATE_ID_SQL_STRING) + 1 ;
	}

	/**
	 * The name is compared exactly as given.
	 */
	public boolean isNameUnique(Connection connection, String name) throws MOException {
		int count = this.dbQueryUtil.getIntValueQuery(connection, SELECT_NUMBER_OF_RECORDS_WITH_NAME_SQL_STRING, name) ;
		return (count == 0) ? true : false ;
	}
}

package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * Class represents a member table within the flow.
 */
public class MemberTableDO
    extends BaseDO
{
	private static final long	serialVersionUID			= 2L;
	/**
	 * Table Name
	 */
	private String 				_tableName;
	/**
	 * The table creation date
	 */
	private Date           		_dateCreated;
	/**
	 * If the table represented by this object currently exists.
	 */						
	private boolean				_exists						= false;
	
	/**
	 * The precursor task that did this table, used to retrace how tables got into
	 * their current state. A List so we don't have to assume it's not possible
	 * to make a table with two different precurser tasks.
	 */
	private List<String>		 _precursorTaskList;
	
	/**
	 * Fields included in the concise DO
	 */
	private static List<String>	fieldsInConciseDO			= Arrays.asList( 
			"tableName", "dateCreated", "exists");

 	/**
	 * Standard override.
	 */
	@Override
	public List<String> getFieldsInConciseDO() {
		// Adds the static field names to the list returned by the base class; the static list
		// itself is never changed. This relies on the base class returning a modifiable list.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll( fieldsInConciseDO );
		return list;
	}
	
	/**
	 * @see MemberTableDO#MemberTableDO(String, Date, List)
	 */
	public MemberTableDO() {
		// All values are null, and the precursor list stays null rather than empty.
		this(
			/* Table name */ null, 
			/* Table created date */ null, 
			/* precursor task */ (List)null);
	}
	
	/**
	 * Constructs a member table.
	 * @param tableName
	 * @param dateCreated
	 */
	public MemberTableDO(
		String tableName, 
		Date dateCreated, 
		List<String> precursorTaskList) 
	{
		setDateCreated(dateCreated);
		setTableName(tableName);
		setPrecursorTaskList(precursorTaskList);
	}

	/**
	 * Constructor for a single task.
	 * @see #MemberTableDO(String, Date, List)
	 * @param precursorTask a single task, gets called {#link setPrecursorTaskList(String)}.
	 */
	public MemberTableDO(
			String tableName, 
			Date dateCreated, 
			String precursorTask) 
	{
		// Wraps the single task in a one-element list. A null task gives a list holding one null.
		this(tableName, dateCreated, (List<String>)null);
		setPrecursorTaskList(precursorTask);
	}
	
	public MemberTableDO(
		String tableName, 
		Date dateCreated) 
	{
		this(tableName, dateCreated, /*table created by*/ (List<String>)null);
	}
	
	public MemberTableDO(String tableName) {
		// The creation date is set to the time of construction.
		this(tableName, new Date(), /*table created by*/ (List<String>)null);
	}
	
	public Date getDateCreated() {
		return _dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		_dateCreated = dateCreated;
	}

	public String getTableName() {
		return _tableName;
	}

	public void setTableName(String tableName) {
		_tableName = tableName;
	}

	/**
	 * @return true if this object names a member table: a table name that is set and not blank
	 */
	public boolean isMyMATableNameOK() {
		return _tableName != null && _tableName.trim().length() > 0;
	}

	public boolean isExists() {
		return _exists;
	}

	public void setExists(boolean exists) {
		_exists = exists;
	}
	
	public List<String> getPrecursorTaskList() {
		return _precursorTaskList;
	}
	
	public void setPrecursorTaskList(String taskID) {
		// Capacity 1, since exactly one task is added.
		List<String> precursorTaskList = new ArrayList(1);
		precursorTaskList.add(taskID);
		setPrecursorTaskList(precursorTaskList);
	}

	public void setPrecursorTaskList(List<String> precursorTaskList) {
		_precursorTaskList = precursorTaskList;
	}

	/**
	 * @return the name of the table
	 */
	@Override
	public String toString() {
		// Returns the table name, so the result is null when no name is set.
		return getTableName();
	}
}

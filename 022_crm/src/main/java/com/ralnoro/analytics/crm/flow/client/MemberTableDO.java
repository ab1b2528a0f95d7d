/*
 * Describes a member table by its name, creation date, exists flag and list of precursor tasks.
 * Every constructor ends in the three-argument one, which runs the setters. The concise field
 * names are appended to those the base class gives.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MemberTableDO extends BaseDO {
	private static final long serialVersionUID = 2;
	private String _tableName;
	private Date _dateCreated;
	private boolean _exists = false;
	private List _precursorTaskList;

	private static List<String> fieldsInConciseDO = Arrays.asList("tableName", "dateCreated", "exists");

	@Override
	public List<String> getFieldsInConciseDO() {
		// Appends to whatever list the base returns, so that list must allow adding; the precursor
		// task list is not among the concise fields.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	public MemberTableDO() {
		// The (List) cast picks the list constructor, since a bare null fits both the List and the
		// String form; unlike the name-only form, this leaves the date null.
		this(null, null, (List) null);
	}

	public MemberTableDO(String tableName, Date creationDate, List precursorTaskList) {
		setDateCreated(creationDate);
		setTableName(tableName);
		setPrecursorTaskList(precursorTaskList);
	}

	public MemberTableDO(String tableName, Date creationDate, String taskID) {
		this(tableName, creationDate, (List) null);
		setPrecursorTaskList(taskID);
	}

	public MemberTableDO(String tableName, Date creationDate) {
		this(tableName, creationDate, (List) null);
	}

	public MemberTableDO(String tableName) {
		this(tableName, new Date(), (List) null);
	}

	public Date getDateCreated() {
		return _dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this._dateCreated = dateCreated;
	}

	public String getTableName() {
		return _tableName;
	}

	public void setTableName(String tableName) {
		this._tableName = tableName;
	}

	public boolean isExists() {
		return _exists;
	}

	public void setExists(boolean exists) {
		this._exists = exists;
	}

	public List getPrecursorTaskList() {
		return _precursorTaskList;
	}

	public void setPrecursorTaskList(String taskID) {
		// A single id, even null, becomes a one-element list, so the stored list is not null after
		// this call.
		List precursorTaskList = new ArrayList(1);
		precursorTaskList.add(taskID);
		setPrecursorTaskList(precursorTaskList);
	}

	public void setPrecursorTaskList(List precursorTaskList) {
		this._precursorTaskList = precursorTaskList;
	}


}

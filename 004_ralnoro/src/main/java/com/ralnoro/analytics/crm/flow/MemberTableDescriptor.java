/*
 * Holds an optional member table object together with a list of precursor task names and a flag
 * for whether it was created by request. The table name is read and written through the held table
 * object. A table object is created the first time a name is set. The task list is created empty
 * on first use if it is still null.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

import java.util.ArrayList;
import java.util.List;

public class MemberTableDescriptor {
	private MemberTableDO _memberTableDO;	// null for no table
	private List<String> _precursorTaskList;
	private boolean _createdByRequest = false;

	public MemberTableDescriptor() {
		this(null, null, false);
	}

	/**
	 * Presizes the task list for size entries and leaves the table unset and the flag false.
	 */
	public MemberTableDescriptor(int size) {
		this(null, new ArrayList(size), false);
	}

	public MemberTableDescriptor(MemberTableDO memberTableDO, List precursorTaskList, boolean createdByRequest) {
		setMemberTableDO(memberTableDO);
		setPrecursorTaskList(precursorTaskList);
		setCreatedByRequest(createdByRequest);
	}

	public boolean isCreatedByRequest() { return _createdByRequest; }

	public void setCreatedByRequest(boolean createdByRequest) {
		_createdByRequest = createdByRequest;
	}

	public MemberTableDO getMemberTableDO() {return _memberTableDO;}

	public void setMemberTableDO(MemberTableDO memberTableDO) { _memberTableDO = memberTableDO; }

	/**
	 * Returns null when no table object is held, instead of failing.
	 */
	public String getTableName() {
		if (getMemberTableDO() == null)
			return null;
		else
			return getMemberTableDO().getTableName();
	}

	/**
	 * With no table object yet, builds one from the name, so a later getTableName returns that
	 * name.
	 */
	public void setTableName(String tableName) {
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO == null) {
			memberTableDO = new MemberTableDO(tableName);
			setMemberTableDO(memberTableDO);
		} else
			memberTableDO.setTableName(tableName);
	}

	public List<String> getPrecursorTaskList() {
		return _precursorTaskList;
	}

	public void setPrecursorTaskList(List precursorTaskList) {
		lazyListCreation();
		_precursorTaskList = precursorTaskList;
	}

	public String getPrecursorTask() {
		return null;
	}

	/**
	 * Only the first entry changes, or it is added when the list is empty. Later entries stay, so
	 * ["a","b"] becomes ["x","b"].
	 */
	public void setPrecursorTask(String precursorTask) {
		lazyListCreation();
		if (_precursorTaskList.isEmpty())
			_precursorTaskList.add(precursorTask);
		else
			_precursorTaskList.set(0, precursorTask);
	}

	public void addPrecursorTask(String precursorTask) {
		lazyListCreation();
		_precursorTaskList.add(precursorTask);
	}

	private void lazyListCreation() {
		if (_precursorTaskList == null)
			_precursorTaskList = new ArrayList<String>();
	}
}

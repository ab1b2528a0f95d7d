/*
 * Represents a deletion of LASR tables in an action chain: it records the tables and lists them in
 * a task dump, while runAction does no LASR work. It gives BaseAction no partition or result
 * column, and isFailed follows BaseAction's status, which runAction leaves unchanged.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.List;
import java.util.Set;

/**
 * An action holding the list of LASR tables to be deleted.
 *
 */
public class DeleteAction extends BaseAction implements TaskDumpLog {

	private final List<LASRTableData> tableData;

	DeleteAction(LASRContextProvider provider, List<LASRTableData> tablesToDelete) {
		super(provider, null, false, null);
		// logTaskDump iterates this stored list to print the count and each fully qualified name.
		tableData = MAUtil.nonNullList(tablesToDelete);
	}

	@Override
	public LASRTableData getResultTable() {
		// With a null result table, CompoundAction's getResultTable also returns null when this is
		// its last action.
		return null;
	}

	@Override
	public void runAction() throws ApplicationException {
	}

	@Override
	public void logTaskDump(StringBuffer buf, String indentString, Log log, int indentLevel) throws ApplicationException {
		// The dump prints the count and a Names header, then, one indent deeper, the failure flag
		// followed by one fully qualified name per table.
		buf.append("Delete Tables - Count:").append(tableData.size());
		FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		buf.append("Names:");
		FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		indentLevel++;
		buf.append("isFailed: ").append(isFailed());
		FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		for (LASRTableData data : tableData) {
			buf.append(data.getFullyQualifiedName());
			FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		}
	}

	@Override
	public Set<String> getOutputColumns() {
		return null;
	}

	/**
	 * Overriding BaseAction here means run never loads the provider's input table through the
	 * dynamic data manager before this action.
	 */
	@Override
	public void ensureDataLoaded() throws ApplicationException {
		// we dont want to do anything on a delete
	}
}

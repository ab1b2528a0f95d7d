/*
 * Declares session-scoped queries and actions over report projects and fact tables. Most lookups
 * are scoped by a configuration version id and return rows as maps. Other methods purge projects,
 * allocate the repository with a read-only flag, list non-editable fact columns, and promote a
 * project identified by an integer id.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.TaskDescriptor;

import java.util.List;
import java.util.Map;

public interface RiskReportRepository {

	List<Map<String, Object>> getFactTables(RiskSession desktopSession, String configurationVersionId)
			throws Exception;

	void purgeProjects(RiskSession desktopSession, String configurationVersionId)
			throws Exception;

	void allocate(RiskSession desktopSession, boolean readOnly)
			throws Exception;

	List<Map<String, Object>> getAnalysesForProject(RiskSession desktopSession,
			String factTableName) throws Exception;

	List<Map<String, Object>> getProjects(RiskSession desktopSession) throws Exception;

	List<Map<String, Object>> getClassificationVariables(RiskSession desktopSession,
			String factTableName, String configurationVersionId, String requestingApplication)
			throws Exception;

	/**
	 * Unlike the list lookups, this returns a single map, and its extra arguments come as arrays
	 * of strings for each key.
	 */
	Map<String, Object> getClassificationValuesForVariable(
			RiskSession desktopSession, String factTableName,
			String configurationVersionId, String clsTable, String columnName,
			Map<String, String[]> args) throws Exception;

	List<Map<String, Object>> getProjectsWithPromotionStatus(
			RiskSession desktopSession) throws Exception;

	void promoteProject(RiskSession desktopSession, int tid) throws Exception;

	List<String> getNonEditableColumnsForFactTable(RiskSession desktopSession,
			String factTableName) throws Exception;

	/**
	 * Filters projects for a specific report task descriptor within one configuration version.
	 */
	List<Map<String, Object>> getProjectsForReportTask(RiskSession desktopSession,
			TaskDescriptor task, String configurationVersionId)
			throws Exception;

}

/*
 * Declares project queries by user, input data, scenario and project id, plus name-uniqueness
 * checks and business context. Each works over a caller-supplied Connection with an assignable
 * query utility.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public interface IProjectDB {
	
	public IDBQueryUtil getDbQueryUtil();

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil);

	public ArrayList getAllProjectsWithInputDataId(Connection con, int inputDataId) throws MOException;

	public ArrayList getUserProjectsList(Connection con, int userId) throws MOException;

	public ArrayList getUserProjectsAndSharedProjectsList(Connection con, int userId) throws MOException;
	
	/**
	 * Like the method above, but leaves out projects tied to optimization groups.
	 */
	public ArrayList getUserProjectsAndSharedProjectsNotAssociatedWithOptimizationGroupsList(Connection con, int userId) throws MOException;

	public Project getProject(Connection con, int projectId) throws MOException;
	
	public int getProjectInputDataId(Connection con, int projectId) throws MOException;

	public String getProjectName(Connection con, int projectId) throws MOException;
	
	public Project getProjectForScenarioId(Connection con, int scenarioId) throws MOException;

	public ArrayList getProjectsWithUserId(Connection con, int userId) throws MOException;
	
	public ArrayList getProjectsWithUserAndInputId(Connection con, int userId, int inputDataId) throws MOException;
	
	/**
	 * Scopes uniqueness to one user id; the overload below also narrows by optimization group id.
	 */
	public boolean isNameUnique(Connection con, String name, int userId) throws MOException;
	
	public boolean isNameUnique(Connection con, String name, int userId, String optimizationGroupId) throws MOException;
	
	public ArrayList getProjectInputDataLibraryMetadataIdList(Connection con) throws MOException;

	public String getBusinessContext(Connection con, int projectId) throws MOException;
	
	/**
	 * Returns ScenarioInfo entries for a list of project ids, in the same shape as the
	 * scenario-side method in IScenarioDB.
	 */
	public List<ScenarioInfo> getProjectInfoListWithMatchingIds(Connection con, List<Integer> projectIds) throws MOException;

	/**
	 * Returns an int array of user ids for one input data id, a primitive form that IUserDB also
	 * uses for sharing.
	 */
	public int[] getUserIdsThatUseInputData(Connection con, int inputDataId) throws MOException;


}

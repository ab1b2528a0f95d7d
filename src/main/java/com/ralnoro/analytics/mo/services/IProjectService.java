/*
 * Declares project operations: creating, renaming, copying and deleting projects, listing projects
 * with their scenarios by user, by input data or overall, and checking names within a parent.
 * Every method declares MOException. The listing methods return raw ArrayList, so callers cast the
 * elements.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.project.CopyProjectResult;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.CreateProjectResult;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;

import java.util.ArrayList;
import java.util.List;

public interface IProjectService {

	CreateProjectResult createProject(Project project, String implementation) throws MOException;

    void renameProject(Project restFulProject, String name, String description) throws MOException;

    StoredProcessReturnValueDO deleteProjects(List ids) throws MOException;

    /**
     * Copying takes the source project id, a user id and an input data id, plus the new name and
     * description.
     */
    CopyProjectResult copyProject(int id, int userId, int inputDataId, String name, String description) throws MOException;

    ArrayList getUserProjectsAndScenarios() throws MOException;

    ArrayList getAllProjectsAndScenarios() throws MOException;

    ArrayList getAllProjectsAndScenariosWithInputDataId(int inputDataId) throws MOException;

    Project getProject(int id) throws MOException;

    ArrayList getProjectsWithUserId(int id) throws MOException;

    ArrayList getProjectsWithUserAndInputId(int userId, int inputDataId) throws MOException;

    /**
     * Names are checked for uniqueness within a parentId, and the second overload also takes
     * oldName, the name before a rename.
     */
    boolean isNameUnique(String name, int parentId) throws MOException;

    boolean isNameUnique(String name, int parentId, String oldName) throws MOException;

    InputDataTables getProjectInputDataTables(int dprojectId) throws MOException;


    /**
     * These three overloads add a user name or a sortBy string to listings declared above.
     */
    ArrayList getUserProjectsAndScenarios(String userName) throws MOException;

    ArrayList getAllProjectsAndScenarios(String sortBy) throws MOException;

    ArrayList getProjectsWithUserId(int userId, String sortBy) throws MOException;

}

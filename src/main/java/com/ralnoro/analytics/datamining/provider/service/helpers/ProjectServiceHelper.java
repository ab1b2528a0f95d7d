package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;

import java.util.List;

/**
 * Project-level lookups and state checks, keyed by the project folder ID. Lookups of one project
 * or folder, and the read-only, lock, writability, update and status calls, declare
 * NotFoundException for a project that is absent, while the pipeline list queries and the data
 * table lookup declare only BadRequestException and ServerErrorException. The read-only, lock and
 * writability checks take the project folder alongside its ID, whereas getProjectStatus takes the
 * folder alone. Pipelines with models are a separate query from all pipelines, and having a model
 * does not mean a pipeline succeeded. updateProject changes the project but leaves pipeline JSON
 * definitions as they are, and markAllProjectComponentsAsModified expects the project's pipelines
 * to be passed in together with its ID.
 */
public interface ProjectServiceHelper
{

   /**
    * Find all pipelines in a project check their existence, otherwise throw NotFoundException
    * 
    * @param projectId ID of the project
    * @return All pipelines related to the project
    * @throws BadRequestException for an invalid projectId
    * @throws ServerErrorException for errors making internal service calls
    */
   List<Pipeline> getProjectPipelines(String projectId) throws BadRequestException, ServerErrorException;

   /**
    * Marks all the project components (pipelines and modules) as "modified". <br>
    * This involves updating "modified" property on the respective folders.
    * 
    * @param projectId ID of the project
    * @param pipelines List of project pipelines
    * @throws BadRequestException
    * @throws ServerErrorException
    */
   void markAllProjectComponentsAsModified(String projectId, List<Pipeline> pipelines)
      throws BadRequestException, ServerErrorException;

   /**
    * Retrieve the dataTable for the project. Note this is different from the pipeline input data.
    * 
    * @param projectId project folderId
    * @return table in the CAS server used by the project
    * @throws ServerErrorException for errors making internal service calls
    * @throws BadRequestException - Exception thrown, if any, from the codegen service
    */
   Table getProjectDataTable(String projectId) throws ServerErrorException, BadRequestException;

   /**
    * Find all the pipelines in the project with models. Note that 'pipelines with models' != 'successful pipelines'
    * 
    * @param projectId
    * @return list of model pipelines under a project
    * @throws BadRequestException if the projectId is invalid
    * @throws ServerErrorException
    */
   List<Pipeline> getProjectPipelinesWithModels(String projectId) throws ServerErrorException, BadRequestException;

   /**
    * Get the project info. Note that jobId will be null
    * 
    * @param projectId
    * @return AnalyticsProject, if NOT valid, throw NotFound
    * @throws ServerErrorException error getting the project info
    */
   AnalyticsProject getProjectRepresentation(String projectId) throws ServerErrorException;

   /**
    * Gets the project folder
    * 
    * @param projectId ID of the project folder
    * @return Project folder
    * @throws NotFoundException
    * @throws ServerErrorException when there's issue getting the folder
    */
   Folder getProjectFolder(String projectId) throws NotFoundException, ServerErrorException;

   /**
    * Check if the project is read only
    * 
    * @param projectId ID of the project being checked
    * @param projectFolder Project folder
    * @return true if read only, otherwise false
    * @throws NotFoundException
    * @throws ServerErrorException
    */
   boolean isProjectReadOnly(String projectId, Folder projectFolder) throws NotFoundException, ServerErrorException;

   /**
    * Gets the lock status of the project
    * 
    * @param projectId ID of the project being checked
    * @param projectFolder Project folder
    * @return true if locked, otherwise false
    * @throws ServerErrorException
    * @throws NotFoundException
    */
   boolean isProjectLocked(String projectId, Folder projectFolder) throws NotFoundException, ServerErrorException;

   /**
    * Check if project is writable by the current user
    * 
    * @param projectId
    * @param projectFolder
    * @return true if the project is writable by the current user, false otherwise
    * @throws NotFoundException
    * @throws ServerErrorException
    */
   boolean isProjectWritableByCurrentUser(String projectId, Folder projectFolder)
      throws NotFoundException, ServerErrorException;

   /**
    * Modify the project, but do not update pipeline JSON definition. To update the pipeline definitions, use the update
    * pipeline routine
    * 
    * @param project AnalyticsProject
    * @return AnalyticsProject
    * @throws NotFoundException
    * @throws BadRequestException
    * @throws ServerErrorException
    */
   AnalyticsProject updateProject(AnalyticsProject project)
      throws NotFoundException, BadRequestException, ServerErrorException;

   /**
    * Gets the project status
    * 
    * @param projectFolder The project folder
    * @return Project status
    * @throws NotFoundException
    * @throws BadRequestException
    */
   ProjectStatus getProjectStatus(Folder projectFolder) throws NotFoundException, BadRequestException;

   /**
    * Checks whether any pipeline under the project is running
    */
   boolean isAnyPipelineRunning(String projectId) throws BadRequestException, ServerErrorException;
}

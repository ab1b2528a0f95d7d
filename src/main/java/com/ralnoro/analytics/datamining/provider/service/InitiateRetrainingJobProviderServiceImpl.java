/*
 * Carries out a retraining job for a data-mining project. The job must name a project and a data
 * table. canProcessJob claims a job when its definition carries exactly one retrainingJobName
 * property equal to initiateRetraining. runJob wraps runJobWithLogger with a job logger that is
 * flushed even on failure. runJobWithLogger looks up the project folder and pipelines and hands
 * them to runRetrainingJob, which runs the steps in a fixed order: register the job in the
 * project, load the table, run the retraining macro, rewrite the folder's data properties,
 * partition, then mark every pipeline modified. Each step's failure is rethrown as a coded REST
 * exception, and the child jobs' self links are saved in the parent job's results.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.commons.loggers.JobExecutionProviderLogger;
import com.ralnoro.analytics.datamining.commons.loggers.LoglineType;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.RetrainingMacroHelper;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceProperties;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link com.ralnoro.analytics.datamining.provider.service.JobProviderService} for running an
 * "initiate retraining" job.
 * <p>
 * The {@link Job} object is handled by this provider service if its job definition contains the following
 * property:
 * <ul>
 * <li>"retrainingJobName": initiateRetraining</li>
 * </ul>
 * <p>
 * The following properties are required:
 * <ul>
 * <li>projectId</li>
 * <li>dataUri</li>
 * </ul>
 * <p>
 * With the projectId, the project's folder and pipelines are found. The retraining macro is run on the data table
 * referenced by the dataUri, the project folder is updated with the new data, the data is partitioned and all
 * pipelines of the project are marked as modified.
 *
 * @see Job
 */
@Component("initiateRetrainingJobProviderService")
public class InitiateRetrainingJobProviderServiceImpl extends JobProviderServiceImpl
{
   /**
    * The class's own logger, passed to methodArgumentValidator so null-argument failures are
    * logged under this class.
    */
   private final Logger logger = LoggerFactory.getLogger(getClass());

   /**
    * Starts the retraining macro job for a project folder and a loaded table; its returned Job
    * state decides whether retraining goes on.
    */
   @Autowired
   private RetrainingMacroHelper retrainingMacroHelper;

   /**
    * Runs the partition job on the updated project folder.
    */
   @Autowired
   private PartitionHelper partitionHelper;

   /**
    * Gives the project folder by id; it is read at the start and again after partitioning.
    */
   @Autowired
   private ComponentFolderFactory componentFolderFactory;

   /**
    * Saves the changed project folder properties.
    */
   @Autowired
   private FoldersServiceHelper foldersServiceHelper;

   /**
    * Gives the localized message and remediation texts used in every exception and job log line
    * here.
    */
   @Autowired
   protected AuditHelper auditHelper;

   /**
    * Builds the exception supplier used when a child job has no self link.
    */
   @Autowired
   protected ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

   @Autowired
   protected RestLinkUtil restLinkUtil;

   /**
    * Loads and promotes the table named by the job's dataUri.
    */
   @Autowired
   private CasSessionServiceHelper casSessionServiceHelper;

   /**
    * Lists the project's pipelines and marks them all as modified.
    */
   @Autowired
   protected ProjectServiceHelper projectServiceHelper;

   /**
    * Validates if this {@link JobProviderService} is able to process a {@link Job}.
    *
    * @param job The {@link Job} request.
    * @return true if this provider can run the specified job, otherwise false.
    * @throws BadRequestException if the {@link Job} parameters fail validation.
    */
   @Override
   public boolean canProcessJob(Job job) throws BadRequestException
   {
      // Validation runs before the match test, so a job that fails validation throws even if it is
      // not a retraining job. JobExecutionProviderFactoryImpl asks this provider after the
      // partition provider, so such a throw stops the search before the batch provider is tried.
      validateJob(job);
      return isInitiateRetrainingJob(job);
   }

   /**
    * Runs the specified {@link Job}.
    *
    * @param job The specified {@link Job}.
    * @throws BadRequestException if there is a problem with the request.
    * @throws ServerErrorException if there is a problem communicating with the back-end server.
    */
   @Override
   public void runJob(Job job) throws BadRequestException,
      ServerErrorException,
      ConflictException,
      ResourceException
   {
      // The logger's title is the localized initiate-retraining log title, so the job's log reads
      // as this provider's work.
      final JobExecutionProviderLogger jobLogger = this.getJobLogger(
         this.auditHelper.getClientLocaleMessage(MessageKey.INITIATE_RETRAINING_LOG_TITLE), job);

      // addJobLogger returns the job it works on, and the local reference is replaced with it so
      // later steps use that object.
      job = addJobLogger(job, jobLogger);

      try
      {
         // Any exception escapes after the finally block below runs, so the flush happens on both
         // success and failure.
         runJobWithLogger(job, jobLogger);
      }
      finally
      {
         // We flush the job logger here because all work for this job is done and we want to make sure our logs are
         // saved
         flush(jobLogger);
      }
   }

   @Override
   public void runJobWithLogger(Job job, final JobExecutionProviderLogger jobLogger) throws BadRequestException,
      ServerErrorException,
      NotFoundException,
      ResourceException
   {
      // This method is public, so it checks the job itself rather than relying on runJob having
      // done so.
      this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);
      // Must run before getProjectId and getDataUri, which call get() on the first matching
      // property and would throw if it were missing.
      validateRetrainingJobProperties(job);

      final String projectId = getProjectId(job);
      final String dataUri = getDataUri(job);
      // These lookups sit outside the try below, so a missing folder (16630) or a pipeline listing
      // failure (16666) reaches the caller as thrown, without the 166xx wrapping applied further
      // down.
      final Folder projectFolder = getProjectFolder(projectId, job.getId());
      final List<Pipeline> pipelines = getProjectPipelines(projectId, job.getId());

      this.logger.debug("Retraining job id is {}", job.getId());
      this.logger.debug("Project id is {}", projectId);
      this.logger.debug("data URI is {}", dataUri);
      this.logger.debug("There are {} pipelines in project {}", pipelines.size(), projectId);

      try
      {
         // The member name and description key decide how this job is entered in the project
         // folder by addJobToProject.
         runRetrainingJob(
            job,
            projectFolder,
            pipelines,
            dataUri,
            "initiateRetrainingJobMemberName",
            MessageKey.INITIATE_RETRAINING_JOB_DESCRIPTION,
            jobLogger);
      }
      catch (BadRequestException ex)
      {
         // The caught exception is not passed in; a new BadRequestException is built with code
         // 16643 and the job id as its message value, and is thrown in its place.
         throw writeToLogAndReturnException(job,
            jobLogger,
            BadRequestException.class,
            MessageKey.ERROR_RUNNING_INITIATE_RETRAINING_JOB_INVALID_REQUEST,
            LogMessages.ERROR_RUNNING_INITIATE_RETRAINING_JOB_INVALID_REQUEST,
            16643,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            null,
            Collections.singletonList(job.getId()));
      }
      catch (ServerErrorException ex)
      {
         // Any ServerErrorException from the retraining steps, including the 16629 and 16632 macro
         // and partition failures, ends up reported under code 16626 with the job id.
         throw writeToLogAndReturnException(job,
            jobLogger,
            ServerErrorException.class,
            MessageKey.ERROR_RUNNING_INITIATE_RETRAINING_JOB,
            LogMessages.ERROR_RUNNING_INITIATE_RETRAINING_JOB,
            16626,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            null,
            Collections.singletonList(job.getId()));
      }
      catch (NotFoundException ex)
      {
         // Reports a not-found failure inside the retraining steps under code 16642, again with
         // only the job id as message value.
         throw writeToLogAndReturnException(job,
            jobLogger,
            NotFoundException.class,
            MessageKey.ERROR_RUNNING_INITIATE_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND,
            LogMessages.ERROR_RUNNING_INITIATE_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND,
            16642,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            null,
            Collections.singletonList(job.getId()));
      }
   }

   /**
    * Check the job definition properties to see if this should be processed by this provider.
    *
    * @param job The specified {@link Job} to check.
    * @return <code>true</code> if this is an initiate retraining job, otherwise <code>false</code>.
    */
   private boolean isInitiateRetrainingJob(Job job)
   {
      // Counts the properties whose name is retrainingJobName and whose value is
      // initiateRetraining, and requires exactly one. A definition with two identical such
      // properties counts 2 and is rejected.
      final boolean isInitiateRetrainingJob = job.getJobRequest()
         .getJobDefinition()
         .getProperties()
         .stream()
         .filter(prop -> prop.getName()
            .equals("retrainingJobName") && prop.getValue()
                 .equals("initiateRetraining"))
         .count() == 1l;

      if (!isInitiateRetrainingJob)
      {
         this.logger.debug(
            "isInitiateRetrainingJob evaluated to false for Job {} because job name property is not set to initiateRetraining",
            job.getId());
      }
      else
      {
         this.logger.debug("isInitiateRetrainingJob evaluated to true for Job {}", job.getId());
      }

      return isInitiateRetrainingJob;
   }

   /**
    * Checks only that properties named projectId and dataUri exist; their values are not
    * inspected, so an empty value passes.
    */
   protected void validateRetrainingJobProperties(Job job) throws BadRequestException
   {
      this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);
      final List<ResourceProperties.ResourceProperty> properties = job.getJobRequest().getJobDefinition().getProperties();
      // One flag per required property, set while scanning the definition once.
      boolean isProjectIdPopulated = false, isDataURIPopulated = false;

      // Duplicate names just set the same flag again; the order of the properties does not matter.
      for (final ResourceProperties.ResourceProperty prop : properties)
      {

         if (prop.getName().equals("projectId"))
         {
            isProjectIdPopulated = true;
         }
         else if (prop.getName().equals("dataUri"))
         {
            isDataURIPopulated = true;
         }
      }

      // Lists every missing name, not just the first, so the message names all that are missing.
      if (!isProjectIdPopulated || !isDataURIPopulated)
      {
         final List<String> missingProperties = new ArrayList<>();

         if (!isProjectIdPopulated)
         {
            missingProperties.add("projectId");
         }

         if (!isDataURIPopulated)
         {
            missingProperties.add("dataUri");
         }

         // With both missing the joined text is "projectId,dataUri"; with only dataUri missing it
         // is "dataUri".
         final String missingPropertiesStr = String.join(",", missingProperties);

         final BadRequestException e = new BadRequestException(
            this.auditHelper.getClientLocaleMessage(MessageKey.INVALID_RETRAINING_PROPERTIES, missingPropertiesStr),
            16628,
            this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         // The list of missing names is logged with the job id, and the same exception (code
         // 16628) is then thrown.
         this.logger.error(LogMessages.INVALID_RETRAINING_PROPERTIES, missingProperties, job.getId(), e);
         throw e;
      }
   }

   /**
    * Shared retraining sequence; jobFileName and jobDescriptionKey let a caller choose how its own
    * job is entered in the project. On return the folder has the new data properties, both child
    * jobs are linked in the job's results, and the job is marked completed only when it is an
    * initiate retraining job.
    */
   protected Job runRetrainingJob(
      Job job,
      Folder projectFolder,
      List<Pipeline> pipelines,
      String dataUri,
      String jobFileName,
      MessageKey jobDescriptionKey,
      JobExecutionProviderLogger jobLogger)
         throws BadRequestException, ServerErrorException
   {
      // Checked again here because this protected method can be reached without going through
      // runJobWithLogger.
      validateRetrainingJobProperties(job); // ensure the job has all the data we need
      // addJobToProject returns the folder it updated, and that object replaces the local one so
      // later edits build on it.
      projectFolder = this.jobServiceHelper.addJobToProject(
         job,
         projectFolder,
         jobFileName,
         this.auditHelper.getClientLocaleMessage(jobDescriptionKey));

      // The table is loaded after the job is entered in the project, so a load failure (16656)
      // leaves the job listed there.
      final DataTableWithSourceWrapper dataTableWithSource = getDataTable(dataUri, job);

      // The macro runs against the project folder id and the loaded table; its Job is read back
      // for its state and links.
      final Job retrainingMacroJob =
         this.retrainingMacroHelper.runRetrainingMacro(projectFolder.getId(), dataTableWithSource);
      this.logger.debug(
         "Retraining macro job with id {} and status {} created during run of retraining job {}",
         retrainingMacroJob.getId(),
         retrainingMacroJob.getState(),
         job.getId());

      // The macro job's self link is stored under "retrainingMacroJob" and saved with updateJob
      // before its state is checked, so even a failed macro run stays linked from the job.
      job = addJobURIToRetrainingJobResults(job, retrainingMacroJob, "retrainingMacroJob");
      job = updateJob(job);

      // The macro job is also entered in the project folder under its localized log title, before
      // the state check.
      projectFolder = this.jobServiceHelper.addJobToProject(
         retrainingMacroJob,
         projectFolder,
         "retrainingMacroJob",
         this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_MACRO_LOG_TITLE));

      // Only the state name "completed" lets the run go on; any other state throws 16629, and the
      // project data properties are left unchanged.
      if (!Job.State.completed.name().equals(retrainingMacroJob.getState()))
      {
         final ServerErrorException e = new ServerErrorException(
            this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_MACRO_NOT_RUN),
            16629,
            this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         this.logger.error(LogMessages.RETRAINING_FAILED_MACRO_NOT_RUN, retrainingMacroJob.getId(), job.getId(), e);
         throw e;
      }

      this.logger.debug(
         "Retraining macro job {} run as part of retraining job {} ran successfully.",
         retrainingMacroJob.getId(),
         job.getId());

      jobLogger.appendLine(
         LoglineType.normal,
         this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_MACRO_SUCCEEDED));

      // The folder's property map is edited here and set back on the folder before it is saved.
      final Map<String, String> properties = projectFolder.getProperties();
      properties.put("dataUri", dataUri);
      final Table dataTable = dataTableWithSource.getDataTable();
      // The caslibId table attribute is cast to String; if the attribute is absent, string
      // concatenation below yields "null.<table>".
      final String casLibId = (String) dataTable.getAttributes().get("caslibId");
      // With caslibId "Public" and table name "SALES", dataLabel becomes "Public.SALES".
      final String dataLabel = casLibId + "." + dataTable.getName();
      properties.put("dataLabel", dataLabel);
      properties.put("projectSourceCasLibName", casLibId);

      // The champion model no longer applies to the retrained data. Remove this property and reset the project
      // thumbnail to the default image
      if (properties.containsKey("projectChampionModelName"))
      {
         // Removing the champion name and pointing imageUri at the default image only happens when
         // a champion was set, so a project without one keeps its imageUri.
         properties.remove("projectChampionModelName");
         properties.put("imageUri", "/dataMining/images/default.svg");
      }

      projectFolder.setProperties(properties);
      // Saves the folder and keeps the returned copy; a save failure throws 16631 before
      // partitioning starts.
      projectFolder = updateProjectFolder(projectFolder, job);
      this.logger.debug(
         "Project folder updated for project with id {} with dataUri {} while processing retraining job {}",
         projectFolder.getId(),
         dataUri,
         job.getId());

      // Partitioning works on the folder that now holds the new dataUri and dataLabel.
      final Job partitionJob = this.partitionHelper.performPartition(projectFolder);
      // The folder is read again by id after partitioning, and the later steps use this copy.
      projectFolder = this.componentFolderFactory.getProjectFolder(projectFolder.getId());
      this.logger.debug(
         "Partition job with id {} and status {} created during run of retraining job {}",
         partitionJob.getId(),
         partitionJob.getState(),
         job.getId());

      // Same pattern as the macro job: the partition job's link is saved under
      // "retrainingPartitionJob" before its state is checked.
      job = addJobURIToRetrainingJobResults(job, partitionJob, "retrainingPartitionJob");
      job = updateJob(job);

      // Any partition state other than "completed" throws 16632 before pipelines are marked
      // modified.
      if (!Job.State.completed.name().equals(partitionJob.getState()))
      {
         final ServerErrorException e = new ServerErrorException(
            this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_PARTITION_NOT_RUN),
            16632,
            this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         this.logger.error(LogMessages.RETRAINING_FAILED_PARTITION_NOT_RUN, partitionJob.getId(), job.getId(), e);
         throw e;
      }

      this.logger.debug(
         "Partition job {} run as part of retraining job {} ran successfully.",
         partitionJob.getId(),
         job.getId());

      jobLogger.appendLine(
         LoglineType.normal,
         this.auditHelper.getClientLocaleMessage(MessageKey.PARTITION_JOB_SUCCEEDED));

      // Uses the pipeline list fetched at the start of the run, so a pipeline added to the project
      // after that point is not marked.
      markAllProjectPipelinesModified(projectFolder.getId(), pipelines, job.getId());

      jobLogger.appendLine(
         LoglineType.normal,
         this.auditHelper.getClientLocaleMessage(MessageKey.MARKED_COMPONENTS_MODIFIED));

      // The completed state is set only for an initiate retraining job; for any other job this
      // method leaves the state unchanged.
      if (isInitiateRetrainingJob(job))
      {
         // Set and saved only after every step above has succeeded.
         job.setState(Job.State.completed.name());
         job = updateJob(job);
         this.logger.debug("Initiate Retraining job {} successfully completed", job.getId());

         jobLogger.appendLine(
            LoglineType.normal,
            this.auditHelper.getClientLocaleMessage(
               MessageKey.INITIATE_RETRAINING_SUCCESSFUL,
               projectFolder.getId()));
      }

      return job;
   }

   /**
    * Wraps the table load so that its failure carries retraining code 16656 and logs the dataUri
    * and job id.
    */
   private DataTableWithSourceWrapper getDataTable(String dataUri, Job job) throws ServerErrorException
   {
      DataTableWithSourceWrapper dataTableWithSourceWrapper = null;

      try
      {
         // The second argument asks the helper to promote the table as well as load it.
         dataTableWithSourceWrapper = this.casSessionServiceHelper.loadAndPromoteDataTable(dataUri, true);
      }
      catch (ServerErrorException ex)
      {
         // The new exception is built without the caught one as its cause, so only the log entry
         // below ties the failure to this dataUri.
         final ServerErrorException toThrow = new ServerErrorException(
            this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_RETRAINING_DATA_TABLE_INFO),
            16656,
            this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         this.logger.error(LogMessages.ERROR_READING_RETRAINING_DATA_TABLE_INFO, dataUri, job.getId(), toThrow);
         throw toThrow;
      }

      this.logger.debug(
         "Retrieved data table information for data table {} from data uri {}",
         dataTableWithSourceWrapper.getDataTable().getName(),
         dataUri);
      return dataTableWithSourceWrapper;
   }

   /**
    * Get the project component folder for the project being trained
    *
    */
   protected Folder getProjectFolder(String projectId, String jobId) throws NotFoundException
   {
      // get the project folder to confirm it is present
      final Folder projectFolder = this.componentFolderFactory.getProjectFolder(projectId);

      // A null lookup result is treated as a missing project and becomes a NotFoundException with
      // code 16630.
      if (projectFolder == null)
      {
         final NotFoundException e = new NotFoundException(
            this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_PROJECT_NOT_FOUND),
            16630,
            this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         this.logger.error(LogMessages.RETRAINING_FAILED_PROJECT_NOT_FOUND, projectId, jobId, e);
         throw e;
      }

      this.logger.debug(
         "Project folder found for project with id {} while processing retraining job {}",
         projectFolder.getId(),
         jobId);

      return projectFolder;
   }

   /**
    * Returns the folder as saved by foldersServiceHelper, which callers should use in place of the
    * one passed in.
    */
   protected Folder updateProjectFolder(Folder projectFolder, Job job) throws ServerErrorException
   {
      try
      {
         projectFolder = this.foldersServiceHelper.updateFolder(projectFolder);
      }
      catch (final ServerErrorException ex)
      {
         // Unlike the table load, the original failure is kept as the cause of the 16631
         // exception.
         final ServerErrorException e =
            new ServerErrorException(
               this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_PROJECT_FOLDER_NOT_UPDATED),
               16631,
               this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
               ex);
         // On failure the local variable still holds the folder passed in, so its id is the one
         // logged.
         this.logger.error(
            LogMessages.RETRAINING_FAILED_PROJECT_FOLDER_NOT_UPDATED,
            job.getId(),
            projectFolder.getId(),
            e);
         throw e;
      }

      return projectFolder;
   }

   // The following methods retrieve required data from the job's properties

   protected String getProjectId(Job job)
   {
      // Returns the value of the first projectId property; later duplicates are ignored. Callers
      // must have run validateRetrainingJobProperties first.
      return job.getJobRequest()
         .getJobDefinition()
         .getProperties()
         .stream()
         .filter(resourceProperty -> resourceProperty.getName()
            .equals("projectId"))
         .findFirst()
         .get()
         .getValue();
   }

   protected String getDataUri(Job job)
   {
      // Same lookup as getProjectId for dataUri, taking the first match.
      return job.getJobRequest()
         .getJobDefinition()
         .getProperties()
         .stream()
         .filter(resourceProperty -> resourceProperty.getName()
            .equals("dataUri"))
         .findFirst()
         .get()
         .getValue();
   }

   /**
    * Only a ServerErrorException is wrapped (code 16666, with cause); a BadRequestException from
    * the helper reaches the caller as thrown.
    */
   protected List<Pipeline> getProjectPipelines(String projectId, String jobId)
      throws ServerErrorException,
      BadRequestException
   {
      List<Pipeline> pipelines = null;

      try
      {
         pipelines = this.projectServiceHelper.getProjectPipelines(projectId);
      }
      catch (final ServerErrorException ex)
      {
         final ServerErrorException toThrow =
            new ServerErrorException(
               this.auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_ERROR_GETTING_PIPELINES),
               16666,
               this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
               ex);
         this.logger.error(LogMessages.RETRAINING_FAILED_ERROR_GETTING_PIPELINES, projectId, jobId, toThrow);
         throw toThrow;
      }

      return pipelines;
   }

   private void markAllProjectPipelinesModified(String projectId, List<Pipeline> pipelines, String jobId)
      throws ServerErrorException,
      BadRequestException
   {
      try
      {
         // Marks all components of the project as modified, using the pipeline list the caller
         // supplies.
         this.projectServiceHelper.markAllProjectComponentsAsModified(projectId, pipelines);
      }
      catch (final ServerErrorException ex)
      {
         // Server failures while marking components become code 16667, with the original kept as
         // the cause.
         final ServerErrorException toThrow =
            new ServerErrorException(
               this.auditHelper.getClientLocaleMessage(
                  MessageKey.RETRAINING_FAILED_ERROR_MARKING_ALL_COMPONENTS_AS_MODIFIED),
               16667,
               this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
               ex);
         this.logger.error(
            LogMessages.RETRAINING_FAILED_ERROR_MARKING_ALL_COMPONENTS_AS_MODIFIED,
            projectId,
            jobId,
            toThrow);
         throw toThrow;
      }
   }

   /**
    * Updates the specified {@link Job} by constructing the URI of the specified job and adding it to the retrainingJob's
    * results.
    *
    * @param retrainingJob The {@link Job} being updated.
    * @param jobToAdd The {@link Job} to add to the retraining job's results.
    * @param jobName The name of the job results field that the jobToAdd's URI should be added to.
    * @return The updated {@link Job}.
    * @throws ServerErrorException if the self link of the job to add is not found.
    */
   protected Job addJobURIToRetrainingJobResults(Job retrainingJob, Job jobToAdd, String jobName)
      throws ServerErrorException
   {
      // A missing or empty results map is replaced with a new HashMap; a non-empty one is written
      // in place, so earlier entries are kept.
      Map<String, String> resultsMap = retrainingJob.getResults();

      if (resultsMap == null || resultsMap.isEmpty())
      {
         resultsMap = new HashMap<>();
      }

      /*
       * Retrieve the self link of the job to add
       */
      final Link jobSelfLink = jobToAdd.getLinks()
         .stream()
         .filter(LinkPredicates.hasRel("self"))
         .findFirst()
         .orElseThrow(
            this.resourceExceptionSupplierFactory.build(
               ServerErrorException.class,
               MessageKey.RESOURCE_LINK_NOT_FOUND,
               LogMessages.RESOURCE_LINK_NOT_FOUND,
               16531,
               MessageKey.REMEDIATION_CONTACT_SUPPORT,
               // Message values
               Arrays.asList(jobName, "self"),
               // Logging values
               Arrays.asList(jobToAdd.getId(), "self")));

      // The key is jobName, so a later child job with the same name overwrites the earlier link.
      // With jobName "retrainingPartitionJob", results gain retrainingPartitionJob → the partition
      // job's self URI.
      resultsMap.put(jobName, jobSelfLink.getUri());
      // The map is set back on the job so the new HashMap is attached in the case where one had to
      // be created.
      retrainingJob.setResults(resultsMap);
      this.logger.debug(
         "Job with name {} and id {} added to results map of retraining job {}",
         jobName,
         jobSelfLink.getUri(),
         retrainingJob.getId());
      return retrainingJob;
   }
}

package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.task.TaskExecutor;
import org.springframework.security.concurrent.DelegatingSecurityContextExecutor;
import org.springframework.stereotype.Component;

@Component
public class ProjectResourceDeleteHelperImpl implements ProjectResourceDeleteHelper
{
   private final Logger logger = LoggerFactory.getLogger(getClass());

   @Autowired
   private ComputeServiceJESHelper computeServiceJESHelper;

   @Autowired
   private AuditHelper auditHelper;

   @Autowired
   private CodeTemplateReader codeTemplateReader;

   @Autowired
   protected MethodArgumentValidator methodArgumentValidator;

   @Autowired
   private CasSessionServiceHelper casSessionServiceHelper;

   @Autowired
   private FoldersServiceHelper foldersServiceHelper;

   @Autowired
   private TaskExecutor taskExecutor;

   @Autowired
   private JobServiceHelper jobServiceHelper;

   /**
    * Checks the inputs, creates the SAS code string as in the template file and then handles it to the compute service for running
    */
   @Override
   public void handleProjectResourceDelete(final String projectId, final String componentId, final boolean submitJobAsync)
      throws BadRequestException, ServerErrorException
   {
      // Perform the input validation
      methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);

      // Create the appropriate SAS code from the template by replacing the tokens
      final String sasCodeForComponentDelete = getSASCodeForResourceDelete(componentId);
      logger.debug("The SAS code to be submitted for component delete is:{}", sasCodeForComponentDelete);

      // Resolved before branching, so a missing project fails the request with NotFoundException
      // even when the job itself runs asynchronously.
      Folder projectFolder = getProjectFolder(projectId);

      // Check whether we should run the job synchronously or asynchronously.
      // If asynchronously, submit the job in a separate thread.
      if (submitJobAsync)
      {
         // saving this here to set when in the thread's context
         Locale clientLocale = LocaleContextHolder.getLocale();
         logger.debug("The request thread's locale is {}", clientLocale.toString());
         // Wrapping the executor carries the caller's security context into the task thread, so
         // calls made from the task run under the requesting user's security context.
         new DelegatingSecurityContextExecutor(taskExecutor).execute(() ->
         {
            try
            {
               LocaleContextHolder.setLocale(clientLocale);
               submitDeleteJob(sasCodeForComponentDelete, projectFolder, projectId, componentId);
            }
            catch (ResourceException e1)
            {
               // In async mode the caller has already returned, so a failure is only logged here
               // and never reaches it; the job's final state is not checked in this branch.
               logger.error(LogMessages.ERROR_ASYNC_PROCESS, e1);
            }
         });
      }
      else
      {
         // Submit the job and let the caller know if it worked or not
         final Job job = submitDeleteJob(sasCodeForComponentDelete, projectFolder, projectId, componentId);
         // Any final state other than completed, after monitoring, is reported to the caller as a
         // ServerErrorException with code 16693.
         if (!job.getState().equals(Job.State.completed.name()))
         {
            ServerErrorException e = new ServerErrorException(
               auditHelper.getClientLocaleMessage(MessageKey.PROJECT_RESOURCE_DELETE_JOB_FAILED),
               16693,
               auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PROJECT_RESOURCE_DELETE_JOB_FAILED,
               new Object[] { job.getId(), projectId, componentId, e });
            throw e;
         }

         logger.debug("Delete job {} succeeded for project {} component {}",
            new Object[] { job.getId(), projectId, componentId });
      }
   }

   /**
    * Looks up the project folder by ID and throws NotFoundException with code 16432 when it does
    * not exist.
    */
   private Folder getProjectFolder(String projectId) throws NotFoundException
   {
      Optional<Folder> projectFolder = foldersServiceHelper.getFolderById(projectId);
      if (!projectFolder.isPresent())
      {
         NotFoundException e = new NotFoundException(
            auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
            16432,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, e);
         throw e;
      }

      return projectFolder.get();
   }

   /**
    * Read the project data uri and get the data table and library information from the shared library CAS server<br>
    * Also handles the promotion of the table if necessary
    * 
    * @param projectFolder the project folder that has all the information
    * @return instance of {@link DataTableWithSourceWrapper} that has all the information for the table
    * @throws ServerErrorException
    * @throws BadRequestException
    */
   private DataTableWithSourceWrapper getProjectDataTable(Folder projectFolder)
         throws ServerErrorException, BadRequestException
   {
      // Map.get yields null when the folder has no dataUri property; the value is passed on
      // unchecked.
      String dataUri = projectFolder.getProperties().get("dataUri");
      logger.debug("Project data uri is:{}", dataUri);

      DataTableWithSourceWrapper dataTable = null;
      try
      {
         dataTable = casSessionServiceHelper.loadAndPromoteDataTable(dataUri, true);
      }
      catch (ServerErrorException ex)
      {
         // Any ServerErrorException from loading the table is replaced by one with a localized
         // message and code 16560.
         ServerErrorException toThrow = new ServerErrorException(
            auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_DATA_TABLE_INFO),
            16560,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         logger.error(LogMessages.ERROR_READING_DATA_TABLE_INFO, dataUri, toThrow);
         throw toThrow;
      }

      return dataTable;
   }

   /**
    * Submit the job, monitor it's completion and return to the caller.<br>
    * This method can be submitted to a task executor by the caller to submit asynchronously if needed.
    * 
    * @param sasCodeForComponentDelete the code to be ran
    * @param projectFolder Representation of the project folder
    * @param projectId ID of project folder
    * @param componentId ID of the component
    * @return the JES job that was ran
    * @throws ServerErrorException if there is an error while computing/monitoring the job
    */
   private Job submitDeleteJob(final String sasCodeForComponentDelete, Folder projectFolder, String projectId,
      String componentId) throws ServerErrorException
   {
      // A null componentId reaches the compute helper as false through this flag.
      boolean isComponentDeleted = componentId != null;

      // From handleProjectResourceDelete the folder is never null, since getProjectFolder throws
      // rather than return null; with a null folder no table is loaded and no CAS session is used.
      DataTableWithSourceWrapper table = (projectFolder == null ? null : getProjectDataTable(projectFolder));
      CasSession casSession = (table == null ? null : table.getCasSession());

      Job computeJob = null;
      try
      {
         try
         {
            computeJob = computeServiceJESHelper.submitSASCode(sasCodeForComponentDelete, casSession, projectFolder,
               isComponentDeleted, null);
         }
         catch (ServerErrorException | BadRequestException ex)
         {
            ServerErrorException toThrow = new ServerErrorException(
               auditHelper.getClientLocaleMessage(MessageKey.ERROR_RUNNING_COMPONENT_DELETE_JOB),
               16691,
               auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_RUNNING_COMPONENT_DELETE_JOB, new Object[] { componentId, projectId, ex });
            throw toThrow;
         }
         logger.debug("Delete job {} submitted for project {} component {}.", computeJob.getId(), projectId,
            componentId);

         try
         {
            // Monitor the job
            computeJob = jobServiceHelper.monitorJobCompletion(computeJob);
         }
         catch (ServerErrorException | BadRequestException ex)
         {
            ServerErrorException toThrow = new ServerErrorException(
               auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_COMPUTE_JOB),
               16516,
               auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
            // computeJob still holds the submitted job here, because the failed monitor call never
            // assigned to it.
            logger.error(LogMessages.ERROR_MONITORING_COMPUTE_JOB, computeJob.getId(), toThrow);
            throw toThrow;
         }
      }
      finally
      {
         // Runs on success and on every failure path, so the CAS session opened with the table is
         // always ended; an error here is only logged, so it cannot replace the returned job or an
         // exception already in flight.
         if (casSession != null)
         {
            try
            {
               casSessionServiceHelper.endCasSession(casSession, table.getSource().getName());
            }
            catch (Exception ex)
            {
               logger.error(LogMessages.ERROR_ENDING_CAS_SESSION, table.getSource().getName(), ex);
            }
         }
      }

      return computeJob;
   }

   /**
    * Gets the SAS code for the component delete using the supplied arguments
    * 
    * @param componentId ID of the component to delete
    * @return Generated SAS code
    * @throws ServerErrorException
    * @throws BadRequestException
    */
   private String getSASCodeForResourceDelete(String componentId) throws ServerErrorException, BadRequestException
   {
      Map<String, String> tokenValuesMap = new HashMap<>();
      // A null componentId becomes an empty string, so the template's componentId token is always
      // given a value.
      tokenValuesMap.put("componentId", (componentId == null ? "" : componentId));
      return codeTemplateReader.replaceTokensWithValues("componentDeleteTemplate.sas", tokenValuesMap);
   }
}

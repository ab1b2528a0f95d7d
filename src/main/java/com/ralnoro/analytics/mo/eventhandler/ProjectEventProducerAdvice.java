/*
 * Spring AOP after-returning advice that, once an advised project service call has returned
 * normally, publishes a client event telling other users about the created, copied, renamed or
 * deleted project. afterReturning picks a handler by the method name alone, and each handler reads
 * the current user from the session service. Each handler then borrows a pooled workspace
 * connection to look up who that user shares with and the business context, builds the event and
 * hands it to the topic sender. Every handler catches and logs its own exceptions, so a
 * notification failure never changes the advised call's outcome.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.events.project.DeleteProjectEvent;
import com.ralnoro.analytics.mo.model.events.project.NewProjectEvent;
import com.ralnoro.analytics.mo.model.events.project.RenameProjectEvent;
import com.ralnoro.analytics.mo.model.project.CopyProjectResult;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.CreateProjectResult;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;

public class ProjectEventProducerAdvice implements AfterReturningAdvice
{
   private static final Logger log = Logger.getLogger(ProjectEventProducerAdvice.class.getName());
   
   /**
    * These must match the advised target's method names exactly; if a target method is renamed,
    * the advice quietly stops publishing for it.
    */
   private static final String CREATE_PROJECT_METHOD_NAME = "createProject";
   private static final String RENAME_PROJECT_METHOD_NAME = "renameProject";
   private static final String DELETE_PROJECT_METHOD_NAME = "deleteProjects";
   private static final String COPY_PROJECT_METHOD_NAME = "copyProject";

   /**
    * All four collaborators are injected through the setters below and must be set before any
    * advised call returns, since every handler uses them.
    */
   private SessionServiceInterface sessionService;
   private WorkspaceConnectionFactory workspaceConnectionFactory;
   private DBQueryManager dbQueryManager;
   private ClientEventsTopicSender clientEventsTopicSender;

   
   /**
    * Returns the Session Service
    * @return sessionService
    */
   public SessionServiceInterface getSessionService()
   {
      return sessionService;
   }

   /**
    * Sets the Session Service.
    * @param sessionService -- SessionServiceInterface
    */
   public void setSessionService(SessionServiceInterface sessionService)
   {
      this.sessionService = sessionService;
   }

   
   /**
    * Returns the database query manager
    * @return dbQueryManager
    */
   public DBQueryManager getDbQueryManager()
   {
      return dbQueryManager;
   }

   /**
    * Sets the database query manager.
    * @param dbQueryManager -- DBQueryManager
    */
   public void setDbQueryManager(DBQueryManager dbQueryManager)
   {
      this.dbQueryManager = dbQueryManager;
   }

   
   /**
    * Returns the topic sender
    * @return clientEventsTopicSender
    */
   public ClientEventsTopicSender getClientEventsTopicSender()
   {
      return clientEventsTopicSender;
   }

   /**
    * Sets the topic sender.
    * @param topicSender -- ClientEventsTopicSender
    */
   public void setClientEventsTopicSender(ClientEventsTopicSender topicSender)
   {
      clientEventsTopicSender = topicSender;
   }

   
   public WorkspaceConnectionFactory getWorkspaceConnectionFactory()
   {
      return workspaceConnectionFactory;
   }

   public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory)
   {
      this.workspaceConnectionFactory = workspaceConnectionFactory;
   }


   /**
    * Called only after the target method returns without throwing. Matching is by name, not
    * signature, so any overload with one of these names is handled too, and calls to methods with
    * other names are ignored.
    */
   public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable
   {
       if (CREATE_PROJECT_METHOD_NAME.equals(method.getName()))
       {
          processCreateProjectMethod(returnValue, args);
       }
       else if (COPY_PROJECT_METHOD_NAME.equals(method.getName()))
       {
          processCopyProjectMethod(returnValue, args);
       }
       else if (RENAME_PROJECT_METHOD_NAME.equals(method.getName()))
       {
          processRenameProjectMethod(returnValue, args);
       }
       else if (DELETE_PROJECT_METHOD_NAME.equals(method.getName()))
       {
          processDeleteProjectMethod(returnValue, args);
       }
   }
  
   /**
    * Treats a created project as news for the users the caller shares with; the caller is not
    * added to the recipients.
    */
   private void processCreateProjectMethod(Object returnValue, Object[] args)
   {
       WorkspaceConnection workspaceConnection = null;
       
       try
       {
           // A return value of another type throws ClassCastException here, which the catch below
           // logs.
           CreateProjectResult result = (CreateProjectResult) returnValue;
     
           if (result != null && result.getNewProject() != null)
           {
               User user = ServicesContextUtil.getUser(sessionService);  
               int userId = user.getUserId(); 
               
               // The pooled connection is taken only once a project really exists, so a failed
               // creation never touches the pool.
               workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
               Connection sqlConnection = workspaceConnection.getSQLConnection();
               
               // If the caller shares with nobody (null or empty result), the business context is
               // not queried and no event goes out.
               int[] userIdsToNotify = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
               if (userIdsToNotify != null && userIdsToNotify.length > 0)
               {
                   String businessContext = dbQueryManager.getProjectBusinessContext(sqlConnection, result.getNewProject().getId());

                   NewProjectEvent event = new NewProjectEvent();
                   event.setProject(result.getNewProject());
                   event.setEventOwnerId(userId);
                   event.setUserIdsToNotify(userIdsToNotify);
                   event.setBusinessContext(businessContext);
                   
                   clientEventsTopicSender.publishEvent(event);
               }
           }
       }
       catch (Exception e)
       {
          // Only the exception's toString is logged, without the stack trace, and the advised call
          // still returns its value.
          log.error(e.toString());
       }
       finally
       {
           // This runs on every path, including the one where no connection was taken, in which
           // case close receives null.
           workspaceConnectionFactory.close(workspaceConnection);
       }
   }
   
   /**
    * Mirrors the create handler: a copy is published as a NewProjectEvent for the copied project,
    * sent to the users the caller shares with.
    */
   private void processCopyProjectMethod(Object returnValue, Object[] args)
   {
       WorkspaceConnection workspaceConnection = null;
       
       try
       {
           CopyProjectResult result = (CopyProjectResult) returnValue;
     
           if (result != null && result.getNewProject() != null)
           {
               User user = ServicesContextUtil.getUser(sessionService);  
               Project project = result.getNewProject();
               int userId = user.getUserId(); 
               
               workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
               Connection sqlConnection = workspaceConnection.getSQLConnection();
               
               int[] userIdsToNotify = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
               if (userIdsToNotify != null && userIdsToNotify.length > 0)
               {
                   String businessContext = dbQueryManager.getProjectBusinessContext(sqlConnection, project.getId());
              
                   NewProjectEvent event = new NewProjectEvent();
                   event.setProject(project);
                   event.setEventOwnerId(userId);
                   event.setUserIdsToNotify(userIdsToNotify);
                   event.setBusinessContext(businessContext);
                   
                   clientEventsTopicSender.publishEvent(event);
               }
           }
       }
       catch (Exception e)
       {
          log.error(e.toString());    
       }
       finally
       {
           workspaceConnectionFactory.close(workspaceConnection);
       }
   }
   
   /**
    * Unlike the other handlers, this one does not check the return value and takes the connection
    * first, because it always publishes to at least the owner.
    */
   private void processRenameProjectMethod(Object returnValue, Object[] args)
   {
       WorkspaceConnection workspaceConnection = null;
       
       try
       {
           workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
           
           Connection sqlConnection = workspaceConnection.getSQLConnection();
           
           User user = ServicesContextUtil.getUser(sessionService);  
           // The first argument is the project as the caller passed it, so its name is the name
           // before the rename.
           Project oldProject = (Project) args[0];
           int userId = user.getUserId();
           int inputDataId = oldProject.getInputDataId();
           
           // The owner is appended, so the array is never empty and the rename is published even
           // when the owner shares with nobody.
           int[] userIdsToNotify = getUsersToNotifyIncludingOwner(sqlConnection, userId);
       
           if (userIdsToNotify != null && userIdsToNotify.length > 0)
           {
               // The project is re-read by id after the rename so the event carries its stored
               // state; only the old name comes from the argument.
               Project updatedProject = dbQueryManager.getProject(sqlConnection, oldProject.getId());

               String businessContext = dbQueryManager.getProjectBusinessContext(sqlConnection, updatedProject.getId());
               
               RenameProjectEvent event = new RenameProjectEvent();
               event.setProject(updatedProject);
               event.setEventOwnerId(userId);
               event.setUserIdsToNotify(userIdsToNotify);
               event.setOldProjectName(oldProject.getName());
               event.setBusinessContext(businessContext);
               
               clientEventsTopicSender.publishEvent(event);
           }
       }
       catch (Exception e)
       {
          log.error(e.toString());    
       }
       finally
       {
           workspaceConnectionFactory.close(workspaceConnection);
       }
   }

   /**
    * Publishes only when the stored process reports success; a null return value throws here and
    * is logged.
    */
   private void processDeleteProjectMethod(Object returnValue, Object[] args)
   {
       WorkspaceConnection workspaceConnection = null;
       
       try
       {               
           StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;

           if (storedProcessReturnValue.getExecutionStatus().isSucess())
           {
               User user = ServicesContextUtil.getUser(sessionService);  
               int userId = user.getUserId();
               
               workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
               Connection sqlConnection = workspaceConnection.getSQLConnection();
               
               int[] userIdsToNotify = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
               if (userIdsToNotify != null && userIdsToNotify.length > 0)
               {
                   // The first argument is taken to be the list of deleted Project objects, and
                   // the whole list is sent in the event.
                   List deletedProjects = (List) args[0];
                   // An empty list throws IndexOutOfBoundsException, which the catch below logs,
                   // so no event is published.
                   Project firstDeletedProject = (Project)deletedProjects.get(0);

                   // The business context is taken from the input data of the first deleted project.
                   int inputDataId = firstDeletedProject.getInputDataId();
                   String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);

                   DeleteProjectEvent event = new DeleteProjectEvent();
                   event.setEventOwnerId(userId);
                   event.setDeletedProjects(deletedProjects);
                   event.setUserIdsToNotify(userIdsToNotify);
                   event.setBusinessContext(businessContext);
               
                   clientEventsTopicSender.publishEvent(event);
               }
           }
       }
       catch (Exception e)
       {
          log.error(e.toString());    
       }
       finally
       {
           workspaceConnectionFactory.close(workspaceConnection);
       }
   }

   
   /**
    * Builds the sharing list plus the owner at the end. Example: shares with {7, 12} and userId 3
    * gives {7, 12, 3}. Shared users already in the list are kept as they are, with no duplicate
    * check.
    */
   private int[] getUsersToNotifyIncludingOwner(Connection sqlConnection, int userId) throws MOException
   {
       int[] shareUserIds = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
       // One extra slot is reserved for the owner's id after the copied shared ids.
       int[] userIdsToNotify = new int[shareUserIds.length + 1];

       System.arraycopy(shareUserIds, 0, userIdsToNotify, 0, shareUserIds.length);
       userIdsToNotify[shareUserIds.length] = userId;
       
       return userIdsToNotify;
   }
}

/*
 * Exposes the content-system remote calls by passing each one to midtier.services.content under a
 * request context bound to the caller's session. Every method creates that context from the
 * session key before its try block. It turns any failure from the service into a remote-safe
 * exception with processException and releases the context in finally. Methods that change
 * environments or projects also open an audit event on the request and fill in its details before
 * the service call. They commit the event as successful right after the call returns, and
 * otherwise commit it as failed in finally, so a mutation that throws is still recorded.
 */
package com.ralnoro.analytics.ets.tsx.remote.impl;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditAction;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditContext;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntity;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntryNames;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevelTree;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;

import java.util.Set;

/**
 * Implementation of routines used for communication between a remote client and a TSX midtier pertaining to the
 * maintenance of the content system - environments, projects, and possibly future similar content.
 * @see ContentServiceInterface
 * @see AbstractRemoteServiceImpl
 */
public class ContentServiceImpl extends AbstractRemoteServiceImpl implements ContentServiceInterface {
   
   /**
    * Initializes an instance in the context of the specified midtier.
    * @param midtier - the midtier context in which this object is running
    */
   public ContentServiceImpl(MidtierContext midtier) { super(midtier); }

   @Override
   public EnvironmentRegistration getRegisteredEnvironment(String key, String name, boolean trusted) {
      // The request is made before the try, so a null or unknown session key makes
      // createRequestContext throw a RuntimeException that wraps the cause. That exception does
      // not go through processException, and nothing needs releasing because no request exists
      // yet.
      final MidtierRequestContext request= createRequestContext(false, key);
      try {
         // The request is passed so the service runs in the caller's session; the trusted flag
         // goes through untouched.
         return midtier.services.content.getRegisteredEnvironment(request, name, trusted);
      } catch (Throwable t) {
         // processException returns the wrapped exception rather than throwing it, so the throw
         // here ends the method while finally still releases the request.
         throw processException(t); 
      } finally { releaseRequestContext(request); }  
   }
   
   @Override
   public EnvironmentRegistration[] getRegisteredEnvironments(String key, boolean trusted) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return midtier.services.content.getRegisteredEnvironments(request, trusted);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }  
   }
   
   /**
    * A project is looked up within the named environment, so both names are needed to pick one
    * out.
    */
   @Override
   public ProjectRegistration getRegisteredProject(String key, String environment, String name, boolean trusted) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return midtier.services.content.getRegisteredProject(request, environment, name, trusted);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }  
   }
   
   @Override
   public ProjectRegistration[] getRegisteredProjects(String key, String environment, boolean trusted) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return midtier.services.content.getRegisteredProjects(request, environment, trusted);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }  
   }
   
   @Override
   public void registerEnvironment(String key, String name, String desc, String hostName, String contentPath) {
      final MidtierRequestContext request = createRequestContext(false, key);
      // The event is opened from the request before the service call, so its details describe the
      // attempt even when the call fails.
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.CREATE);
      // On registration every detail is recorded, including null ones.
      auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      auditCtx.details.put(AuditEntryNames.HOSTNAME, hostName);
      auditCtx.details.put(AuditEntryNames.PATH, contentPath);
      try {
         // One service call handles both registration and update; false here marks a new
         // registration, while updateEnvironment passes true.
         midtier.services.content.updateEnvironment(request, name, desc, hostName, contentPath, false);
         // Reached only when the service call returned normally; any exception skips it and leaves
         // the event uncommitted.
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         // Commits the event as failed when the success commit never ran. It does so before
         // releaseRequestContext destroys the request the event was started from.
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void updateEnvironment(String key, String name, String desc) {
      final MidtierRequestContext request = createRequestContext(false, key);
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.UPDATE);
      // Only a non-null description is recorded, so the audit details list just what the caller
      // passed.
      if (desc != null) auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      try {
         // Host name and content path go as null with the update flag set to true; only the name
         // and description travel on this path.
         midtier.services.content.updateEnvironment(request, name, desc, null, null, true);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }

   @Override
   public void registerProject(String key, String environment, String identity, String name, String desc, String creator,
                  String owner, String inputLibrary, String inputDataSet, boolean shared, String version) {
      final MidtierRequestContext request = createRequestContext(false, key);
      // The project's audit name is built from both the environment and the project name, since a
      // project is only identified within its environment.
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
         AuditContext.formatEntityName(environment, name), AuditAction.CREATE);
      // The identity is recorded as given, and the remaining details follow the registration rule
      // of recording every field.
      auditCtx.details.put(AuditEntryNames.USER, identity);
      auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      auditCtx.details.put(AuditEntryNames.CREATOR, creator);
      auditCtx.details.put(AuditEntryNames.OWNER, owner);
      auditCtx.details.put(AuditEntryNames.LIBRARY, inputLibrary);
      auditCtx.details.put(AuditEntryNames.DATA_SET, inputDataSet);
      // String concatenation turns the primitive flag into "true" or "false".
      auditCtx.details.put(AuditEntryNames.SHARED, "" + shared);
      auditCtx.details.put(AuditEntryNames.VERSION, version);
      try {
         // This is the same backend call as updateProject; the trailing false marks a creation.
         midtier.services.content.updateProject(request, environment, identity, name, desc,
            inputLibrary, inputDataSet, shared, creator, owner, version, false);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void updateProject(String key, String environment, String identity, String name, String desc, String creator,
                  String owner, String inputLibrary, String inputDataSet, Boolean shared, String version) {
      final MidtierRequestContext request = createRequestContext(false, key);
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
         AuditContext.formatEntityName(environment, name), AuditAction.UPDATE);
      auditCtx.details.put(AuditEntryNames.USER, identity);
      // Each optional field is added to the audit details only when it is non-null.
      if (desc != null) auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      if (creator != null) auditCtx.details.put(AuditEntryNames.CREATOR, creator);
      if (owner != null) auditCtx.details.put(AuditEntryNames.OWNER, owner);
      if (inputLibrary != null) auditCtx.details.put(AuditEntryNames.LIBRARY, inputLibrary);
      if (inputDataSet != null) auditCtx.details.put(AuditEntryNames.DATA_SET, inputDataSet);
      // shared is a Boolean here so it can be null, in which case it is left out of the audit
      // details; when present it becomes "true" or "false", as in registerProject.
      if (shared != null) auditCtx.details.put(AuditEntryNames.SHARED, "" + shared);
      if (version != null) auditCtx.details.put(AuditEntryNames.VERSION, version);
      try {
         // Null arguments are passed through as given, with the update flag set to true.
         midtier.services.content.updateProject(request, environment, identity, name, desc,
            inputLibrary, inputDataSet, shared, creator, owner, version, true);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void deleteEnvironment(String key, String name) {
      final MidtierRequestContext request = createRequestContext(false, key);
      // A deletion records no details beyond the entity kind, the name and the action.
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.DELETE);
      try {
         midtier.services.content.deleteEnvironment(request, name);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void deleteProject(String key, String environment, String name) {
      final MidtierRequestContext request = createRequestContext(false, key);
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
         AuditContext.formatEntityName(environment, name), AuditAction.DELETE);
      try {
         midtier.services.content.deleteProject(request, environment, name);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   public void renameEnvironment(String key, String name, String newName) {
      final MidtierRequestContext request = createRequestContext(false, key);
      // The event is keyed by the current name, with the new name stored as a detail, so the audit
      // entry names the environment as it was before the rename.
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.RENAME);
      auditCtx.details.put(AuditEntryNames.NEW_NAME, newName);
      try {
         midtier.services.content.renameEnvironment(request, name, newName);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }
   }
   
   public void renameProject(String key, String environment, String name, String newName) {
      final MidtierRequestContext request = createRequestContext(false, key);
      // As with environments, the old project name, qualified by its environment, identifies the
      // event.
      final AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
            AuditContext.formatEntityName(environment, name), AuditAction.RENAME);
      auditCtx.details.put(AuditEntryNames.NEW_NAME, newName);
      try {
         midtier.services.content.renameProject(request, environment, name, newName);
         auditCtx.commit(true);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseRequestContext(request);
      }      
   }
   
   public LibraryDescription[] getHostLibraries(String key, String hostName, boolean preassigned) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         // The preassigned flag is passed straight through to the service's host library listing.
         return midtier.services.content.getHostLibraries(request, hostName, preassigned);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }  
   }
   
   public AccessLevelTree getLibraryPermissions(String key, String id, Set<String> tables) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         // The table set is handed to the service as given; this layer does not read it.
         return midtier.services.content.getLibraryPermissions(request, id, tables);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }
   }
   
   public String[] getHostServers(String key) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         // Needs only the session-bound request; the call takes no other argument.
         return midtier.services.content.getHostServers(request);
      } catch (Throwable t) {
         throw processException(t); 
      } finally { releaseRequestContext(request); }
   }
}

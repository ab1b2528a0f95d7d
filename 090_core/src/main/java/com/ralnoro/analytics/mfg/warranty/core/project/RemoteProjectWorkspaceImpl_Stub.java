/*
 * Client-side proxy for a remote project workspace: each interface method packs its arguments into
 * an Object array and hands them, with a reflected Method and a fixed long hash, to the RemoteRef
 * given at construction, which performs the remote call. The Method objects are resolved in the
 * static initializer from Class objects that classForName loads on first need, and the call
 * methods only read them afterwards. Each reply is cast to the declared return type. Exceptions
 * are either rethrown as declared or wrapped in UnexpectedException, so callers only see the types
 * the interface declares.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * This Remote class provides a wrapper around the Project Workspace.
 *
 */
public final class RemoteProjectWorkspaceImpl_Stub extends RemoteStub implements RemoteProjectWorkspaceInterface,
    Remote {
  /**
   * Fixes the serialization version of the stub, so a stub written by one side can be read by a
   * peer only if both carry this same value.
   */
  private static final long serialVersionUID = 2;

  /**
   * Each field is assigned once in the static initializer and passed to ref.invoke by the call
   * method of the same purpose; adding a remote method means adding a field here and a lookup in
   * the initializer.
   */
  private static Method addRemoteListenerMethod;
  private static Method closeMethod;
  private static Method createProjectMethod;
  /**
   * The three createProject overloads share one remote name, so each has its own field and they
   * are told apart only by the parameter type list given to getMethod.
   */
  private static Method createProjectWithIdsMethod;
  private static Method createProjectWithReportMethod;
  private static Method deleteProjectMethod;
  private static Method deleteRemoteListenerMethod;
  private static Method getProjectMethod;
  private static Method getProjectDescriptorsMethod;
  private static Method newProjectDescriptorMethod;

  /**
   * Class cache for the initializer: null means not loaded yet, so each ternary loads a class
   * through classForName on its first use and later lookups in the block reuse it.
   */
  static Class<?> remoteEventBroadcasterClass;
  static Class<?> remoteSessionClass;
  static Class<?> remoteProjectWorkspaceInterfaceClass;
  static Class<?> sessionInfoClass;
  static Class<?> projectDescriptorClass;
  static Class<?> idClass;
  static Class<?> eiTypeClass;
  static Class<?> reportClass;
  static Class<?> retrievalFilterClass;

  // Resolves the remote interface methods invoked through the remote reference
  static
  {
    // Any lookup failure aborts class initialization, so the whole stub becomes unusable instead
    // of one method failing later.
    try
    {
      // The two listener methods are resolved against RemoteEventBroadcaster rather than the
      // workspace interface, so their Method objects carry that type.
      addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
          : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
              .getMethod("addRemoteListener", new Class[]
              { remoteSessionClass != null ? remoteSessionClass
                        : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
      // The first reference to the workspace interface loads and caches its Class, and the
      // following lookups take the cached value.
      closeMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("close",
                  new Class[]
                  { sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      createProjectMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("createProject", new Class[]
              { sessionInfoClass != null ? sessionInfoClass
                        : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                projectDescriptorClass != null ? projectDescriptorClass
                        : (projectDescriptorClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor")) });
      // Root ID and file object ID are both of type ID, so idClass appears twice; the types must
      // follow the declared parameter order or getMethod throws NoSuchMethodException.
      createProjectWithIdsMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("createProject",
                  new Class[]
                  { sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                    projectDescriptorClass != null ? projectDescriptorClass
                            : (projectDescriptorClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor")),
                    idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")),
                    idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")),
                    eiTypeClass != null ? eiTypeClass
                            : (eiTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")) });
      // The Report parameter type is the only thing that separates this overload from the
      // descriptor-only createProject.
      createProjectWithReportMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("createProject",
                  new Class[]
                  { sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                    projectDescriptorClass != null ? projectDescriptorClass
                            : (projectDescriptorClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor")),
                    reportClass != null ? reportClass
                            : (reportClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report")) });
      deleteProjectMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("deleteProject", new Class[]
              { sessionInfoClass != null ? sessionInfoClass
                        : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
          : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
              .getMethod("deleteRemoteListener", new Class[]
              { remoteSessionClass != null ? remoteSessionClass
                        : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
      getProjectMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("getProject",
                  new Class[]
                  { sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                    idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      getProjectDescriptorsMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("getProjectDescriptors",
                  new Class[]
                  { sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                    retrievalFilterClass != null ? retrievalFilterClass
                            : (retrievalFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter")) });
      newProjectDescriptorMethod = (remoteProjectWorkspaceInterfaceClass != null ? remoteProjectWorkspaceInterfaceClass
          : (remoteProjectWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface")))
              .getMethod("newProjectDescriptor", new Class[]
              { sessionInfoClass != null ? sessionInfoClass
                        : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
    }
    catch (NoSuchMethodException e)
    {
      // Turns the checked lookup failure into an Error, which a static initializer may throw; the
      // class is then left unusable, and later uses of it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * Constructor for the remote stub
   * 
   * @param ref remote ref
   */
  public RemoteProjectWorkspaceImpl_Stub(RemoteRef ref)
  {
    // RemoteStub keeps the reference in the inherited ref field, which every call method below
    // uses to reach the remote object; the stub has no other instance state.
    super(ref);
  }

  /**
   * Adds a remote listener binding.
   * 
   * @param listener listener binding to add
   * 
   * @exception RemoteException if the remote call fails
   * 
   */
  @Override
  public void addRemoteListener(RemoteSession listener) throws RemoteException
  {
    try
    {
      // The long argument is the method hash that RemoteRef.invoke takes to name the target
      // method; it must agree with the server's hash for this signature, so it changes only
      // together with the signature.
      ref.invoke(this, addRemoteListenerMethod, new Object[]
      { listener }, -8818361944472831534L);
    }
    catch (RuntimeException | RemoteException e)
    {
      // Runtime and remote failures pass through unchanged, since RemoteException is already
      // declared.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception from invoke is not declared here, so it is wrapped in
      // UnexpectedException, a RemoteException subclass, which keeps the thrown type within the
      // throws clause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Loads a class by its fully qualified name for the initializer's lookups.
   */
  static Class<?> classForName(String className)
  {
    try
    {
      // Class.forName uses the loader that defined this stub class, so every named type must be
      // visible to that loader.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class becomes NoClassDefFoundError, an unchecked Error, because a static
      // initializer cannot throw a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Closes the session.
   * 
   * @param sessionInfo session information associated with this request
   * 
   * @exception RemoteException if the remote call fails
   * 
   */
  @Override
  public void close(SessionInfo sessionInfo) throws RemoteException
  {
    try
    {
      // close declares only RemoteException, so its handling is the same as addRemoteListener's.
      ref.invoke(this, closeMethod, new Object[]
      { sessionInfo }, -7260509512155540422L);
    }
    catch (RuntimeException | RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Creates a project from a descriptor alone and returns the ID the remote side produces for it.
   */
  @Override
  public ID createProject(SessionInfo session, ProjectDescriptor projectDesc) throws WarrantyException,
      java.rmi.RemoteException
  {
    try
    {
      // Arguments must be in the order of the reflected signature; a null reply is returned as
      // null.
      Object result = ref.invoke(this, createProjectMethod, new Object[]
      { session, projectDesc }, 6194955085105711217L);
      // A reply of another type raises ClassCastException inside the try, and the RuntimeException
      // clause rethrows it unchanged.
      return (ID) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      // WarrantyException is declared, so it reaches the caller as is; only undeclared checked
      // exceptions are wrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Creates a new project.
   * 
   * @param session The session associated with this request.
   * @param projectDesc The descriptor of the project.
   * @param root_id The root {@link ID}.
   * @param fileObject_id The file object {@link ID}.
   * @param inputType The {@link EIType} of the input data.
   * @return The ID of the created project
   * @throws WarrantyException If the remote workspace reports an error
   */
  @SuppressWarnings("deprecation")
  @Override
  public ID createProject(SessionInfo session, ProjectDescriptor projectDesc, ID root_id, ID fileObject_id,
      EIType inputType) throws WarrantyException, java.rmi.RemoteException
  {
    try
    {
      // The five arguments go in the order session, descriptor, root ID, file object ID, input
      // type, matching the types given to getMethod for createProjectWithIdsMethod.
      Object result = ref.invoke(this, createProjectWithIdsMethod, new Object[]
      { session, projectDesc, root_id, fileObject_id, inputType }, -8001697404350282674L);
      return (ID) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Creates a project from a descriptor plus a Report and returns the resulting project ID.
   */
  @Override
  public ID createProject(SessionInfo session, ProjectDescriptor projectDesc, Report report)
      throws WarrantyException, java.rmi.RemoteException
  {
    try
    {
      // Uses the Report overload's Method and its own hash; pairing it with another overload's
      // hash would name a different remote method.
      Object result = ref.invoke(this, createProjectWithReportMethod, new Object[]
      { session, projectDesc, report }, -2155872239400689154L);
      return (ID) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Deletes an existing project.
   * 
   * @param session The session associated with this request.
   * @param project_id The {@link ID} of the project to be deleted.
   * @throws WarrantyException If the remote workspace reports an error.
   */
  @Override
  public void deleteProject(SessionInfo session, ID project_id) throws WarrantyException, java.rmi.RemoteException
  {
    try
    {
      // No reply is read: the delete counts as done only when invoke returns without an exception.
      ref.invoke(this, deleteProjectMethod, new Object[]
      { session, project_id }, 6413158224544981646L);
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Removes a remote listener binding.
   * 
   * @param listener listener binding to remove
   * 
   * @exception RemoteException if the remote call fails
   * 
   */
  @Override
  public void deleteRemoteListener(RemoteSession listener) throws RemoteException
  {
    try
    {
      // Mirrors addRemoteListener, with its own Method and hash, both resolved against
      // RemoteEventBroadcaster.
      ref.invoke(this, deleteRemoteListenerMethod, new Object[]
      { listener }, -598305353873503045L);
    }
    catch (RuntimeException | RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Retrieve an existing Project.
   * 
   * @param sessionInfo session info about this call.
   * @param projectID The ID of the Project we want to retrieve.
   * @return the {@link RemoteProjectInterface} object.
   * @throws WarrantyException if the remote workspace reports an error.
   */
  @Override
  public RemoteProjectInterface getProject(SessionInfo sessionInfo, ID projectID) throws WarrantyException,
      java.rmi.RemoteException
  {
    try
    {
      // Sends the session and project ID and casts the reply to RemoteProjectInterface; a reply of
      // another type surfaces as ClassCastException through the RuntimeException clause.
      Object result = ref.invoke(this, getProjectMethod, new Object[]
      { sessionInfo, projectID }, -1154466358256096346L);
      return (RemoteProjectInterface) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Fetches the project descriptors selected by the given filter.
   */
  @Override
  public List getProjectDescriptors(SessionInfo sessionInfo, RetrievalFilter filter) throws WarrantyException,
      java.rmi.RemoteException
  {
    try
    {
      Object result = ref.invoke(this, getProjectDescriptorsMethod, new Object[]
      { sessionInfo, filter }, 4729805312516130604L);
      // The reply is cast only to the raw List type, so element types are not checked here; a
      // mismatch shows up only where a caller casts an element.
      return (List) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes only the session and returns the ProjectDescriptor the remote side builds.
   */
  @Override
  public ProjectDescriptor newProjectDescriptor(SessionInfo sessionInfo) throws WarrantyException,
      java.rmi.RemoteException
  {
    try
    {
      Object result = ref.invoke(this, newProjectDescriptorMethod, new Object[]
      { sessionInfo }, -1644105741817849842L);
      // A null reply passes the cast and is returned as null; any other type fails with
      // ClassCastException.
      return (ProjectDescriptor) result;
    }
    catch (RuntimeException | RemoteException | WarrantyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // As in every call method, the UnexpectedException keeps the original exception as its cause
      // for callers that need it.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}

package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EventListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.util.List;

/**
 * Entry point for whole-project operations. It hands out ProjectProxy instances bound to single
 * projects.
 */
public final class ProjectWorkspaceProxy extends Proxy
{
  /**
   * Stays null until setProjectDelegate is called. getProject passes this value as it is,
   * including null.
   */
  private RemoteProjectDelegateInterface _projectDelegate;

  public ProjectWorkspaceProxy(SessionInfo sessionInfo, EventListenerInterface listener) throws WarrantyException
  {
    super(sessionInfo, listener);
  }

  public synchronized ProjectDescriptor newProjectDescriptor() throws WarrantyException
  {
    return swaDelegate().newProjectDescriptor(_sessionInfo);
  }

  /**
   * Creates a new project and returns the ProjectDescriptor
   *
   * @param pd project descriptor
   * @return ProjectDescriptor for the new project
   * @throws WarrantyException
   */
  public synchronized ProjectDescriptor createProject(ProjectDescriptor pd) throws WarrantyException
  {
    return swaDelegate().createProject(_sessionInfo, pd);
  }

  /**
   * Creates a new project by adding a report to the project
   *
   * @param report  report to add to project
   * @return the projectId
   *
   * @throws WarrantyException
   */
  public ID createProject(ProjectDescriptor pd, Report report) throws WarrantyException
  {
    return swaDelegate().createProject(_sessionInfo, pd, report);
  }
  /**
   * Creates a new project for the specified emerging issue alert
   *
   * @param pd ProjectDescriptor for the new project
   * @param runGroupId the alert's runGroupId
   * @param eiAlertId the alert's EIAlertId
   * @param eiType the alert's EIType
   * @return the projectId
   *
   * @throws WarrantyException
   */
  public ID createProject(ProjectDescriptor pd, ID runGroupId, ID eiAlertId, EIType eiType)
      throws WarrantyException
  {
    return swaDelegate().createProject(_sessionInfo, pd, runGroupId, eiAlertId, eiType);
  }

  /**
   * returns a ProjectProxy for the given project. Returns null if the project is not valid.
   *
   * @param pid
   * @throws WarrantyException
   */
  public synchronized ProjectProxy getProject(ID pid) throws WarrantyException, WarrantyException
  {
    boolean isValid = swaDelegate().isValidProject(_sessionInfo, pid);
    // Builds a new ProjectProxy on every valid call with no caching. The proxy shares this proxy's
    // session and listener and uses the delegate set through setProjectDelegate. An invalid pid
    // yields null, not an exception.
    return isValid ? new ProjectProxy(_sessionInfo, getProjectDelegate(), getEventListener(), pid) : null;
  }

  /**
   * returns a list of ProjectDescriptor objects.
   *
   * @param rf
   * @exception WarrantyException
   */
  public synchronized List getProjectDescriptors(RetrievalFilter rf) throws WarrantyException
  {
    return swaDelegate().getProjectDescriptors(_sessionInfo, rf);
  }

  /**
   * deletes the given project at the application server
   *
   * @param pid
   * @exception WarrantyException
   */
  public synchronized void deleteProject(ID pid) throws WarrantyException, WarrantyException
  {
    swaDelegate().deleteProject(_sessionInfo, pid);
  }

  /**
   * in the process of becoming closed
   */
  @Override
  protected void doClose()
  {
    try
    {
      // Exceptions from the remote close are printed and swallowed, so doClose never throws.
      swaDelegate().close(_sessionInfo);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private RemoteProjectWorkspaceInterface swaDelegate()
  {
    // The remote delegate must implement RemoteProjectWorkspaceInterface; otherwise the first call
    // throws ClassCastException.
    return (RemoteProjectWorkspaceInterface)getRemoteDelegate();
  }

  /**
   * Set the delegate to use for {@link ProjectProxy} instances created by {@link #getProject(ID)}.
   *
   * @param delegate
   */
  public void setProjectDelegate(RemoteProjectDelegateInterface delegate)
  {
    // Affects only proxies created after this call; existing ProjectProxy instances keep the
    // delegate they were built with.
    _projectDelegate = delegate;
  }

  public RemoteProjectDelegateInterface getProjectDelegate()
  {
    return _projectDelegate;
  }

}

/*
 * Contract for an object that creates and returns SAS workspaces configured through a Properties
 * set, and that listens to property change events.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;

import java.beans.PropertyChangeListener;
import java.util.Properties;

public interface IWorkspaceConnector extends PropertyChangeListener {
  public com.ralnoro.iom.SAS.IWorkspace createWorkspace() throws WorkspaceFactoryException;
  public com.ralnoro.iom.SAS.IWorkspace getWorkspace() throws WorkspaceFactoryException;
  public void setProperties(Properties properties);
  public Properties getProperties();
}

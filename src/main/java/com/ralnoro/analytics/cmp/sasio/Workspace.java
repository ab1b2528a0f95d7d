package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.beans.PropertyChangeListener;

/**
 * A workspace that also reports its state changes to property change listeners.
 */
public interface Workspace extends IWorkspace {

  /**
   * Property names for state changes. WorkspaceMap listens for CLOSED on every workspace it
   * stores.
   */
  public static final String CREATE = "Create";
  public static final String OPENED = "Opened";
  public static final String CLOSING = "Closing";
  public static final String CLOSED = "Closed";
  public static final String KILLING = "Killing";
  public static final String KILLED = "Killed";

  public void addPropertyChangeListener(PropertyChangeListener l);

  public void removePropertyChangeListener(PropertyChangeListener l);

  /**
   * Listeners registered here hear only the named property, such as CLOSED.
   */
  public void addPropertyChangeListener(String property, PropertyChangeListener l);

  public void removePropertyChangeListener(String property, PropertyChangeListener l);

  /**
   * Sets the workspace for this object.
   * 
   * @param workspace
   *          the workspace for this object.
   */
  public void setWorkspace(IWorkspace workspace);

  /**
   * Returns {@code true} if is the same workspace, {@code false} otherwise.
   * 
   * @param workspace
   *          the workspace.
   * @return {@code true} if is the same workspace, {@code false} otherwise.
   */
  public boolean isWorkspace(IWorkspace workspace);

  /**
   * Returns {@code true} if the workspace has been opened, {@code false} otherwise.
   * 
   * @return {@code true} if the workspace has been opened, {@code false} otherwise.
   */
  public boolean isOpened();

  /**
   * Returns {@code true} if the workspace has been closed, {@code false} otherwise.
   * 
   * @return {@code true} if the workspace has been closed, {@code false} otherwise.
   */
  public boolean isClosed();

  /**
   * Sets this object as closed.
   */
  public void setClosed();

  public Object getId();

  /**
   * Kills the workspace connection.
   * 
   * @see com.ralnoro.iom.SAS.IWorkspace#Kill()
   */
  public void Kill() throws GenericError;

  /**
   * Closes the workspace connection.
   * 
   * @see com.ralnoro.iom.SAS.IWorkspace#Close()
   */
  public void Close() throws GenericError;

  /**
   * Closes the workspace connection.
   * 
   * @param hint
   *          specifies how to close the workspace.
   * @see com.ralnoro.iom.SAS.IWorkspace#Close(int)
   */
  public void Close(int hint) throws GenericError;

}

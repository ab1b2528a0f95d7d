package com.ralnoro.apps.session;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * A SAS workspace server object wrapping a <code>RemoteWorkspaceServer</code>.
 * Instances are cached per parent ID and remote ID.
 *
 * @see SessionFactory
 */

public final class WorkspaceServer {

  /**
   * Cache keyed by parentId followed by the remote id, e.g. "P1" and "W7" give "P1W7". Nothing
   * here removes entries.
   */
  private static Map instances = new Hashtable();

  /**
   * Returns the cached wrapper for the key when present. If construction fails, the error is
   * printed, null is returned and nothing is cached.
   */
  public static WorkspaceServer getInstance (RemoteWorkspaceServer aSvr, String parentId)
          throws PlatformException {
    try {
      // Remote call; its RemoteException is mapped to NetworkException below.
      String id = aSvr.getID();
      String key = new StringBuffer().append(parentId).append(id).toString();

      if (instances.containsKey(key)) {
        return (WorkspaceServer) instances.get(key);
      } else {
        WorkspaceServer svr = null;

        try {
          svr = new WorkspaceServer(aSvr, parentId, id);
          instances.put(key, svr);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return svr;
      }
    }
    catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  private RemoteWorkspaceServer m_delegate;

  private String m_id = null;

  private WorkspaceServer () {
  }

  private String _remoteID = null;

  private WorkspaceServer (RemoteWorkspaceServer server, String parentId, String remoteID) {
    _remoteID = remoteID;
    // Built the same way as the cache key, so equal wrappers are those sharing a cache slot.
    m_id = new StringBuffer().append(parentId).append(remoteID).toString();
    m_delegate = server;
  }

  /**
   * Equality and hashCode both rest on the combined parent and remote id.
   */
  public boolean equals (Object obj) {
    if (!(obj instanceof WorkspaceServer)) {
      return false;
    } else {
      WorkspaceServer pd = (WorkspaceServer) obj;

      return m_id.equals(pd.getID());
    }
  }

  /**
   * This method returns the command used to start the workspace server.
   *
   * @return The command used to start the workspace server.
   */
  public String getCommand () throws PlatformException {
    try {
      return m_delegate.getCommand();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  public RemoteWorkspaceServer getDelegate () {
    return m_delegate;
  }

  /**
   * This method returns the host where the workspace server is started.
   *
   * @return The host where the workspace server is started.
   */
  public String getHost () throws PlatformException {
    try {
      return m_delegate.getHost();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  /**
   * This method returns the remote ID of the server.
   * @return the remote ID of the server.
  */
  public String getRemoteID () {
    return _remoteID;
  }

  private String getID () {
    return m_id;
  }

  /**
   * This method returns the name of the workspace server.
   *
   * @return The name of the workspace server.
   */
  public String getName () throws PlatformException {
    try {
      return m_delegate.getName();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  /**
   * This method returns the properties associated with the workspace server.
   *
   * @return The properties associated with the workspace server.
   */
  public Map getProperties () throws PlatformException {
    try {
      return m_delegate.getProperties();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  /**
   * This method returns the file name that initializes the workspace server.
   *
   * @return The file name that initializes the workspace server.
   */
  public String getInitializationFileName () throws PlatformException {
    try {
      // The initialization file name is the delegate's startup file name.
      return m_delegate.getStartupFileName();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  public int hashCode () { return m_id.hashCode(); }
  
  /**
   * Any failure to fetch the remote name yields a single space rather than an exception.
   */
  public String toString() {
  	try {
    	return getName();
	} catch (Exception e) {
		
	}
	return " ";
	
  }
}

/*
 * Finds workspace servers by searching through the metadata repository's user context. It connects
 * to one by writing that server's host and port into the connector properties and delegating to
 * the superclass. With a selector and several candidates, the selector alone decides; otherwise
 * servers are tried in list order until one returns a workspace. Metadata and remote failures are
 * rethrown as WorkspaceFactoryException or its no-server variant.
 */
package com.ralnoro.analytics.sasio;

import com.ralnoro.analytics.cmp.sasio.WorkspaceByServerConnector;
import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.information.metadata.OMRServerComponent;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

/**
 * An extension of the WorkspaceByServerConnector. This uses the metadata to
 * find the list of workspace servers, and then in turn connects directly to
 * them.
 * 
 */
public class OMRWorkspaceConnector extends WorkspaceByServerConnector {
	
	/**
	 * Optional; when null, servers are always tried in search order.
	 */
	private IWorkspaceSelector _workspaceSelector;

	public OMRWorkspaceConnector() {
		super();
	}

	public OMRWorkspaceConnector(Properties properties) {
		super(properties);
	}

	/**
	 * Creates the workspace
	 */
	@Override
	public synchronized IWorkspace createWorkspace() throws WorkspaceFactoryException {
    // Stays null, and is returned as null, when the search finds nothing, the selector returns
    // null, or no server yields a workspace.
    IWorkspace workspaceServer = null;
		try {

      ServerFilter filter = new ServerFilter();
      UserContextInterface context = MetadataRepository.getInstance(getProperties()).getUserContext();
      // assume type is workspace for now
      filter.setServerType(8);
      List workspaceServers = context.getAuthRepository().search(filter);

      // With exactly one server the selector is skipped, and the loop below connects to that
      // server directly.
      if (_workspaceSelector != null && workspaceServers.size() > 1) {
        OMRServerComponent comp = _workspaceSelector.selectWorkspace(workspaceServers);
        if (comp != null) {
          workspaceServer = connectWorkspaceServer(comp);
        }
      }
      else {
        for (int i = 0; i < workspaceServers.size(); i++) {
          OMRServerComponent comp = (OMRServerComponent) workspaceServers.get(i);
          // Only a null result moves on to the next server; an exception from any server ends the
          // whole attempt.
          workspaceServer = connectWorkspaceServer(comp);
          if (workspaceServer != null) {
            break;
          }
        }
      }
		}
		catch (ServiceNotAvailableException e) {
			// No server is available; each other service or remote failure is rethrown as
			// WorkspaceFactoryException to fit the factory signature.
			throw new WorkspaceFactoryNoServerException(e);
		}
		catch (InitializationException e) {
			throw new WorkspaceFactoryException(e);
		}
		catch (ServiceException e) {
			throw new WorkspaceFactoryException(e);
		}
		catch (RemoteException e) {
			throw new WorkspaceFactoryException(e);
		}
    return workspaceServer;
	}

  private IWorkspace connectWorkspaceServer(OMRServerComponent comp) throws ServiceException {
    IWorkspace workspace = null;
    
    try {
      Properties p = getProperties();
      // Set before super.createWorkspace() so that call runs with this component's host and port
      // in the properties.
      p.setProperty("port", Integer.toString(comp.getTcpPort()));
      p.setProperty("host", comp.getHost());
      workspace = super.createWorkspace();
    }
    catch (RemoteException e) {
      throw new WorkspaceFactoryException(e);
    }    
    return workspace;
  }

	public IWorkspaceSelector getWorkspaceSelector() {
	  return _workspaceSelector;
	}

	public void setWorkspaceSelector(IWorkspaceSelector selector) {
	  _workspaceSelector = selector;
	}
}

package com.ralnoro.analytics.eminer.session;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the workspace servers that a session may use.
 */
public final class ServicesUtil {

	private ServicesUtil() {
	}

	/**
	 * @return the workspace servers of the session (none for a session that is not the
	 *         application server's)
	 */
	public static WorkspaceServer[] getWorkspaceServers(Session session) throws PlatformException {
		if (!(session instanceof ApSession)) return new WorkspaceServer[0];
		com.ralnoro.apps.session.WorkspaceServer[] servers = ((ApSession) session).getSession().getWorkspaceServers();
		List<WorkspaceServer> list = new ArrayList<WorkspaceServer>();
		for (com.ralnoro.apps.session.WorkspaceServer s : servers) {
			if (s != null) list.add(new ApWorkspaceServer(s));
		}
		return list.toArray(new WorkspaceServer[list.size()]);
	}

	/**
	 * @return the workspace servers of the application server's session
	 */
	public static WorkspaceServer[] getWorkspaceServersRemote(RemoteSession session) throws PlatformException {
		try {
			RemoteWorkspaceServer[] remote = session.getWorkspaceServers();
			String id = session.getID();
			List<WorkspaceServer> list = new ArrayList<WorkspaceServer>();
			for (RemoteWorkspaceServer r : remote) {
				com.ralnoro.apps.session.WorkspaceServer s = com.ralnoro.apps.session.WorkspaceServer.getInstance(r, id);
				if (s != null) list.add(new ApWorkspaceServer(s));
			}
			return list.toArray(new WorkspaceServer[list.size()]);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * @return the session's workspace server of that id, or null
	 */
	public static WorkspaceServer getWorkspaceServer(Session session, String serverId) throws PlatformException {
		for (WorkspaceServer s : getWorkspaceServers(session)) {
			if (s.getID() != null && s.getID().equals(serverId)) return s;
		}
		return null;
	}
}

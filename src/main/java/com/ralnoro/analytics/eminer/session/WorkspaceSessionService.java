package com.ralnoro.analytics.eminer.session;

import java.rmi.Remote;

/**
 * A workspace session as a remote (RMI) object.
 */
public interface WorkspaceSessionService extends Remote {
}

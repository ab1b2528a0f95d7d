package com.ralnoro.analytics.eminer.session;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * A workspace session that gives the server's workspace object itself.
 */
public interface IomWorkspaceSession extends WorkspaceSession {

	public IWorkspace getIWorkspace();
}

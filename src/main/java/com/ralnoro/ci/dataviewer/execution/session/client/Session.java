/*
 * A workspace session, as SasWorkspaceManagementServiceImpl keeps them; no members.
 */
package com.ralnoro.ci.dataviewer.execution.session.client;

public class Session {
}

/*
 * Picks one server component from a list of candidates for OMRWorkspaceConnector.
 */
package com.ralnoro.analytics.sasio;

import com.ralnoro.services.information.metadata.OMRServerComponent;

import java.util.List;

public interface IWorkspaceSelector {
	OMRServerComponent selectWorkspace(List list);
}

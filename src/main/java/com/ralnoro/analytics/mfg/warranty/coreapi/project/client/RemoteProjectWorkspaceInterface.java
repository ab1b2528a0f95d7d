/*
 * Declares workspace-level operations that choose projects by an ID argument or a RetrievalFilter
 * rather than through a per-project instance: creating, validating, listing and deleting projects.
 * Every method takes SessionInfo first and can fail with WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.util.List;

public interface RemoteProjectWorkspaceInterface {
	public ProjectDescriptor newProjectDescriptor(final SessionInfo sessionInfo)
	    throws WarrantyException;
	
	/**
	 * This createProject overload returns a ProjectDescriptor, while the two overloads that also
	 * take a Report, or an emerging-issues node ID, a product ID and an EIType, return an ID.
	 */
	public ProjectDescriptor
	createProject(final SessionInfo sessionInfo, final ProjectDescriptor projectDescriptor)
	throws WarrantyException;

	public ID
	createProject(final SessionInfo sessionInfo, final ProjectDescriptor projectDescriptor,
			      final Report report) throws WarrantyException;

	public ID
	createProject(final SessionInfo sessionInfo,
			      final ProjectDescriptor projectDescriptor,
                  final ID emergingIssuesNodeId,
                  final ID productId,
                  final EIType eiType) throws WarrantyException;

	public boolean isValidProject(final SessionInfo sessionInfo, ID projectId)
			                                               throws WarrantyException;

	/**
	 * Returns a raw List, so callers cast each element. The RetrievalFilter is passed along to
	 * choose which descriptors come back.
	 */
	public List
	getProjectDescriptors(final SessionInfo sessionInfo,
			              final RetrievalFilter retrievalFilter)
	throws WarrantyException;

	public void deleteProject(final SessionInfo sessionInfo, final ID projectId)
			                                                throws WarrantyException;

	public void close(final SessionInfo sessionInfo) throws WarrantyException;
}

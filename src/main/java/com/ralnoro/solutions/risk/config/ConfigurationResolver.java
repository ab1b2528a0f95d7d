/*
 * Resolves the risk application's configuration: the application list, the logical server and
 * server software component, pooled-server use, folder and root paths, DAV details, component
 * codes and task descriptors. Lookups that depend on the caller take a RiskSession. The
 * folder-name getters and the two software-component-name getters take none, and only the latter
 * two declare no checked exception.
 */
package com.ralnoro.solutions.risk.config;

import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

public interface ConfigurationResolver {

	List<String> getApplications(RiskSession session) throws Exception;

	LogicalServerInterface getLogicalServer(RiskSession session)
			throws Exception;

	boolean isConfiguredToUsePooledServer(RiskSession session)
			throws Exception;

	String getApplicationFolderName() throws Exception;

	String getProductFolderName() throws Exception;

	public String getMidTierSoftwareComponentName();

	public String getServerSoftwareComponentName();

	String getEntityRoot(RiskSession session) throws Exception;

	String getIndataRoot(RiskSession session) throws Exception;

	SoftwareComponentInterface getServerComponent(RiskSession session)
			throws Exception;

	String getCubeDestinationMetadataFolder(RiskSession session)
			throws Exception;

	Map<String, String> getDavInfo(RiskSession session) throws Exception;

	/**
	 * The code of the named component (the risk.component.code setting of the module whose analysis folder holds
	 * only the component's folder), or null.
	 */
	String getComponentCode(RiskSession session, String componentName) throws Exception;

	PathUrl getRrrPublishStpUrl(RiskSession session) throws Exception;

	/**
	 * Returns the tasks of the given type for the named component, for example
	 * ApplicationTaskType.REPORT for its report tasks.
	 */
	List<MetaDescriptor> getTasksForComponent(RiskSession session,
			ApplicationTaskType type, String component) throws Exception;

	/**
	 * This overload finds a descriptor by metadata path URL, and the next one finds it by name.
	 */
	TaskDescriptor getTaskDescriptor(RiskSession session, PathUrl taskPathUrl)
			throws Exception;

	TaskDescriptor getTaskDescriptor(RiskSession session, String name)
			throws Exception;

}

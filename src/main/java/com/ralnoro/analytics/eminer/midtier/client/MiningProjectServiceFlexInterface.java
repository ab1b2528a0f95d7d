/*
 * Declares project-level calls with no session id: creating, registering, deleting and
 * deregistering projects, reading tables, server information, diagrams, preferences, properties
 * and text files, and starting a SAS service. Most calls take a MiningProjectPath; renameProject,
 * getTables, getEMTableById, getProperties and getPropertiesById take a string id or URL instead.
 * Every call declares MiningProjectExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * The calls that the Flex client makes on the endpoint MiningProjectServiceInterfaceFlexEndpoint.
 */
public interface MiningProjectServiceFlexInterface
{
	/**
	 * createProject and registerProject are declared separately; all three return a
	 * MiningProjectStatus.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus createAndRegisterProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus createProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus registerProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * The delete and deregister calls return an EnterpriseMinerStatus, not a MiningProjectStatus.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteAndDeregisterProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deregisterProject(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * Takes a project id string rather than a MiningProjectPath.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus renameProject(String projectId, String name) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.EMTables getTables(String projectId) throws MiningProjectExceptionHolder;

	/**
	 * Looks up a single EMTable by its table id alone, while getTables returns an EMTables for a
	 * project id.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.EMTable getEMTableById(String tableId) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation getSASServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation getProjectServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * Returns a plain String rather than a typed holder.
	 */
	String getRFSFileSystemAdaptor(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList getDiagrams(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences getEMPreferences(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * Returns nothing; getEMPreferences returns the EMPreferences.
	 */
	void setEMPreferences(MiningProjectPath miningProjectPath, EMPreferences emPreferences) throws MiningProjectExceptionHolder;

	/**
	 * Both text-file calls take a filename and Options; saveTextToFile takes the text as note
	 * before the filename.
	 */
	String getTextFromFile(MiningProjectPath miningProjectPath, String filename, Options options) throws MiningProjectExceptionHolder;

	void saveTextToFile(MiningProjectPath miningProjectPath, String note, String filename, Options options) throws MiningProjectExceptionHolder;

	/**
	 * Properties come three ways: by project URL here, by project id, or by MiningProjectPath.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.Properties getProperties(String projectUrl) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.Properties getPropertiesById(String projectId) throws MiningProjectExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.common.Properties getProjectProperties(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	void setProjectProperties(MiningProjectPath miningProjectPath, Properties properties) throws MiningProjectExceptionHolder;

	/**
	 * Returns a String, the type MiningSASServiceFlexInterface takes as its objectId.
	 */
	String initSASService(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * Takes a filename beside the path and returns a boolean.
	 */
	boolean doesFileExist(MiningProjectPath miningProjectPath, String filename) throws MiningProjectExceptionHolder;

	/**
	 * Takes a StringList and a text encoding name and returns DiagramMetadata.
	 */
	com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata importDiagram(MiningProjectPath miningProjectPath, StringList stringList, String textEncoding) throws MiningProjectExceptionHolder;

	/**
	 * Checks a directory string and answers with a FolderStatus.
	 */
	FolderStatus checkFolderPermissions(MiningProjectPath miningProjectPath, String directory) throws MiningProjectExceptionHolder;
}

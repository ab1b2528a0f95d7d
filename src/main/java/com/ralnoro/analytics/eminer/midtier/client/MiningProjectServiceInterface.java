/*
 * Declares the project-level operations a client runs on mining projects, most of them addressed
 * by a MiningProjectPath. These cover creating, registering, deleting and renaming projects,
 * listing diagrams and library tables, reading and writing preferences, properties and text files,
 * and importing diagrams. initSASService returns a MiningSASServiceInterface and
 * getRFSFileSystemAdaptor returns a WorkspaceServiceInterface, each for one project. Every method
 * signals failure with the checked MiningProjectExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

//$-
//This Interface declares the methods used to access Mining Projects. A 
//Mining Project is a directory which contains one or more Mining 
//Diagrams. Sometimes a Mining Project is referred to as a Project for 
//short.
//-
public interface MiningProjectServiceInterface {

    /**
     * Create, register and their combined form are declared as separate methods with the same
     * MiningProjectStatus result, so a caller can take either step on its own.
     */
    MiningProjectStatus createAndRegisterProject(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;

    MiningProjectStatus createProject(
        MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    MiningProjectStatus registerProject(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    /**
     * Returns an EnterpriseMinerStatus rather than the MiningProjectStatus returned by the create
     * and register calls.
     */
    EnterpriseMinerStatus deleteAndDeregisterProject(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;

    EnterpriseMinerStatus deleteProject(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    EnterpriseMinerStatus deregisterProject(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    /**
     * Unlike the other project operations, this takes a plain String path rather than a
     * MiningProjectPath.
     */
    EnterpriseMinerStatus renameProject(String path, String name)
            throws MiningProjectExceptionHolder;


    /**
     * Keyed by a library name rather than a project path; getEMTableById below instead returns a
     * single EMTable for an id string.
     */
    EMTables getTables(String libraryName)
            throws MiningProjectExceptionHolder;


    EMTable getEMTableById(
    	String libraryId)
            throws MiningProjectExceptionHolder;


    SASServerInformation getSASServerInformation(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;
    
    ProjectServerInformation getProjectServerInformation(
        	MiningProjectPath miningProjectLocation)
                throws MiningProjectExceptionHolder;
	

    WorkspaceServiceInterface getRFSFileSystemAdaptor(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    DiagramMetadataList getDiagrams(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    EMPreferences getEMPreferences(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    /**
     * Takes an EMPreferences object of the same type that getEMPreferences returns for the same
     * project path.
     */
    void setEMPreferences(
    		MiningProjectPath miningProjectLocation, 
    		EMPreferences emObjectPreferences)
            throws MiningProjectExceptionHolder;



    /**
     * A file is addressed by the pair of project path and dataDir string, plus Options;
     * saveTextToFile and doesFileExist take the same pair.
     */
    String getTextFromFile(
    		MiningProjectPath miningProjectLocation, 
    		String dataDir, 
    		Options options)
            throws MiningProjectExceptionHolder;


    void saveTextToFile(
    		MiningProjectPath miningProjectLocation, 
    		String dataDir, 
    		String text, 
    		Options options)
            throws MiningProjectExceptionHolder;


    /**
     * Three property lookups return the same Properties type but are keyed differently: by an href
     * string, by a file id, or by a project path. Only the project-path form has a setter.
     */
    Properties getProperties(String mediaHandleHref)
            throws MiningProjectExceptionHolder;


    Properties getPropertiesById(
    	String fileID)
            throws MiningProjectExceptionHolder;


    Properties getProjectProperties(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


    void setProjectProperties(
    		MiningProjectPath miningProjectLocation, 
    		Properties projectProperties)
            throws MiningProjectExceptionHolder;


    /**
     * The returned interface declares its own init, open and close. Its methods throw
     * MiningSASServiceExceptionHolder, not MiningProjectExceptionHolder, so errors after this call
     * arrive as a different exception type.
     */
    MiningSASServiceInterface initSASService(
    	MiningProjectPath miningProjectLocation)
            throws MiningProjectExceptionHolder;


	boolean doesFileExist(
			MiningProjectPath miningProjectLocation, 
			String dataDir)
			throws MiningProjectExceptionHolder;


	/**
	 * Takes a StringList of diagram files and the name to give the diagram, and returns that
	 * diagram's DiagramMetadata.
	 */
	DiagramMetadata importDiagram(
			MiningProjectPath miningProjectLocation, 
			StringList diagramFiles,
			String diagramName) 
		throws MiningProjectExceptionHolder;


	/**
	 * Checks the project location together with the oneHandle string and returns the outcome as a
	 * FolderStatus.
	 */
	FolderStatus checkFolderPermissions(
			MiningProjectPath miningProjectLocation,
			String oneHandle) 
			throws MiningProjectExceptionHolder;

}

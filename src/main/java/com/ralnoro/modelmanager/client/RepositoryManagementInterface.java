package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.exception.RepositoryManagementException;

import java.util.List;

/**
 * The Interface RepositoryManagementInterface.
 */
public interface RepositoryManagementInterface 
{
    /**
     * Test method.
     *
     * @param xml the xml
     * @return the string
     * @throws RepositoryManagementException the repository management exception
     */
    String testMethod(String xml) throws RepositoryManagementException;
	
    /**
     * Disconnect.
     *
     * @throws RepositoryManagementException the repository management exception
     */
    void disconnect() throws RepositoryManagementException;

    /**
     * Creates the folder.
     *
     * @param parentID the parent id
     * @param name the name
     * @param desc the desc
     * @return the string
     * @throws RepositoryManagementException the repository management exception
     */
    String createFolder(String parentID, String name, String desc) throws RepositoryManagementException;
    
    /**
     * Creates the project.
     *
     * @param parentUri the parent uri
     * @param name the name
     * @param description the description
     * @param modelUri the model uri
     * @param segmentUri the segment uri
     * @param targetVar the target var
     * @return the string
     * @throws RepositoryManagementException the repository management exception
     */
    String createProject(String parentUri,String name,String description,String modelUri,String segmentUri,String targetVar) throws RepositoryManagementException;
    
    /**
     * Delete folder.
     *
     * @param folderID the folder id
     * @throws RepositoryManagementException the repository management exception
     */
    void deleteFolder(String folderID) throws RepositoryManagementException;

    /**
     * Delete project.
     *
     * @param projectID the project id
     * @throws RepositoryManagementException the repository management exception
     */
    void deleteProject(String projectID) throws RepositoryManagementException;
    
    /**
     * Fetch folder list.
     *
     * @return the list
     * @throws RepositoryManagementException the repository management exception
     */
    List<FolderDTO> fetchFolderList() throws RepositoryManagementException;
    
    /**
     * Fetch project list.
     *
     * @return the list
     * @throws RepositoryManagementException the repository management exception
     */
    List<ProjectDTO> fetchProjectList() throws RepositoryManagementException;
    
    /**
     * Fetch version list.
     *
     * @return the list
     * @throws RepositoryManagementException the repository management exception
     */
    List<VersionDTO> fetchVersionList() throws RepositoryManagementException;

    /**
     * Fetch folder.
     *
     * @param folderID the folder id
     * @return the folder DTO
     * @throws RepositoryManagementException the repository management exception
     */
    FolderDTO fetchFolder(String folderID) throws RepositoryManagementException;
    
    /**
     * Fetch project.
     *
     * @param projectID the project id
     * @return the project DTO
     * @throws RepositoryManagementException the repository management exception
     */
    ProjectDTO fetchProject(String projectID) throws RepositoryManagementException;
    
    /**
     * Fetch version.
     *
     * @param versionID the version id
     * @return the version DTO
     * @throws RepositoryManagementException the repository management exception
     */
    VersionDTO fetchVersion(String versionID) throws RepositoryManagementException;

}

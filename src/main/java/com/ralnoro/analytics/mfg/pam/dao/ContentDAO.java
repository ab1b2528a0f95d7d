/*
 * Declares the content repository operations: creating, deleting, copying and moving folders,
 * reading content as text or its modified date, and connecting to a content server. Every
 * operation except the repository type and interface accessors declares a checked Exception.
 */
package com.ralnoro.analytics.mfg.pam.dao;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Date;

public interface ContentDAO {

    /**
     * The two overloads differ in how the parent is named, either by an existing folder object or
     * by a folder path string.
     */
    public FolderInterface createFolder(FolderInterface parentFolder, String folderName, String folderDescription) throws Exception;    
    public FolderInterface createFolder(String parentFolderPath, String folderName, String description) throws Exception;
    public void deleteFolder( String folderPath ) throws Exception;
    public MetadataInterface copyFolder(String sourceFolderPath, String destFolderPath) throws Exception;
    public FolderInterface moveToFolder(String targetFolderPath) throws Exception;

    public String getContentAsString( String contentPath, boolean useInternalAdmin ) throws Exception;
    public void setRepositoryType(String repositoryType);
    public String getRepositoryType();
    public void setRepositoryInterface(RepositoryInterface repositoryInterface);
    public RepositoryInterface getRepositoryInterface();

    /**
     * This overload is keyed by a folder path. The other overload takes an information service
     * name and an explicit repository type.
     */
    public RepositoryInterface connectToContentServer( String sasFolderPath, InformationServiceInterface sasIS, UserContextInterface userContext ) throws Exception;
    public RepositoryInterface connectToContentServer( String informationServiceName, InformationServiceInterface sasIS, UserContextInterface userContext, String repositoryType ) throws Exception;
    public Date getModifiedDateOfContent(String contentFolderPath, boolean useAdminUser) throws Exception;
}

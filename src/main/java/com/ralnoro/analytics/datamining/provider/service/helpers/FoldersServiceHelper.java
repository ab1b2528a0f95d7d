package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.List;
import java.util.Optional;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

/**
 * Folder service operations. The two addMemberToFolder overloads differ only in the member
 * resource type. Java picks one by the argument's static type, so a literal null there does not
 * compile without a cast. Lookups that may find nothing return Optional rather than null.
 */
public interface FoldersServiceHelper {

    /**
     * Placeholder in braces. Any text substituted for it must match this exact string, braces
     * included.
     */
    public static final String RESOURCE_URI_TOKEN = "{resourceUri}";
    /**
     * Context path of the service, with a leading slash, unlike the name below.
     */
    public static final String FOLDER_SERVICE_URI = "/folders";
    /**
     * Service name without a slash. It has the same value as the collection rel but a different
     * role, so the two constants must be changed independently.
     */
    public static final String FOLDER_SERVICE_NAME = "folders";
    /**
     * Link rel of the folder collection.
     */
    public static final String FOLDER_COLLECTION_REL = "folders";
    /**
     * Key of the folder attribute that holds the content type.
     */
    public static final String FOLDER_CONTENT_TYPE_ATTRIBUTE = "contentType";

    /**
     * Adds a member to a folder referencing a {@link TrackedResource} resource
     *
     * @param folder the folder to which the {@link TrackedResource} should be added
     * @param memberResource the resource to be referenced as a member of the folder
     * @param memberName display name for the member
     * @param memberDescription (optional parameter) description of the member
     * @param folderContentType (optional parameter) value to use as the folder contentType attribute
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    Member addMemberToFolder(Folder folder, TrackedResource memberResource, String memberName,
                             String memberDescription, String folderContentType, String contentTypeName,
                             String contentTypeValue) throws ServerErrorException, BadRequestException;

    /**
     * Adds a member to a folder referencing a {@link FileResource} resource
     *
     * @param folder the folder to which the {@link FileResource} should be added
     * @param memberResource the resource to be referenced as a member of the folder
     * @param memberName display name for the member
     * @param memberDescription (optional parameter) description of the member
     * @param folderContentType (optional parameter) value to use as the folder contentType attribute
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    Member addMemberToFolder(Folder folder, FileResource memberResource, String memberName,
                             String memberDescription, String folderContentType, String contentTypeName,
                             String contentTypeValue) throws ServerErrorException, BadRequestException;

    /**
     * deletes the specified member from the folder
     *
     * @param folder The folder to delete the member from
     * @param memberToDelete The folder member to be deleted
     * @return {@link HttpStatus} containing the response code
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    HttpStatus deleteFolderMember(Folder folder, Member memberToDelete) throws ServerErrorException, BadRequestException;

    /**
     * Deletes folder and all of the folder's members
     *
     * @param folder the {@link Folder} to be deleted
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    HttpStatus deleteFolderRecursively(Folder folder) throws ServerErrorException, BadRequestException;

    /**
     * finds a folder member by the member's name
     *
     * @param folder the folder to search
     * @param memberName value of the member name to find
     * @return {@link Member}
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    Member getFolderMemberByName(Folder folder, String memberName) throws ServerErrorException, BadRequestException;

    /**
     * Retrieve a list of all members of a folder
     *
     * @param folder The Folder to search
     * @param filter Optional filtering for folder members
     * @return {@link List<Member>} containing the folder members which match the specified filter
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    List<Member> getFolderMembersWithFilter(Folder folder, String filter) throws ServerErrorException, BadRequestException;

    /**
     * Retrieve a list of all members of a folder, which match the provided types
     *
     * @param folder The Folder to search
     * @param allowedResourceTypes comma-delimited allowed types to search for
     * @return {@link List<Member>} containing the folder members which match the specified filter
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    List<Member> getFolderMembersByContentType(Folder folder, String allowedResourceTypes) throws ServerErrorException, BadRequestException;

    /**
     * Find folders with the given names.
     *
     * @param distinctNameList the names to check
     * @return the list of folders
     */
    List<Folder> getFoldersByName(List<String> distinctNameList) throws BadRequestException, ServerErrorException;

    /**
     * Finds the members with the names provided in the folder
     *
     * @param folder         The folder to search
     * @param fileNameList   The list of file names
     * @return {@link List<Member>} containing the folder members which match the specified filter
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    List<Member> getFolderMembersByName(Folder folder, List<String> fileNameList) throws ServerErrorException, BadRequestException;

    /**
     * Finds the members with the names provided in the folder
     *
     * @param folder         The folder to search
     * @param fileNameList   The list of file names
     * @param httpHeaders    The headers for this service call
     * @return {@link List<Member>} containing the folder members which match the specified filter
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    List<Member> getFolderMembersByName(Folder folder, List<String> fileNameList, HttpHeaders httpHeaders) throws ServerErrorException, BadRequestException;

    /**
     * Search for a parent of the given resource
     *
     * @param uri the uri of the resource
     * @return the parent, if one was found
     */
    Optional<Ancestor> getResourceParent(String uri) throws ServerErrorException, BadRequestException;

    /**
     * Find the SAS data mining folder
     *
     * @return the data mining folder
     */
    Folder getDataMiningFolder() throws NotFoundException, ServerErrorException;

    /**
     * Get the root API for the folder service
     * @return the folder service root API
     * @throws ServerErrorException if there was a problem accessing the folder service
     */
    Api getFolderServiceRootApi() throws ServerErrorException;

    /**
     * Update a folder
     * @param folder the folder to update
     * @return the updated folder
     */
    Folder updateFolder(Folder folder) throws ServerErrorException;

    /**
     * Retrieve a folder by the given id
     * @param folderId the id of the folder
     * @return the folder, if the service returned one
     */
    Optional<Folder> getFolderById(String folderId) throws BadRequestException, ServerErrorException;
}

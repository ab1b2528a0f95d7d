package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.gateway.model.FolderCollection;
import com.ralnoro.analytics.gateway.model.FolderMemberCollection;
import com.ralnoro.commons.rest.collections.query.QueryOptions;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Provides methods for accessing and manipulating folders through the SAS Folder Service.
 */
public interface FolderServiceHelper {

    String FOLDER_SERVICE_CONTEXT_PATH = "/folders";
    String FOLDER_SERVICE_FOLDERS_ENDPOINT = "/folders/folders";
    String FOLDER_SERVICE_MY_FOLDER_URI = "/folders/folders/@myFolder";

    String FOLDER_SERVICE_COLLECTION_REL = "folders";
    String FOLDER_SERVICE_CREATE_FOLDER_REL = "createSubfolder";
    String FOLDER_SERVICE_MEMBERS_REL = "members";
    String FOLDER_SERVICE_ADD_MEMBER_REL = "addMember";

    String FOLDER_PARAMETER_CHILD_URI = "childUri";
    String FOLDER_PARAMETER_RECURSIVE = "recursive";

    String MEMBER_PARAMETER_TYPE = "type";
    String MEMBER_PARAMETER_CONTENT_TYPE = "contentType";

    /**
     * Returns a filter expression that the factory AND-combines with other filters to restrict
     * results to the given parent.
     */
    String buildSubfolderFilter(String parentId);

    String buildFolderPropertyEqualityFilter(String propertyName, String propertyValue, boolean exactMatch);

    /**
     * getProjectFolder uses this with exactMatch false to exclude the DELETING status.
     */
    String buildFolderPropertyNonEqualityFilter(String propertyName, String propertyValue, boolean exactMatch);

    /**
     * May return null. getComponentFolder treats null like an empty result.
     */
    List<Folder> findFoldersWithCustomFilter(String filter);

    FolderCollection findFoldersWithCustomFilter(String filter, int limit);

    Folder getFolder(String folderId);

    Folder getFolder(FolderTypeEnum folderType, String parentFolderId, String folderName);

    Folder updateFolder(Folder folder);

    /**
     * Adds the given member to the given folder.
     *
     * @param folder the folder
     * @param member the folder or data item member to add
     * @return the added member
     */
    Member addMember(Folder folder, Member member);

    Optional<Member> findMember(Folder folder, String name);


    FolderMemberCollection findMembers(Folder folder, QueryOptions queryOptions, boolean recursive);

    Ancestor findResourceAncestors(String resourceUri) throws ServerErrorException, BadRequestException;

    /**
     * Deletes the given member from the given folder.
     *
     * @param folder the folder
     * @param member the folder or data item member to delete
     */
    void deleteMember(Folder folder, Member member) throws  ServerErrorException, BadRequestException;

    /**
     * The returned folder's "self" and "delete" links are read by ComponentFolderFactoryImpl, so
     * callers rely on them being present.
     */
    @Nonnull
    Folder createFolder(@Nonnull Folder folder, @Nonnull String parentUri);
}

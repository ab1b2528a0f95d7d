/*
 * Talks to the folders service over REST. It builds filter strings, lists folders that match a
 * filter, reads, creates and updates folders, lists, finds, adds and deletes members, and resolves
 * a resource's ancestors. Requests on a given folder use that folder's own link for the relation
 * when it has one, and otherwise build an address from the folder id. Query parameters travel
 * alongside the link, and every request goes through call, which turns URI syntax and HTTP status
 * failures into resource exceptions.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.gateway.model.FolderCollection;
import com.ralnoro.analytics.gateway.model.FolderMemberCollection;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.commons.rest.collections.query.QueryOptions;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Finds, creates, changes and deletes folders and folder members through the folders service
 * (FOLDER_SERVICE_FOLDERS_ENDPOINT and the links of each folder and member).
 */
@Component
public class FolderServiceHelperImpl implements FolderServiceHelper {

    private static final String FOLDER_MEDIA_TYPE = "application/vnd.sas.content.folder";
    private static final String MEMBER_MEDIA_TYPE = "application/vnd.sas.content.folder.member";

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private FilterBuilder filterBuilder;

    private AuditHelper auditHelper = AuditHelperLocal.getInstance();

    @Override
    public String buildSubfolderFilter(String parentId) {
        // Matches folders whose parentFolderUri equals the folders endpoint plus the parent id,
        // which means direct children of that folder only.
        return filterBuilder.buildEqualityFilter("parentFolderUri", FOLDER_SERVICE_FOLDERS_ENDPOINT + "/" + parentId, true);
    }

    @Override
    public String buildFolderPropertyEqualityFilter(String propertyName, String propertyValue, boolean exactMatch) {
        // Folder properties are filtered under the properties. prefix, so the name pipelineId
        // becomes properties.pipelineId. exactMatch chooses an equality filter over a contains
        // filter.
        String property = "properties." + propertyName;
        return exactMatch ? filterBuilder.buildEqualityFilter(property, propertyValue, true)
                : filterBuilder.buildContainsFilter(property, propertyValue, true);
    }

    @Override
    public String buildFolderPropertyNonEqualityFilter(String propertyName, String propertyValue, boolean exactMatch) {
        return filterBuilder.buildNonEqualityFilter("properties." + propertyName, propertyValue, true);
    }

    @Override
    public List<Folder> findFoldersWithCustomFilter(String filter) {
        // Asks for up to Integer.MAX_VALUE items in one page, so all matches come back from a
        // single call.
        return findFoldersWithCustomFilter(filter, Integer.MAX_VALUE).getItems();
    }

    @Override
    public FolderCollection findFoldersWithCustomFilter(String filter, int limit) {
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        parameters.add("filter", filter);
        parameters.add("limit", Integer.toString(limit));
        Link link = LinkBuilder.builder(FOLDER_SERVICE_FOLDERS_ENDPOINT, HttpMethod.GET, FOLDER_SERVICE_COLLECTION_REL)
                .type(FOLDER_MEDIA_TYPE).create();
        // An empty response gives an empty collection rather than an error.
        return call(link, null, FolderCollection.class, parameters).orElseGet(FolderCollection::new);
    }

    /** The folder is named by its id or by its address. */
    @Override
    public Folder getFolder(String folderId) {
        // An argument that already starts with the folders endpoint is used as the URI. Otherwise
        // it is taken as an id and appended, so abc becomes the endpoint plus /abc.
        String uri = folderId.startsWith(FOLDER_SERVICE_FOLDERS_ENDPOINT) ? folderId
                : FOLDER_SERVICE_FOLDERS_ENDPOINT + "/" + folderId;
        Link link = LinkBuilder.builder(uri, HttpMethod.GET, "self").type(FOLDER_MEDIA_TYPE).create();
        // An empty body is reported as not found with the folder error code. HTTP errors such as
        // 404 come out of call as resource exceptions instead.
        return call(link, null, Folder.class, null).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_PROJECT_FMT, folderId), ErrorCode.FOLDER_NOT_FOUND.code));
    }

    @Override
    public Folder getFolder(FolderTypeEnum folderType, String parentFolderId, String folderName) {
        // Looks for direct children of the parent with exactly that name and returns the first.
        // When names are duplicated, the service's list order decides which one is returned.
        String filter = filterBuilder.buildAndFilter(buildSubfolderFilter(parentFolderId),
                filterBuilder.buildEqualityFilter("name", folderName, true));
        List<Folder> folders = findFoldersWithCustomFilter(filter);
        if (folders.isEmpty()) {
            throw new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_PROJECT_FMT, folderName),
                    ErrorCode.FOLDER_NOT_FOUND.code);
        }
        return folders.get(0);
    }

    @Override
    public Folder updateFolder(Folder folder) {
        // Uses the folder's update link when it has one, and otherwise a PUT to the folder's own
        // address. If no body comes back, the folder that was passed in is returned.
        Link update = folderLink(folder, "update", HttpMethod.PUT);
        return call(update, folder, Folder.class, null).orElse(folder);
    }

    @Override
    public Member addMember(Folder folder, Member member) {
        Link add = folderLink(folder, FOLDER_SERVICE_ADD_MEMBER_REL, HttpMethod.POST);
        // The type is set after folderLink because a fallback link is built with the folder media
        // type, while the posted body is a member.
        add.setType(MEMBER_MEDIA_TYPE);
        return call(add, member, Member.class, null).orElse(member);
    }

    @Override
    public Optional<Member> findMember(Folder folder, String name) {
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        // Filters members by exact name and returns the first. An empty body or no match gives
        // empty.
        parameters.add("filter", filterBuilder.buildEqualityFilter("name", name, true));
        Link members = folderLink(folder, FOLDER_SERVICE_MEMBERS_REL, HttpMethod.GET);
        return call(members, null, FolderMemberCollection.class, parameters)
                .flatMap(collection -> collection.getItems().stream().findFirst());
    }

    @Override
    public FolderMemberCollection findMembers(Folder folder, QueryOptions queryOptions, boolean recursive) {
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        // The recursive flag is always sent. Start and limit are sent only when query options are
        // given, and the filter only when it is also set.
        parameters.add(FOLDER_PARAMETER_RECURSIVE, Boolean.toString(recursive));
        if (queryOptions != null) {
            if (queryOptions.getFilter() != null) {
                parameters.add("filter", queryOptions.getFilter());
            }
            parameters.add("start", Integer.toString(queryOptions.getStart()));
            parameters.add("limit", Integer.toString(queryOptions.getLimit()));
        }
        Link members = folderLink(folder, FOLDER_SERVICE_MEMBERS_REL, HttpMethod.GET);
        return call(members, null, FolderMemberCollection.class, parameters).orElseGet(FolderMemberCollection::new);
    }

    @Override
    public Ancestor findResourceAncestors(String resourceUri) throws ServerErrorException, BadRequestException {
        // Null or empty URIs are rejected before any request, as a bad request with the
        // invalid-link code.
        if (resourceUri == null || resourceUri.isEmpty()) {
            throw new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, resourceUri),
                    ErrorCode.INVALID_LINK.code);
        }
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        // The resource URI goes to the ancestors endpoint under the service context path, as the
        // child URI parameter.
        parameters.add(FOLDER_PARAMETER_CHILD_URI, resourceUri);
        Link ancestors = LinkBuilder.builder(FOLDER_SERVICE_CONTEXT_PATH + "/ancestors", HttpMethod.GET, "ancestors")
                .type("application/vnd.sas.content.ancestor").create();
        // An empty body is treated as a server error, because a successful lookup must return an
        // ancestor.
        return call(ancestors, null, Ancestor.class, parameters).orElseThrow(() -> new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.EMPTY_RESPONSE_FMT, resourceUri), ErrorCode.FOLDER_NOT_FOUND.code));
    }

    @Override
    public void deleteMember(Folder folder, Member member) throws ServerErrorException, BadRequestException {
        // Deletion follows only the member's own delete link. Without one, nothing is sent and a
        // bad request with the missing-link code is thrown.
        Link delete = LinkUtils.findByRel(member.getLinks(), "delete").orElseThrow(() -> new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, member.getUri()), ErrorCode.MISSING_LINK.code));
        call(delete, null, null, null);
    }

    @Override
    public @Nonnull Folder createFolder(@Nonnull Folder folder, @Nonnull String parentUri) {
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        // The parent is passed as a query parameter; createPipeline passes the folders endpoint
        // plus the project id. A missing body is reported as a failed folder creation.
        parameters.add("parentFolderUri", parentUri);
        Link create = LinkBuilder.builder(FOLDER_SERVICE_FOLDERS_ENDPOINT, HttpMethod.POST, FOLDER_SERVICE_CREATE_FOLDER_REL)
                .type(FOLDER_MEDIA_TYPE).responseType(FOLDER_MEDIA_TYPE).create();
        return call(create, folder, Folder.class, parameters).orElseThrow(() -> new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.UNABLE_TO_CREATE_A_FOLDER_TXT), ErrorCode.FOLDER_CREATE_FAILED.code));
    }

    /** The folder's link of that relation, or else its self address with that method. */
    private Link folderLink(Folder folder, String rel, HttpMethod method) {
        // Copies the folder's link for the relation when it has one. Otherwise it builds a link
        // from the folder id and adds /members for the members and add-member relations, so id f1
        // with the members relation gives the endpoint plus /f1/members.
        return LinkUtils.findByRel(folder.getLinks(), rel).map(LinkUtils::copy).orElseGet(() -> {
            String self = FOLDER_SERVICE_FOLDERS_ENDPOINT + "/" + folder.getId();
            String uri = FOLDER_SERVICE_MEMBERS_REL.equals(rel) || FOLDER_SERVICE_ADD_MEMBER_REL.equals(rel) ? self + "/members" : self;
            return LinkBuilder.builder(uri, method, rel).type(FOLDER_MEDIA_TYPE).create();
        });
    }

    /**
     * Passes the query parameters to executeRestLink together with the link and body. URI syntax
     * errors become invalid-link errors and HTTP status errors become resource exceptions.
     */
    private <T> Optional<T> call(Link link, Object body, Class<T> type, MultiValueMap<String, String> parameters) {
        try {
            return restLinkUtil.executeRestLink(link, body, type, null, parameters);
        } catch (URISyntaxException e) {
            throw ExceptionMapper.convert(ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, e.getInput()))
                    .cause(e)
                    .errorCode(ErrorCode.INVALID_LINK.code)
                    .build());
        } catch (HttpStatusCodeException e) {
            throw ExceptionMapper.newResourceException(e);
        }
    }
}

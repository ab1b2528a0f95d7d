/*
 * Reads and changes folders and folder members on the remote "/folders" service by following the
 * links carried by Folder, Member and the service root Api, with RestLinkUtil making each HTTP
 * call. Most public methods first check their arguments through MethodArgumentValidator, then find
 * the link they need, build any filter query parameter with FilterBuilder, and run the request.
 * Failures become numbered exceptions with a client-locale message and a contact-support
 * remediation, and are logged before being thrown. URISyntaxException maps to 16411 in every
 * method, and each operation has its own code for HTTP errors. Name and id searches all go through
 * getFolderMembersWithFilter or the private getFoldersWithFilter, and no per-call state is kept in
 * fields.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.model.FolderCollection;
import com.ralnoro.analytics.gateway.model.FolderMemberCollection;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.svcs.file.representations.FileResource;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Implementation of the FoldersServiceHelper
 *
 */
@Component
public class FoldersServiceHelperImpl implements FoldersServiceHelper {

    /**
     * Each method in this class logs here, and the same logger is also handed to the argument
     * validator so that validation failures are logged under this class.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the client-locale message and the remediation text for each exception this class
     * constructs directly.
     */
    @Autowired
    private AuditHelper auditHelper;
    /**
     * Every filter built in this class passes true as the last argument, for equality and contains
     * filters alike.
     */
    @Autowired
    private FilterBuilder filterBuilder;
    /**
     * Makes every HTTP call in this class. executeRestLink yields an Optional body, and
     * executeRestLinkForResponse yields the whole ResponseEntity when headers or the status are
     * needed.
     */
    @Autowired
    private RestLinkUtil restLinkUtil;
    /**
     * Only ever asked for the "/folders" root, and only through getFolderServiceRootApi.
     */
    @Autowired
    private ServiceRootUtil serviceRootUtil;
    /**
     * Builds the suppliers handed to orElseThrow. Each call passes the exception class, message
     * key, log key, numeric code, remediation key, and the argument lists for message and log.
     */
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    /**
     * Each check is given the exception class to raise. That class is BadRequestException
     * everywhere except updateFolder, which uses ServerErrorException.
     */
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    @Autowired
    private SecurityHelper securityHelper;
    
    /**
     * Registers resourceUri as a member of folder through the folder's "addMember" link. The
     * member takes its creation and modification audit fields from resource, and the member
     * returned by the service replaces the locally built one. An empty response body gives
     * ServerErrorException 16494, and an HTTP error gives 16518.
     */
    @Override
    public Member addMemberToFolder(Folder folder, TrackedResource resource, 
            String resourceUri, String memberType, String name, String description, 
            String contentType) throws ServerErrorException, BadRequestException {
        // Both checks run before folder.getLinks() and the resource getters are read, so null
        // arguments fail as BadRequestException and never reach the service.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "resource", resource);

        // A folder without an addMember link yields a null here, and validateLink then turns that
        // into 16531 before any request is made.
        Link addMemberLink = restLinkUtil.findLinkByRel(folder.getLinks(), "addMember");

        validateLink(folder.getId(), "addMember", addMemberLink);

        // build the member to add to the folder
        Member folderMember = new Member(resourceUri, memberType);
        // Name, description and content type come from the arguments, and the four audit fields
        // come from resource, so the member reports the resource's history rather than the time it
        // was added.
        folderMember.setName(name);
        folderMember.setDescription(description);
        folderMember.setContentType(contentType);
        folderMember.setCreationTimeStamp(resource.getCreationTimeStamp());
        folderMember.setCreatedBy(resource.getCreatedBy());
        folderMember.setModifiedTimeStamp(resource.getModifiedTimeStamp());
        folderMember.setModifiedBy(resource.getModifiedBy());

        // Logs the Link object itself, so the message shows the link as the service described it.
        logger.debug("Adding {} member to Folder by calling {}", 
                folderMember.getName(), addMemberLink);
        try {
            // folderMember is reassigned only on success. In the catch blocks below it still
            // refers to the locally built member.
            folderMember = restLinkUtil.executeRestLink(addMemberLink, folderMember, 
                    Member.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                            16494, 
                            MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                            Collections.singletonList("/folders"), 
                            Collections.singletonList(addMemberLink.getUri())));
        } catch (URISyntaxException e) {
            // The client message carries the input, reason and index from the URISyntaxException.
            // Code 16411 is shared by every malformed-URI path in the class.
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // The client message names the folder and member by name, while the log line below
            // uses their ids.
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADDING_FOLDER_MEMBER, 
 folder.getName(), folderMember.getName()), 
                    16518, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_ADDING_FOLDER_MEMBER, 
 folder.getId(), folderMember.getId(), serverErrorException);
            throw serverErrorException;
        }
        // On success this is the member sent back by the service, which may carry fields the local
        // member lacked, such as its id and links.
        return folderMember;
    }

    /**
     * Copies the four audit fields of the file into a new TrackedResource so both overloads share
     * one code path. No other field of resource is used.
     */
    @Override
    public Member addMemberToFolder(Folder folder, FileResource resource, 
            String resourceUri, String memberType, String name, String description, 
            String contentType) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "resource", resource);

        // The TrackedResource is never sent itself. It only hands its audit fields to the other
        // overload, where they are copied onto the member.
        TrackedResource trackedResource = new TrackedResource();
        trackedResource.setCreationTimeStamp(resource.getCreationTimeStamp());
        trackedResource.setCreatedBy(resource.getCreatedBy());
        trackedResource.setModifiedTimeStamp(resource.getModifiedTimeStamp());
        trackedResource.setModifiedBy(resource.getModifiedBy());
        // Delegating keeps link lookup, the request and error mapping in one place for both
        // resource types.
        return addMemberToFolder(folder, trackedResource, resourceUri, memberType, name, description, contentType);
    }

    /**
     * Deletion goes through the member's own "delete" link. folder is only checked for null and
     * used in log and error text. Returns the HTTP status of the delete response, and an HTTP
     * error becomes ServerErrorException 16557.
     */
    @Override
    public HttpStatus deleteFolderMember(Folder folder, Member member) throws ServerErrorException, BadRequestException {
        // member is checked first, because its links, not the folder's, decide where the delete
        // goes.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "member", member);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);

        // The delete link is taken from the member. A member object fetched without links
        // therefore fails here with 16531.
        Link deleteMemberLink = restLinkUtil.findLinkByRel(member.getLinks(), 
                "delete");

        validateLink(member.getId(), "delete", deleteMemberLink);

        logger.debug("Deleting member id {} from folder id {} by calling {}", 
                member.getId(), folder.getId(), deleteMemberLink);
        ResponseEntity<Void> result;
        try {
            // The body is null and Void.class is used because only the response status is wanted,
            // which is why the ResponseEntity form is called.
            result = restLinkUtil.executeRestLinkForResponse(deleteMemberLink, null, Void.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_FOLDER_MEMBER, 
 member.getName(), folder.getName()), 
                    16557, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_DELETING_FOLDER_MEMBER, 
 member.getId(), folder.getId(), serverErrorException);
            throw serverErrorException;
        }
        // Whatever success status the service sent is returned unchanged, for the caller to
        // inspect.
        return result.getStatusCode();
    }

    /**
     * Uses the folder's "deleteRecursively" link and returns the status code of that call. HTTP
     * errors map to ServerErrorException 16526.
     */
    @Override
    public HttpStatus deleteFolderRecursively(Folder folder) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        
        // Only this relation is used, so the service removes the folder together with its contents
        // in one call rather than member by member.
        Link deleteFolderLink = restLinkUtil.findLinkByRel(folder.getLinks(), 
                "deleteRecursively");

        validateLink(folder.getId(), "delete", deleteFolderLink);
        
        logger.debug("Deleting folder id {} by calling {}", 
                folder.getId(), deleteFolderLink);
        ResponseEntity<Void> result;
        try {
            // No headers are added, so the delete carries no If-Match condition, unlike
            // updateFolder.
            result = restLinkUtil.executeRestLinkForResponse(deleteFolderLink, null, 
                    Void.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // Any HTTP error status maps to 16526, with only the folder name in the client message
            // and its id in the log.
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_FOLDER, 
 folder.getName()), 
                    16526, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_DELETING_FOLDER, 
 folder.getId(), serverErrorException);
            throw serverErrorException;
        }
        return result.getStatusCode();
    }

    /**
     * Returns null when no member matches. When there is more than one match, only the first item
     * is returned.
     */
    @Override
    public Member getFolderMemberByName(Folder folder, String memberName) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "memberName", memberName);
        // get the first item in the list, it returns a list but the first item should be the only item
        // as we are filtering by member name, which is unique inside a folder
        final int FIRST_MEMBER_OF_LIST = 0;
        // For a memberName of "report", this builds one filter on name equal to "report". The
        // exact filter text is produced by FilterBuilder.
        String filter = filterBuilder.buildEqualityFilter("name", memberName, true);
        // Going through getFolderMembersWithFilter means a folder without a members link gives
        // 16531, and an HTTP error gives 16558.
        List<Member> result = getFolderMembersWithFilter(folder, filter);
        Member member = null;
        if (!result.isEmpty()) {
            // Only index 0 is read. Any further matches are ignored without a warning.
            member = result.get(FIRST_MEMBER_OF_LIST);
            logger.debug("Got [{}] member with id {}", memberName, member.getId());
        } else {
            logger.debug("Didn't find any member with name [{}]", memberName);
        }
        return member;
    }

    /**
     * filter must be non-null and non-empty. It is passed unchanged as the "filter" query
     * parameter on the folder's "members" link. An empty response body gives ServerErrorException
     * 16472, and an HTTP error gives 16558.
     */
    @Override
    public List<Member> getFolderMembersWithFilter(Folder folder, String filter) 
            throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        // The members link is looked up on the folder itself, so the search covers only that
        // folder's direct listing.
        Link folderMembersLink = restLinkUtil.findLinkByRel(folder.getLinks(),
                "members");
        validateLink(folder.getId(), "members", folderMembersLink);
        
        // A single "filter" entry is added, and executeRestLink attaches it to the request as a
        // query parameter.
        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add("filter", filter);
        
        logger.debug("Getting member from folder id {} by calling {} with filter [{}]", 
                folder.getId(), folderMembersLink, filter);
        
        FolderMemberCollection folderMemberCollection = null;
        try {
            // The fourth argument, headers, is null here. Use the three-argument
            // getFolderMembersByName when extra headers must be forwarded.
            folderMemberCollection = 
                    restLinkUtil.executeRestLink(folderMembersLink, null, FolderMemberCollection.class, null, uriParameters)
                            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                                    LogMessages.ERROR_METHOD_RETURNS_NULL, 
                                    16472, 
                                    MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                                    Collections.singletonList("/folders"), 
                                    Arrays.asList(folderMembersLink.getMethod(), folderMembersLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // 16558 is the HTTP error code for this single-filter path. The filter text goes only
            // to the log, not to the client message.
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_FOLDER_MEMBER, 
 folder.getName()), 
                    16558, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_FOLDER_MEMBER, 
 filter, folder.getId(), serverErrorException);
            throw serverErrorException;
        }
        // The items list is handed back exactly as the collection holds it, with no empty or null
        // replacement as getFoldersByName and getFolderMembersByName perform.
        return folderMemberCollection.getItems();
    }

    /**
     * Looks up members whose contentType matches the given value through a contains filter, then
     * runs the same members query as getFolderMembersWithFilter.
     */
    @Override
    public List<Member> getFolderMembersByContentType(Folder folder, String contentType) 
            throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "contentType", contentType);
        
        // A folder without a members link fails here with 16531 before the filter is built. The
        // delegate repeats the same lookup.
        Link folderMembersLink = restLinkUtil.findLinkByRel(folder.getLinks(),
                "members");
        validateLink(folder.getId(), "members", folderMembersLink);
        
        // Uses buildContainsFilter for contentType, where the name lookups in this class use
        // buildEqualityFilter.
        String filter = filterBuilder.buildContainsFilter("contentType", contentType, true);
        
        // Error codes are those of getFolderMembersWithFilter: 16472 for an empty body and 16558
        // for an HTTP error.
        return this.getFolderMembersWithFilter(folder, filter);
    }
    
    /**
     * folderNames must be a non-null, non-empty list. Each name becomes an equality filter on
     * name, and the filters are combined with buildOrFilter. Returns
     * an empty list, never null, when nothing matches or the collection has no items.
     */
    @Override
    public List<Folder> getFoldersByName(List<String> folderNames) 
            throws BadRequestException, ServerErrorException {
        // A null or empty list raises BadRequestException before any filter is built or request
        // sent.
        methodArgumentValidator.checkParameterForNullOrEmptyList(
                BadRequestException.class, logger, "folderNames", folderNames);
        
        // With folderNames ["a", "b"], this yields two equality filters on name, one per entry, in
        // list order.
        String[] folderFilterArray = folderNames.stream()
                .map(folderName -> filterBuilder.buildEqualityFilter("name", folderName, true))
                .toArray(String[]::new);
        
        // The OR combination lets one request return folders matching any of the names, so n names
        // cost one call, not n.
        String filter = filterBuilder.buildOrFilter(folderFilterArray);
        logger.debug("Searching for folders using filter {}", filter);
        
        // The search covers all folders reachable from the service root's "folders" link, not the
        // contents of one parent folder.
        FolderCollection folderCollection = this.getFoldersWithFilter(filter);
        // Starts as the immutable Collections.emptyList(), so callers must not modify the no-match
        // result.
        List<Folder> folders = Collections.emptyList();
        // Both a null items list and an empty one leave the immutable empty list in place.
        if((folderCollection.getItems() != null) && !folderCollection.getItems().isEmpty()){
            folders = folderCollection.getItems();
            logger.debug("{} folders found.", folders.size());
        } else {
            logger.debug("No folders matching filter {}. Empty list will be returned", filter);
        }
        return folders;
    }
    
    /**
     * Forwards to the three-argument form with null additionalHeaders, so no extra headers are
     * sent.
     */
    @Override
    public List<Member> getFolderMembersByName(Folder folder, List<String> memberNames)
            throws ServerErrorException, BadRequestException {
        return getFolderMembersByName(folder, memberNames, null);
    }

    /**
     * Combines one equality filter per name with buildOrFilter, so a single call fetches all
     * requested members. additionalHeaders are sent with the request and may be null, as the
     * two-argument overload passes. Returns null, not an empty list, when nothing matches.
     */
    @Override
    public List<Member> getFolderMembersByName(Folder folder, List<String> memberNames,  HttpHeaders additionalHeaders)
            throws ServerErrorException, BadRequestException {
        // Both checks raise BadRequestException. An empty memberNames list is rejected as well,
        // because an OR of zero filters would have nothing to match.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "memberNames", memberNames);
        
        // Finds the members link by stream rather than findLinkByRel. A missing link still ends in
        // 16531, with the folder name and id in message and log.
        Link folderMembersLink = folder.getLinks().stream()
                .filter(LinkPredicates.hasRel("members"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                        MessageKey.RESOURCE_LINK_NOT_FOUND, 
                        LogMessages.RESOURCE_LINK_NOT_FOUND, 
                        16531, 
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                        Arrays.asList(folder.getName(), "members"), 
                        Arrays.asList(folder.getId(), "members")));
        
        // The map keeps list order, so the OR filter lists the names in the order the caller gave
        // them.
        List<String> memberFilters = memberNames.stream()
                .map(memberName -> filterBuilder.buildEqualityFilter("name", memberName, true))
                .collect(Collectors.toList());
        
        // The array is sized from memberNames because the map above yields exactly one filter per
        // name.
        String[] memberFilterArray = new String[memberNames.size()];
        // For memberNames of size 3 the array has length 3, so toArray fills it in place and its
        // return value is not needed.
        memberFilters.toArray(memberFilterArray);
        
        // One OR filter lets a single request cover every requested name.
        String filter = filterBuilder.buildOrFilter(memberFilterArray);
        
        logger.debug("Searching for members using filter {} in folder {}", filter, folder.getName());
        
        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add("filter", filter);
        
        FolderMemberCollection folderMemberCollection = null;
        
        try {
            // additionalHeaders is passed as the fourth argument, and the filter travels in
            // uriParameters exactly as in getFolderMembersWithFilter.
            folderMemberCollection = restLinkUtil.executeRestLink(folderMembersLink, null, 
                        FolderMemberCollection.class, additionalHeaders, uriParameters)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                            LogMessages.ERROR_METHOD_RETURNS_NULL, 
                            16472, 
                            MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                            Collections.singletonList("/folders"), 
                            Arrays.asList(folderMembersLink.getMethod(), folderMembersLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // HTTP errors here use 16675, which differs from the 16558 used by
            // getFolderMembersWithFilter, so the two paths can be told apart in logs.
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_FOLDER_MEMBERS, 
 folder.getName()), 
                    16675, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_FOLDER_MEMBERS, 
 filter, folder.getId(), toThrow);
            throw toThrow;
        }
        
        // Stays null unless the service returned at least one member.
        List<Member> members = null;
        
        // Null items and empty items both lead to a null return, so callers must check for null.
        if((folderMemberCollection.getItems() != null) 
                && !folderMemberCollection.getItems().isEmpty()) {
            members = folderMemberCollection.getItems();
            logger.debug("{} members found in folder {}", members.size(), folder.getName());
        } else {
            logger.debug("No members found in folder {} matching filter {}. "
                    + "Null will be returned", folder.getName(), filter);
        }
        
        return members;
    }

    /**
     * Every URISyntaxException from the service root lookup becomes ServerErrorException 16411.
     * That code is used for malformed URIs throughout this class.
     */
    @Override
    public Api getFolderServiceRootApi() throws ServerErrorException {
        Api folderApi = null;
        try {
            // The service root is requested on every call, and this class keeps no copy of it.
            folderApi = serviceRootUtil.getServiceRootApi("/folders");
        } catch (URISyntaxException e) {
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), e);
            // The URISyntaxException goes to the log call as its last argument. The thrown
            // exception is built without it as cause.
            throw new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), 
                    e.getIndex()), 16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
        }
        return folderApi;
    }

    /**
     * Returns the Optional that the ancestors call yields. Unlike the other reads here, an empty
     * response body is not turned into an exception. An HTTP error becomes ServerErrorException
     * 16449.
     */
    @Override
    public Optional<Ancestor> getResourceParent(String resourceUri) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "resourceUri", resourceUri);
        // Any malformed root URI surfaces as 16411 from getFolderServiceRootApi before the
        // ancestors link is looked for.
        Api foldersApi = this.getFolderServiceRootApi();
        
        // A root without an ancestors link raises 16509, the service-link code, rather than the
        // resource-link code 16531 used for folder and member links.
        Link ancestorsLink = foldersApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("ancestors"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                        MessageKey.SERVICE_LINK_NOT_FOUND, 
                        LogMessages.SERVICE_LINK_NOT_FOUND, 
                        16509,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                        Arrays.asList("/folders", "ancestors"), 
                        Arrays.asList("/folders", "ancestors")));
        
        // the resource is named by the childUri query parameter of the ancestors link
        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        // resourceUri is sent unchanged as the query value, so it must be the exact URI the
        // folders service knows the resource by.
        uriParameters.add("childUri", resourceUri);

        try {
            return restLinkUtil.executeRestLink(ancestorsLink, null, Ancestor.class, null, uriParameters);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // The client message has no arguments. The resource URI appears only in the log line.
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_RESOURCE_ANCESTOR), 
                    16449, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_RESOURCE_ANCESTOR, 
 resourceUri, serverErrorException);
            throw serverErrorException;
        }
    }

    @Override
    public Folder getDataMiningFolder() throws NotFoundException, ServerErrorException {
        
        // Assigned only inside the try, so every path that reaches the return has a folder from
        // the response.
        Folder returnValue = null;
        // Always requests the caller's folder through the fixed "@myFolder" path. The request is
        // sent with the headers from securityHelper.getProviderHttpHeaders().
        Link folderLink = LinkBuilder.builder("/folders/folders/@myFolder", HttpMethod.GET, "self").type("application/vnd.sas.content.folder").create();
        
        try{
            // The provider headers from securityHelper are the only headers sent. No filter or
            // query parameters are added.
            returnValue = restLinkUtil.executeRestLink(folderLink, null, Folder.class, securityHelper.getProviderHttpHeaders()).get();
        }catch(URISyntaxException e){
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                    16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        }catch(HttpStatusCodeException toCatch){
            // Only a 404 is reported as NotFoundException 16569. Every other HTTP error status
            // becomes ServerErrorException 16570.
            if(HttpStatus.NOT_FOUND.equals(toCatch.getStatusCode())){
                NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DATA_MINING_FOLDER_NOT_FOUND),
                        16569,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
                // Logged at error level even though 404 is reported as a not-found condition to
                // the caller.
                logger.error(LogMessages.ERROR_DATA_MINING_FOLDER_NOT_FOUND, e);
                throw e;
            }
            // Any non-404 status, for example 500 or 403, ends here as 16570.
            ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DATA_MINING_FOLDER_NOT_RETRIEVED),
                    16570,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_DATA_MINING_FOLDER_NOT_RETRIEVED, e);
            throw e;
        }
        return returnValue;
    }
    
    /**
     * Looks the folder up with an id equality filter across all folders. Exactly one result yields
     * that folder, while zero or several results give an empty Optional.
     */
    @Override
    public Optional<Folder> getFolderById(String folderId) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "folderId", folderId);
        
        // An equality filter on id matches the whole id, not part of it.
        String idFilter = filterBuilder.buildEqualityFilter("id", folderId, true);
        
        // Errors from the search keep the codes of getFoldersWithFilter: 16531, 16472, 16692 or
        // 16411.
        FolderCollection folderCollection = this.getFoldersWithFilter(idFilter);
        
        Optional<Folder> folder;
        
        // Testing for exactly one item means that with two matches, size is 2 and the result is
        // empty, the same as with zero.
        if(folderCollection.getItems().size() == 1){
            logger.debug("Found a folder with id {}", folderId);
            folder = Optional.of(folderCollection.getItems().get(0));
        } else {
            logger.debug("No folder with id {} found", folderId);
            folder = Optional.empty();
        }
        
        return folder;
    }
    
    /**
     * Fetches the "folders" link from the service root on each call and queries it with filter as
     * the "filter" query parameter. A missing link gives ServerErrorException 16531, an empty body
     * 16472, and an HTTP error 16692. Never returns null, because the value comes out of
     * orElseThrow.
     */
    private FolderCollection getFoldersWithFilter(String filter) throws ServerErrorException {
        // A bad root URI becomes 16411 here, before the folders link is looked for.
        Api serviceRootApi = this.getFolderServiceRootApi();
        // Missing-link arguments name "/folders" and "folders", since no folder object exists on
        // this path to identify.
        Link foldersLink = serviceRootApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("folders"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory
                        .build(ServerErrorException.class, 
                                MessageKey.RESOURCE_LINK_NOT_FOUND, 
                                LogMessages.RESOURCE_LINK_NOT_FOUND, 
                                16531, 
                                MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                                Arrays.asList("/folders", "folders"), 
                                Arrays.asList("/folders", "folders")));
        FolderCollection folderCollection = null;
        // Carries the caller's filter unchanged as the "filter" query parameter.
        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add("filter", filter);
        try {
            // The fourth argument is null, so no extra headers are sent on folder searches.
            folderCollection = restLinkUtil
                    .executeRestLink(foldersLink, null, FolderCollection.class, null, uriParameters)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                            LogMessages.ERROR_METHOD_RETURNS_NULL, 
                            16472, 
                            MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                            Collections.singletonList("/folders"), 
                            Arrays.asList(foldersLink.getMethod(), foldersLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper
                    .getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
 e.getInput(), e.getReason(), e.getIndex()), 16411, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // 16692 covers any HTTP error status. The filter text is logged but is not placed in
            // the client message.
            ServerErrorException toThrow = new ServerErrorException(auditHelper
                    .getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_FOLDERS), 16692, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_FOLDERS, 
 filter, toThrow);
            throw toThrow;
        }
        return folderCollection;
    }
    
    /**
     * Reads the folder through its "self" link only to get the current ETag, then sends
     * folderToUpdate through its "update" link with that ETag in If-Match. The body read back is
     * checked for presence and otherwise discarded, so the update is built entirely from
     * folderToUpdate. If the folder changes on the server between the two calls, the conditional
     * request is rejected and surfaces as ServerErrorException 16477.
     */
    @Override
    public Folder updateFolder(Folder folderToUpdate) throws ServerErrorException {
        // A null folder or a missing or empty link list raises ServerErrorException here, not
        // BadRequestException as in the other methods of this class.
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "folderToUpdate", folderToUpdate);
        // Links are required because both the self read and the update follow links held on
        // folderToUpdate.
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "folderToUpdate.links", folderToUpdate.getLinks());
        
        // Issue a "self" call first to get the current etag of the folder
        Link folderSelfLink = folderToUpdate.getLinks().stream().filter(LinkPredicates.hasRel("self"))
                .findFirst().orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(folderToUpdate.getName(), "self"),
                        Arrays.asList(folderToUpdate.getId(), "self")));
        
        // Stays null only if executeRestLinkForResponse returns null, a case the check below also
        // catches.
        ResponseEntity<Folder> folderResponse = null;
        
        try {
            // The ResponseEntity form is needed because the ETag comes from the response headers,
            // not from the body.
            folderResponse = restLinkUtil.executeRestLinkForResponse(folderSelfLink, null, Folder.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
                            e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // A failed read gets 16767, separate from the 16477 of a failed update, so the failing
            // step can be told apart.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_FOLDER, folderToUpdate.getName()),
                    16767,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_READING_FOLDER, folderSelfLink.getUri(), serverErrorException);
            throw serverErrorException;
        }
        // A missing response or an empty body from the self read ends in ServerErrorException
        // 16472 in the else branch, and no update is attempted.
        if ((folderResponse != null) && (folderResponse.getBody() != null)) {
            HttpHeaders responseHeaders = folderResponse.getHeaders();
            // getETag reads the ETag response header of the self read.
            String folderETag = responseHeaders.getETag();
            
            // The update link is looked up only after the read succeeds, so a folder without one
            // still costs a GET before failing with 16531.
            Link folderUpdateLink = folderToUpdate.getLinks().stream()
                    .filter(LinkPredicates.hasRel("update"))
                    .findFirst().orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                            16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Arrays.asList(folderToUpdate.getName(), "update"),
                            Arrays.asList(folderToUpdate.getId(), "update")));
            
            HttpHeaders headers = new HttpHeaders();
            // Ties the update to the version just read. Sending the update without this header, or
            // reading the ETag after the update, removes the check against concurrent changes.
            headers.add(HttpHeaders.IF_MATCH, folderETag);
            
            Folder updatedFolder = null;
            
            try{
                // The body sent is folderToUpdate as the caller built it. The folder read above
                // contributes only its ETag.
                updatedFolder = restLinkUtil.executeRestLink(folderUpdateLink, folderToUpdate, Folder.class, headers)
                        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                16472,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT, 
                                Collections.singletonList("folders"),
                                Collections.singletonList(folderUpdateLink.getUri())));
            } catch (URISyntaxException e) {
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex()), 
                        16411, 
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, 
 e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
                throw serverErrorException;
            } catch (HttpStatusCodeException e) {
                // Any HTTP error from the update maps to 16477, including a rejected If-Match
                // precondition.
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATE_FOLDER), 
                        16477, 
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_UPDATE_FOLDER, 
 folderToUpdate.getId(), serverErrorException);
                throw serverErrorException;
            }
            // The service's copy of the folder is returned, not folderToUpdate.
            return updatedFolder;
        } else {
            // This exception is built without a cause, since no exception was caught on this path.
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 
                    "folders"), 16472, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, "folders", toThrow);
            throw toThrow;
        }
    }
    
    /**
     * Turns a link that was not found (null) into ServerErrorException 16531. resource and
     * relation only feed the message and log text and are not used to look anything up.
     */
    private void validateLink(String resource, String relation, Link link) throws ServerErrorException {
        // Only null is treated as missing. Any non-null link passes without checking its method or
        // URI.
        if (link == null) {
            String msg = auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, resource, relation);
            // 16531 is the same code the stream lookups use through orElseThrow, so a missing link
            // reports alike whichever way it was searched for.
            ServerErrorException e = new ServerErrorException(msg, 16531,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, resource, relation, e);
            throw e;
        }
    }

}

package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.FileResourceCollection;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring component wrapping calls to the file service. Null or empty arguments throw
 * BadRequestException; service and link failures throw ServerErrorException.
 */
@Component
public class FileClientServiceImpl implements FileClientService {
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The limit is kept as a String because it is sent as a query parameter value. Only the first
     * 100 files of a parent are requested, so the filters built on findFilesByAssociatedObject see
     * no file beyond that page.
     */
    public final String MAX_ASSOCIATED_FILES = "100";

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ApiHelper apiHelper;

    /**
     * Format for the Content-Disposition value that names a new file.
     */
    private static final String FILENAME_CONTENT_DISPOSITION_FORMAT = "filename=\"%s\"";

    /**
     * Associate the given fileResource with the given folder.
     *
     * @param fileResource The file to associate with the folder. This file should have already been created. Input
     * @param folder The parent folder to attach the file resource to. Input
     * @return The file after the association has been made.
     * @throws ServerErrorException There was an error while associating the file to the folder
     * @throws BadRequestException There is invalid input.
     */
    @Override
    public FileResource associateFileToFolder(FileResource fileResource, Folder folder)
        throws ServerErrorException, BadRequestException {

        // Delegates with no extra headers.
        return this.associateFileToFolder(fileResource, folder, null);
    }

    /**
     * Associate the given fileResource with the given folder.
     *
     * @param fileResource The file to associate with the folder. This file should have already been created. Input
     * @param folder The parent folder to attach the file resource to. Input
     * @param httpHeaders Any addition headers to send the file service with the request. Input
     * @return The file after the association has been made.
     * @throws ServerErrorException There was an error while associating the file to the folder
     * @throws BadRequestException There is invalid input.
     */
    @Override
    public FileResource
        associateFileToFolder(FileResource fileResource, Folder folder, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException {

        // Both arguments are checked before folder.getLinks() is dereferenced.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);

        // getLinkByRelation returns null when the folder has no self link. validateLink must run
        // before getHref so that case throws 16415 instead of a NullPointerException.
        final Link self = this.getLinkByRelation(folder.getLinks(), "self");

        this.validateLink(fileResource.getId(), "self", self);

        return this.associateFileToObject(fileResource, self.getHref(), httpHeaders);
    }

    /**
     * Associate the given fileResource with the given resource.
     *
     * @param fileResource The file to associate with the resource. This file should have already been created. Input
     * @param uri The URI to attach the file resource to. Input
     * @return The file after the association has been made.
     * @throws ServerErrorException There was an error while associating the file to the folder
     * @throws BadRequestException There is invalid input.
     */
    @Override
    public FileResource associateFileToObject(FileResource fileResource, String uri)
        throws ServerErrorException, BadRequestException {

        // The same checks are repeated in the three-argument overload, so either entry point
        // rejects a null file or an empty URI.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "uri", uri);

        return this.associateFileToObject(fileResource, uri, null);
    }

    /**
     * Associate the given fileResource with the given resource.
     *
     * @param fileResource The file to associate with the resource. This file should have already been created. Input
     * @param uri The URI to attach the file resource to. Input
     * @param httpHeaders Any addition headers to send the file service with the request. Input
     * @return The file after the association has been made.
     * @throws ServerErrorException The file service request failed.
     * @throws BadRequestException Invalid input provided.
     */
    @Override
    public FileResource associateFileToObject(FileResource fileResource, String uri, HttpHeaders httpHeaders)
        throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "uri", uri);

        // This changes the caller's FileResource in place before the request. The object keeps the
        // new parentUri even if the PATCH that follows fails.
        fileResource.setParentUri(uri);

        return updateFileResourceMetadata(fileResource, httpHeaders);
    }

    /**
     * Copies a FileResource and its associated byte array. The copy is then returned.
     *
     * @param fromFile The FileResource to copy. Input.
     * @return A copy of the provided FileResource.
     * @throws ServerErrorException The file service request failed.
     * @throws BadRequestException Invalid input provided.
     */
    @Override
    public FileResource copyFileResource(FileResource fromFile) throws ServerErrorException, BadRequestException, ResourceException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fromFile", fromFile);

        // A copy takes only the bytes and the content type. Name, parent and properties of
        // fromFile are not passed to the create call, and no extra headers are sent.
        ByteArrayResource inputObject = getFileContents(fromFile);

        return createFileResource(inputObject, fromFile.getContentType());
    }

    /**
     * Creates the given FileResource.
     *
     * @param inputObject The byte array entity to build the file with.Input
     * @return The FileResource representing the file for the byteArray.
     * @throws ServerErrorException The file service request failed.
     * @throws BadRequestException Invalid input provided.
     */
    @Override
    public FileResource createFileResource(ByteArrayResource inputObject, String mediaType) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "inputObject", inputObject);

        return createFileResource(inputObject, mediaType, null);
    }

    /**
     * Creates the given FileResource.
     *
     * @param inputObject The byte array entity to build the file with.Input
     * @param httpHeaders Any addition headers to send the file service with the POST request.Input
     * @return The FileResource representing the file for the byteArray.
     * @throws BadRequestException Invalid input provided
     * @throws ServerErrorException The file service request failed.
     */
    @Override
    public FileResource
        createFileResource(ByteArrayResource inputObject, String mediaType, HttpHeaders httpHeaders)
            throws BadRequestException, ServerErrorException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "inputObject", inputObject);

        // build source link
        String context = "/files";
        String relation = "create";

        final Link createLink = this.getRootLink(context, relation);

        this.validateLink(context, relation, createLink);

        // The type on the create link is the media type of the request body. It may be null here,
        // since this overload does not validate it.
        createLink.setType(mediaType);

        // Plain creation sends no query parameters.
        return this.executeOperationOnFileResource(createLink, inputObject, httpHeaders, null);
    }

    /**
     * Creates the given FileResource.
     *
     * @param inputObject The byte array entity to build the file with.Input
     * @param httpHeaders Any addition headers to send the file service with the POST request.Input
     * @param mediaType   The mediatype of the inputObject
     * @param folderUri   Folder to create the file resource in
     * @param filename    Name for the new file resource
     * @return The FileResource representing the file for the byteArray.
     * @throws BadRequestException Invalid input provided
     * @throws ServerErrorException The file service request failed.
     */
    @Override
    public FileResource createFileResourceInFolder(ByteArrayResource inputObject, String mediaType, HttpHeaders httpHeaders, String folderUri, String filename) throws BadRequestException, ServerErrorException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "inputObject", inputObject);
        // Unlike createFileResource, this method requires a media type and a folder. filename may
        // be null.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "folderUri", folderUri);

        // build source link
        String context = "/files";
        String relation = "create";

        Link createLink = this.getRootLink(context, relation);

        this.validateLink(context, relation, createLink);

        createLink.setType(mediaType);

        // Query parameters for the create request
        LinkedMultiValueMap<String, String> queryParams = new LinkedMultiValueMap();

        // The file service places the new file in this folder when it is created. Without a
        // filename it generates a name, as the log below says.
        queryParams.add("parentFolderUri", folderUri);

        logger.debug("File with contents of type {} will be added to folder {}", mediaType, folderUri);

        if (filename != null) {
            logger.debug("Filename {} has been provided and will be used for naming the file", filename);

            // Add a header that sets the file's name
            if (httpHeaders == null || httpHeaders.isEmpty()) {
                httpHeaders = new HttpHeaders();
            }

            // The name is inserted between quotes as given. For example, model.zip becomes the
            // header value filename="model.zip".
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, String.format(FILENAME_CONTENT_DISPOSITION_FORMAT, filename));
        } else {
            logger.debug("No filename provided so a random name will be generated");
        }

        // The folder parameter travels in the query string; the name travels in the header.
        return this.executeOperationOnFileResource(createLink, inputObject, httpHeaders, queryParams);
    }

    /**
     * Gets the given FileResource by URI.
     *
     * @param fileUri the URI of the file.
     * @return The FileResource representing the file at that URI.
     * @throws ServerErrorException Provided uri does not exist
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public FileResource getFileResource(String fileUri) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileUri", fileUri);

        return this.getFileResource(fileUri, null);
    }

    /**
     * Gets the given FileResource by URI.
     *
     * @param fileUri the URI of the file. Input
     * @param httpHeaders Any addition headers to send the file service with the request. Input
     * @return The FileResource representing the file at that URI.
     * @throws ServerErrorException Provided uri does not exist
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public FileResource getFileResource(String fileUri, HttpHeaders httpHeaders) throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileUri", fileUri);

        // The request and the expected response both use the file media type.
        Link getLink = LinkBuilder.builder(fileUri, HttpMethod.GET, "self").type("application/vnd.sas.file+json").create();

        getLink.setResponseType("application/vnd.sas.file+json");

        FileResource fileResource;

        try {
            // A successful GET with no body is reported as ServerErrorException 16400.
            fileResource = restLinkUtil.executeRestLink(getLink, null, FileResource.class, httpHeaders).orElseThrow(
                    resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16400,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("files"),
                            Collections.singletonList(fileUri)));
        } catch (URISyntaxException e) {
            // Each failure is logged and rethrown as ServerErrorException with a numeric code and
            // a message in the client's locale. 16411 marks a malformed URI throughout this class.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            // Any HTTP error status, including a missing file, becomes ServerErrorException 16555,
            // not a not-found error.
            ServerErrorException serverErrorException =
                    new ServerErrorException(
                            auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_FILE_RESOURCES),
                            16555,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_FILE_RESOURCE, fileUri, e);

            throw serverErrorException;
        }
        return fileResource;
    }

    /**
     * Updates the contents of the underlying file with the given byte array.
     *
     * @param fileResource The FileResource that needs to be updated Input
     * @param inputObject  The byte array entity to build the file with.Input
     * @param mediaType The media type of the input object. Input
     * @param httpHeaders Any addition headers to send the file service with the request. Input
     * @return The updated FileResource.
     * @throws ServerErrorException Could not updated the resource
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public FileResource
        updateFileResourceContents(FileResource fileResource, ByteArrayResource inputObject, String mediaType, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "inputObject", inputObject);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        // Step 1: Fetch the current contents of the file to obtain its etag.

        Link getFileContent = fileResource.getLinks().stream().filter(LinkPredicates.hasRel("content")).findFirst().orElseThrow(
                resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16531,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(fileResource.getName(), "content"),
                        Arrays.asList(fileResource.getId(), "content")));

        // Every catch below rethrows, so this stays null only if the call itself returns null.
        // That case is checked below.
        ResponseEntity<ByteArrayResource> fileContentsResponse = null;
        try {
            fileContentsResponse = restLinkUtil.executeRestLinkForResponse(getFileContent, null, ByteArrayResource.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException =
                    new ServerErrorException(
                            auditHelper.getClientLocaleMessage(
                                    MessageKey.ERROR_EXECUTING_OPERATION_ON_FILE,
                                    getFileContent.getMethod(), fileResource.getName()),
                            16768,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_EXECUTING_OPERATION_ON_FILE, getFileContent.getMethod(),
                    fileResource.getName(), serverErrorException);

            throw serverErrorException;
        }

        // A missing response or body throws 16472 before the headers are read.
        if ((fileContentsResponse == null) || (fileContentsResponse.getBody() == null)) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            "files"),
                    16472,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, "files", toThrow);
            throw toThrow;
        }

        HttpHeaders responseHeaders = fileContentsResponse.getHeaders();
        String etagHeader = responseHeaders.getETag();

        // Step 2: Update the contents of the file, sending the current etag in the If-Match header.
        Link updateContentLink = fileResource.getLinks().stream().filter(LinkPredicates.hasRel("updateContent"))
                .findFirst().orElseThrow(
                        resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                                16531,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Arrays.asList(fileResource.getName(), "updateContent"),
                                Arrays.asList(fileResource.getId(), "updateContent")));

        if (httpHeaders == null) {
            httpHeaders = new HttpHeaders();
        }

        // When the caller passes headers, If-Match is appended to that same HttpHeaders object, so
        // the caller's object still holds the entry afterwards. A null argument gets a fresh
        // object at the line above. The file service checks the tag against the file's current
        // tag, so a change between the two requests causes the update to be rejected.
        httpHeaders.add(HttpHeaders.IF_MATCH, etagHeader);

        // The Link found by findFirst is the element held in fileResource's link list, so setting
        // its type changes that list too. The type is the media type of the uploaded bytes.
        updateContentLink.setType(mediaType);

        return this.executeOperationOnFileResource(updateContentLink, inputObject, httpHeaders, null);
    }

    /**
     * Deletes the given FileResource.
     *
     * @param fileUri the URI of the file to delete. Input
     * @return the status code of the delete request.
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public HttpStatus deleteFileResource(String fileUri) throws BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileUri", fileUri);

        return this.deleteFileResource(fileUri, null);
    }

    /**
     * Deletes the given FileResource.
     *
     * @param fileUri the URI of the file to delete.
     * @param httpHeaders The headers for the rest request.
     *
     * @return the status code of the delete request.
     * @throws ServerErrorException File could not be deleted
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public HttpStatus deleteFileResource(String fileUri, HttpHeaders httpHeaders)
        throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileUri", fileUri);

        // The delete link is built straight from the URI, so no GET of the resource is needed
        // first.
        Link deleteLink =
                LinkBuilder.builder(fileUri, HttpMethod.DELETE, "delete").type("application/vnd.sas.file+json").create();

        return this.deleteFileResource(deleteLink, httpHeaders);
    }

    /**
     * Delete the given FileResource
     *
     * @param resource The resource to delete
     * @return the status code of the delete request.
     * @throws BadRequestException Invalid input provided
     * @throws ServerErrorException File could not be deleted
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public HttpStatus deleteFileResource(FileResource resource)
        throws BadRequestException, ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "resource", resource);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "resource.links", resource.getLinks());
        // A missing delete link counts as bad input here (BadRequestException). Elsewhere a
        // missing link is treated as a server error.
        Link deleteLink = resource.getLinks().stream().filter(LinkPredicates.hasRel("delete")).findFirst().orElse(null);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "deleteLink", deleteLink);

        return deleteFileResource(deleteLink, null);
    }

    /**
     * Finds all the FileResources associated with the given object, represented by its URI.
     *
     * @param resourceUri Find all FileResources associated with the given object, represented by its URI. Input
     * @return A ResourceCollection of FileResources who have the object at the given URI as their parent.
     * @throws ServerErrorException One of the file service APIs could not be found.
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public ResourceCollection<FileResource> findFilesByAssociatedObject(String resourceUri)
        throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "resourceUri",
                resourceUri);

        return findFilesByAssociatedObject(resourceUri, null);
    }

    /**
     * Finds all the FileResources associated with the given object, represented by its URI.
     *
     * @param resourceUri Find all FileResources associated with the given object, represented by its URI. Input
     * @param httpHeaders The headers for the rest request.
     *
     * @return A ResourceCollection of FileResources who have the object at the given URI as their parent.
     * @throws ServerErrorException One of the file service APIs could not be found.
     * @throws ServerErrorException Unable to retrieve the file resource representation.
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public ResourceCollection<FileResource> findFilesByAssociatedObject(String resourceUri, HttpHeaders httpHeaders)
        throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "resourceUri",
                resourceUri);

        // The collection link comes from the file service root; its absence throws 16415.
        Link collectionLink = this.getRootLink("/files", "files");

        this.validateLink("/files", "files", collectionLink);

        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap();

        // parentUri restricts the listing to files whose parent is this resource.
        uriParameters.add("parentUri", resourceUri);

        // Get up to 100 files associated with this object
        uriParameters.add("limit", MAX_ASSOCIATED_FILES);

        FileResourceCollection result;

        try {
            result = restLinkUtil.executeRestLink(collectionLink, null, FileResourceCollection.class, httpHeaders,
                    uriParameters).orElseThrow(
                            resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    16472,
                                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                    Collections.singletonList("files"),
                                    Collections.singletonList(resourceUri)));

        } catch (URISyntaxException e) {

            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            // HTTP errors from the collection request become 16408. The log names the parent URI
            // that was searched.
            ServerErrorException serverErrorException =
                    new ServerErrorException(
                            auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_FILE_RESOURCES),
                            16408,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.EXCEPTION_ON_GET_WITH_ASSOCIATED_OBJECT, resourceUri, serverErrorException);

            throw serverErrorException;
        }
        return result;
    }

    /**
     * Finds all the FileResources associated with the given object, represented by its URI.
     *
     * @param resourceUri Find all FileResources associated with the given object, represented by its URI. Input
     * @param key The key for the property the file must have
     * @param value The value the indicated property must have, compared ignoring case
     * @return A ResourceCollection of FileResource who have the object at the given URI as their parent.
     * @throws ServerErrorException One of the file service APIs could not be found.
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public ResourceCollection<FileResource> findFilesByAssociatedObjectAndAttribute(String resourceUri, String key, String value)
        throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "resourceUri",
                resourceUri);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "key", key);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "value", value);

        // The lookup uses the overload without extra headers and returns at most
        // MAX_ASSOCIATED_FILES files before filtering. Filtering is done locally, not by the file
        // service.
        ResourceCollection<FileResource> collection = this.findFilesByAssociatedObject(resourceUri);

        ResourceCollection<FileResource> filteredCollection = new ResourceCollection<>();

        for (FileResource file : collection.getItems()) {

            String resourceValue = file.getProperties().get(key);

            // Found a match
            if ((resourceValue != null) && (resourceValue.toLowerCase().equals(value.toLowerCase()))) {
                filteredCollection.getItems().add(file);
            }
        }

        // The count is the number of matches kept, not the total reported by the service. For
        // example, 3 matches among 100 files gives a count of 3.
        filteredCollection.setCount(filteredCollection.getItems().size());

        return filteredCollection;
    }

    /**
     * This method is responsible for getting the contents of a file resource.
     *
     * @param fileResource  a FileResource representing the file you which to get contents from. Input
     * @return a byte array containing the contents of the file.
     * @throws ServerErrorException File contents could not be retrieved
     * @throws ResourceException Invalid input provided
     */
    @Override
    public ByteArrayResource getFileContents(FileResource fileResource)
        throws ServerErrorException, ResourceException {
        // The validator is told to throw BadRequestException, which fits the ResourceException
        // declared by this method.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);

        return getFileContents(fileResource, null);
    }

    /**
     * This method is responsible for getting the contents of a file resource.
     *
     * @param fileResource a FileResource representing the file you which to get contents from. Input
     * @param httpHeaders Any addition headers to send the file service with the request. Input
     * @return a byte array containing the contents of the file.
     * @throws ServerErrorException File contents could not be retrieved
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public ByteArrayResource getFileContents(FileResource fileResource, HttpHeaders httpHeaders)
        throws ServerErrorException, ResourceException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);

        // A file without a content link throws 16415 before any request is made.
        Link contentLink = restLinkUtil.findLinkByRel(fileResource.getLinks(), "content");

        this.validateLink(fileResource.getId(), "content", contentLink);

        ByteArrayResource result;

        try {
            result = restLinkUtil.executeRestLink(contentLink, null, ByteArrayResource.class, httpHeaders)
                    .orElseThrow(
                            resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    16472,
                                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                    Collections.singletonList("content"),
                                    Collections.singletonList(contentLink.getUri())));

        } catch (URISyntaxException e) {

            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            // The client message names the file, while the log records its id.
            ServerErrorException serverErrorException =
                    new ServerErrorException(
                            auditHelper.getClientLocaleMessage(
                                    MessageKey.ERROR_RETRIEVING_FILE_CONTENTS, fileResource.getName()),
                            16409,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_FILE_CONTENTS, fileResource.getId(), serverErrorException);
            throw serverErrorException;
        }

        return result;
    }

    /**
     * This method is responsible for updating the meta information associated with the file resource.
     *
     * The etag of the given file resource is sent in the If-Match request header, so the file service rejects the
     * update with a "precondition failed" HTTP error if the file has changed in the meantime.
     *
     * @param fileResource the FileResource we're making meta information updates to. Input
     * @return the modified file resource.
     * @throws ServerErrorException File meta data could not be updated or there was a problem reading the updated data
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public FileResource updateFileResourceMetadata(FileResource fileResource) throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);

        return updateFileResourceMetadata(fileResource, null);
    }

    /**
     * This method is responsible for updating the meta information associated with the file resource.
     *
     * The etag of the given file resource is sent in the If-Match request header, so the file service rejects the
     * update with a "precondition failed" HTTP error if the file has changed in the meantime.
     *
     * @param httpHeaders Any additional elements to include in the header. Input
     * @param fileResource the FileResource we're making meta information updates to. Input
     * @return the modified file resource.
     * @throws ServerErrorException File meta data could not be updated or there was a problem reading the updated data
     * @throws BadRequestException Invalid input provided
     */
    @Override
    public FileResource updateFileResourceMetadata(FileResource fileResource, HttpHeaders httpHeaders)
            throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "fileResource", fileResource);

        // The caller's headers are copied into a new map before If-Match is added. This keeps the
        // caller's HttpHeaders object from gaining an If-Match entry it did not already have.
        HttpHeaders headers = new HttpHeaders();

        if (httpHeaders != null) {
            headers.putAll(httpHeaders);
        }

        logger.debug("Setting the etag {} for file resource with content type {} in the if_match header for updating the file.", fileResource.getEtag(),
                fileResource.getContentType());

        // The etag comes from the fileResource argument, not from a fresh read. A representation
        // fetched before another change will therefore carry an old tag, and the service will
        // reject the update.
        headers.add(HttpHeaders.IF_MATCH, fileResource.getEtag());

        Link updateMetaInfo = restLinkUtil.findLinkByRel(fileResource.getLinks(), "patch");

        // A file without a patch link cannot be updated. This throws 16410 before any request is
        // made.
        if (updateMetaInfo == null) {
            ServerErrorException e =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(
                            MessageKey.RESOURCE_LINK_NOT_FOUND, fileResource.getName(), "patch"),
                            16410,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, fileResource.getId(), "patch", e);
            throw e;
        }

        FileResource result;

        try {
            // The whole fileResource is sent as the PATCH body. Any field the caller changed on it
            // goes to the service, including the parentUri set by associateFileToObject.
            result = restLinkUtil.executeRestLink(updateMetaInfo, fileResource, FileResource.class, headers)
                    .orElseThrow(
                            resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                    16472,
                                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                    Collections.singletonList("patch"),
                                    Collections.singletonList(updateMetaInfo.getUri())));

        } catch (URISyntaxException e) {

            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException =
                    new ServerErrorException(
                            auditHelper.getClientLocaleMessage(
                                    MessageKey.ERROR_UPDATING_FILE_METADATA, fileResource.getName()),
                            16416,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_UPDATING_FILE_METADATA, fileResource.getId(), serverErrorException);
            throw serverErrorException;
        }

        logger.debug("File resource with content type {} successfully updated.", fileResource.getContentType());

        return result;
    }

    @Override
    public FileResource getFileResource(Folder inputFolder, String fileContentType, HttpHeaders httpHeaders)
            throws ConflictException, ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "inputFolder",
                inputFolder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger,
                "fileContentType", fileContentType);

        FileResource returnValue = null;

        // The folder's self link is required here; its absence throws 16404. Its getUri is used as
        // the parent URI, while associateFileToFolder uses getHref of the self link.
        final Link folderSelf = inputFolder.getLinks().stream()
                .filter(LinkPredicates.hasRel("self")).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16404,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(inputFolder.getName(), "self"),
                        Arrays.asList(inputFolder.getId(), "self")));

        ResourceCollection<FileResource> fileResourceCollection = null;
        try {
            // Any ResourceException from the lookup is rethrown as a ServerErrorException with
            // code 16412. This includes the lookup's own ServerErrorExceptions, so callers see
            // only that code.
            fileResourceCollection = this.findFilesByAssociatedObject(folderSelf.getUri(), httpHeaders);
        } catch (ResourceException toCatch) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FILE_RESOURCE_CANNOT_BE_FOUND, inputFolder.getName()),
                    16412,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    toCatch);
            logger.error(LogMessages.ERROR_FILE_RESOURCE_CANNOT_BE_FOUND, inputFolder.getId(),
                    serverErrorException);
            throw serverErrorException;
        }

        // A collection with null items is treated as empty, which makes the method return null
        // rather than fail.
        List<FileResource> safeList = fileResourceCollection.getItems() == null
                ? Collections.emptyList()
                : fileResourceCollection.getItems();

        // This finds exactly one file by content type. No match returns null; a second match
        // throws ConflictException (16525). Content types are compared with equals, so case
        // matters here, unlike the property filter below.
        for (FileResource fileResource : safeList) {
            if (fileContentType.equals(fileResource.getContentType())) {
                if (returnValue != null) {
                    ConflictException e =
                            new ConflictException(auditHelper.getClientLocaleMessage(
                                    MessageKey.ERROR_MULTIPLE_FILE_RESOURCES, fileContentType, inputFolder.getName()),
                                    16525,
                                    auditHelper.getClientLocaleMessage(
                                            MessageKey.REMEDIATION_CONTACT_SUPPORT));
                    logger.error(LogMessages.ERROR_MULTIPLE_FILE_RESOURCES, fileContentType,
                            inputFolder.getId(), e);
                    throw e;
                }
                returnValue = fileResource;
            }
        }
        return returnValue;
    }
    /**
     * This method is responsible for validating the result of the call to execute the REST link for the given operation
     * over the file resource.
     *
     * @param link The link for the REST call to execute. Input
     * @param resource The ByteArrayResource object for which to execute the operation. Input
     * @param httpHeaders Any additional elements to include in the header. Input
     * @param uriParameters The ad hoc URI parameters for the REST call to execute. Input
     * @return the FileResource object resulting from the operation.
     * @throws ServerErrorException Error executing operation on file resources
     */
    private FileResource executeOperationOnFileResource(Link link, ByteArrayResource resource, HttpHeaders httpHeaders,
        MultiValueMap<String, String> uriParameters) throws ServerErrorException {

        // An empty response body throws 16405. URI and HTTP failures are wrapped below as 16411
        // and 16413.
        try {
            return
                restLinkUtil.executeRestLink(link, resource, FileResource.class, httpHeaders, uriParameters)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_METHOD_RETURNS_NULL,
                            16405,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("/files"),
                            Arrays.asList(link.getMethod(), link.getUri())));
        } catch (URISyntaxException e) {

            ServerErrorException serverErrorException = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                    e.getReason(), e.getIndex()),
                16411,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                serverErrorException);
            throw serverErrorException;

        } catch (HttpStatusCodeException e) {
            // resource is not null here, since every caller validates inputObject before reaching
            // this method.
            ServerErrorException serverErrorException =
                new ServerErrorException(auditHelper.getClientLocaleMessage(
                    MessageKey.ERROR_EXECUTING_OPERATION_ON_FILE, link.getMethod(), resource.toString()),
                    16413,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_EXECUTING_OPERATION_ON_FILE, link.getMethod(), resource.toString(),
                serverErrorException);
            throw serverErrorException;
        }

    }

    /**
     * This method is responsible for getting a link for a root URI.
     *
     * @param context The root URI for which to get the link. Input
     * @param relation The relation of the link to find. Input
     * @return A link for the specified root URI.
     * @throws ServerErrorException file service api not found
     */
    private Link getRootLink(String context, String relation)
        throws ServerErrorException {
        // A null Api means the file service root could not be found. This throws 16414 with a
        // remediation that names the context.
        Api fileServiceApi = apiHelper.getAPI(context);

        if (fileServiceApi == null) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, "files"),
                16414,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_SERVICE_DOWN,
                    context));
            logger.error(LogMessages.CANNOT_CONTACT_SERVICE, "files", e);
            throw e;
        }

        // The returned link can be null when the relation is absent. Every caller passes it to
        // validateLink before using it.
        return restLinkUtil.findLinkByRel(fileServiceApi.getLinks(), relation);
    }

    /**
     * This method is responsible for getting a link by its relation.
     *
     * @param list The list of links in which to search
     * @param relation The relation of the link to find.
     * @return The link with the given relation, null if not found.
     */
    private Link getLinkByRelation(List<Link> list, String relation) {
        // The first link whose rel equals the relation exactly wins; the comparison is
        // case-sensitive.
        for (Link link : list) {
            if (link.getRel().equals(relation)) {
                return link;
            }
        }

        return null;
    }

    /**
     * This method validates that a link for the given relation was found.
     *
     * @param resource The resource parent for the given relation.
     * @param relation The relation for the link to validate.
     * @param link The link object to validate.
     * @throws ServerErrorException The link is null
     */
    private void validateLink(String resource, String relation, Link link) throws ServerErrorException {
        // A missing link throws 16415, naming the resource and the relation that was sought.
        if (link == null) {
            String msg = auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND,
                resource, relation);
            ServerErrorException e = new ServerErrorException(msg,
                16415,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, resource, relation, e);
            throw e;
        }
    }

    private HttpStatus deleteFileResource(Link deleteLink, HttpHeaders httpHeaders) throws ServerErrorException {

        ResponseEntity<Void> result = null;
        try {
            result = restLinkUtil.executeRestLinkForResponse(deleteLink, null, Void.class, httpHeaders);
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                            e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                    toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // Every HTTP error on delete becomes 16556. The log records the href of the link used.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_FILE_RESOURCE),
                    16556,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_DELETING_FILE_RESOURCE, deleteLink.getHref(), toThrow);
            throw toThrow;
        }

        // HTTP error statuses that raise HttpStatusCodeException are wrapped above. So this
        // returns the status of a response that did not raise one.
        return result.getStatusCode();
    }
}

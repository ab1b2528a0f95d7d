/*
 * Spring component that creates job loggers which keep typed log lines in memory and store them as
 * a JSON collection file in the files service. Creating a logger serializes the first line, posts
 * it through the files root "create" link, then uses the new file's "update" link, sending the
 * returned ETag, to set the file's parent URI to the job's self link. Each flush serializes the
 * whole collection again and replaces the file content through its "updateContent" link, sending
 * the stored ETag in If-Match and keeping the ETag from the response for the next flush. Missing
 * links, URI syntax errors and HTTP error statuses are logged and rethrown as the package's
 * exceptions with an ErrorCodes value and localized text.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.commons.exceptions.LinkNotFoundException;
import com.ralnoro.analytics.datamining.commons.exceptions.ParsingException;
import com.ralnoro.analytics.datamining.commons.exceptions.RestResponseException;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.compute.representations.Logline;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.svcs.file.representations.FileResource;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class FileResourceJobExecutionProviderLoggerFactory implements JobExecutionProviderLoggerFactory {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Used both to build the root context "/files" and as a parameter of localized error messages.
     */
    private final String FILE_SERVICE_NAME = "files";
    /**
     * Link relation used by flush to replace the whole file content.
     */
    private final String FILE_UPDATE_CONTENT_REL = "updateContent";
    /**
     * System property holding the platform line separator that appendLine adds to entries.
     */
    private final String LINE_SEPARATOR_PROPERTY = "line.separator";

    /**
     * Supplies the localized message and remediation text passed to most of the exceptions thrown
     * here.
     */
    @Autowired
    private AuditHelper auditHelper;
    /**
     * Runs the create, update and content-update requests and returns the full response, so ETag
     * headers can be read.
     */
    @Autowired
    private RestLinkUtil restLinkUtil;
    /**
     * Fetches the service root API whose links getRootLink searches.
     */
    @Autowired
    private ServiceRootUtil serviceRootUtil;


    /**
     * The logger constructor already creates the remote file, so any creation failure surfaces
     * here and no logger is returned.
     */
    @Override
    public JobExecutionProviderLogger createLogFile(String initialMessage, Job job) throws ParsingException, RestResponseException, LinkNotFoundException {
        return new FileResourceJobExecutionProviderLogger(initialMessage, job);
    }

    /**
     * Inner (non-static) class, so it uses the factory's helpers and private methods. Lines are
     * only buffered in log; nothing is sent until flush, and the list is never cleared, so each
     * flush uploads the full history.
     */
    private class FileResourceJobExecutionProviderLogger implements JobExecutionProviderLogger {

        final String lineSeparator = System.getProperty(LINE_SEPARATOR_PROPERTY);
        private LoglineCollection log = new LoglineCollection();
        /**
         * File representation plus the ETag of its latest version; replaced after each successful
         * flush.
         */
        FileResourceWithEtag logResourceFile;


        /**
         * Leaves logResourceFile unset; only the two-argument constructor creates the remote file.
         */
        private FileResourceJobExecutionProviderLogger() {
            log.setItems(new ArrayList<>());
        }

        /**
         * Seeds the collection with a single "note" entry holding initialMessage and creates the
         * remote file at once, holding just that entry.
         */
        FileResourceJobExecutionProviderLogger(String initialMessage, Job job) throws ParsingException, RestResponseException, LinkNotFoundException {
            log.setItems(new ArrayList<>());
            Logline entry = new Logline();
            entry.setType(LoglineType.note.name());
            entry.setLine(initialMessage);
            List<Logline> logEntries = log.getItems();
            logEntries.add(entry);
            log.setItems(logEntries);
            // Resolves to the factory's createLogFile(LoglineCollection, Job) overload, chosen by
            // the argument types, not to the public createLogFile(String, Job).
            logResourceFile = createLogFile(log, job);
        }

        @Override
        public JobExecutionProviderLogger append(LoglineType type, String msg) {
            Logline entry = new Logline();
            entry.setType(type.name());
            entry.setLine(msg);
            List<Logline> logEntries = log.getItems();
            logEntries.add(entry);
            log.setItems(logEntries);
            return this;
        }

        @Override
        public JobExecutionProviderLogger appendLine(LoglineType type, String msg) {
            Logline entry = new Logline();
            entry.setType(type.name());
            entry.setLine(String.format("%s%s", msg, lineSeparator));
            List<Logline> logEntries = log.getItems();
            logEntries.add(entry);
            log.setItems(logEntries);
            return this;
        }

        @Override
        public JobExecutionProviderLogger appendLine(LoglineType type) {
            return this.append(type, lineSeparator);
        }

        @Override
        public void flush() throws ParsingException, LinkNotFoundException, RestResponseException {
            logResourceFile = updateLogFile(log, logResourceFile);
        }

        @Override
        public String getLoggerUri() throws LinkNotFoundException {
            Link selfLink = logResourceFile.fileResource.getLinks().stream()
                    .filter(LinkPredicates.hasRel("self"))
                    .findFirst()
                    .orElseThrow(() -> logAndThrowLinkNotFound(MessageKey.NO_LINK_FOUND_FOR_RESOURCE, ErrorCodes.NO_LINK_FOUND_FOR_RESOURCE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), "self", FILE_SERVICE_NAME, logResourceFile.fileResource.getId()));
            return selfLink.getUri();
        }

    }

    /**
     * Pairs a file representation with the ETag from the same response, which the next conditional
     * request needs.
     */
    private class FileResourceWithEtag {
        FileResource fileResource;
        String etag;

        private FileResourceWithEtag() {
        }

        FileResourceWithEtag(FileResource _fileResource, String _etag) {
            this.fileResource = _fileResource;
            this.etag = _etag;
        }
    }

    /**
     * Makes two requests: create the file with the serialized log as content, then update its
     * metadata to set the parent URI. The returned ETag comes from the second response, so it
     * matches the file's latest version.
     */
    private FileResourceWithEtag createLogFile(LoglineCollection log, Job job) throws ParsingException, RestResponseException, LinkNotFoundException {
        ObjectMapper mapper = new ObjectMapper();
        byte[] bytes;
        try {
            bytes = mapper.writeValueAsBytes(log);
        } catch (JsonProcessingException e) {
            logger.error(LogMessages.ERROR_CREATING_FILE);
            // Serialization failure maps to ParsingException with ERROR_CREATING_FILE.
            throw new ParsingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_FILE), ErrorCodes.ERROR_CREATING_FILE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        }

        // The serialized bytes become the request body of the create call.
        ByteArrayResource inputObject = new ByteArrayResource(bytes);

        final String FILES_ROOT_CONTEXT = "/" + FILE_SERVICE_NAME;
        // The root API of "/files" must expose a "create" link, otherwise getRootLink throws
        // LinkNotFoundException.
        Link createLink = getRootLink(FILES_ROOT_CONTEXT, "create");

        // The job must carry a self link; its URI becomes the file's parent URI.
        Link jobLink = job.getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .orElseThrow(() -> logAndThrowLinkNotFound(MessageKey.NO_LINK_FOUND_FOR_RESOURCE, ErrorCodes.NO_LINK_FOUND_FOR_RESOURCE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), "self", "files"));
        String jobUri = jobLink.getUri();

        ResponseEntity<FileResource> response;
        // Sets the log-line media type on the link before the create request.
        createLink.setType("application/vnd.sas.compute.log.line");
        try {
            // Null headers: creation is not conditional.
            response = restLinkUtil.executeRestLinkForResponse(createLink, inputObject, FileResource.class, null);
        } catch (URISyntaxException e) {
            logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason());
            throw new RestResponseException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason()), ErrorCodes.ERROR_URI_SYNTAX, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        } catch (HttpStatusCodeException e) {
            logger.error(LogMessages.SERVICE_RETURNED_ERROR, e.getMessage());
            throw new RestResponseException(e.getMessage(), ErrorCodes.SERVICE_RETURNED_ERROR, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        }

        FileResource file = response.getBody();

        // The created file must offer an "update" link, found by its first match in link order.
        Link updateLink = file.getLinks().stream()
                .filter(LinkPredicates.hasRel("update"))
                .findFirst()
                .orElseThrow(() -> logAndThrowLinkNotFound(MessageKey.NO_LINK_FOUND_FOR_RESOURCE, ErrorCodes.NO_LINK_FOUND_FOR_RESOURCE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), "update", file.getName()));

        // Only changes the local copy; the update request below sends it to the service.
        file.setParentUri(jobUri);

        HttpHeaders headers = new HttpHeaders();
        // If-Match with the create response's ETag makes the update conditional on the version
        // just created.
        headers.add("If-Match", response.getHeaders().getETag());
        try {
            // Reusing response means the ETag returned below is the one from the update.
            response = restLinkUtil.executeRestLinkForResponse(updateLink, file, FileResource.class, headers);
        } catch (URISyntaxException e) {
            logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason());
            throw new RestResponseException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason()), ErrorCodes.ERROR_URI_SYNTAX, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        } catch (HttpStatusCodeException e) {
            logger.error(LogMessages.SERVICE_RETURNED_ERROR, e.getMessage());
            throw new RestResponseException(e.getMessage(), ErrorCodes.SERVICE_RETURNED_ERROR, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        }

        return new FileResourceWithEtag(response.getBody(), response.getHeaders().getETag());
    }

    /**
     * Fetches the root API for context and returns its first link with the given relation. A
     * URISyntaxException becomes CANNOT_CONTACT_SERVICE with the service-down remediation, an HTTP
     * error status becomes SERVICE_RETURNED_ERROR, and a ServerErrorException is logged as
     * ERROR_NULL_RETURNED and wrapped directly.
     */
    private Link getRootLink(String context, String relation) throws RestResponseException, LinkNotFoundException {
        Api fileServiceApi;
        try {
            fileServiceApi = serviceRootUtil.getServiceRootApi(context);
        } catch (URISyntaxException e) {
            logger.error(LogMessages.CANNOT_CONTACT_SERVICE, context);
            throw new RestResponseException(auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, FILE_SERVICE_NAME), ErrorCodes.CANNOT_CONTACT_SERVICE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_SERVICE_DOWN), e);
        } catch (HttpStatusCodeException e) {
            logger.error(LogMessages.SERVICE_RETURNED_ERROR, e.getMessage());
            throw new RestResponseException(e.getMessage(), ErrorCodes.SERVICE_RETURNED_ERROR, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        } catch (ServerErrorException e) {
            logger.error(LogMessages.ERROR_NULL_RETURNED);
            throw new RestResponseException(e);
        }

        // No link with that relation maps to NO_LINK_FOUND_FOR_ROOT_API, with the relation and
        // service name as message parameters.
        return fileServiceApi.getLinks().stream()
                .filter(LinkPredicates.hasRel(relation))
                .findFirst()
                .orElseThrow(() -> logAndThrowLinkNotFound(MessageKey.NO_LINK_FOUND_FOR_ROOT_API, ErrorCodes.NO_LINK_FOUND_FOR_ROOT_API, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), relation, FILE_SERVICE_NAME));
    }

    /**
     * Sends one request that replaces the whole file content with the serialized collection and
     * returns the new representation and ETag for the next flush.
     */
    private FileResourceWithEtag updateLogFile(LoglineCollection log, FileResourceWithEtag file) throws ParsingException, RestResponseException, LinkNotFoundException {
        ObjectMapper mapper = new ObjectMapper();
        byte[] bytes;
        try {
            bytes = mapper.writeValueAsBytes(log);
        } catch (JsonProcessingException e) {
            logger.error(LogMessages.ERROR_CREATING_FILE);
            throw new ParsingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_FILE), ErrorCodes.ERROR_CREATING_FILE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        }

        ByteArrayResource inputObject = new ByteArrayResource(bytes);

        Link updateContentLink = file.fileResource.getLinks().stream()
                .filter(LinkPredicates.hasRel(FILE_UPDATE_CONTENT_REL))
                .findFirst()
                .orElseThrow(() -> logAndThrowLinkNotFound(MessageKey.NO_LINK_FOUND_FOR_RESOURCE, ErrorCodes.NO_LINK_FOUND_FOR_RESOURCE, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), FILE_UPDATE_CONTENT_REL, FILE_SERVICE_NAME, file.fileResource.getId()));

        ResponseEntity<FileResource> response;
        // The body is the full collection, hence the collection media type instead of the single
        // log-line type used at creation.
        updateContentLink.setType("application/vnd.sas.collection");
        HttpHeaders headers = new HttpHeaders();
        // Conditional on the ETag kept from the previous create or flush response.
        headers.add("If-Match", file.etag);
        try {
            response = restLinkUtil.executeRestLinkForResponse(updateContentLink, inputObject, FileResource.class, headers);
        } catch (URISyntaxException e) {
            logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason());
            throw new RestResponseException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason()), ErrorCodes.ERROR_URI_SYNTAX, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        } catch (HttpStatusCodeException e) {
            logger.error(LogMessages.SERVICE_RETURNED_ERROR, e.getMessage());
            throw new RestResponseException(e.getMessage(), ErrorCodes.SERVICE_RETURNED_ERROR, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        }

        return new FileResourceWithEtag(response.getBody(), response.getHeaders().getETag());
    }

    /**
     * Returns the exception instead of throwing it, so callers can use it inside orElseThrow. It
     * logs under the LogMessages constant whose name matches key's constant name, for example
     * NO_LINK_FOUND_FOR_RESOURCE to NO_LINK_FOUND_FOR_RESOURCE. When there is no match, valueOf
     * throws IllegalArgumentException and only a debug line is written.
     */
    private LinkNotFoundException logAndThrowLinkNotFound(MessageKey key, int errorCode, String remediation, Object... parameters) {
        try {
            String keyName = key.name();
            LogMessages logKey = LogMessages.valueOf(keyName);
            logger.error(logKey, parameters);
        } catch (IllegalArgumentException e) {
            logger.debug("There is no corresponding value for the particular log message key " + key);
        }

        // The same parameters fill both the log entry and the localized client message.
        String message = auditHelper.getClientLocaleMessage(key, parameters);
        return new LinkNotFoundException(message, errorCode, remediation);
    }


}

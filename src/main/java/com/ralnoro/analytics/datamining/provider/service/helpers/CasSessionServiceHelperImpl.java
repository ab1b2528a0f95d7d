/*
 * Looks up data tables, their CAS servers and data sources through hypermedia REST links, and
 * manages CAS sessions for loading tables into global scope. getTableAndSourceInformation reads a
 * table by URI and checks its required properties. It then resolves the server named by the
 * table's serverId attribute through the /casManagement server collection and checks that server
 * as well. The URI-based loadAndPromoteDataTable builds on that result: it may open a session,
 * calls the table's "load" link with the session id and scope=global, and closes the session
 * unless the caller keeps it. Each remote call goes through restLinkUtil, and each turns
 * URISyntaxException or HttpStatusCodeException into a logged ServerErrorException that carries a
 * localized message and remediation text.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.CasServerCollection;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.casmanagement.server.representations.CasServerConnection;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.casmanagement.table.representations.CasSaveRequest;
import com.ralnoro.casmanagement.table.representations.TableDetails;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datasources.representations.Source;
import com.ralnoro.datatables.representations.Table;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Keeps no per-call state of its own: every field is either a constant or an injected
 * collaborator, so nothing carries over between calls except through those collaborators.
 */
@Service
public class CasSessionServiceHelperImpl implements CasSessionServiceHelper {
    /**
     * Name of the URI parameter that carries the CAS session id when the table's load link is
     * executed.
     */
    private static final String CAS_SESSION_ID_URI_PARAMETER = "sessionId";
    /**
     * Paired with GLOBAL_SCOPE_VALUE as a load-link parameter; "scope" is also the table attribute
     * key that isTableGlobalScope reads.
     */
    private static final String SCOPE_URI_PARAMETER = "scope";
    /**
     * The value sent when promoting, and the value a table's "scope" attribute must equal exactly
     * (case-sensitive) to count as already global.
     */
    private static final String GLOBAL_SCOPE_VALUE = "global";

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Executes every outbound call here and returns the response body as an Optional. Its
     * URISyntaxException and HttpStatusCodeException are caught by each caller and rethrown as
     * ServerErrorException.
     */
    @Autowired
    private RestLinkUtil restLinkUtil;

    /**
     * Supplies the localized client-facing message and remediation text for every
     * ServerErrorException built in this class.
     */
    @Autowired
    private AuditHelper auditHelper;

    /**
     * Always given BadRequestException.class, so a null or empty argument is reported as a bad
     * request before any remote call is made.
     */
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * Builds exception suppliers for orElseThrow. They cover a missing link relation and an empty
     * response body, each with separate argument lists for the client message and the log message.
     */
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    /**
     * Used only by getCasManagementRootApi to fetch the /casManagement root API and its links.
     */
    @Autowired
    private ApiHelper apiHelper;

    /**
     * Builds the name equality filter used to pick a single server out of the CAS server
     * collection.
     */
    @Autowired
    private FilterBuilder filterBuilder;

    /**
     * Places the filter parameters into the URI of the server-collection link before that link is
     * executed.
     */
    @Autowired
    private DataTablesHelper dataTablesHelper;

    /**
     * Property name reported when a resolved CAS server has an empty host.
     */
    private static final String HOST_PROPERTY = "host";

    /**
     * Steps run in a fixed order: argument check, table fetch, table validation, server lookup,
     * then server validation. Any failure throws before the wrapper is built. The wrapper returned
     * here never carries a session.
     */
    @Override
    public DataTableWithSourceWrapper getTableAndSourceInformation(String dataTableUri) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "dataTableUri", dataTableUri);

        Table dataTable = getDataTableInfo(dataTableUri);
        // The table is validated before its server is fetched. Validation requires caslibId, the
        // table name, and the server name and host.
        validateDataTable(dataTable);
        // Table validation has already ensured the attributes map is non-null, which this lookup
        // needs when it reads the "serverId" attribute.
        CasServer casServer = getCASServerInfoForDataTable(dataTable);

        // Rejects a server whose name or host is empty, so callers can rely on both when they use
        // the wrapper.
        validateCasServer(casServer);

        // The session slot stays null here; only the URI overload of loadAndPromoteDataTable fills
        // it, and only on request.
        return new DataTableWithSourceWrapper(dataTable, casServer);
    }

    /**
     * The result depends on two flags. If the table is global and no session was requested, no
     * session is made. If it is global and one was requested, a session is started and returned
     * open. If it is not global, a session is started for the load and closed afterwards, unless
     * the caller asked for it and the load succeeded; in that case it is returned open. For
     * example, a non-global table with includeCasSession=false yields one create call, one load
     * call and one delete call.
     */
    @Override
    public DataTableWithSourceWrapper loadAndPromoteDataTable(String dataTableUri, boolean includeCasSession) throws BadRequestException, ServerErrorException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "dataTableUri", dataTableUri);

        DataTableWithSourceWrapper dataTableWithSourceWrapper = getTableAndSourceInformation(dataTableUri);
        Table dataTable = dataTableWithSourceWrapper.getDataTable();
        CasServer casServer = dataTableWithSourceWrapper.getSource();

        //Check whether the table is already in global scope
        boolean global = isTableGlobalScope(dataTable);

        //Start a session if the table has to be promoted or if the caller requested the session
        CasSession casSession = null;
        // Skipped only when the table is already global and no session was requested; in that case
        // no CAS session is created at all.
        if (!global || includeCasSession) {
            //Start CAS Session
            casSession = startCasSession(casServer);

            //If the table is not in global scope let the log know we are creating a session to load and promote a table
            if (!global) {
                logger.debug("Table {} is not loaded in global scope.  Created CAS session {} to promote the table.", dataTableUri, casSession.getId());
            }

            //if the caller requested a CAS Session to be returned, add the session to the response
            if (includeCasSession) {
                logger.debug("Caller requested a CAS session with the response.  Adding CAS session {} to response", casSession.getId());
                // The session is attached before the load is tried. If the load throws, the
                // wrapper is never returned, so the caller cannot receive a session that the
                // finally block closed.
                dataTableWithSourceWrapper.setCasSession(casSession);
            }
        }

        //If the table is not in global scope, promote it to global scope
        if (!global) {
            logger.debug("Promoting table {} to global scope.", dataTableUri);
            // A ResourceException or any runtime exception clears this flag, so the finally block
            // then closes the session whether or not the caller asked for it.
            boolean tableLoaded = true;

            try {
                //Load and promote the table to global scope
                loadAndPromoteDataTable(dataTable, casSession.getId());
            } catch (ResourceException e) {
                tableLoaded = false;
                throw e;
            } catch (RuntimeException e) {
                tableLoaded = false;
                throw e;
            } finally {
                //Cleanup the CAS session if we are not returning it to the caller
                boolean closeSession = true;
                // Exactly one of three branches runs. Both the failure case and the not-requested
                // case close the session; only a successful load with a requested session keeps it
                // open.
                if (!tableLoaded) {
                    logger.debug("An error occurred loading the table.  Close session {}", casSession.getId());
                } else if (!includeCasSession) {
                    logger.debug("Caller did not request the CAS session returned.  Close session {}", casSession.getId());
                } else {
                    logger.debug("Caller requested the CAS session be returned and the table was loaded successfully.  Not closing session {}", casSession.getId());
                    closeSession = false;
                }

                // A failure while ending the session is logged but not rethrown. The exception
                // already propagating from the try block is therefore not replaced, and a
                // successful load is not turned into an error.
                if (closeSession) {
                    try {
                        //End the CAS Session
                        endCasSession(casSession, casServer.getName());
                    } catch (ResourceException e) {
                        logger.error(LogMessages.ERROR_ENDING_CAS_SESSION, casServer.getName(), e);
                    }
                }
            }
        } else {
            logger.debug("Table {} is already loaded in global scope.", dataTableUri);
        }

        return dataTableWithSourceWrapper;
    }

    /**
     * Promotes the given table through the given session when its scope attribute is not global. A
     * table that is already global needs no remote call, but the session id must still be
     * non-empty to pass the argument check. Failures from loadAndPromoteTable propagate unchanged,
     * and a false result is turned into a DATA_TABLE_NOT_LOADED error.
     */
    @Override
    public void loadAndPromoteDataTable(final Table dataTable, final String casSessionId) throws ServerErrorException, BadRequestException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTable", dataTable);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casSessionId", casSessionId);

        boolean isLoaded = false;
        // Same test as the URI overload uses, so a direct call on a global table returns without
        // contacting the service.
        boolean global = isTableGlobalScope(dataTable);

        if (!global) {
            logger.debug("Table is not in global scope. It will be loaded and promoted to global scope.");
            isLoaded = loadAndPromoteTable(dataTable, casSessionId);
        } else {
            logger.debug("Table {} is already in global scope.", dataTable.getName());
            isLoaded = true;
        }

        if (isLoaded) {
            logger.debug("dataTable:" + dataTable.getName() + " is loaded");
        } else {
            // Built and logged only when the load step reports false instead of throwing.
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.DATA_TABLE_NOT_LOADED, dataTable.getName()), 16440, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.DATA_TABLE_NOT_LOADED, dataTable.getName(), e);
            throw e;
        }
    }

    /**
     * Returns false when attributes are null, when "scope" is absent, or when it differs from
     * "global" in any way. For example, "GLOBAL" returns false, because equals is case-sensitive.
     * Putting the constant first keeps a null scope from throwing.
     */
    private boolean isTableGlobalScope(Table dataTable) {
        String scope = dataTable.getAttributes() == null ? null : (String) dataTable.getAttributes().get("scope");
        return (GLOBAL_SCOPE_VALUE.equals(scope));
    }

    /**
     * Uses the table's own "load" link, sets its response type to text/plain, and sends the
     * session id and scope=global as URI parameters. The response text is only checked for
     * presence. An empty body, a bad URI and an HTTP error status all throw, so every normal
     * return yields true.
     */
    @Override
    public boolean loadAndPromoteTable(final Table dataTable, final String casSessionId) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTable", dataTable);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casSessionId", casSessionId);

        // The first link with rel "load" is used. If there is none, a ServerErrorException is
        // thrown that names the table and the "load" rel in both the client message and the log
        // message.
        Link loadLink = dataTable.getLinks().stream().filter(LinkPredicates.hasRel("load")).findFirst().orElseThrow(resourceExceptionSupplierFactory.build(
                ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                Arrays.asList(dataTable.getName(), "load"),
                Arrays.asList(dataTable.getName(), "load")
                ));

        // This changes the Link object held in the table's own link list, so the new response type
        // is also visible through dataTable.getLinks() after this call.
        loadLink.setResponseType("text/plain");

        // A LinkedMultiValueMap keeps insertion order, so sessionId is added before scope. Both
        // are handed to executeRestLink as its URI parameter argument.
        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<String, String>();
        uriParameters.add(CAS_SESSION_ID_URI_PARAMETER, casSessionId);
        uriParameters.add(SCOPE_URI_PARAMETER, GLOBAL_SCOPE_VALUE);

        try {
            // Only the presence of a body matters. An empty Optional becomes a
            // ServerErrorException that lists the table name and the load link URI.
            String response = restLinkUtil.executeRestLink(loadLink, null, String.class, null, uriParameters).orElseThrow(
                    resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList(dataTable.getName()),
                            Collections.singletonList(loadLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PROMOTING_TABLE, dataTable.getName()), 16519, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_PROMOTING_TABLE, dataTable.getName(), serverErrorException);
            throw serverErrorException;
        }

        return true;
    }

    /**
     * Uses the server's "createSession" link, which findLink requires to exist, and reads the new
     * session from the response. The body is read with Optional.get, so an empty body surfaces as
     * NoSuchElementException rather than as a ServerErrorException.
     */
    @Override
    public CasSession startCasSession(final CasServer server) throws ServerErrorException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "server", server);

        CasSession casSession = null;

        // The host is passed only as the identifier that appears in the log message when the link
        // is missing.
        Link createSessionLink = findLink(server.getHost(), server.getName(), server.getLinks(), "createSession");

        try {
            casSession = restLinkUtil.executeRestLink(createSessionLink, null, CasSession.class, null).get();
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_CAS_SESSION), 16549, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_CREATING_CAS_SESSION, server.getName(), serverErrorException);
            throw serverErrorException;
        }

        // String.format keeps the braces as literal text. For example, id abc on server s1 logs
        // "Cas session with id {abc} created on server {s1}".
        logger.debug(String.format("Cas session with id {%s} created on server {%s}", casSession.getId(), server.getName()));

        return casSession;
    }

    /**
     * Deletes the session through its "delete" link. If the session has no such link, no request
     * is sent, and the method still logs the session as closed and returns normally. The serverId
     * value is used only in messages.
     */
    @Override
    public void endCasSession(final CasSession session, final String serverId) throws ServerErrorException {

        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "session", session);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "serverId", serverId);

        Link deleteSessionLink = restLinkUtil.findLinkByRel(session.getLinks(), "delete");

        if (deleteSessionLink != null) {
            try {
                // A null response type means any response body is ignored; only an exception from
                // this call counts as failure.
                restLinkUtil.executeRestLink(deleteSessionLink, null, null, null);
            } catch (URISyntaxException e) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                                e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

                logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
                throw serverErrorException;
            } catch (HttpStatusCodeException e) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_ENDING_CAS_SESSION, serverId), 16530, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

                logger.error(LogMessages.ERROR_ENDING_CAS_SESSION, serverId, serverErrorException);
                throw serverErrorException;
            }
        }

        logger.debug("Cas session with id {} closed on server {}", session.getId(), serverId);
    }

    /**
     * Follows the server's "connection" link and returns the response body. As with session
     * creation, an empty body comes out of Optional.get as NoSuchElementException.
     */
    @Override
    public CasServerConnection getCasConnectionInfo(final CasServer server) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "server", server);

        CasServerConnection casConnectionInfo = null;

        Link connectionLink = findLink(server.getHost(), server.getName(), server.getLinks(), "connection");

        try {
            casConnectionInfo = restLinkUtil.executeRestLink(connectionLink, null, CasServerConnection.class, null).get();
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_CAS_CONNECTION_INFO, server.getName()), 16550, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_RETRIEVING_CAS_CONNECTION_INFO, server.getName(), serverErrorException);
            throw serverErrorException;
        }

        return casConnectionInfo;
    }

    /**
     * Builds a GET link on the given URI, with rel "self" and the data-table media type. An empty
     * body, a bad URI or an HTTP error each become a ServerErrorException. The empty-body error
     * cites the "/dataTables/dataSources" label along with the link URI.
     */
    @Override
    public Table getDataTableInfo(String tableURI) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "tableURI", tableURI);

        Link tableLink = LinkBuilder.builder(tableURI, HttpMethod.GET, "self").type("application/vnd.sas.data.table").create();
        Table dataTable = null;

        try {
            dataTable = restLinkUtil.executeRestLink(tableLink, null,
                    Table.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("/dataTables/dataSources"),
                            Collections.singletonList(tableLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_DATA_TABLE_INFO), 16520, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_RETRIEVING_TABLE_INFO, tableURI, serverErrorException);
            throw serverErrorException;
        }

        return dataTable;
    }

    /**
     * Reads the "serverId" attribute as a String and resolves it by server name. A null or empty
     * attribute value fails the argument check in getCASServerInfo. The attributes map itself must
     * be non-null, which getTableAndSourceInformation ensures by validating the table first.
     */
    @Override
    public CasServer getCASServerInfoForDataTable(Table dataTable) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTable", dataTable);

        String serverId = (String) dataTable.getAttributes().get("serverId");
        return getCASServerInfo(serverId);
    }

    /**
     * Queries the /casManagement "collection" link with a name equality filter, so serverId is
     * matched against server names. Exactly one server must come back. For example, a filter
     * matching zero or two servers logs the count and throws a ServerErrorException.
     */
    @Override
    public CasServer getCASServerInfo(String serverId) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "serverId", serverId);

        Link casManagementServerCollectionLink = getCasManagementRootLink("collection");

        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add("filter", filterBuilder.buildEqualityFilter("name", serverId, true));

        CasServerCollection casServerCollection = null;

        logger.debug("Getting info for CAS Server {}", serverId);

        try {
            // The filter goes into the link URI by way of dataTablesHelper, with the collection
            // media type, before the link is executed.
            casServerCollection = restLinkUtil.executeRestLink(dataTablesHelper.getLinkWithQueryParamsInUri(casManagementServerCollectionLink, uriParameters, "application/vnd.sas.collection"),
                    null, CasServerCollection.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("/casManagement"),
                            Collections.singletonList(casManagementServerCollectionLink.getUri())));

        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_CAS_SERVER_INFO, serverId), 16521, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_RETRIEVING_CAS_SERVER_INFO, serverId, serverErrorException);
            throw serverErrorException;
        }

        // Covers both no match and several matches. Returning the first of several would pick a
        // server arbitrarily, so more than one match counts as an error too.
        if (casServerCollection == null || casServerCollection.getItems().size() != 1) {

            logger.debug("Expected 1 cas server but found {}",casServerCollection == null? 0: casServerCollection.getItems().size());

            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_CAS_SERVER_INFO, serverId), 16521, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_RETRIEVING_CAS_SERVER_INFO, serverId, serverErrorException);
            throw serverErrorException;
        }

        // The size check above guarantees exactly one element here.
        return casServerCollection.getItems().get(0);
    }

    /**
     * Fetches a data source by URI as the data-source media type. Errors are handled the same way
     * as in getDataTableInfo, and an empty body is reported under the same
     * "/dataTables/dataSources" label.
     */
    @Override
    public Source getDataSource(String dataSourceUri) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "dataSourceUri", dataSourceUri);

        Source dataSource = null;
        Link sourceLink = LinkBuilder.builder(dataSourceUri, HttpMethod.GET, "self").type("application/vnd.sas.data.source").create();

        try {
            dataSource = restLinkUtil.executeRestLink(sourceLink, null, Source.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("/dataTables/dataSources"),
                            Collections.singletonList(sourceLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_DATA_SOURCE, dataSourceUri), 16522, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_RETRIEVING_DATA_SOURCE, dataSourceUri, serverErrorException);
            throw serverErrorException;
        }

        return dataSource;
    }

    /**
     * Fetches a caslib by URI with the data-source media type. On a bad URI, the client message
     * omits the URI details; the input and the reason go only to the log.
     */
    @Override
    public Source getCasLibSource(String casLibUri) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casLibUri", casLibUri);

        Link casLibLink = LinkBuilder.builder(casLibUri, HttpMethod.GET, "self").type("application/vnd.sas.data.source").create();
        Source casLibSource = null;

        try {
            casLibSource = restLinkUtil.executeRestLink(casLibLink, null, Source.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList(casLibUri),
                            Collections.singletonList(casLibUri)));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FETCHING_CAS_LIB, casLibUri), 16532, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_FETCHING_CAS_LIB, casLibUri, serverErrorException);
            throw serverErrorException;
        }

        return casLibSource;
    }

    /**
     * Posts a save request to the source table's URI under /casManagement. The request names the
     * output caslib and whether an existing table may be replaced, and the resulting table details
     * are returned. The first four arguments must be non-empty.
     */
    @Override
    public TableDetails copyCasTable(String serverId, String casLibId, String tableName, String outputCasLibId, String outputTableName, boolean replaceExistingTable) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "serverId", serverId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casLibId", casLibId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "tableName", tableName);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "outputCasLibId", outputCasLibId);

        // An empty or null output table name falls back to the source table name.
        if (StringUtils.isEmpty(outputTableName)) {
            outputTableName = tableName;
        }

        final String CAS_TABLE_SAVE_REL = "save";
        String CASLIB_URI_TEMPLATE = "/casManagement/servers/%s/caslibs/%s/tables/%s";
        // For example, serverId s1, casLibId Public and tableName T give
        // "/casManagement/servers/s1/caslibs/Public/tables/T". The values are inserted as given.
        String casLibUri = String.format(CASLIB_URI_TEMPLATE, serverId, casLibId, tableName);
        // A POST with rel "save", sending the save-request media type and expecting the CAS table
        // media type in return.
        Link casLibLink = LinkBuilder.builder(casLibUri, HttpMethod.POST, CAS_TABLE_SAVE_REL)
                .type("application/vnd.sas.cas.table.save.request")
                .responseType("application/vnd.sas.cas.table").create();

        // Only the output caslib and the replace flag are set on the request; the source caslib
        // and table are identified by the URI alone.
        CasSaveRequest request = new CasSaveRequest();
        request.setCaslibName(outputCasLibId);
        request.setReplace(replaceExistingTable);
        TableDetails casTable = null;

        try {
            casTable = restLinkUtil.executeRestLink(casLibLink, request, TableDetails.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList(casLibUri),
                            Collections.singletonList(casLibUri)));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // HTTP errors are reported with the source table name and the target caslib.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_COPYING_CAS_TABLE, tableName, outputCasLibId), 16752, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

            logger.error(LogMessages.ERROR_COPYING_CAS_TABLE, tableName, outputCasLibId, serverErrorException);
            throw serverErrorException;
        }

        return casTable;
    }

    /**
     * Returns the first link whose rel matches. Otherwise it throws a ServerErrorException whose
     * client message names the resource and the rel; the log message also includes the resource
     * id.
     */
    private Link findLink(String resourceId, String resourceName, List<Link> links, String rel) throws ServerErrorException {
        Link link = null;

        Optional<Link> relLink = links.stream().filter(LinkPredicates.hasRel(rel)).findFirst();

        if (relLink.isPresent()) {
            link = relLink.get();
        } else {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, resourceName, rel), 16531, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND, resourceName, resourceId, rel, e);
            throw e;
        }

        return link;
    }

    /**
     * Checks run in order: the attributes map, then a non-empty String "caslibId", then a
     * non-empty table name. The first failure throws, with the missing property's name. A caslibId
     * that is not a String, such as a number, fails the same way as a missing one.
     */
    private void validateDataTable(Table table) throws ServerErrorException {
        final String ATTRIBUTES = "attributes";
        final String CASLIB_ID = "caslibId";
        final String NAME = "name";

        Map<String, Object> tableAttributes = table.getAttributes();

        if (tableAttributes == null) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, ATTRIBUTES), 16437, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, ATTRIBUTES, toThrow);
            throw toThrow;
        }

        Object sourceCasLibName = tableAttributes.get(CASLIB_ID);
        if(!(sourceCasLibName instanceof String) || StringUtils.isEmpty((String) sourceCasLibName)){
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, CASLIB_ID), 16437, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, CASLIB_ID, toThrow);
            throw toThrow;
        }

        String sourceTableName = table.getName();

        if(StringUtils.isEmpty(sourceTableName)) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, NAME), 16437, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, NAME, toThrow);
            throw toThrow;
        }
    }

    /**
     * Checks the name first, then the host. Both reuse the missing-table-property message key,
     * with the property name as its argument.
     */
    private void validateCasServer(CasServer casServer) throws ServerErrorException {

        if (StringUtils.isEmpty(casServer.getName())) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, "name"), 16437, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, "name", toThrow);
            throw toThrow;
        }

        if (StringUtils.isEmpty(casServer.getHost())) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, HOST_PROPERTY), 16437, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY, HOST_PROPERTY, toThrow);
            throw toThrow;
        }
    }

    /**
     * Fetched fresh on each call; this class does not cache the root API.
     */
    Api getCasManagementRootApi() throws ServerErrorException {
        return apiHelper.getAPI("/casManagement");
    }

    /**
     * Returns the first /casManagement root link with the given rel; getCASServerInfo asks for
     * "collection". If there is no such link, a ServerErrorException names the API path and the
     * rel.
     */
    Link getCasManagementRootLink(String linkRel) throws ServerErrorException {
        return getCasManagementRootApi().getLinks().stream().filter(LinkPredicates.hasRel(linkRel)).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(
                        ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND,
                        LogMessages.RESOURCE_LINK_NOT_FOUND, 16531,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList("/casManagement", linkRel),
                        Arrays.asList("/casManagement", linkRel)
                ));
    }
}

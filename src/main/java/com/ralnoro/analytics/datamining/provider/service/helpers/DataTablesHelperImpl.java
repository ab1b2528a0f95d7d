/*
 * Looks up table metadata from REST services by following hypermedia links. findTable walks a
 * chain: getCasProvider reads the "/dataSources" API root and picks the provider with id "cas",
 * getCasServerSource follows its "dataSources" link, getCasLibSource follows the server's
 * "children" link, and the private getTable follows the library's "tables" link. Each step needs
 * the Source returned by the step before it, filters by name, and accepts only a single match.
 * getTableAttributes, getTableColumns and getTable(String) fetch one resource directly. Every
 * request URI is built by getLinkWithQueryParamsInUri, and every failure is logged and rethrown as
 * a ServerErrorException carrying a numeric code.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.ColumnCollection;
import com.ralnoro.analytics.datamining.provider.model.DataSourceCollection;
import com.ralnoro.analytics.datamining.provider.model.ProviderSummaryCollection;
import com.ralnoro.analytics.datamining.provider.representations.TableCollection;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datasources.representations.ProviderSummary;
import com.ralnoro.datasources.representations.Source;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.datatables.representations.Table;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.util.UriUtils;

@Component
public class DataTablesHelperImpl implements DataTablesHelper {

	/**
	 * Query parameter name that getCasLibSource adds, with the value "true", to the children
	 * request so that hidden libraries are also listed.
	 */
	public static final String INCLUDE_HIDDEN_URI_PARAMETER = "includeHidden";

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private RestLinkUtil restLinkUtil;

	@Autowired
	private AuditHelper auditHelper;

	@Autowired
	private MethodArgumentValidator methodArgumentValidator;

	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	@Autowired
	private ApiHelper apiHelper;

	@Autowired
	private FilterBuilder filterBuilder;

	/**
	 * Media type set on the "alternate" link in getTableAttributes, so the same table URI is
	 * requested in its attributes form.
	 */
	private final String TABLE_ATTRIBUTES_MEDIA_TYPE = "application/vnd.sas.attributes";

	/**
	 * The three URI tokens below are used only when getLinkWithQueryParamsInUri and
	 * encodeMultiValueParameter assemble a query string.
	 */
	private final String URI_TOKEN_EQUALS = "=";

	private final String URI_TOKEN_AMPERSAND = "&";

	private final String URI_TOKEN_QUESTION_MARK = "?";

	@Override
	public Map<String, String> getTableAttributes(String uri) throws BadRequestException {
		// The argument check runs before any link is built, and BadRequestException is passed as
		// the exception type to raise.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "uri", uri);
		// Builds a GET link with rel "alternate" pointing at the caller's URI. No query parameters
		// are added.
		Link tableAttributesLink = LinkBuilder.builder(uri, HttpMethod.GET, "alternate").type(TABLE_ATTRIBUTES_MEDIA_TYPE)
				.create();
		Map result;
		try {
			// The body is read as a raw Map. An empty Optional, meaning no body came back, makes
			// the factory-built supplier throw ServerErrorException with code 16472.
			result = restLinkUtil.executeRestLink(tableAttributesLink, null, Map.class, null)
					.orElseThrow(
							resourceExceptionSupplierFactory.build(ServerErrorException.class,
									MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
									LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
									MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("/dataTables/dataSources"),
									Collections.singletonList(uri)));
		} catch (URISyntaxException e) {
			// A malformed URI becomes code 16411. Its input, reason and index go into both the
			// client-locale message and the log entry, and the original exception is kept as the
			// cause.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);	
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// Any HTTP error status from the call is reported as code 16588, with the URI logged.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_TABLE_ATTRIBUTES_QUERY_FAILED), 16588,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_TABLE_ATTRIBUTES_QUERY_FAILED, uri, toThrow);	
			throw toThrow;
		}

		// Only the "attributes" entry of the response is used. Any other keys in the body are
		// ignored.
		Object attributeObject = result.get("attributes");
		Map<String, String> attributes = new HashMap<String, String>();
		// HashMap.class.isAssignableFrom passes only for a HashMap or a subclass of it, such as
		// LinkedHashMap. A TreeMap or a list therefore leaves the empty map. The cast does not
		// check entry types.
		if (attributeObject != null && attributes.getClass().isAssignableFrom(attributeObject.getClass())) {
			attributes = (Map<String, String>) attributeObject;
		}

		// Never null: the result is an empty map when the entry is absent or of another type.
		return attributes;
	}

	@Override
	public List<Column> getTableColumns(Table dataTable) throws BadRequestException, ServerErrorException {
		// Both the table and its link list are checked, because the stream below would fail on
		// null links.
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTable", dataTable);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "dataTable.links", dataTable.getLinks());
		// Takes the first link with rel "columns". If there is none, code 16415 is raised with the
		// table name in both the message and the log arguments.
		Link columnsLink = dataTable.getLinks().stream().filter(LinkPredicates.hasRel("columns")).findFirst().orElseThrow(
				resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
						16415, MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList(dataTable.getName(), "columns"),
						Arrays.asList(dataTable.getName(), "columns")));
		//make sure to add a limit parameter so that we retrieve all the columns. Even if this function will be run
		//on a table with a very large amount of columns, we are assuming that there are less than max integer columns
		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		// Integer.toString(Integer.MAX_VALUE) is "2147483647", so the request ends in
		// "?limit=2147483647".
		uriParameters.add("limit", Integer.toString(Integer.MAX_VALUE));
		ColumnCollection columnCollection;
		try {
			// The columns link is rebuilt as a GET with the limit query and the collection media
			// type. An empty body gives code 16472 with the columns URI.
			columnCollection = restLinkUtil.executeRestLink(getLinkWithQueryParamsInUri(columnsLink, uriParameters, "application/vnd.sas.collection"), null, ColumnCollection.class,
					null).orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList(columnsLink.getUri()), Collections.singletonList(columnsLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);	
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure becomes code 16552. The client message names the table, while the
			// log records the columns URI.
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_TABLE_COLUMNS, dataTable.getName()), 16552,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_RETRIEVING_TABLE_COLUMNS, columnsLink.getUri(), toThrow);	
			throw toThrow;
		}
		// Returns the item list of the deserialized collection as it is.
		return columnCollection.getItems();
	}

	@Override
	public Table findTable(String casServerId, String casLibId, String tableName) throws BadRequestException, ServerErrorException {
		// All three identifiers are checked before any request is made. Each one is later matched
		// against a "name" field.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casServerId", casServerId);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "casLibId", casLibId);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "tableName", tableName);
		// Order matters: the server Source supplies the link used to find the library, and the
		// library supplies the link used to find the table.
		Source casServerSource = getCasServerSource(casServerId);
		Source casLibSource = getCasLibSource(casServerSource, casLibId);
		return getTable(casServerSource, casLibSource, tableName);
	}

	@Override
	public Table getTable(String url) throws BadRequestException, ServerErrorException {
		// Fetches a table directly from its URI, without the provider, server and library walk
		// that findTable uses.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "url", url);
		// The link gets rel "self" and the data-table media type. The request is sent to the URI
		// exactly as given.
		Link tableAttributesLink = LinkBuilder.builder(url, HttpMethod.GET, "self").type("application/vnd.sas.data.table")
				.create();
		String tableName = url.replaceAll(".*/", "");
		Table result;
		try {
			result = restLinkUtil.executeRestLink(tableAttributesLink, null, Table.class, null)
					.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList(tableName), Collections.singletonList(url)));
		} catch (URISyntaxException e) {
			// Same 16411 handling as the other lookups, including the index of the bad character.
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure becomes code 16597. The client sees the derived table name, while
			// the log gets the full URL.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_TABLE_FROM_URI, tableName), 16597,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_FINDING_TABLE_FROM_URI, url, toThrow);
			throw toThrow;
		}

		// The body has already been checked as present by orElseThrow, so the result is non-null
		// here.
		return result;
	}

	/**
	 * Last step of findTable: lists the library's tables, filtered on name equal to tableName.
	 */
	private Table getTable(Source casServerSource, Source casLibSource, String tableName) throws ServerErrorException {
		// A missing "tables" link raises code 16531. The client message arguments use the library
		// name, while the log arguments use its id.
		Link tablesLink = casLibSource.getLinks().stream().filter(LinkPredicates.hasRel("tables")).findFirst().orElseThrow(
				resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(casLibSource.getName(), "tables"),
						Arrays.asList(casLibSource.getId(), "tables")));
		MultiValueMap<String, String> tableFilterUriParameters = new LinkedMultiValueMap<>();
		// The filter string comes from FilterBuilder and is percent-encoded later, when the query
		// string is assembled.
		tableFilterUriParameters.add("filter", filterBuilder.buildEqualityFilter("name", tableName, true));
		TableCollection tableCollection;
		try {
			tableCollection = restLinkUtil
					.executeRestLink(getLinkWithQueryParamsInUri(tablesLink, tableFilterUriParameters, "application/vnd.sas.collection"), null,
							TableCollection.class, null).orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(casLibSource.getName()),
									Collections.singletonList(tablesLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure in the listing becomes code 16407, naming both the library and the
			// server.
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_LISTING_TABLES,
					casLibSource.getName(), casServerSource.getName()), 16407,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_LISTING_TABLES, casLibSource.getId(), casServerSource.getId(), toThrow);
			throw toThrow;
		}
		// Exactly one match is required. Zero matches or several matches raise code 16401, which
		// has no cause because no exception occurred.
		if (tableCollection.getItems().size() != 1) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_TABLE, tableName, casLibSource.getName(),
					casServerSource.getName()), 16401,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_FINDING_TABLE, tableName, casLibSource.getId(), casServerSource.getId(), toThrow);
			throw toThrow;
		}
		// The size check above guarantees that index 0 exists.
		return tableCollection.getItems().get(0);
	}

	/**
	 * Second step of findTable: lists the server's children, filtered on name equal to casLibId,
	 * with hidden entries included.
	 */
	private Source getCasLibSource(Source casServerSource, String casLibId) throws ServerErrorException {
		// A missing "children" link raises code 16531, with fixed "/dataSources" and "children"
		// arguments rather than the server's own name.
		Link childrenLink = casServerSource.getLinks().stream().filter(LinkPredicates.hasRel("children")).findFirst().orElseThrow(
				resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/dataSources", "children"),
						Arrays.asList("/dataSources", "children")));
		MultiValueMap<String, String> casLibsFilterUriParameters = new LinkedMultiValueMap<>();
		// LinkedMultiValueMap keeps insertion order, so the URI becomes
		// "?filter=…&includeHidden=true".
		casLibsFilterUriParameters.add("filter", filterBuilder.buildEqualityFilter("name", casLibId, true));
		// add includeHidden query parameter to return hidden CAS libs
		casLibsFilterUriParameters.add(INCLUDE_HIDDEN_URI_PARAMETER, Boolean.toString(true));
		DataSourceCollection casLibCollection;
		try {
			casLibCollection = restLinkUtil.executeRestLink(
					getLinkWithQueryParamsInUri(childrenLink, casLibsFilterUriParameters, "application/vnd.sas.collection"), null,
					DataSourceCollection.class, null).orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
					MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
					LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
					16472,
					MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(casServerSource.getName()),
					Collections.singletonList(childrenLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure becomes code 16655. The client message uses the server name, while
			// the log uses its id.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_LISTING_CAS_LIBS, casServerSource.getName()), 16655,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_LISTING_CAS_LIBS, casServerSource.getId(), toThrow);
			throw toThrow;
		}
		// Anything other than exactly one library raises code 16406, citing the requested
		// casLibId.
		if (casLibCollection.getItems().size() != 1) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_CAS_LIB, casLibId,
					casServerSource.getName()), 16406,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_FINDING_CAS_LIB, casLibId, casServerSource.getId(), toThrow);
			throw toThrow;
		}
		// This Source's links supply the "tables" link used in the next step.
		return casLibCollection.getItems().get(0);
	}

	/**
	 * First Source step of findTable: resolves the provider, then searches its data sources for a
	 * name equal to casServerId.
	 */
	private Source getCasServerSource(String casServerId) throws ServerErrorException {
		ProviderSummary casProviderSummary = getCasProvider();

		// The server list is reached through the provider's "dataSources" link. Its absence raises
		// code 16531.
		Link casServersLink = casProviderSummary.getLinks().stream().filter(LinkPredicates.hasRel("dataSources")).findFirst().orElseThrow(
				resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/dataSources", "dataSources"),
						Arrays.asList("/dataSources", "dataSources")));

		MultiValueMap<String, String> casServersUriParameters = new LinkedMultiValueMap<>();
		casServersUriParameters.add("filter", filterBuilder.buildEqualityFilter("name", casServerId, true));
		DataSourceCollection casServerCollection;
		try {
			casServerCollection = restLinkUtil
					.executeRestLink(getLinkWithQueryParamsInUri(casServersLink, casServersUriParameters, "application/vnd.sas.collection"), null,
							DataSourceCollection.class, null)
					.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/dataSources"), Collections.singletonList(casServersLink.getUri())));
		} catch (URISyntaxException e) {
			// Unlike the other catch blocks, this one uses the plain URI-syntax message, which
			// carries no index, in both the client message and the log.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure and a wrong match count both produce code 16521 with the same
			// message, so the code alone does not tell them apart.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_CAS_SERVER_INFO, casServerId), 16521,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_RETRIEVING_CAS_SERVER_INFO, casServerId, toThrow);
			throw toThrow;
		}
		// Zero or several servers matching the name are both rejected.
		if (casServerCollection.getItems().size() != 1) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_CAS_SERVER_INFO, casServerId), 16521,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_RETRIEVING_CAS_SERVER_INFO, casServerId, toThrow);
			throw toThrow;
		}

		return casServerCollection.getItems().get(0);
	}

	/**
	 * Root of the chain: reads the "/dataSources" API description through ApiHelper and follows
	 * its "providers" link.
	 */
	private ProviderSummary getCasProvider() throws ServerErrorException {
		Link providersLink = apiHelper.getAPI("/dataSources").getLinks().stream()
				.filter(LinkPredicates.hasRel("providers")).findFirst().orElseThrow(
						resourceExceptionSupplierFactory.build(ServerErrorException.class,
								MessageKey.RESOURCE_LINK_NOT_FOUND,
								LogMessages.RESOURCE_LINK_NOT_FOUND,
								16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
								Arrays.asList("/dataSources", "providers"),
								Arrays.asList("/dataSources", "providers")));

		MultiValueMap<String, String> providersUriParameters = new LinkedMultiValueMap<>();
		// Selects the provider whose id equals the literal "cas". This is the only filter here
		// that matches on "id" instead of "name".
		providersUriParameters.add("filter", filterBuilder.buildEqualityFilter("id", "cas", true));
		ProviderSummaryCollection providerSummaryCollection;
		try {
			providerSummaryCollection = restLinkUtil.executeRestLink(
					getLinkWithQueryParamsInUri(providersLink, providersUriParameters, "application/vnd.sas.collection"), null,
					ProviderSummaryCollection.class, null).orElseThrow(
					resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/dataSources"), Collections.singletonList(providersLink.getUri())));
		} catch (URISyntaxException e) {
			// Uses the plain URI-syntax message, the same as getCasServerSource.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX), 16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// An HTTP failure and a wrong match count below share code 16402 and the same message.
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_CAS_INFORMATION_PROVIDER), 16402,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_FINDING_CAS_INFORMATION_PROVIDER, toThrow);
			throw toThrow;
		}
		// Exactly one provider must match. Otherwise code 16402 is raised with no cause.
		if (providerSummaryCollection.getItems().size() != 1) {
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_CAS_INFORMATION_PROVIDER), 16402,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_FINDING_CAS_INFORMATION_PROVIDER, toThrow);
			throw toThrow;
		}
		return providerSummaryCollection.getItems().get(0);
	}

	/**
	 * Shared by every request that has query parameters. It returns a new link rather than
	 * changing the given one.
	 */
	@Override
	public Link getLinkWithQueryParamsInUri(Link link, MultiValueMap<String, String> uriParameters, String mediaType)
			throws BadRequestException, ServerErrorException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "link", link);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "uriParameters", uriParameters);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

		// Both debug lines record the URI before and after the query string is added, which is
		// useful when tracing a failed request.
		logger.debug("The link uri is {}", link.getUri());
		// Each key/value pair is encoded, the pairs are joined with "&", and "?" is prefixed. For
		// example, {limit:["5"]} gives "?limit=5", and an empty map gives "", which leaves the URI
		// unchanged.
		String queryParams = uriParameters.entrySet().stream()
				.flatMap(entry -> encodeMultiValueParameter(entry.getKey(), entry.getValue()))
				.reduce((left, right) -> left + URI_TOKEN_AMPERSAND + right).map(s -> URI_TOKEN_QUESTION_MARK + s).orElse("");

		// The query string is appended to the link URI as is.
		String uri = link.getUri() + queryParams;
		logger.debug("The uri after adding the uri params is {}", uri);
		// The result is always a GET with rel "self" and the caller's media type, whatever method
		// and rel the input link had.
		Link returnValue = LinkBuilder.builder(uri, HttpMethod.GET, "self").type(mediaType).create();
		return returnValue;
	}

	/**
	 * Produces one "key=value" string per value, so a key with values [1, 2] yields "key=1" and
	 * "key=2", and a key with an empty list yields nothing.
	 */
	private Stream<String> encodeMultiValueParameter(String key, List<String> values) throws ServerErrorException {
		// The stream is lazy, so encoding, and any exception thrown below, happen only when the
		// reduce in getLinkWithQueryParamsInUri consumes it.
		return values.stream().map(value -> {
			try {
				// The key and the value are encoded separately as UTF-8 query components, and "="
				// is inserted afterwards so that it is not escaped.
				return UriUtils.encodeQueryParam(key,  StandardCharsets.UTF_8.name()) + URI_TOKEN_EQUALS + UriUtils.encodeQueryParam(value,	StandardCharsets.UTF_8.name());
			} catch (UnsupportedCharsetException e) {
				// An encoding failure becomes code 16763. The log records the key and value that
				// failed.
				ServerErrorException toThrow = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.ERROR_ENCODING_QUERY_PARAM), 16763,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
				logger.error(LogMessages.ERROR_ENCODING_QUERY_PARAM, key, value, toThrow);
				throw toThrow;
			}
		});
	}
}

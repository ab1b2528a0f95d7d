/*
 * Wraps calls to the results REST service published under the "/dataMiningResults" API. Each
 * public call looks up a link by relation through getResultServiceLink, copies it, fills template
 * tokens such as {resultsId}, and sends it through callResultsLink or restLinkUtil.
 * callResultsLink turns URI syntax failures and HTTP status errors into ServerErrorException or
 * NotFoundException, and callers that need a body turn a null response into an empty-response
 * error. The other methods post-process returned reports: picking score code and astore entries
 * out of registration results, swapping model ids for names in aggregate reports, and building
 * astore table paths. Apart from injected collaborators the class keeps only fixed key values, so
 * calls need no particular order.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.representations.results.ReportType;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.MultipleComponentsReportCollection;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.datamining.results.representations.ResultsIds;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * This class contains convenience methods for getting data and reports from the Data Mining Results service.
 */
@Service
public class ResultServiceHelperImpl implements ResultServiceHelper {
	/**
	 * Also handed to methodArgumentValidator on each check, so argument failures are logged
	 * against this class.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private RestLinkUtil restLinkUtil;

	@Autowired
	private AuditHelper auditHelper;

	@Autowired
	private ExceptionHandlerHelper exceptionHandlerHelper;

	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	@Autowired
	private MethodArgumentValidator methodArgumentValidator;

	@Autowired
	private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

	@Autowired
	private ApiHelper apiHelper;
	
	/**
	 * Key under which report rows carry a model id; resolveModelNames and resolveDataRowModelNames
	 * overwrite the value at this key with the model name.
	 */
	private static String REPORT_MODEL_NAME_KEY = "modelName";

    /**
     * Index of the first data row; score code, astore and media type checks read only this row of
     * a report.
     */
    private final int FIRST = 0;

	/**
	 * Returns null instead of throwing when the service answers 404 for the id (the
	 * NotFoundException is caught and logged at debug) or when no report has the name. If several
	 * reports share the name, the first in the collection wins. A null id or name raises
	 * BadRequestException before any service call.
	 */
	@Override
	public Report getReportByName(String reportName, String id) throws BadRequestException, ServerErrorException {
		Report foundReport = null;

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "id", id);

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "reportName", reportName);

		ReportCollection results = null;

		try {
			results = getResults(id);

			if (results != null && results.getItems() != null) {
				// reportName is known to be non-null here, so reports with a null name simply fail
				// the match.
				foundReport = results.getItems().stream().filter(report -> (reportName.equals(report.getName()))).findFirst().orElse(null);
			}
		} catch (NotFoundException e) {
			logger.debug("Reports were not found for id " + id, e);
		}

		return foundReport;
	}
	

	@Override
	public ReportCollection getResults(String id) throws NotFoundException, BadRequestException, ServerErrorException {
		return getResults(id, false);
	}


	/**
	 * The flag only selects the link relation, "pipelineCompare" or "results"; the rest of the
	 * path is the same. A null id raises BadRequestException before the link lookup.
	 */
	@Override
	public ReportCollection getResults(String id, boolean pipelineCompareResults) throws NotFoundException, BadRequestException, ServerErrorException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "id", id);

		String linkRel = (pipelineCompareResults ? "pipelineCompare" : "results");

		Link resultsLink = getResultServiceLink(linkRel);

		// The looked-up link is copied before token replacement so the object returned by the API
		// lookup is not modified; copyProperties is a shallow copy.
		Link updatedResultsLink = new Link();
		BeanUtils.copyProperties(resultsLink, updatedResultsLink);
		// Both uri and href get the id, and replace substitutes every occurrence; for example
		// "/results/{resultsId}" with id "abc" becomes "/results/abc".
		updatedResultsLink.setUri(resultsLink.getUri().replace("{resultsId}", id));
		updatedResultsLink.setHref(resultsLink.getHref().replace("{resultsId}", id));

		// May return null when the service sends no body; getReportByName treats that as "not
		// found".
		return callResultsLink(updatedResultsLink, null, null, ReportCollection.class);
	}


	/**
	 * Unlike the getters, null or empty arguments here raise ServerErrorException rather than
	 * BadRequestException.
	 */
	@Override
	public List<Report> updateResourceMetadata(String resourceId, Report updateReport) throws NotFoundException, ServerErrorException, BadRequestException {

		methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "resourceId", resourceId);

		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "updateReport", updateReport);

		// determine which link to use.
		String updateLinkRelation;
		// The report name picks the endpoint: "metadata" goes to the project metadata link,
		// "metadata_trans" to the component metadata link, and any other name fails with error
		// 16737 before any call is made.
		if ("metadata".equals(updateReport.getName())) {
			updateLinkRelation = "projectMetadata";
		} else if ("metadata_trans".equals(updateReport.getName())) {
			updateLinkRelation = "componentMetadata";
		} else {
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNKNOWN_METADATA_UPDATE_REPORT, updateReport.getName()), 16737,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

			logger.error(LogMessages.ERROR_UNKNOWN_METADATA_UPDATE_REPORT, updateReport.getName(), toThrow);

			throw toThrow;
		}

		// get the link.
		Link resourceMetadataUpdateLink = getResultServiceLink(updateLinkRelation);

		Link updatedResourceMetadataUpdateLink = new Link();
		BeanUtils.copyProperties(resourceMetadataUpdateLink, updatedResourceMetadataUpdateLink);
		updatedResourceMetadataUpdateLink.setUri(resourceMetadataUpdateLink.getUri().replace("{resultsId}", resourceId));
		updatedResourceMetadataUpdateLink.setHref(resourceMetadataUpdateLink.getHref().replace("{resultsId}", resourceId));

		// The service takes a collection, so the single report is wrapped in a one-item list as
		// the request body.
		ReportCollection updateCollection = new ReportCollection();
		updateCollection.setItems(Collections.singletonList(updateReport));

		ReportCollection updatedCollection = callResultsLink(updatedResourceMetadataUpdateLink, updateCollection, null, ReportCollection.class);

		// A missing body is an error here, because the caller expects the updated reports back.
		if (updatedCollection == null) {
			throw emptyResponseException(updatedResourceMetadataUpdateLink.getUri());
		}

		// Returns the items exactly as the service sent them back.
		return updatedCollection.getItems();
	}


	@Override
	public ReportCollection getRegistrationResults(String id) throws BadRequestException, ServerErrorException, NotFoundException {
		// Empty ids are rejected as well as null ones.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "id", id);

		Link registerLink = getResultServiceLink("register");

		Link updatedRegisterLink = new Link();
		BeanUtils.copyProperties(registerLink, updatedRegisterLink);
		updatedRegisterLink.setUri(registerLink.getUri().replace("{resultsId}", id));
		updatedRegisterLink.setHref(registerLink.getHref().replace("{resultsId}", id));

		// The query parameter includeRegistrationResults=true is sent alongside the id in the
		// path; the response is never null, because an empty body raises error 16472.
		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		uriParameters.add("includeRegistrationResults", Boolean.TRUE.toString());

		ReportCollection registrationResults = callResultsLink(updatedRegisterLink, null, uriParameters, ReportCollection.class);

		if (registrationResults == null) {
			throw emptyResponseException(updatedRegisterLink.getUri());
		}

		return registrationResults;
	}

	/**
	 *
	 * gets the scorecode files
	 *
	 * @param id model id
	 * @return scorecode filenames and files
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	@Override
	public Map<String, ByteArrayResource> getScoreCodeResources(String id) throws BadRequestException, ServerErrorException, NotFoundException {
		// At most one .sas file ends up in the map. dmcas_scorecode.sas is preferred; only when it
		// is absent is dmcas_epscorecode.sas used, together with any astore binaries. If neither
		// report exists the map is empty.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "id", id);

		Map<String, ByteArrayResource> scoreCodeMap = new HashMap<>();

		ReportCollection registrationReportCollection = getRegistrationResults(id);

		// find `dmcas_scorecode.sas`
		Report scoreCodeReport = registrationReportCollection.getItems().stream().filter(report -> ("dmcas_scorecode.sas".equals(report.getName()))).findFirst().orElse(null);
		
		// find `dmcas_epscorecode.sas`
		Report epScoreCodeReport = registrationReportCollection.getItems().stream().filter(report -> ("dmcas_epscorecode.sas".equals(report.getName()))).findFirst().orElse(null);

		// When both score code reports are present, only the regular one is returned and no astore
		// binaries are added.
		if (scoreCodeReport != null) {

			logger.debug("Score code report found for id {}", id);

			// add to map
			scoreCodeMap.put("dmcas_scorecode.sas", getScoreCodeReportContents(scoreCodeReport, id));

		} else if (epScoreCodeReport != null) {

			logger.debug("EP score code report found for id {}", id);

			// add to map
			scoreCodeMap.put("dmcas_epscorecode.sas", getScoreCodeReportContents(epScoreCodeReport, id));

			// Each report whose first row has the astore media type contributes an entry named by
			// its "name" column and filled with the bytes of its "value" column. Reports with no
			// rows are filtered out first. A later entry with the same name replaces an earlier
			// one.
			registrationReportCollection.getItems().stream()
					.filter(report -> ((report.getData() != null) && !report.getData().isEmpty()))
					.map(report -> report.getData().get(FIRST))
					.filter(dataRow -> {
						String mediaType = ResultsHelper.getRowValueSafe(dataRow, "mediaType");

						return "application/vnd.sas.analytics.astore".equals(mediaType);
					})
					.forEach(dataRow -> {
						String name = ResultsHelper.getRowValueSafe(dataRow, "name");

						logger.debug("Add binary file {} to the map", name);

						scoreCodeMap.put(name, new ByteArrayResource(ResultsHelper.getByteRowValueSafe(dataRow, "value")));
					});
		}

		return scoreCodeMap;
	}

	/**
	 * This method generates the aggregate report for a collection of components and replaces the model ids in it with the model names.
	 *
	 * @param idNameMap : the map of id to name associations that are used for the aggregate reports.
	 * @return the aggregate ReportCollection with the model ids resolved to names.
	 * @throws BadRequestException     if there is a problem with the parameters passed in to the method.
	 * @throws ServerErrorException    if there is a problem that is caused by the server not returning the expected results.
	 * @throws NotFoundException       if the requested resource could not be found.
	 */
	@Override
	public ReportCollection generateAggregateReports(Map<String, String> idNameMap) throws BadRequestException, NotFoundException, ServerErrorException {

		// Requesting aggregate=true makes generateComponentReports insist on exactly one
		// collection, which is why index 0 is taken directly. The map keys are the ids sent to the
		// service.
		ReportCollection result =  generateComponentReports(new ArrayList<>(idNameMap.keySet()), true).get(0);
		
		// Each report is changed in place and collected back in the same order.
		List<Report> items = result.getItems().stream().map(item -> resolveModelNames(item, idNameMap)).collect(Collectors.toList());
		
		result.setItems(items);

		return result;
	}
	
	/**
	 * Handles two report layouts. For COMBO_BOX, each row's first dataMap value is expected to be
	 * a map whose "data" list holds entries with a nested "dataMap"; the model id sits under
	 * "modelName" there. For every other type the id sits directly in each row's dataMap. With
	 * idNameMap {"a1": "Forest"}, an id "a1" becomes "Forest", while "b2" stays "b2".
	 */
	private Report resolveModelNames(Report report, Map<String, String> idNameMap) {

		final String REPORT_DATA_KEY = "data";
		final String REPORT_DATA_MAP_KEY = "dataMap";
		
		//if COMBO_BOX then handle accordingly
		if(ReportType.COMBO_BOX.equals(report.getType())) {
			report.getData().forEach(row -> {
							
				// Only the first value of the row's dataMap is inspected, in that map's iteration
				// order.
				Object reportObject = row.getDataMap().values().stream().findFirst().orElse(null);
				
				if(reportObject instanceof Map<?, ?>) {					
					@SuppressWarnings("unchecked")
					Map<String, Object> reportMap = (Map<String, Object>)reportObject;			
										
					Object reportDataObject = reportMap.get(REPORT_DATA_KEY);

					if(reportDataObject instanceof List<?>) {
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> reportDataList = (List<Map<String, Object>>) reportDataObject;
						
						reportDataList.forEach(dataMap -> {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) dataMap.get(REPORT_DATA_MAP_KEY);
							
							String modelId = (String) map.get(REPORT_MODEL_NAME_KEY);
							
							// StringUtils.isEmpty is true for null and "", so rows without an id
							// are skipped.
							if(!StringUtils.isEmpty(modelId)) {
								String modelName = idNameMap.get(modelId);
								if(modelName == null) {
									logger.debug("Id {} not found in map.  Leaving modelName unchanged.", modelId);
								}else {
									map.put(REPORT_MODEL_NAME_KEY, modelName);	
								}
							}
						});
					}else {
						// Rows whose shape doesn't match are logged at debug and left untouched
						// rather than failing the whole report.
						logger.debug("The report data object was not a List it was an object of type {}", reportDataObject == null? null : reportDataObject.getClass());
					}
					
					logger.debug("reportMap: {}", reportMap);
				}else {
					logger.debug("The report object was not a Map it was an object of type {}", reportObject == null? null : reportObject.getClass());
				}
			});
		}else {
			List<DataRow> rows = resolveDataRowModelNames(report.getData(), idNameMap);
	
			report.setData(rows);			
		}
		
		return report;
	}
	
	/**
	 * peek mutates each row in place; its side effect runs because collect is the terminal
	 * operation. Only String ids are looked up, and ids missing from the map are left as they are.
	 */
	private List<DataRow> resolveDataRowModelNames(List<DataRow> dataRows, Map<String, String> idNameMap){
		return dataRows.stream().peek(row -> {
			Object id = row.getDataMap().get(REPORT_MODEL_NAME_KEY);
			
			if(id != null && id instanceof String) {
				String name = idNameMap.get(id);
				
				if(name == null) {
					logger.debug("resolveModelNames: report: modelName: couldn't find id {}", id);
				}else {
					row.getDataMap().put(REPORT_MODEL_NAME_KEY, name);
				}
			}
		}).collect(Collectors.toList());		
	} 

	/**
	 * This method calls the "collection" link on the results service to generate reports for a collection of components, optionally returning the combined report.
	 *
	 * @param idList    : the list of id's for the components to generate the aggregate report from.
	 * @param aggregate : a boolean indicating if an aggregate report should be generated.
	 * @return a list of ReportCollection objects; a single combined one if an aggregate report was requested, otherwise one for each component.
	 * @throws BadRequestException     if there is a problem with the parameters passed in to the method.
	 * @throws ServerErrorException    if there is a problem that is caused by the server not returning the expected results.
	 * @throws NotFoundException       if the requested resource could not be found.
	 */
	@Override
	public List<ReportCollection> generateComponentReports(List<String> idList, boolean aggregate) throws BadRequestException, NotFoundException, ServerErrorException {
		// A null or empty id list raises BadRequestException before the link lookup.
		methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "idList", idList);

		Link getAllResultsLink = getResultServiceLink("collection");

		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		// Both the compare and uuid query parameters carry the aggregate flag; the ids themselves
		// go in the request body as ResultsIds.
		uriParameters.add("compare", Boolean.toString(aggregate));
		uriParameters.add("uuid", Boolean.toString(aggregate));

		ResultsIds resultsIds = new ResultsIds();
		resultsIds.setUuids(idList);

		MultipleComponentsReportCollection multipleComponentsReportCollection = callResultsLink(getAllResultsLink, resultsIds, uriParameters, MultipleComponentsReportCollection.class);

		// A null body or a null item list both map to error 16435.
		if (multipleComponentsReportCollection == null || multipleComponentsReportCollection.getItems() == null) {
			ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GENERATING_AGGREGATE_REPORTS), 16435,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_NO_AGGREGATE_REPORTS_RETURNED, e);
			throw e;
		}

		// The count must match the mode: aggregate requires exactly one collection, otherwise one
		// per id. For example, 3 ids returning 2 collections fails with error 16537.
		if (aggregate && multipleComponentsReportCollection.getItems().size() != 1) {
			ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GENERATING_AGGREGATE_REPORTS), 16435,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_INCORRECT_AGGREGATE_REPORT_COUNT, multipleComponentsReportCollection.getItems().size(), e);
			throw e;
		} else if (!aggregate && multipleComponentsReportCollection.getItems().size() != idList.size()) {
			ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GENERATING_COMPONENT_REPORTS), 16537,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_INCORRECT_COMPONENT_REPORT_COUNT, new Object[] {idList.size(), multipleComponentsReportCollection.getItems().size(), e});
			throw e;
		}

		return multipleComponentsReportCollection.getItems();
	}

	@Override
	public Link getResultServiceLink(String linkRel) throws ServerErrorException {
		// A null or empty relation is rejected through the validator using BadRequestException.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "linkRel", linkRel);

		// The API description is fetched through apiHelper on every call, and the first link with
		// the matching rel is returned.
		Api resultsApi = apiHelper.getAPI("/dataMiningResults");

		return resultsApi.getLinks().stream()
				.filter(LinkPredicates.hasRel(linkRel))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/dataMiningResults", linkRel),
						Arrays.asList("/dataMiningResults", linkRel)));
	}

	@Override
	public Boolean isRunNeeded(String projectId, String pipelineId, String componentId, String predNodeId) throws BadRequestException, ServerErrorException {

		// projectId and pipelineId must be non-empty, componentId only non-null, and predNodeId is
		// optional.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);

		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "pipelineId", pipelineId);

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "componentId", componentId);

		Link isDirtyLink = getResultServiceLink("isDirty");

		Map<String, String> linkReplacements = new HashMap<>();
		linkReplacements.put("{projectId}", projectId);
		linkReplacements.put("{pipelineId}", pipelineId);
		linkReplacements.put("{nodeId}", componentId);
		// A null predecessor becomes "" so the {predNodeId} token is still replaced rather than
		// left in the link.
		linkReplacements.put("{predNodeId}", predNodeId == null ? "" : predNodeId);

		List<Link> updatedLinks = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(Collections.singletonList(isDirtyLink), linkReplacements);

		// One link goes in and the list comes back in the same shape, so index 0 is the updated
		// link.
		isDirtyLink = updatedLinks.get(0);

		try {
			// An empty body raises error 16472. This call uses restLinkUtil directly, not
			// callResultsLink, so every HTTP status error, including 404, becomes error 16515.
			Boolean isRunNeeded = restLinkUtil.executeRestLink(isDirtyLink, (Object) null, Boolean.class, null).orElseThrow(
					resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/dataMiningResults"),
							Collections.singletonList(isDirtyLink.getUri()))
			);

			return isRunNeeded;
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
					e
			);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.CANNOT_DETERMINE_IF_COMPONENT_RUN_NEEDED),
					16515,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT)
			);
			logger.error(LogMessages.CANNOT_DETERMINE_IF_COMPONENT_RUN_NEEDED, projectId, pipelineId, componentId, predNodeId, toThrow);
			throw toThrow;
		}
	}

	@Override
	public String getAstoreUri(String casLibUri, Report report) {
		// A null casLibUri is treated as "", which yields a path of the form "/tables/<name>".
		casLibUri = (casLibUri == null ? "" : casLibUri);
		String result;

		// Returns "" for a null report, a report without rows, or a first row with another media
		// type. Otherwise the result is casLibUri + "/tables/" + name; for example casLibUri
		// "/lib/x" and name "m1" give "/lib/x/tables/m1".
		if (report == null) {
			logger.debug("The AStore report was null.  Returning an empty url.");
			result = "";
		} else if ((report.getData() == null) || report.getData().isEmpty()) {
			logger.debug("An AStore report for {} was found with no data row present.  Returning an empty url.", report.getOrder());
			result = "";
		} else {
			DataRow astoreRow = report.getData().get(FIRST);

			String mediaType = ResultsHelper.getRowValueSafe(astoreRow, "mediaType");

			if ("application/vnd.sas.analytics.astore".equals(mediaType)) {
				String tableName = ResultsHelper.getRowValueSafe(astoreRow, "name");
				result = casLibUri + "/tables/" + tableName;

				logger.debug("Astore report for {} was found", report.getOrder());
			} else {
				logger.debug("Astore report for {} does not have the correct media type. Returning empty url", report.getOrder());
				result = "";
			}
		}

		return result;
	}

	@Override
	public boolean isAstoreReport(Report report) {
		// True only when the first row has the astore media type and an empty "value"; null
		// reports and reports without rows give false.
		boolean result = false;

		if (report == null) {
			logger.debug("The AStore report was null.  Returning false.");
		} else if ((report.getData() == null) || report.getData().isEmpty()) {
			logger.debug("An AStore report for {} was found with no data row present.  Returning false.", report.getOrder());
		} else {
			DataRow astoreRow = report.getData().get(FIRST);

			String mediaType = ResultsHelper.getRowValueSafe(astoreRow, "mediaType");

			String value = ResultsHelper.getRowValueSafe(astoreRow, "value");

			result = "application/vnd.sas.analytics.astore".equals(mediaType) && StringUtils.isEmpty(value);
		}

		return result;
	}

	/**
	 * Reads the "value" column of the first row. No rows raises error 16728, an empty value raises
	 * error 16729, and otherwise the text is returned as UTF-8 bytes.
	 */
	private ByteArrayResource getScoreCodeReportContents(Report report, String id) throws ServerErrorException {
		String scoreCode = null;

		if ((report.getData() == null) || report.getData().isEmpty()) {
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_EMPTY_SCORE_CODE_REPORT),
					16728,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT)
			);

			logger.error(LogMessages.ERROR_EMPTY_SCORE_CODE_REPORT, id, toThrow);

			throw toThrow;
		} else {
			DataRow row = report.getData().get(FIRST);

			scoreCode = ResultsHelper.getRowValueSafe(row, "value");

			if (scoreCode.isEmpty()) {
				ServerErrorException toThrow = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_SCORE_CODE_IN_SCORE_CODE_REPORT),
						16729,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT)
				);

				logger.error(LogMessages.ERROR_NO_SCORE_CODE_IN_SCORE_CODE_REPORT, id, toThrow);

				throw toThrow;
			} else {
				logger.debug("Found score code in report {}.", report.getName());
				return new ByteArrayResource(scoreCode.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Builds and logs the exception but returns it, so callers write throw at the call site;
	 * message arguments are the API path and the called URI.
	 */
	private ServerErrorException emptyResponseException(String uri) {
		ServerErrorException toThrow = new ServerErrorException(
				auditHelper.getClientLocaleMessage(MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, "/dataMiningResults", uri),
				16472,
				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
		logger.error(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, "/dataMiningResults", uri, toThrow);
		return toThrow;
	}

	/**
	 * Passes the request body and query parameters to restLinkUtil and turns an empty Optional
	 * into null. URI syntax errors become error 16411. HTTP status errors are converted by
	 * exceptionHandlerHelper with 16527 as the default code: a 404 becomes NotFoundException,
	 * which getReportByName relies on to swallow, and any other status becomes
	 * ServerErrorException.
	 */
	private <T extends ResourceCollection> T callResultsLink(Link resultsLink, Object requestObject, MultiValueMap<String, String> uriParameters, Class<T> responseClass) throws NotFoundException, ServerErrorException, BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "resultsLink", resultsLink);

		T results = null;

		try {
			results = restLinkUtil.executeRestLink(resultsLink, requestObject, responseClass, (Class<T>) null, uriParameters).orElse(null);
		} catch (URISyntaxException e) {
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), e);
			throw new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
		} catch (HttpStatusCodeException e) {
			// The ErrorResponse supplies the message, code and remediation for whichever exception
			// is thrown below.
			ErrorResponse error = exceptionHandlerHelper.handleServiceException(e, 16527, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

			if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
				NotFoundException notFoundException = new NotFoundException(error.getMessage(), error.getErrorCode(), error.getRemediation(), e);

				// The stack trace for a 404 is logged only when debug is enabled; otherwise only
				// the URI is logged.
				if (logger.isDebugEnabled()) {
					logger.error(LogMessages.ERROR_CALLING_RESULTS_LINK, resultsLink.getUri(), notFoundException);
				} else {
					logger.error(LogMessages.ERROR_CALLING_RESULTS_LINK, resultsLink.getUri());
				}

				throw notFoundException;
			}

			// Every non-404 status, including client errors, is reported to callers as a server
			// error.
			ServerErrorException serverErrorException = new ServerErrorException(error.getMessage(), error.getErrorCode(), error.getRemediation(), e);
			logger.error(LogMessages.ERROR_CALLING_RESULTS_LINK, resultsLink.getUri(), serverErrorException);
			throw serverErrorException;
		}

		return results;
	}
}

package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;

import java.util.List;
import java.util.Map;

import org.springframework.core.io.ByteArrayResource;

/**
 * Operations on the reports held under a result id. In the method contracts below, null or empty
 * arguments raise BadRequestException. Absent reports generally raise NotFoundException, and
 * loading or other internal failures raise ServerErrorException. getReportByName differs: a report
 * that cannot be found there surfaces as ServerErrorException. getRegistrationResults may also
 * throw the unchecked IllegalArgumentException when the results lack the 'registration' key, and
 * callers catching only the declared exceptions will not handle it. getResults(resultId) returns
 * the reports without their details; the two-argument overload includes them when includeDetails
 * is true. isRunNeeded returns true when the score process must be run. getScoreCodeResources keys
 * its map by filename when a report holds a single code file.
 */
public interface ResultServiceHelper {
	
	/**
	 * Retrieves a single result, filtered by the given name
	 * 
	 * @param resultId The <b>{@value DataminingConstants.PARAMETER_RESULT_ID}</b> of the result
	 * @param reportName The name or key of the desired report
	 * @return the report with the given name
	 * @throws BadRequestException whenever any of the attribute values are empty or null
	 * @throws ServerErrorException whenever the report cannot be found
	 */
	public Report getReportByName(String resultId, String reportName) throws BadRequestException, ServerErrorException;

	/**
	 * Retrieves a list of result reports. The list does not include the details of the reports.
	 * 
	 * @param resultId The <b>{@value DataminingConstants.PARAMETER_RESULT_ID}</b> of the result
	 * @return ReportCollection A collection of selected reports
	 * @throws BadRequestException if the result cannot be retrieved
	 * @throws ServerErrorException if the properties file with the report list cannot be loaded
	 * @throws NotFoundException if the reports can't be found under the specified result
	 */	
	public ReportCollection getResults(String resultId) throws BadRequestException, ServerErrorException, NotFoundException;
	
	/**
	 * Retrieves a list of result reports.
	 * 
	 * @param resultId The <b>{@value DataminingConstants.PARAMETER_RESULT_ID}</b> of the result
	 * @param includeDetails true if the details of the reports are to be included
	 * @return ReportCollection A collection of requested reports 
	 * @throws BadRequestException if the result cannot be retrieved
	 * @throws ServerErrorException if the properties file with the report list cannot be loaded
	 * @throws NotFoundException if the reports can't be found under the specified result
	 */	
	public ReportCollection getResults(String resultId, boolean includeDetails) throws BadRequestException, ServerErrorException, NotFoundException;
	
	/**
	 * Get the report data for a supervised train report. The report data must consist of a key 'registration'
	 * 
	 * 
	 * @param resultId The <b>{@value DataminingConstants.PARAMETER_RESULT_ID}</b> of the result
	 * @return ReportCollection A collection of the supervisedScoreDefinition report
	 * @throws BadRequestException if one of the provided attributes have an empty or null value
	 * @throws ServerErrorException if the properties file with the report list cannot be loaded
	 * @throws NotFoundException if the reports can't be found under the specified result
	 * @throws IllegalArgumentException if the results don't have the key registration
	 */
	public ReportCollection getRegistrationResults(String resultId) throws BadRequestException, ServerErrorException, NotFoundException;

	/**
	 * Generates a representation of the supplied reports as Spring ByteArrayResources. If a report has a single
	 * byte array containing a code file, this returns a map of filenames to resources
	 * 
	 * @param resultId The <b>{@value DataminingConstants.PARAMETER_RESULT_ID}</b> of the result
	 * @return Map<String, ByteArrayResource> The representation of the reports
	 * @throws BadRequestException whenever any of the attribute values are empty or null
	 * @throws ServerErrorException whenever the report cannot be found
	 */
	public Map<String,ByteArrayResource> getScoreCodeResources(String resultId) throws BadRequestException, ServerErrorException, NotFoundException;
	
	/**
	 * Generates aggregate reports from the supplied parameters.
	 * 
	 * @param parameters A map containing the report parameters
	 * @return A collection of the generated reports
	 * @throws BadRequestException if supplied attributes are null, empty, or unacceptable
	 * @throws NotFoundException if the reports can't be found
	 * @throws ServerErrorException if any other internal error occurs
	 */
	public ReportCollection generateAggregateReports(Map<String, String> parameters) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Generates the multiple report objects
	 * @param resultIds the resultIds of the results to retrieve reports from
	 * @param includeContent true if content is to be retrieved
	 * @return A list of report collections that correspond to the results
	 * @throws BadRequestException if any result ids are null or empty
	 * @throws NotFoundException if a result doesn't exist
	 * @throws ServerErrorException if any other error occurs
	 */
	public List<ReportCollection> generateComponentReports(List<String> resultIds, boolean includeContent)
			throws BadRequestException, NotFoundException, ServerErrorException;
	
	/**
	 * generates a score link for the result service
	 * @param resultId the result id
	 * @return a score link with host_uri substituted for the host uri
	 * @throws ServerErrorException if for some reason it's not possible to return a link
	 */
	public Link getResultServiceLink(String resultId) throws ServerErrorException;

	/**
	 * Follows these steps: 
	 * 	1. Retrieve the reports for resultId
	 * 	2. If the report has an associated data file, then retrieve it
	 * 	3. Using the metadata from reports, run updates on the type-specific resources
	 * 	4. Returns the updated reports including data from the type-specific resources
	 * 
	 * @param resultId the result id
	 * @param report the report holding the metadata
	 * @return the updated reports
	 * @throws BadRequestException if supplied attributes are null, empty, or unacceptable
	 * @throws NotFoundException if the reports can't be found
	 * @throws ServerErrorException if any other internal error occurs
	 */
	public List<Report> updateResourceMetadata(String resultId, Report report) throws NotFoundException, ServerErrorException, BadRequestException;

	/**
	 * Using the supplied set of attributes, queries whether any of the reports exist.
	 * 
	 * @param projectId
	 * @param modelId
	 * @param targetId
	 * @param scoreCodeId
	 * @return if true, the score process must be run. If false, the score process is not needed.
	 * @throws BadRequestException if one of the provided attributes have an empty or null value
	 * @throws ServerErrorException if the properties file with the report list cannot be loaded
	 */
	public Boolean isRunNeeded(String projectId, String modelId, String targetId, String scoreCodeId)
			throws BadRequestException, ServerErrorException;
	
	/**
	 * From the result reports, gets the URI for the ASTORE object
	 * 
	 * @param astoreName the ASTORE name
	 * @param report the report
	 * @return the URI of the ASTORE object
	 */
	
	public String getAstoreUri(String astoreName, Report report);
	
	/**
	 * Returns a primitive boolean, so unlike the boxed Boolean from isRunNeeded there is no null
	 * result to guard against. Like getAstoreUri, it declares no checked exceptions, so callers
	 * need no handling for the service exceptions the other methods declare.
	 */
	public boolean isAstoreReport(Report report);
	
}

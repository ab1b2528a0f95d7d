package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.representations.ProjectJobMap;
import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.JobDefinition;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The interface for managing projects.
 */
public interface ProjectService
{

	/***
	 * Extracts the data plan for a project id.
	 * 
	 * @param projectId
	 */
	public Optional<Plan> getDataPlan(String projectId) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Builds the global flow properties for the project specified by input project ID.
	 * 
	 * @param projectId The ID of the project for which the global flow properties are to be retrieved.
	 */
	public JobDefinition getGlobalFlowProperties(final String projectId) throws ServerErrorException, NotFoundException, BadRequestException;

	/**
	 * Gets the compare settings for the specific project.
	 * 
	 * @param projectId The ID of the project.
	 * @return The CompareSettings object.
	 * @throws NotFoundException The requested project was not found.
	 * @throws ServerErrorException Unable to access project properties to
	 * retrieve the compare settings.
	 */
	public CompareSettings getProjectCompareSettings(String projectId) throws NotFoundException, ServerErrorException;

	/**
	 * Updates the compare settings for the specific project.
	 * 
	 * @param projectId The ID of the project.
	 * @param compareSettings A CompareSettings object that contains the properties to update.
	 * @return The updated CompareSettings object.
	 * @throws NotFoundException The requested project was not found.
	 * @throws BadRequestException Invalid argument.
	 * @throws ServerErrorException Unable to access project properties to
	 * update the compare settings.
	 */
	public CompareSettings updateProjectCompareSettings(String projectId, CompareSettings compareSettings) throws NotFoundException, BadRequestException, ServerErrorException;

	/**
	 * Gets a collection of the compare context reports for the specified project.
	 * 
	 * @param projectId The ID of the project.
	 * @throws BadRequestException Invalid argument.
	 * @throws NotFoundException The requested project or reports were not found.
	 * @throws ServerErrorException An exception occurred while retrieving the reports.
	 */
	public ReportCollection getCompareContextReports(String projectId) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Creates a list of links to the logfiles of the project's jobs.
	 * 
	 * @param projectId The ID of the project.
	 * @return A list of links for the logfiles.
	 * @throws BadRequestException
	 * @throws NotFoundException
	 * @throws ServerErrorException
	 */
	public List<Link> getLogfileLinkList(String projectId) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Gets the metadata for each job associated with the specified project.
	 * 
	 * @param projectId The project ID of the specified project.
	 * @return A map containing the job metadata.
	 * @throws BadRequestException
	 * @throws NotFoundException
	 * @throws ServerErrorException
	 */
	public ProjectJobMap getProjectJobMap(String projectId) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Gets the metadata for each job associated with the specified project.
	 * 
	 * @param projectFolder The projectFolder of the project.
	 * @return A map containing the job metadata.
	 * @throws BadRequestException
	 * @throws NotFoundException
	 * @throws ServerErrorException
	 */
	public ProjectJobMap getProjectJobMap(Folder projectFolder) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Returns the URI of this project's save data CAS library.
	 * 
	 * @param projectId The ID of the project.
	 * @return The save data CAS library's URI.
	 * @throws BadRequestException Please provide a project ID.
	 * @throws NotFoundException The requested project was not found.
	 */
	public String getProjectSaveDataCasLibUri(String projectId) throws BadRequestException, NotFoundException;

	/**
	 * Returns the URI of this project's save data CAS library.
	 * 
	 * @param projectFolder The projectFolder of the project.
	 * @return The save data CAS library's URI.
	 * @throws BadRequestException Please provide a project Folder object.
	 */
	public String getProjectSaveDataCasLibUri(Folder projectFolder) throws BadRequestException;

	/**
	 * Gets the project's save data CAS library name.
	 * 
	 * @param projectFolder The project folder.
	 * @return The CAS library name.
	 * @throws BadRequestException The requested project was not provided.
	 */
	public String getProjectSaveDataCasLibName(Folder projectFolder) throws BadRequestException;

	/**
	 * Sets the URI for this project's save data CAS library.
	 * 
	 * @param projectId The ID of the project.
	 * @param casLibUri The URI for this project's save data CAS library.
	 * @return The URI for the project's save data CAS library.
	 * @throws BadRequestException Please provide a project ID.
	 * @throws NotFoundException The requested project was not found.
	 */
	public String setProjectSaveDataCasLibUri(String projectId, String casLibUri) throws BadRequestException, NotFoundException, ServerErrorException;

	/***
	 * Gets the debug settings for the specified project.
	 * 
	 * @param projectId
	 * @return A SASCodeDebugSettings object.
	 * @throws BadRequestException Please provide a project ID.
	 * @throws NotFoundException The requested project could not be found.
	 */
	public SASCodeDebugSettings getProjectDebugOptions(String projectId) throws BadRequestException, NotFoundException;

	/***
	 * Gets the debug settings for the specified project.
	 * 
	 * @param projectFolder
	 * @return A SASCodeDebugSettings object.
	 * @throws BadRequestException
	 */
	public SASCodeDebugSettings getProjectDebugOptions(Folder projectFolder) throws BadRequestException;

	/***
	 * Sets the debug settings for the specified project.
	 * 
	 * @param debugSettings A SASCodeDebugSettings object.
	 * @param projectId The project Id.
	 * @return The debug settings belonging to the specified project.
	 * @throws BadRequestException Missing one or more of the required arguments.
	 */
	public SASCodeDebugSettings setProjectDebugOptions(SASCodeDebugSettings debugSettings, String projectId) throws BadRequestException, ServerErrorException, NotFoundException;

	/**
	 * Gets the Optional SASCodeDebugSettings object for the specified project.
	 * 
	 * @param projectFolder A Folder object representing a project.
	 * @return The Optional SASCodeDebugSettings object for the specified project.
	 * @throws BadRequestException The requested project was not provided.
	 */
	public Optional<SASCodeDebugSettings> getOptionalProjectDebugOptions(Folder projectFolder) throws BadRequestException;
	
	/**
	 * Gets the Optional Advisor {@link Job} object for the specified project.
	 * 
	 * @param projectId The ID of the project.
	 * @return The Optional Advisor {@link Job} object for the specified project.
	 * @throws BadRequestException The requested projectId was not provided.
	 */
	public Optional<Job> getOptionalAdvisorJob(final String projectId) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Refresh the cached CAS information for a project folder.
	 * 
	 * @param projectFolder The project Folder.
	 * @return The updated project folder with refreshed CAS information.
	 * @throws BadRequestException The requested project was not provided.
	 * @throws ServerErrorException Unable to access the CAS libraries and/or tables.
	 */
	public Folder refreshCachedCasInformation(final Folder projectFolder) throws BadRequestException, ServerErrorException;

	/**
	 * Performs post-read processing of a project.
	 * 
	 * @param analyticsProject The project to be processed.
	 * @return the updated project.
	 */
	public AnalyticsProject processProjectPostRead(final AnalyticsProject analyticsProject) throws BadRequestException;
	
	/*
	 * Exports an analytics project.
	 * 
	 * @param projectId The id of the project to export
	 */
	public String exportProject(final String projectId) throws ServerErrorException, NotFoundException, BadRequestException;
	
	/**
	 * Builds a Link for a resource given the resourceId parameter.
	 * 
	 * @param parameters
	 * @param resourceId
	 * @param projectFolderUri
	 * @return An Optional containing the link, if one was built.
	 * @throws BadRequestException
	 */
	public Optional<Link> buildResourceLink(Map<String, String> parameters, String resourceId, String projectFolderUri) 
			throws BadRequestException;
}

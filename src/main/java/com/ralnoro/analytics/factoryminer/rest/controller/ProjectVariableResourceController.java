package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectVariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.Report;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class handles HTTP requests to the Project Variable individual resource. The URL for this resource is /projects/{projectId}/variables/{variableId}.
 */
@Controller
@RequestMapping("/projects/{projectId}/variables/{variableId}")
public class ProjectVariableResourceController extends BaseController {

	private static final Logger logger = Logger.getLogger(ProjectVariableResourceController.class);

	/**
	 * Injected by Spring; every lookup and update here passes both the project id and the variable
	 * id to it.
	 */
	@Autowired
	private ProjectVariableMetadataService service;

	/**
	 * Verify that the specified variable exists.
	 * 
	 * @param projectId the unique project identifier
	 * @param variableId the unique variable identifier
	 * @return the status code of fetching the specified variable
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	public @ResponseBody ResponseEntity<Void> head(@PathVariable("projectId") String projectId, @PathVariable("variableId") String variableId)
			throws FactoryMinerException {

		logger.debug("head(projectId=" + projectId + ", variableId=" + variableId + ")");
		// HEAD delegates to find, so it applies the same id checks and returns the same status; an
		// exception from find propagates to the caller.
		return new ResponseEntity<Void>(find(projectId, variableId).getStatusCode());
	}

	/**
	 * This HTTP GET method is used to retrieve an existing variable.
	 * 
	 * @param projectId the unique project identifier
	 * @param variableId the unique variable identifier
	 * 
	 * @return JAXB or JSON representation of a ProjectVariableMetadata object
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.project.variable+json",
			"application/vnd.sas.factoryminer.project.variable+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<ProjectVariableMetadata> find(@PathVariable("projectId") String projectId, @PathVariable("variableId") String variableId)
			throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);

		logger.debug("find(projectId=" + projectId + ", variableId=" + variableId + ")");

		// The lookup is scoped by both ids, so a variable id is resolved within the given project.
		ProjectVariableMetadata domain = service.find(projectId, variableId);

		logger.debug("find() successful");

		return new ResponseEntity<ProjectVariableMetadata>(domain, HttpStatus.OK);
	}

	/**
	 * This HTTP PUT method updates all of the attributes of an existing variable.
	 * 
	 * @param projectId The unique projectId.
	 * @param variableId The unique variable identifier.
	 * @param variable A ProjectVariableMetadata object with the updated values
	 * 
	 * @return HTTP status code 200 (OK) if the variable is updated successfully.
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.PUT,
			consumes = { "application/vnd.sas.factoryminer.project.variable+json",
					"application/vnd.sas.factoryminer.project.variable+xml", "application/json", "application/xml" },
			produces = { "application/vnd.sas.factoryminer.project.variable+json",
					"application/vnd.sas.factoryminer.project.variable+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<ProjectVariableMetadata> update(@PathVariable("projectId") String projectId, @PathVariable("variableId") String variableId,
			@RequestBody ProjectVariableMetadata variable) throws FactoryMinerException {

		// The path ids are checked first, then the body; a null body is checked, but none of its
		// fields are.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);
		ControllerExceptionHelper.checkParameterForNull(logger, "variable", variable);

		logger.debug("update(projectId=" + projectId + ", variableId=" + variableId + "," + variable + ")");

		// Set the id on the ProjectVariable object
		variable.setId(variableId);

		// The variable id from the path was set on the body just above, overriding any body id;
		// the project id travels as a separate argument.
		ProjectVariableMetadata domain = service.update(projectId, variable);

		logger.debug("update() successful");
		// Returns the object from the service rather than the request body, so server-side changes
		// are visible to the client.
		return new ResponseEntity<ProjectVariableMetadata>(domain, HttpStatus.OK);
	}

	/**
	 * Fetches the distribution plot data of the specified variable.
	 * 
	 * @param projectId the unique project identifier
	 * @param variableId the unique variable identifier
	 * @return a report holding the distribution data
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/distributionPlotData", method = RequestMethod.GET,
			produces = { "application/vnd.sas.factoryminer.report+json",
					"application/vnd.sas.factoryminer.report+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<Report> getVariableDistibutionPlotData(@PathVariable("projectId") String projectId,
			@PathVariable("variableId") String variableId) throws FactoryMinerException {

		// Same id checks as find, applied before the report is built.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);

		logger.debug("generateDistributionGraph(projectId=" + projectId + ", variableId=" + variableId + ")");

		// Served at a sub-path of the variable URL, e.g.
		// /projects/p1/variables/v1/distributionPlotData.
		Report domain = service.getVariableDistributionData(projectId, variableId);

		logger.debug("generateDistributionGraph() successful");

		return new ResponseEntity<Report>(domain, HttpStatus.OK);

	}
}

package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectTemplate;
import com.ralnoro.commons.rest.links.Link;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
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
 * This class provides methods to manipulate ProjectTemplate domain object
 * 
 * HTTP methods:
 * <ul>
 * <li>HEAD (e.g. /projects/{projectId}/templates/{templateId})
 * <li>GET (e.g. /projects/{projectId}/templates/{templateId})
 * <li>PUT (e.g. /projects/{projectId}/templates/{templateId})
 * <li>DELETE (e.g. /projects/{projectId}/templates/{templateId})
 * </ul>
 */
@Controller
@RequestMapping("/projects/{projectId}/templates/{templateId}")
public class ProjectTemplateResourceController extends BaseController {

	/**
	 * One logger shared by every request; the parameter checks below also report through it.
	 */
	private static final Logger logger = Logger.getLogger(ProjectTemplateResourceController.class);

	/**
	 * Injected by Spring; each handler passes its path ids to this service only after they pass
	 * the checks.
	 */
	@Autowired
	private ProjectTemplateService service;

	/**
	 * Verify that the specified project template exists
	 * 
	 * @param projectId an existing project id
	 * @param templateId an existing project template id
	 * @return the status code of fetching the specified project template
	 * 
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	public @ResponseBody ResponseEntity<Void> head(@PathVariable("projectId") String projectId, @PathVariable("templateId") String templateId)
			throws FactoryMinerException {

		// HEAD reuses the GET handler, so existence is judged by the same checks and lookup, and
		// any FactoryMinerException from find propagates unchanged instead of being turned into a
		// status here.
		logger.debug("head(projectId=" + projectId + ", templateId=" + templateId + ")");
		return new ResponseEntity<Void>(find(projectId, templateId).getStatusCode());
	}

	/**
	 * Fetches the project template specified by the provided id.
	 * 
	 * @param projectId the unique id of the project
	 * @param templateId the unique id of the project template
	 * @return JAXB or JSON representation of a ProjectTemplate object
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = { "application/vnd.sas.factoryminer.template+json",
			"application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<ProjectTemplate> find(@PathVariable("projectId") String projectId, @PathVariable("templateId") String templateId)
			throws FactoryMinerException {

		// Null or empty path ids are checked before any logging or service call, in the order
		// project, then template.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);

		logger.debug("find(" + projectId + ", " + templateId + ")");

		ProjectTemplate domain = service.find(templateId);

		logger.debug("find() successful");

		// The status is fixed at 200; this method has no not-found branch of its own.
		return new ResponseEntity<ProjectTemplate>(domain, HttpStatus.OK);
	}

	/**
	 * Update a project template with the provided id.
	 * 
	 * @param projectId an existing project id
	 * @param templateId a project template id
	 * @param projectTemplate a ProjectTemplate object with the updated values
	 * 
	 * @return HTTP status code 200 (OK) if the project template is updated successfully.
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.PUT, consumes = { "application/vnd.sas.factoryminer.template+json",
			"application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml" }, produces = {
			"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml",
			"application/json", "application/xml" })
	public @ResponseBody ResponseEntity<ProjectTemplate> update(@PathVariable("projectId") String projectId, @PathVariable("templateId") String templateId,
			@RequestBody ProjectTemplate projectTemplate) throws FactoryMinerException {

		// Path ids are checked before the body, so when several are missing the project id is the
		// first one checked.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", projectTemplate);
		logger.debug("update(" + projectId + ", " + templateId + ", " + "ProjectTemplate)");

		// Set the id on the ProjectTemplate object
		projectTemplate.setId(templateId);

		// The id from the path was set on the body just above, so any id sent in the body is
		// overwritten and the template named in the URL is the one updated.
		ProjectTemplate domain = service.update(projectTemplate);

		// Determine the resource location (HREF) of the updated/merged object
		Link link = getLinkRelation(domain.getLinks(), "self");

		// the link should never be null for a valid resource
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());

		logger.debug("update() successful");

		// The body is the object returned by the service, not the request body, so values the
		// service sets or merges are what the client sees.
		return new ResponseEntity<ProjectTemplate>(domain, responseHeaders, HttpStatus.OK);
	}

	/**
	 * Delete a specific template resource.
	 * 
	 * @param projectId an existing project id
	 * @param templateId an existing project template id
	 * @return HTTP status code 204 (No Content) if the template resource is deleted successfully.
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.DELETE)
	public @ResponseBody ResponseEntity<Void> delete(@PathVariable("projectId") String projectId, @PathVariable("templateId") String templateId)
			throws FactoryMinerException {

		// Same checks as find, run before anything is deleted.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);

		logger.debug("delete(projectId=" + projectId + ", templateId=" + templateId + ")");

		service.delete(templateId);

		logger.debug("delete() successful");

		// 204 carries no body, which matches the Void response type.
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
}

package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.commons.rest.links.Link;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class extends the {@link BaseController} class and is the controller to
 * manage requests that are directed to a 'Model Template' resource.
 */
@Controller
@RequestMapping(value = "/models/{modelId}/templates/{templateId}")
public class ModelTemplateResourceController extends BaseController {

	private static final Logger logger = Logger.getLogger(ModelTemplateResourceController.class);

	@Autowired
	private ModelTemplateService service;

	/**
	 * This method handles a HEAD request to return an indication as to whether
	 * a specific model template exists based on the ID.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param templateId
	 *            The model template ID.
	 * @return A ResponseEntity that contains the HTTP status code of the
	 *         corresponding GET request.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.HEAD })
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("modelId") String modelId,
			@PathVariable("templateId") String templateId) throws FactoryMinerException {

		String methodName = "head";
		ServicesUtil.debugEntry(logger, methodName, new Object[] { "modelId=" + modelId, "templateId=" + templateId });

		// HEAD reuses find, so it runs the same ID checks and service lookup and keeps only the
		// status code. Any exception from find propagates unchanged. Unlike GET, HEAD is not
		// marked @LocaleNeeded.
		ResponseEntity<Void> returnValue = new ResponseEntity<>(find(modelId, templateId).getStatusCode());
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}

	/**
	 * This method handles a GET request to return a specific model template
	 * resource based on the ID.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param templateId
	 *            The model template ID.
	 * @return A ResponseEntity that contains the ModelTemplate, an HTTP
	 *         response header and an HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.factoryminer.template+json",
			"application/vnd.sas.factoryminer.template+xml", MediaType.APPLICATION_JSON_VALUE,
			MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ModelTemplate> find(@PathVariable("modelId") String modelId,
			@PathVariable("templateId") String templateId) throws FactoryMinerException {

		// Both IDs must be non-empty. A request missing either one fails before the service is
		// called.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);

		String methodName = "find";
		ServicesUtil.debugEntry(logger, methodName, new Object[] { "modelId=" + modelId, "templateId=" + templateId });

		ModelTemplate domain = service.find(templateId);

		ResponseEntity<ModelTemplate> returnValue = new ResponseEntity<>(domain, HttpStatus.OK);
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}

	/**
	 * This method handles a PUT request to update a specific model template
	 * resource based on the ID.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param templateId
	 *            The model template ID.
	 * @param modelTemplate
	 *            The model template that will overwrite the existing resource.
	 * @return A ResponseEntity that contains the ModelTemplate and an HTTP
	 *         status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.PUT }, consumes = {
			"application/vnd.sas.factoryminer.template+json",
			"application/vnd.sas.factoryminer.template+xml", MediaType.APPLICATION_JSON_VALUE,
			MediaType.APPLICATION_XML_VALUE }, produces = {
					"application/vnd.sas.factoryminer.template+json",
					"application/vnd.sas.factoryminer.template+xml", MediaType.APPLICATION_JSON_VALUE,
					MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ModelTemplate> update(@PathVariable("modelId") String modelId,
			@PathVariable("templateId") String templateId, @RequestBody ModelTemplate modelTemplate)
			throws FactoryMinerException {

		// verify model id is not null
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		// The template ID and body are checked after the model ID. The body must exist because its
		// toString() is logged just below.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);
		ControllerExceptionHelper.checkParameterForNull(logger, "modelTemplate", modelTemplate);

		String methodName = "update";
		ServicesUtil.debugEntry(logger, methodName,
				new Object[] { "modelId=" + modelId, "templateId=" + templateId,
						"modelTemplate=" + modelTemplate.toString() });

		// The path IDs replace any id and modelId carried in the body, so only the URL decides
		// which template is overwritten and under which model.
		modelTemplate.setId(templateId);
		modelTemplate.setModelId(modelId);
		ModelTemplate domain = service.update(modelTemplate);

		Link link = getLinkRelation(domain.getLinks(), "self");
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

		// The update answers 200 with the template the service returned, not with the request
		// body.
		ResponseEntity<ModelTemplate> returnValue = new ResponseEntity<>(domain, responseHeaders, HttpStatus.OK);
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}

	/**
	 * This method handles a DELETE request to delete a specific model template
	 * resource based on the ID.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param templateId
	 *            The model template ID.
	 * @return A ResponseEntity that contains an HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.DELETE })
	@ResponseBody
	public ResponseEntity<Void> delete(@PathVariable("modelId") String modelId,
			@PathVariable("templateId") String templateId) throws FactoryMinerException {

		// Both IDs must be non-empty before the delete is attempted.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);

		String methodName = "delete";
		ServicesUtil.debugEntry(logger, methodName, new Object[] { "modelId=" + modelId, "templateId=" + templateId });

		service.delete(templateId);

		// Success answers 204 with no body. Failures from the service propagate as
		// FactoryMinerException.
		ResponseEntity<Void> returnValue = new ResponseEntity<>(HttpStatus.NO_CONTENT);
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}
}

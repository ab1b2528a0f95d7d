package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.GlobalTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;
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
 * REST API controller for a specific instance of a mining template.
 *
 */
@Controller
@RequestMapping(value="/templates/{templateId}")
public class TemplatesResourceController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(TemplatesResourceController.class);

	@Autowired
	private GlobalTemplateService service;

    /**
	 * Check Existence of a specific instance of a GlobalTemplate.
	 * This method returns only the HTTP status code.
	 * <pre>
	 * Supported Methods: HEAD
	 * </pre>
	 *
	 * @param templateId ID of a mining template.
	 * @throws FactoryMinerException Thrown if an error occurs
	 * while checking the existence of the mining template.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("templateId") String templateId)
			throws FactoryMinerException {
		logger.debug("head(templateId=" + templateId + ")");
		// Delegates to find and keeps only its status. When find returns normally the status is
		// always 200 OK; a failed lookup surfaces through whatever find throws rather than through
		// a status chosen here.
		return new ResponseEntity<Void>(find(templateId).getStatusCode());
	}

	/**
	 * Finds a specific instance of a mining template.
	 * <pre>
	 * Supported Methods: GET
	 * </pre>
	 *
	 * @param templateId
	 *            ID of a mining template.
	 * @return Returns a GlobalTemplate
	 * @throws FactoryMinerException
	 *             Thrown if an error occurs while finding the mining template.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value= {"", "/"}, method = RequestMethod.GET,
			produces= {"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<GlobalTemplate> find(@PathVariable("templateId") String templateId)
			throws FactoryMinerException {
		// The id is checked before it is logged or passed to the service.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);
		logger.debug("find("+templateId+")");
		GlobalTemplate domain = service.find(templateId);
		logger.debug("find() successful");
		return new ResponseEntity<GlobalTemplate>(domain, HttpStatus.OK);
	}

	/**
	 * Updates the mining template.
	 * This method accepts GlobalTemplate entity in application/vnd.sas.factoryminer.template+json and application/vnd.sas.factoryminer.template+xml
	 * formats.
	 * <pre>
	 * Supported Methods: PUT
	 * </pre>
	 * @return GlobalTemplate updated by this operation.
	 * @param templateId the template id.
	 * @param globalTemplate the mining template
	 * @throws FactoryMinerException Thrown if an error occurs while updating the mining template.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value= {"", "/"}, method = RequestMethod.PUT,
			consumes= {"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"},
			produces= {"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<GlobalTemplate> update(@PathVariable("templateId") String templateId, @RequestBody GlobalTemplate globalTemplate) throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", globalTemplate);
		logger.debug("update("+templateId+", GlobalTemplate)");
		
		// The id from the URL overwrites any id in the body, so the path always decides which
		// template is updated.
		globalTemplate.setId(templateId);
		GlobalTemplate domain = service.update(globalTemplate);
		// The updated template's self link supplies the Location header, as in create; the
		// template returned by the service must carry that link.
		Link link = getLinkRelation(domain.getLinks(), "self");
		// Checked here because link.getHref() is read just below.
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());
		logger.debug("update() successful");
		// Unlike create, the status is 200 OK even though a Location header is set.
		return new ResponseEntity<GlobalTemplate>(domain, responseHeaders, HttpStatus.OK);
	}
	
	/**
	 * Delete a mining template.
	 * <pre>
	 * Supported Methods: DELETE
	 * </pre>
	 * @param templateId ID of a mining template.
	 * @throws FactoryMinerException Thrown if an error occurs while deleting the mining template.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value= {"", "/"}, method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseEntity<Void> delete(@PathVariable("templateId") String templateId) throws FactoryMinerException {
		// The id is checked before the service delete is attempted.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "templateId", templateId);
		logger.debug("delete("+templateId+")");
		service.delete(templateId);
		logger.debug("delete() successful");
		// 204 with no body; the deleted template is not returned.
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
}

package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.GlobalTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mining template collections REST API controller.
 *
 */
@Controller
@RequestMapping(value="/templates")
public class TemplatesCollectionController extends BaseController {

	/**
	 * Logger shared by all instances; messages are emitted at debug level only.
	 */
	private static final Logger logger = Logger
			.getLogger(TemplatesCollectionController.class);

	@Autowired
	GlobalTemplateService service;

	/**
	 * Finds all the mining templates.
	 * <pre>
	 * Supported Methods: GET
	 * </pre>
	 *
	 * @param viewType The requested view; defaults to the summary view.
	 * @param filter A filter string to use for filtering the results.
	 * @param sortBy The field which the items need to be sorted by.
	 * @param start The start index of the pagination.
	 * @param limit The limit for the pagination.
	 * @return A list of mining templates available in the application.
	 * @throws FactoryMinerException Thrown if an error occurs while getting the mining templates.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, method = RequestMethod.GET,
		produces= {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<GlobalTemplate>> findAll(@RequestParam(value = "view", required = false) String viewType,
				@RequestParam(value = "filter", required = false) String filter,
				@RequestParam(value = "sortBy", required = false) String sortBy,
				@RequestParam(value = "start", required = false) Long start,
				@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {

		logger.debug("findAll( [Sorting/Pagination info] )");

		List<GlobalTemplate> domainList = null;
		// When no view is requested the summary view is used, unlike the transformation method and
		// variable type collections, which fall back to the detailed view.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        domainList = service.findAll(listOptions);

        Links links = new Links();

		// The self link is the fixed collection path; filter, sort and paging parameters are not
		// carried into it.
		links.add(new Link("GET", "self", "/templates"));

		// start and limit are echoed as received and may be null. The count is the size of the
		// list the service returned, so it counts the items in this response, not a separately
		// computed total.
		ResourceCollection<GlobalTemplate> collection = new ResourceCollection<GlobalTemplate>(domainList, start, limit,
                (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.template+json,application/vnd.sas.factoryminer.template+xml");

		logger.debug("findAll() successful");
		return new ResponseEntity<ResourceCollection<GlobalTemplate>>(collection, HttpStatus.OK);
	}

	/**
	 * Creates a mining template.
	 * This method accepts GlobalTemplate entity in application/vnd.sas.factoryminer.template+json and application/vnd.sas.factoryminer.template+xml
	 * formats.
	 * This method assigns a new ID.
	 * <pre>
	 * Supported Methods: POST
	 * </pre>
	 *
	 * @param domain GlobalTemplate entity, passed in the request body.
	 * @return GlobalTemplate created by this operation.
	 * @throws FactoryMinerException Thrown if an error occurs while creating the mining template.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, method = RequestMethod.POST,
			consumes= {"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"},
			produces= {"application/vnd.sas.factoryminer.template+json", "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<GlobalTemplate> create(@RequestBody GlobalTemplate domain) throws FactoryMinerException {

		// The body is checked first because its name is read for the log message on the next line.
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", domain);
		logger.debug("create(GlobalTemplate ) - name=" + domain.getName());
        GlobalTemplate rtnVal = service.create(domain);
		// The Location header of the 201 response comes from the created template's self link, so
		// the service must return a template carrying that link.
		Link link = getLinkRelation(rtnVal.getLinks(), "self");
		// Checked here because link.getHref() is read just below.
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());
		logger.debug("create() successful");
		return new ResponseEntity<GlobalTemplate>(rtnVal, responseHeaders, HttpStatus.CREATED);

	}
}

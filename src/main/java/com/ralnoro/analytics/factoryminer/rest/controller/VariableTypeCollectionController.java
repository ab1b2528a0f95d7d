package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.VariableTypeService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Variable type collections REST API controller.
 *
 */
@Controller
@RequestMapping(value="/variableTypes")
public class VariableTypeCollectionController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(VariableTypeCollectionController.class);

	@Autowired
	VariableTypeService typeService;

	/**
	 * Finds all the variable types.
	 * <pre>
	 * Supported Methods: GET
	 * </pre>
	 *
	 * @param viewType The requested view; defaults to the detailed view.
	 * @param filter A filter string to use for filtering the results.
	 * @param sortBy The field which the items need to be sorted by.
	 * @param start The start index of the pagination.
	 * @param limit The limit for the pagination.
	 * @return A list of variable types available in the application.
	 * @throws FactoryMinerException Thrown if an error occurs while getting the variable types.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
		produces= {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<VariableType>> findAll(@RequestParam(value = "view", required = false) String viewType,
				@RequestParam(value = "filter", required = false) String filter,
				@RequestParam(value = "sortBy", required = false) String sortBy,
				@RequestParam(value = "start", required = false) Long start,
				@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {

		logger.debug("findAll( [Sorting/Pagination info] ) ");
		// When no view is requested the detailed view is used, whereas the templates collection
		// falls back to the summary view.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
		List<VariableType> domainList = typeService.findAll(listOptions);

        Links links = new Links();
		// The self link is the fixed collection path; filter, sort and paging parameters are not
		// carried into it.
		links.add(new Link("GET", "self", "/variableTypes"));


		// start and limit are echoed as received and may be null. The count is the size of the
		// list the service returned, not a separately computed total. The last argument names the
		// media types of the individual items.
		ResourceCollection<VariableType> collection = new ResourceCollection<VariableType>(domainList, start, limit,
                (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.variable.type+json,application/vnd.sas.factoryminer.variable.type+xml");

		return new ResponseEntity<ResourceCollection<VariableType>>(collection, HttpStatus.OK);
	}
}

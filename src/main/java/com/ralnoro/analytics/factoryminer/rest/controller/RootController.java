/*
 * Serves the API's entry point. A GET on the root path, for callers holding the application access
 * authority, returns a fixed collection of links that name the top-level resources and the HTTP
 * method to use on each. Nothing is read from a service or from the request, so every call builds
 * the same list afresh. Each call answers 200 with a Location header pointing at the root.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class provides the (root) links for the REST api, so that the client
 * can query for links and know what Rest api calls are possible.
 */
@Controller
@RequestMapping("")
public class RootController extends BaseController {

    private static final Logger logger = Logger.getLogger(RootController.class);
    
    public RootController() {
    }
    
    /*==========================================*
     * PUBLIC HTTP GET
     *==========================================*/

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {"application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ResourceCollection<Link>> rootLinks() throws FactoryMinerException {
        logger.debug("rootLinks()");
        
        // The self link only supplies the Location header value. The variable is reassigned below
        // before anything is added, so the collection itself never holds a self relation.
        Link link = new Link("GET", "self", "/");

        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set(HttpHeaders.LOCATION, link.getHref());
        // Links are added in the order below, which is the order clients receive them. Each
        // resource that can be created appears twice: a GET to list it and a POST to the same path
        // to create it.
        Links links = new Links();

		link = new Link("GET", "datasources", "/datasources");
		links.add(link);

		link = new Link("POST", "createDatasource", "/datasources");
		links.add(link);

		link = new Link("GET", "projects", "/projects");
		links.add(link);

		link = new Link("POST", "createProjects", "/projects");
		links.add(link);

		link = new Link("GET", "templates", "/templates");
		links.add(link);

		link = new Link("POST", "creatTemplates", "/templates");
		links.add(link);

		link = new Link("GET", "rules", "/rules");
		links.add(link);
		
		link = new Link("POST", "createRules", "/rules");
		links.add(link);

		link = new Link("GET", "championVariables", "/championVariables");
		links.add(link);

		link = new Link("GET", "roles", "/roles");
		links.add(link);

		link = new Link("GET", "variableTypes", "/variableTypes");
		links.add(link);

		link = new Link("GET", "levels", "/levels");
		links.add(link);

		link = new Link("GET", "orders", "/orders");
		links.add(link);

		link = new Link("GET", "transformationMethods", "/transformationMethods");
		links.add(link);

		link = new Link("GET", "imputations", "/imputations");
		links.add(link);

		link = new Link("GET", "profileStatus", "/profileStatus");
		links.add(link);

		link = new Link("GET", "runStatus", "/runStatus");
		links.add(link);

		link = new Link("GET", "flowStatus", "/flowStatus");
		links.add(link);

		link = new Link("GET", "reportTypes", "/reportTypes");
		links.add(link);

		link = new Link("GET", "reportFormats", "/reportFormats");
		links.add(link);

		link = new Link("GET", "registrationStatus", "/registrationStatus");
		links.add(link);

        // The collection wraps only the links. The item list is null, the paging and count
        // arguments are zero, and the last argument names the link media types offered.
        ResourceCollection<Link> collection = new ResourceCollection<Link>(null, 0L, 0, 0L, links,
                "application/vnd.sas.link+json, application/vnd.sas.link+xml");
        logger.debug("rootLinks() - successful");

        // Headers are returned next to the body, so the root answer always carries a Location of
        // "/".
        return new ResponseEntity<ResourceCollection<Link>>(collection, responseHeaders, HttpStatus.OK);
    }    
}

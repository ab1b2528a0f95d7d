/*
 * Serves the /projects collection: GET returns a page of projects in a ResourceCollection with a
 * self link, and POST creates a project, updates its favorites metadata and answers 201 with a
 * Location header. Both handlers pass all storage work to the injected ProjectService, and each
 * requires the PRIV_FCMRApplicationAccess authority. The list path turns the query parameters into
 * ListOptions for the service, then hands the collection to ControllerUtil, which resolves its
 * links for the Accept header. The create path takes the new resource's own self link to fill
 * Location.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/projects")
public class ProjectCollectionController extends BaseController {

    /**
     * Both handlers use this logger, and they write only debug messages, so nothing shows unless
     * debug is enabled for this class.
     */
    private static final Logger logger = Logger.getLogger(ProjectCollectionController.class);

    //////////////////////////
    //
    // Project Service
    //
    //////////////////////////
    @Autowired
    private ProjectService service;
    
    //////////////////////////
    //
    // User Session Factory Service
    //
    //////////////////////////
    @Autowired
    private UserSessionFactory userSessionFactory;

    //////////////////////////
    //
    // API
    //
    //////////////////////////

    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.GET, produces = {
        "application/vnd.sas.collection+json",
        "application/vnd.sas.collection+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<ResourceCollection<Project>> findAll(
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.collection+json") String accept,
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start,
            @RequestParam(value = "limit", required = false) Integer limit
    ) throws FactoryMinerException {

        logger.debug("findAll( [Sorting/Pagination info] )");

        List<Project> domainList = null;
        // Every query parameter is optional, so filter, sortBy, start and limit may each be null
        // here; the view string is resolved with SUMMARY supplied as the default type.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        // The result is used below without a null check, so a null list from the service would
        // make domainList.size() throw NullPointerException.
        domainList = service.findAll(listOptions);

        Links links = new Links();
        // The self link always points at /projects and does not carry the request's query
        // parameters.
        links.add(buildLink(HttpMethod.GET.name(), "self", "/projects", "application/vnd.sas.collection"));

        // Define and return the collection resource.
        ResourceCollection<Project> collection = new ResourceCollection<>(domainList, start, limit, (long) domainList.size(), links, 
                "application/vnd.sas.factoryminer.project+json"
                + "," + "application/vnd.sas.factoryminer.project+xml"
        );
        // The collection's count is the size of the returned list, for example 20 when limit=20
        // yields 20 projects. The Accept header, which defaults to
        // application/vnd.sas.collection+json, goes to ControllerUtil so that the collection's
        // links are resolved for the requested media type before serialization.
        ControllerUtil.resolveCollectionLinks(accept, collection);
        logger.debug("findAll() successful");

        return new ResponseEntity<>(collection, HttpStatus.OK);
    }

    /**
     * The service call comes first because the favorites update and the Location header both need
     * the id and links of the stored project it returns.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.POST, consumes = {
        "application/vnd.sas.factoryminer.project+json",
        "application/vnd.sas.factoryminer.project+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    }, produces = {
        "application/vnd.sas.factoryminer.project+json",
        "application/vnd.sas.factoryminer.project+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<Project> create(
            @RequestBody Project project
    ) throws FactoryMinerException {

        // This check runs before the debug line below, which calls project.getName() and would
        // otherwise dereference a null body.
        ControllerExceptionHelper.checkParameterForNull(logger, "domain", project);

        logger.debug("create(project) name=" + project.getName());

        // The rest of the method uses the returned domain, not the request body, since the id and
        // links read below are taken from it.
        Project domain = service.create(project);

        // Update the favorites.
        service.updateFavoritesMetadata(domain.getId());

        // Retrieve the [self] link for the new resource.
        Link link = getLinkRelation(domain.getLinks(), "self");
        // A created project with no self link would leave nothing to put in Location, so the link
        // goes through the same null check as the body before getHref() is called.
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);

        // Setup the return headers.
        HttpHeaders responseHeaders = new HttpHeaders();
        // Location carries the href exactly as it appears in the stored project's self link.
        responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

        // Success...
        logger.debug("create() successful");

        // Answers 201 Created, with the stored project as the body.
        return new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
    }
}

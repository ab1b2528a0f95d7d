/*
 * Serves the templates of one project under /projects/{projectId}/templates: GET lists them and
 * POST creates one. Both handlers take the project from the path and pass it to
 * ProjectTemplateService. The list passes it in the filter field of ListOptions, and create passes
 * it in the template's projectId. Create returns 201 with a Location taken from the stored
 * template's self link.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectTemplate;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/projects/{projectId}/templates")
public class ProjectTemplateCollectionController extends BaseController {

    private static final Logger logger = Logger.getLogger(ProjectTemplateCollectionController.class);

    //////////////////////////
    //
    // Services
    //
    //////////////////////////
    
    @Autowired
    ProjectTemplateService service;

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
    public ResponseEntity<ResourceCollection<ProjectTemplate>> findAll(
            @PathVariable String projectId,
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start,
            @RequestParam(value = "limit", required = false) Integer limit
    ) throws FactoryMinerException {

        // A null or empty projectId is caught here, before it is logged, used as the filter or
        // placed in the self link.
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

        logger.debug("findAll(" + projectId + ", [Sorting/Pagination info] )");

        List<ProjectTemplate> domainList = null;

        // The options are built from the request the same way as in the other list handlers, with
        // SUMMARY as the default view.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        // This replaces any filter the client sent. For /projects/p1/templates?filter=abc the
        // service sees the filter "p1", so the filter query parameter has no effect on this
        // endpoint.
        listOptions.setFilter(projectId);
        // The service gets no separate project argument, only the options whose filter now holds
        // projectId.
        domainList = service.findAll(listOptions);

        Links links = new Links();
        // The self link is built by concatenation, so for projectId "p1" the href is
        // /projects/p1/templates.
        links.add(new Link(HttpMethod.GET.name(), "self", "/projects/" + projectId + "/templates"));

        // Define and return the collection resource.
        ResourceCollection<ProjectTemplate> collection = new ResourceCollection<>(domainList, start, limit, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.template+json"
                + "," + "application/vnd.sas.factoryminer.template+xml");

        // The count given to the collection above is the number of templates returned, not a
        // separate total.
        logger.debug("findAll() successful");

        return new ResponseEntity<>(collection, HttpStatus.OK);
    }

    ///////////////////////
    //
    // Request Mapping: POST
    //
    ///////////////////////
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.POST, consumes = {
        "application/vnd.sas.factoryminer.template+json",
        "application/vnd.sas.factoryminer.template+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    }, produces = {
        "application/vnd.sas.factoryminer.template+json",
        "application/vnd.sas.factoryminer.template+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<ProjectTemplate> create(
            @PathVariable("projectId") String projectId,
            @RequestBody ProjectTemplate projectTemplate
    ) throws FactoryMinerException {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        // The body is checked for null here because setProjectId below dereferences it.
        ControllerExceptionHelper.checkParameterForNull(logger, "domain", projectTemplate);

        logger.debug("create(" + projectId + "ProjectTemplate)");
        
        // The path id is copied into the template before the service call, so the service sees the
        // project named in the URL rather than one from the body.
        projectTemplate.setProjectId(projectId);

        // Only the returned template is used from here on, because the self link below is read
        // from its links.
        ProjectTemplate domain = service.create(projectTemplate);

        Link link = getLinkRelation(domain.getLinks(), "self");
        // Without a self link there is nothing to put in Location, so the link goes through the
        // same null check as the body.
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);

        // Setup the return headers.
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

        // Success...
        logger.debug("create() successful");

        // Answers 201 Created, with the stored template as the body and its self href as Location.
        return new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
    }

}

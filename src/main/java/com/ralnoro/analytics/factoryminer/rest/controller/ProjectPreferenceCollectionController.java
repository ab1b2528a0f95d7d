/*
 * Serves the preferences of one project under /projects/{projectId}/preferences: GET lists them,
 * POST adds one, PUT updates a batch and DELETE removes entries by key. Each handler first checks
 * the projectId path segment with ControllerExceptionHelper, then calls ProjectPreferenceService
 * with that id, so the service always receives the owning project along with the preference data.
 * The list and batch-update responses are wrapped in a ResourceCollection whose self link is built
 * from projectId with String.format. Each collection advertises the preference request media type,
 * in JSON and XML, as its item type.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectPreferenceService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Preference;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.Arrays;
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
@RequestMapping(value = "/projects/{projectId}/preferences")
public class ProjectPreferenceCollectionController extends BaseController {

    /**
     * This logger is declared public, so code outside this class can log through it; this
     * controller writes only debug messages to it.
     */
    public static final Logger logger = Logger.getLogger(ProjectPreferenceCollectionController.class);

    //////////////////////////
    //
    // Preference Service
    //
    //////////////////////////
    @Autowired
    private ProjectPreferenceService service;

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
    public ResponseEntity<ResourceCollection<Preference>> findAll(
            @PathVariable("projectId") String projectId,
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start,
            @RequestParam(value = "limit", required = false) Integer limit
    ) throws FactoryMinerException {

        // A null or empty projectId is caught here, before it is logged or formatted into the self
        // link.
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

        logger.debug("findAll(" + projectId + ", [Sorting/Pagination info] )");

        List<Preference> domainList = null;

        // These are the same list options the project listing builds, with SUMMARY as the default
        // view; the project scope goes to the service as a separate argument, not inside the
        // options.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        // The service receives the project id and the options together, so paging and filtering
        // apply within that one project's preferences.
        domainList = service.findAll(projectId, listOptions);

        Links links = new Links();
        // For projectId "p1" the self href is /projects/p1/preferences. No Accept-based link
        // resolution follows, so the links go out exactly as built here.
        links.add(new Link(HttpMethod.GET.name(), "self", String.format("/projects/%s/preferences", projectId)));

        // Define and return the collection resource.
        ResourceCollection<Preference> collection = new ResourceCollection<>(domainList, start, limit, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.project.preference.request+json" + "," + "application/vnd.sas.factoryminer.project.preference.request+xml");

        logger.debug("findAll() successful");

        // The count given to the collection above is the number of preferences the service
        // returned for this request.
        return new ResponseEntity<>(collection, HttpStatus.OK);
    }

    /**
     * Adds one preference to the project and answers 201 with a Location header.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.POST, consumes = {
        "application/vnd.sas.factoryminer.project.preference.request+json",
        "application/vnd.sas.factoryminer.project.preference.request+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    }, produces = {
        "application/vnd.sas.factoryminer.project.preference.request+json",
        "application/vnd.sas.factoryminer.project.preference.request+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<Preference> create(
            @PathVariable("projectId") String projectId,
            @RequestBody Preference preference
    ) throws FactoryMinerException {

        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

        logger.debug("create(" + projectId + ")");

        // The project id comes from the URL, not from the body, and is passed alongside the
        // preference.
        Preference domain = service.create(projectId, preference);

        // Build the [self] link for the response.
        Link link = new Link(HttpMethod.GET.name(), "self", String.format("/projects/%s/preferences", projectId));

        // Setup the return headers.
        HttpHeaders responseHeaders = new HttpHeaders();
        // Location points at the project's preference collection, for example
        // /projects/p1/preferences, built from projectId rather than from a link on the created
        // preference.
        responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

        // Success...
        logger.debug("create() successful");

        // Answers 201 Created, with the preference the service returned as the body.
        return new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
    }

    /**
     * Updates several preferences at once. The body binds to a bare Preference array even though
     * the mapping accepts the collection media types, and the response is a collection of whatever
     * the service returns.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.PUT, consumes = {
        "application/vnd.sas.collection+json",
        "application/vnd.sas.collection+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    }, produces = {
        "application/vnd.sas.collection+json",
        "application/vnd.sas.collection+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<ResourceCollection<Preference>> update(
            @PathVariable("projectId") String projectId,
            @RequestBody Preference[] preferences
    ) throws FactoryMinerException {

        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        // Only a null array is checked; an empty array passes and reaches the service as an empty
        // list.
        ControllerExceptionHelper.checkParameterForNull(logger, "preferences", preferences);

        logger.debug("update(" + projectId + "Preference[])");

        // Arrays.asList gives a fixed-size list backed by the array, so elements cannot be added
        // or removed. The service's result then replaces this variable and is what gets returned.
        List<Preference> domainList = Arrays.asList(preferences);
        domainList = service.update(projectId, domainList);

        Links links = new Links();
        links.add(new Link(HttpMethod.GET.name(), "self", String.format("/projects/%s/preferences", projectId)));

        // Define and return the collection resource.
        ResourceCollection<Preference> collection = new ResourceCollection<>(domainList, null, null, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.project.preference.request+json" + "," + "application/vnd.sas.factoryminer.project.preference.request+xml");

        // The collection above is built with null start and limit because the batch is not paged;
        // its count is the length of the list the service returned.
        logger.debug("update() successful");
        return new ResponseEntity<>(collection, HttpStatus.OK);
    }

    /**
     * Deletes by key, not by id. Both query parameters are required, so Spring rejects a request
     * that lacks either one before this method runs.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseEntity<Void> deleteForKey
    (
            @PathVariable("projectId") String projectId,
            @RequestParam(value = "key", required = true) String key,
            @RequestParam(value = "forAllUsers", required = true) Boolean forAllUsers
    )
            throws FactoryMinerException {

        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        // Only projectId and key get the null-or-empty check; forAllUsers goes on as Spring bound
        // it.
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "key", key);

        logger.debug("deleteForKey(projectId=" + projectId + ", " + key + ", " + forAllUsers + ")");

        // The forAllUsers flag is passed through unchanged, so the service alone decides how
        // widely the key is removed.
        service.deleteForKey(projectId, key, forAllUsers);

        // Success - return an empty body.
        logger.debug("delete() successful");
        // On success the answer is 204 No Content, with no body.
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }
}

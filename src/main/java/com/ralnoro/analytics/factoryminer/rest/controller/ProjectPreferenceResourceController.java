/*
 * Serves a single preference at /projects/{projectId}/preferences/{preferenceId} through HEAD,
 * GET, PUT and DELETE, each passing both path ids to ProjectPreferenceService. GET fetches the
 * preference and uses ControllerUtil to resolve its links for the Accept header, and HEAD reuses
 * GET but keeps only the status. PUT writes the path id into the body, stores it, resolves links
 * and returns the result with a Location taken from its self link. DELETE removes the preference
 * and answers 204. Both ids are checked for null or empty before any service call; HEAD gets these
 * checks through GET.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectPreferenceService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Preference;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;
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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/projects/{projectId}/preferences/{preferenceId}")
public class ProjectPreferenceResourceController extends BaseController {

    private static final Logger logger = Logger.getLogger(ProjectPreferenceResourceController.class);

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

    ///////////////////////
    //
    // Request Mapping: HEAD
    //
    ///////////////////////
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<Void> head(
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project.preference.request+json") String accept,
            @PathVariable("projectId") String projectId,
            @PathVariable("preferenceId") String preferenceId
    )
            throws FactoryMinerException {

        // HEAD runs the whole GET handler, including the id checks, the service lookup and link
        // resolution, and keeps only its status code, so the response has no body. A
        // FactoryMinerException thrown inside find propagates from here just as it would for GET.
        logger.debug("head(projectId=" + projectId + ", " + preferenceId + ")");
        return new ResponseEntity<>(find(accept, projectId, preferenceId).getStatusCode());
    }

    ///////////////////////
    //
    // Request Mapping: GET
    //
    ///////////////////////
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.GET, produces = {
        "application/vnd.sas.factoryminer.project.preference.request+json",
        "application/vnd.sas.factoryminer.project.preference.request+xml",
        MediaType.APPLICATION_JSON_VALUE,
        MediaType.APPLICATION_XML_VALUE
    })
    @ResponseBody
    public ResponseEntity<Preference> find(
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project.preference.request+json") String accept,
            @PathVariable("projectId") String projectId,
            @PathVariable("preferenceId") String preferenceId
    )
            throws FactoryMinerException {

        // These checks run before the service call, so a null or empty id never reaches the
        // service.
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "preferenceId", preferenceId);

        logger.debug("find(projectId=" + projectId + ", " + preferenceId + ")");

        Preference domain = service.find(projectId, preferenceId);
        // The fetched preference's links are resolved against the Accept header, which defaults to
        // the preference request JSON type when the client sends none.
        ControllerUtil.resolveLinks(accept, domain.getLinks());

        logger.debug("find() successful");

        return new ResponseEntity<>(domain, HttpStatus.OK);
    }

    ///////////////////////
    //
    // Request Mapping: PUT
    //
    ///////////////////////
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.PUT, consumes = {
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
    public ResponseEntity<Preference> update
    (
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project.preference.request+json") String accept,
            @PathVariable("projectId") String projectId,
            @PathVariable("preferenceId") String preferenceId,
            @RequestBody Preference preference
    )
            throws FactoryMinerException {

        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "preferenceId", preferenceId);
        // The body must be present because the next lines call setId on it.
        ControllerExceptionHelper.checkParameterForNull(logger, "domain", preference);

        logger.debug("update(projectId=" + projectId + ", " + preferenceId + ", Preference)");

        // The id in the path wins over any id in the body, so a PUT to /projects/p1/preferences/x
        // stores the body as x even if the body names y.
        preference.setId(preferenceId);
        Preference domain = service.update(projectId, preference);
        // Links are resolved before the self link is looked up, so the Location header below uses
        // the resolved href.
        ControllerUtil.resolveLinks(accept, domain.getLinks());

        // Retrieve the [self] link for the updated resource.
        Link link = getLinkRelation(domain.getLinks(), "self");
        // A missing self link is caught here, before link.getHref() would be dereferenced.
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);

        // Setup the return headers.
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

        // Success...
        logger.debug("update() successful");
        // Answers 200 OK with the updated preference as the body and its self href as Location.
        return new ResponseEntity<>(domain, responseHeaders, HttpStatus.OK);
    }

    ///////////////////////
    //
    // Request Mapping: DELETE
    //
    ///////////////////////
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {
        "",
        "/"
    }, method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseEntity<Void> delete
    (
            @PathVariable("projectId") String projectId,
            @PathVariable("preferenceId") String preferenceId
    )
            throws FactoryMinerException {

        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "preferenceId", preferenceId);

        logger.debug("delete(projectId=" + projectId + ", " + preferenceId + ")");

        // The service receives both ids, so the deletion is scoped to this project.
        service.delete(projectId, preferenceId);

        // Success - return an empty body.
        logger.debug("delete() successful");
        // On success the answer is 204 No Content, with no body.
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }
}

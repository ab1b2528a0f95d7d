/*
 * Serves the service root as a Links document holding one GET link. The link is named treatments,
 * its href is the template "/treatments/{businessContextId}", and its type is the treatment
 * summary media type. Every request gets the same links with status 200.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import com.ralnoro.analytics.crm.webservices.integration.rest.util.RepresentationCollection;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping(value = "/")
@Controller
public class RootController {

    private static final String MEDIA_TYPES = RepresentationCollection.accepts(
            "application/json", 
            "application/xml");

    @RequestMapping(value = "", method = RequestMethod.GET, produces = { 
        "application/xml", "application/json" })
    @ResponseBody
    public ResponseEntity<Links> listResources() {
        Links links = new Links();
        // The href keeps the literal {businessContextId} placeholder for the client to fill in.
        Link link = new Link("GET", "treatments", "/treatments/{businessContextId}");
        link.setType("application/vnd.sas.marketingautomation.treatment.summary");
        links.add(link);
        return new ResponseEntity<Links>(links, HttpStatus.OK);
    }
}

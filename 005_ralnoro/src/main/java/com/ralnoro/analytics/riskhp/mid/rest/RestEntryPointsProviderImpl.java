/*
 * Adds the entry point links for this module to the links that are offered to clients, and reports
 * its provider type as LIB.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.commons.html.rest.wip.util.RestEntryPointsProvider;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component("SASHighPerformanceRisk")
public class RestEntryPointsProviderImpl implements RestEntryPointsProvider {

    @Override
    public void populateEntryPoints(Links links, HttpServletRequest request) {

        List<Link> lynx = links.getLinks();
        Link getScenariosLink = new Link("GET", "cubes", "/cubes");
        // Appends a single GET link built from "cubes" and "/cubes" to the list that
        // links.getLinks() returns; the request is not used.
        lynx.addAll(Arrays.asList(getScenariosLink));
    }

    @Override
    public Type getType() {
        return RestEntryPointsProvider.Type.LIB;
    }

}

/*
 * Fetches a service's root Api by building a GET link to the service path and following it with
 * RestLinkUtil, passing along any given headers.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;

import java.net.URISyntaxException;

import org.springframework.http.HttpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads the root document (the Api with its links) of a service, such as "/folders".
 */
@Component
public class ServiceRootUtil {

    @Autowired
    private RestLinkUtil restLinkUtil;

    public Api getServiceRootApi(String serviceContextPath) throws URISyntaxException {
        return getServiceRootApi(serviceContextPath, null);
    }

    public Api getServiceRootApi(String serviceContextPath, HttpHeaders headers) throws URISyntaxException {
        // The slash is added so that /folders and /folders/ both request /folders/.
        String path = serviceContextPath.endsWith("/") ? serviceContextPath : serviceContextPath + "/";
        Link root = new Link("GET", "root", path);
        root.setType("application/vnd.sas.api");
        return restLinkUtil.executeRestLink(root, null, Api.class, headers).orElseGet(Api::new);
    }
}

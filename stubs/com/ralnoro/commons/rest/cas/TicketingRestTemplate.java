package com.ralnoro.commons.rest.cas;

import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the platform's REST template that signs its calls with service tickets from the
 * central sign-on service. The sign-on is not rebuilt: calls go out as a plain RestTemplate's.
 */
public class TicketingRestTemplate extends RestTemplate {

    private final String serviceUrl;

    public TicketingRestTemplate(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}

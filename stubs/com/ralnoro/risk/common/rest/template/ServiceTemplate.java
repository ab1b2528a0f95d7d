package com.ralnoro.risk.common.rest.template;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the platform's REST template of a risk service (outside code): a Spring REST
 * template whose requests carry the current locale, the root links of its service, and whether the
 * service answers.
 */
public class ServiceTemplate extends RestTemplate {

    private String rootUrl;

    public ServiceTemplate() {
    }

    public ServiceTemplate(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /** JSON headers that carry the current locale. */
    public HttpHeaders makeLocaleHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
        headers.set(HttpHeaders.ACCEPT_LANGUAGE, LocaleHolder.get().toLanguageTag());
        return headers;
    }

    /** The links of the service's root resource. */
    public List<Link> getRootLinks() throws Exception {
        Link[] links = exchange(rootUrl, HttpMethod.GET, new HttpEntity<String>(makeLocaleHeaders()), Link[].class).getBody();
        return Arrays.asList(links == null ? new Link[0] : links);
    }

    /** Whether the service's root resource answers. */
    public boolean isAvailable() {
        try {
            getForEntity(rootUrl, String.class);
            return true;
        } catch (RestClientException e) {
            return false;
        }
    }
}

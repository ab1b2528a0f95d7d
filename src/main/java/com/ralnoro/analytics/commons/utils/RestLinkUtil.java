/*
 * Sends HTTP requests described by Link objects through the injected RestTemplate. Every public
 * overload ends in exchange, which picks uri before href, adds encoded query parameters, defaults
 * Content-Type and Accept when the caller set none, and resolves the method. The Optional
 * overloads return the body or empty, while executeRestLinkForResponse returns the whole
 * ResponseEntity.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.representations.Link;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * Follows a REST link: sends its method to its address, relative addresses resolved against the
 * services' base address (sas.services.baseUrl), with the link's types as the request's
 * Content-Type and Accept.
 */
@Component
public class RestLinkUtil {

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private Environment environment;

    public Link findLinkByRel(List<Link> links, String rel) {
        return LinkUtils.findByRel(links, rel).orElse(null);
    }

    public <T> Optional<T> executeRestLink(Link link, Object body, Class<T> responseType, HttpHeaders headers)
            throws URISyntaxException {
        return executeRestLink(link, body, responseType, headers, null, null);
    }

    /** The headers are HttpHeaders, or null. */
    public <T> Optional<T> executeRestLink(Link link, Object body, Class<T> responseType, Object headers,
            MultiValueMap<String, String> uriParameters) throws URISyntaxException {
        // The headers argument is cast, so any object other than HttpHeaders or null throws
        // ClassCastException before a request is made.
        return executeRestLink(link, body, responseType, (HttpHeaders) headers, null, uriParameters);
    }

    /** The link's address may hold {name} variables, filled from the template variables. */
    public <T> Optional<T> executeRestLink(Link link, Object body, Class<T> responseType, MediaType contentType,
            MediaType acceptType, HttpHeaders headers, MultiValueMap<String, String> uriParameters,
            Map<String, Object> templateVariables) throws URISyntaxException {
        Link expanded = link;
        String address = link.getUri() != null ? link.getUri() : link.getHref();
        // Values are encoded before expansion, so a b becomes a%20b in the address, and the link
        // is copied so that the caller's link keeps its template.
        if (address != null && templateVariables != null && !templateVariables.isEmpty()) {
            String uri = UriComponentsBuilder.fromUriString(address)
                    .buildAndExpand(UriUtils.encodeUriVariables(templateVariables)).toUriString();
            expanded = LinkUtils.copy(link, LinkMutators.withUri(uri));
        }
        // An explicit contentType overrides any Content-Type already in the caller's headers,
        // which are copied so the caller's object is left unchanged.
        HttpHeaders requestHeaders = new HttpHeaders();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        if (contentType != null) {
            requestHeaders.setContentType(contentType);
        }
        ResponseEntity<T> response = exchange(expanded, body, responseType, requestHeaders, acceptType, uriParameters);
        // A response without a body, or a call with a null responseType, gives an empty Optional.
        return Optional.ofNullable(response.getBody());
    }

    public <T> Optional<T> executeRestLink(Link link, Object body, Class<T> responseType, HttpHeaders headers,
            MediaType acceptType, MultiValueMap<String, String> uriParameters) throws URISyntaxException {
        ResponseEntity<T> response = exchange(link, body, responseType, headers, acceptType, uriParameters);
        return Optional.ofNullable(response.getBody());
    }

    public <T> ResponseEntity<T> executeRestLinkForResponse(Link link, Object body, Class<T> responseType,
            HttpHeaders headers) throws URISyntaxException {
        return exchange(link, body, responseType, headers, null, null);
    }

    private <T> ResponseEntity<T> exchange(Link link, Object body, Class<T> responseType, HttpHeaders headers,
            MediaType acceptType, MultiValueMap<String, String> uriParameters) throws URISyntaxException {
        String address = link.getUri() != null ? link.getUri() : link.getHref();
        if (address == null) {
            throw new URISyntaxException("null", "The link has no address");
        }
        URI uri = new URI(address);
        if (!uri.isAbsolute()) {
            // Read at each call: the address may name the port the server took when it started.
            uri = new URI(environment.getProperty("sas.services.baseUrl", "http://127.0.0.1:8080") + address);
        }
        UriComponentsBuilder builder = UriComponentsBuilder.fromUri(uri);
        if (uriParameters != null) {
            // Names and values are encoded here, and build(true) below treats the URI as already
            // encoded, so nothing is encoded twice; each value of a name becomes its own
            // name=value pair.
            uriParameters.forEach((name, values) -> values.forEach(value -> builder.queryParam(
                    UriUtils.encodeQueryParam(name, StandardCharsets.UTF_8),
                    value == null ? null : UriUtils.encodeQueryParam(value, StandardCharsets.UTF_8))));
        }
        // The headers are copied so the defaults below never change the caller's headers.
        HttpHeaders requestHeaders = new HttpHeaders();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        // Content-Type is defaulted only when there is a body, the link has a type and the caller
        // set none; for example, application/vnd.sas.api becomes application/vnd.sas.api+json.
        if (body != null && link.getType() != null && requestHeaders.getContentType() == null) {
            requestHeaders.setContentType(MediaType.parseMediaType(json(link.getType())));
        }
        if (requestHeaders.getAccept().isEmpty()) {
            String accept = acceptType != null ? acceptType.toString()
                    : link.getResponseType() != null ? json(link.getResponseType())
                    : link.getType() != null ? json(link.getType()) : null;
            requestHeaders.setAccept(accept == null ? Collections.singletonList(MediaType.ALL)
                    : MediaType.parseMediaTypes(accept + ", application/json, */*"));
        }
        HttpMethod method = HttpMethod.resolve(link.getMethod() == null ? "GET" : link.getMethod().toUpperCase());
        Class<T> type = responseType;
        // With no response type the body is read as Void, and a 204 built here is returned
        // whatever status the server sent.
        if (type == null) {
            restTemplate.exchange(builder.build(true).toUri(), method, new HttpEntity<>(body, requestHeaders), Void.class);
            return ResponseEntity.noContent().build();
        }
        return restTemplate.exchange(builder.build(true).toUri(), method, new HttpEntity<>(body, requestHeaders), type);
    }

    private static String json(String type) {
        // Types that already have a suffix, mention json or xml, or start with text/ are kept; any
        // other type gets +json, so application/vnd.sas.collection becomes
        // application/vnd.sas.collection+json.
        return type.contains("+") || type.contains("json") || type.contains("xml") || type.startsWith("text/") ? type : type + "+json";
    }
}

/* Stand-in for the platform's web service commons (outside code, not available): called members only. */
package com.ralnoro.svcs.commons.webservice.impl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.ws.server.endpoint.annotation.Endpoint;

/** Marks a web service endpoint that needs no signed-in caller (a Spring-WS endpoint). */
@Endpoint
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EndpointNotSecure {
}

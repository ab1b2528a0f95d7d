/* Stand-in for the platform's com.ralnoro.event.model (outside code, not available): called members only. */
package com.ralnoro.event.model;

import lombok.Data;

/** The payload of a resource event: the resource and the request that changed it. */
@Data
public class ResourcePayload {
    /** The HTTP request that changed the resource. */
    @Data
    public static class HttpContext {
        private String method;
    }

    private String uri;
    private HttpContext httpContext;
}

/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** A reference to a resource, with how the referrer owns it. */
@Data
public class UriReference {
    public enum uriOwnershipType { child, copy, reference }

    private String uri;
    private String name;
    private String contentType;
    private String mediaType;
    private uriOwnershipType uriType;
}

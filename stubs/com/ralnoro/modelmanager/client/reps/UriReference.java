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

    // ---- members used by the forecasting parts
    public <T> T getContentType() { return null; }
    public <T> T getUri() { return null; }
    public <T> T setContentType(java.lang.String a0) { return null; }
    public <T> T setMediaType(java.lang.String a0) { return null; }
    public <T> T setName(java.lang.String a0) { return null; }
    public <T> T setUri(java.lang.String a0) { return null; }
    public <T> T setUri(java.lang.Object a0) { return null; }
    public <T> T setUriType(java.lang.Object a0) { return null; }
}

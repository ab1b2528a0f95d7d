/* Stand-in for the platform's com.ralnoro.svcs.file.representations (outside code, not available): called members only. */
package com.ralnoro.svcs.file.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A file of the files service. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class FileResource extends TrackedResource {
    private String contentType;
    private String parentUri;
    private long size;
    private String encoding;
    private String contentDisposition;
    private Map<String, String> properties = new HashMap<>();

    // ---- members used by the forecasting parts
    public <T> T getContentType() { return null; }
    public <T> T getCreatedBy() { return null; }
    public <T> T getCreationTimeStamp() { return null; }
    public <T> T getDescription() { return null; }
    public <T> T getEtag() { return null; }
    public <T> T getId() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getModifiedBy() { return null; }
    public <T> T getModifiedTimeStamp() { return null; }
    public <T> T getName() { return null; }
    public <T> T getProperties() { return null; }
    public <T> T setContentType(java.lang.Object a0) { return null; }
    public <T> T setCreatedBy(java.lang.String a0) { return null; }
    public <T> T setCreationTimeStamp(java.util.Date a0) { return null; }
    public <T> T setDescription(java.lang.String a0) { return null; }
    public <T> T setEtag(java.lang.String a0) { return null; }
    public <T> T setId(java.lang.String a0) { return null; }
    public <T> T setModifiedTimeStamp(java.util.Date a0) { return null; }
    public <T> T setName(java.lang.Object a0) { return null; }
    public <T> T setParentUri(java.lang.String a0) { return null; }
    public <T> T setSize(int a0) { return null; }
}

/* Stand-in for the platform's com.ralnoro.folders.representations (outside code, not available): called members only. */
package com.ralnoro.folders.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A folder of the folders service. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class Folder extends TrackedResource {
    private String parentFolderUri;
    private String type;
    private long memberCount;
    private int version = 1;
    private Map<String, String> properties = new HashMap<>();

    // ---- members used by the forecasting parts
    public <T> T getCreatedBy() { return null; }
    public <T> T getCreationTimeStamp() { return null; }
    public <T> T getDescription() { return null; }
    public <T> T getId() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getModifiedBy() { return null; }
    public <T> T getModifiedTimeStamp() { return null; }
    public <T> T getName() { return null; }
    public <T> T getParentFolderUri() { return null; }
    public <T> T getProperties() { return null; }
    public <T> T getVersion() { return null; }
    public <T> T setCreatedBy(java.lang.String a0) { return null; }
    public <T> T setCreationTimeStamp(java.util.Date a0) { return null; }
    public <T> T setDescription(java.lang.Object a0) { return null; }
    public <T> T setId(java.lang.String a0) { return null; }
    public <T> T setModifiedBy(java.lang.String a0) { return null; }
    public <T> T setModifiedTimeStamp(java.util.Date a0) { return null; }
    public <T> T setName(java.lang.String a0) { return null; }
    public <T> T setName(java.lang.Object a0) { return null; }
    public <T> T setParentFolderUri(java.lang.Object a0) { return null; }
    public <T> T setProperties(java.lang.Object a0) { return null; }
    public <T> T setType(java.lang.String a0) { return null; }
}

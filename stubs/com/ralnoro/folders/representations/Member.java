/* Stand-in for the platform's com.ralnoro.folders.representations (outside code, not available): called members only. */
package com.ralnoro.folders.representations;

import lombok.Data;
import lombok.NoArgsConstructor;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A member of a folder: the resource it holds and how. */
@Data
@NoArgsConstructor
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class Member extends TrackedResource {
    private String uri;
    private String type;
    private String contentType;
    private String parentFolderUri;
    private int version = 1;

    public Member(String uri, String type) {
        this.uri = uri;
        this.type = type;
    }

    // ---- members used by the forecasting parts
    public <T> T getContentType() { return null; }
    public <T> T getCreatedBy() { return null; }
    public <T> T getCreationTimeStamp() { return null; }
    public <T> T getDescription() { return null; }
    public <T> T getId() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getModifiedBy() { return null; }
    public <T> T getModifiedTimeStamp() { return null; }
    public <T> T getName() { return null; }
    public <T> T getParentFolderUri() { return null; }
    public <T> T getType() { return null; }
    public <T> T getUri() { return null; }
    public <T> T getVersion() { return null; }
    public <T> T setContentType(java.lang.String a0) { return null; }
    public <T> T setCreatedBy(java.lang.String a0) { return null; }
    public <T> T setCreationTimeStamp(java.util.Date a0) { return null; }
    public <T> T setDescription(java.lang.String a0) { return null; }
    public <T> T setId(java.lang.String a0) { return null; }
    public <T> T setModifiedBy(java.lang.Object a0) { return null; }
    public <T> T setModifiedTimeStamp(java.lang.Object a0) { return null; }
    public <T> T setName(java.lang.Object a0) { return null; }
    public <T> T setParentFolderUri(java.lang.String a0) { return null; }
    public <T> T setType(java.lang.String a0) { return null; }
}

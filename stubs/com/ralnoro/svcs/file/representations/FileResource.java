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
    private Map<String, String> properties = new HashMap<>();
}

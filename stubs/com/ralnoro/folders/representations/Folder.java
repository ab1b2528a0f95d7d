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
}

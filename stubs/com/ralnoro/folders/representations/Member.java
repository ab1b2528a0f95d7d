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
}

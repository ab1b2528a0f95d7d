/* Stand-in for the platform's com.ralnoro.folders.representations (outside code, not available): called members only. */
package com.ralnoro.folders.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A resource with the folders above it. */
@Data
public class Ancestor {
    private String name;
    private String uri;
    private List<Folder> ancestors = new ArrayList<>();
}

/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/** A service's root document: its version and links. */
@Data
@NoArgsConstructor
public class Api {
    private int version = 1;
    private List<Link> links = new ArrayList<>();

    public Api(List<Link> links) {
        this.links = links;
    }
}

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

    // ---- members used by the forecasting parts
    public <T> T getLinks() { return null; }
    public <T> T orElseGet(java.lang.Object a0, java.lang.Object a1, java.util.Optional a2, java.lang.Object a3, java.lang.Object a4, java.lang.Object a5, java.util.List a6, java.lang.Object a7) { return null; }
}

/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** A list of name/value properties of a resource. */
@Data
public class ResourceProperties {
    @Data
    public static class ResourceProperty {
        private String name;
        private String value;
    }

    private List<ResourceProperty> items = new ArrayList<>();
}

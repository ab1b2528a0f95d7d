/* Stand-in for the platform's com.ralnoro.datasources.representations (outside code, not available): called members only. */
package com.ralnoro.datasources.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A data source. */
@Data
public class Source {
    private String id;
    private String name;
    private String type;
    private String providerId;
    private List<Link> links = new ArrayList<>();
}

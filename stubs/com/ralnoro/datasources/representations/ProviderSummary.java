/* Stand-in for the platform's com.ralnoro.datasources.representations (outside code, not available): called members only. */
package com.ralnoro.datasources.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** The summary of a data source provider. */
@Data
public class ProviderSummary {
    private String id;
    private String name;
    private List<Link> links = new ArrayList<>();
}

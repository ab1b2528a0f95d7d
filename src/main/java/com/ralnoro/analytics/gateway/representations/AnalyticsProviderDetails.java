/*
 * Tracked resource describing an analytics provider: its name and type, the product ids and
 * enumeration groups it covers, named groups of links, and one link per capability. Lombok
 * generates the accessors, equals, hashCode and toString, and the latter three include the
 * inherited tracked fields. Each collection field starts out empty.
 */
package com.ralnoro.analytics.gateway.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** What an analytics provider offers: its capabilities and links. */
import com.ralnoro.analytics.commons.representations.enumerations.EnumerationGroup;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class AnalyticsProviderDetails extends TrackedResource {
    private String providerName;
    private String type;
    private List<Integer> productIds = new ArrayList<>();
    private List<EnumerationGroup> enumerationGroups = new ArrayList<>();
    private Map<String, List<Link>> providedLinks = new HashMap<>();
    private Map<ProviderCapability, Link> providerCapabilities = new HashMap<>();

    /**
     * The map holds one link per capability, so adding the same capability a second time replaces
     * the first link.
     */
    public void addProviderCapability(ProviderCapability capability, Link link) {
        providerCapabilities.put(capability, link);
    }
}

// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.LogicalServerFilter):
// a search filter on the logical servers defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class LogicalServerFilter extends Filter {
    /** The metadata type that it searches, for the warranty queue. */
    public String getOMRType() { return "LogicalServer"; }
}

// Stand-in for the platform's metadata search filter on stored processes
// (com.ralnoro.services.storedprocess.metadata.StoredProcessFilter): an attribute test plus keywords.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.Filter;

public class StoredProcessFilter extends Filter {
    // ---- members used by the CRM stored-process runners: an attribute test and the keywords the
    // stored processes must carry.
    private final java.util.List<String> keywords = new java.util.ArrayList<String>();

    public StoredProcessFilter(String attribute, int operator, String value) {
        super(attribute, operator, value);
    }

    public StoredProcessFilter() {
    }

    public void addKeyword(String keyword) { keywords.add(keyword); }
}

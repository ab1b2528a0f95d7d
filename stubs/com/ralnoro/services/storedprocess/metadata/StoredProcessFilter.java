// Stand-in for the platform's metadata search filter on stored processes
// (com.ralnoro.services.storedprocess.metadata.StoredProcessFilter): an attribute test plus keywords.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.Filter;

public class StoredProcessFilter extends Filter {
}

// Stand-in for the platform's metadata search filter by folder path
// (com.ralnoro.services.information.metadata.PathFilter).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class PathFilter extends Filter {
}

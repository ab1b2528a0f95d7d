/*
 * Data segment that exposes the composite query it carries.
 */
package com.ralnoro.analytics.ets.tsx.segmentation;

import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;

public interface QueryDataSegment extends DataSegment {
	CompositeQuery getQuery();		
}

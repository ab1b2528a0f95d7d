/*
 * Carries a list of hit count mappings; callers add entries through the list that the getter
 * returns.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The mappings of the hit counters.
 */
public class HitCountMappingResponse
{
    protected List<HitCountMappingType> hitCountMapping;

    /**
     * Never returns null: an empty list is created on the first call.
     */
    public List<HitCountMappingType> getHitCountMapping()
    {
        if (hitCountMapping == null) {
            hitCountMapping = new ArrayList<HitCountMappingType>();
        }
        return hitCountMapping;
    }
}

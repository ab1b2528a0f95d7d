/*
 * Wraps a list of HitCounterType entries. getHitCount creates it empty on first call and returns
 * the same live list afterwards.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The counts of the hit counters.
 */
public class GetHitCountResponse
{
    protected List<HitCounterType> hitCount;

    public List<HitCounterType> getHitCount()
    {
        if (hitCount == null) {
            hitCount = new ArrayList<HitCounterType>();
        }
        return hitCount;
    }
}

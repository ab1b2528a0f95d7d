package com.ralnoro.analytics.ph.common;

import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * A map whose String keys match without regard to case. Keys keep the case they were put with;
 * iteration follows insertion order.
 */
public class CaseInsensitiveMap<V> extends LinkedCaseInsensitiveMap<V>
{
    private static final long serialVersionUID = 1L;

    public CaseInsensitiveMap()
    {
        super();
    }
}

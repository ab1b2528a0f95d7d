/*
 * Keeps the case-insensitive map's entries in a LinkedHashMap, so iteration follows insertion
 * order whenever createMap supplies the store. The eldest-entry hook forwards to the outer class,
 * which by default returns false and keeps every entry.
 */
package com.ralnoro.analytics.cmp.util;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CaseInsensitiveLinkedMap extends CaseInsensitiveMap {

    public CaseInsensitiveLinkedMap() {
        super();
    }

    public CaseInsensitiveLinkedMap(Comparator comparator) {
        super(comparator);
    }

    public CaseInsensitiveLinkedMap(LinkedHashMap map) {
        super(map);
    }

    public CaseInsensitiveLinkedMap(Comparator comparator, LinkedHashMap map) {
        super(comparator, map);
    }

    @Override
    protected Map createMap() {

        return new LinkedMap();
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {

        return false;
    }

    protected class LinkedMap extends LinkedHashMap {

        /**
         * Subclasses of the outer map can override its removeEldestEntry to evict entries on
         * insert.
         */
        protected boolean removeEldestEntry(Map.Entry eldest) {

            return CaseInsensitiveLinkedMap.this.removeEldestEntry(eldest);
        }
    }
}

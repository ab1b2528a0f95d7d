package com.ralnoro.analytics.mfg.pam.common.util;

import java.util.List;

/**
 * Utility for avoiding type erasure issues when casting {@code List<SubClass> } to {@code List<BaseClass>}
 */
public class ListHelper<T> {

    @SuppressWarnings( {"unchecked", "rawtypes"})
    public List<T> cast(List l) {
        // No element is checked, so a wrong element type fails only where it is read.
        return l;
    }

    @SuppressWarnings( {"unchecked"})
    public static <T> List<T> cast(Object obj) {
        return (List<T>) obj;
    }
}

/*
 * A single method maps an untyped parameter map to an untyped result map, or throws
 * JscoreException.
 */
package com.ralnoro.analytics.eminer.jscore.util;

import java.util.Map;

public interface Jscore {
    Map score(Map params) throws JscoreException;
}

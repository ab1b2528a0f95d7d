/*
 * Records which scenario attributes are monetary as map keys of the form scenarioId-attributeName,
 * which callers fill; an attribute counts as monetary when its key maps to a non-null value.
 */
package com.ralnoro.analytics.mo.db;

import java.util.HashMap;

public class MonetaryMeasureResolver {
	
	private static final String KEY_DELIMITER = "-" ;
	
	private HashMap map = new HashMap() ;
	
	public static String createKey(int scenarioId, String attributeName) {
		StringBuffer b = new StringBuffer() ;
		b.append(scenarioId) ;
		b.append(KEY_DELIMITER) ;
		b.append(attributeName) ;
		return b.toString() ;
	}

	public HashMap getHashMap() {
		return map ;
	}
	
	public boolean isAttributeMonetary(int scenarioId, String attributeName) {
		String key = createKey(scenarioId, attributeName) ;
		return (map.get(key) != null) ;
	}

}

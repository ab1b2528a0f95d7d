/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The extended attributes of an information map: the map's own, and those of each business item by its id. */
public class IMapExtendedAttributes {
    /** The attributes of one object, by (upper-case) name. */
    public static class ExtendedAttributes extends HashMap<String, Object> {
        private static final long serialVersionUID = 1L;
    }

    private final ExtendedAttributes mapAttributes = new ExtendedAttributes();
    private final Map<String, ExtendedAttributes> businessObjectAttributes = new LinkedHashMap<String, ExtendedAttributes>();

    public ExtendedAttributes getMapAttributes() { return mapAttributes; }
    public Map<String, ExtendedAttributes> getBusinessObjectAttributes() { return businessObjectAttributes; }
}

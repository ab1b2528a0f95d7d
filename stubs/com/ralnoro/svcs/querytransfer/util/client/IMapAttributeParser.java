/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.util.client;

import com.ralnoro.svcs.querytransfer.client.IMapExtendedAttributes;
import com.ralnoro.svcs.querytransfer.client.domain.IMapExtAttributes;

import java.util.Map;

/** Reads the extended attributes that a request carries; attribute names are kept upper-case. */
public final class IMapAttributeParser {
    private IMapAttributeParser() { }

    public static IMapExtendedAttributes buildEA(IMapExtAttributes attributes) {
        IMapExtendedAttributes ea = new IMapExtendedAttributes();
        if (attributes == null) return ea;
        if (attributes.getMapAttributes() != null) {
            for (Map.Entry<String, String> e : attributes.getMapAttributes().entrySet())
                ea.getMapAttributes().put(e.getKey().toUpperCase(), e.getValue());
        }
        if (attributes.getBusinessItemAttributes() != null) {
            for (Map.Entry<String, Map<String, String>> item : attributes.getBusinessItemAttributes().entrySet()) {
                IMapExtendedAttributes.ExtendedAttributes attrs = new IMapExtendedAttributes.ExtendedAttributes();
                for (Map.Entry<String, String> e : item.getValue().entrySet()) attrs.put(e.getKey().toUpperCase(), e.getValue());
                ea.getBusinessObjectAttributes().put(item.getKey(), attrs);
            }
        }
        return ea;
    }
}

/*
 * Indexes parameter definitions by name for lookup; find returns null for an unknown name.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterMetadata {
    private final Map<String, ParameterDefinitionType> _map = new HashMap<String, ParameterDefinitionType>();

    public ParameterMetadata(List<ParameterDefinitionType> parameters) {
        for (ParameterDefinitionType p : parameters) {
            // A later definition sharing a name replaces the earlier one.
            _map.put(p.getName(), p);
        }
    }

    public ParameterDefinitionType find(String name) {
        return _map.get(name);
    }
}

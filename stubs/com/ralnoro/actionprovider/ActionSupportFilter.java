// Stand-in for the platform's action provider (com.ralnoro.actionprovider): what an action's
// strategy is told about the view it runs on (its named attributes: model, table, index ...).
package com.ralnoro.actionprovider;

import java.util.HashMap;
import java.util.Map;

public class ActionSupportFilter {
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Object getAttribute(String name) { return attributes.get(name); }

    public void setAttribute(String name, Object value) { attributes.put(name, value); }
}

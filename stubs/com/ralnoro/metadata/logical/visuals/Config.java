// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.visuals.Config,
// outside code that cannot be had here): the settings of a property dialog: the fields that the user controls and the
// values they start from.
package com.ralnoro.metadata.logical.visuals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Config
{
    private final Set<String> userControlled = new HashSet<String>();
    private final Map<String, Object> initValues = new HashMap<String, Object>();

    public void setUserControlled(String field) { userControlled.add(field); }
    public boolean isUserControlled(String field) { return userControlled.contains(field); }
    public void setInitValue(String field, Object value) { initValues.put(field, value); }
    public Object getInitValue(String field) { return initValues.get(field); }

    // ---- member used by the CRM core's logical objects: the fields the dialog shows disabled
    private final Set<String> disabled = new HashSet<String>();
    public void setEnabled(String field, boolean enabled) { if (enabled) disabled.remove(field); else disabled.add(field); }
}

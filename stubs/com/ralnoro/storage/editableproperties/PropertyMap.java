// Stand-in for the platform's editable properties files (com.ralnoro.storage.editableproperties.PropertyMap, outside code
// that cannot be had here): the properties of a file by name; the names may nest ("prefix.name").
package com.ralnoro.storage.editableproperties;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyMap extends LinkedHashMap<String, String>
{
    private static final long serialVersionUID = 1L;

    public String getProperty(String name) { return get(name); }
    public void setProperty(String name, String value) { put(name, value); }
    public boolean containsProperty(String name) { return containsKey(name); }
    public void removeProperty(String name) { remove(name); }
    /** The names of the properties. */
    public Iterator<String> getPropertyIterator() { return keySet().iterator(); }

    /** Whether any property is nested under the prefix ("prefix.name"). */
    public boolean containsNestedProperty(String prefix)
    {
        for (String k : keySet()) if (k.startsWith(prefix + ".")) return true;
        return false;
    }

    /** The properties nested under the prefix, with the prefix taken off their names. */
    public PropertyMap getNestedProperties(String prefix)
    {
        PropertyMap nested = new PropertyMap();
        for (Map.Entry<String, String> e : entrySet()) {
            if (e.getKey().startsWith(prefix + ".")) nested.put(e.getKey().substring(prefix.length() + 1), e.getValue());
        }
        return nested;
    }
}

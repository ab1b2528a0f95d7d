// Stand-in for the platform's collections (com.ralnoro.collection.Dictionary): the named values that a template
// fills in, set by name and read by name.
package com.ralnoro.collection;

import java.util.HashMap;
import java.util.Map;

public class Dictionary implements DictionaryInterface
{
    private final Map<Object, Object> values = new HashMap<Object, Object>();

    /** Sets the value of the name (null removes it). */
    public void set(Object name, Object value)
    {
        if (value == null)
            values.remove(name);
        else
            values.put(name, value);
    }

    public Object get(Object name)
    {
        return values.get(name);
    }
}

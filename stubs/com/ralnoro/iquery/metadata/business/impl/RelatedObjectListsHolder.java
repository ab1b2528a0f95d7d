package com.ralnoro.iquery.metadata.business.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Stand-in for the platform query engine's related object reader (outside code), beside the attribute reader: it hands
 * out the objects related to an element being read, by the name of their relation, each list once; objects of other
 * models or of the metadata server come by their own names.
 */
public class RelatedObjectListsHolder {

    private final Map<String, List<Object>> _related = new HashMap<String, List<Object>>();
    private final Map<String, Object> _foreign = new HashMap<String, Object>();

    public RelatedObjectListsHolder(Map<String, List<Object>> related, Map<String, Object> foreign) {
        if (related != null) _related.putAll(related);
        if (foreign != null) _foreign.putAll(foreign);
    }

    /** The first object of the relation (taken out with its list), or null where there is none. */
    public Object consumeObject(String name) {
        List<Object> objects = _related.remove(name);
        return objects == null || objects.isEmpty() ? null : objects.get(0);
    }

    /** The first object of the relation, or the default where there is none. */
    public Object consumeObject(String name, Object defaultValue) {
        Object object = consumeObject(name);
        return object == null ? defaultValue : object;
    }

    /** The objects of the relation (empty where there are none); each must be of the class. */
    public <T> List<T> consumeObjects(String name, Class<T> klass) throws SAXException {
        List<Object> objects = _related.remove(name);
        List<T> out = new ArrayList<T>();
        if (objects == null) return out;
        for (Object object : objects) {
            if (object != null && !klass.isInstance(object))
                throw new SAXException("The relation " + name + " holds a " + object.getClass().getName() + ", not a " + klass.getName() + ".");
            out.add(klass.cast(object));
        }
        return out;
    }

    /** The object of another model or of the metadata server named so (taken out), or null. */
    public Object consumeForeignObject(String name) {
        return _foreign.remove(name);
    }
}

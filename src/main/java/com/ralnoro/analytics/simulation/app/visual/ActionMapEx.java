package com.ralnoro.analytics.simulation.app.visual;

import java.util.HashMap;

import javax.swing.ActionMap;

/**
 * This class extends the functionality of <code>ActionMap</code> to include storage
 * for additional information associated with an action's keystroke and menu item
 * properties.
 *
 */

@SuppressWarnings({ "rawtypes", "unchecked" })

public class ActionMapEx extends ActionMap {
    /**  Action name */
    public static final String NAME   = "Name";
    /**  Mnemonic key */
    public static final String MNEMONIC_KEY = "MnemonicKey";

    /** Keep track of any properties added to an Action. */
    private HashMap _properties;

    /**
     * Set an action property ('key') with the specified value.
     *
     * @param  key Name of the property to be set.
     * @param  value Value of the action property.
     * @see    java.util.HashMap
     */
    public void putValue(String key, Object value) {
        // The map is created on the first put, and these properties are kept apart from the map's
        // actions.
        if ( _properties == null ) {
            _properties = new HashMap();
        }

        _properties.put(key,value);
    }

    /**
     * Retrieve the value of an action property.
     *
     * @param  key Name of the property to retrieve the value.
     * @return Object Action property value. Returns null if the <code>key</code> is
     *                not found.
     * @see    java.util.HashMap
     */
    public Object getValue(String key) {
        // Returns null for any key until putValue has been called.
        return _properties == null ? null : _properties.get(key);
    }
}

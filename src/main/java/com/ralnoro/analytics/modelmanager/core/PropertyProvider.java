package com.ralnoro.analytics.modelmanager.core;

import java.io.Serializable;
import java.util.Map;

/**
 * An object of the model manager that hands its properties on, keyed by property name.
 */
public interface PropertyProvider extends Serializable {

    /**
     * Returns the properties of the object.
     *
     * @return A map with the property names for keys.
     */
    Map getProperties();
}

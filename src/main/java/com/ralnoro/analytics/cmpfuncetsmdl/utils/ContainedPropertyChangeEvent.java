package com.ralnoro.analytics.cmpfuncetsmdl.utils;

import java.beans.PropertyChangeEvent;

/**
 * This event is an extension of PropertyChange events. Besides the source and property
 * of the change, it also carries the child source and child property the change came from.
 */
public class ContainedPropertyChangeEvent extends PropertyChangeEvent {

    private Object _childSource = null;
    private String _childProperty = null;

    /**
     * source and propertyName describe the container; childSource and childProperty name the
     * nested object and property the change started from.
     */
    public ContainedPropertyChangeEvent(Object source, String propertyName, Object childSource, String childProperty, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
        _childSource = childSource;
        _childProperty = childProperty;
    }

    public Object getChildSource(){
        return _childSource;
    }

    public Object getChildProperty(){
        return _childProperty;
    }
}

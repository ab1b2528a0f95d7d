/*
 * Pairs a class with a root Property; PropertyTableModel builds its rows from that root alone.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

public class PropertyContext {

    private Class _class;
    private Property _root;

    public PropertyContext(Class clazz, Property root) {
        _class = clazz;
        _root = root;
    }

    public Class getClassFromContext( ) {
        return _class;
    }

    public Property getRoot() {
        return _root;
    }
}

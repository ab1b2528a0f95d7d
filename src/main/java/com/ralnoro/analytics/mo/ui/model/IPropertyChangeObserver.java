package com.ralnoro.analytics.mo.ui.model;

/**
 * Interface for objects interested in changes in the state of a UI component.
 */
public interface IPropertyChangeObserver {

    /**
     * No details of the change are passed, so implementations must read back the state they need.
     */
    public void propertyChanged();

}

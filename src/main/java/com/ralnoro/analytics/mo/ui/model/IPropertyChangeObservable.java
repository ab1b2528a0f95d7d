package com.ralnoro.analytics.mo.ui.model;

/**
 * Interface for UI components that can report changes in their state.
 */
public interface IPropertyChangeObservable {

    /**
     * Registered observers get propertyChanged calls. There is no way to unregister one.
     */
    public void addPropertyChangeObserver(IPropertyChangeObserver propertyChangeObserver);

}

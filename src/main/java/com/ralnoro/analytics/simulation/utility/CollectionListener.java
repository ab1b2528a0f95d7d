package com.ralnoro.analytics.simulation.utility;

/**
 * This interface supports receiving callbacks for events that signify
 * a change to the collection. The typical change is when an object
 * is added or removed from the collection, but other changes to the
 * collection may also pertain depending on the nature of the specific
 * collection.
 *
 * @see CollectionEvent
 *
 */
public interface CollectionListener<E> {

    /**
     * Invoked when the collection changes and would likely be some
     * combination of object addition or removal.
     */
    public void collectionChanged(CollectionEvent<E> e);
}

package com.ralnoro.analytics.simulation.utility;

/**
 * This interface provides methods to support listening for events
 * that signify a change to the collection. The typical change is when
 * an object is added or removed from the collection, but other changes
 * to the collection may also pertain depending on the nature of the
 * specific collection.
  *
 * @see CollectionEvent
 *
 */
public interface CollectionEventSource<E> {

    /**
     * Adds the specified <b>CollectionListener to this collection.</b>
     * @param listener the CollectionListener to add
     */
    public void addCollectionListener(CollectionListener<E> listener);

    /**
     * Removes the specified CollectionListener from this collection.
     * @param listener the CollectionListener to remove
     */
    public void removeCollectionListener(CollectionListener<E> listener);
}

package com.ralnoro.analytics.simulation.utility;

/**
 * A CollectionEvent is generated when a change to a collection occurs. The
 * typical change is when an object is added or removed from the collection,
 * but other changes to the collection may also pertain depending on
 * the nature of the specific collection.
 *
 * @see CollectionListener
 *
 *
 */
public class CollectionEvent<E> {

    /**
     * Event Type: An element was added to the collection.
     */
    public static int ELEMENT_ADDED = 1;

    /**
     * Event Type: An element was removed from the collection.
     */
    public static int ELEMENT_REMOVED = 2;
    
    /**
     * The source is typed as CollectionEventSource rather than Object, so a listener can use it to
     * add or remove listeners on that collection.
     */
    private CollectionEventSource<E> _source;
    private int _type;
    private E _element;

    /**
     * Creates a CollectionEvent instance.
     * @param source the object that is the source of the event
     * @param type the event type
     */
    public CollectionEvent(CollectionEventSource<E> source, int type, E element) {
        // Type is not checked, so callers pass ELEMENT_ADDED (1) or ELEMENT_REMOVED (2). The
        // element is the one added or removed, and it is stored even when null.
        _source = source;
        _type = type;
        _element = element;
    }

    /**
     * Returns the type of this event, which may be one of the following:
     * <ul>
     *  <li>CollectionEvent.ELEMENT_ADDED </li>
     *  <li>CollectionEvent.ELEMENT_REMOVED </li>
     * </ul>
     *
     * @see CollectionEvent.ELEMENT_ADDED
     * @see CollectionEvent.ELEMENT_REMOVED
     */
    public int getType() {
        return _type;
    }

    /**
     * Returns the element that was added or removed, depending
     * on the value returned by <code>getType</code>.
     *
     * @return the element that has changed the collection
     * @see getType
     */
    public E getElement() {
        return _element;
    }

    /**
     * Returns the source of this event.
     * @return the Object that is the source of the event
     */
    public CollectionEventSource<E> getSource() {
        return _source;
    }
}

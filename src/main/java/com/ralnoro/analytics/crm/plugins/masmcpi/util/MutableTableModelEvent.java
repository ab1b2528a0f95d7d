package com.ralnoro.analytics.crm.plugins.masmcpi.util;

/**
 * Defines an event when a mutable model is manipulated (added or deleted) or when rows
 * are moved within the model.
 */
public class MutableTableModelEvent {
    /**
     * Event type codes; the constructor stores any int without checking it.
     */
    public static final int EVENT_MOVE_ROW_UP = 0;
    public static final int EVENT_MOVE_ROW_DOWN = 1;
    public static final int EVENT_ADD_ROW = 2;
    public static final int EVENT_REMOVE_ROW = 3;
    private int _startRow = 0;
    private int _endRow = 0;
    /**
     * A default-built event type reads as move row up.
     */
    private int _eventType = EVENT_MOVE_ROW_UP;

    /**
     * Create a new MutableTableModelEvent. Records the type of event executed on the
     * given table rows.
     * @param event One of EVENT_ADD_ROW, EVENT_REMOVE_ROW, EVENT_MOVE_ROW_UP,
     * EVENT_MOVE_ROW_DOWN, specifying the type of event executed.
     * @param startRow The first row being operated on.
     * @param endRow The second row being operated on, or the same as the start row if
     * only row data was manipulated.
     */
    public MutableTableModelEvent(int event, int startRow, int endRow) {
        _eventType = event;
        _startRow = startRow;
        // For a single-row change the end row equals the start row.
        _endRow = endRow;
    }

    /**
     * Get the initial row operated on.
     */
    public int getStartRow() {
        return _startRow;
    }

    /**
     * Get the final row operated on
     */
    public int getEndRow() {
        return _endRow;
    }

    /**
     * Return the type of event executed
     */
    public int getType() {
        return _eventType;
    }
}

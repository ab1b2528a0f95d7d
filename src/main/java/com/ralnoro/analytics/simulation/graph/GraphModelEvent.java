/*
 * Event carrying only its source, passed to GraphModelListener callbacks.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.EventObject;

public class GraphModelEvent extends EventObject {
    public GraphModelEvent(Object source) {
        super(source);
    }
}

/*
 * Callbacks for vertex and edge insertion, removal and change in a graph model, each given a
 * GraphModelEvent.
 */
package com.ralnoro.analytics.simulation.graph;

public interface GraphModelListener {
    public abstract void verticesInserted(GraphModelEvent e);
    public abstract void verticesRemoved(GraphModelEvent e);
    public abstract void verticesChanged(GraphModelEvent e);
    public abstract void edgesInserted(GraphModelEvent e);
    public abstract void edgesRemoved(GraphModelEvent e);
    public abstract void edgesChanged(GraphModelEvent e);
}

/*
 * An event for one change to a graph, such as vertices added, removed or connected, or an edge end
 * replaced. The type code says which change it is. The event carries the vertices and edge
 * involved and, for one constructor, an undoable edit. Listeners can veto some changes by throwing
 * GraphChangeVetoException.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.Graph;
import com.ralnoro.analytics.simulation.graph.Vertex;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

/**
 * Changes of content which should be fired
 * and possibly vetoed by major UI containers.
 * 
 */
public class GraphChangeEvent extends EventObject 
{
	public static final int VERTICES_ADDED = 1;
	public static final int VERTICES_REMOVED = 2;	
	public static final int VERTICES_DISPOSED = 3;	
	public static final int VERTICES_CONNECTED = 4;
	public static final int VERTICES_DISCONNECTED = 5;
	public static final int COMPOUND_ASSEMBLED = 6;
	public static final int COMPOUND_DISASSEMBLED = 7;
  
	public static final int EDGE_HEAD_REPLACED = 10;
	public static final int EDGE_TAIL_REPLACED = 11;

	
	/**
	 * These codes reuse 1 and 2, the values of VERTICES_ADDED and VERTICES_REMOVED, so getType
	 * alone can't tell a delete phase from an add or remove; the context of the event must decide.
	 */
	public static final int PRE_DELETE_VERTICES = 1;
	public static final int POST_DELETE_VERTICES = 2;	

	protected int m_type;
	/**
	 * Set only by the two constructors that take a Graph; the others leave it null.
	 */
	protected Graph m_graph;
	protected Vertex m_from;
	protected Vertex m_to;
	protected Edge m_edge;
  protected UndoableEdit _undoableEdit;

	public 
  GraphChangeEvent(Object source, Graph g, int type, Vertex from, Vertex to, Edge e)
  {
		super(source);
		m_type = type;
		m_graph = g;
		m_from = from;
		m_to = to;
		m_edge = e;
	}

	/**
	 * With one vertex, both from and to refer to it, so getFromVertex and getToVertex return the
	 * same object.
	 */
	public 
  GraphChangeEvent(Object source, Graph g, int type, Vertex v)
  {
		super(source);
		m_type = type;
		m_graph = g;
		m_from = v;
		m_to = v;
		m_edge = null;
	}

	public 
  GraphChangeEvent(Object source, int type, Vertex from, Vertex to, Edge e)
  {
		super(source);
		m_type = type;
		m_from = from;
		m_to = to;
		m_edge = e;
	}

	public 
  GraphChangeEvent(Object source, int type, Vertex v)
  {
		super(source);
		m_type = type;
		m_from = v;
		m_to = v;
		m_edge = null;
	}

	public 
  GraphChangeEvent(Object source, int type, Vertex v, UndoableEdit edit)
  {
		super(source);
		m_type = type;
		m_from = v;
		m_to = v;
		m_edge = null;
    _undoableEdit = edit;
  }

	public int getType() {
		return m_type;
	}

	public Vertex getFromVertex() {
		return m_from;
	}

	public Vertex getToVertex() {
		return m_to;
	}

	public Edge getEdge() {
		return m_edge;
	}
  
  /**
   * Returns null unless the event was built with the constructor that takes an UndoableEdit.
   */
  public UndoableEdit getEdit() 
  {
    return _undoableEdit;
  }
}

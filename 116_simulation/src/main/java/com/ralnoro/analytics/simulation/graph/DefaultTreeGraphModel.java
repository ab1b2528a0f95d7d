/*
 * Adds to a Swing tree model of TreeGraphNode objects a separate DefaultGraph of edges whose
 * endpoints are vertices in that tree. insertEdge and removeEdge delegate to the graph, which also
 * updates the in and out edge lists of each endpoint. removeEdges gathers the edges touching a
 * subtree and removes them. It walks child tree nodes and vertex ports to find them.
 * collectEdgesIn keeps only the edges whose endpoints both lie within a node's subtree, with an
 * optional depth limit.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that also holds a graph of edges between its nodes.
 */
public class DefaultTreeGraphModel extends DefaultTreeModel {

	protected static final Edge[] DUMMY_EDGES = new Edge[0];

	private Graph _graph;
	/**
	 * Scratch set reused by removeEdges, which clears it before each use and copies it to an array
	 * before returning.
	 */
	private HashSet<Edge> _tmpHashSet = new HashSet<Edge>();

	public DefaultTreeGraphModel(TreeGraphNode root) {
		super(root);
		_graph = new DefaultGraph();
	}

	@Override
	public TreeGraphNode getRoot() {
		return (TreeGraphNode) super.getRoot();
	}

	public void insertEdge(Edge e) {
		_graph.add(e);
	}

	public boolean removeEdge(Edge e) {
		boolean result = _graph.remove(e);
		return result;
	}

	public Edge[] getEdges() {
		return _graph.getEdges();
	}


	public Edge[] removeEdges(TreeGraphNode node) {
		Edge[] removedEdges;
		// For the root, every edge in the graph is taken without walking the tree.
		if (node == getRoot()) {
			removedEdges = _graph.getEdges();
		} else {
			HashSet<Edge> edges = _tmpHashSet;
			edges.clear();
			edges = collectEdgesLinkedTo(node, edges);
			removedEdges = (Edge[]) edges.toArray(DUMMY_EDGES);
		}
		if (removedEdges.length > 0) {
			// Each removal goes through the graph, so the edge is also detached from its head and
			// tail vertices.
			for (int i = 0; i < removedEdges.length; i++) {
				_graph.remove(removedEdges[i]);
			}
			if (node.getParent() != null) {
			}
		}
		return removedEdges;
	}

	/**
	 * Collects the edges (inEdges, outEdges and the edges of child ports)
	 * linked to vertex v.
	 * 
	 * @param v
	 * @param collectedEdges
	 */
	protected HashSet<Edge> collectEdgesLinkedTo(Vertex v, HashSet<Edge> collectedEdges) {
		// One set is threaded through the recursion, so an edge linked to several vertices is held
		// once.
		if (collectedEdges == null) {
			collectedEdges = new HashSet<Edge>();
		}
		Edge[] es = v.getInEdges();
		for (int i = 0; i < es.length; i++) {
			collectedEdges.add(es[i]);
		}
		es = v.getOutEdges();
		for (int i = 0; i < es.length; i++) {
			collectedEdges.add(es[i]);
		}
		// Ports are vertices too, so their edges are gathered by recursing on each port.
		GraphPort[] gps = v.getChildPorts(true);
		for (int i = 0; i < gps.length; i++) {
			collectedEdges = collectEdgesLinkedTo(gps[i], collectedEdges);
		}
		return collectedEdges;
	}

	/**
	 * Gathers edges of the node and its ports, then of every TreeGraphNode child, into one set.
	 */
	public HashSet<Edge> collectEdgesLinkedTo(TreeGraphNode node, HashSet<Edge> collectedEdges) {
		collectedEdges = collectEdgesLinkedTo((Vertex) node, collectedEdges);
		for (int i = 0; i < node.getChildCount(); i++) {
			Object child = node.getChildAt(i);
			if (child instanceof TreeGraphNode) {
				collectEdgesLinkedTo((TreeGraphNode) node.getChildAt(i), collectedEdges);
			}
		}
		return collectedEdges;
	}

	/**
	 * Collects the edges linked between node and its descendants down to
	 * levelBoundary levels below it (all levels if negative).
	 * 
	 * @param node
	 * @param levelBoundary
	 * @return the collection of <em>TreeGraphEdges</em>
	 */
	public ArrayList collectEdgesIn(TreeGraphNode node, int levelBoundary, ArrayList collected) {
		Edge[] es;
		int i, boundaryLevel, level1, level2;
		TreeGraphNode vh, vt;
		TreeNode n1, n2;
		if (collected == null) {
			collected = new ArrayList();
		}
		// A node without children has no descendants, so no edge can lie inside it.
		if (!node.getAllowsChildren()||node.getChildCount()==0) {
			return collected;
		}
		es = getEdges();
		if (es.length == 0) {
			return collected;
		}
		// Negative means no depth limit. Otherwise this is an absolute depth: a node at level 2
		// with levelBoundary 1 gives 2+1+1 = 4.
		if (levelBoundary < 0) {
			boundaryLevel = Integer.MAX_VALUE;
		} else {
			boundaryLevel = node.getLevel() + levelBoundary + 1;
		}
		for (i = 0; i < es.length; i++) {
			// Skips edges already in a list the caller passed in.
			if (!collected.contains(es[i])) {
				// in hierarchy
				vh = (TreeGraphNode) ((Vertex) es[i].getHead()).getOwner();
				if (node == vh || node.isNodeDescendant(vh)) {
					vt = (TreeGraphNode) ((Vertex) es[i].getTail()).getOwner();
					if (node == vt || node.isNodeDescendant(vt)) {
						// last common ancestor
						level1 = vh.getLevel();
						level2 = vt.getLevel();
						// If either endpoint is deeper than the boundary, the edge counts only
						// when node itself is the endpoints' lowest common ancestor.
						if (level1 > boundaryLevel || level2 > boundaryLevel) {
							n1 = vh;
							n2 = vt;
							// First lifts the deeper endpoint to the other's level. For example,
							// levels 5 and 3 raise n1 twice. Then both climb together until they
							// meet.
							if (level1 > level2) {
								for (int k = level1 - level2; k > 0; k--) {
									n1 = n1.getParent();
								}
							} else if (level2 > level1) {
								for (int k = level2 - level1; k > 0; k--) {
									n2 = n2.getParent();
								}
							}
							while (n1 != n2) {
								n1 = n1.getParent();
								n2 = n2.getParent();
							}
							if (n1 != node) {
								continue;
							}
						}
						// An endpoint exactly at boundaryLevel excludes the edge when the other
						// endpoint is its descendant, unless that endpoint is node itself.
						if ((vh == node || level1 != boundaryLevel || !vh.isNodeDescendant(vt))
								&& (vt == node || level2 != boundaryLevel || !vt.isNodeDescendant(vh))) {
							collected.add(es[i]);
						}
					}
				}
			}
		}
		return collected;
	}
}

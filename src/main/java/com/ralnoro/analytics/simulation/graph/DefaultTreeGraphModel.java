package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A Swing tree model whose nodes are also joined by graph edges; the tree holds the nodes and
 * _graph holds the edges.
 */
public class DefaultTreeGraphModel extends DefaultTreeModel {
	protected static final Edge[] DUMMY_EDGES = new Edge[0];

	private Graph _graph = new DefaultGraph();

	/**
	 * Scratch set reused by removeEdges; its contents are only meaningful within one call.
	 */
	private HashSet<Edge> _tmpHashSet = new HashSet<Edge>();

	public DefaultTreeGraphModel(TreeGraphNode root) {
		super(root);
	}

	public TreeGraphNode getRoot() {
		return (TreeGraphNode) super.getRoot();
	}

	/**
	 * Inserts a new edge between a "from" and "to" nodes
	 * @param e Edge
	 */
	public void insertEdge(Edge e) {
		_graph.add(e);
	}

	/**
	 * Removes an edge between to two vertices if it exists
	 * @param e Edge
	 * @return true is edge successfully removed
	 */
	public boolean removeEdge(Edge e) {
		boolean result = _graph.remove(e);

		return result;
	}

	/**
	 * Returns all edges from the graph
	 * @return Edge[] array
	 */
	public Edge[] getEdges() {
		return _graph.getEdges();
	}

	/**
	 * Removes edges to and from the specified vertex and all of its descendants
	 * from the graph, but does not remove tree nodes and their associated vertices
	 * @param root The TreeGraphNode from which to remove its edges and edges associated
	 *             with descendants.
	 * @return Edges edges removed
	 */
	public Edge[] removeEdges(TreeGraphNode root) {

		Edge[] removedEdges;
		// For the root, every edge in the graph is removed, including edges whose ends are not
		// tree nodes.
		if (root == getRoot()) {
			removedEdges = _graph.getEdges();
		}
		else
		{
			HashSet<Edge> edges = _tmpHashSet;
			edges.clear();
			edges = collectEdgesLinkedTo(root, edges);

			// Edges are copied to an array first because removing them changes the vertices' edge
			// arrays; the order is arbitrary.
			removedEdges = edges.toArray(DUMMY_EDGES);
		}

		if (removedEdges.length > 0) {
			for (int i = 0; i < removedEdges.length; i++) {
				_graph.remove(removedEdges[i]);
			}

			if (root.getParent() != null) {
			}
		}

		return removedEdges;
	}

	/**
	 * Collect all of the edges linked to a graph
	 * @param v The vertex to inspect
	 * @param collectedEdges A set of collected edges
	 * @return A set of collected edges from the sub-tree
	 */
	protected HashSet<Edge> collectEdgesLinkedTo(Vertex v, HashSet<Edge> collectedEdges) {
		if (collectedEdges == null) {
			collectedEdges = new HashSet<Edge>();
		}

		// Have to add edges from both the in and out set
		Collections.addAll(collectedEdges, v.getInEdges());
		Collections.addAll(collectedEdges, v.getOutEdges());

		GraphPort[] gps = v.getChildPorts(true);
		for (int i = 0; i < gps.length; i++) {
			collectedEdges = collectEdgesLinkedTo(gps[i], collectedEdges);
		}
		return collectedEdges;
	}

	/**
	 * Collect all of the edges attached to the subtree.
	 * @param root The root of the subtree (the tree graph node itself might not have any edges)
	 * @param collectedEdges A set of collected edges
	 * @return A set of collected edges from linked trees and their children
	 */
	public HashSet<Edge> collectEdgesLinkedTo(TreeGraphNode root, HashSet<Edge> collectedEdges)

	{
		// Collects this node's own and port edges, then recurses into child nodes, adding into the
		// same set.
		collectedEdges = collectEdgesLinkedTo((Vertex) root, collectedEdges);

		// get the edges associated with the children of the current node
		for (int i = 0; i < root.getChildCount(); i++) {
			// Don't collect ports
			Object child = root.getChildAt(i);
			if (child instanceof TreeGraphNode) {
				collectEdgesLinkedTo((TreeGraphNode) root.getChildAt(i), collectedEdges);
			}
		}

		return collectedEdges;
	}

	/**
	 * Retrieves any edges that are on the 'level' node boundary, 'levels' deep
	 * level is the projected level of the root node.  levels indicates the number of levels to
	 * include.  0 means only itself, 1 is the next level.
	 * @param root The root from which to reference the levels
	 * @param levels The number of levels from which to collect
	 * @param collectedEdges A collection ofr edges found
	 * @return The collected edges
	 */
	public ArrayList collectEdgesIn(TreeGraphNode root, int levels, ArrayList collectedEdges) {
		if (collectedEdges == null) {
			collectedEdges = new ArrayList();
		}

		// If this is true, then this is a trivial tree
		if (!root.getAllowsChildren() || root.getChildCount() == 0) {
			return collectedEdges;
		}

		Edge[] es = getEdges();

		if (es.length == 0) {
			return collectedEdges;
		}

		// Indicates which level from which we include the edges
		int boundaryLevel;
		// A negative levels value means unlimited; with MAX_VALUE the boundary tests below never
		// exclude an edge.
		if (levels < 0) {
			levels = Integer.MAX_VALUE;
			boundaryLevel = Integer.MAX_VALUE;
		}
		else {
			// The root level is the target level.  We add 1 so that it
			// not included in the set (it's where the recursion stops).
			boundaryLevel = root.getLevel() + levels + 1;
		}

		for (int i = 0; i < es.length; i++) {
			// check if the edge is already in the list
			if (!collectedEdges.contains(es[i])) {
				// check to confirm that the edge node is within the boundary
				// of the root node (i.e. the root node's sub-tree)
				TreeGraphNode vh = (TreeGraphNode) es[i].getHead().getOwner();
				if ((root == vh) || root.isNodeDescendant(vh)) {
					TreeGraphNode vt = (TreeGraphNode) es[i].getTail().getOwner();

					// if this edge is completely contained the sub-tree,
					// then it gets included.
					if ((root == vt) || root.isNodeDescendant(vt)) {

						// first ground to check to determine if we can exclude this edge
						int level1 = vh.getLevel();
						int level2 = vt.getLevel();

						// if either edge linking node is on a level lower than the boundary,
						// trace the edge up to where both ends converge
						if ((level1 > boundaryLevel) || (level2 > boundaryLevel)) {

							// remember that this method must ensure that this particular edge
							// is 'hovering' over a level higher than the root node, but
							// pointing into the sub-tree.

							// OK, THIS IS GONNA BE SLOW - This is the edge case where for
							// some reason both ends of this edge is pointing outside the tree,
							// but the edge itself has to be traced to determine if the edge travels
							// through the level boundary of the root tree and into the boundary of
							// the root. Assume that the tree's topology is such that there
							// are no possibility of 'multiple hops' down edges.

							// Step 1: get highest level node - get the distance to that node.
							TreeNode node1 = vh;
							TreeNode node2 = vt;
							// Example: vh at level 6 and vt at level 4, so node1 climbs two
							// parents before both climb together.
							if (level1 > level2) {
								// subtract the difference in levels from the highest level node
								int levelDifference = level1 - level2;
								for (int j = levelDifference; j > 0; j = j - 1) {
									node1 = node1.getParent();
								}
							}
							else if (level2 > level1) {
								// subtract the difference in levels from the highest level node
								int levelDifference = level2 - level1;
								for (int j = levelDifference; j > 0; j = j - 1) {
									node2 = node2.getParent();
								}
							}

							// node1 and node2 are now on the same level; walk both up
							// until they meet.
							while (node1 != node2) {
								// Both ends lie in root's subtree, so they meet at root at the
								// latest.
								node1 = node1.getParent();
								node2 = node2.getParent();
							}

							// if the point where the edge converges (and lineage) is not the same as
							// root, then this edge is not worth including.
							if (node1 != root) {
								// Kept only when the nearest common ancestor is root itself.
								continue;
							}

						}

						// Exclude the edge when an end on the boundary level (other than root)
						// is an ancestor of the other end.
						if (((vh == root) || (level1 != boundaryLevel)
								|| !vh.isNodeDescendant(vt)) && ((vt == root)
										|| (level2 != boundaryLevel) || !vt
										.isNodeDescendant(vh))) {
							collectedEdges.add(es[i]);
						}
					}
				}
			}
		}

		return collectedEdges;
	}
}

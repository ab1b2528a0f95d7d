package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A <code>Graph</code> and <code>DefaultTreeModel</code> combined data structure.
 * 
 */
public class DefaultTreeGraphModel extends DefaultTreeModel {

	protected static final Edge[] DUMMY_EDGES = new Edge[0];
	private Graph _graph;
	/**
	 * Scratch list shared by every removeEdges call and cleared at its start.
	 */
	private ArrayList _tmpArrayList;
	
	// Creator
	/**
	 * Creates a new model with the specified root node.
	 * 
	 * @param root the root node of the tree.
	 */
	public DefaultTreeGraphModel(TreeGraphNode root) {
		super(root);
		// Edges are kept in this separate graph; tree nodes are never added to it as vertices.
		_graph = new DefaultGraph();
		_tmpArrayList = new ArrayList(); 
	}

	// Edge persistence methods
	/**
	 * Inserts a edge at the end of edge array in this graph.
	 * 
	 * @param e the edge to insert.
	 */
	public void insertEdge(Edge e) {
		_graph.add(e);
	}

	/**
	 * Removes the specified edge.
	 * 
	 * @param e the edge to remove.
	 * @return <code>true</code> if the edge has been removed,
	 *         <code>false</code> otherwise. 
	 */
	public boolean removeEdge(Edge e) {
		// When the edge was present, this also unlinks it from both endpoint vertices.
		boolean result = _graph.remove(e); 
		return result; 
	}
	/**
	 * Returns the edges stored in this model.
	 * 
	 * @return the different edges linked to this graph.
	 */
	public Edge[] getEdges() {return _graph.getEdges();}
	
	// convenience methods

	public Edge[] removeEdges(TreeGraphNode node) {
		ArrayList edges = _tmpArrayList;
		edges.clear();
		edges = collectEdgesLinkedTo(node, edges);
		// The returned array is a fresh copy, so reusing the scratch list later leaves it
		// unchanged. An edge between two nodes of the subtree is collected once from each end and
		// can appear twice. The second remove then finds it gone and returns false.
		Edge[] removedEdges = (Edge[]) edges.toArray(DUMMY_EDGES);
		if (removedEdges.length > 0) {
			for (int i = 0; i < removedEdges.length; i++) {
				_graph.remove(removedEdges[i]);
			}
			if (node.getParent() != null) {
			}
		}
		return removedEdges;
	}

	// Edge persistence helper
	/**
	 * Collect all edges linked to the specified vertex: its in/out edges
	 * and the edges linked to its child ports.
	 * 
	 * @param v the graph vertex 
	 * @param collectedEdges The array container of edges linked to v
	 * @return the updated array with the vertex in/out edges linked to
	 * the given vertex plus its port linked edges
	 */
	protected ArrayList collectEdgesLinkedTo(Vertex v, ArrayList collectedEdges) {
		// A null container gets a fresh list, so callers may pass null.
		if (collectedEdges == null)
			collectedEdges = new ArrayList();
		Edge[] es = v.getInEdges(); 
		for (int i = 0; i < es.length; i++) collectedEdges.add(es[i]);
		es = v.getOutEdges(); 
		for (int i = 0; i < es.length; i++) collectedEdges.add(es[i]);
		// Edges attached to this vertex's ports count as linked to the vertex itself.
		GraphPort [] gps = v.getChildPorts(true); 
		for (int i = 0; i < gps.length; i++)
			collectedEdges = collectEdgesLinkedTo(gps[i], collectedEdges); 
		return collectedEdges;
	}
	
	/**
	 * Collect all edges linked to the specified tree node. Return an array
	 * containing all the edges linked to the tree rooted at node
	 * (included). 
	 * 
	 * @param node the root node of the tree.
	 * @param collectedEdges The array container of edges linked to node
	 * @return the updated array with the edges linked to each node
	 * in the given subtree.
	 */
	protected ArrayList collectEdgesLinkedTo(TreeGraphNode node,
			ArrayList collectedEdges) {
		// start with current vertex in/out edges 
		collectedEdges = collectEdgesLinkedTo((Vertex) node, collectedEdges);
        // then keep going down in branches
		for (int i = 0; i < node.getChildCount(); i++) {
            Object child = node.getChildAt(i);
            // Children that are not TreeGraphNodes are skipped together with their subtrees.
            if(child instanceof TreeGraphNode)
				collectEdgesLinkedTo((TreeGraphNode) node.getChildAt(i),
						collectedEdges);
		}
        return collectedEdges;
	}

	/**
	 * Collect the edges whose both ends lie in the subtree rooted at root,
	 * considering at most levels levels below root (all levels if levels
	 * is negative). Edges already contained in collectedEdges are not
	 * added again.
	 * 
	 * @param root the root of the subtree to consider.
	 * @param levels level of neighborhood to consider 
	 * @param collectedEdges The array container of edges linked to root
	 * @return the array of edges belonging to the subtree rooted at node.
	 */
	public ArrayList collectEdgesIn(final TreeGraphNode root,
			final int levels, ArrayList collectedEdges) {
		if (collectedEdges == null)
			collectedEdges = new ArrayList();
		// A node that disallows children, or has none, holds no internal edges, so the list comes
		// back unchanged.
		if((!root.getAllowsChildren()) || (root.getChildCount()==0))
			return collectedEdges; 
		Edge[] es = getEdges();
		if (es.length == 0)
			return collectedEdges;
		// lower edges with level > level(root)+levels
		int boundaryLevel = (levels < 0 ? Integer.MAX_VALUE - root.getLevel() - 1 : levels)
				+ root.getLevel()+1;
		// Worked example for boundaryLevel: root at level 2 with levels 1 gives 1 + 2 + 1 = 4.
		for (int i = 0; i < es.length; i++) {
			// Linear scan that skips edges the caller already collected.
			if(collectedEdges.contains(es[i]))
				continue; 
			// collect edges which belong to the subtree rooted at root
			TreeGraphNode vh = (TreeGraphNode) es[i].getHead().getOwner();
			// Ports resolve to their owning node through getOwner. That owner must be a
			// TreeGraphNode, or the cast throws ClassCastException.
			if (root != vh && (!root.isNodeDescendant(vh)))
				continue;
			TreeGraphNode vt = (TreeGraphNode) es[i].getTail().getOwner();
			if (root != vt && (!root.isNodeDescendant(vt)))
				continue;
			// collect edges which aren't lower than boundaryLevel
			int level1 = vh.getLevel();
			int level2 = vt.getLevel();
			// An edge reaching below the boundary is kept only if the nearest common ancestor of
			// its two ends is root itself.
			if (level1 > boundaryLevel || level2 > boundaryLevel) {
                TreeNode node1 = vh; 
                TreeNode node2 = vt;
        		// find nearest common ascendant and check if root is before
        		if(level1 > level2) {
                    // The deeper end is first lifted to the other's level. For levels 5 and 3,
                    // node1 goes up twice; then both step up together.
                    for(int j=level1-level2; j>0; j--)
                        node1 = node1.getParent();
                } else if(level2 > level1) 
                    for(int j=level2-level1; j>0; j--)
                        node2 = node2.getParent();
                // This ends because both ends lie in root's subtree, so they meet at root at the
                // latest.
                while(node1 != node2) {
                    node1 = node1.getParent();
                    node2 = node2.getParent();
                }
				if(node1!=root) 
				    continue;
			}
			// ignore edges that link a vertex (which belongs to the
			// concerned subtree) to a vertex 1 level after covered
			// sub graph. Consider this edge doesn't belong to model.
			if ((vh != root && level1 == boundaryLevel &&
					vh.isNodeDescendant(vt)) ||
				(vt != root && level2 == boundaryLevel &&
					vt.isNodeDescendant(vh)))
				continue;
			// Edges reaching here have both ends in the subtree and are not a boundary-level node
			// linked into its own subtree.
			collectedEdges.add(es[i]);
		}
		return collectedEdges;
	}
}

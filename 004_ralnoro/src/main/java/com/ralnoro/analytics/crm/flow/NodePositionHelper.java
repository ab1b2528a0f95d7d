package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Class used to layout a number of nodes based on a root node
 *
 */
public class NodePositionHelper {
    public static final int DEFAULT_VSPACE = 22;
    public static final int DEFAULT_HSPACE = 22;
    public static final int DEFAULT_VSPACE_HTML = 32;
    public static final int DEFAULT_HSPACE_HTML = 32;
    
    enum LayoutDirection {
    	UP, DOWN, LEFT, RIGHT
    }
    
	private final LayoutDirection direction;
	private final int gridHSpace;
	private final int gridVSpace;

	/**
	 * Direction names are matched ignoring case. A null or unknown name falls back to RIGHT.
	 */
	NodePositionHelper(String layoutDirection, int hSpace, int vSpace) {
		LayoutDirection defLayout = LayoutDirection.RIGHT;
		if(layoutDirection != null) {
			for(LayoutDirection dir:LayoutDirection.values()) {
				layoutDirection = layoutDirection.toUpperCase();
				if(dir.toString().equals(layoutDirection)) {
					defLayout = dir;
					break;
				}
			}
		}
		direction = defLayout;
		gridHSpace = hSpace;
		gridVSpace = vSpace;
	}

    /**
     * Layout child nodes of <i>parentNode</i> on the canvas based on param
     * <i>direction</i>. Child nodes are determined based on the collection of nodes passed
     * into parameter <i>allNodes</i> and the collection of output node IDs of <i>parentNode</i>.
     * Nodes may be repostioned based on accessed node overlap.
     * <p>
     * The layout of child nodes occurs on a grid of size {@link #gridHSpace} x {@link #gridVSpace}.
     * @return The list of child nodes. May be empty.
     */
    @NonNull
	public List<CINode> layoutNodesRelative(CINode parentNode, Collection<CINode> allNodes) {
		return layoutNodesRelative(parentNode, allNodes, null);
    }
    
    /**
     * Layout child nodes of <i>parentNode</i> on the canvas based on param
     * <i>direction</i>. Child nodes are determined based on the collection of nodes passed
     * into parameter <i>allNodes</i> and the collection of output node IDs of <i>parentNode</i>.
     * Nodes may be repostioned based on accessed node overlap.
     * <p>
     * The layout of child nodes occurs on a grid of size {@link #gridHSpace} x {@link #gridVSpace}.
     * @param layoutExclude a collection of child node IDs to exclude from layout
     * @return The list of child nodes. May be empty.
     */
    @NonNull
	public List<CINode> layoutNodesRelative(CINode parentNode, Collection<CINode> allNodes, final List<String> layoutExclude) {
    	// With nothing to place, returns an empty list, never null.
    	if(null == parentNode || null == parentNode.getOutputNodeIDList() || parentNode.getOutputNodeIDList().isEmpty() ||
    			null == allNodes || allNodes.isEmpty())
    		return new ArrayList<CINode>(0);
    	List<CINode> rv = new ArrayList<CINode>(parentNode.getOutputNodeIDList().size());
    	Set<String> nodesToLayout = new TreeSet<String>(parentNode.getOutputNodeIDList());
    	Set<Point> usedPoints = new TreeSet<Point>();	// Init with all points not part of a node being moved
		final Map<String,Integer> nodePositions = new TreeMap<String,Integer>();	// maintain node order for sort
		List<String> le;
		if(null == layoutExclude)
			le = new ArrayList<String>();
		else
			le = layoutExclude;
		// Children that are not excluded are collected for placement. Every other node, excluded
		// children included, stays put and reserves its point.
		for(CINode node : allNodes) {
    		if(null == node)
    			continue;
    		String nodeId = node.getNodeID();
			if(nodesToLayout.contains(nodeId) && !le.contains(nodeId)) {
				rv.add(node);
				nodePositions.put(node.getNodeID(), parentNode.getOutputNodeIDList().indexOf(node.getNodeID()));	// For sort
			} else {	// Record point use of nodes that stay in place
				NodeDO nodeDO = node.getNodeDO();
				if(null != nodeDO)
					usedPoints.add(new Point(nodeDO.getX(), nodeDO.getY()));
			}
    	}
    	// Keeps the children in the parent's output-list order. A node with no recorded index
    	// sorts as 0.
    	Collections.sort(rv, new Comparator<CINode>() {
			@Override
			public int compare(CINode o1, CINode o2) {
				Integer i1 = nodePositions.get(o1.getNodeID());
				Integer i2 = nodePositions.get(o2.getNodeID());
				int cmp1 = null == i1 ? 0 : i1;
				int cmp2 = null == i2 ? 0 : i2;
				return cmp1 - cmp2;
			}
		});
    	NodeDO parentNodeDO = parentNode.getNodeDO();
    	int testXPosition = null == parentNodeDO ? 0 : parentNodeDO.getX();
    	int testYPosition = null == parentNodeDO ? 0 : parentNodeDO.getY();
    	int udX = 8, udY = 7;	// for up / down - step 8 x HSpace between nodes, 7 x VSpace from parent
    	int lrX = 10, lrY = 5;	// for left / right - 10 x HSpace from parent, step 5 x VSpace between nodes

		// HTML clients only widen the step between left/right siblings, from 5 to 6 grid rows.
		if ( UIClientTypes.HTML.equals(UIClientTypeHolder.get()) ) {
    	    udX = 8; udY = 7;
    	    lrX = 10; lrY = 6;
		}
    	
    	int offset;
    	// The first child goes one step from the parent. For example, RIGHT with hSpace 22 puts it
    	// 10 * 22 = 220 to the right.
    	switch(direction) {
    	case DOWN:
    		offset = udX * gridHSpace;
    		testYPosition -= udY * gridVSpace;
    		break;
    	case UP:
    		offset = udX * gridHSpace;
    		testYPosition += udY * gridVSpace;
    		break;
    	case LEFT:
    		testXPosition -= lrX * gridHSpace;
    		offset = lrY * gridVSpace;
    		break;
    	default:	// right
    		testXPosition += lrX * gridHSpace;
    		offset = lrY * gridVSpace;
    		break;
    	}
    	boolean isFirst = true;
    	for(CINode toAdjust : rv) {
    		if(isFirst)
    			isFirst = false;
    		else {
    			// Later siblings step across the layout axis: x grows for up/down, and y shrinks
    			// for left/right.
    			if((direction == LayoutDirection.DOWN) || (direction == LayoutDirection.UP))
    				testXPosition += offset;
    			else	// left or right
    				testYPosition -= offset;
    		}
    		Point p = new Point(testXPosition, testYPosition);
    		int i = 0;
			// On a taken point, moves one grid cell diagonally per try (x + hSpace, y - vSpace).
			// After 1000 tries, the last point is used without a check.
			while(++i <= 1000) {	// give up after 1000 attempts to find a free point
				if(!usedPoints.contains(p))
					break;
				p.x = testXPosition + (i * gridHSpace);
				p.y = testYPosition - (i * gridVSpace);
			}
    		NodeDO nodeDO = toAdjust.getNodeDO();
    		nodeDO.setX(p.x);
    		nodeDO.setY(p.y);
    	}
		return rv;
	}


	/**
	 * Ordered by x, then y, so points can live in a TreeSet; points equal in both coordinates are
	 * one entry.
	 */
	private class Point implements Comparable<Point> {
		public int x, y;
		
		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public int compareTo(Point o) {
			if(null == o)
				return -1;
			int rv = this.x - o.x;
			if(0 == rv)
				rv = this.y - o.y;
			return rv;
		}
	}
	
}

/*
 * Places the direct outputs of a parent node on the canvas beside the parent, in the direction
 * fixed at construction. layoutNodesRelative picks the outputs out of the given nodes and records
 * every other node's point as occupied. It orders the outputs by their index in the parent's
 * output list, then walks from a start point one offset per node. Where that point is taken it
 * slides diagonally to the first free grid point. Only the positioned nodes are changed and
 * returned.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.NodeDO;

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
 * Helper for setting up node position for newly 
 * groomed nodes.
 * 
 *
 */
public class NodePositionHelper
{

    /**
     * Grid spacing in both axes that NodePositionHelpers uses when no spacing is given.
     */
    public static final int DEFAULT_VSPACE = 22;
    public static final int DEFAULT_HSPACE = 22;

    enum LayoutDirection
    {
        UP, DOWN, LEFT, RIGHT
    };

    private final LayoutDirection direction;

    private final int gridHSpace;

    private final int gridVSpace;

    /**
     * A new NodePositionHelper should be obtained from
     * {@link NodePositionHelpers}
     * 
     * @param layoutDirection
     * @param hSpace
     * @param vSpace
     * 
     */
    NodePositionHelper( String layoutDirection, int hSpace, int vSpace )
    {

        // A null or unmatched direction string falls back to RIGHT. Matching ignores case because
        // the string is upper-cased before comparing, so "down" gives DOWN.
        LayoutDirection defLayout = LayoutDirection.RIGHT;
        if( layoutDirection != null )
        {
            for( LayoutDirection dir : LayoutDirection.values() )
            {
                layoutDirection = layoutDirection.toUpperCase();
                if( dir.toString().equals( layoutDirection ) )
                {
                    defLayout = dir;
                    break;
                }
            }
        }

        this.direction = defLayout;
        this.gridHSpace = hSpace;
        this.gridVSpace = vSpace;

    }

    /**
     * @param parentNode  The node to set children nodes
     * @param allNodes List of all nodes, including those found by traversing linked nodes 
     * from parentNode
     * @return the list of affected (positioned) nodes.
     */
    @NonNull
    public List<CINode> layoutNodesRelative( CINode parentNode, Collection<CINode> allNodes )
    {
        // An empty list, never null, is returned when there is nothing to position.
        if( null == parentNode || parentNode.getOutputNodeIDList() == null || parentNode.getOutputNodeIDList().isEmpty() || allNodes == null || allNodes.isEmpty() )
        {
            return new ArrayList<>(0); //  caller may dereference result
        }

        List<CINode> rv = new ArrayList<>( parentNode.getOutputNodeIDList().size());
        Set<String> nodesToLayout = new TreeSet<>( parentNode.getOutputNodeIDList() );
        // Lookups in this TreeSet rely on Point.compareTo, so two points with the same x and y
        // count as the same point.
        Set<Point> usedPoints = new TreeSet<>();
        final Map<String,Integer> nodePositions = new TreeMap<>();

        for( CINode node : allNodes )
        {
            if( null == node ) continue;
            // Only non-output nodes add occupied points, and those with no NodeDO add none. The
            // outputs' current positions are not treated as occupied.
            if( nodesToLayout.contains( node.getNodeID() ) )
            {
                rv.add( node );
                // The sort key is the node's index in the parent's output list; for a duplicated
                // ID, indexOf gives the first occurrence.
                nodePositions.put( node.getNodeID(), parentNode.getOutputNodeIDList().indexOf( node.getNodeID() ) );
            }
            else
            {
                NodeDO nodeDO = node.getNodeDO();
                if( null != nodeDO )
                    usedPoints.add( new Point( nodeDO.getX(), nodeDO.getY() ) );
            }
        }
        // sort rv nodes into element order of their outputs
        Collections.sort( rv, new Comparator<CINode>()
        {
            public int compare( CINode o1, CINode o2 )
            {
                Integer i1 = nodePositions.get( o1.getNodeID() );
                Integer i2 = nodePositions.get( o2.getNodeID() );
                int cmp1 = null == i1 ? 0 : i1.intValue();
                int cmp2 = null == i2 ? 0 : i2.intValue();
                return cmp1 - cmp2;
            }
        });

        NodeDO parentNodeDO = parentNode.getNodeDO();

        // A parent without a NodeDO is treated as sitting at (0,0).
        int testXPosition = null == parentNodeDO ? 0 : parentNodeDO.getX();
        int testYPosition = null == parentNodeDO ? 0 : parentNodeDO.getY();
        final int offset;
        // With default spacing and the parent at (100,100), RIGHT starts at (320,100) and puts
        // each further node 110 lower in y. DOWN starts at (100,-54) and spaces nodes 176 apart in
        // x.
        switch( direction )
        {
            case DOWN:
                offset = 8 * gridHSpace;
                testYPosition = testYPosition - 7 * gridVSpace;
                break;
            case UP:
                offset = 8 * gridHSpace;
                testYPosition = testYPosition + 7 * gridVSpace;
                break;
            case LEFT:
                testXPosition = testXPosition + -10 * gridHSpace;
                offset = 5 * gridVSpace;
                break;
            case RIGHT:
            default:
                testXPosition = testXPosition + 10 * gridHSpace;
                offset = 5 * gridVSpace;
                break;
        }

        boolean isFirst = true;
        for( CINode toAdjust : rv )
        {
            // The first output uses the start point unchanged; each later one moves by offset from
            // the previous base point.
            if( isFirst )
            {
                isFirst = false;
            }
            else if( direction == LayoutDirection.DOWN || direction == LayoutDirection.UP )
            {
                testXPosition = testXPosition + offset;
            }
            else
            {
                testYPosition = testYPosition - offset;
            }
            // step diagonally until a free grid point is found
            Point p = new Point( testXPosition, testYPosition );
            // There are up to 1000 attempts, each i grid steps along the diagonal (x+i*h, y-i*v)
            // from the base point. If all are taken, the point from the last attempt is used
            // without a further check.
            int i = 0;
            while( ++i <= 1000 )
            {
                if( usedPoints.contains( p ) )
                {
                    p.x = testXPosition + (i * gridHSpace);
                    p.y = testYPosition - (i * gridVSpace);
                }
                else
                    break;
            }
            // Every output node must have a NodeDO here, since it is dereferenced without a check.
            NodeDO nodeDO = toAdjust.getNodeDO();
            nodeDO.setX( p.x );
            nodeDO.setY( p.y );
        }

        return rv;
    }

    /**
     * Points order by x, then y, which gives the TreeSet its equality; the probe point is mutable
     * but is never put into that set.
     */
    private class Point implements Comparable<Point>
    {
        public int x, y;

        public Point( int x, int y )
        {
            this.x = x;
            this.y = y;
        }

        public int compareTo( Point o )
        {
            // A null point orders after any non-null point.
            if( null == o ) return -1;
            int rv = x - o.x;
            return 0 == rv ? y - o.y : rv;
        }
    }
}

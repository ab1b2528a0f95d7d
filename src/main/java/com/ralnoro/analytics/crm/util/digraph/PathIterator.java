package com.ralnoro.analytics.crm.util.digraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An iterator over the list of all paths in a directed graph (Digraph) that start with a specific node.
 * <p>
 * A path is a sequence of nodes n0, n1, ..., nk such that (ni, ni+1) is an arc for 0 <= i < k.
 * The null path (a path with no arcs) consists of just a single node.
 * A path is called simple if no node is repeated.
 * <p>
 * When a child is reached that is already on the current path, the path is ended with that repeated
 * node and not extended further. Such a path is here called a <b>loop</b>.
 * <p>
 * If maxPathsOnly is true, then only paths that cannot be extended further are returned.
 * <br>Each such path is terminated by a node with no children, or after the first loop is added to the path.
 * <br>A path drawn from the graph
 * <br>0 --> 1, 0 --> 2, 2 --> 0, 2 --> 1
 * <br>will be [0,1] or [0,2,0] or [0,2,1].
 * <br>Notice that [0,2,0,...] is terminated after 2 --> 0 is added to the path.
 * <br>
 * <br>If maxPathsOnly is false, then all paths are returned, including loops.
 * <p>
 * If the graph is bidirectional, a path never steps straight back to the node it just came from.
 */
public class PathIterator {
	public PathIterator( String startNode, Digraph graph, boolean maxPathsOnly, boolean isBidirectionalGraph ) {
		g = graph;
		this.maxPathsOnly = maxPathsOnly;
		this.isBidir = isBidirectionalGraph;

		pathNodes = new ArrayList<String>();
		childrenIterators = new ArrayList<Iterator<String>>();

		pathNodes.add( startNode );
		childrenIterators.add( g.getChildren( startNode ).iterator() );

		if ( maxPathsOnly && g.getChildren( startNode ).isEmpty() ) {
			nextPathIsSet = true;
			nextPath = new ArrayList<String>( 1 );
			nextPath.add( startNode );
		} else {
			nextPathIsSet = false;
			nextPath = null;
		}
		return;
	}

	/**
	 * @param startNodes
	 * @param graph
	 * @param maxPathsOnly
	 * @param isBidirectionalGraph
	 * 
	 * Starts up a PathIterator whose paths all begin with the given startNodes.
	 * If startNodes is not a path in the graph, then this silently returns an empty iteration.
	 */

	public PathIterator( String startNodes[], Digraph graph, boolean maxPathsOnly, boolean isBidirectionalGraph ) {
		g = graph;
		this.maxPathsOnly = maxPathsOnly;
		this.isBidir = isBidirectionalGraph;
		
		pathNodes = new ArrayList<String>();
		childrenIterators = new ArrayList<Iterator<String>>();

		//Skip if startNodes[i] is not a parent of startNodes[i+1]
		for (int i = 0; i < startNodes.length - 1; i++) {
			if (!g.isChildOf(startNodes[i+1], startNodes[i])) {
				nextPathIsSet = false;
				nextPath = null;
				return;
			}
		}

		boolean alreadyMaximal = false;
		int lastNodeIdx = startNodes.length - 1;
		for (int i = 0; i <= lastNodeIdx; i++) {
			pathNodes.add(startNodes[i]);
			if (i < lastNodeIdx) {
				childrenIterators.add(new HashSet<String>().iterator());
			} else {
				Set<String> childSet = g.getChildren(startNodes[i]);
				childrenIterators.add(childSet.iterator());
				if (childSet.size() == 0) {
					alreadyMaximal = true; 
				}
			}

		}

		if (!maxPathsOnly || alreadyMaximal == false) {
			nextPathIsSet = false;
			nextPath = null;
		} else {
			nextPathIsSet = true;
			nextPath = new ArrayList<String>(Arrays.asList(startNodes));
		}
		return;
	}

	/**
	 * @return true if this iterator is not exhausted.
	 */

	public boolean hasNext() {
		if ( nextPathIsSet ) return true;

		nextPath = getNextMaxPath();
		if( nextPath == null ) return false;

		nextPathIsSet = true;
		return true; 
	}

	public ArrayList<String> next() {
		if( nextPathIsSet ) {
			nextPathIsSet = false;
			return nextPath;
		}
		return getNextMaxPath();
	}

	private ArrayList<String> getNextMaxPath(){
		int lastNodeIdx = pathNodes.size() - 1;
		int originalLastNodeIdx = lastNodeIdx;

		// No last node left: the iteration is exhausted.
		if ( lastNodeIdx < 0 ) return null;

		while( childrenIterators.get( lastNodeIdx ).hasNext() ) {
			String nextNode = childrenIterators.get( lastNodeIdx ).next();
			Iterator<String> childrenIterator = g.getChildren( nextNode ).iterator();
			int nextToLastNodeIdx = lastNodeIdx - 1;

			/*
			 * Cannot backup along a bidirectional graph.
			 * In this case just iterate over the next child.
			 */
			if ( isBidir && nextToLastNodeIdx >= 0  && nextNode.equals( pathNodes.get( nextToLastNodeIdx ) ) ) {
				continue;
			}
			
			//Handle looping case
			boolean isLoop = false;
			if ( pathNodes.contains( nextNode ) ) {
				isLoop = true;
			}

			pathNodes.add( nextNode );
			childrenIterators.add( childrenIterator );
			lastNodeIdx++;
			
			if ( isLoop ) break;
		}

		ArrayList<String> maxPath = new ArrayList<String>();
		maxPath.addAll( pathNodes );
		
		//The iterator for lastNode is already exhausted.  
		pathNodes.remove( lastNodeIdx );
		childrenIterators.remove( lastNodeIdx ); 
		
		//check maximal path
		if (maxPathsOnly && originalLastNodeIdx >= lastNodeIdx) {
			return getNextMaxPath();
		} else {
			return maxPath;
		}
	}

	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("pathNodes=" + pathNodes + ",\n") .
		append("childrenIterators=" + childrenIterators + ",\n") .
		append("nextPath=" + nextPath + ",\n") .
		append("nextPathIsSet=" + nextPathIsSet) ;
		return buff.toString();
	}

	private Digraph g = null; private ArrayList<String> pathNodes = null; private ArrayList<Iterator<String>> childrenIterators = null; private boolean maxPathsOnly = true; private ArrayList<String> nextPath = null; private boolean nextPathIsSet = false;
	private boolean isBidir;
}

package com.ralnoro.analytics.crm.util.digraph;

import java.util.ArrayList;
import java.util.List;

public class LoopPath {
	/**
	 * Constructor
	 * 
	 * @param path
	 */
	public LoopPath( List<String> path ) {
		loopPath = new ArrayList<String>();
		if ( path == null  || path.size() < 2 ) {	
			return;
		}

		// Start building from back to front
		String lastNode = path.get( path.size() - 1 ) ;
		loopPath.add( lastNode );

		boolean foundLoop = false;
		for ( int i = path.size() - 2; i >= 0; i-- ) {
			if ( path.get( i ).equals( lastNode ) ) {
				foundLoop = true;
				break;
			}
			loopPath.add( path.get( i ) );
		}

		if ( !foundLoop ) {
			// No loop found, this loop path is empty
			loopPath = new ArrayList<String>();
			return;
		}
		
		// Reverse is used to make loopPath a front to back list of nodes.
		reverse();
	}

	/**
	 * Constructor
	 * 
	 * @param loop
	 */
	public LoopPath( LoopPath loop ) {
		loopPath = new ArrayList<String>();
		for ( int i = 0; i < loop.size(); i++ ) {
			loopPath.add( loop.get( i ) );
		}
	}

	/**
	 * @param idx
	 * @return str at idx
	 */
	public String get( int idx ) {
		return loopPath.get( idx );
	}

	/**
	 * @return # elements
	 */
	public int size() {
		return loopPath.size();
	}

	/**
	 * @param loop
	 * @return true if loop is cycle of this loop.
	 */
	public boolean equals( LoopPath loop ) {
		if ( loop.size() != this.size() ) return false;

		LoopPath curLoopCycle = new LoopPath( loop );

		for ( int i = 0; i < this.size(); i++ ) {
			if ( exactMatch( curLoopCycle ) ) return true;

			curLoopCycle.rotate();
		}

		// Try reversing the ordering
		curLoopCycle.reverse();
		for ( int i = 0; i < this.size(); i++ ) {
			if ( exactMatch( curLoopCycle ) ) return true;

			curLoopCycle.rotate();
		}

		return false;
	}

	public boolean exactMatch( LoopPath loop ) {
		if ( loop.size() != this.size() ) return false;

		for ( int i = 0; i < this.size(); i++ ) {
			String thisNode = this.get( i );
			String thatNode = loop.get( i );
			if ( !thisNode.equals( thatNode ) ) {
				return false;
			}
		}

		// A match!
		return true;
	}

	public void rotate() {
		if ( loopPath.size() == 0 ) return;

		String lastElt = loopPath.remove( this.size() - 1 );
		loopPath.add( 0, lastElt );
	}

	//  This reverse is used to make loopPath a front to back list of nodes. 
	public void reverse() {
		if ( loopPath.size() == 0 ) return;

		List<String> revLoopList = new ArrayList<String>();
		int lastIdx = this.size() - 1;
		for ( int i = 0; i < this.size(); i++ ) {
			revLoopList.add( this.get( lastIdx - i ) );
		}
		loopPath = revLoopList;
	}

	public String toString() {
		return loopPath.toString();
	}

	// My list of nodes in this loop
	private List<String> loopPath = null;
}

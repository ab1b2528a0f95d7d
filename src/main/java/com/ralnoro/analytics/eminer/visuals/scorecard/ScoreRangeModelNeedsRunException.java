/*
 * Signals that the gains table is still missing, so the node must run first.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ScoreRangeModelNeedsRunException extends ScoreRangeModelException{

	public ScoreRangeModelNeedsRunException(String s) {
		super(s);
	}
	
	public ScoreRangeModelNeedsRunException(Throwable t) {
		super(t);
	}
}

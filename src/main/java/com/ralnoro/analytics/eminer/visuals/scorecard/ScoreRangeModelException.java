/*
 * Checked exception for failures while building or saving the score-range model.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ScoreRangeModelException extends Exception{
	public ScoreRangeModelException(String msg) {
		super(msg);
	}
	
	public ScoreRangeModelException(Throwable t) {
		super(t);
	}

}

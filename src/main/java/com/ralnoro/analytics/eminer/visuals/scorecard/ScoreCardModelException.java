package com.ralnoro.analytics.eminer.visuals.scorecard;

/**
 * Checked failure raised while building or saving the score card model.
 */
class ScoreCardModelException extends Exception {
	public ScoreCardModelException(String msg) {
		super(msg);
	}

	public ScoreCardModelException(Throwable t) {
		super(t);
	}
}

package com.ralnoro.solutions.risk.exec;

/**
 * Told how far a piece of work has come: the current position out of the final one.
 */
public interface ProgressListener<T> {
	void progressUpdate(int currentPos, int finalPos, T source);
}

package com.ralnoro.analytics.crm.util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A simple 'circular' int generator. Reset when reach upperbound.
 * Not meant for distributed applications, but somewhat thread-safe.
 *
 */
public class Sequence {	
	public static final String CAMPAIGN = "campaign";
	public static final String FLOW = "flow";

	private static final int RESET_VALUE = -1;

	/**
	 * Static, so these counters are shared across all Sequence instances.
	 */
	static AtomicInteger campaignNumber = new AtomicInteger(0);
	static AtomicInteger flowNumber = new AtomicInteger(0);

	/**
	 * Starts at -1 so the first value returned is 0.
	 */
	private final AtomicInteger _currentSequence = new AtomicInteger(RESET_VALUE);
	private final ReentrantLock _lock = new ReentrantLock();

	/**
	 * Get the next number in the sequence.
	 * This does NOT recycle the number (if reach upper bound).
	 * Thread safe, unbounded (doesn't recycle).
	 * @param seq the name of the sequence, e.g. "campaign" or "flow"
	 * @return the next number in the sequence
	 */
	public static int getNextNumber(String seq) {

		// An unknown name returns -1. Names compare case-sensitively, and a null name throws. The
		// first call for a known name returns 1.
		int r = -1;
		if (seq.equals(CAMPAIGN)) {
			r = campaignNumber.incrementAndGet();
		} else if (seq.equals(FLOW)) {
			r = flowNumber.incrementAndGet();
		}

		return r;
	}

	
	/**
	 * Get the next number in the sequence, with an upperbound beyond which the sequence is reset to the start.
	 * Thread-safe.
	 * @param upperBound sequence will be reset back when it seeks to go beyond this limit
	 * @return the next number in the sequence
	 */
	public int getNextNumberBounded(int upperBound){
		// Checked again under the lock so only one thread resets. With upperBound 3, one thread
		// gets 0,1,2,3,0,1..., so the bound is inclusive.
		if (_currentSequence.get() >= upperBound){
			_lock.lock();
			try {
				if (_currentSequence.get() >= upperBound) 
					_currentSequence.set(RESET_VALUE);
			}
			finally{
				_lock.unlock();
			}
		}
		return _currentSequence.updateAndGet(v -> v >= upperBound ? RESET_VALUE + 1 : v + 1);
	}
}

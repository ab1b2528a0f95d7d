package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.UnavailableResourceException;

/**
 * A resource that one holder at a time may lock.
 */
public interface Lockable<T> {
	/** Locks the resource for the holder; refused while another holder has it. */
	void lock(T holder) throws UnavailableResourceException;

	/** Releases the holder's lock; a holder without the lock changes nothing. */
	void unlock(T holder);

	/** The holder of the lock, or null. */
	T getLockHolder();
}

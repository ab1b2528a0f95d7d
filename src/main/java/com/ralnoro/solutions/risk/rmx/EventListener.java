package com.ralnoro.solutions.risk.rmx;

/**
 * Told of the events about objects of one kind.
 */
public interface EventListener<T> {
	void eventOccured(Event<T> event);
}

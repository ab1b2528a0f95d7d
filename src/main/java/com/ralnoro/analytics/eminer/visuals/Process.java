package com.ralnoro.analytics.eminer.visuals;

/**
 * A piece of work that ProcessRunner runs off the event thread, behind a busy window.
 */
public interface Process {

	void run() throws Throwable;
}

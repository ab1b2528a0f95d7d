package com.ralnoro.analytics.eminer.visuals;

/**
 * Starts and stops a read of a table's rows.
 */
public interface DataReadController {

	void start();

	void stop();
}

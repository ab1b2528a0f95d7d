package com.ralnoro.analytics.eminer.controls;

/**
 * A SAS date interval chosen for the data set of the key.
 */
public interface SASDateIntervalControl extends CustomControl {

	public String getKey();
}

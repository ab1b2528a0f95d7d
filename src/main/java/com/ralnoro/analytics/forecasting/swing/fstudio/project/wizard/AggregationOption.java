package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

/**
 * One aggregation (or accumulation) method: the localized label shown in lists and the numeric
 * value that the data variable preparation options store (100 to 113, see AggregationOptionHelper).
 */
public class AggregationOption {
	private final String key;
	private final int value;

	public AggregationOption(String key, int value) {
		this.key = key;
		this.value = value;
	}

	/** The localized label. */
	public String getKey() {
		return key;
	}

	/** The aggregation method value. */
	public int getValue() {
		return value;
	}

	public String toString() {
		return key;
	}
}

package com.ralnoro.analytics.simulation.datastream;

/**
 * Data stream that produces double values
 * 
 */
public interface DoubleDataStream extends DataStream {
	/**
	 * Samples a value from the stream
	 * 
	 * @return Sampled value
	 */
	double sample();

	/**
	 * Peeks current value
	 * 
	 * @return Current value
	 */
	double peek();
}

package com.ralnoro.analytics.simulation.datastream;

/**
 * <p>
 * A type of DataStream that provides 'int' values.
 * 
 * In addition to the {@code DataStream} methods, there are two sampling
 * methods:
 * <ol>
 * <li>{@code peek} - returns lookahead value without advancing the stream.</li>
 * <li>{@code sample} - generate next value in stream</li>
 * </ol>
 * </p>
 * Both return int values.
 * 
 */
public interface IntegerDataStream extends DataStream {

	/**
	 * Peek ahead at the next value without moving the stream position.
	 * 
	 * @return value
	 */
	int peek ();

	/**
	 * Get the next value of the stream.
	 * 
	 * @return the next value
	 */
	int sample ();

}

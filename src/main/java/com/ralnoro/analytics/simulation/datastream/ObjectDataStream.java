package com.ralnoro.analytics.simulation.datastream;

/**
 * <p>
 * A type of DataStream that provides objects.
 * 
 * In addition to the {@code DataStream} methods, there are two sampling
 * methods:
 * <ol>
 * <li>{@code peek} - returns lookahead value without advancing the stream.</li>
 * <li>{@code sample} - generate next value in stream</li>
 * </ol>
 * Both return Objects.
 * 
 */
public interface ObjectDataStream extends DataStream {

    /**
     * Peek ahead at next value without moving the stream position.
     * 
     * @return value
     */
    Object peek ();

    /**
     * Answer the next object in the stream.
     */
    Object sample ();

}

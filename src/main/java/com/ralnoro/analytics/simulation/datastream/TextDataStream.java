package com.ralnoro.analytics.simulation.datastream;

/** 
 * A type of data stream that generates a series of string values. 
 */
public interface TextDataStream extends DataStream { 

    /**
     * Answer the next value and advance all necessary streams. 
     */
    public String sample();

    /** 
     * Inspect the next value that sample will answer and DO NOT advance streams.
     */
    public String peek();

}

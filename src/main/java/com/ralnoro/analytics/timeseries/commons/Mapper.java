package com.ralnoro.analytics.timeseries.commons;

/**
 * Maps a value to another value.
 */
public interface Mapper<I, O>
{
    O map(I input);
}

package com.ralnoro.tap.buffer;

/**
 * Makes buffers, and lets them go when it shuts down.
 */
public interface TAPBufferFactory
{
    TAPBuffer create();

    void shutdown();
}

package com.ralnoro.analytics.simulation.block;

/**
 * A block cannot do what it was asked.
 */
public class BlockException extends RuntimeException {
    public BlockException(String message) {
        super(message);
    }
}

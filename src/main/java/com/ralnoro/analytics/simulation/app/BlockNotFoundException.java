package com.ralnoro.analytics.simulation.app;

/**
 * A block, block type or template named in a model or palette cannot be found.
 */
public class BlockNotFoundException extends RuntimeException {
    public BlockNotFoundException(String message) {
        super(message);
    }
}

package com.ralnoro.analytics.simulation.block;

import java.util.EventListener;

/**
 * This listener is notified of changes in the Block
 */
public interface BlockChangeListener extends EventListener {
    /**
     * Purpose: Notify that the block has experienced a change
     *          (generally changes are to ports)
     * Usage: When changing ports
     * @see BlockChangeEvent
     * @see Block#addBlockChangeListener
     * @param e BlockChangeEvent describing the blocks variable changes
     */
    void blockChanged(BlockChangeEvent e);
}

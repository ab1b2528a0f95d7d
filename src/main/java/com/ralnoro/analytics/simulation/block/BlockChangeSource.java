package com.ralnoro.analytics.simulation.block;

/**
 * This interface provides facility to watch block's change
 */
public interface BlockChangeSource {
    /**
     * Registered listeners are notified through blockChanged with a BlockChangeEvent.
     */
    void addBlockChangeListener(BlockChangeListener l);
    void removeBlockChangeListener(BlockChangeListener l);
    void removeAllBlockChangeListeners();
}

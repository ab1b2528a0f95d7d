package com.ralnoro.analytics.simulation.block;

/**
 * This interface is to be implemented by the simulation {@code Block} that contains {@code Block},
 * this is to group blocks together
 */
public interface BlockContainer {
    /**
     * Added blocks are the children that getBlocks returns and getBlockCount counts.
     */
    void addBlock(Block b);
    boolean removeBlock(Block b);	// removes block if had added
    boolean disposeBlock(Block b);	// removes block and calls dispose
    Block[] getBlocks();            // only immediate children
    int getBlockCount();
    
    void dispose();
    
    BlockContainer getContainer();
}

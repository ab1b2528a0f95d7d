package com.ralnoro.analytics.simulation.block;

/**
 * BlockContainer specifies methods to obtain and manage
 * block children on the list.
 */

public interface BlockContainer
{
  // appends a child to the children list
  public abstract void addBlock(Block b);

  // detaches the child b from the list in the container; returns
  // true if successful, false if not
  public abstract boolean removeBlock(Block b);

  // disposes the child b from the list in the container; returns
  // true if successful, false if not
  public abstract boolean disposeBlock(Block b);

  // returns block list
  public abstract Block[] getBlocks();

  // returns number of blocks
  public abstract int getBlockCount();

  /**
   * Disposes the container itself, as opposed to disposeBlock, which acts on one child.
   */
  public abstract void dispose();
}

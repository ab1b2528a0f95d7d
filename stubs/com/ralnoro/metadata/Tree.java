// Stand-in for the platform's com.ralnoro.metadata.Tree (outside code that cannot be had here): a tree (folder) of a
// metadata repository; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface Tree
{
    /** The tree's metadata id. */
    String getId();
}

/*
 * Stand-in for the platform's com.ralnoro.console.plugins.ElementInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public interface ElementInterface
{
    /** The element's property tabs: none. */
    default java.util.List getPropertyTabs() { return null; }
    /** The element's icon of the size given: none. */
    default javax.swing.Icon getIcon(int size) { return null; }
    /** The node that lists the element: none. */
    default NodeInterface getNode() { return null; }
    default String getName() { return null; }
    default void setName(String name) { }
    default void delete() { }
    default void persist() { }
    /** The element's metadata object: none. */
    default com.ralnoro.metadata.remote.Root getMetadataObject() { return null; }
}

/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.PhysicalTableFilter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class PhysicalTableFilter extends com.ralnoro.services.information.Filter
{
    public void setLibref(java.lang.String libref) { }
}

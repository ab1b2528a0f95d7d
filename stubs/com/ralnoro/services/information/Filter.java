/*
 * Stand-in for the platform's com.ralnoro.services.information.Filter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class Filter
{
    public Filter() {}
    public Filter(java.lang.String a0, int a1, java.lang.String a2) {}
    public void setFilterComponent(com.ralnoro.services.information.FilterComponent a0) { }
    public void setName(java.lang.String a0) { }
    public void setType(java.lang.String a0) { }
}

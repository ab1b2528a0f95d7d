/*
 * Stand-in for the platform's com.ralnoro.services.information.FilterComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class FilterComponent
{
    public FilterComponent() {}
    public FilterComponent(java.lang.String a0, int a1, java.lang.String a2) {}
    public void addAssociationPathComponent(com.ralnoro.services.information.AssociationPathComponent a0) { }
    public void addComponent(com.ralnoro.services.information.FilterComponent a0) { }
    public void setAggregation(int a0) { }
}

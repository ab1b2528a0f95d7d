/*
 * Stand-in for the platform's com.ralnoro.services.information.AssociationPathComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class AssociationPathComponent
{
    public AssociationPathComponent() {}
    public AssociationPathComponent(java.lang.String association, java.lang.String type) {}
    public void setAttributeCriteria(com.ralnoro.services.information.FilterComponent criteria) { }
}

package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage API (outside code): a member of a cube's hierarchy. Only the members that the suite calls; no OLAP server is reached here. */
public interface MemberInterface {

    String getUniqueName() throws OLAPException;

    /** The number of the member's level, counted from the top of its hierarchy (0). */
    int getLevel() throws OLAPException;
}

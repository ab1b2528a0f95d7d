package com.ralnoro.storage.olap;

import java.util.Comparator;

/** Stand-in for the platform's OLAP storage API (outside code): the order of members by level, top level first. Only the members that the suite calls; no OLAP server is reached here. */
public class MemberLevelComparator implements Comparator<MemberInterface> {

    public static final MemberLevelComparator defaultInstance = new MemberLevelComparator();

    public int compare(MemberInterface a, MemberInterface b) {
        int la = a.getLevel();
        int lb = b.getLevel();
        return la < lb ? -1 : (la == lb ? 0 : 1);
    }
}

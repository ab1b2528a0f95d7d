package com.ralnoro.iquery.metadata.business;

/** Stand-in for the platform query engine's role of a result item in a data selection (outside code). */
public final class Role {

    public static final Role COLUMN = new Role("COLUMN");
    public static final Role ROW = new Role("ROW");
    public static final Role HIDDEN = new Role("HIDDEN");
    public static final Role BACKGROUND = new Role("BACKGROUND");

    private final String _name;

    private Role(String name) {
        _name = name;
    }

    /** Whether items of this role are given out in the selection's results. */
    public static boolean isOutputResultRole(DataSelection selection, Role role) {
        return role == COLUMN || role == ROW;
    }

    /** Whether items of this role take no part in the selection. */
    public static boolean isInactiveRole(DataSelection selection, Role role) {
        return role == BACKGROUND;
    }

    public String toString() {
        return _name;
    }
}

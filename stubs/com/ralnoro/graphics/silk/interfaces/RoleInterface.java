package com.ralnoro.graphics.silk.interfaces;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.RoleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public interface RoleInterface {
    public static final int ROLE_CATEGORY = 0;
    public static final int ROLE_RESPONSE = 0;
    public static final int ROLE_URL = 0;
    int ROLE_X = 0;
    int ROLE_Y = 1;
    int ROLE_SORT_ASCENDING = 1;
    int ROLE_SORT_DESCENDING = 2;
    // ---- roles and role members used by the data-mining client's charts
    int ROLE_WIDTH = 10, ROLE_COLOR_INDEX = 11, ROLE_GROUP = 12, ROLE_TIP = 13, ROLE_LINK_FROM = 14, ROLE_LINK_TO = 15,
        ROLE_LINK_VALUE = 16, ROLE_LINK_ID = 17, ROLE_LINK_COLOR = 18, ROLE_LINK_WIDTH = 19, ROLE_LINK_TIP = 20,
        ROLE_NODE_ID = 21, ROLE_NODE_SIZE = 22, ROLE_NODE_TIP = 23, ROLE_NODE_COLOR = 24, ROLE_NODE_SHAPE = 25,
        ROLE_NODE_LABEL = 26, ROLE_NODE_VALUE = 27, ROLE_NODE_TEXT = 28, ROLE_NAME = 29, ROLE_PARENT = 30, ROLE_HEIGHT = 31,
        ROLE_VECTOR_X_FROM = 32, ROLE_VECTOR_X_TO = 33, ROLE_VECTOR_Y_FROM = 34, ROLE_VECTOR_Y_TO = 35, ROLE_COLOR = 36,
        ROLE_GROUP_INDEX = 37, ROLE_SERIES = 38, ROLE_Z = 39, ROLE_LATTICE_X = 40, ROLE_LATTICE_Y = 41, ROLE_SUBGROUP = 42,
        ROLE_AXIS = 43, ROLE_UPPER_BAND = 44, ROLE_LOWER_BAND = 45, ROLE_MATRIX_VAR = 46;
    int ROLE_SORT_DATA = 3;
    default void setRole(String variable, int role) { }
    default boolean setRole(Object variable, Object role) { return false; }
    default boolean addRole(Object variable, Object role) { return false; }
    int ROLE_TOOLTIP_TEXT = 3;

    // ---- roles and role members used by the warranty client's graphs
    int ROLE_NODE_X = 47, ROLE_NODE_Y = 48;
    default Object getVariable(int role) { return null; }
    default Object getVariable(String role) { return null; }
    default void setSortOrder(Object role, int order) { }
    // ---- members used by the results package viewer
    int ROLE_FREQUENCY = 49, ROLE_ID = 50, ROLE_ABOVE_TEXT = 51, ROLE_BELOW_TEXT = 52;
    /** Whether the variable of the role takes discrete values (kept by the components that draw it). */
    default void setDiscrete(int role, boolean discrete) { }
    // ---- role used by the CRM client's cluster node dialog
    int ROLE_SIZE = 53;
}

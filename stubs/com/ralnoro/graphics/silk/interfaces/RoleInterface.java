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

    // ---- members used by the forecasting parts
    int ROLE_LOWER_BAND = 2;
    int ROLE_UPPER_BAND = 3;
}

/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.interfaces;

public interface RoleInterface {
    int ROLE_X = 0;
    int ROLE_Y = 1;
    int ROLE_CATEGORY = 2;
    int ROLE_RESPONSE = 3;
    int ROLE_SORT_ASCENDING = 1;
    int ROLE_SORT_DESCENDING = 2;
}

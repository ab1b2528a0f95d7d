/* Stand-in for the platform's role index (com.ralnoro.graphics.silk.RoleIndex), HAND written: one key
 * object per role name. */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.util.SILKNumber;

import java.util.HashMap;
import java.util.Map;

public class RoleIndex {
    private final Map<String, SILKNumber> roles = new HashMap<String, SILKNumber>();

    public RoleIndex() { }

    public SILKNumber getRoleObject(String name) {
        SILKNumber n = roles.get(name);
        if (n == null) roles.put(name, n = new SILKNumber(roles.size()));
        return n;
    }
}

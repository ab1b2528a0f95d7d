// Stand-in for the platform's action provider (com.ralnoro.actionprovider): the ordered names of
// the actions that an area of a view shows.
package com.ralnoro.actionprovider;

import java.util.ArrayList;

public class ActionOrderList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
    private final String rootName;

    public ActionOrderList() {
        this(null, 10);
    }

    /** An empty list under the root name, with room for that many names. */
    public ActionOrderList(String rootName, int capacity) {
        super(Math.max(capacity, 0));
        this.rootName = rootName;
    }

    public String getRootName() { return rootName; }
}

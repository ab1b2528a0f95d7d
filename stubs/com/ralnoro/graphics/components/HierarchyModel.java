/* Stand-in for the platform graphics library's table axis hierarchy model (com.ralnoro.graphics.components.HierarchyModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.util.HashMap;
import java.util.Map;

/** The tree of a chart's table axis: the icon of each row, by the row's id. */
public class HierarchyModel {
    private final Map<Object, TreeIconModel> icons = new HashMap<Object, TreeIconModel>();
    public void putTreeIconModel(Object id, TreeIconModel icon) { icons.put(id, icon); }
    public TreeIconModel getTreeIconModel(Object id) { return icons.get(id); }
}

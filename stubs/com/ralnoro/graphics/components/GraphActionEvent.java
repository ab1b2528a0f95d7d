/* Stand-in for the platform graphics library's graph action event (com.ralnoro.graphics.components.GraphActionEvent, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.util.EventObject;

/** A mouse action on a chart. */
public class GraphActionEvent extends EventObject {
    private final PickInfo pickInfo;
    public GraphActionEvent(Object source, PickInfo pickInfo) { super(source); this.pickInfo = pickInfo; }
    public PickInfo getPickInfo() { return pickInfo; }
}

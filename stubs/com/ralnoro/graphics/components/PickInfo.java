/* Stand-in for the platform graphics library's pick information (com.ralnoro.graphics.components.PickInfo, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.awt.event.MouseEvent;

/** What a mouse event on a chart hit: the row of the data (observation). */
public class PickInfo {
    private final MouseEvent mouseEvent;
    private final int observationIndex;
    public PickInfo(MouseEvent mouseEvent, int observationIndex) { this.mouseEvent = mouseEvent; this.observationIndex = observationIndex; }
    public MouseEvent getMouseEvent() { return mouseEvent; }
    public int getObservationIndex() { return observationIndex; }
}

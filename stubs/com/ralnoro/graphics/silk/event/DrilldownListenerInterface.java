/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.DrilldownListenerInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.event;

public interface DrilldownListenerInterface {
    default void drilldown(com.ralnoro.graphics.silk.event.DrilldownEvent e) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.ConstChartInterface (not available; a
 * chart renderer is not rebuilt): marks a chart whose data cannot be changed. */
package com.ralnoro.graphics.silk.interfaces;

public interface ConstChartInterface {
}

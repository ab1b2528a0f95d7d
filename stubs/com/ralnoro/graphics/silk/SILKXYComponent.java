/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.SILKXYComponent (not available; a chart
 * renderer is not rebuilt): a chart with X and Y axes; draws nothing and keeps what it is given. */
package com.ralnoro.graphics.silk;

public class SILKXYComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
}

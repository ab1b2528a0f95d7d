/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.MapComponent (not available; a chart renderer
 * is not rebuilt): a map chart; draws nothing and keeps what it is given. */
package com.ralnoro.graphics.silk;

public class MapComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
}

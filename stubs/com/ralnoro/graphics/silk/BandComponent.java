/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.BandComponent (not available; a chart renderer
 * is not rebuilt): a band layer; draws nothing and keeps what it is given. */
package com.ralnoro.graphics.silk;

public class BandComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent implements com.ralnoro.graphics.silk.interfaces.LayerInterface {
}

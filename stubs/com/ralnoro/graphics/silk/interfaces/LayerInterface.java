/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.LayerInterface (not available; a
 * chart renderer is not rebuilt): a layer of an overlay. */
package com.ralnoro.graphics.silk.interfaces;

public interface LayerInterface {
}

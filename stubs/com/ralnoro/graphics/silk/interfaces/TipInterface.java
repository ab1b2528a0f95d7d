/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.TipInterface (not available; a
 * chart renderer is not rebuilt): the chart tip of a component. Members that the warranty graphs call. */
package com.ralnoro.graphics.silk.interfaces;

public interface TipInterface {
    void setFontObject(java.awt.Font font);
}

/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface (not
 * available): a graph part whose background is one colour. */
package com.ralnoro.graphics.silk.interfaces;

public interface GraphBackgroundInterface {
    void setSolidBackground(java.awt.Color color);
}

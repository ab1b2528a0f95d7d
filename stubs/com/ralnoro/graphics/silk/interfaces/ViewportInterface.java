/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.ViewportInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface ViewportInterface {
}

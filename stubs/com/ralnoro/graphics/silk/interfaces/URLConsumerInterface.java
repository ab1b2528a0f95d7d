/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.URLConsumerInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface URLConsumerInterface {
    default void beginURL(java.lang.Object g, java.lang.String link, java.lang.String tip) {  }
    default void endURL(java.lang.Object g) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.URLSourceInterface (not available): a component
 * that tells the consumers added to it (the image map) each link region it paints. */
package com.ralnoro.graphics.silk.interfaces;

public interface URLSourceInterface {
    void addURLConsumer(Object comp, URLConsumerInterface cons);
    void removeURLConsumer(URLConsumerInterface cons);
}

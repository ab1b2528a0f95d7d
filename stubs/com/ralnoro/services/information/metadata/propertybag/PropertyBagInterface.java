// Stand-in for the platform's com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call; the bag holds the object's extra values by name.
package com.ralnoro.services.information.metadata.propertybag;

public interface PropertyBagInterface extends java.util.Map
{
}

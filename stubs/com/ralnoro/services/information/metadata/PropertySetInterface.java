// Stand-in for the platform's com.ralnoro.services.information.metadata.PropertySetInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface PropertySetInterface
{
    // ---- members used by the real-time decision parts
    default java.util.List<PropertyInterface> getSetProperties() { return null; }
    // ---- member used by 111's configuration
    default String getName() { return null; }
}

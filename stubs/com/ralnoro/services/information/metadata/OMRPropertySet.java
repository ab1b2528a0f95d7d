/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRPropertySet (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

/** A property set of a metadata object, with its properties. */
public class OMRPropertySet extends Metadata
{
    private List setProperties;

    public List getSetProperties() { return setProperties; }
    public void setSetProperties(List setProperties) { this.setProperties = setProperties; }
}

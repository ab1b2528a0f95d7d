/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ValueItemList (outside code that cannot be had here):
 * the values (com.ralnoro.util.ValueItem, a label and a value each) that a service gives for a prompt.
 */
package com.ralnoro.storage.valueprovider;

import java.util.ArrayList;
import java.util.List;

public class ValueItemList implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final List valueItems = new ArrayList();

    public ValueItemList() { }
    public ValueItemList(List valueItems) { this.valueItems.addAll(valueItems); }

    public List getValueItems() { return valueItems; }
}

package com.ralnoro.analytics.tminer.visuals;

import java.util.EventObject;

/**
 * This event carries the TMXMLData that was added to the registry.
 *
 */
@SuppressWarnings("serial")
public class XMLDataRegisterEvent extends EventObject
{
    private TMXMLData data;

    /**
     * Constructor, instantiates the event object and sets the data in the object.
     * @param d The TMXMLData that was added.
     */
    public XMLDataRegisterEvent(TMXMLData d)
    {
        // The added data is also the event source, so getSource() and getAddedData() return the
        // same object.
        super(d);
        data = d;
    }

    /**
     * Returns the TMXMLData that was added.
     * @return the TMXMLData that is set in the data variable of this object
     */
    public TMXMLData getAddedData()
    {
        return data;
    }
}

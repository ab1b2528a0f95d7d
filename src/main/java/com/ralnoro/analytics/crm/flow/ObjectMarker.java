package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;

/**
 * This class represents an instance of either the start or end marker for an
 * entity during diagram execution.
 */
public class ObjectMarker extends FlowKeyValuePair {
    private static final long serialVersionUID = 2L;
    private boolean _psuedoObject = false;
    /**
     * Defaults to 2, the top of the 0 to 2 range that setPublishState accepts.
     */
    private int _publishState = 2;

    /**
     * Blocks markers without a key and value; isStart would fail on a null value.
     */
    @SuppressWarnings("unused")
    private ObjectMarker() {
        // do not allow default constructor to be called
    }

    /**
     * Constructs an object marker from a given classname and flag indicating
     * whether an object marker is either start or end.
     * 
     * @param className
     * @param start
     * @param psuedoObject
     */
    public ObjectMarker(String className, boolean start, boolean psuedoObject) {
        setKey(className);
        // The start flag is stored as a Boolean value, and isStart casts it back, so the value
        // must stay a Boolean.
        setValue(new Boolean(start));
        setPsuedoObject(psuedoObject);
    }

    /**
     * Constructs an object marker from a given classname and flag indicating
     * whether an object marker is either start or end.
     * 
     * @param className
     * @param start
     */
    public ObjectMarker(String className, boolean start) {
        setKey(className);
        setValue(new Boolean(start));
        setPsuedoObject(false);
    }

    /**
     * An instance of a given entity's start marker. The ObjectMarker instance
     * will have its state set to true only.
     * 
     * @param className - the full qualified name of the entity.
     * @return the start marker
     */
    public static ObjectMarker getStartMarker(String className) {
        ObjectMarker returnValue = new ObjectMarker(className, true);
        return returnValue;
    }

    /**
     * An instance of a given entity's end marker. The ObjectMarker instance
     * will have its state set to false only.
     * 
     * @param className - the full qualified name of the entity.
     * @return the end marker
     */
    public static ObjectMarker getEndMarker(String className) {
        ObjectMarker returnValue = new ObjectMarker(className, false);
        return returnValue;
    }

    /**
     * returns the short name of this object marker's entity type.
     * 
     * @return the short entity name
     */
    public String getEntityNameShort() {
        String returnValue = null;
        int pos;

        String full = (String) getKey();
        // lastIndexOf gives -1 when there is no dot, so pos is 0 and the whole key is returned.
        // For "a.b.Campaign" pos is 4, giving "Campaign".
        pos = full.lastIndexOf(".") + 1;
        if (pos > 0) {
            returnValue = full.substring(pos);
        } else {
            returnValue = full;
        }

        return returnValue;
    }

    /**
     * returns the full name of this object marker's entity type.
     * 
     * @return the full entity name
     */
    public String getEntityNameFull() {
        String returnValue = (String) getKey();
        return returnValue;
    }

    /**
     * returns either true or false indicating whether or not this object marker
     * is a start marker.
     * 
     * @return true for a start marker
     */
    public boolean isStart() {
        boolean returnValue;

        returnValue = ((Boolean) this.getValue()).booleanValue();

        return returnValue;
    }

    /**
     * returns either true or false indicating whether or not this object marker
     * is an end marker.
     * 
     * @return true for an end marker
     */
    public boolean isEnd() {
        boolean returnValue;

        // Every marker that is not a start marker counts as an end marker; there is no third
        // state.
        returnValue = !this.isStart();

        return returnValue;
    }

    /**
     * Returns the publish state of this ObjectMarker. If no value is assigned
     * this method will return 2.
     * 
     * @return the publish state
     */
    public int getPublishState() {
        return _publishState;
    }

    /**
     * Sets the publish state for this ObjectMarker. Values outside the range
     * 0 to 2 are ignored.
     * 
     * @param publishState
     */
    public void setPublishState(int publishState) {
        // Out-of-range values are silently ignored; setPublishState(3) leaves a default marker at
        // 2.
        if (publishState < 0 || publishState > 2) {
            return;
        }

        _publishState = publishState;
    }

    public void setPsuedoObject(boolean psuedoObject) {
        _psuedoObject = psuedoObject;
    }

    public boolean isPsuedoObject() {
        return _psuedoObject;
    }
}

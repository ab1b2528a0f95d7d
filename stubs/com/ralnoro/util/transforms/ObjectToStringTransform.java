package com.ralnoro.util.transforms;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.util.transforms class of that name (outside code): the members that the risk mid tier calls. */
public class ObjectToStringTransform {
    public static Object defaultInstance;
    public ObjectToStringTransform() {
    }
    public ObjectToStringTransform(Locale locale0) {
    }
    public Object transform(Object object0) {
        return null;
    }
}

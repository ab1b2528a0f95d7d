// Stand-in for the platform's action provider (com.ralnoro.actionprovider): the contents of a
// view were changed by an action.
package com.ralnoro.actionprovider;

import java.util.EventObject;

public class ActionProviderEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final Object info;

    public ActionProviderEvent(Object source, Object info) {
        super(source);
        this.info = info;
    }

    public Object getInfo() { return info; }
}

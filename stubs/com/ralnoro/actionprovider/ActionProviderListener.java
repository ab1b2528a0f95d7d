// Stand-in for the platform's action provider (com.ralnoro.actionprovider): told when an action
// changed the contents of a view.
package com.ralnoro.actionprovider;

import java.util.EventListener;

public interface ActionProviderListener extends EventListener {
    void contentsChanged(ActionProviderEvent event);
}

/*
 * Stand-in for the platform workspace's object selection listener (com.ralnoro.workspace.WsObjectSelectionListener).
 */
package com.ralnoro.workspace;

import java.util.EventListener;

public interface WsObjectSelectionListener extends EventListener
{
    void objectChangedSelection(WsObjectSelectionEvent e);
}

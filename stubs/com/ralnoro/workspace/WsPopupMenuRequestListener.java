/*
 * Stand-in for the platform workspace's popup menu request listener (com.ralnoro.workspace.WsPopupMenuRequestListener):
 * told of the mouse event that asks for a popup menu.
 */
package com.ralnoro.workspace;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface WsPopupMenuRequestListener extends EventListener
{
    void popupMenuRequested(MouseEvent e);
}

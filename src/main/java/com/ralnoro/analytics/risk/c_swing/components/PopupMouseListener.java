/*
 * Combines mouse and popup-menu listener callbacks and adds popupTriggered, which takes the
 * triggering MouseEvent.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.PopupMenuListener;

public interface PopupMouseListener extends MouseListener, PopupMenuListener
{
    public void popupTriggered(MouseEvent e);

}

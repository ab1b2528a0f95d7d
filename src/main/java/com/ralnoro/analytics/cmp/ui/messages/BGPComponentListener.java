/*
 * Runs the same cleanup as the close adapter, but when the dialog is hidden rather than closed.
 * componentHidden detaches the window listener given through setWindowListener and resets the
 * glass panel's progress-dialog flag to true. It then removes the dialog from UserMessage's
 * tracking and detaches itself. The other component callbacks do nothing.
 */
package com.ralnoro.analytics.cmp.ui.messages;

import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

class BGPComponentListener implements ComponentListener
{
	private BusyGlassPanel _bgp = null;
	private JDialog _dlg = null;
	private WindowListener _wl = null;

	public BGPComponentListener(BusyGlassPanel bgp, JDialog dlg)
	{
		_bgp = bgp;
		_dlg = dlg;
	}

	public void setWindowListener(WindowListener wl)
	{
		_wl = wl;
	}
	public void componentHidden(ComponentEvent ce)
	{
		// Detaching the listener from setWindowListener first stops it from acting on this dialog
		// after the cleanup below.
		if (_wl != null)
		{
			_dlg.removeWindowListener(_wl);
		}
		if (_bgp != null)
		{
			_bgp.setShouldShowProgressDialog(true);
		}
		UserMessage.removeWindowListener(_dlg);
		if (_dlg.isModal())
		{
			UserMessage._dialogsShowing.remove(_dlg);
		}
		_dlg.removeComponentListener(this);
	}
	public void windowDeactivated(WindowEvent we) {}
	public void componentResized(ComponentEvent ce) {}
	public void componentMoved(ComponentEvent ce) {}
	public void componentShown(ComponentEvent ce) {}
}

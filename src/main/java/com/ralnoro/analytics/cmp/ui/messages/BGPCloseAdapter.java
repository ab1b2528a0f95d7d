/*
 * Undoes a dialog's message setup once its window has closed. windowClosed detaches the component
 * listener given through setComponentListener and sets the glass panel's progress-dialog flag back
 * to true. It then removes the dialog from UserMessage's tracking and finally detaches itself.
 * Every other window callback is empty.
 */
package com.ralnoro.analytics.cmp.ui.messages;

import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;

import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

class BGPCloseAdapter implements WindowListener
{
	private BusyGlassPanel _bgp = null;
	private JDialog _dlg = null;
	private ComponentListener _cl = null;

	public BGPCloseAdapter(BusyGlassPanel bgp, JDialog dlg)
	{
		_bgp = bgp;
		_dlg = dlg;
	}

	public void setComponentListener(ComponentListener cl)
	{
		_cl = cl;
	}
	public void windowActivated(WindowEvent we){}
	public void windowIconified(WindowEvent we){}
	public void windowOpened(WindowEvent we){}
	public void windowClosing(WindowEvent we){}
	public void windowDeiconified(WindowEvent we){}
	public void windowClosed(WindowEvent we)
	{
		if (_cl != null)
		{
			_dlg.removeComponentListener(_cl);
		}
		if (_bgp != null)
		{
			_bgp.setShouldShowProgressDialog(true);
		}
		UserMessage.removeWindowListener(_dlg);
		// Only modal dialogs are taken out of _dialogsShowing; non-modal ones are skipped.
		if (_dlg.isModal())
		{
			UserMessage._dialogsShowing.remove(_dlg);
		}
		_dlg.removeWindowListener(this);
	}
	public void windowDeactivated(WindowEvent we) {}
}

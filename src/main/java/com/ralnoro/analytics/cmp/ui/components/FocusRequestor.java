package com.ralnoro.analytics.cmp.ui.components;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

/**
 * This class uses a normal swing method to request focus on a
 * component after the window containing that component has been 
 * laid out on the screen, either once or every time.
 *
 */
public class FocusRequestor implements ComponentListener {

	// The parent of the component that wants focus.
	private Component _parent;
	// The component that wants focus.
	private Component _comp;
	// Should the method keep on trying after it works once.
	private boolean _runManyTimes = true;
	// Has it been run yet.
	private boolean _notRunYet = true;
	// Is it currently running.
	private boolean _running = false;
	
	/**
	 * 
	 * @param parentComp  The component on which we hope to see its component events
	 * @param compForFocus
	 * @param focusMultipleTimes - Run more than once, or just use the listener once
	 */
	public FocusRequestor(Component parentComp, Component compForFocus, boolean focusMultipleTimes) {
		_parent = parentComp;
		_comp = compForFocus;
		_runManyTimes = focusMultipleTimes;
		_parent.addComponentListener(this);
	}

	/**
	 * _running stops a second request from being queued while one is pending. In once-only mode,
	 * the first event removes the listener, so later events do nothing.
	 */
	private void runThread() {
		if (_notRunYet && !_running) {
			_running = true;
			// In repeat mode this stays true, so every move, resize or show asks for focus again.
			_notRunYet = _runManyTimes;
			if (!_runManyTimes) {
				_parent.removeComponentListener(this);
			}
			// The request is deferred to the event thread so it runs after the events already
			// queued.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_comp.requestFocusInWindow();
					_running = false;
				}
			});
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		runThread();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		runThread();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		runThread();
	}

}

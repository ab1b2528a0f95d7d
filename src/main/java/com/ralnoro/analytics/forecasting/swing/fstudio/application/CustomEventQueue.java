package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.EmptyStackException;

import javax.swing.JFrame;

/**
 * This custom Event Queue drops key events, window closing events and mouse
 * events on frames; all other events are dispatched.
 * 
 */
class CustomEventQueue extends EventQueue {
	private Window window;

	public CustomEventQueue(Window window) {
		this.window = window;
	}

	/**
	 * On JFrames, mouse, key and window-closing events are dropped. Elsewhere only key and
	 * window-closing events are dropped, so mouse events on other sources still dispatch.
	 */
	@Override
	protected void dispatchEvent(AWTEvent e) {
		Object source = e.getSource();
		boolean isWindowClosing = false;
		if(e instanceof WindowEvent && e.getID()==WindowEvent.WINDOW_CLOSING){
			isWindowClosing=true;
		}

		if (source instanceof JFrame) {
			if (e instanceof MouseEvent || e instanceof KeyEvent || isWindowClosing) {
				//Do Nothing
			} else {
				super.dispatchEvent(e);
			}
		} else {
			if (e instanceof KeyEvent || isWindowClosing) {
				//Do Nothing
			}else{
				super.dispatchEvent(e);
			}
		}
	}

	@Override
	protected void pop() throws EmptyStackException {
		// Delegates unchanged to EventQueue.pop.
		super.pop();
	}
}

/*
 * Makes a label behave as a button: a mouse press, or Space while it has keyboard focus, runs
 * doClick, which shows a wait cursor and blocks input on the enclosing window while every
 * registered ActionListener runs. FocusBorder draws the focus cue inside a 2-pixel margin.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class IconButton extends JLabel {
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice.
	 */
	private List _listeners = new ArrayList(); 

	public IconButton() {
		init();
	}
	
	public IconButton(Icon icon) {
		super(icon);
		init();
	}
	
	public IconButton(Color color) {
		setOpaque(true);
		setBackground(color);
		init();
	}
	
	public void addActionListener(ActionListener l) {
		_listeners.add(l);
	}
	
	public void removeActionListener(ActionListener l) {
		_listeners.remove(l);
	}
	
	private void init() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Fires on press rather than release, so pressing and then dragging off the label
				// still triggers it.
				doClick();
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					doClick();
				}
			}
		});
		
		setFocusable(true);
		setBorder(new FocusBorder(this, new Insets(2, 2, 2, 2)));
	}
	
	public void doClick() {
		// make mouse pointer an hour glass
		Container owner = getTopLevelAncestor();
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// block user input while the listeners execute
		if (owner instanceof BaseDialog) {
			((BaseDialog)owner).setWaitingState(true);
		}
		else {
			// Top-level ancestors based on BaseDialog use their own waiting state; any other is
			// treated as a Window for the window manager.
			WindowManager.setInputBlocked(true, (Window)owner);
		}

		// execute listeners
		try {
			// Exceptions from listeners go to the error handler instead of propagating, so the
			// unblocking and cursor reset below still run.
			fireActionEvent();
		}
		catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
		}
		// unblock user input
		if (owner instanceof BaseDialog) {
			((BaseDialog)owner).setWaitingState(false);
		}
		else {
			WindowManager.setInputBlocked(false, (Window)owner);
		}
		// make sure mouse pointer returns to normal
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void fireActionEvent() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		
		// Listeners are called from the last added to the first.
		int i = _listeners.size() - 1;
		while (i >= 0) {
			((ActionListener)_listeners.get(i)).actionPerformed(event);
			i--;
		}
	}
}

/*
 * Runs a task while an undecorated wait dialog is shown over the owner's nearest visible
 * component. start does not launch the thread directly; it shows the dialog, and the dialog's
 * windowOpened handler calls the real Thread.start. run then executes the task on the event
 * dispatch thread through invokeAndWait, records any exception, and hides the dialog. The dialog
 * is created lazily in getDialog and shared by every method, and the running flag blocks modality
 * changes between start and completion.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A dialog based wrapper for thread execution.
 * 
 */
public class JThread extends Thread {
	
	
	private JDialog _dialog;
	private Component _owner;
	private Runnable _runnable;
	private Exception _exception;
	private boolean _modal;
	private JLabel _label;
	/**
	 * Declared volatile because start sets it on the calling thread and run clears it on the
	 * worker thread.
	 */
	private volatile boolean _running;
	/**
	 * Loaded once for the class and shared by every wait label.
	 */
	private static Icon ICON = ResourceManager.getImage("Icon.SasTimer.image");
	
	public JThread(Component c, Runnable r) {
		this(null, c, r);
	}
	
	public JThread(Component o, Component c, Runnable r) {
		this(o, c, r, true);
	}	
	
	public JThread(Component o, Component c, Runnable r, boolean m) {
		super(r);
		_owner = o; _runnable = r; _modal = m;
		setComponent(c);
	}	
	
	public JThread(String s, Runnable r) {
		this(null, s, r);
	}
	
	public JThread(Component o, String s, Runnable r) {
		this(o, s, r, true);
	}	

	public JThread(Component o, String s, Runnable r, boolean m) {
		super(r);
		_owner = o; _runnable = r; _modal = m;
		
		// The dialog body is a centred label with the timer icon inside an etched border padded by
		// 28 pixels on each side.
		_label = new JLabel(s, SwingConstants.CENTER);
		_label.setIcon(ICON);

		JPanel p = new JPanel(new GridLayout(2,1,7,7));		
		Border b = BorderFactory.createEmptyBorder(28, 28, 28, 28);
		b = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), b);
		p.setBorder(b); p.add(_label); 

		setComponent(p);
	}		
	
	/**
	 * With a modal dialog, setVisible blocks the caller until run hides the dialog, so start
	 * returns only after the task ends. With no runnable, only the flag is set.
	 */
	public void start() {
		_running = true;
		if (_runnable != null) {
			Dialog d = getDialog();
			center(getOwner(), d);
			d.setVisible(true); 
		}
	}
	
	public void run() {
		if (_runnable != null) {
			try {
				// invokeAndWait runs the task on the event dispatch thread and waits; exceptions
				// thrown by the task arrive wrapped in InvocationTargetException.
				SwingUtilities.invokeAndWait(_runnable);
			} catch (Exception x) {
				_exception = x;
			}
			finally {
				// The finally block hides the dialog even when the task fails, which also releases
				// a caller blocked in a modal start.
				_running = false;
				getDialog().setVisible(false);
			}
		}
	}
	
	public Exception getException() { return (_exception); }
	
	public void setModal(boolean b) {
		// Modality cannot change once start has been called until run finishes.
		if (isRunning()) {
			throw new IllegalStateException();
		}
		_modal = b;
		getDialog().setModal(b);
	}
	
	public boolean getModal() { return (_modal); }
	public boolean isRunning() { return (_running); }

	protected void setComponent(Component c) {
		Container p = getDialog().getContentPane();
		p.setLayout(new BorderLayout());
		p.add(c, BorderLayout.CENTER);
	}
	
	protected Component getComponent() {
		Container p = getDialog().getContentPane();
		// Returns the first child of the content pane, or null when nothing has been added.
		return (p .getComponentCount() > 0 ? p.getComponent(0) : null);
	}	
	
	protected JDialog getDialog() {
		if (_dialog != null) return (_dialog);
		
		_dialog = createDialog();
		// Work begins only after the window has opened, so the dialog is on screen before the task
		// occupies the event thread.
		_dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				Window w = e.getWindow();
				w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Painted immediately because the event thread is about to be busy with the task
				// and could not repaint the label in time.
				if (_label != null) _label.paintImmediately(new Rectangle(_label.getSize()));
				center(getOwner(), (Dialog)w);
				// Calls the protected start(Runnable), which reaches Thread.start and so avoids
				// showing the dialog a second time.
				start(_runnable);
			}
		 });
		_dialog.setModal(_modal);
		return (_dialog);
	}
	
	protected JDialog createDialog() {
		Window w;
		Dialog d = null;
		Frame f = null;
		
		Component c = getOwner();
		if (c != null) {
			// A parent dialog is preferred over a frame. With no owner, or an owner outside any
			// window, an ownerless JDialog is created.
			w = SwingUtilities.windowForComponent(c);
			d = (w instanceof Dialog ? (Dialog)w : d);
			f = (w instanceof Frame ? (Frame)w : f);
		}
		
		JDialog dialog;
		if (d!=null) dialog = new JDialog(d); else
		if (f!=null) dialog = new JDialog(f); else
			dialog = new JDialog();
		
		dialog.setResizable(false);
		// Undecorated with close disabled, so the user cannot dismiss the wait dialog while the
		// task runs.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setUndecorated(true);		
		return (dialog);
	}
	
	protected void start(Runnable r) {
		if (r!=null) super.start();
	}
	
	protected void center(Component c, Dialog d) {
		// getLocationOnScreen needs a showing component, hence the walk up to a visible ancestor.
		c = getVisibleOwner(c);
		Point p = (c!=null ? c.getLocationOnScreen() : new Point(0,0));
		Dimension s = (c!=null ? c.getSize() : Toolkit.getDefaultToolkit().getScreenSize());
	
		d.pack();
		Dimension ss = d.getSize();
		// Example: an owner at (100,50) sized 800x600 with a packed 200x100 dialog gives bounds
		// x=100+300=400, y=50+250=300. With no visible owner, the dialog centres on the screen.
		d.setBounds(p.x+(s.width-ss.width)/2, p.y+(s.height-ss.height)/2, ss.width, ss.height);
	}
	
	protected Component getOwner() {
		return _owner;
	}
	
	protected Component getVisibleOwner() {
		return getVisibleOwner(getOwner());
	}
	
	protected Component getVisibleOwner(Component c) {
		if (c == null) return (null);
		// Climbs parents until one is showing; returns null when none is, which makes center fall
		// back to the screen.
		while (c != null && !c.isShowing()) {
			c = c.getParent(); 
		}
		return (c);
	}
	
}

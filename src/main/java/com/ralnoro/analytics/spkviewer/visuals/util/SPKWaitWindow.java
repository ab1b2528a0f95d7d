/*
 * Shows a modal, undecorated dialog with an animated clock and a message while work runs, used in
 * two ways. createWindow and show build a dialog that, when given a Runnable, runs it on an
 * SPKSwingWorker once the dialog opens and disposes itself when the worker finishes. setBusy
 * toggles one shared static dialog under lock, creating it on true and disposing it on false
 * through the event queue. With a handler, a Cancel button (or Escape typed on it) can ask for
 * confirmation and then passes the cancel to the handler, unless the shared window has already
 * been released.
 */
package com.ralnoro.analytics.spkviewer.visuals.util;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SPKWaitWindow extends JDialog implements ActionListener {

	private static final long serialVersionUID = 95962363170504359L;
	private SPKAnimatedClock _clock;
	/**
	 * lock guards busy and waitWindow, which cancel reads from the event thread while setBusy may
	 * run on other threads.
	 */
	private static Object lock = new Object();
	private static boolean busy = false;

	/**
	 * Set by setBusy(true) and not cleared by setBusy(false), so cancel can still recognise a
	 * window that was already released.
	 */
	private static SPKWaitWindow waitWindow = null;

	public static void show(Window parent, String title, String message,
			Runnable process) {
		show(parent, title, message, process, null);
	}

	public static void show(Window parent, String title, String message,
			Runnable process, SPKWaitWindowActionHandler handler) {
		Window window = createWindow(parent, message, process, handler);
		// The dialog is modal, so this call does not return until the dialog is disposed, for
		// example when the process finishes.
		window.setVisible(true);
	}

	public static Window createWindow(Window parent, String message,
			Runnable process) {
		return createWindow(parent, message, process, null);
	}

	public static Window createWindow(Window parent, String message,
			Runnable process, SPKWaitWindowActionHandler handler) {
		SPKWaitWindow window = null;
		// With no parent, a hidden JFrame becomes the owner, and the listener added below disposes
		// that frame once the dialog closes.
		final boolean ownsParent = parent == null;
		if (parent == null)
			parent = new JFrame();

		if (parent instanceof Frame) {
			// The message also serves as the title, which is never drawn because the dialog is
			// undecorated.
			window = new SPKWaitWindow((Frame) parent, message, message,
					process, handler);
		} else if (parent instanceof Dialog) {
			window = new SPKWaitWindow((Dialog) parent, message, message,
					process, handler);
		}

		else
			window = new SPKWaitWindow(new JFrame(""), message, message,
					process, handler);
		if (ownsParent) {
			final Window owner = parent;
			window.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					owner.dispose();
				}
			});
		}
		return window;
	}

	public static Window createWindow(Window parent, String message) {
		return createWindow(parent, message, (SPKWaitWindowActionHandler) null);
	}

	public static Window createWindow(Window parent, String message,
			SPKWaitWindowActionHandler handler) {
		// With no process, the caller decides when the dialog is shown and disposed.
		Window window = createWindow(parent, message, null, handler);
		return window;
	}

	public static void setBusy(boolean busy) {
		setBusy(busy, (String) null);
	}

	public static void setBusy(boolean busy, String message) {
		setBusy(busy, message, (SPKWaitWindowActionHandler) null,
				(Window) null);
	}

	public static void setBusy(boolean busy, String message, Window parent) {
		setBusy(busy, message, (SPKWaitWindowActionHandler) null, parent);
	}

	public static void setBusy(boolean busy, String message,
			SPKWaitWindowActionHandler handler) {
		setBusy(busy, message, handler, (Window) null);
	}

	public static void setBusy(final boolean busy, String message,
			SPKWaitWindowActionHandler handler, Window parent) {
		synchronized (lock) {
			// Only a change of state acts, so calling setBusy(true) twice creates one window, not
			// two.
			if (SPKWaitWindow.busy != busy) {
				SPKWaitWindow.busy = busy;
				if (busy) {
					waitWindow = (SPKWaitWindow) createWindow(parent, message,
							handler);
				}

				// Copied into a final local so the queued runnable acts on this window even if
				// waitWindow is replaced before it runs.
				final SPKWaitWindow window = waitWindow;
				Runnable thread = new Runnable() {
					public void run() {
						// If a cancel confirmation is still open when the work ends, the user is
						// told the work has already completed.
						if (!busy && window.confirmingCancel)
							window.showNotCancelled();
						try {
							// Run through invokeLater so setBusy returns at once; a modal dialog
							// shown on the event thread still lets the later dispose runnable run.
							if (busy)
								window.setVisible(true);
							else
								window.dispose();
						} catch (Throwable t) {
						}
					}
				};

				try {
					SwingUtilities.invokeLater(thread);
				} catch (Throwable t) {
				}

			}

		}
	}

	/**
	 * Makes dispose act once, even when both the worker's finished and setBusy(false) dispose the
	 * same dialog.
	 */
	private boolean m_disposed = false;

	public SPKWaitWindow(Frame parent, String title, String message,
			Runnable process) {
		super(parent);
		setup(title, message, process, null);
	}

	public SPKWaitWindow(Dialog parent, String title, String message,
			Runnable process) {
		super(parent);
		setup(title, message, process, null);
	}

	public SPKWaitWindow(Frame parent, String title, String message,
			Runnable process, SPKWaitWindowActionHandler handler) {
		super(parent);
		setup(title, message, process, handler);
	}

	public SPKWaitWindow(Dialog parent, String title, String message,
			Runnable process, SPKWaitWindowActionHandler handler) {
		super(parent);
		setup(title, message, process, handler);
	}

	public void dispose() {
		if (m_disposed)
			return;
		m_disposed = true;

		if (_clock != null) {
			_clock.stop();
			_clock = null;
		}

		super.dispose();
	}

	private JButton cancelButton;

	private SPKWaitWindowActionHandler handler;

	private void setup(String title, String message, final Runnable process,
			SPKWaitWindowActionHandler handler) {
		this.handler = handler;
		setModal(true);
		setTitle(title);

		// Close requests are ignored, so only dispose from the worker, setBusy or the caller
		// removes the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		Container c = getContentPane();

		_clock = new SPKAnimatedClock(message);

		c.setLayout(new BorderLayout());

		JPanel panel = new JPanel();

		panel.setLayout(new BorderLayout());
		panel.setBackground(SystemColor.info);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));
		panel.add(_clock, BorderLayout.CENTER);

		// This must come before pack, because Swing rejects setUndecorated once the dialog is
		// displayable.
		setUndecorated(true);
		getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());

		c.add(panel, BorderLayout.CENTER);

		// The Cancel button exists only with a handler; handleCancel and cancel rely on handler
		// and cancelButton being non-null.
		if (handler != null) {
			JPanel bpanel = new JPanel();

			ButtonLayout layout = new ButtonLayout();
			bpanel.setLayout(layout);
			bpanel.setBackground(SystemColor.info);
			bpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			cancelButton = Util.makeButton(VisualUtilities.RB.getString("WaitWindow.Cancel.Label.txt"));
			cancelButton.addActionListener(this);
			cancelButton.setBackground(SystemColor.info);
			bpanel.add(cancelButton);
			c.add(bpanel, BorderLayout.SOUTH);

			cancelButton.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					char inChar = e.getKeyChar();
					// keyTyped delivers Escape as a character whose code equals VK_ESCAPE.
					if (inChar == KeyEvent.VK_ESCAPE) {
						handleCancel();
					}
				}
			});

		}
		pack();
		setResizable(false);
		Util.center(this);
		if (process != null) {

			// construct runs the process off the event thread, and finished disposes the dialog,
			// which also ends a blocking modal show.
			final SPKSwingWorker worker = new SPKSwingWorker() {
				public Object construct() {
					process.run();
					return null;
				}

				public void finished() {
					dispose();
				}
			};

			// Upon showing the window, start the process in a background
			// thread; when it finishes, the dialog is disposed.

			addWindowListener(new WindowAdapter() {
				// Starting the worker on windowOpened means finished cannot dispose the dialog
				// before the modal show has begun.
				public void windowOpened(WindowEvent we) {
					worker.start();
				}

			});
		}
		_clock.start();
	}

	// implements ActionListener ...

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == cancelButton) {
			handleCancel();
		}

	}

	protected void handleCancel() {
		// Starts as YES, so when the handler asks for no confirmation, the cancel goes ahead
		// directly.
		int option = JOptionPane.YES_OPTION;
		if (handler.waitCancelledConfirmation()) {
			// Stays true while the confirmation dialog blocks, so a setBusy(false) arriving
			// meanwhile reports completion.
			confirmingCancel = true;
			String msg = VisualUtilities.RB.getString("WaitWindow.Cancel.Verification.txt");
			option = JOptionPane.showConfirmDialog(getContentPane(),
					msg, null,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			confirmingCancel = false;
		}

		if (option == JOptionPane.YES_OPTION) {
			cancel();
		}

	}

	protected void showNotCancelled() {
		String msg = VisualUtilities.RB.getString("WaitWindow.Completed.txt");
		JOptionPane.showMessageDialog(getContentPane(), msg);
	}

	protected void cancel() {
		// if the cancel fires but waitWindow is no longer considered busy by
		// the time the cancel is fired, do nothing but make user aware of this;
		// otherwise disable the button and pass the cancel on to the handler

		boolean done;
		synchronized (lock) {
			// done is true only for the shared setBusy window after setBusy(false); for any other
			// window it is false and the cancel is forwarded.
			done = this == waitWindow && !busy;
			if (done)
				showNotCancelled();
		}

		if (!done) {
			// Disabling the button keeps the handler from receiving repeated cancels.
			cancelButton.setEnabled(false);
			handler.waitCancelled();
		}
	}

	private boolean confirmingCancel;

}

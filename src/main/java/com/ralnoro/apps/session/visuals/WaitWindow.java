package com.ralnoro.apps.session.visuals;

import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Toolkit;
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

/**
 * This class implements the "wait" dialog that is displayed at times when
 * the user must wait for an action to complete.  The wait dialog
 * contains an animated image of a clock and a text label which
 * indicates what the user is waiting for.  The dialog is modal, so it
 * blocks the user from performing other actions while it is displayed.
 * As soon as the action that the user is waiting for is completed, the
 * wait window is disposed.
 */
public class WaitWindow extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 95962363170504359L;

	private AnimatedClock _clock;

	/**
	 * lock guards busy and waitWindow across setBusy and cancel.
	 */
	private static Object lock = new Object();
	private static boolean busy = false;
	/**
	 * One global busy window at a time; it is replaced each time busy turns on.
	 */
	private static WaitWindow waitWindow = null;

	private JButton cancelButton;
	private boolean confirmingCancel;
	private WaitWindowActionHandler handler;

	/** Static method to create the wait window and process.
	 * @param window Window that initiated the wait operation
	 * @param windowTitle Not used; the message is used as the title
	 * @param message
	 * @param process
	 */
	public static void show(Window window, String windowTitle, String message,
							Runnable process)
	{
		WaitWindowActionHandler handler = null;
		show(window, windowTitle, message, process, handler);
	}


	/** Static method to create the wait window and process.
	* @param window Window that initiated the wait operation
	* @param windowTitle Not used; the message is used as the title
	* @param message
	* @param process
	* @param handler  The handler for user clicking of the 'Cancel' button
	*/
	public static void show(Window window, String windowTitle, String message,
							Runnable process, WaitWindowActionHandler handler)
	{
		// The window is modal, so this returns only once it is hidden or disposed.
		WaitWindow ww = (WaitWindow) createWindow(window, message, process, handler);
		ww.setVisible(true);
	}


	/**
	 * Construct a Window suitable for displaying a waiting message.
	 * The window owner dialog or frame is used.
	 *
	 * @param window Window that initiated the wait operation
	 * @param message
	 * @param process
	 */
	public static Window createWindow(Window window, String message, Runnable process)
	{
		WaitWindowActionHandler nullHandler = null;
		return createWindow(window, message, process, nullHandler);
	}


	/**
	* Construct a Window suitable for displaying a waiting message.
	* The window owner dialog or frame is used.
	*
	* @param window The Window that is initiating the wait
	* @param message The windows message
	* @param process The process being waited for
	* @param handler A wait window action handler allowing the waiting to be cancelled
	*/
	public static Window createWindow(Window window, String message, Runnable process,
									  WaitWindowActionHandler handler)
	{
		WaitWindow ww = null;

		// A null owner is replaced by a new JFrame, and owners that are neither Frame nor Dialog
		// get a fresh JFrame, so the dialog always has an owner.
		if (window == null) window = new JFrame();
		if (window instanceof Frame)
			ww = new WaitWindow((Frame) window, message, message, process, handler);
		else if (window instanceof Dialog)
			ww = new WaitWindow((Dialog) window, message, message, process, handler);
		else
			ww = new WaitWindow(new JFrame(""), message, message, process, handler);

		return ww;
	}

	/**
	 * Construct a Window suitable for displaying a wait message. The window
	 * owner dialog or frame is used.
	 * @param window Window that is initiating the wait
	 * @param message
	 */
	public static Window createWindow(Window window, String message)
	{
		// The cast picks the handler overload; a bare null would match both the Runnable and
		// handler versions.
		return createWindow(window, message, (WaitWindowActionHandler)null);
	}


	/**
	 * Construct a Window suitable for displaying a wait message. The window
	 * owner dialog or frame is used.
	 * @param window The Window that is initiating the wait
	 * @param message The windows message
	 * @param handler A wait window action handler allowing the waiting to be cancelled
	 */
	public static Window createWindow(Window window, String message, WaitWindowActionHandler handler)
	{
		// A typed null local selects the four-argument overload unambiguously.
		Runnable nullProcess = null;
		return createWindow(window, message, nullProcess, handler);
	}


	/**
	* Set the global 'busy' status.  When the status is turned on, a wait window
	* is created and a new event queue is pushed; the wait window is shown while
	* busy and hidden when the status is turned off.
	*
	* @param busy Boolean to turn on/off the busy status
	*/
	public static void setBusy(boolean busy)
	{
		setBusy(busy, null);
	}


	/**
	 * Set the global 'busy' status.  When the status is turned on, a wait
	 * window displaying the specified message is created and a new event queue
	 * is pushed; the wait window is shown while busy and hidden when the status
	 * is turned off.
	 *
	 * @param busy Boolean to turn on/off the busy status
	 * @param message The message to display
	 */
	public static void setBusy(boolean busy, String message)
	{
		setBusy(busy, message, (WaitWindowActionHandler)null, null);
	}


	/**
	 * Set the global 'busy' status.  When the status is turned on, a wait
	 * window displaying the specified message is created and a new event queue
	 * is pushed; the wait window is shown while busy and hidden when the status
	 * is turned off.
	 *
	 * @param busy Boolean to turn on/off the busy status
	 * @param message The message to display
	 * @param parent Owner of the busy window
	 */
	public static void setBusy(boolean busy, String message, Window parent)
	{
		setBusy(busy, message, null, parent);
	}


	/**
	 * Set the global 'busy' status.  When the status is turned on, a wait
	 * window displaying the specified message is created and a new event queue
	 * is pushed; the wait window is shown while busy and hidden when the status
	 * is turned off.
	 *
	 * @param busy  Boolean to turn on/off the busy status
	 * @param message The message to display
	 * @param handler Handler for cancel actions
	 */
	public static void setBusy(boolean busy, String message, WaitWindowActionHandler handler)
	{
		setBusy(busy, message, handler, null);
	}


	/**
	 * Set the global 'busy' status.  When the status is turned on, a wait
	 * window displaying the specified message is created and a new event queue
	 * is pushed; the wait window is shown while busy and hidden when the status
	 * is turned off.
	 *
	 * @param busy  Boolean to turn on/off the busy status
	 * @param message The message to display
	 * @param handler Handler for cancel actions
	 * @param parent Owner of the busy window
	 */
	public static void setBusy(boolean busy, String message, WaitWindowActionHandler handler, Window parent)
	{
		synchronized (lock)
		{
			// Only changes act, so calls do not nest: a single false after several trues hides the
			// window.
			if (WaitWindow.busy != busy)
			{
				WaitWindow.busy = busy;

				if (busy)
				{
					// Created without a process, this window closes only through setBusy(false).
					waitWindow = (WaitWindow) createWindow(parent, message, handler);

					// --------------------------------------------------------
					// Push a new event queue.
					// --------------------------------------------------------
					Toolkit tk = Toolkit.getDefaultToolkit();

					EventQueue eventQueue = tk.getSystemEventQueue();
					EventQueue newQueue = new EventQueue();
					// push moves pending events to newQueue and makes it the dispatching queue
					// from here on.
					eventQueue.push(newQueue);
				}

				// Visibility changes on the event thread. busy here is the captured parameter, not
				// the static field, so each queued task applies the value of its own call.
				Runnable r = new Runnable()
				{
					public void run()
					{
						// Turned off while the cancel confirmation is open, so tell the user the
						// work already finished.
						if ((!busy) && (waitWindow.confirmingCancel))
						{
							waitWindow.showNotCancelled();
						}

						try
						{
							// Showing a modal dialog blocks inside this task until it is hidden.
							// Errors are swallowed.
							waitWindow.setVisible(busy);
						}
						catch (Throwable t)
						{
						}
					}
				};

				try
				{
					SwingUtilities.invokeLater(r);
				}
				catch (Throwable e)
				{
				}
			}
		}
	}


	// Guards against disposing this window more than once
	private boolean m_disposed = false;



	/**
	  * Construct the wait window.
	  *
	  * @param parent The Frame that owns this dialog
	  * @param windowTitle Title of the dialog
	  * @param message Message shown next to the clock
	  * @param process Runnable that need to be run in a separate thread
	  */
	public WaitWindow(Frame parent, String windowTitle, String message, Runnable process)
	{
		super(parent);
		setup(windowTitle, message, process, null);
	}


	public WaitWindow(Dialog parent, String windowTitle, String message, Runnable process)
	{
		super(parent);
		setup(windowTitle, message, process, null);
	}


	public WaitWindow(Frame parent, String windowTitle, String message, Runnable process,
					  WaitWindowActionHandler handler)
	{
		super(parent);
		setup(windowTitle, message, process, handler);
	}


	public WaitWindow(Dialog parent, String windowTitle, String message, Runnable process,
					  WaitWindowActionHandler handler)
	{
		super(parent);
		setup(windowTitle, message, process, handler);
	}


	/**
	 * Stops the clock animation and disposes this window.
	 */
	public void dispose()
	{
		// --------------------------------------------------------------------
		// Avoid multiple disposal attempts.
		// --------------------------------------------------------------------
		if (m_disposed)
			return;

		m_disposed = true;

		// --------------------------------------------------------------------
		// Stop the clock and release it.
		// --------------------------------------------------------------------
		if (_clock != null)
		{
			_clock.stop();
			_clock = null;
		}

		super.dispose();
	}


	private void setup(String windowTitle, String message, final Runnable process,
					   WaitWindowActionHandler handler)
	{
		this.handler = handler;

		// Modal to block input elsewhere; DO_NOTHING_ON_CLOSE so only the process or setBusy ends
		// the wait.
		setModal(true);
		setTitle(windowTitle);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		Container c = getContentPane();
		_clock = new AnimatedClock(message);

		c.setLayout(new BorderLayout());

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BorderLayout());
		labelPanel.setBackground(SystemColor.info);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));

		labelPanel.add(_clock, BorderLayout.CENTER);

		// setUndecorated must come before pack(), which makes the window displayable; with no
		// title bar the title is not shown.
		setUndecorated(true);
		getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());

		c.add(labelPanel, BorderLayout.CENTER);

		// The cancel button exists only with a handler; handleCancel dereferences handler, so it
		// is reachable only then.
		if (handler != null)
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new ButtonLayout());
			buttonPanel.setBackground(SystemColor.info);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			cancelButton = Util.makeButton(RB.getStringResource("WaitWindow.Cancel.Label.txt")); //nls
			cancelButton.addActionListener(this);

			cancelButton.setBackground(SystemColor.info);
			buttonPanel.add(cancelButton);
			c.add(buttonPanel, BorderLayout.SOUTH);

			cancelButton.addKeyListener(
				new KeyAdapter()
				{
					public void keyTyped(KeyEvent ke)
					{
						char keyChar = ke.getKeyChar();

						if (keyChar == KeyEvent.VK_ESCAPE)
						{
							handleCancel();
						}
					}
				});
		}

		pack();
		setResizable(false);
		// Centered after pack so its size is known.
		Util.center(this);

		// If a 'process' has been specified, we execute it in a thread.
		if (process != null)
		{
			// The process starts only on windowOpened, after the modal dialog is showing, so
			// finished() cannot dispose it before it appears.
			final SwingWorker worker = new SwingWorker()
			{
				public Object construct()
				{
					process.run();
					return null;
				}


				public void finished()
				{
					WaitWindow.this.dispose();
				}
			};

			addWindowListener(new WindowAdapter()
							  {
								  public void windowOpened(WindowEvent e)
								  {
									  worker.start();
								  }
							  });
		}

		_clock.start();
	}


	/** Handle the click of our button.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			handleCancel();
		}
	}


	protected void handleCancel()
	{
		// Defaults to Yes, so cancel proceeds without asking when the handler wants no
		// confirmation.
		int response = JOptionPane.YES_OPTION;

		if (handler.waitCancelledConfirmation())
		{
			// --------------------------------------------------------------------
			// Show a confirmation dialog.
			// --------------------------------------------------------------------
			confirmingCancel = true;
			String message = RB.getStringResource("WaitWindow.Cancel.Verification.txt"); //nls
			response = JOptionPane.showConfirmDialog(getContentPane(), message, null, JOptionPane.YES_NO_OPTION,
													 JOptionPane.WARNING_MESSAGE);
			confirmingCancel = false;
		}
		if (response == JOptionPane.YES_OPTION)
		{
			cancel();
		}
	}


	protected void showNotCancelled()
	{
		String message = RB.getStringResource("WaitWindow.Completed.txt"); //nls
		// Uses the static waitWindow, not this instance.
		JOptionPane.showMessageDialog(waitWindow.getContentPane(), message);
	}


	protected void cancel()
	{
		// If the work already ended, tell the user instead of cancelling.
		synchronized (lock)
		{
			if (!busy)
			{
				showNotCancelled();
			}
		}

		if (busy)
		{
			// Disabled first so the handler is asked to cancel only once.
			cancelButton.setEnabled(false);
			handler.waitCancelled();
		}
	}
}




// -- end of WaitWindow.java

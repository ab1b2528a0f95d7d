package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.apps.session.visuals.AnimatedClock;
import com.ralnoro.apps.session.visuals.SwingWorker;
import com.ralnoro.apps.session.visuals.Util;
import com.ralnoro.apps.session.visuals.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class provides a simple wait window used to show a busy message while a
 * lengthy process is executing.
 *
 * A simple example usage is:
 * 
 * NewWaitWindow.show(this, rb.getString("New Project"), rb
 * .getString("Creating new project"), new Runnable() { public void run() {
 * Project.getProject().initialize(); NewWaitWindow.NewWaitWindow.setBusy(true,
 * rb.getString("Creating new project"));
 */

public class NewWaitWindow extends JDialog implements ActionListener {
    // i18n
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
    private AnimatedClock _clock;
    /**
     * lock guards the static busy flag and waitWindow, which are shared by all callers, so only
     * one busy-state wait window exists at a time.
     */
    private static Object lock = new Object();
    /**
     * Starts false, so a setBusy(false) before any setBusy(true) does nothing.
     */
    private static boolean busy;
    private static NewWaitWindow waitWindow;
    private JButton cancelButton;
    /**
     * True only while the cancel confirmation dialog is open; the hide step in setBusy reads it.
     */
    private boolean confirmingCancel;
    private WaitWindowActionHandler handler;
    private boolean ownerCreated;
    
    
    /**
     * Shows the wait window and performs the given process in another thread.
     *
     * @param parent the parent window
     * @param title the window title
     * @param message an HTML formatted string message
     * @param process a process run in another thread
     */
    public static void show(Window parent, String title, String message,
            Runnable process) {
        // No handler means no Cancel button and no way for the user to cancel.
        show(parent, title, message, process, null);
    }

    /**
     * Shows the wait window and performs the given process in another thread.
     * As well, enables a Cancel button and registers the given handler.
     *
     * @param parent the parent window
     * @param title the window title
     * @param message an HTML formatted string message
     * @param process a process run in another thread
     * @param handler the event handler
     */
    public static void show(Window parent, String title, String message,
            Runnable process, WaitWindowActionHandler handler) {
        Window window = createWindow(parent, message, process, handler);
        // The dialog is non-modal, so this returns at once; the process starts later from the
        // windowOpened listener added in setup().
        window.setVisible(true);
    }

    /**
     * Creates the wait window but does not display it.
     *
     * @param parent parent window
     * @param message message to be displayed
     * @param process a process run in another thread
     * @return the wait window
     */
    public static Window createWindow(Window parent, String message,
            Runnable process) {
        return createWindow(parent, message, process, null);
    }

    /**
     * Creates the wait window but does not display it.
     *
     * @param parent parent window
     * @param message message to be displayed
     * @param process a process run in another thread
     * @param handler the event handler
     * @return the wait window
     */
    public static Window createWindow(
            Window parent, String message, Runnable process, WaitWindowActionHandler handler) {
        NewWaitWindow window = null;
        Window given = parent;
        // A null parent gets a new, never-shown JFrame as owner, because the constructors take
        // only a Frame or a Dialog.
        if (parent == null) {
            parent = new JFrame();
        }
        if (parent instanceof Frame) {
            // The message is used as both title and message; the title is not drawn, since setup()
            // makes the dialog undecorated.
            window = new NewWaitWindow((Frame) parent, message, message,
                    process, handler);
        } else if (parent instanceof Dialog) {
            window = new NewWaitWindow((Dialog) parent, message, message,
                    process, handler);
        } else {
            // Any other Window type also gets a fresh untitled JFrame as owner, so the dialog is
            // then not tied to the given parent.
            window = new NewWaitWindow(new JFrame(""), message, message,
                    process, handler);
        }
        window.ownerCreated = window.getOwner() != given;

        return window;
    }

    
    /**
     * Creates the modal wait window dialog but does not display it.
     *
     * @param parent the parent window
     * @param message an HTML formatted string message
     * @return a wait window
     */
    public static Window createWindow(Window parent, String message) {
        // The cast selects the handler overload; a bare null would be ambiguous between the
        // Runnable and WaitWindowActionHandler versions.
        return createWindow(parent, message, (WaitWindowActionHandler)null);
    }

    /**
     * Creates the modal wait window dialog but does not display it.
     * As well, enables a Cancel button and registers the given handler.
     *
     * @param parent the parent window
     * @param message an HTML formatted string message
     * @param handler the event handler
     * @return a wait window
     */
    public static Window createWindow(Window parent, String message, WaitWindowActionHandler handler) {
        // No process means no worker, so nothing hides this window automatically; the caller must
        // do it, for example through setBusy(false).
        Window window = createWindow(parent, message, null, handler);
        return window;
    }

    
    /**
     * Centralizes the control of wait windows. Toggles between the busy and
     * not-busy states. A change to the value of the busy parameter creates or hides
     * the wait window as needed.
     *
     * @param busy boolean busy status
     */
    public static void setBusy(boolean busy) {
        setBusy(busy, null);
    }

    
    /**
     * @param busy boolean
     * @param message HTML formatted string message
     */
    public static void setBusy(boolean busy, String message) {
        setBusy(busy, message, null, null);
    }

    
    /**
     * @param busy boolean
     * @param message HTML formatted string message
     * @param parent a parent window
     */
    public static void setBusy(boolean busy, String message, Window parent) {
        setBusy(busy, message, null, parent);
    }

    /**
     * @param busy boolean
     * @param message HTML formatted string message
     * @param handler the event handler
     */
    public static void setBusy(boolean busy, String message, WaitWindowActionHandler handler) {
        setBusy(busy, message, handler, null);
    }

    
    /**
     * @param busy boolean
     * @param message HTML formatted string message
     * @param handler the event handler
     * @param parent a parent window
     */    
    public static void setBusy(boolean busy, String message, WaitWindowActionHandler handler, Window parent) {
        // Only a change of state acts: a second setBusy(true) keeps the first window and ignores
        // its new message, handler and parent.
        synchronized (lock) {
            if (NewWaitWindow.busy != busy) {
                NewWaitWindow.busy = busy;
                if (busy) {
                    waitWindow = (NewWaitWindow)
                            NewWaitWindow.createWindow(parent, message, handler);
                    // The pushed CustomEventQueue stays in place for the busy period; the off
                    // branch casts the current system queue back to CustomEventQueue, so no other
                    // queue may be pushed in between.
                    Toolkit.getDefaultToolkit().
                            getSystemEventQueue().push(new CustomEventQueue(parent));
                } else {
                    ((CustomEventQueue) Toolkit.getDefaultToolkit().
                        getSystemEventQueue()).pop();
                        // Only a JFrame parent given to the off call is brought to the front; it
                        // need not be the one given to the on call.
                        final JFrame frame = parent instanceof JFrame ? (JFrame) parent : null;
                        // Only a top-level frame, one with no parent container, is brought back to
                        // the front.
                        if (frame != null && frame.getParent() == null) {
                            // Fires every millisecond and keeps calling toFront until the frame
                            // reports that it is active.
                            final Timer timer = new Timer(1, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    frame.toFront();
                                }
                            });

                            // The timer starts, and the listener is added, only when the frame is
                            // minimized or not active. On the first activation while the timer
                            // runs, the timer is stopped and this listener removes itself.
                            if (frame.getState() == Frame.ICONIFIED ||
                                    !frame.isActive()) {
                                frame.addWindowListener(new WindowAdapter() {
                                    public void windowActivated(WindowEvent e) {
                                        if (timer.isRunning()) {
                                            timer.stop();
                                            frame.removeWindowListener(this);
                                        }
                                    }
                                });
                                timer.start();
                            }
                        }
                    }

                // The busy read here is the captured parameter, not the static field, and so is
                // the window, so a later call cannot change what this runnable does.
                final NewWaitWindow window = waitWindow;
                Runnable thread = new Runnable() {
                    public void run() {
                        // If the work ended while the user was still answering the cancel
                        // confirmation, the user is told it completed before the window hides.
                        if (!busy && window.confirmingCancel) {
                            window.showNotCancelled();
                        }
                        try {
                            // Going busy shows the dialog; leaving busy disposes it, and also the
                            // owner frame when createWindow made that owner itself.
                            if (busy) {
                                window.setVisible(true);
                            } else {
                                window.dispose();
                                if (window.ownerCreated) {
                                    window.getOwner().dispose();
                                }
                            }
                        } catch (Throwable t) {
                            // Do nothing.
                        }
                    }
                };
                try {
                    // Queued to the event thread. If setBusy is called on that thread and the
                    // thread then blocks, the window change waits until it is free.
                    SwingUtilities.invokeLater(thread);
                } catch (Throwable t) {
                    // Do nothing.
                }
            }
        }
    }
    
    /**
     * Creates the window using given Frame and message. Not shown until
     * show is called. Uses window class listener to kick off run method
     * after window is shown.
     */
    public NewWaitWindow(Frame parent, String title, String message, Runnable process) {
        // Only the owner is set here; content, size and the worker come from setup().
        super(parent);
        setup(title, message, process, null);
    }

    
    /**
     * Creates the window using given Dialog and message. Not shown until
     * show is called. Uses window class listener to kick off run method
     * after window is shown.
     */
    public NewWaitWindow(Dialog parent, String title, String message, Runnable process) {
        super(parent);
        setup(title, message, process, null);
    }

    /**
     * Creates the window using given Frame and message. Not shown until
     * show is called. Uses window class listener to kick off run method
     * after window is shown. As well, enables a Cancel button and registers
     * the given handler.
     */
    public NewWaitWindow(Frame parent, String title, String message, Runnable process, WaitWindowActionHandler handler) {
        super(parent);
        setup(title, message, process, handler);
    }

    
    /**
     * Creates the window using given Dialog and message. Not shown until
     * show is called. Uses window class listener to kick off run method
     * after window is shown. As well, enables a Cancel button and registers
     * the given handler.
     */
    public NewWaitWindow(Dialog parent, String title, String message, Runnable process, WaitWindowActionHandler handler) {
        super(parent);
        setup(title, message, process, handler);
    }

    private boolean m_disposed = false;
    public void dispose() {
        // Repeated calls, for example the worker's finished() after the caller already disposed,
        // do nothing.
        if (m_disposed) return;
        m_disposed = true;
        if (_clock != null) {
            _clock.stop();
            _clock = null;
        }
        super.dispose();
    }
    
    /**
     * Builds the window contents and prepares the process worker.
     */
    private void setup(String title, String message, final Runnable process, WaitWindowActionHandler handler) {

        this.handler = handler;

        // Non-modal, so show() and setBusy() return and the caller's code keeps running while the
        // window is up.
        setModal(false);
        setTitle(title);

        // Close requests are ignored; the window goes away only through dispose() or
        // setBusy(false).
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        Container c = getContentPane();
        _clock = new AnimatedClock(message);
        c.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBackground(SystemColor.info);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));
        panel.add(_clock, BorderLayout.CENTER);

        // Must come before pack(): setUndecorated throws once the dialog is displayable.
        setUndecorated(true);
        getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
        c.add(panel, BorderLayout.CENTER);

        // The Cancel button, and so handleCancel(), exists only when a handler is given, which is
        // why handleCancel() calls the handler without a null check.
        if (handler != null) {
            JPanel bpanel = new JPanel();
            ButtonLayout layout = new ButtonLayout();
            bpanel.setLayout(layout);
            bpanel.setBackground(SystemColor.info);
            bpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            cancelButton = Util.makeButton(rb.getString("NewWaitWindow.Cancel.Label.txt"));
            cancelButton.addActionListener(this);
            cancelButton.setBackground(SystemColor.info);
            bpanel.add(cancelButton);
            c.add(bpanel, BorderLayout.SOUTH);

            cancelButton.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    char inChar = e.getKeyChar();
                    // 27 is the Escape character, so typing Escape on the focused button cancels
                    // just as a click does.
                    if((int)inChar == 27) { handleCancel(); }
                }
            });
        }

        // Packed after all content is added, so the size fits the clock and the optional button
        // row.
        pack();

        setResizable(false);
        Util.center(this);
        // Without a process nothing closes the window automatically.
        if (process != null) {
            final SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    process.run();
                    return null;
                }

                public void finished() {
                    // The window is disposed when the worker reports finished.
                    dispose();
                }
            };

            // The process starts only when the dialog is first opened; a window that is created
            // but never shown never runs it.
            this.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent we) {
                    worker.start();
                }
            });
        }
        _clock.start();
    }

    
    /**
     * Handles actions of the buttons in the wait window.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == cancelButton) {
            handleCancel();
        }
    }

    
    /**
     * Manages cancellation of the wait process.
     */
    protected void handleCancel() {
        // 0 equals JOptionPane.YES_OPTION, so when no confirmation is requested the cancel goes
        // ahead.
        int option = 0;   // Assume it's OK to cancel.
        if (handler.waitCancelledConfirmation()) { // Ask for confirmation?
            confirmingCancel = true;        // See setBusy().
            String msg = rb.getString("NewWaitWindow.Cancel.Verification.txt");
            // No gives NO_OPTION and closing the dialog gives CLOSED_OPTION; both are nonzero, so
            // only Yes cancels.
            option = JOptionPane.showConfirmDialog(this.getContentPane(), msg, null,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            confirmingCancel = false;
        }

        if (option == 0) {
            cancel();
        }
    }

    
    /**
     * Displays a message dialog to notify the user that the
     * waiting operation was not cancelled because it had
     * completed in the meantime.
     */
    protected void showNotCancelled() {
        String msg = rb.getString("NewWaitWindow.Completed.txt");
        // The message is parented to the shared waitWindow, not to this instance.
        JOptionPane.showMessageDialog(waitWindow.getContentPane(), msg);
    }


    /**
     * Sets events for the cancel button of the wait window.
     */
    protected void cancel() {
        boolean stillBusy;
        synchronized (lock) {
            stillBusy = busy || waitWindow != this;
            if (!stillBusy) { // Too late to cancel the waiting operation.
                showNotCancelled();
            }
        }
        if (stillBusy) {
            // Disabling the button stops further clicks from notifying the handler again.
            cancelButton.setEnabled(false);
            handler.waitCancelled(); // Notify the handler.
        }
    }

    
    /**
     * Testing purpose
     */
    public static void main(String[] args) {

        final Runnable r = new Runnable() {
            public void run() {
                System.out.println("started");
                long t1 = System.currentTimeMillis();
                long t2 = 0;
                do {
                    t2 = System.currentTimeMillis();
                } while (t2 - t1 <= 5000);
                System.out.println("ended");
            }
        };

        JDialog d = new JDialog(new JFrame("test2"));
        d.setTitle("Test WaitWindow");
        d.setModal(true);
        d.getContentPane().setLayout(new GridLayout(4, 1));
        JButton b = new JButton("test");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                NewWaitWindow.show(new JFrame("test"), "Test",
                        "Sleeping for 5 seconds", r);
            }
        });
        d.getContentPane().add(b);

        JButton b2 = new JButton("test (no thread)");
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // This handler sleeps on the event thread, so the queued show and hide both run
                // back to back after it returns.
                NewWaitWindow.setBusy(true, "Sleeping for 5 seconds<br>(but not in a thread)");
                try {
                    Thread.sleep(5000);
                } catch (Exception ex) {
                }
                NewWaitWindow.setBusy(false);
            }
        });
        d.getContentPane().add(b2);

        JButton b3 = new JButton("test (with Cancel)");
        b3.addActionListener(new ActionListener() {
            boolean cancelled;
            public void actionPerformed(ActionEvent ae) {
                WaitWindowActionHandler h = new WaitWindowActionHandler() {
                        public boolean waitCancelledConfirmation() {
                            return false;
                        }
                        public void waitCancelled() {
                            System.out.println("Cancelled!");
                            cancelled = true;
                        }
                    };
                cancelled = false;
                NewWaitWindow.setBusy(true, "Sleeping for 5 seconds", h);
                try {
                    for (int i = 0; i < 5; i++) {
                        System.out.println("Sleeping " + i);
                        Thread.sleep(1000);
                        // The flag is checked after each 1000 ms sleep, so a cancel takes effect
                        // within about one second; the loop ends after 5 passes, about 5 s.
                        if (cancelled) break;
                    }
                } catch (Exception ex) {
                }
                NewWaitWindow.setBusy(false);
                System.out.println("Done");
            }
        });
        d.getContentPane().add(b3);

        JButton b4 = new JButton("test (with Cancel confirmation)");
        b4.addActionListener(new ActionListener() {
            boolean cancelled;
            public void actionPerformed(ActionEvent ae) {
                WaitWindowActionHandler h = new WaitWindowActionHandler() {
                        public boolean waitCancelledConfirmation() {
                            return true;
                        }
                        public void waitCancelled() {
                            System.out.println("Cancelled!");
                            cancelled = true;
                        }
                    };
                cancelled = false;
                NewWaitWindow.setBusy(true, "Sleeping for 5 seconds", h);
                try {
                    for (int i = 0; i < 5; i++) {
                        System.out.println("Sleeping " + i);
                        Thread.sleep(1000);
                        if (cancelled) break;
                    }
                } catch (Exception ex) {
                }
                NewWaitWindow.setBusy(false);
                System.out.println("Done");
            }
        });
        d.getContentPane().add(b4);
        d.pack();
        Util.center(d);
        // d is modal, so this call blocks until d is closed; exit then ends the test even though
        // hidden JFrames still exist.
        d.setVisible(true);
        System.exit(0);
    }
}

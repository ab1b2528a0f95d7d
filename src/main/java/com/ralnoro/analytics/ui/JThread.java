/*
 * Runs a task on a background thread while an undecorated dialog shows a component, or a message
 * above an indeterminate progress bar. Calling start only sets up the dialog and shows it centred
 * over the owner. The thread itself starts when the dialog's window-opened event fires. run
 * executes the task, keeps any Exception for getException, and hides the dialog. With a modal
 * dialog, start returns only after the dialog is hidden, so the exception can be read right after
 * it.
 */
package com.ralnoro.analytics.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class JThread extends Thread {
	private JDialog _dialog;
    private Component _owner;
    private Runnable _runnable;
    /**
     * Exception thrown by the task, or null if the task finished normally or has not run.
     */
    private Exception _exception;
    private boolean _modal;
    /**
     * Set by start and not cleared in this class; once it is set, setModal is rejected.
     */
    private boolean _running;

    public JThread(Component c, Runnable runnable) {
        this(null, c, runnable);
    }

    public JThread(Component owner, Component c, Runnable runnable) {
        this(owner, c, runnable, true);
    }

    public JThread(Component owner, Component c, Runnable runnable, boolean modal) {
        // Owner and modal flag are assigned before setComponent, which creates the dialog and
        // reads both.
        super(runnable);
        _owner = owner;
        _runnable = runnable;
        _modal = modal;
        setComponent(c);
    }

    public JThread(String message, Runnable runnable) {
        this(null, message, runnable);
    }

    public JThread(Component owner, String message, Runnable runnable) {
        this(owner, message, runnable, true);
    }

    public JThread(Component owner, String message, Runnable runnable, boolean modal) {

        super(runnable);

        _owner = owner;
        _runnable = runnable;
        _modal = modal;

        // Default content: the message above an indeterminate progress bar.
        // The thread itself is started by the window listener added in 'getDialog()'.
        JProgressBar bar = new JProgressBar();
        JLabel l = new JLabel(message, SwingConstants.CENTER);

        bar.setIndeterminate(true);

        JPanel p = new JPanel(new GridLayout(2, 1, 7, 7));

        Border b = BorderFactory.createEmptyBorder(28, 28, 28, 28);
        b = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), b);

        p.setBorder(b);
        p.add(l);
        p.add(bar);

        setComponent(p);
    }

    /**
     * With a null task nothing is shown and no thread starts, though isRunning still becomes true.
     */
    public void start() {
        _running = true;
        if (_runnable != null) {
            Dialog d = getDialog();
            if (d != null) {
                JThread.center(getOwner(this), d);
                d.setVisible(true);
            }
        }
    }

    public void run() {
        if (_runnable != null) {
            try {
                // Thread.run invokes the task passed to the constructor.
                super.run();
            } catch (Exception e) {
                _exception = e;
            }
            // Hiding the dialog also releases a caller blocked in start when the dialog is modal.
            getDialog().setVisible(false);
        }
    }

    public Exception getException() {
        return _exception;
    }

    public void setModal(boolean modal) {
        if (isRunning()) {
            throw new IllegalStateException();
        }
        _modal = modal;
        getDialog().setModal(modal);
    }

    public boolean getModal() {
        return _modal;
    }

    public boolean isRunning() {
        return _running;
    }

    protected void setComponent(Component c) {
        Container p = getDialog().getContentPane();
        p.setLayout(new BorderLayout());
        p.add(c, BorderLayout.CENTER);
    }

    protected Component getComponent() {
        Container p = getDialog().getContentPane();
        return (p.getComponentCount() > 0 ? p.getComponent(0) : null);
    }

    /**
     * Creates the dialog once. Its window-opened listener sets the wait cursor and starts the
     * thread, so the task runs only after the dialog is on screen.
     */
    protected JDialog getDialog() {
        if (_dialog != null) {
            return _dialog;
        }
        _dialog = createDialog();

        _dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                Window w = e.getWindow();
                w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                start(_runnable);
            }
        });
        _dialog.setModal(_modal);

        return _dialog;
    }

    protected JDialog createDialog() {
        Dialog d = null;
        Frame f = null;
        Component owner = getOwner(this);
        if (owner != null) {
            Window w = SwingUtilities.windowForComponent(owner);
            d = (w instanceof Dialog ? (Dialog) w : d);
            f = (w instanceof Frame ? (Frame) w : f);
        }
        JDialog dialog = null;
        if (d != null) {
            dialog = new JDialog(d);
        } else if (f != null) {
            dialog = new JDialog(f);
        } else {
            dialog = new JDialog();
        }
        dialog.setResizable(false);
        // The user cannot close the dialog; it goes away when run hides it.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setUndecorated(true);
        return dialog;
    }

    /**
     * Reaches Thread.start directly, bypassing the overridden start above that only shows the
     * dialog.
     */
    protected void start(Runnable runnable) {
        if (runnable != null) {
            super.start();
        }
    }

    public static void center(Component owner, Dialog dialog) {

        // Uses the nearest showing ancestor of the owner; if there is none, the dialog is centred
        // on the screen.
        owner = getVisibleOwner(owner);

        Point p = (owner != null ? owner.getLocationOnScreen() : new Point(0, 0));
        Dimension s = (owner != null ? owner.getSize() : Toolkit.getDefaultToolkit().getScreenSize());

        // Give 'er a tight fit...
        dialog.pack();

        Dimension d = dialog.getSize();
        // For example, a 1920x1080 screen and a 300x100 dialog give x = 810 and y = 490; with an
        // owner, its on-screen position is added.
        dialog.setBounds(p.x + (s.width - d.width) / 2, p.y + (s.height - d.height) / 2, d.width, d.height);
    }

    protected static Component getOwner(JThread thread) {
        return thread._owner;
    }

    protected static Component getVisibleOwner(JThread thread) {
        return getVisibleOwner(getOwner(thread));
    }

    protected static Component getVisibleOwner(Component owner) {
        if (owner == null) {
            return null;
        }
        // Walks up the parents until one is showing, and returns null when none is.
        while ((owner != null) && !owner.isShowing()) {
            owner = owner.getParent();
        }
        return owner;
    }
}

/*
 * Shows a busy indicator for a JFrame: an internal frame with an animated clock, an optional
 * Cancel button and an optional status log, placed in a CustomGlassPane built over the frame or
 * over its first visible owned JDialog. Calling setBusy with true saves and removes the frame's
 * window listeners, turns off menu mnemonics and menu keys, builds and adds the indicator, then
 * starts the clock; calling it with false undoes those steps. Showing or hiding the internal frame
 * is deferred to the Swing event thread. When a status log is requested, the instance registers
 * for domain events and appends formatted project-status lines to it. All instances share one
 * static lock.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.AnimatedClock;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class NewBusyIndicatorWindow implements DomainEventReceiver {

    /**
     * Supplies the status patterns and the cancel and completion messages; a missing key makes
     * getString throw MissingResourceException.
     */
    private static ResourceBundle rb =ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.resources");
   /**
    * Set to this by the constructor; dispose unregisters it from domain events and then clears it.
    */
   private NewBusyIndicatorWindow m_root;

    /**
     * Built anew on each switch to busy from m_pane; shown or hidden only through setVisible on
     * the event thread.
     */
    private JInternalFrame m_dialog;

    private JOptionPane m_pane;

    private AnimatedClock m_clock;

    private Component m_parentComponent;

    /**
     * One-element options array holding m_cancelButton, built only when a handler is given; the
     * option pane reads it while being constructed.
     */
    private Object[] m_cancelOption = null;

    private JButton m_cancelButton;

    private Object m_message;

    private JPanel m_displayPanel;

    private JScrollPane m_statusPanel;

    /**
     * Current state; setBusy does real work only when the requested state differs from this, so
     * repeating a call is a no-op.
     */
    private boolean isBusy;

    private WaitWindowActionHandler m_handler;

    /**
     * True only while handleCancel's confirmation dialog is open; the deferred runnable in setBusy
     * reads it to tell the user the work ended meanwhile.
     */
    private boolean confirmingCancel;

    private boolean m_disposed = false;

    /**
     * Static, so setBusy and cancel are serialized across every instance, not just this one.
     */
    private static Object lock = new Object();

    private CustomGlassPane m_gp;

    private String m_title;

    /**
     * Window listeners taken off the frame on the switch to busy and put back on the switch to
     * idle.
     */
    private WindowListener[] m_listeners;

    private JTextArea m_statusArea;

    private boolean m_isStatusRequired;

    /**
     * Keeps the domain-event registration to at most one per instance.
     */
    boolean onlyOnce = false;
    
    /**
     * Menu mnemonics captured by menu index on the first state change and used to restore them
     * later.
     */
    private ArrayList<Integer> mnemonicArray;
    
    /**
     * One consumer instance is added to every top-level menu, so the same reference can be removed
     * again.
     */
    private MenuKeyEventCosumer menuKeyEventCosumer ;

    /**
     * setBusy casts the stored parent to JFrame, so a Dialog parent is swapped for its owning
     * frame here and any other parent must already be a JFrame.
     */
    public NewBusyIndicatorWindow(Component parentComponent) {

        if (parentComponent instanceof Dialog) {
            parentComponent = JOptionPane.getFrameForComponent(parentComponent);
        }

        m_parentComponent = parentComponent;
        m_root = this;
    }

    /**
     * Acts only on an event with ID 11 and tag 0, whose domain object is taken as a
     * ForecastingSession; a status listener is attached to that session's holder, and a
     * ForecastingException from the lookup is silently ignored.
     */
    public void processEvent(DomainEvent event) {

        if ((event.getID() == 11)
                && (event.getTag() == 0)) {

            ForecastingSession session = (ForecastingSession)event.getDomainObject();

            try {
                DomainHolderMap.getSessionHolder(session).addProjectStatusChangeListener(createProjectStatusChangeListener());
            } catch (ForecastingException ex) {
            }
        }
    }

    /**
     * The same classes are passed to register in setBusy, so they define which events reach
     * processEvent.
     */
    public Class[] getReceivableEvents() {

        return new Class[] { SessionEvent.class, ProjectEvent.class };
    }

    /**
     * A new listener is created per qualifying session event; it ignores null events and sources
     * that are not a ProjectStatus.
     */
    protected ChangeListener createProjectStatusChangeListener() {

        ChangeListener rv = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if ((e == null) || !(e.getSource() instanceof ProjectStatus)) {
                    return;
                }

                updateStatus((ProjectStatus)e.getSource());
            }
        };

        return rv;
    }

    /**
     * Picks a key prefix from the status type, keeps only types 1 and 2, builds the full key from
     * the prefix and getStatus(), formats the pattern and appends the line to the status area. For
     * example, type 2 with status 3 reads key "Status.Forecast.3.txt" and fills {0} to {3} from
     * args.
     */
    protected void updateStatus(ProjectStatus ps) {

        String msg = null;
        String rbKey = null;
        String additional = ps.getAdditionalInfo();
        if (additional == null) {
            additional = "";
        }
        // Counts are passed as strings, so MessageFormat inserts them as they are instead of
        // applying number formatting such as digit grouping.
        String[] args = { ps.getProjectName(), additional, Integer.toString(ps.getCount1()),
                Integer.toString(ps.getCount2()) };

        // A type outside 1 to 5 leaves rbKey null, and nothing is appended.
        switch (ps.getType()) {

        case 1:
            rbKey = "Status.Open";
            break;
        case 2:
            rbKey = "Status.Forecast";
            break;
        case 3:
            rbKey = "Status.Archive";
            break;
        case 4:
            rbKey = "Status.Analyzer";
            break;
        case 5:
            rbKey = "Status.SAS";
            break;
        }

        int statusType = ps.getType();
        
        // only open and forecast statuses are shown in the status area
        if ((rbKey != null) && ((statusType == 2) || (statusType == 1))) {
            StringBuffer keyBuilder = new StringBuffer();
            keyBuilder.append(rbKey).append(".").append(ps.getStatus()).append(".txt");

            String pattern = rb.getString(keyBuilder.toString());

            msg = pattern;
            msg = MessageFormat.format(pattern, (Object[])args);
            msg += "\n";

            // The text area exists only after a busy switch with the status log requested; before
            // that, formatted lines are dropped.
            if (m_statusArea != null) {
                m_statusArea.append(msg);
            }
        }
    }

    /**
     * Option pane used as the indicator's content; it passes the cancel button as its only option
     * when a handler is set, and null options otherwise.
     */
    private class NewWaitWindowOptionPane extends JOptionPane
 {

        private NewWaitWindowOptionPane(Object messageComponent) {

            // Reads the outer m_handler and m_cancelOption, so setBusy must set both before
            // constructing this pane.
            super(messageComponent, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null,
                    (m_handler != null) ? m_cancelOption : null, null);
            // For now, our only icon is the animated clock (handled in setBusy):
            setIcon(null);
        }
    }

    /** Recurse through components of 'comp', removing any buttons */
    public static void removeCloseButton(Component comp) {

        // A button is removed from its parent, and the method stops there without descending into
        // it. getComponents returns an array, so removing children during the loop does not skip
        // any.
        if (comp instanceof AbstractButton) {
            comp.getParent().remove(comp);
            return;
        }

        if (comp instanceof Container) {
            Component[] children = ((Container)comp).getComponents();
            for (int i = 0; i < children.length; i++) {
                removeCloseButton(children[i]);
            }
        }

        if (comp instanceof JMenu) {
            Component[] children = ((JMenu)comp).getMenuComponents();
            for (int i = 0; i < children.length; i++) {
                removeCloseButton(children[i]);
            }
        }
    }

    /**
     * Show/hide the display.
     */
    public void setBusy(boolean busy) {

        // Each short overload delegates down to the five-argument form with no title, no cancel
        // handler and no status log.
        setBusy(busy, null);
    }

    /**
     * Show/hide the display.
     */
    public void setBusy(boolean busy, String message) {

        setBusy(busy, null, message);
    }

    /**
     * Show/hide the display.
     */
    public void setBusy(boolean busy, String title, String message) {

        setBusy(busy, title, message, null, false);

    }

    /**
     * Main entry point. Handler, message and the status flag are stored on every call, even when
     * the busy state does not change.
     */
    public void setBusy(boolean busy, String title, String message,
            WaitWindowActionHandler handler, boolean isStatusRequired) {
    	
        m_isStatusRequired = isStatusRequired;

        if (m_isStatusRequired && !onlyOnce) {

            // Registration happens at most once; later calls with the status log requested do not
            // register again.
            SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
            onlyOnce = true;
        }

        m_handler = handler;
        m_message = message;
        synchronized (lock) {
            final JFrame frame = (JFrame)m_parentComponent;
            try {
                // Only a real state change does any work. The first call with false is ignored
                // because isBusy starts out false.
                if ((isBusy != busy)) {
                    isBusy = busy;

                    // initialize mnemonics array, only once
                    if (mnemonicArray == null) {
                        // Needs the frame to have a menu bar. Mnemonics are stored in menu order,
                        // for example menu 0's mnemonic at index 0.
                        mnemonicArray = new ArrayList<Integer>();
                        int n = frame.getJMenuBar().getMenuCount();
                        for (int i = 0; i < n; i++)  {
                            mnemonicArray.add(i, frame.getJMenuBar().getMenu(i).getMnemonic());
                        }                                                
                    }
                    
                    // initialize keyEvent consumer, only once
                    if (menuKeyEventCosumer == null) {
                        menuKeyEventCosumer = new MenuKeyEventCosumer();
                    }
                    
                    if (busy) {
                        // save and remove the window listeners
                        m_listeners = frame.getWindowListeners();
                        for (int i = 0; i < m_listeners.length; i++) {
                            frame.removeWindowListener(m_listeners[i]);
                        }
                        // A Cancel button exists only with a handler; clicking it routes to
                        // handleCancel.
                        if (handler != null) {
                            m_cancelOption = new Object[1];
                            m_cancelButton = new JButton(UIManager
                                    .getString("OptionPane.cancelButtonText"));
                            m_cancelOption[0] = m_cancelButton;
                            m_cancelButton.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {

                                    handleCancel();
                                }
                            });
                        }
                        // With a status log, the clock sits on top and the log fills the center;
                        // without one, the clock is placed at the west edge.
                        JPanel animatedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                        m_clock = new AnimatedClock(message);

                        m_displayPanel = new JPanel();

                        m_displayPanel.setLayout(new BorderLayout(0, 6));

                        m_displayPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
                        animatedPanel.add(m_clock);
                        if (m_isStatusRequired) {
                            m_displayPanel.add(animatedPanel, BorderLayout.NORTH);
                            m_displayPanel.add(addStatusPanel(), BorderLayout.CENTER);
                        } else {
                            m_displayPanel.add(animatedPanel, BorderLayout.WEST);
                        }
                        // The JDesktopPane serves only as the parent that createInternalFrame
                        // needs; the frame is then added to m_gp.
                        JDesktopPane desktop = new JDesktopPane();

                        m_pane = new NewWaitWindowOptionPane(new Object[] { m_displayPanel });
                        m_dialog = m_pane.createInternalFrame(desktop, "");
                        m_dialog.setClosable(false);
                        m_dialog.setFrameIcon(null);
                        m_dialog.setTitle(title);
                        // Without a handler, the pane's default buttons are removed, so the user
                        // cannot close the indicator.
                        if (m_handler == null) {
                            // without a cancel handler the frame shows no buttons
                            removeCloseButton(m_dialog.getContentPane());
                        }
                        Window dialog;
                        // A visible owned JDialog is preferred, so the indicator covers the window
                        // the user is working in. It is centered in the chosen window; for
                        // example, a window 200 wide and an internal frame 100 wide give x = 100 -
                        // 50 = 50.
                        if ((dialog = getVisibleChildWindow(frame)) != null && dialog instanceof JDialog) {

                            m_gp = new CustomGlassPane((JDialog)dialog);
                            m_gp.setLayout(null);
                            m_dialog.setLocation(dialog.getWidth() / 2 - m_dialog.getWidth() / 2, dialog
                                    .getHeight()
                                    / 2 - m_dialog.getHeight() / 2);
                        } else {

                            m_gp = new CustomGlassPane(frame);
                            m_gp.setLayout(null);
                            m_dialog.setLocation(frame.getWidth() / 2 - m_dialog.getWidth() / 2, frame
                                    .getHeight()
                                    / 2 - m_dialog.getHeight() / 2);
                        }

                        //disable acceleration keys for all the menus
                        int n = frame.getJMenuBar().getMenuCount();
                        // A mnemonic of -1 turns off the ALT shortcut, and the consumer swallows
                        // menu key events for as long as the state stays busy.
                        for (int i = 0; i < n; i++)  {
                            frame.getJMenuBar().getMenu(i).setMnemonic(-1);
                            // add key event consumer so that no one can "Activate" the menu using ALT key
                            frame.getJMenuBar().getMenu(i).addMenuKeyListener(menuKeyEventCosumer);
                        }

                        // An index of -1 appends the internal frame as the last child of m_gp.
                        m_gp.add(m_dialog, -1);
                        m_clock.start();
                        // Pushing a new EventQueue means later events are dispatched through it
                        // instead of the previous queue.
                        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
                    } else {
                        // m_gp can be null if an earlier busy switch failed before creating it.
                        if (m_gp != null) {
                            m_gp.remove(m_dialog);
                            m_gp.dispose();
                        }

                        // re-add all the window listeners
                        for (int i = 0; i < m_listeners.length; i++) {
                            frame.addWindowListener(m_listeners[i]);
                        }
                        // Restores by index, which assumes the menu bar still holds the same menus
                        // in the same order as when they were captured.
                        if (mnemonicArray != null) {
                            // removing consumer and resetting the mnemonics
                            int n = frame.getJMenuBar().getMenuCount();
                            for (int i = 0; i < n; i++)  {
                                frame.getJMenuBar().getMenu(i).removeMenuKeyListener(menuKeyEventCosumer);
                                frame.getJMenuBar().getMenu(i).setMnemonic(mnemonicArray.get(i));
                            }
                        }
                        // For a top-level frame that is minimized and inactive, a 1 ms repeating
                        // Timer keeps calling toFront; on the first activation while the timer
                        // runs, the adapter stops it and removes itself.
                        if (frame.getParent() == null) {
                            final Timer timer = new Timer(1, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    frame.toFront();
                                }
                            });
                            frame.addWindowListener(new WindowAdapter() {
                                public void windowActivated(WindowEvent e) {
                                    if (timer.isRunning()) {
                                        timer.stop();
                                        frame.removeWindowListener(this);
                                    }
                                }
                            });
                            if (frame.getState() == JFrame.ICONIFIED && !frame.isActive()) {
                                timer.start();
                            }
                        }

                    }

                    // Runs later on the event thread and reads isBusy at that moment, so if the
                    // state flips again before it runs, the latest state decides visibility.
                    Runnable thread = new Runnable() {

                        public void run() {

                            // The work finished while the cancel confirmation was showing
                            if (!isBusy && confirmingCancel) {
                                showNotCancelled();
                            }

                            try {
                                // Any failure while showing or hiding the frame is swallowed, so
                                // the deferred task always finishes.
                                setVisible(isBusy);
                            } catch (Throwable t) {
                            }

                        }
                    };
                    try {
                        SwingUtilities.invokeLater(thread);
                    } catch (Throwable t) {
                    }
                }
            } catch (Throwable e) {
                // If any step fails, the menus get their saved mnemonics back and lose the
                // consumer, so the frame's menus keep working.
                if (mnemonicArray != null) {
                    // removing consumer and resetting the mnemonics
                    int n = frame.getJMenuBar().getMenuCount();
                    for (int i = 0; i < n; i++)  {
                        frame.getJMenuBar().getMenu(i).removeMenuKeyListener(menuKeyEventCosumer);
                        frame.getJMenuBar().getMenu(i).setMnemonic(mnemonicArray.get(i));
                    }
                }
            }
        }
    }

    /**
     * Builds a new text area on each busy switch, so the log starts empty each time. The area is
     * read-only, wraps at word boundaries and takes the label's font and background. The label is
     * anchored WEST with no fill, and the 300x90 scroll pane fills both directions.
     */
    private JPanel addStatusPanel() {
        JPanel tempPanel = new JPanel();
        JLabel statusLabel = new JLabel("Status:");
        m_statusArea = new JTextArea();
        m_statusArea.setLineWrap(true);
        m_statusArea.setWrapStyleWord(true);
        m_statusArea.setFont(statusLabel.getFont());
        m_statusArea.setBackground(statusLabel.getBackground());
        m_statusArea.setEditable(false);
        m_statusPanel = new JScrollPane(m_statusArea);
        m_statusPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_statusPanel.setPreferredSize(new Dimension(300, 90));

        GridBag.addTo(tempPanel, statusLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0,
                        0, 1));

        GridBag.addTo(tempPanel, m_statusPanel, 0, 1, 2, 2, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);

        return tempPanel;
    }

    /**
     * Cleans up the animated clock's thread, detaches the objects from each other, etc.
     */
    public void dispose() {

        if (m_disposed) {
            return;
        }

        m_disposed = true;

        if (m_clock != null) {
            m_clock.stop();
            m_clock = null;
        }
        if (m_dialog != null) {
            m_dialog.dispose();
        }
        SubscriptionTokenFactory.createToken().unregister(m_root);
        m_root = null;

    }

    public JInternalFrame getInternalFrame() {

        return m_dialog;
    }

    /**
     * If the handler asks for confirmation, a modal yes/no dialog is shown over the indicator,
     * with confirmingCancel set while it is open. Otherwise option stays YES_OPTION, so cancel
     * runs at once; for example, a handler returning false cancels on the first click.
     */
    protected void handleCancel() {

        int option = JOptionPane.YES_OPTION;
        if (m_handler.waitCancelledConfirmation()) {
            confirmingCancel = true;

            String msg = rb.getString("NewWaitWindow.Cancel.Verification.txt");

            option = JOptionPane.showConfirmDialog(m_dialog.getContentPane(), msg, null,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            confirmingCancel = false;
        }

        if (option == JOptionPane.YES_OPTION) {
            cancel();
        }
    }

    /**
     * Tells the user that the work finished before the cancel took effect.
     */
    protected void showNotCancelled() {

        String msg = rb.getString("NewWaitWindow.Completed.txt");

        JOptionPane.showMessageDialog(m_dialog.getContentPane(), msg);
    }

    /**
     * If the work has already ended, the completion message is shown under the lock. While still
     * busy, the handler is notified once and the button is disabled.
     */
    protected void cancel() {

        synchronized (lock) {
            if (!isBusy) {
                showNotCancelled();
            }
        }

        if (isBusy) {
            // Disable this button immediately, so user can't press it twice
            m_cancelButton.setEnabled(false);
            m_handler.waitCancelled();
        }

    }

    /**
     * Called from the deferred runnable in setBusy on the event thread.
     */
    public void setVisible(boolean showStatus) {

        m_dialog.setVisible(showStatus);
    }

    /**
     * Returns the first visible window in getOwnedWindows order, or null if none is visible.
     */
    public Window getVisibleChildWindow(JFrame frame) {

        Window[] arrayOfWindows = frame.getOwnedWindows();
        if (arrayOfWindows != null) {
            for (int i = 0; i < arrayOfWindows.length; i++) {
                if (arrayOfWindows[i].isVisible()) {
                    return arrayOfWindows[i];
                }
            }
        }
        return null;
    }
    // consumes MenuKeyEvents
    class MenuKeyEventCosumer implements MenuKeyListener {
        public void menuKeyPressed(MenuKeyEvent e) {
            e.consume();
        }
        public void menuKeyReleased(MenuKeyEvent e) {
            e.consume();
        }
        public void menuKeyTyped(MenuKeyEvent e) {
            e.consume();
        }
    }

    /**
     * Demo harness with four buttons: busy left on, busy during a sleep on the event thread,
     * Cancel without confirmation, and Cancel with confirmation.
     */
    public static void main(String[] args) {

        try {
           UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable r = new Runnable() {

            public void run() {

                System.out.println("started");
                long t1 = System.currentTimeMillis();
                long t2;
                do {
                    t2 = System.currentTimeMillis();
                } while ((t2 - t1) <= 5000);
                System.out.println("ended");
            }
        };

        final JFrame frame1 = new JFrame("test2");
   
        frame1.setSize(200, 400);
        frame1.setTitle("Test WaitWindow");
        // the busy window turns off the menus of the frame it covers, as the studio's main frame has them
        frame1.setJMenuBar(new JMenuBar());
        JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
        JButton b = new JButton("test");
        b.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                NewBusyIndicatorWindow tempWindow1 = new NewBusyIndicatorWindow(frame1);
                // This test never calls setBusy(false), so the indicator stays up.
                tempWindow1.setBusy(true, "Sleeping for 5 seconds");
            }
        });

        buttonPanel.add(b);
        JButton b2 = new JButton("test (no thread)");
        b2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                NewBusyIndicatorWindow tempWindow1 = new NewBusyIndicatorWindow(frame1);
                tempWindow1.setBusy(true, "Sleeping for 5 seconds<br>(but not in a thread)");
                try {
                    Thread.sleep(5000);
                } catch (Exception ex) {
                }

                tempWindow1.setBusy(false);
            }
        });
        buttonPanel.add(b2);
        JButton b3 = new JButton("test (with Cancel)");
        b3.addActionListener(new ActionListener() {

            // Set by the handler's waitCancelled and checked once per second by the sleep loop to
            // stop early.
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
                NewBusyIndicatorWindow tempWindow1 = new NewBusyIndicatorWindow(frame1);
                // Passing a handler adds the Cancel button; no title is given, and the text
                // becomes the clock's message.
                tempWindow1.setBusy(true, "Sleeping for 5 seconds", null, h, false);
                try {
                    for (int i = 0; i < 5; ++i) {
                        System.out.println("Sleeping " + i);
                        Thread.sleep(1000);
                        if (cancelled) {
                            break;
                        }
                    }
                } catch (Exception ex) {
                }

                tempWindow1.setBusy(false);
                System.out.println("Done");
            }
        });
        buttonPanel.add(b3);
        JButton b4 = new JButton("test (with Cancel confirmation)");
        b4.addActionListener(new ActionListener() {

            boolean cancelled;

            public void actionPerformed(ActionEvent ae) {

                WaitWindowActionHandler h = new WaitWindowActionHandler() {

                    public boolean waitCancelledConfirmation() {

                        // Returning true makes handleCancel ask for a yes/no confirmation before
                        // cancelling.
                        return true;
                    }

                    public void waitCancelled() {

                        System.out.println("Cancelled!");
                        cancelled = true;
                    }
                };
                cancelled = false;
                NewBusyIndicatorWindow tempWindow1 = new NewBusyIndicatorWindow(frame1);
                // Passes the literal string "null" as the internal frame's title.
                tempWindow1.setBusy(true, "null", "Sleeping for 5 seconds", h, false);
                try {
                    for (int i = 0; i < 5; ++i) {
                        System.out.println("Sleeping " + i);
                        Thread.sleep(1000);
                        if (cancelled) {
                            break;
                        }
                    }
                } catch (Exception ex) {
                }

                tempWindow1.setBusy(false);
                System.out.println("Done");
            }
        });
        buttonPanel.add(b4);
        frame1.getContentPane().add(buttonPanel, BorderLayout.CENTER);

        frame1.pack();
        VisualUtil.center(frame1);
        frame1.setVisible(true);
    }

}

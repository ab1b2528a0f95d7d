/*
 * Builds a modal Swing error dialog that shows a message beside an icon, with an OK button and a
 * toggle that expands a scrollable text area. That text area holds the throwable's stack trace,
 * its immediate cause's trace and every JVM system property. Each constructor stores the optional
 * message before calling initComponents, which builds the compact top panel and builds the detail
 * panel once up front. The details toggle then adds or removes that same panel and resizes the
 * window. The two constructors without an owner create a hidden JFrame and set ownsFrame, so OK
 * disposes that frame as well.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Displays an exception stack trace.
 */
public final class ExceptionMessageDialog extends JDialog {
    public final static String TITLE = RB.getString("ExceptionMessageDialog-title.txt");
    public final static String DETAILS = 
        RB.getString("ExceptionMessageDialog-details.txt");
    public final static String OK = RB.getString("ExceptionMessageDialog-ok.txt");
    public final static String DETAILSCLOSE = 
        "<< " + RB.getString("ExceptionMessageDialog-details.txt"); 

    public final static String SYSPROPS = 
        RB.getString("ExceptionMessageDialog-systemProperties.txt");
    public final static String CAUSED_BY = 
        RB.getString("ExceptionMessageDialog-causedBy.txt");

    /**
     * Resolved against the package of Main, so the image must sit in an images/gif16 folder beside
     * that class.
     */
    private final ImageIcon errorIcon = 
        new ImageIcon(Main.class.getResource("images/gif16/ExceptionDialogMessage.gif"));


    /**
     * Null means initComponents falls back to the throwable's own getMessage().
     */
    private String errorMessage;
    /**
     * Window size while the details are shown.
     */
    private static final Dimension SIZE = new Dimension(550,400);
    /**
     * Window size while the details are hidden, and the size the dialog starts at.
     */
    private static final Dimension DETAIL_SIZE = new Dimension(550,150);
    /**
     * Built once by initComponents and then added or removed on each toggle, so its scroll
     * position and text persist between toggles.
     */
    private JPanel detailPanel;
    /**
     * True only when this dialog created its owner frame, so disposing that frame on OK cannot
     * close a window the caller owns.
     */
    private boolean ownsFrame;
    private static Logger logger = Logger.getLogger(ExceptionMessageDialog.class
            .getPackage().toString());

    /**
     * Constructor that takes ownership.
     * @param owner dialog owner or null
     * @param msg error message to display
     * @param exception exception to display
     */
    public ExceptionMessageDialog(Dialog owner, String msg, Throwable exception) {
        super(owner, true);
        // Must be assigned before initComponents, which reads it to choose the text shown.
        errorMessage = msg;
        initComponents(exception);
        setLocationRelativeTo(owner);
    }

    public ExceptionMessageDialog(JFrame frame, Throwable exception) {
        super(frame, true);
        // Changes the icon of the caller's frame, not just this dialog's.
        frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());
        initComponents(exception);
        setLocationRelativeTo(frame);
    }

    public ExceptionMessageDialog(JFrame frame, String msg, Throwable exception) {
        super(frame, true);
        frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());
        errorMessage = msg;
        initComponents(exception);
        setLocationRelativeTo(frame);
    }

    public ExceptionMessageDialog(Throwable exception) {
        // The new frame is never made visible; ownsFrame is set after the delegated constructor
        // returns, before the caller can show the dialog.
        this(new JFrame(), exception);
        ownsFrame = true;
    }

        public ExceptionMessageDialog(String msg, Throwable exception) {
            this(new JFrame(), msg, exception);
            ownsFrame = true;
        }

        protected void okActionPerformed() {
            setVisible(false);
            if (ownsFrame) {
                // Disposing the owner frame also disposes the windows it owns, including this
                // dialog.
                getOwner().dispose();
            }
    }
    
        protected void exit() {
        System.exit(0);
    }

    /**
     * Showing places the detail panel in CENTER below the NORTH main panel, grows the window, and
     * revalidates so the new child is laid out; hiding shrinks the window back to the compact
     * size.
     */
    protected void setDetailsVisible(boolean isVisible) {
        if (isVisible) {
            setSize(SIZE);
            getContentPane().add(detailPanel, BorderLayout.CENTER);
            setVisible(true);
            invalidate();
            validate();
        } else {
            setSize(DETAIL_SIZE);
            getContentPane().remove(detailPanel);
        }
    }

    /**
     * Output is t.toString() followed by one line per frame, each indented and prefixed with "@ ".
     * For example, a wrapped IOException yields its own frames, then a localized caused-by heading
     * with the cause and its frames. Only the immediate cause is expanded; deeper causes are not
     * walked.
     */
    protected String getDetailString(Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append(t.toString());
        sb.append("\n");
        StackTraceElement[] stack = t.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            sb.append("    ");
            sb.append("@");
            sb.append(" ");
            sb.append(stack[i].toString());
            sb.append("\n");
        }

        // handle getCause()
        if (t.getCause() != null) {
            sb.append(CAUSED_BY);
            sb.append(": ");
            sb.append(t.getCause());
            sb.append("\n");
            StackTraceElement[] causeStack = t.getCause().getStackTrace();
            for (int i = 0; i < causeStack.length; i++) {
                sb.append("    ");
                sb.append("@");
                sb.append(" ");
                sb.append(causeStack[i].toString());
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    protected String getSystemProperties() {
        StringBuilder sb = new StringBuilder();

        Properties sysProps = System.getProperties();
        // propertyNames() also includes default properties, and the cast below expects every key
        // to be a String.
        for (Enumeration enProps = sysProps.propertyNames(); enProps
                .hasMoreElements();) {
            Object key = enProps.nextElement();
            sb.append(key.toString());
            sb.append(": ");
            sb.append(sysProps.getProperty((String) key));
            sb.append("\n");
        }
        return sb.toString();
    }


    /**
     * The text area wraps lines; an 8-pixel empty margin wraps a lowered bevel around the scroll
     * pane.
     */
    protected JPanel getDetailPanel(String contents) {
        JPanel panel = new JPanel();
        JTextArea detailTextArea = new JTextArea(contents);
        detailTextArea.setLineWrap(true);
        detailTextArea.setMargin(new Insets(8, 8, 4, 8));

        JScrollPane sp = new JScrollPane(detailTextArea);

        Border eb = BorderFactory.createLoweredBevelBorder();
        Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);

        panel.setLayout(new BorderLayout());
        panel.add(sp, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, eb));
        return panel;
    }


    protected final JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton(OK);
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okActionPerformed();
                }
            });
        // Declared final so the anonymous listener can relabel this button.
        final JToggleButton detailsButton = new JToggleButton(DETAILS);
        detailsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JToggleButton b = (JToggleButton) evt.getSource();
                    // The selection state after the click decides the direction, so the label
                    // alternates between DETAILS and DETAILSCLOSE.
                    if (b.isSelected()) {
                        setDetailsVisible(true);                    
                        detailsButton.setText(DETAILSCLOSE);
                    } else {
                        setDetailsVisible(false);
                        detailsButton.setText(DETAILS);
                    }

                }

            });

        buttonPanel.add(okButton);
        buttonPanel.add(detailsButton);

        return buttonPanel;
    }

        protected final void initComponents(Throwable t) {

        // The dialog stays hidden during construction; the caller decides when to show it.
        setVisible(false);
        setResizable(true);
        setSize(DETAIL_SIZE);
        setTitle(TITLE);

        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        JPanel errorMessagePanel = new JPanel();
        JLabel errorIconLabel = new JLabel();
        errorIconLabel.setIcon(errorIcon);

        // use this to caputure the default font so it can be copied.
        final JLabel dummyLabel = new JLabel();
        JTextArea errorText = new JTextArea();
        errorText.setEditable(false);
        errorText.setWrapStyleWord(true);
        errorText.setLineWrap(true);
        // Borrowing a JLabel's default font makes the text area read like a label while still
        // wrapping long messages.
        errorText.setFont(dummyLabel.getFont());

        if (errorMessage != null) {
            errorText.setText(errorMessage);
        } else {
            // If both this message and the stored one are null, the text area is left empty.
            errorText.setText(t.getMessage());
        }
        // Transparent so the panel background shows through, matching the label look.
        errorText.setOpaque(false);
        errorText.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        errorMessagePanel.setLayout(new BoxLayout(errorMessagePanel,
                BoxLayout.LINE_AXIS));

        errorMessagePanel.add(errorIconLabel);
        errorMessagePanel.add(errorText);
        errorMessagePanel.setBorder(BorderFactory
                .createEmptyBorder(16, 2, 8, 2));

        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
        mainPanel.add(errorMessagePanel, BorderLayout.NORTH);
        mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);

        // The main panel takes NORTH so CENTER stays free for the detail panel added by
        // setDetailsVisible.
        getContentPane().add(mainPanel, BorderLayout.NORTH);

        // Detail text is the trace, a blank line, the localized system-properties heading, then
        // one "key: value" line per property.
        StringBuilder sb = new StringBuilder();
        sb.append(getDetailString(t));
        sb.append("\n");
        sb.append("\n");
        sb.append(SYSPROPS);
        sb.append("\n");
        sb.append(getSystemProperties());
        detailPanel = getDetailPanel(sb.toString());
    }
}
